/*
 * Builds bit-field value objects from an XML element's name, aliases, description and value
 * attributes. load clamps the allowed maximum to the largest long and reads the attributes. A
 * space-separated value becomes a list of simple values; any other value becomes one simple value.
 * createSimpleBitFieldValue chooses a range, masked or plain value from the shape of the text, and
 * rejects numbers that are negative, above the maximum or beyond long. Every object produced,
 * including each list member, goes through one static cache, and the object the cache returns is
 * what callers get.
 */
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

public final class RegBitFieldValueFactory {
	
	private RegBitFieldValueFactory() {
	}
	
	@NonNull
	final static BigInteger MAX_VALUE_BIG_INT = BigInteger.ONE.shiftLeft(63).subtract(BigInteger.ONE);
	@NonNull
	final static String NAME_ATTR = "name";
	@NonNull
	final static String VALUE_ATTR = "value";
	
	@NonNull
	private static GenericCache<@Nullable IRegBitFieldValueAPI> bitFieldValueCache = new GenericCache<IRegBitFieldValueAPI>();
	
	/**
	 * Picks the kind of value from valueStr: a '-' after the first character makes a range, a "0b"
	 * string containing '?' makes a masked value, and anything else is one number. Out-of-range
	 * input is reported through throwInvalidFormatException instead of returning.
	 */
	private static @NonNull IRegBitFieldValueAPI createSimpleBitFieldValue(@NonNull Element elem, @NonNull String name, @NonNull Map<String, String> aliases, 
			@NonNull String valDescr, @NonNull String valueStr, @NonNull BigInteger maxValue) throws DatabaseLoadingException{
		int rangeSeparator = valueStr.indexOf('-');
		// The test is > 0, so a '-' in the first position does not split. For example "2-5" splits
		// into the limits 2 and 5.
		if(rangeSeparator > 0) {
			BigInteger lowLimit = RegistersFactory.convertStringToBigInt(valueStr.substring(0, rangeSeparator), elem, VALUE_ATTR);
			BigInteger highLimit = RegistersFactory.convertStringToBigInt(valueStr.substring(rangeSeparator + 1), elem, VALUE_ATTR);
			
			if(highLimit.compareTo(MAX_VALUE_BIG_INT) > 0){
				// cut down the value, because of the limitation in
				// Java for 'long' type
				highLimit = MAX_VALUE_BIG_INT;
			}
			
			// Low must be strictly below high, so a one-value range such as "5-5" is rejected, as
			// is a negative high limit or a low limit above maxValue.
			if(lowLimit.compareTo(highLimit) >= 0 || highLimit.compareTo(BigInteger.ZERO) < 0 || 
					lowLimit.compareTo(maxValue) > 0 || lowLimit.longValue() < 0 /* overflow of the long type */){
				DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_BITFIELDVALUE_OUT_OF_RANGE, elem);
			}
			return new RegBitFieldValueRange(name, aliases, lowLimit.longValue(), highLimit.longValue(), valDescr);
		}
		
		// check if masked value
		boolean containsUndefBits = valueStr.startsWith("0b") && valueStr.indexOf('?') >= 0;
		if(containsUndefBits){
			
			BigInteger value = RegistersFactory.convertStringToBigInt(valueStr.replace('?', '0'), elem, VALUE_ATTR);
			// Traced for "0b1?0?": the value text becomes "0b1000" (8). For the mask, '0' becomes
			// '1' giving "1b1?1?", then '?' becomes '0' giving "1b1010", and the last replace
			// restores the prefix, giving "0b1010" (10). Defined bits are 1 in the mask.
			String maskStr = valueStr.replace('0', '1').replace('?', '0').replace("1b", "0b");
			BigInteger mask = RegistersFactory.convertStringToBigInt(maskStr, elem, NAME_ATTR);
			
			if(value.compareTo(BigInteger.ZERO) < 0 || value.compareTo(maxValue) > 0 || 
					mask.compareTo(maxValue) > 0 ||
					value.longValue() < 0 /* overflow of the long type */||
					mask.longValue() < 0 /* overflow of the long type */){
				DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_BITFIELDVALUE_OUT_OF_RANGE, elem);
			}
			return new RegBitFieldValueMask(name, aliases, (value).longValue(), (mask).longValue(), valDescr);
		}
		
		// Plain number, for example "0x3", which must lie between 0 and maxValue.
		BigInteger value = RegistersFactory.convertStringToBigInt(valueStr, elem, VALUE_ATTR);
		if(value.compareTo(BigInteger.ZERO) < 0 || value.compareTo(maxValue) > 0 || 
				value.longValue() < 0 /* overflow of the long type */){
			DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_BITFIELDVALUE_OUT_OF_RANGE, elem);
		}
		return new RegBitFieldValue(name, aliases, value.longValue(), valDescr);
	}
	
	/**
	 * Loads one value element. maxValue is the largest number the enclosing bit field can hold;
	 * values above it are rejected.
	 */
	public static @NonNull IRegBitFieldValueAPI load(@NonNull Element valueElem, @NonNull BigInteger maxValue) throws DatabaseLoadingException {
		// Clamping keeps later comparisons with maxValue inside the long range, so longValue()
		// stays exact.
		if(maxValue.compareTo(MAX_VALUE_BIG_INT) > 0){
			// cut down the value, because of the limitation in
			// Java for 'long' type
			maxValue = MAX_VALUE_BIG_INT;
		}
		String valName = StringPool.intern(DatabaseXmlLoader.getAttribute_Id_placeholder_MustExist(valueElem, NAME_ATTR));
		Map<String, String> aliases = RegistersFactory.loadAliases(valueElem);
		String valDescr = StringPool.intern(DatabaseXmlLoader.getAttribute_MustExist(valueElem, "description"));
		// The description attribute must exist, but an empty description only logs a warning.
		if(valDescr.isEmpty()){
			DatabaseXmlLoader.logWarning(UtilsText.safeString(Messages.get().REGDB_WARN_EMPTY_DESCRIPTION), valueElem);
		}
		String valueStr = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(valueElem, VALUE_ATTR);
		
		// check if list of values
		int listSeparator = valueStr.indexOf(' ');
		IRegBitFieldValueAPI result;
		// For example "1 3-5" becomes a list of the value 1 and the range 3..5. A space at index 0
		// does not produce a list.
		if(listSeparator > 0){
			List<@NonNull IRegBitFieldValueAPI> list = new ArrayList<IRegBitFieldValueAPI>();
			for(String singleValStr : UtilsText.splitBySpace(valueStr)){
				IRegBitFieldValueAPI singleVal = createSimpleBitFieldValue(valueElem, valName, aliases, valDescr, singleValStr, maxValue);
				// Each member is cached on its own, as well as the list that holds it.
				list.add(bitFieldValueCache.nonNullCache(singleVal));
			}
			result = new RegBitFieldValueList(valName, aliases, valDescr, list);
		}else
			result = createSimpleBitFieldValue(valueElem, valName, aliases, valDescr, valueStr, maxValue);
		
		return bitFieldValueCache.nonNullCache(result);
	}
}
