package com.ralvelor.s32ds.ext.rcp.datacollection.storage;

import java.util.Map;

/**
 * The location is set again on every head and configuration event, before records are stored.
 */
public interface StorageService {
	
	/**
	 * Writes records to the file in specific format.
	 * 
	 * @param params
	 */
	public void storeRecords(Map<String, String> params);
	
	/**
	 * Set location.
	 * 
	 * @param inputLocation
	 */
	public void setLocation(String inputLocation);
	
}
