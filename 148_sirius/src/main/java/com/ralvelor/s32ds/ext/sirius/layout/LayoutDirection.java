package com.ralvelor.s32ds.ext.sirius.layout;

/**
 * Direction in which a diagram flows, from its inputs to its outputs.
 */
public enum LayoutDirection {

	/** Inputs above, outputs below. */
	TOP_DOWN,

	/** Inputs on the left, outputs on the right. */
	LEFT_RIGHT
}
