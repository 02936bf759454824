package com.dalbetec.leisure.models;

import java.io.Serializable;

/**
 * A place saved to the favorites file.
 */
public class Entity implements Serializable {
	public String entityId;
	public String entityName;
	public String entityAddress;
	public String entityCity;
	public String entityState;
	public String entityZip;
	public String entityLat;
	public String entityLon;
}
