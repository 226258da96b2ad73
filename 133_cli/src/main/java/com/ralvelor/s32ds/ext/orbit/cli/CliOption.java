package com.ralvelor.s32ds.ext.orbit.cli;

/**
 * Interface representing an option supported by CLI service.
 */
public interface CliOption {
    
    /**
     * Gets key identifying this option.
     * @return a key
     */
    String getKey();
}
