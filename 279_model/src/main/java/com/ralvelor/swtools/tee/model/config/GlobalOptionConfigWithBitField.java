/*
 * Keeps one global option's value as the raw, unshifted bit-field value in the inherited value
 * field, tied to one register bit field plus any redundancy bit fields. The start value comes from
 * a hidden option's fixed value or from the bit field's reset value. String reads and writes go
 * through the option model only when it implements IBitFieldValueStorable. Label, description and
 * tooltip use the model's texts and fall back to the register database. getBitFieldsInfo reports
 * the main field and every redundancy field with the same value.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.data.trust_model.AGlobalOption;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldRedundancy;
import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptionHidden;
import com.ralvelor.swtools.tee.model.data.trust_model.IBitFieldValueStorable;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.tee.model.utils.RegistersUtils;
import com.ralvelor.swtools.utils.registers.BitField;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An option config backed by a register bit field
 */
public class GlobalOptionConfigWithBitField extends AGlobalOptionConfigBase implements IScriptBitFieldsProvidable {

    private final AGlobalOption optionModel;
    private final BitField bitField;
    /**
     * Kept by reference as passed in, so later changes to the caller's map show here too; the
     * factory builds it as a LinkedHashMap in the order of the model's redundancies.
     */
    private final Map<BitFieldRedundancy, BitField> redundancyBitFields;

    /**
     * Constructs a new {@link GlobalOptionConfigWithBitField}
     */
    GlobalOptionConfigWithBitField(final String id, final AGlobalOption optionModel, final BitField bitField,
                    Map<BitFieldRedundancy, BitField> redundancyBitFields, final String label, final String desc, boolean enabled) {
        // getDefaultValue is static because it must run before this object's fields are set.
        super(id, getDefaultValue(optionModel, bitField), label, desc, enabled);
        this.optionModel = optionModel;
        this.bitField = bitField;
        this.redundancyBitFields = redundancyBitFields;
    }

    /**
     * A hidden option always starts at its fixed value; any other option starts at the bit field's
     * reset value, and intValue keeps only its low 32 bits.
     */
    private static int getDefaultValue(AGlobalOption optionModel, BitField bitField) {
        if (optionModel instanceof GlobalOptionHidden) {
            return ((GlobalOptionHidden) optionModel).getValue();
        }
        return bitField.getBitField().getResetValue().intValue();
    }

    /**
     * @return the optionModel
     */
    public AGlobalOption getOptionModel() {
        return optionModel;
    }

    public IRegParentPeripheralAPI getPeripheral() {
        return bitField.getPeripheral();
    }

    public IRegisterAPI getRegister() {
        return bitField.getRegister();
    }

    public IRegBitFieldAPI getBitField() {
        return bitField.getBitField();
    }

    /**
     * @return the bitFieldValue
     */
    public int getBitFieldValue() {
        // value is the base class field; it holds the bit-field value at bit 0, not at the field's
        // offset in the register.
        return value;
    }

    /**
     * @param bitFieldValue the bitFieldValue to set
     */
    public void setBitFieldValue(int bitFieldValue) {
        value = bitFieldValue;
    }

    /**
     * @return the redundancyBitFields
     */
    public Map<BitFieldRedundancy, BitField> getRedundancyBitFields() {
        return redundancyBitFields;
    }

    @Override
    public String getValueAsString() {
        AGlobalOption model = getOptionModel();
        if (model instanceof IBitFieldValueStorable) {
            // The model maps the numeric bit-field value to a value id string.
            return ((IBitFieldValueStorable) model).bitFieldToValueId(getBitFieldValue());
        }
        // Models that cannot map values give an empty string, not null.
        return "";
    }

    @Override
    public void setValue(String value) {
        AGlobalOption model = getOptionModel();
        if (model instanceof IBitFieldValueStorable) {
            // For other models the call does nothing and the current value stays.
            setBitFieldValue(((IBitFieldValueStorable) model).valueIdToBitField(value));
        }
    }

    @Override
    public String getDescription() {
        String result = getOptionModel().getDescription();
        return UtilsText.isEmpty(result) ? getBitField().getDescription() : UtilsText.safeString(result);
    }

