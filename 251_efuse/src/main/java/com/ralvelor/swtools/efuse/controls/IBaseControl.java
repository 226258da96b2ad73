package com.ralvelor.swtools.efuse.controls;

/**
 * Contract for GUI controls: create() builds subcontrols, refresh() updates the GUI.
 */
public interface IBaseControl {
	/**
	 * Creates subcontrols.
	 */
	void create();

	/**
	 * Refreshes the GUI.
	 */
	void refresh();
}
