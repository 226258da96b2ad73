/*
 * Boolean config with an enabled flag that can be read and set.
 */
package com.ralvelor.swtools.tee.model.config;

public interface IDisableableConfig extends IBooleanConfig {
	boolean isEnabled();
	void setEnabled(boolean enabled);
}
