package com.ralvelor.s32ds.ext.rcp.datacollection.storage;

import java.util.Map;

/**
 * Turns one record map into text and frames it for a log holding many records.
 */
public interface LogBuilder {
	/**
	 * Method convert map to specified format and set this to the string.
	 *
	 * @param map
	 */
	public String build(Map<String, String> map, String uuid, String timestamp);

	/**
	 * Method place string in correct frame.
	 *
	 * @param data string for correct placing
	 */
	public String wrapFirstRecord(String data);

	public String wrapNextRecord(String data);
}
