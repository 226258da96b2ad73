/*
 * Builds reserved bit fields from XML elements: fields with no name, no aliases, no named values
 * and the RU access kind. load reads the offset, width and reset attributes, checks the reset
 * value and reset mask against the largest value the width allows, and then passes the new field
 * through a shared cache. When the element has no description, a default text naming the covered
 * bit or bit span is built instead.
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
import java.util.Map;

import org.w3c.dom.Element;

/**
 * A {@link RegBitFieldBase} specialization representing reserved bit-field.
 *
 */
class RegBitFieldReserved extends RegBitFieldBase {

	/**
	 * Shared by every load call; load returns the object this cache gives back for each newly
	 * built field.
	 */
	@NonNull
	private static GenericCache<@Nullable RegBitFieldReserved> reservedBitFiledsCache =
		new GenericCache<>();

	/**
	 * Load a {@link RegBitFieldReserved} object from the given XML DOM {@code bitFieldElem}.<br>
	 * <strong>Note</strong>: load is applied ONLY to the passed {@code bitFieldElem};
	 * no objects encapsulated by {@code bitFieldElem} are subject of loading process.
	 *
	 * @throws DatabaseLoadingException in database format errors.
	 */
	public static @NonNull RegBitFieldReserved load
		(@NonNull Element bitFieldElem)
		throws DatabaseLoadingException
	{
		final short fieldOffset = DatabaseXmlLoader.getAttribute_Short(bitFieldElem, "offset");

		final short fieldWidth = DatabaseXmlLoader.getAttribute_Short(bitFieldElem, "width");

		// Largest value the field's bits can hold, 2^width - 1; a width of 4 gives 15.
		final BigInteger maxLegitimateValue =
			BigInteger.ONE.shiftLeft(fieldWidth).subtract(BigInteger.ONE);
		assert maxLegitimateValue != null;

		final BigInteger fldResetValue =
			RegistersFactory.getAttribute_BinaryHexBigInt(bitFieldElem, "reset_value");
		// A reset value wider than the field is rejected; for example, 0x12 (18) for a 4-bit field
		// whose maximum is 15.
		if (fldResetValue.compareTo(maxLegitimateValue) > 0) {
			DatabaseXmlLoader.throwInvalidFormatException
				(Messages.get().REGDB_ERR_RESET_VALUE_OUT_OF_RANGE, bitFieldElem);
		}

		// Read after the reset value because the mask check needs it: any reset-value bit outside
		// the mask is an error, and a missing reset_mask yields the full maximum.
		final BigInteger fldResetMask =
			RegBitFieldBase.getAttribute_ResetMask
				(bitFieldElem, maxLegitimateValue, fldResetValue);

		final String fieldDescr = DatabaseXmlLoader.getAttribute_IfExist(bitFieldElem, "description");

		final RegBitFieldReserved result =
			new RegBitFieldReserved(fieldOffset, fieldWidth, fldResetMask,
				fldResetValue, fieldDescr);
		return (RegBitFieldReserved) reservedBitFiledsCache.nonNullCache(result);
	}

	/**
	 * Reserved fields carry the empty name set in the constructor, so they report that an empty
	 * name is allowed.
	 */
	@Override
	boolean allowEmptyName() {
		return true;
	}

	@NonNull
	static final Map<String, String> NO_ALIAS_MAP = CollectionsUtils.emptyUnmodifiableMap();

	RegBitFieldReserved(short offset, short width,
		@NonNull BigInteger resetMask, @NonNull BigInteger resetValue,
		@Nullable String description)
	{
		super("", NO_ALIAS_MAP, offset, width, resetMask, resetValue, description);
	}

	@Override
	public final boolean isReserved() {
		return true;
	}

	@Override
	public BitFieldAccess getAccess() {
		// RU is one of the enum's read-only kinds, so isReadOnly is true for every reserved field.
		return BitFieldAccess.RU;
	}

	@Override
	public Collection<IRegBitFieldValueAPI> getValuesCollection() {
		// With no values, findValueByRegisterValue returns null for any register value on a
		// reserved field.
		return CollectionsUtils.emptyUnmodifiableList();
	}

	@Override
	public Number getRomModifiedValue() {
		return null;
	}

	public @Nullable BigInteger getRomModifiedValueAsBigInteger() {
		return null;
	}

	@Override
	@Deprecated
	String getNonNullDescription(String newDescription) {
		// Called from the base constructor after it has stored offset and width, so both are
		// already set here. A given description, even an empty one, is kept as is.
		if (newDescription != null) {
			return newDescription;
		}
		String suffix = null;
		if (1 == width) {
			suffix = new StringBuilder(" ").
				append(MessageFormat.format(Messages.get().RegBitFieldReserved_BitLengthOneBit, offset)).
				toString();
		}
		else {
			// Highest bit covered by the field: offset 4 and width 3 give bit 6, which is passed
			// to the message text together with the offset.
			final Integer endBit = offset + width - 1;
			suffix = new StringBuilder(" ").
				append(MessageFormat.format(Messages.get().RegBitFieldReserved_BitLengthMoreBits, endBit, offset)).
				toString();
		}
		return new StringBuilder(String.valueOf(Messages.get().REGDB_TOOLTIP_DEFAULT_RESERVED)).append(suffix).toString();
	}
}
