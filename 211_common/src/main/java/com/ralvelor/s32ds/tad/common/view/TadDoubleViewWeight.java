package com.ralvelor.s32ds.tad.common.view;

/**
 * The enumeration with tree view weights in TAD double views.
 */
public enum TadDoubleViewWeight {
	
	/**
	 * Same width
	 */
	SAME,
	/**
	 * Parent bigger
	 */
	PARENT,
	/**
	 * Child bigger
	 */
	CHILD;
	
	/**
	 * Get the weight.
	 * @return array with weights of two view parts
	 */
	public int[] getWeight() {
		// Index 0 is the parent weight and index 1 the child weight. A new array is built on each
		// call.
		int[] result = null;
		switch (this) {

		case PARENT:
			result = new int[]{2, 1};
			break;
		case CHILD:
			result = new int[]{1, 2};
			break;
		// Covers SAME.
		default:
			result = new int[]{1, 1};
		}
		
		return result;
	}
}
