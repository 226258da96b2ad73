/*
 * Loads and holds one register bit field: offset, width, access mode, reset value and mask,
 * optional ROM value, named values and description. load derives the largest allowed value from
 * the width, checks the reset value, ROM value and every named value against it, and then builds
 * either a plain field or a RegBitFieldArray. Each result is passed through a static cache of its
 * kind. The ROM value is set after construction, so the constructor's default stays in place for
 * arrays.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * DB model that represent loaded data for register bit fields
 * It is immutable & thread safe.
 */
class RegBitField extends RegBitFieldBase {

	/**
	 * Static caches shared by all loads; arrays use their own cache, separate from plain bit
	 * fields.
	 */
	@NonNull
	static GenericCache<@Nullable RegBitField> bitFieldCache = new GenericCache<>();

	@NonNull
	static GenericCache<@Nullable RegBitFieldArray> bitFieldArrayCache = new GenericCache<>();

	@NonNull
	protected final RegBitFieldBase.BitFieldAccess access;

	/**
	 * Unmodifiable view set in the constructor; it is either the shared empty list or the values
	 * checked in loadBitFieldValues.
	 */
	@NonNull
	final Collection<IRegBitFieldValueAPI> values;

	/**
	 * Loads the bit_field_value children, with every value bounded by maxValue through
	 * RegBitFieldValueFactory.load. A repeated numeric value or repeated name is reported against
	 * the bit field element rather than the value element.
	 */
	static @NonNull Collection<IRegBitFieldValueAPI> loadBitFieldValues(@NonNull Element element, @NonNull BigInteger maxValue)
			throws DatabaseLoadingException
	{

		final List<Element> valuesElemList = DatabaseXmlLoader.getChildElements(element, "bit_field_value", true);

		// With no value children, the shared empty unmodifiable list is returned instead of a new
		// collection.
		if (valuesElemList.isEmpty()) {
			return CollectionsUtils.emptyUnmodifiableList();
		} else {
			Collection<IRegBitFieldValueAPI> result = new ArrayList<>();
			// check uniqueness for value and name
			Set<Long> uniqueValues = new HashSet<>();
			Set<String> uniqueNames = new HashSet<>();

			for (final Element valueElem : valuesElemList) {
				assert valueElem != null;

				final IRegBitFieldValueAPI value = RegBitFieldValueFactory.load(valueElem, maxValue);
				// Set.add returns false on a repeat, so two entries both with value 3 raise the
				// duplicated-value error even if their names differ.
				if (!uniqueValues.add(value.getValue())) {
					DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_DUPLICATED_BITFIELD_VALUE + String.valueOf(value.getValue()), element);
				}

				if (!uniqueNames.add(value.getName())) {
					DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_DUPLICATED_BITFIELD_NAME + value.getName().toString(), element);
				}

				result.add(value);
			}
			return result;
		}
	}

	public static @NonNull RegBitField load(@NonNull Element bitFieldElem, boolean loadArray) throws DatabaseLoadingException
	{
		final String fieldName = StringPool.intern(DatabaseXmlLoader.getAttribute_IdWithUnderscore_MustExist(bitFieldElem, "name"));

		final Map<String, String> aliases = RegistersFactory.loadAliases(bitFieldElem);

		// load offset and width and control the access mode
		final short fieldOffset = DatabaseXmlLoader.getAttribute_Short(bitFieldElem, "offset");
		final short fieldWidth = DatabaseXmlLoader.getAttribute_Short(bitFieldElem, "width");
		// An unknown access id gives null; if the error call returns, RW is used so the field
		// still gets a non-null access.
		BitFieldAccess fieldAccess = getBitFieldAccessById(StringPool.intern(DatabaseXmlLoader.getAttribute_MustExistNonEmpty(bitFieldElem, "access")));
		if (fieldAccess == null) {
			DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_INVALID_ACCESS_VALUE, bitFieldElem);
			fieldAccess = BitFieldAccess.RW;
		}

		// create maximum value for bitfield
		final BigInteger maxValue = BigInteger.ONE.shiftLeft(fieldWidth).subtract(BigInteger.ONE);
		assert maxValue != null;

		// reset value and mask
		final BigInteger fldResetValue = RegistersFactory.getAttribute_BinaryHexBigInt(bitFieldElem, "reset_value");
		// With width 4, a reset_value of 16 compares greater than 15 and is reported as out of
		// range, while 15 is accepted.
		if (fldResetValue.compareTo(maxValue) > 0) {
			DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_RESET_VALUE_OUT_OF_RANGE, bitFieldElem);
		}

		final BigInteger fldResetMask = RegBitFieldBase.getAttribute_ResetMask(bitFieldElem, maxValue, fldResetValue);

		// rom code value, if present
		final BigInteger fldRomCodeValue = RegistersFactory.getAttribute_BinaryHexBigInt_IfExist(bitFieldElem, "rom_value");
		// rom_value is optional; only a present value is range-checked against the same maximum.
		if (fldRomCodeValue != null && fldRomCodeValue.compareTo(maxValue) > 0) {
			DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_ROM_VALUE_OUT_OF_RANGE, bitFieldElem);
		}

		final Collection<IRegBitFieldValueAPI> fldValues = loadBitFieldValues(bitFieldElem, maxValue);

		final String fieldDescr = DatabaseXmlLoader.getAttribute_MustExist(bitFieldElem, "description");

		// Arrays must declare item_width 1 and may carry at most two named values; both checks run
		// before the RegBitFieldArray is built.
		if (loadArray) {
			if (DatabaseXmlLoader.getAttribute_Short(bitFieldElem, "item_width") != 1) {
				DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_INVALID_ITEM_WIDTH_VALUE, bitFieldElem);
			}
			if (fldValues.size() > 2) {
				DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_MAX_TWO_BITFIELD_VALUES_IN_ARRAY, bitFieldElem);
			}
			final RegBitFieldArray result = new RegBitFieldArray( //
					fieldName, //
					aliases, //
					fieldOffset, //
					fieldWidth, //
					fieldAccess, //
					fldResetMask, //
					fldResetValue, //
					fldValues, //
					fieldDescr);
			return bitFieldArrayCache.nonNullCache(result);
		} else {
			final RegBitField result = new RegBitField( //
					fieldName, //
					aliases, //
					fieldOffset, //
					fieldWidth, //
					fieldAccess, //
					fldResetMask, //
					fldResetValue, //
					fldValues, //
					fieldDescr);
			// Only plain fields receive the ROM value read from the XML, which may be null when
			// absent.
			result.setRomModifiedValue(fldRomCodeValue);

			return bitFieldCache.nonNullCache(result);
		}
	}

	// --------------------------------------------------------------------------------
	// Constructor methods
	// --------------------------------------------------------------------------------

	RegBitField( //
			@NonNull String name, //
			@NonNull Map<String, String> aliases, //
			short offset, //
			short width, //
			@NonNull BitFieldAccess access, //
			@NonNull BigInteger resetMask, //
			@NonNull BigInteger resetValue, //
			@NonNull Collection<IRegBitFieldValueAPI> values, //
			@NonNull String description)
	{
		// The access mode and values are kept here rather than in the base class; the ROM value is
		// then defaulted below.
		super( //
				name, //
				aliases, //
				offset, //
				width, //
				resetMask, //
				resetValue, //
				description);
		this.access = access;
		this.values = CollectionsUtils.unmodifiableCollection(values);

		// By default we set 'romModifiedValue' to zero.
		// For regular bit fields, 'load()' assigns the value read from the xml afterwards
		romModifiedValue = BigInteger.ZERO;
	}

	// --------------------------------------------------------------------------------
	// Database access methods
	// --------------------------------------------------------------------------------

	@Override
	public RegBitFieldBase.BitFieldAccess getAccess()
	{
		return access;
	}

	@Override
	public Collection<IRegBitFieldValueAPI> getValuesCollection()
	{
		return values;
	}

	@Override
	String getNonNullDescription(String newDescription)
	{
		assert newDescription != null;
		return UtilsText.safeString(newDescription);
	}

	@Override
	public final boolean isReserved()
	{
		return false;
	}

	/**
	 * The null initializer runs before the constructor body, so the constructor's ZERO replaces
	 * it; only setRomModifiedValue from load can bring it back to null.
	 */
	@Nullable
	protected BigInteger romModifiedValue = null;

	@Override
	public Number getRomModifiedValue()
	{
		return romModifiedValue;
	}

	/**
	 * Retrieve getRomModifiedValue as BigInteger or null.
	 */
	public BigInteger getRomModifiedValueAsBigInteger()
	{
		return romModifiedValue;
	}

	/**
	 * Assign Pre-Computed RomModifiedValue
	 */
	private void setRomModifiedValue(BigInteger value)
	{
		this.romModifiedValue = value;
	}

	public boolean isRomModified()
	{
		// Any non-null value counts, including the ZERO default, so an array field reports true
		// while a plain field without rom_value reports false.
		if (romModifiedValue != null) {
			return true;
		} else {
			return false;
		}
	}

}
