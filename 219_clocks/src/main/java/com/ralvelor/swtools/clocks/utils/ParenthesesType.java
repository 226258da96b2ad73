package com.ralvelor.swtools.clocks.utils;

/** Supported types of parentheses/brackets/...
 */
public enum ParenthesesType {

	/**
	 * Standard round parentheses
	 */
	ROUND,
	/**
	 * Square brackets
	 */
	SQUARE,
	/**
	 * Curly brackets
	 */
	CURLY,
	/**
	 * Angle brackets
	 */
	ANGLE;

}
