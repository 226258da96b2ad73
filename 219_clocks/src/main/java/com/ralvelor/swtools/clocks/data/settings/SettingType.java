package com.ralvelor.swtools.clocks.data.settings;

/**
 * Enum for setting types
 *
 */
public enum SettingType
{
    /**
     * Setting holding the output frequency value of an element
     */
    FREQUENCY_OUTPUT,

    /**
     * Setting modifying (adjusting the output frequency) of an element
     */
    FREQUENCY_MODIFIER,

    /**
     * Setting modifying (enabling or disabling the output frequency) of an element
     */
    FREQUENCY_GATE,

    /**
     * Setting enabling or disabling an element
     */
    ENABLE_DISABLE,

    /**
     * Global configuration setting
     */
    GLOBAL_CONFIG_ELEMENT,

    /**
     * Local configuration setting
     */
    LOCAL_CONFIG_ELEMENT,

    /**
     * Configuration of bit-field (register) of an element
     */
    BIT_FIELD,

    /**
     * Any setting not covered by the types above.
     */
    OTHER
}
