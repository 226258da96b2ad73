/*
 * Wraps a commons-cli Option for use behind CliOption. Its key is the short name, or the long name
 * when no short name is set.
 */
package com.ralvelor.s32ds.ext.orbit.clt.cli.apache;

import com.ralvelor.s32ds.ext.orbit.cli.CliOption;

import org.apache.commons.cli.Option;

public class ApacheOption implements CliOption {

    private Option option;

    public ApacheOption(Option option) {
        this.option = option;
    }

    @Override
    public String getKey() {
        return getOptionKey(option);
    }

    public Option getApacheOprion() {
        return option;
    }

    /**
     * Shared with the help comparator so that both sides compute keys the same way.
     */
    public static String getOptionKey(Option option) {
        String opt = option.getOpt();
        if (opt == null) {
            return option.getLongOpt();
        } else {
            return opt;
        }
    }
}
