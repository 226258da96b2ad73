package com.ralvelor.s32ds.ext.orbit.cli;

/**
 * Interface to be implemented by classes capable of creating command line options.
 */
public interface CliOptionBuilder {   
    
    /**
     * Builds enriched option key from short name.
     * 
     * @param optionName short name
     * @return option key
     */
    static String getOption(String optionName) {
        // Prepends a single dash without checking the name, so "v" becomes "-v", a name that
        // already starts with a dash gains another, and null becomes "-null".
        return new StringBuilder("-").append(optionName).toString();
    }  
    
    /**
     * Builds enriched option key from long name.
     * 
     * @param longOptionName long name
     * @return option key
     */
    static String getLongOption(String longOptionName) {
        // Same rule as getOption but with two dashes: "verbose" becomes "--verbose"; the name is
        // not validated here either.
        return new StringBuilder("--").append(longOptionName).toString();
    }

    /**
     * Sets option description.
     * @param description description to be set
     * @return instance of the builder
     */
    CliOptionBuilder withDescription(String description);

    /**
     * Sets long option key.
     * @param longOpt long option key
     * @return instance of the builder
     */
    CliOptionBuilder withLongOpt(String longOpt);
    
    /**
     * Sets name for arguments.
     * @param argName name to be set
     * @return instance of the builder
     */
    CliOptionBuilder withArgName(String argName);
    
    /**
     * Sets number of required arguments.
     * @param numArgs number of required arguments
     * @return instance of the builder
     */
    CliOptionBuilder hasArgs(int numArgs);
    
    /**
     * Specifies that arguments of option are optional.
     * @return instance of the builder
     */
    CliOptionBuilder argsIsOptional();
    
    /**
     * Specifies that option is mandatory.
     * @param required specifies whether option is mandatory
     * @return instance of the builder
     */
    CliOptionBuilder isRequired(boolean required); 
    
    /**
     * Sets separator of the option values.
     * @param separator specifies separator
     * @return instance of the builder
     */
    CliOptionBuilder withValueSeparator(char separator);
    
    /**
     * Create a new instance of the option and reset builder.
     * @param opt option key 
     * @return created option
     */
    CliOption create(String opt);
}
