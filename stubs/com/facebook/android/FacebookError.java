/*
 * Stand-in for the Facebook SDK's error of a failed request; the stand-in Facebook raises none.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
