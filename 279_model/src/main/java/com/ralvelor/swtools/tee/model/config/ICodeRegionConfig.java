/*
 * Boolean config with two flags, code region available and code region, each readable and
 * settable.
 */
package com.ralvelor.swtools.tee.model.config;

public interface ICodeRegionConfig extends IBooleanConfig {
	boolean isCodeRegionAvailable();
	
	void setCodeRegionAvailable(boolean val);
	
	boolean isCodeRegion();
	
	void setCodeRegion(boolean val);
}
