package com.ralvelor.mcuxpresso.power.core.data;

/**
 * A measurement's samples kept at several levels of detail for the graph of the measurement over
 * time, each level averaging a fixed number of the entries of the level below.
 *
 * @param <T> the type of the samples
 */
public class MultiLevelData<T> {

	private final long entriesPerLevel;

	/**
	 * @param entriesPerLevel the number of entries of a level that one entry of the next level
	 *                        averages
	 */
	public MultiLevelData(long entriesPerLevel) {
		this.entriesPerLevel = entriesPerLevel;
	}
}
