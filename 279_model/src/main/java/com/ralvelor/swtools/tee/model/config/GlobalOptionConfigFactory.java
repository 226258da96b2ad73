package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.AGlobalOption;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldRedundancy;
import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptionJs;
import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptionMultiBitToggle;
import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptionText;
import com.ralvelor.swtools.tee.model.utils.RegistersUtils;
import com.ralvelor.swtools.utils.registers.BitField;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A utility factory to build {@link IOptionConfig option configuration models}
 */
public class GlobalOptionConfigFactory {

    /** Default value to set when instantiating a new empty option config */
    private static int DEFAULT_VALUE = 0;

    /**
     * Creates a {@link IOptionConfig option configuration model} for the given TEE model option
     *
     * @param mcu        (required) the target MCU to find the bit field information in the Register Database API
     * @param optionModel the option model
     * @param enabled    whether the option should be enabled when displayed
     *
     * @return the option config, or null if failed to create it
     */
    public static @Nullable IOptionConfig create(final IMcu mcu, final AGlobalOption optionModel, boolean enabled) {
        // JS options are built without the registers database, so this check must run before
        // requireRegistersDb is called below.
        if (optionModel instanceof GlobalOptionJs)
            return createJsOptionConfig((GlobalOptionJs) optionModel, enabled);

        // Returns null when the option's bit field cannot be found for the trust model peripheral.
        return createOptionWithBitField(optionModel.getId(), optionModel, mcu.requireRegistersDb(),
                        mcu.getTrustModel().getPeripheralName(), enabled);
    }

    private static IOptionConfig createJsOptionConfig(final GlobalOptionJs optionModel, boolean enabled) {
        // TEXT and ENUM options start at DEFAULT_VALUE (0), whatever default the model gives.
        switch (optionModel.getType()) {
            case TEXT:
                return createTextJsOptionConfig(optionModel, DEFAULT_VALUE, enabled);

            case ENUM:
                return createEnumJsOptionConfig(optionModel, DEFAULT_VALUE, enabled);

            case BOOLEAN:
            default: {
                // Only "true", in any letter case, gives 1; any other text, or null, gives 0.
                // Unknown types are treated as booleans.
                final boolean initialValue = Boolean.parseBoolean(optionModel.getDefault());
                return createBooleanJsOptionConfig(optionModel, (initialValue ? 1 : 0), enabled);
            }
        }
    }

    public static IOptionConfig createBooleanJsOptionConfig(final GlobalOptionJs optionModel, int defaultValue, boolean enabled) {
        return new GlobalBooleanJsOptionConfig(optionModel, defaultValue, UtilsText.safeString(optionModel.getDescription()), enabled);
    }

    public static IOptionConfig createTextJsOptionConfig(final GlobalOptionJs optionModel, int defaultValue, boolean enabled) {
        return new GlobalTextJsOptionConfig(optionModel, defaultValue, UtilsText.safeString(optionModel.getDescription()), enabled);
    }

    public static IOptionConfig createEnumJsOptionConfig(final GlobalOptionJs optionModel, int defaultValue, boolean enabled) {
        return new GlobalEnumJsOptionConfig(optionModel, defaultValue, UtilsText.safeString(optionModel.getDescription()), enabled);
    }

    public static IOptionConfig createBooleanOptionWithoutBitFields(final String id, int defaultValue, final String name, final String desc) {
        return new GlobalBooleanOptionConfig(id, defaultValue, name, desc);
    }

    /**
     * Creates a {@link GlobalOptionConfigWithBitField} or one of its subclasses, depending on the option model
     *
     * @param id             the option id
     * @param optionModel    the option model
     * @param regDb          the registers database
     * @param defaultPeriph  the peripheral name to use to find register using <tt>regDb</tt>
     * @param enabled        whether the option should be enabled when displayed
     *
     * @return the option config, or null if failed to create it
     */
    public static @Nullable GlobalOptionConfigWithBitField createOptionWithBitField(final String id,
                                                                                    final AGlobalOption optionModel,
                                                                                    final IRegistersDatabaseAPI regDb,
                                                                                    final String defaultPeriph,
                                                                                    boolean enabled) {
        // A missing main bit field drops the whole option, whereas a missing redundancy below only
        // drops that redundancy.
        final BitField bitField = RegistersUtils.findBitField(regDb, optionModel, defaultPeriph);
        if (bitField == null)
            /* Option should be displayed but does not provide adequate information to be displayable, skip this option. */
            return null;

        // LinkedHashMap keeps the redundancies in model order. If a redundancy is repeated, its
        // entry is replaced but keeps its first position.
        final Map<BitFieldRedundancy, BitField> redundancyBitFields = new LinkedHashMap<BitFieldRedundancy, BitField>();
        for (final BitFieldRedundancy redundancy : optionModel.getBitField().getRedundancies()) {
            final BitField redundancyBitField = RegistersUtils.findBitField(regDb, redundancy, defaultPeriph);
            if (redundancyBitField != null) {
                /* this is a valid redundancy bit field, add it. */
                redundancyBitFields.put(redundancy, redundancyBitField);
            }
        }

        final String descriptionLoc = createDescriptiopn(optionModel, bitField);
        final String labelFormatted = createLabel(optionModel, bitField);

        // Subclass checks come before the base fallback, so any other option type becomes a plain
        // bit field config.
        if (optionModel instanceof GlobalOptionMultiBitToggle) {
            return new GlobalBooleanOptionConfigWithBitField(id, optionModel, bitField, redundancyBitFields, labelFormatted, descriptionLoc, enabled);
        } else if (optionModel instanceof GlobalOptionText) {
            return new GlobalTextOptionConfigWithBitField(id, optionModel, bitField, redundancyBitFields, labelFormatted, descriptionLoc, enabled);
        }
        return new GlobalOptionConfigWithBitField(id, optionModel, bitField, redundancyBitFields, labelFormatted, descriptionLoc, enabled);
    }

    /**
     * Uses the model name, or else the bit field description. It is cut at the first separator,
     * and the bit field name is used if nothing is left. For example, "Debug enable; locks port.
     * Set once" gives "Debug enable; locks port".
     */
    private static String createLabel(AGlobalOption optionModel, BitField bitField) {
        String labelTmp = optionModel.getName();
        if (UtilsText.isEmpty(labelTmp)) {
            labelTmp = bitField.getBitField().getDescription();
        }
        /* pick the part of string before the first period or semicolon and trim white spaces. */
        int pos = labelTmp.indexOf(".");
        // A semicolon is only looked for when there is no period at all.
        if (pos < 0)
            pos = labelTmp.indexOf(";");
        // A separator at index 0 leaves the text uncut instead of emptying it.
        if (pos > 0) {
            labelTmp = labelTmp.substring(0, pos);
        }
        labelTmp = labelTmp.trim();
        return labelTmp.isEmpty() ? bitField.getBitField().getName() : labelTmp;
    }

    /**
     * An empty model description falls back to the register database text for the bit field.
     */
    private static String createDescriptiopn(AGlobalOption optionModel, BitField bitField) {
        String descriptionTmp = optionModel.getDescription();
        return UtilsText.isEmpty(descriptionTmp) ? bitField.getBitField().getDescription() : UtilsText.safeString(descriptionTmp);
    }

    /**
     * Prevent instantiation
     */
    private GlobalOptionConfigFactory() {

    }
}
