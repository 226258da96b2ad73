/*
 * Presents a read-only view of a parsed commons-cli CommandLine. Lookups are passed straight
 * through by short or long option name.
 */
package com.ralvelor.s32ds.ext.orbit.clt.cli.apache;

import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.cli.CommandLine;

public class ApacheParsedOptions implements CliParsedOptions {

    private CommandLine commandLine;

    public ApacheParsedOptions(CommandLine commandLine) {
        this.commandLine = commandLine;
    }

    public String getOptionValue(String optionName) {
        // commons-cli returns the first value of the option, or null when the option is absent.
        return commandLine.getOptionValue(optionName);
    }

    public boolean hasOption(String optionName) {
        return commandLine.hasOption(optionName);
    }

    /**
     * Collects key=value arguments of the named option into a new String map, and yields an empty
     * map when the option was not given.
     */
    public Map<String, String> getOptionMap(String property) {
        Map<String, String> result = new HashMap<>();
        Properties properties = commandLine.getOptionProperties(property);
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            result.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return result;
    }

}
