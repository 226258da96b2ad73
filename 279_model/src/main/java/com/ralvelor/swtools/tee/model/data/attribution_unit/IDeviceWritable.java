package com.ralvelor.swtools.tee.model.data.attribution_unit;

/**
 * Writable access to data providing information about usage on the target device.
 */
public interface IDeviceWritable {

    /**
     * Add a specific option to this device as handled by this device.
     * Value should be {@code false}.
     *
     * @param option the option being added to this device
     */
    public void addHandledOption(String option);

    /**
     * Sets the specified option true.
     *
     * @param option
     *            the option to set
     */
    public void setOptionValue(String option);

}
