/*
 * Config that can report problems and whose value is read and written as a boolean.
 */
package com.ralvelor.swtools.tee.model.config;

public interface IBooleanOptionConfig extends IProblematicConfig {

	boolean asBooleanOption();

	void setAsBooleanOption(boolean asBooleanOption);

}
