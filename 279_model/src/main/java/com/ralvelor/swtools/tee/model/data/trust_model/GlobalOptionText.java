/*
 * Models a text-valued global option mapped from XML by the Simple framework, with a required
 * default attribute and an optional validator element. Equality and hashing build on the parent's
 * and add only the validator.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class GlobalOptionText extends AGlobalOption {

    @Attribute(name = "default", required = true)
    private String defaultValue = "";
    @Element(name = "validator", required = false)
    private @Nullable TextValidator textValidator;

    public @Nullable TextValidator getTextValidator() {
        return this.textValidator;
    }

    public void setTextValidator(@Nullable TextValidator textValidator) {
        this.textValidator = textValidator;
    }

    public String getDefault() {
        return defaultValue;
    }

    @Override
    public void commit() {
        // do nothing
    }

    @Override
    public int hashCode() {
        // Adds the validator's hash to the parent's. The default value is left out, which keeps
        // this consistent with equals.
        return super.hashCode() + Objects.hash(textValidator);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Reached only after super.equals accepted obj, so obj is treated as non-null from here.
        assert obj != null;
        if (getClass() != obj.getClass())
            return false;
        GlobalOptionText other = (GlobalOptionText) obj;
        // Only the validator is compared here, so two options differing just in their default
        // value are equal.
        return ((Objects.equals(textValidator, other.textValidator)));
    }
}
