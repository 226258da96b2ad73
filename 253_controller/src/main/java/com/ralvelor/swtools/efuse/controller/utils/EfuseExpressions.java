package com.ralvelor.swtools.efuse.controller.utils;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.model.FuseField;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.model.mcu.IEfuseMcu;
import com.ralvelor.swtools.efuse.model.utils.EfuseUtils;
import com.ralvelor.swtools.efuse.xml.settings.FuseStructSetting;
import com.ralvelor.swtools.efuse.xml.settings.MemberFuseStructSetting;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers that evaluate fuse value expressions against the MCU currently held by
 * EfuseController, and that map lock bits fields to and from their word position.
 */
public class EfuseExpressions {

	/*
	 * Regex Expressions
	 */

	/**
	 * Regex expression to identify an expression that obtains the value of another fuse field.
	 * <p>
	 * Format: <code>getFuseValue(id)</code>.
	 */
	public static final Pattern GET_FUSE_VALUE_EXPR_REGEX = Pattern.compile("(getFuseValue)\\((.*)\\)", //$NON-NLS-1$
			Pattern.MULTILINE);

	/**
	 * Regex expression to identify an expression that obtains the value of another edit setting.
	 * <p>
	 * Format: <code>getSettingValue(id)</code>.
	 */
	public static final Pattern GET_SETTING_VALUE_EXPR_REGEX = Pattern.compile("(getSettingValue)\\((.*)\\)", //$NON-NLS-1$
			Pattern.MULTILINE);

	/**
	 * Regex expression to identify an expression that obtains the value of the lock bits field obtained using the
	 * provided ID.
	 * <p>
	 * Format: <code>getLockBitsValue(id)</code>.
	 */
	public static final Pattern GET_LOCK_BITS_VALUE_EXPR_REGEX = Pattern.compile("(getLockBitsValue)\\((.*)\\)", //$NON-NLS-1$
			Pattern.MULTILINE);

	/**
	 * Regex expression to identify an expression that adds up the values of several fuses, optionally combined with a
	 * bit operation.
	 * <p>
	 * Format: <code>addFuseSettingsValues(id,id operator operand,...)</code>.
	 */
	public static final Pattern ADD_FUSE_SETTINGS_VALUES_EXPR_REGEX = Pattern.compile("(addFuseSettingsValues)\\((.*)\\)", //$NON-NLS-1$
			Pattern.MULTILINE);

	/**
	 * Evaluates the given value expression and returns its value, or 0 if it cannot be evaluated.
	 */
	public static long getLongValueFromExpression(String expression) {
		long value = 0;

		/*
		 * Check if expression is interpreted as FuseSetting.
		 */
		Matcher addFuseSettingsValuesMatcher = ADD_FUSE_SETTINGS_VALUES_EXPR_REGEX.matcher(expression);

		// Both patterns have two groups, so groupCount() is always 2. find() matches anywhere, and
		// the greedy (.*) runs to the last ')' on the line.
		if (addFuseSettingsValuesMatcher.find() && addFuseSettingsValuesMatcher.groupCount() == 2) {
			String exprString = addFuseSettingsValuesMatcher.group(2);

			if (exprString != null) {

				// Each item is either "id" or "id operator operand", separated by single spaces.
				// Any other count is skipped and adds nothing, e.g. " B" after "A, B" splits into
				// two parts. A non-decimal operand makes parseInt throw NumberFormatException.
				String[] settings = exprString.split(","); //$NON-NLS-1$

				for (int i = 0; i < settings.length; i++) {

					String[] expressionComponents = settings[i].split(" "); //$NON-NLS-1$

					switch (expressionComponents.length) {
					case 3:
						final String firstOperand = expressionComponents[0];
						final String operator = expressionComponents[1];
						final String secondOperand = expressionComponents[2];

						value += EfuseUtils.getValueBasedOnBitOperation(getFuseValue(firstOperand), operator, Integer
								.parseInt(secondOperand));
						break;

					case 1:
						value += getFuseValue(expressionComponents[0]);
						break;
					}
				}
				// Once addFuseSettingsValues matched, the sum is returned even if every item was
				// skipped, and no other form is tried.
				return value;
			}
		}

		/*
		 * Check if the expression is interpreted as FuseValue.
		 */
		Matcher fuseValueMatcher = GET_FUSE_VALUE_EXPR_REGEX.matcher(expression);

		// The forms are tried in a fixed order, and the first pattern found decides the result.
		if (fuseValueMatcher.find() && fuseValueMatcher.groupCount() == 2) {
			String fuseId = fuseValueMatcher.group(2);
			if (fuseId != null) {
				return getFuseValue(fuseId);
			}
		} else {
			/*
			 * Check if the expression is interpreted as SettingValue.
			 */
			Matcher settingValueMatcher = GET_SETTING_VALUE_EXPR_REGEX.matcher(expression);

			if (settingValueMatcher.find() && settingValueMatcher.groupCount() == 2) {
				String settingId = settingValueMatcher.group(2);

				if (settingId != null) {
					return getSettingValue(settingId);
				}
			} else {
				/*
				 * Check if the expression is interpreted as LockBitsValue.
				 */
				Matcher lockBitsValueMatcher = GET_LOCK_BITS_VALUE_EXPR_REGEX.matcher(expression);

				if (lockBitsValueMatcher.find() && lockBitsValueMatcher.groupCount() == 2) {
					String lockBitsFieldId = lockBitsValueMatcher.group(2);

					if (lockBitsFieldId != null) {
						return getLockBitsValue(lockBitsFieldId);
					}
				}
			}
		}

		// 0 when no known form matches.
		return value;
	}

