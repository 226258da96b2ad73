/*
 * Pairs a model value with its display text. Two shared instances exist: N_A, with an empty-string
 * model and "N/A" text, and EMPTY, with a null model and empty text. isNotAvailable and isEmpty
 * test identity with these instances, not content. Equality compares the N_A identity, the model
 * value and the text.
 */
package com.ralvelor.swtools.dcdx.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

public class CompositeValue {

    public final static CompositeValue N_A = new CompositeValue("", "N/A");

    final public static CompositeValue EMPTY = new CompositeValue(null, "");

    @Nullable
    private final Object modelValue;

    private final String uiValue;

    public CompositeValue(Object modelValue) {
        // Derives the display text from the model's toString, so the model value must not be null
        // here.
        this(modelValue, UtilsText.safeString(modelValue.toString()));
    }

    public CompositeValue(@Nullable Object modelValue, String uiValue) {
        this.modelValue = modelValue;
        this.uiValue = uiValue;
    }

    public @Nullable Object getModelValue() {
        return this.modelValue;
    }

    public String getUiValue() {
        return this.uiValue;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Objects.hash accepts a null model, as in EMPTY; the N_A identity is not part of the
        // hash.
        result = prime * result + Objects.hash(modelValue, uiValue);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CompositeValue other = (CompositeValue) obj;
        // A separately built value with the same content as N_A is not equal to N_A, because only
        // the shared instance reports itself as not available.
        if (isNotAvailable() != other.isNotAvailable()) {
            return false;
        }
        if (!Objects.equals(modelValue, other.modelValue)) {
            return false;
        }
        if (!uiValue.equals(other.uiValue)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(uiValue)).append("[").append(modelValue).append("]").toString();
    }

    public boolean isNotAvailable() {
        if (this == N_A) {
            return true;
        }
        return false;
    }

    public boolean isEmpty() {
        if (this == EMPTY) {
            return true;
        }
        return false;
    }
}
