/*
 * Stand-in for the Facebook SDK's error of a dialog that failed to load; the stand-in Facebook
 * raises none.
 */
package com.facebook.android;

public class DialogError extends Throwable {
}
