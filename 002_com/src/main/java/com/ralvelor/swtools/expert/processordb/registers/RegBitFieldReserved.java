/*
 * Builds unnamed reserved bit fields from XML, reading only offset, width, reset value, reset mask
 * and an optional description, and checking the reset attributes the same way named fields do.
 * Access is fixed to RU, there are no enumerated values and no ROM value. When the description is
 * absent, a default naming the covered bit range is produced; results pass through a static cache.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.w3c.dom.Element;

class RegBitFieldReserved extends RegBitFieldBase {
	
	@NonNull private static GenericCache<@Nullable RegBitFieldReserved> reservedBitFiledsCache
			= new GenericCache<>();

	public static @NonNull RegBitFieldReserved load(
			@NonNull Element bitFieldElem) throws DatabaseLoadingException {
		final short fieldOffset = DatabaseXmlLoader.getAttribute_Short(
				bitFieldElem, "offset");
		final short fieldWidth = DatabaseXmlLoader.getAttribute_Short(
				bitFieldElem, "width");
		final BigInteger maxValue = BigInteger.ONE.shiftLeft(fieldWidth).subtract(BigInteger.ONE);
		assert maxValue != null;
		
		final BigInteger fldResetValue = RegistersFactory.getAttribute_BinaryHexBigInt(bitFieldElem, "reset_value");
		if (fldResetValue.compareTo(maxValue) > 0) {
			DatabaseXmlLoader.throwInvalidFormatException(
					Messages.get().REGDB_ERR_RESET_VALUE_OUT_OF_RANGE, bitFieldElem);
		}
		
		final BigInteger fldResetMask = getAttributeResetMask(bitFieldElem, maxValue, fldResetValue);

		final String fieldDescr = DatabaseXmlLoader.getAttribute_IfExist(
				bitFieldElem, "description");
		final RegBitFieldReserved result = new RegBitFieldReserved(
				fieldOffset, fieldWidth, fldResetMask, fldResetValue, fieldDescr);
		
		return reservedBitFiledsCache.nonNullCache(result);
	}

	@NonNull static final Map<String, String> NO_ALIAS_MAP = Collections.<String, String> emptyMap();

	RegBitFieldReserved(short offset, short width,
			@NonNull BigInteger resetMask, @NonNull BigInteger resetValue,
			@Nullable String description) {
		// An empty name is accepted because allowEmptyName returns true.
		super("", NO_ALIAS_MAP, offset, width, 
				resetMask, resetValue, description);
	}

	@Override
	boolean allowEmptyName() {
		return true;
	}

	@Override
	public BitFieldAccess getAccess() {
		return BitFieldAccess.RU;
	}

	@Override
	public Collection<IRegBitFieldValueAPI> getValuesCollection() {
		return CollectionsUtils.emptyUnmodifiableList();
	}

	@Override
	@Deprecated
	String getNonNullDescription(String newDescription) {
		// Runs from the base constructor after offset and width are set. Width 1 formats only the
		// offset; otherwise the end bit is offset + width - 1, so offset 8 and width 4 format 11
		// and 8.
		if (newDescription != null) {
			return newDescription;
		}
		final String suffix;
		if (1 == width) {
			suffix = " " + MessageFormat.format(
					Messages.get().RegBitFieldReserved_BitLengthOneBit, 
					offset);
		} else {
			Integer endBit = offset + width - 1;
			suffix = " " + MessageFormat.format(
					Messages.get().RegBitFieldReserved_BitLengthMoreBits,
					endBit, offset);
		}
		return Messages.get().REGDB_TOOLTIP_DEFAULT_RESERVED + suffix;
	}

	@Override
	public final boolean isReserved() {
		return true;
	}

	public Number getRomModifiedValue() {
		return null;
	}
	
	@Nullable
	public BigInteger getRomModifiedValueAsBigInteger() {
		return null;
	}
}