	/**
	 * Looks up a whole fuse word, not a field, by ID. Gives 0 for an unknown ID.
	 */
	private static long getFuseValue(String fuseId) {
		long fuseValue = 0;
		IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();

		FuseWord fuseWord = EfuseUtils.getFuseWordByID(mcu.getAllFuseWords(), fuseId);
		if (fuseWord != null) {
			return fuseWord.getValueToWrite();
		}

		return fuseValue;
	}

	private static long getSettingValue(String settingId) {

		ABaseUIComponentSetting componentSetting = EfuseControllerUtils.getUIComponentSettingById(settingId);

		if (componentSetting != null) {
			return componentSetting.getValueToWrite();
		}

		return 0;
	}

	/**
	 * Obtains the value of the lock bits field with the given ID, shifted to its position within the word.
	 * 
	 * @param lockBitsId
	 * @return the shifted value, or 0 if no such field exists
	 */
	private static long getLockBitsValue(String lockBitsId) {

		IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();

		for (FuseWord fuseWordInfo : mcu.getAllFuseWords()) {

			FuseField lockBitsField = EfuseUtils.getFuseFieldByID(fuseWordInfo, lockBitsId);

			if (lockBitsField != null) {
				// The offset is the field's highest bit. For example, offset 7 and size 4 give a
				// shift of 4, so a field value of 0xA becomes 0xA0.
				long shiftValue = lockBitsField.getXmlSetting().getOffset() - lockBitsField.getXmlSetting().getSizeValueInBits() + 1;

				return lockBitsField.getValueToWrite() << shiftValue;
			}
		}

		return 0;
	}

	/**
	 * Reverse of getLockBitsValue: 0xA0 with a shift of 4 gives 0xA. The shifted value is masked
	 * to the field size, so member bits above the field are dropped.
	 */
	public static void setLockBitsFieldValue(FuseField lockBitsField, long fuseMemberValue) {
		long shiftValue = lockBitsField.getXmlSetting().getOffset() - lockBitsField.getXmlSetting().getSizeValueInBits() + 1;

		long lockBitsFieldValue = (fuseMemberValue >> shiftValue)
				& (-1L >>> (64 - lockBitsField.getXmlSetting().getSizeValueInBits()));

		lockBitsField.setValueToWrite(lockBitsFieldValue);
	}

	/**
	 * True if any struct member of any word has a getLockBitsValue(id) expression naming this
	 * field. The ID is compared as an exact string. Words without a fuse structure are skipped.
	 */
	public static boolean isFuseFieldLockSetting(FuseField fuseField, List<FuseWord> fuseWordList) {

		for (FuseWord word : fuseWordList) {

			FuseStructSetting fuseSetting = word.getXmlSetting().getFuseStructure();

			if (fuseSetting == null) {
				continue;
			}

			for (MemberFuseStructSetting setting : fuseSetting.getMembersList()) {
				Matcher lockBitsValueMatcher = EfuseExpressions.GET_LOCK_BITS_VALUE_EXPR_REGEX.matcher(setting
						.getValueExpression());

				if (lockBitsValueMatcher.find() && lockBitsValueMatcher.groupCount() == 2) {
					String lockBitsFieldId = lockBitsValueMatcher.group(2);
					if ((lockBitsFieldId != null) && lockBitsFieldId.equals(fuseField.getXmlSetting().getId())) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
