/*
 * A text-valued global option bound to a register bit field, whose text is read as a hexadecimal
 * number when it becomes a register value. Until setValue is called, the value is the model's
 * default text. getValueAsBigInt remembers the last text that passed valid and falls back to it
 * for invalid text. getTooltip and getBitFieldsInfo both go through it, so they show that last
 * valid value. validate reports a problem when the text fails the model's validator regex.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.data.trust_model.AGlobalOption;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldRedundancy;
import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptionText;
import com.ralvelor.swtools.tee.model.data.trust_model.TextValidator;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.utils.RegistersUtils;
import com.ralvelor.swtools.utils.registers.BitField;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Config text item option model implementation with security access configuration (with bit fields, peripherals and registers)
 */
public class GlobalTextOptionConfigWithBitField extends GlobalOptionConfigWithBitField {

	static final Logger LOGGER = LogManager.getLogger(GlobalTextOptionConfigWithBitField.class);

	private @Nullable String textValue;
	/**
	 * Last text accepted by valid, starting with the value read at construction; parsed instead of
	 * the current text when that is invalid.
	 */
	private String oldValue;

	protected GlobalTextOptionConfigWithBitField(String optionId, AGlobalOption optionModel, BitField bitField, //
			Map<BitFieldRedundancy, BitField> redundancyBitFields, String label, String description, boolean enabled) {
		super(optionId, optionModel, bitField, redundancyBitFields, label, description, enabled);
		// textValue is still null here, so this records the model default as the first fallback.
		this.oldValue = getValueAsString();
	}

	@Override
	public String getValueAsString() {
		// Null until setValue; passing null later reverts to the model default.
		if (textValue != null) {
			return textValue;
		} else {
			GlobalOptionText textModel = getTextModel();
			// A model of the wrong type gives an empty string after the severe log entry.
			return textModel != null ? textModel.getDefault() : "";
		}
	}

	private @Nullable GlobalOptionText getTextModel() {
		AGlobalOption model = getOptionModel();
		if (model instanceof GlobalOptionText) {
			return (GlobalOptionText) model;
		} else {
			LOGGER.log(Level.SEVERE, () -> new StringBuilder("Expected GlobalOptionText, but got ").append(model.getClass().getSimpleName()).toString());
			return null;
		}
	}

	@Override
	public void setValue(String value) {
		// No check here; the text is checked later by valid, validate and getValueAsBigInt.
		textValue = value;
	}

	/**
	 * Has a side effect: valid text is remembered in oldValue. If the text is then set to
	 * something invalid, the remembered text is parsed instead, so the register value stays at the
	 * last valid setting.
	 */
	public BigInteger getValueAsBigInt() {
		String currentValue = getValueAsString();
		if (!valid(currentValue)) {
			return NumberFormatter.hexadecimalToBigInt(oldValue);
		}
		oldValue = currentValue;
		return NumberFormatter.hexadecimalToBigInt(currentValue);
	}

	@Override
	public @Nullable TeeProblemWithResource validate() {
		TextValidator textValidator = getTextValidator();
		// find() accepts a match anywhere in the text unless the pattern itself is anchored;
		// without a validator no problem is reported.
		if (textValidator != null && !textValidator.getRegex().matcher(getValueAsString()).find()) {
			TeeGenericProblem problem = new TeeGenericProblem(textValidator.getProblemLevel(), TeeGenericProblem.TeeProblemType.GLOBAL_OPTION,
					getLabelText(), textValidator.getProblemMsg(), this, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
			return new TeeProblemWithResource(this, problem);
		} else
			return null;
	}

	/**
	 * Without a text validator, a value is valid when it parses as hexadecimal, as
	 * getValueAsBigInt parses it.
	 */
	@Override
	public boolean valid(String newValue) {
		TextValidator textValidator = getTextValidator();
		// When a validator exists its regex replaces the hexadecimal check entirely.
		if (textValidator == null ? isHexadecimal(newValue) : textValidator.getRegex().matcher(newValue).find()) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isHexadecimal(String value) {
		// Parsing is the check: the value is valid exactly when the parser does not throw
		// NumberFormatException.
		try {
			NumberFormatter.hexadecimalToBigInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private @Nullable TextValidator getTextValidator() {
		GlobalOptionText textModel = getTextModel();
		return textModel != null ? textModel.getTextValidator() : null;
	}

	@Override
	public String getTooltip() {
		StringBuilder tooltip = new StringBuilder();
		tooltip.append(getDescription());
		tooltip.append("<p/>");
		// Computed through getValueAsBigInt, so invalid text shows the last valid value.
		BigInteger bitFldValue = this.getValueAsBigInt();
		// Unordered list
		tooltip.append("<ul>");
		tooltip.append("<li>").append(Messages.get().GlobalOption_Hint_AffectedPrph).append(getPeripheral().getName()).append("</li>");
		tooltip.append("<li>").append(Messages.get().GlobalOption_Hint_AffectedReg).append(getRegister().getName()).append("</li>");
		tooltip.append("<li>").append(Messages.get().GlobalOption_Hint_AffectedBitFld).append(getBitField().getName()).append("</li>");
		// One more list item for each redundancy bit field.
		for (Map.Entry<BitFieldRedundancy, BitField> entry : getRedundancyBitFields().entrySet()) {
			// In case the Global Option has redundancy bit fields list them also
			tooltip.append("<li>").append(Messages.get().GlobalOption_Hint_AffectedBitFld).append(entry.getValue().getBitField().getName())
					.append("</li>");
		}
		tooltip.append("<li>").append(Messages.get().GlobalOption_Hint_BitFieldValue)
				.append(NumberFormatter.formatBinaryWithBinaryPrefix(bitFldValue, getBitField().getItemWidth())).append("</li>"); // (forced size)
		tooltip.append("</ul>");

		return tooltip.toString();
	}

	@Override
	public List<BitFieldInfo> getBitFieldsInfo() {
		List<BitFieldInfo> result = new ArrayList<>();

		BigInteger bigIntValue = getValueAsBigInt();

		// The main bit field's value is extracted from the whole number via the option model's bit
		// field, and the redundancy infos use the same number.
		BitFieldInfo bitFieldInfo = new BitFieldInfo(getPeripheral(), getRegister(), getBitField(), //
				RegistersUtils.getBitFieldValue(getOptionModel().getBitField(), bigIntValue), false);
		result.add(bitFieldInfo);

		result.addAll(RegistersUtils.getRedundanciesBitFieldInfos(getRedundancyBitFields(), bigIntValue));

		return result;
	}
}
