/*
 * Mutable builder that records option settings in fields and, on create, copies them all onto a
 * commons-cli Option wrapped as ApacheOption. Fields are never reset, so reusing one builder
 * carries earlier settings into later options.
 */
package com.ralvelor.s32ds.ext.orbit.clt.cli.apache;

import com.ralvelor.s32ds.ext.orbit.cli.CliOption;
import com.ralvelor.s32ds.ext.orbit.cli.CliOptionBuilder;

import org.apache.commons.cli.Option;

public class ApacheOptionBuilder implements CliOptionBuilder {

    private String description;
    private String longOpt;
    private String argName;
    /**
     * Stays -1 unless hasArgs is called; create passes it to setArgs unchanged, and -1 is the
     * value commons-cli uses for an unset argument count.
     */
    private int argsNumber = -1;
    private boolean required;
    private char valueSeparator;
    private boolean argsIsOptional;

    @Override
    public CliOptionBuilder withDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public CliOptionBuilder withLongOpt(String longOpt) {
        this.longOpt = longOpt;
        return this;
    }

    public CliOptionBuilder withArgName(String argName) {
        this.argName = argName;
        return this;
    }

    public CliOptionBuilder hasArgs(int i) {
        this.argsNumber = i;
        return this;
    }

    public CliOptionBuilder isRequired(boolean required) {
        this.required = required;
        return this;
    }

    public CliOptionBuilder withValueSeparator(char peparator) {
        this.valueSeparator = peparator;
        return this;
    }

    public CliOptionBuilder argsIsOptional() {
        this.argsIsOptional = true;
        return this;
    }

    @Override
    public CliOption create(String opt) {
        // Every setting is applied, including unset ones, so each create reflects the builder's
        // whole current state; commons-cli rejects an invalid opt name here with
        // IllegalArgumentException.
        Option option = new Option(opt, description);
        option.setLongOpt(longOpt);
        option.setRequired(required);
        option.setArgs(argsNumber);
        option.setOptionalArg(argsIsOptional);
        option.setValueSeparator(valueSeparator);
        option.setArgName(argName);
        return new ApacheOption(option);
    }

}
