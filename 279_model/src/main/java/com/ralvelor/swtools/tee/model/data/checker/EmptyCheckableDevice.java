/*
 * Device with no options, shared through INSTANCE; since no option is handled,
 * updateTransactionSecurity applies every checker check for it.
 */
package com.ralvelor.swtools.tee.model.data.checker;

import com.ralvelor.swtools.tee.model.data.attribution_unit.IDevice;

/**
 * {@link IDevice} that handles no options.
 *
 */
public class EmptyCheckableDevice implements IDevice {
    public static final EmptyCheckableDevice INSTANCE = new EmptyCheckableDevice();

    @Override
    public boolean handlesOption(final String optionName) {
        return false;
    }

    @Override
    public boolean getOptionValue(final String optionName) {
        return false;
    }

}
