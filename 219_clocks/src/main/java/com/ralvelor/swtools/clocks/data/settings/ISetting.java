package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Interface represents setting of MCU configuration. Each setting has a {@link SettingType} and provides additional
 * information about the setting, e.g. human readable setting name, its allowed and default values etc.
 * <p>
 * What all are settings composed of?
 * <li/> Element
 * <li/> Current Value (taken from the clocks configuration)
 *
 */
public interface ISetting {

    /**
     * Provides unique identifier of {@link ISetting} instance.
     * @return unique identifier of setting
     */
    @NonNull
    String getId();

    /**
     * Provides user friendly name of setting.
     * @return user friendly name
     */
    @NonNull
    String getName();

    /**
     * Provides associated element to {@link ISetting} instance.
     * @return element object
     */
    @NonNull
    IElement getElement();

    /**
     * Returns string representation of value.
     * @param value setting value
     * @return string representation of value
     *
     * @see #fromString(String, IClocksConfig)
     */
    @NonNull
    String toString(@NonNull SettingValue value);

    /**
     * Parses string representation of value into {@link SettingValue} object.
     * @param value string representation of value
     * @param config board configuration
     * @return {@link SettingValue} object represented by value string
     *
     * @see #toString(SettingValue value)
     * @see #fromStringAndUiValue(String value, String tuiValue, IClocksConfig config)
     */
    @Nullable
    SettingValue fromString(@NonNull String value, @NonNull IClocksConfig config);

    /**
     * Parses string representation of value into {@link SettingValue} object.
     * Is called when UI value has to be also taken into account. See {@link SettingValue#getUiValue()}.
     * By default the UI value is ignored and {@link #fromString(String, IClocksConfig)} is used.
     * @param value string representation of value
     * @param tuiValue string representation of ui value
     * @param config board configuration
     * @return {@link SettingValue} object represented by value string
     *
     * @see #toString(SettingValue value)
     * @see #fromString(String, IClocksConfig)
     */
    default @Nullable SettingValue fromStringAndUiValue(@NonNull final String value, @Nullable final String tuiValue, @NonNull final IClocksConfig config) {
        // The UI value is ignored here, so an implementation whose parsing depends on it must
        // override this method. The result is null whenever fromString returns null.
        return fromString(value, config);
    }

    /**
     * Returns tool tip text for cell of table of settings.
     * @param config board configuration
     * @return tool tip text for cell of table of settings.
     */
    @Nullable
    String getToolTipText(@NonNull IClocksConfig config);

    /**
     * Returns user friendly setting description.
     *
     * @return user friendly description
     */
    @Nullable
    String getDescription();

    /**
     * Parse from UI string value to {@link SettingValue} object depending on {@link IClocksConfig} configuration.
     *
     * @param uiValue UI string value
     * @param config board configuration
     * @return {@link SettingValue} object or null if value is not parseable for the current configuration
     * @see #getAllowedValueDescription(IClocksConfig)
     */
    @Nullable
    SettingValue parseUiValue(@NonNull String uiValue, @NonNull IClocksConfig config);

    /**
     * Parses {@link SettingValue} object from setting value depending on {@link IClocksConfig} configuration.
     * @param value setting value
     * @param config board configuration
     * @return {@link SettingValue} object from setting value depending on {@link IClocksConfig} configuration.
     * Null may be returned if no suitable value was found.
     */
    @Nullable
    SettingValue parseValue(@NonNull Object value, @NonNull IClocksConfig config);

    /**
     *  Parses {@link SettingValue} object from setting value of KV in BF file depending on {@link IClocksConfig}.
     *
     * @param value setting value
     * @param config board configuration
     * @return {@link SettingValue} object from setting value depending on {@link IClocksConfig} configuration.
     * Null may be returned if no suitable value was found.
     */
    @Nullable
    SettingValue parseBfValue(@NonNull Object value, @NonNull IClocksConfig config);

