package com.ralvelor.s32ds.ext.orbit.cli;

import java.util.Map;

/**
 * Parsed command line options.
 */
public interface CliParsedOptions {
    
    /**
     * Gets value of an option.
     * @param key option key
     * @return value of the option
     */
    String getOptionValue(String key);
    
    /**
     * Checks if option is specified in command line.
     * @param key option key
     * @return {@code true} if the option is specified
     */
    boolean hasOption(String key);
    
    /**
     * Gets map containing option values where delimiter is used to separate the option pairs and the value from 
     * the key.
     * @param key option key
     * @return map of option values
     */
    Map<String, String> getOptionMap(String key);
}
