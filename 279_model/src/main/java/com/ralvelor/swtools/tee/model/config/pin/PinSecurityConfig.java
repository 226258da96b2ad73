/*
 * Represents the security level setting of one pin with an optional user label that falls back to
 * the element name. PinInterruptSecurityConfig reuses it. The protected constructor limits
 * creation to this package and subclasses, as IoPortConfig does.
 */
package com.ralvelor.swtools.tee.model.config.pin;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.config.ABitFieldWithSecurityConfig;
import com.ralvelor.swtools.tee.model.config.ILabeledConfig;
import com.ralvelor.swtools.tee.model.config.SecurityLevelConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;

import java.util.Objects;

public class PinSecurityConfig extends ABitFieldWithSecurityConfig implements ILabeledConfig {

    private String label = "";

    protected PinSecurityConfig(ElementWithIdAndBitField model, SecurityLevelConfig security) {
        super(model, security);
    }

    @Override
    public String getLabel() {
        // An empty label falls back to the element name.
        if (UtilsText.isEmpty(label)) {
            return getName();
        } else {
            return label;
        }
    }

    @Override
    public void setLabel(String pinLabel) {
        this.label = pinLabel;
    }

    @Override
    public int hashCode() {
        // Adds the label's hash to the parent's hash, so equal objects, which also have equal
        // labels, keep equal hashes.
        return super.hashCode() + label.hashCode();
    }

    @Override
    @SuppressWarnings({ "NullableProblems", "null" })
    public boolean equals(@Nullable Object obj) {

        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        // The exact class check means a PinSecurityConfig and a PinInterruptSecurityConfig are
        // never equal, even for the same element and level.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PinSecurityConfig other = (PinSecurityConfig) obj;
        return Objects.equals(label, other.label);
    }

}
