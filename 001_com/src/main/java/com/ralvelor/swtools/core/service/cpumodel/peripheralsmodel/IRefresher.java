package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

/**
 * An utility interface for objects to be refreshed on something's change.
 */
public interface IRefresher {

	/** 
	 * Perform refreshing of the object.<br>
	 * Make sure that your implementation won't cause infinite recursive calls, 
	 * when it supposed to call {@code refresh()} on other object. 
	 */
	public void refresh();
}
