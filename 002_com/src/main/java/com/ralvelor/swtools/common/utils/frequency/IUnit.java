package com.ralvelor.swtools.common.utils.frequency;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Interface describing basic properties of value + unit objects. It is useful for not knowing exact concrete values (e.g. {@link Frequency} and
 * {@link FrequencyDecimal})
 * 
 */
public interface IUnit {

    /**
     * Typed as Object because FrequencyDecimal holds a BigDecimal, while Frequency holds a
     * BigRational.
     */
    @NonNull
    public Object getValue();

    @NonNull
    public Object getUnit();

    /**
     * A negative value marks a special frequency such as OFF.
     */
    public boolean isNegative();
}
