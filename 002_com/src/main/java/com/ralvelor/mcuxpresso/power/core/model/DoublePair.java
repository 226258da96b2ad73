package com.ralvelor.mcuxpresso.power.core.model;

/**
 * A point of a measurement's plot: its time and its value.
 */
public class DoublePair {

	public final double x;

	public final double y;

	public DoublePair(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
