package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Factory loading {@link IRegBitFieldValueAPI} implementations from XML elements.
 */
public class RegBitFieldValueFactory {

	/**
	 * 2^63 - 1 equals Long.MAX_VALUE, so every accepted value fits a non-negative long.
	 */
	protected static final @NonNull BigInteger MAX_VALUE_BIG_INT =
		BigInteger.ONE.shiftLeft(63).subtract(BigInteger.ONE);

	/**
	 * Name of the 'name' attribute.
	 */
	@NonNull
	static final String NAME_ATTR = "name";

	static final @NonNull String VALUE_ATTR = "value";

	@NonNull
	private static GenericCache<@Nullable IRegBitFieldValueAPI> bitFieldValueCache =
		new GenericCache<>();

	/**
	 * Load a simple {@link IRegBitFieldValueAPI} implementation that associates only with one value,
	 * one value range or one masked value.
	 *
	 * @param elem XML value element
	 * @param name XML value name ('name' attribute)
	 * @param aliases XML value aliases
	 * @param valDescr XML value description ('description' attribute)
	 * @param valueStr XML value string, the whole 'value' attribute or a single item of a value list
	 * @param maxValue maximum possible value (this MUST be the bit-field width specific maximum value)
	 */
	private static @NonNull IRegBitFieldValueAPI createSimpleBitFieldValue
		(@NonNull Element elem, @NonNull String name, @NonNull Map<String, String> aliases,
		 @NonNull String valDescr, @NonNull String valueStr,
		 @NonNull BigInteger maxValue
		)
		throws DatabaseLoadingException
	{
		// A '-' at index 0 does not start a range, so "-5" is parsed as a regular value and then
		// rejected as negative. Example: "2-5" gives low 2, high 5.
		final int rangeSeparator = valueStr.indexOf('-');
		if (rangeSeparator > 0) {
			/* a value range: {@link RegBitFieldValueRange} */

			final BigInteger lowLimit =
				RegistersFactory.convertStringToBigInt(valueStr.substring(0, rangeSeparator), elem, VALUE_ATTR);
			final BigInteger highLimit =
				RegistersFactory.convertStringToBigInt(valueStr.substring(1 + rangeSeparator), elem, VALUE_ATTR);
			// Only the high limit is clamped to the long range. The low limit must still not
			// exceed maxValue.
			final BigInteger limitedHighLimit =
				(highLimit.compareTo(MAX_VALUE_BIG_INT) > 0) ? MAX_VALUE_BIG_INT : highLimit;
			// The comparison is strict, so a range such as "3-3" is rejected.
			if ((lowLimit.compareTo(limitedHighLimit) >= 0) ||        // lowLimit >= highLimit
				(limitedHighLimit.compareTo(BigInteger.ZERO) < 0) ||  // highLimit < 0
				(lowLimit.compareTo(maxValue) > 0) ||                 // lowLimit > maxValue
				lowLimit.longValue() < 0
			) {
				DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_BITFIELDVALUE_OUT_OF_RANGE, elem);
			}
			return new RegBitFieldValueRange(name, aliases, lowLimit.longValue(), limitedHighLimit.longValue(), valDescr);
		}
		// Only binary literals may carry '?' bits. Example: "0b1?0?" gives value 0b1000 = 8 and
		// mask 0b1010 = 10. The 0-to-1 pass turns the prefix into "1b", which is why "1b" is
		// turned back into "0b".
		final boolean containsUndefBits = valueStr.startsWith("0b") && (valueStr.indexOf('?') > 0);
		if (containsUndefBits) {
			/* this is a masked value: {@link RegBitFieldValueMask} */

			// replace undefined '?' bit with zero
			final BigInteger value =
				RegistersFactory.convertStringToBigInt(UtilsText.safeString(valueStr.replace('?', '0')), elem, VALUE_ATTR);

			// replace all zero bits with ones, and undefined '?' bits with zeros:
			// creates the proper mask value
			final BigInteger mask =
				RegistersFactory.convertStringToBigInt(UtilsText.safeString(valueStr.replace('0', '1').replace('?', '0').replace("1b", "0b")), elem, NAME_ATTR);
			// maxValue is fixed by the bit-field width
			if ((value.compareTo(BigInteger.ZERO) < 0) ||    // value < 0
				(value.compareTo(maxValue) > 0) ||    // value > maxValue
				(mask.compareTo(maxValue) > 0) ||     // mask > maxValue
				(value.longValue() < 0) ||
				(mask.longValue() < 0)
			) {
				DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_BITFIELDVALUE_OUT_OF_RANGE, elem);
			}
			// The '?' bits were read as 0, so the value already lies inside the mask, as the
			// constructor asserts.
			return new RegBitFieldValueMask(name, aliases, value.longValue(), mask.longValue(), valDescr);
		}

		// this is a regular value: {@link RegBitFieldValue}
		final BigInteger value =
			RegistersFactory.convertStringToBigInt(valueStr, elem, VALUE_ATTR);

		// maxValue is fixed by the bit-field width
		if ((value.compareTo(BigInteger.ZERO) < 0) ||    // value < 0
			(value.compareTo(maxValue) > 0) ||    // value > maxValue
			value.longValue() < 0)
		{
			DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_BITFIELDVALUE_OUT_OF_RANGE, elem);
		}
		return new RegBitFieldValue(name, aliases, value.longValue(), valDescr);
	}

	/**
	 * Load an {@link IRegBitFieldValueAPI} implementation from the given XML DOM {@code valueElem},
	 * specified for a bit-field with the given {@code maxValue}.<br>
	 * An {@link IRegBitFieldValueAPI} might be returned as a {@link RegBitFieldValueList} instance
	 * depending on the {@code value} attribute value; the returned value is taken from a cache.<br>
	 * <strong>Note</strong>: load is applied ONLY to the passed {@code valueElem}; no objects
	 * encapsulated by {@code valueElem} are subject of loading process.
	 *
	 * @param valueElem XML value element
	 * @param maxValue maximum possible value (this MUST be the bit-field width specific maximum value)
	 *
	 * @throws DatabaseLoadingException in data validation errors.
	 */
	public static @NonNull IRegBitFieldValueAPI load
		(@NonNull Element valueElem, @NonNull BigInteger maxValue)
		throws DatabaseLoadingException
	{
		// values are stored as long, so limit the maximum value
		if (maxValue.compareTo(MAX_VALUE_BIG_INT) > 0) {
			// Reassigning the parameter makes every check below use the clamped limit.
			maxValue = MAX_VALUE_BIG_INT;
		}

		final String valName = StringPool.intern(
			DatabaseXmlLoader.getAttribute_IdWithUnderscore_MustExist(valueElem, NAME_ATTR));

		final Map<String, String> aliases = RegistersFactory.loadAliases(valueElem);

		// description must exist but it may be empty
		final String valDescr = StringPool.intern(
			DatabaseXmlLoader.getAttribute_MustExist(valueElem, "description"));
		// An empty description is accepted and only logged as a warning.
		if (valDescr.isEmpty()) {
			// log this as a warning
			DatabaseXmlLoader.logWarning(UtilsText.safeString(Messages.get().REGDB_WARN_EMPTY_DESCRIPTION), valueElem);
		}

		final String valueStr = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(valueElem, VALUE_ATTR);

		// try to detect any value list separator
		final int listSeparator = valueStr.indexOf(' ');

		final IRegBitFieldValueAPI result;
		// Index 0 is excluded, so a leading space does not make a list. Example: "1 3 5-7" gives
		// three items, each taking the element's name, aliases and description.
		if (listSeparator > 0) {
			// create an RegBitFieldValueList
			final List<@NonNull IRegBitFieldValueAPI> list = new ArrayList<>();
			for (final String singleValStr : valueStr.split(" ")) {
				final IRegBitFieldValueAPI singleVal =
					createSimpleBitFieldValue(valueElem, valName, aliases, valDescr, singleValStr, maxValue);
				// Each item is cached on its own, and the list itself is cached again below.
				list.add((IRegBitFieldValueAPI) bitFieldValueCache.nonNullCache(singleVal));
			}
			result = new RegBitFieldValueList(valName, aliases, valDescr, list);
		}
		else {
			result = createSimpleBitFieldValue(valueElem, valName, aliases, valDescr, valueStr, maxValue);
		}
		return (IRegBitFieldValueAPI) bitFieldValueCache.nonNullCache(result);
	}
}
