/*
 * Represents a pin's masking setting with an optional display label, and builds a security-access
 * problem for it whose resolution sets the pin to MASKED. When no label has been set, the name
 * from the superclass is used instead. Equality and hashing extend those of the superclass with
 * the label.
 */
package com.ralvelor.swtools.tee.model.config.pin;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.tee.MaskedFlag;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.ABitFieldWithMaskConfig;
import com.ralvelor.swtools.tee.model.config.ILabeledConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.ProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;

import java.text.MessageFormat;
import java.util.Objects;

public class PinMaskConfig extends ABitFieldWithMaskConfig implements ILabeledConfig {

    /**
     * Starts empty, so getLabel falls back to getName() until a non-empty label is set.
     */
    private String label = "";

    public PinMaskConfig(ElementWithIdAndBitField pinModel, MaskedFlag pinMask) {
        super(pinModel, pinMask);
    }

    @Override
    public String getLabel() {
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

    public ITeeGenericProblem createMaskingProblem(String peripheralName, String portName) {
        String handlingDenied = Messages.get().Masking_Deny;
        // The resolution text embeds the localized deny wording for masking.
        String resolutionMessage = MessageFormat.format(Messages.get().Problem_Resolution_SetPinMasking, handlingDenied);
        ProblemResolution resolution = new ProblemResolution(resolutionMessage, MaskedFlag.MASKED, TeeGenericProblem.TeeProblemType.PIN_MASK);
        // The peripheral and port names are used only in the message and resource text; getLabel
        // applies the name fallback.
        String message = MessageFormat.format(Messages.get().ProblematicConfig_ProblemMessage_PinMasking, peripheralName, portName, getLabel());
        String resource = MessageFormat.format(Messages.get().ProblematicConfig_ProblemResource_PinMaskConfigurationOf, portName, getLabel());

        return new TeeGenericProblem(1, TeeGenericProblem.TeeProblemType.PIN_MASK, resource, message, this, resolution,
                TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
    }

    @Override
    public int hashCode() {
        // Adding the label keeps the hash consistent with equals, which also compares labels.
        return super.hashCode() + label.hashCode();
    }

    @Override
    @SuppressWarnings({ "NullableProblems", "null" })
    public boolean equals(@Nullable Object obj) {

        if (!super.equals(obj)) {
            return false;
        }
        // Relies on super.equals having returned false for null.
        assert obj != null;
        // An exact class match means a subclass instance never equals a PinMaskConfig.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PinMaskConfig other = (PinMaskConfig) obj;
        return Objects.equals(label, other.label);
    }

}
