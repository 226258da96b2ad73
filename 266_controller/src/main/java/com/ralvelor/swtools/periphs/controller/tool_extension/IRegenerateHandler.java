package com.ralvelor.swtools.periphs.controller.tool_extension;

/**
 * Interface for peripheral-specific handler implementing a code regeneration
 */
public interface IRegenerateHandler {

	/**
	 * Regenerate handler
	 *
	 * @return True if code modified.
	 */
	public boolean regenerate();

}
