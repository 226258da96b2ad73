package com.ralvelor.s32ds.ext.orbit.cli;

import java.util.Set;

/**
 * CLI support interface.
 */
public interface CliSupport {
    
    /**
     *
     * @return new CLI options that are initially empty
     */
    Set<CliOption> newOptions();
    
    /**
     * Generates help message from the specified options.
     * @param cmdLineSyntax command line syntax
     * @param options options to be used in message generation
     * @return help message in string format
     */
    String generateHelp(String cmdLineSyntax, Set<CliOption> options);
    
    /**
     * Creates option builder.
     *
     * @return an option builder
     */
    CliOptionBuilder cliOptionBuilder();
    
    /**
     * Parses command line arguments using specified options.
     *
     * @param options options to be used in parsing
     * @param args Command line arguments
     * @return parsed options
     * @throws CliParseException if the arguments cannot be parsed
     */
    CliParsedOptions parse(Set<CliOption> options, String[] args) throws CliParseException;    
}