    /**
     * Returns validation status of setting value.
     *
     * @param value setting value
     * @param config board configuration
     * @return true, if setting value is correct otherwise false.
     */
    boolean isValid(@NonNull SettingValue value, @NonNull IClocksConfig config);

    /**
     * Returns allowed value description.
     *
     * @param config board configuration
     * @return allowed value description
     * @see IClocksConfig
     */
    @Nullable
    String getAllowedValueDescription(@NonNull IClocksConfig config);

    /**
     * Indicates setting state.
     *
     * @param config board configuration
     * @return true if the setting is active otherwise, false.
     */
    boolean isEnabled(@NonNull IClocksConfig config);

    /**
     * Indicates whether setting is editable in tabular settings view.
     * The value may be changed depending on {@link IClocksConfig} configuration.
     *
     * @param config board configuration
     * @return true if editable otherwise, false.
     */
    boolean isEditable(@NonNull IClocksConfig config);

    /**
     * Indicates whether the setting is readonly
     * @return true if the setting is readonly otherwise, false.
     */
    boolean isReadOnly();

    /**
     * Indicates whether setting is visible.
     *
     * @param config board configuration
     * @return true if visible otherwise, false.
     */
    boolean isVisible(@NonNull IClocksConfig config);

    /**
     * Provides possible setting values.
     *
     * @param config board configuration
     * @return The list of possible setting values or null if the setting does not have well-defined amount of values
     */
    @Nullable
    List<@NonNull SettingValue> getValues(@NonNull IClocksConfig config);

    /**
     * Returns default value of setting.
     *
     * @param config board configuration
     * @return default value
     */
    @Nullable
    SettingValue getDefaultValue(@NonNull IClocksConfig config);

    /**
     * Returns type of setting.
     *
     * @return setting type
     */
    @NonNull
    SettingType getType();

    /**
     * Indicates, whether the setting can be locked by user in GUI.
     * @return true if the setting may be locked by user in GUI, otherwise false
     */
    boolean isUserLockable();

    /**
     * Indicates, whether the setting will be locked by default.
     * @return true if the setting will be locked by default, otherwise false
     */
    boolean isLockedByDefault();

    /**
     * Indicates, whether the setting will be editable by default.
     * @return true if the setting will be editable by default, otherwise false
     */
    boolean isEditableByDefault();


    /* ------ KV resolver methods ------ */

    /**
     * Indicates whether the setting is possible to read value from MCU using available KV
     *
     * @param config board configuration
     * @param resolvedSettingIds set of settings resolved previously
     * @return true if can read otherwise, false.
     */
    boolean canRead(@NonNull IClocksConfig config, @NonNull Collection<@NonNull String> resolvedSettingIds);

    /**
     * Indicates, whether the setting is writable or not.
     * @return <code>true</code>, if the setting is writable, otherwise <code>false</code>
     * @see #canWrite(IClocksConfig, Collection)
     */
    boolean isWritable();

    /**
     * Indicates whether the setting is possible to write value to MCU using available KV
     * @param config board configuration
     * @param resolvedSettingIds set of settings resolved previously
     * @return true if can write otherwise, false.
     * @throws UnsupportedOperationException if the setting is not writable.
     */
    boolean canWrite(@NonNull IClocksConfig config, @NonNull Collection<@NonNull String> resolvedSettingIds) throws UnsupportedOperationException;

    /**
     * Creates current value of setting.
     * @param config board configuration
     * @return current setting value
     */
    @NonNull
    SettingValue createCurrentValue(@NonNull IClocksConfig config);

    /**
     * Creates mapping of bitfield settings to their values, which are necessary for writing the setting value.
     * @param config board configuration
     * @param value current setting value
     * @return bitfields mapping necessary to write the setting value
     * @throws UnsupportedOperationException if the setting cannot be written.
     */
    @NonNull Map<@NonNull ISetting, @NonNull SettingValue> getBitFieldsToWrite(@NonNull IClocksConfig config, @NonNull SettingValue value) throws UnsupportedOperationException;

