/*
 * Device whose options have three states held in a map: absent means not handled,
 * VALUE_NOT_PRESENT means handled but off, and VALUE_PRESENT means on. The sentinels are compared
 * by identity.
 */
package com.ralvelor.swtools.tee.model.data.checker;

import com.ralvelor.swtools.tee.model.data.attribution_unit.IDevice;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IDeviceWritable;

import java.util.HashMap;
import java.util.Map;

/**
 * Base implementation of {@link IDevice}.
 *
 */
public class CheckableDevice implements IDevice, IDeviceWritable {

    private static final Object VALUE_PRESENT = new Object();
    private static final Object VALUE_NOT_PRESENT = new Object();
    private Map<String, Object> optionsMap;

    public CheckableDevice() {
        optionsMap = new HashMap<String, Object>();
    }

    @Override
    public boolean handlesOption(final String optionName) {
        return optionsMap.containsKey(optionName);
    }

    @Override
    public boolean getOptionValue(final String optionName) {
        // Unknown options and options that are only handled both read false.
        if (optionsMap.get(optionName) == VALUE_PRESENT) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void addHandledOption(final String optionName) {
        // Calling this after setOptionValue turns the option back off.
        optionsMap.put(optionName, VALUE_NOT_PRESENT);
    }

    @Override
    public void setOptionValue(final String optionName) {
        // Also marks the option handled, so addHandledOption need not come first.
        optionsMap.put(optionName, VALUE_PRESENT);
    }
}
