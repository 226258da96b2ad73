package com.ralvelor.s32ds.tad.common.view.column;

/**
 * The share of the view width a column takes.
 */
public enum TadColumnWeight {

	SMALL(1),
	NORMAL(2),
	LARGE(4);

	private final int weight;

	private TadColumnWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * @return the column weight for a column weight layout
	 */
	public int getWeight() {
		return weight;
	}
}
