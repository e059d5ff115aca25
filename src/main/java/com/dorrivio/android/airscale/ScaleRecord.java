/*
 * Plain holder pairing a name with a float value. Both fields are public and stay null and 0 until
 * assigned.
 */
package com.dorrivio.android.airscale;

public class ScaleRecord {
	public String name;
	public float value;
}
