/*
 * Represents a category element as a setting that only carries its element and takes no values.
 * The overrides return fixed answers: always valid and visible, no value list, no UI parsing, no
 * bit fields, not editable, no conflicts and not saved.
 */
package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Setting corresponding to a category
 */
@NonNullByDefault
public class CategorySetting extends GlobalConfigElementSetting
{
    /**
     * Constructs the CategorySetting
     *
     * @param category the category element
     */
    public CategorySetting(final IConfigElement category)
    {
        super(category);
    }

    @Override
    public boolean isValid(final SettingValue settingValue,
            final IClocksConfig clocksConfig)
    {
        return true;
    }

    @Override
    public @Nullable List<SettingValue> getValues(final IClocksConfig clocksConfig)
    {
        // Null, rather than an empty list, signals that a category has no selectable values.
        return null;
    }

    @Override
    public @Nullable SettingValue parseUiValue(final String uiValue,
            final IClocksConfig clocksConfig)
    {
        // Any UI text, including text that matches nothing, yields null because a category holds
        // no value.
        return null;
    }

    /** {@inheritDoc}
     *  Categories are never saved
     */
    @Override
    public boolean settingShouldBeSaved(final IClocksConfig currentConfig)
    {
        return false;
    }

    @Override
    public Collection<String> getUsedBitFields()
    {
        // The list from Collections.emptyList is immutable, so callers must not add bit fields to
        // it.
        return Collections.emptyList();
    }

    /**
     * A category is not editable
     * @return false
     */
    @Override
    public boolean isEditable(final IClocksConfig clocksConfig)
    {
        return false;
    }

    @Override
    public boolean hasConflicts(final SettingValue value,
            final IClocksConfig clocksConfig)
    {
        return false;
    }

    @Override
    public boolean isVisible(@Nullable final IClocksConfig config) {
        // The config may be null here because the answer does not depend on it.
        return true;
    }
}
