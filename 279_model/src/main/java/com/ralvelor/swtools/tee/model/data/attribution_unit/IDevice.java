package com.ralvelor.swtools.tee.model.data.attribution_unit;

/**
 * Read-only access to data providing information about usage on the target device.
 */
public interface IDevice {

    /**
     * Tests if a specific option is handled by this device.
     *
     * @param option the option being tested
     * @return {@code true} if this option is handled by this device
     */
    public boolean handlesOption(String option);

    /**
     * Retrieves a specific option value on this device; returns {@code false} if the specified option is not handled.
     *
     * @param option the option whose value should be retrieved
     * @return the value for given option
     */
    public boolean getOptionValue(String option);
}
