package com.ralvelor.swtools.tee.model.config;

/**
 * Common base for configs exposing boolean properties
 */
public interface IBooleanConfig {
	// marker
}