    @Override
    public String getTooltip() {
        StringBuilder tooltip = new StringBuilder();
        tooltip.append(getDescription());
        tooltip.append("<p/>"); //$NON-NLS-1$
        // The value is shifted to its place in the register because the lookup expects a whole
        // register value; for example, value 2 at offset 4 becomes 32.
        BigInteger bitFldValue = BigInteger.valueOf(getBitFieldValue());
        IRegBitFieldValueAPI bfValue = getBitField().findValueByRegisterValue(bitFldValue.shiftLeft(getBitField().getOffset()));
        // The current-value line is added only when the database has a matching value with a
        // non-empty description.
        if (bfValue != null && !UtilsText.isEmpty(bfValue.getDescription())) {
            tooltip.append(Messages.get().GlobalOption_Hint_DescCurValue).append(bfValue.getDescription()).append("<p/>"); //$NON-NLS-1$
        }
        tooltip.append("<ul>"); //$NON-NLS-1$
        tooltip.append("<li>").append(Messages.get().GlobalOption_Hint_AffectedPrph).append(getPeripheral().getName()).append("</li>"); //$NON-NLS-1$ //$NON-NLS-2$
        tooltip.append("<li>").append(Messages.get().GlobalOption_Hint_AffectedReg).append(getRegister().getName()).append("</li>"); //$NON-NLS-1$ //$NON-NLS-2$
        tooltip.append("<li>").append(Messages.get().GlobalOption_Hint_AffectedBitFld).append(getBitField().getName()).append("</li>"); //$NON-NLS-1$ //$NON-NLS-2$
        // The value is printed in binary, using the field's item width.
        tooltip.append("<li>").append(Messages.get().GlobalOption_Hint_BitFieldValue).append(NumberFormatter.formatBinaryWithBinaryPrefix(bitFldValue, getBitField().getItemWidth()))
                .append("</li>"); //$NON-NLS-1$
        tooltip.append("</ul>"); //$NON-NLS-1$
        return tooltip.toString();
    }

    @Override
    public String getLabelText() {
        String result = getOptionModel().getName();
        if (UtilsText.isEmpty(result)) {
            // An empty option name falls back to the register database description before
            // shortening.
            result = getBitField().getDescription();
        }
        return getShortDescriptiveNameFromRegistersDb(getBitField().getName(), result);
    }

    /**
     * Extract a short descriptive name from the full description of a register from Register Database.
     * <p/>
     * This method is heuristic and relies on the form of a first sentence in the description.
     * <p/>
     * If no short name can be extracted from the description, the given name is used instead.
     *
     * @param name the name to use as a fallback
     * @param description the full description
     * @return the short descriptive name
     */
    public static String getShortDescriptiveNameFromRegistersDb(String name, String description) {
        // For example, "Enable watchdog. Resets the core" gives "Enable watchdog", and "Mode;
        // selects clock" gives "Mode".
        String result = description;
        int pos = result.indexOf('.');
        if (pos < 0) {
            // A semicolon is looked for only when there is no period at all.
            pos = result.indexOf(';');
        }
        // pos must be above 0, so a string that starts with a period is kept whole instead of
        // being cut to nothing.
        if (pos > 0) {
            result = result.substring(0, pos);
        }
        result = result.trim();
        // If trimming leaves nothing, the given name is used instead.
        return result.isEmpty() ? name : result;
    }

    @Override
    public boolean isSavable() {
        return getOptionModel().isSavable();
    }

    @Override
    public boolean isDisplayable() {
        return getOptionModel().isDisplayable();
    }

    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        final List<BitFieldInfo> result = new ArrayList<>();
        // The same value is written to the main field and to every redundancy field.
        BigInteger intValue = BigInteger.valueOf(getBitFieldValue());
        final BitFieldInfo bitFieldInfo = new BitFieldInfo(getPeripheral(), getRegister(), getBitField(), intValue, false);
        result.add(bitFieldInfo);
        // The main field's entry always comes first, followed by the entries for the redundancy
        // fields.
        result.addAll(RegistersUtils.getRedundanciesBitFieldInfos(redundancyBitFields, intValue));
        return result;
    }
}
