package com.ralvelor.s32ds.ext.rcp.datacollection.transfer;

public interface TransferService {
	/**
	 * Set log file location value
	 * @param location - log file location value
	 */
	void setLocation(String location);

	/**
	 * Set host value
	 * @param host - host value
	 */
	void setHost(String host);

	/**
	 * Set timer value
	 * @param timer - timer value
	 */
	void setTimer(long timer);
	
	/**
	 * Sets the specific string that uniquely identifies the machine 
	 * 
	 * @param machineUIID - id of the unique machine
	 */
	void setMachineId(String machineUIID);
	
	/**
	 * Init transfer service
	 */
	void init();

	/**
	 * Send collected data to remote host
	 */
	void sendCollectedData();
	
	/**
	 * Set state of work
	 * @param state - new state
	 */
	void setEnable(boolean state);
}
