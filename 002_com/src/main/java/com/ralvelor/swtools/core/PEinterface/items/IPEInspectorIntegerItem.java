package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.core.defs.Types;

import java.math.BigInteger;

/** defines interface of inspector item of Integer type */
public interface IPEInspectorIntegerItem extends IPEInspectorItem {

	/**
	 * Get the edited value.
	 *
	 * @return value
	 */
	@NonNull
	public BigInteger getValue();

	/**
	 * Get minimal range of an edited value.
	 *
	 * @return min value
	 */
	@NonNull
	public BigInteger getMinValue();

	/**
	 * Get maximal range of an edited value.
	 *
	 * @return max value
	 */
	@NonNull
	public BigInteger getMaxValue();

	/**
	 * Get a reason for the minimal range of an edited value.
	 *
	 * @return String
	 */
	@NonNull
	public String getMinValue_Reason();

	/**
	 * Get a reason for the maximal range of an edited value.
	 *
	 * @return String
	 */
	@NonNull
	public String getMaxValue_Reason();

	/**
	 * Is it acceptable to enter a value outside min/max range?
	 *
	 * @return boolean
	 */
	public boolean acceptValueOutsideSpecifiedRange();

	/**
	 * Get default radix of an edited value.
	 *
	 * @return TIntgBase
	 */
	public Types.@NonNull TIntgBase getDefaultRadix();

	/**
	 * Get current radix of an edited value.
	 *
	 * @return TIntgBase
	 */
	public Types.TIntgBase getValueRadix();

	/**
	 * Set current radix of an edited value.
	 *
	 * @param radix TIntgBase
	 */
	public void setValueRadix(Types.TIntgBase radix);

	/**
	 * Get the valid radixes of an edited value.
	 *
	 * @return int
	 */
	public int getEnabledRadixes();

	/**
	 * Get the list of valid radixes of an edited value.
	 *
	 * @return String[]
	 */
	public String[] getEnabledRadixList();

	/**
	 * UI_IntegerStyle - this property allows to define a specific style for edit box.
	 *
	 * @return IntegerItemStyle
	 */
	public Types.IntegerItemStyle getUI_IntegerStyle();

	/**
	 * UI_ButtonsArrayCount
	 *
	 * @return int
	 */
	public int getUI_ButtonsArrayCount();

	/**
	 * UI_ButtonsArrayFirstBit - first bit in ButtonsArray from which the item's value is extracted
	 *
	 * @return IntegerItemFirstBit
	 */
	public Types.IntegerItemFirstBit getUI_ButtonsArrayFirstBit();

	/**
	 * UI_ButtonCaptionBitSet - button caption string in case when value is set.
	 *
	 * @return String
	 */
	@NonNull
	public String getUI_ButtonCaptionBitSet();

	/**
	 * UI_ButtonCaptionBitClear - button caption string in case when value is not set.
	 *
	 * @return String
	 */
	@NonNull
	public String getUI_ButtonCaptionBitClear();

	/**
	 * UI_ButtonLabelPrefix - prefix of caption in front of bit number.
	 *
	 * @return String
	 */
	@NonNull
	public String getUI_ButtonLabelPrefix();

	/**
	 * UI_ButtonLabelStartIndex - starting index of button caption, may be negative Example: -1, 0, 1
	 *
	 * @return int
	 */
	public int getUI_ButtonLabelStartIndex();

	/**
	 * Ensure conversion of input string in particular radix.
	 *
	 * @param radix        TIntgBase
	 * @param inputText    - input (entered) number
	 * @param displayPrefix boolean - show add number radix specifier (0x0008 etc.)
	 * @param minimalValue min
	 * @param maximumValue max
	 * @return String
	 */
	public static @NonNull String convertToRadix(final Types.@NonNull TIntgBase radix, @NonNull String inputText,
			final boolean displayPrefix, @Nullable final BigInteger minimalValue, @Nullable final BigInteger maximumValue) {
		// The sign is stripped only when a prefix is requested, so it can be put back in front of
		// the prefix. For example, "-5" in radix16 becomes "-0x" plus the hex digits. replace
		// removes every '-' in the text, not only the leading one.
		boolean isMinus = false;
		if (displayPrefix && inputText.startsWith("-")) { //$NON-NLS-1$
			isMinus = true;
			inputText = inputText.replace("-", ""); //$NON-NLS-1$//$NON-NLS-2$
		}
		// Parsing is always decimal, so text such as "0x10" or "abc" fails and counts as zero
		// before clamping.
		BigInteger parsedNum = BigInteger.ZERO;
		try {
			parsedNum = new BigInteger(inputText);
		} catch (final NumberFormatException e) {
			parsedNum = BigInteger.ZERO;
		}
		if (isMinus) {
			parsedNum = parsedNum.negate();
		}
		// A null bound is not applied. The bounds are checked against the signed value, whose
		// sign is then taken out again when a prefix is shown.
		if ((minimalValue != null) && (minimalValue.compareTo(parsedNum) > 0)) {
			parsedNum = minimalValue;
		}
		if ((maximumValue != null) && (maximumValue.compareTo(parsedNum) < 0)) {
			parsedNum = maximumValue;
		}
		if (displayPrefix) {
			isMinus = parsedNum.signum() < 0;
			parsedNum = parsedNum.abs();
		}
		switch (radix) {
		case radix2:
			inputText = (displayPrefix ? "0b" : "") + NumberFormatter.formatBinary(parsedNum, 1); //$NON-NLS-1$//$NON-NLS-2$
			break;
		case radix8:
			// Octal formatting takes a long, so a value outside the long range, even after
			// clamping, is printed from the BigInteger.
			long parseLong = 0;
			try {
				parseLong = parsedNum.longValueExact();
			} catch (final ArithmeticException e) {
				inputText = (displayPrefix ? "0" : "") + parsedNum.toString(8); //$NON-NLS-1$//$NON-NLS-2$
				break;
			}
			inputText = (displayPrefix ? "0" : "") + NumberFormatter.formatOctal(parseLong, 2); //$NON-NLS-1$//$NON-NLS-2$
			break;
		case radix16:
			inputText = (displayPrefix ? "0x" : "") + NumberFormatter.formatHexadecimal(parsedNum, 1); //$NON-NLS-1$//$NON-NLS-2$
			break;
		case radix10:
			// Decimal output never gets a prefix, whatever displayPrefix says.
			inputText = parsedNum.toString();
			break;
		// Any other radix returns the input text after the sign was stripped, unparsed and
		// unclamped.
		default:
			break;
		}
		inputText = (isMinus ? "-" : "") + inputText; //$NON-NLS-1$//$NON-NLS-2$
		return inputText;
	}
}
