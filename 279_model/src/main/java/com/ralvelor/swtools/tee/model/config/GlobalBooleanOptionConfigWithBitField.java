/*
 * Reads and writes a bit-field-backed global option as a boolean by handing the conversion to its
 * option model, which is expected to be a GlobalOptionMultiBitToggle. Reading calls asBoolean on
 * the stored value; writing calls booleanToBitFieldValue and passes the result to
 * setBitFieldValue. With any other model the object is still built, but a severe message is
 * logged, reads give false and writes are dropped. Validation flags a single option id when that
 * option is off.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.data.trust_model.AGlobalOption;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldRedundancy;
import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptionMultiBitToggle;
import com.ralvelor.swtools.tee.model.problems.TeeBooleanOptionProblem;
import com.ralvelor.swtools.tee.model.problems.TeeBooleanOptionProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.utils.registers.BitField;

import java.text.MessageFormat;
import java.util.Map;
import java.util.logging.Logger;

/**
 * {@link IBooleanOptionConfig} specialized for options using BitFields
 *
 */
public class GlobalBooleanOptionConfigWithBitField extends GlobalOptionConfigWithBitField implements IBooleanOptionConfig {
    
    private static final Logger LOGGER = LogManager.getLogger(GlobalBooleanOptionConfigWithBitField.class);
    
    /**
     * Package-private, so instances are created from within this package; the model type is
     * checked once here and again on every read or write.
     */
    GlobalBooleanOptionConfigWithBitField(String optionId, AGlobalOption optionModel, BitField bitField,
            Map<BitFieldRedundancy, BitField> redundancyBitFields, String label, String description, boolean enabled) {
        super(optionId, optionModel, bitField, redundancyBitFields, label, description, enabled);
        // A mismatch is only logged, not thrown, so construction goes ahead whatever the model is.
        if (!(optionModel instanceof GlobalOptionMultiBitToggle)) {
            LOGGER.severe(() -> "Creating boolean global option config with incopatible instance of option model: " //$NON-NLS-1$
                    + optionId);
        }
    }

    @Override
    public boolean asBooleanOption() {
        AGlobalOption optionModel = getOptionModel();
        if (optionModel instanceof GlobalOptionMultiBitToggle) {
            // The model decides how the stored value maps to true; this class does no bit
            // arithmetic itself.
            return ((GlobalOptionMultiBitToggle)optionModel).asBoolean(this.value);
        }
        LOGGER.severe(() -> "Cannot get boolean option value of: " + optionId); //$NON-NLS-1$
        return false;
    }

    @Override
    public void setAsBooleanOption(boolean value) {
        AGlobalOption optionModel = getOptionModel();
        if (optionModel instanceof GlobalOptionMultiBitToggle) {
            // Writes through the inherited setBitFieldValue instead of assigning this.value
            // directly.
            this.setBitFieldValue(((GlobalOptionMultiBitToggle)optionModel).booleanToBitFieldValue(value));
        }
        else {
            // The requested value is discarded and the stored value stays as it was.
            LOGGER.severe(() -> "Cannot set boolean option value of: " + optionId); //$NON-NLS-1$
        }
        
    }

    @Override
    public @Nullable TeeProblemWithResource validate() {
        // Option "AHB_MISC_CTRL_REG_ENABLE_SECURE_CHECKING" should be enabled.
        if ("AHB_MISC_CTRL_REG_ENABLE_SECURE_CHECKING".equals(this.getOptionId()) && !asBooleanOption()) { //$NON-NLS-1$
            String msg = MessageFormat.format(Messages.get().Problem_Resolution_EnableGlobalOption, this.getLabelText());         
            final TeeBooleanOptionProblemResolution resolution = new TeeBooleanOptionProblemResolution(msg, this, true, null);
            final TeeBooleanOptionProblem problem = new TeeBooleanOptionProblem(this, 
                    1, TeeGenericProblem.TeeProblemType.GLOBAL_OPTION, 
                    Messages.get().GlobalOptionsConfig_StateNotRecommended_AhbSecureCheckingOff, resolution);
            return new TeeProblemWithResource(this, problem);
        }
        return null;
    }

}
