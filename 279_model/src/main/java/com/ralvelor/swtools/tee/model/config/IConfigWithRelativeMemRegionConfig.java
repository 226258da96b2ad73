package com.ralvelor.swtools.tee.model.config;

/**
 * Config interface to be used as an indicator for memory region config.
 */
public interface IConfigWithRelativeMemRegionConfig {

	/**
	 * Indicator interface that exposes the config's relative memory region.
	 */
	RelativeMemRegionConfig getRelativeMemRegionConfig();

}
