package com.ralvelor.s32ds.ext.rcp.statushandlers;

import java.util.Set;

/**
 * Registry mapping local string ids to status handlers. Each id holds at most one handler.
 */
public interface RcpStatusHandlerService {

	/**
	 * Register new status handler under given id
	 * 
	 * @param id            the id (must be unique)
	 * @param statusHandler the status handler
	 */
	void registerStatusHandler(String id, RcpStatusHandler statusHandler);

	/**
	 * Unregister existing status handler
	 * 
	 * @param id the id
	 */
	void unregisterStatusHandler(String id);

	/**
	 * Return registered ids of status handlers
	 * 
	 * @return immutable set of id
	 */
	Set<String> getIds();

	/**
	 * Return registered status handler with given id
	 * 
	 * @param id the id
	 * @return status handler or <code>null</code>
	 */
	RcpStatusHandler getStatusHandler(String id);

}
