/*
 * Shared base for built value maps. It holds the expression, the resolved bit fields and the
 * fractional-bit count, and supplies sorting of UI values. getSortedUiValues copies getUiValues,
 * then tries rational, integer and decimal ordering in turn, and falls back to alphabetical order
 * only when each numeric parse fails on some entry. getCalculus returns null unless a subclass
 * overrides it.
 */
package com.ralvelor.swtools.clocks.data.valueMaps;

import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.ICalculus;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public abstract class AValueMapInternal implements IValueMap {

	@NonNull
	protected Expression expression;
	@NonNull
	protected BitFieldElement @NonNull [] bitFields;

	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(AValueMapInternal.class);
	protected int fractionalBits;

	public AValueMapInternal(
			@NonNull Expression expression,
			@NonNull BitFieldElement @NonNull [] bitFields,
			int fractionalBits) {
		this.expression = expression;
		this.bitFields = bitFields;
		this.fractionalBits = fractionalBits;
	}

	@Override
	public @NonNull Expression getExpression() {
		return this.expression;
	}

	@Override
	public @NonNull BitFieldElement @NonNull [] getBitFields() {
		return this.bitFields;
	}


	@Override
	public int getFractionalBits() {
		return fractionalBits;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// Helper Methods
	// /////////////////////////////////////////////////////////////////////////////////////////

	static boolean sortRationalList(@NonNull List<@NonNull String> input) {
		try {
			// Every comparison parses both strings into BigRational; an unparseable entry throws
			// IllegalArgumentException, which is turned into false.
			Collections.sort(input, (o1, o2) -> new BigRational(o1).compareTo(new BigRational(o2)));
			return true;
		} catch( IllegalArgumentException e ) {
			return false;
		}

	}

	static boolean sortIntegerList(@NonNull List<@NonNull String> input) {
		try {
			// Integer.parseInt rejects fractions and values outside int range, so such lists
			// return false here.
			Collections.sort(input, (o1, o2) -> Integer.compare(Integer.parseInt(o1), Integer.parseInt(o2)));
			return true;
		} catch( NumberFormatException e ) {
			return false;
		}
	}

	static boolean sortDecimalList(@NonNull List<@NonNull String> input) {
		try {
			// BigDecimal accepts plain and exponent forms such as "1.5" or "1E3".
			Collections.sort(input, (o1, o2) -> new BigDecimal(o1).compareTo(new BigDecimal(o2)));
			return true;
		} catch( NumberFormatException e ) {
			return false;
		}
	}

	static void sortStringList(@NonNull List<@NonNull String> input) {
		Collections.sort(input);
	}

	// Expression helper method
	protected @NonNull String createFractionalUiValue(@NonNull String uiValue) {
		// Same scaling as the builder's helper: "5" with 1 fractional bit becomes 5/2 = "2.5".
		BigDecimal defaultDecimal = new BigDecimal(uiValue);
		BigDecimal fractionDecimal = new BigDecimal(BigInteger.ONE.shiftLeft(fractionalBits));
		return UtilsText.safeString(defaultDecimal.divide(fractionDecimal).toPlainString());
	}

	@Override
	public List<@NonNull String> getSortedUiValues() {
		ArrayList<@NonNull String> uiValuesList = new ArrayList<>(getUiValues());

		// Short-circuit order matters: a list that parses as rationals is sorted by value and
		// never tried as integers or decimals.
		if (sortRationalList(uiValuesList) || sortIntegerList(uiValuesList) || sortDecimalList(uiValuesList)) {
			return uiValuesList;
		}

		// String - just sort alphabetically
		sortStringList(uiValuesList);
		return uiValuesList;
	}

	@Override
	public @Nullable ICalculus getCalculus() {
		return null;
	}
}
