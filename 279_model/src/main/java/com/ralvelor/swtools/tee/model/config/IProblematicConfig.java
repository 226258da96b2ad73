package com.ralvelor.swtools.tee.model.config;

/**
 * Marker interface for class with possible problems
 */
public interface IProblematicConfig {
}