    /**
     * Provides set of settings that cannot be changed by UI.
     * @param config board configuration
     * @return set of settings that cannot be changed by UI
     * @see #isWritable()
     */
    @NonNull
    Collection<@NonNull ISetting> getReadOnlySettings(@NonNull IClocksConfig config);


    /**
     * Indicates whether the setting might be user-enabled or it is always enabled or disabled scheme specific
     * @return true if the setting might be user-enabled, otherwise false.
     */
    boolean isUserEnableable();

    /**
     * Indicates whether user have enabled the setting or not.
     * @param config board configuration
     * @return true if user enabled, otherwise false.
     * @see #isUserEnableable()
     */
    boolean isUserEnabled(@NonNull IClocksConfig config);


    /* ------ Synchronous setting's locker methods ------- */

    /**
     * Gets the set of synchronous settings that are associated with this one.
     * @return set of synchronous settings that are associated with this one
     */
    @NonNull
    Collection<@NonNull ISetting> getSynchronousLockers();

    /**
     * Set the synchronous settings as lockers of this setting.
     * @param synchronousLockers set of synchronous settings that are associated with this one
     * @throws IllegalStateException if the lockers cannot be set
     */
    void setSynchronousLockers(@NonNull Collection<@NonNull ISetting> synchronousLockers) throws IllegalStateException;


    /**
     * Indicates whether setting value should be saved.
     * @param config board configuration
     * @return true if value should be saved otherwise false
     */
    boolean shouldBeSaved(@NonNull IClocksConfig config);


    /**
     * Provides set of KV bitfields.
     * @return set of KV bitfields
     */
    @NonNull
    Collection<@NonNull String> getUsedBitFields();

    /**
     * Provides collection of setting id's the setting depends on.
     * @param mcu mcu model
     * @return collection of setting id's the setting depends on.
     * @see #getInfluencedSettings(IMcu)
     */
    @NonNull Collection<@NonNull String> getDependencies(@NonNull IMcu mcu);

    /**
     * Provides collection of setting id's affected by this setting.
     * @param mcu mcu model
     * @return collection of setting id's affected by this setting
     * @see #getDependencies(IMcu)
     */
    @NonNull Collection<@NonNull String> getInfluencedSettings(@NonNull IMcu mcu);


    /**
     * Allows gross suppression of combo box items at the table settings editor
     * @return true for the settings where gross suppression is needed, otherwise false
     */
    boolean isComboSuppressionAllowed();


    /**
     * Normally represents minimal and maximal value of settings as range of numbers.
     * @param config board configuration
     * @return the range of values
     */
    @Nullable Range getRangeOfValues(@NonNull IClocksConfig config);


    /**
     * Finds the nearest valid setting value for the given string value, if possible
     * @param value string value
     * @param config board configuration
     * @return the nearest valid setting value for the given string value, may be null
     */
    @Nullable SettingValue findNearestUiValue(@NonNull final String value, @NonNull final IClocksConfig config);


    /**
     * Indicates whether this setting has priority over other settings when resolving combos.
     * @return true, if the setting is prioritized when resolving combos, otherwise false
     */
    boolean isPrioritized();

    /**
     * Sets the currently specified power mode.
     * @param name power mode name
     */
    void setPowerMode(@NonNull String name);

    /**
     * Provides currently specified power mode.
     * Null value means the setting is independent of the power mode.
     * @return power mode name
     * @see #setPowerMode(String name)
     */
    @Nullable String getPowerMode();

    /**
     * Indicates whether setting supports find near value.
     * If it is "true" then {@link #findNearestUiValue(String, IClocksConfig)} can be used.
     * @return true is supported, otherwise false.
     */
    boolean isFindNearValueSupported();
}
