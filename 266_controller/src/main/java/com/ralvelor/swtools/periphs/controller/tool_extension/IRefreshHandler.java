package com.ralvelor.swtools.periphs.controller.tool_extension;

/**
 * Interface for peripheral-specific handler implementing a refresh of GUI
 */
public interface IRefreshHandler {

	/**
	 * Refresh handler
	 */
	public void refresh();

}
