/*
 * Maps an enum-backed option onto the string-based option contract. The label, description and
 * string value all come from the currently selected enum constant, and string input is mapped back
 * to a constant by its id.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Logger;

public interface IEnumOptionConfig<T extends Enum<?> & EnumUtils.IEnumWithIdNameAndDescription> extends IOptionConfig {

    Logger LOGGER = LogManager.getLogger(IEnumOptionConfig.class);

    T[] getAvailableValues();

    T getValue();

    void setValue(T item);

    @Override
    default String getLabelText() {
        // getValue must not return null here, or the label, description and string value getters
        // would throw a NullPointerException.
        return getValue().getName();
    }

    @Override
    default String getDescription() {
        return getValue().getDescription();
    }

    @Override
    default void setValue(String value) {
        @Nullable T enumItem = EnumUtils.findById(getAvailableValues(), value);
        // An unknown id is only logged at severe level. The current value stays unchanged and no
        // exception is thrown.
        if (enumItem == null){
            LOGGER.severe(()->"Enum item not found: " + value);
        }else{
            setValue(enumItem);
        }
    }

    @Override
    default String getValueAsString() {
        return getValue().getId();
    }
}
