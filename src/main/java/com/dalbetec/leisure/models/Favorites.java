package com.dalbetec.leisure.models;

import java.io.Serializable;

/**
 * The content of the favorites file, written and read by Java serialization.
 */
public class Favorites implements Serializable {
	public Entity[] entities;
}
