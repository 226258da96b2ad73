/*
 * Reports a configuration view's highest problem severity and its tab count.
 */
package com.ralvelor.swtools.tee.gui.security_config;

public interface IConfigGui {
	public int getHighestProblemSeverityLevel();
	
	public int getTabCount();
}
