/*
 * Turns XML bit field elements of the processor register database into bit field objects, checking
 * them and passing each through a static cache. loadSingle and loadArray both go to load. load
 * reads the attributes in a fixed order and checks the reset, ROM and enumerated values against
 * the largest value the field width allows. It then builds a plain field or an array field, sets
 * the optional ROM value, and returns what the cache gives back. equals and hashCode compare
 * access, ROM value and the set of values on top of the base class comparison, so the caches can
 * match equal definitions.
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
import java.util.Objects;
import java.util.Set;

import org.w3c.dom.Element;

class RegBitField extends RegBitFieldBase {

	/**
	 * Static state shared by every load call, with one cache for plain fields and one for array
	 * fields.
	 */
	@NonNull static GenericCache<@Nullable RegBitField> bitFieldCache = new GenericCache<>();
	@NonNull static GenericCache<@Nullable RegBitFieldArray> bitFieldArrayCache = new GenericCache<>();
	
	/**
	 * Stays null when the element has no rom_value attribute. load sets it after construction but
	 * before caching, because equals and hashCode read it.
	 */
	@Nullable protected BigInteger romModifiedValue = null;
	
	@NonNull protected final BitFieldAccess access;
	
	@NonNull final Collection<IRegBitFieldValueAPI> values;

	RegBitField(@NonNull String name,
			@NonNull Map<String, String> aliases, short offset, short width,
			@NonNull BitFieldAccess access, @NonNull BigInteger resetMask,
			@NonNull BigInteger resetValue,
			@NonNull Collection<IRegBitFieldValueAPI> values,
			@NonNull String description) {
		super(name, aliases, offset, width, resetMask, resetValue, description);
		this.access = access;
		this.values = CollectionsUtils.unmodifiableCollection(values);
		romModifiedValue = null;
	}
	
	/**
	 * Reads every bit_field_value child and has the factory check each one against maxValue,
	 * keeping the document order. Numeric values must be unique except for mask entries, and names
	 * must be unique for every entry. No children gives an empty list.
	 */
	static @NonNull Collection<IRegBitFieldValueAPI> loadBitFieldValues(
			@NonNull Element element, @NonNull BigInteger maxValue) throws DatabaseLoadingException {
		List<Element> valuesElemList = DatabaseXmlLoader.getChildElements(
				element, "bit_field_value", true);
		if (valuesElemList.isEmpty()) {
			return CollectionsUtils.emptyUnmodifiableList();
		} else {
			Collection<IRegBitFieldValueAPI> result = new ArrayList<>();
			Set<Long> uniqueValues = new HashSet<>();
			Set<String> uniqueNames = new HashSet<>();
			for (Element valueElem : valuesElemList) {
				assert valueElem != null;
				final IRegBitFieldValueAPI value = RegBitFieldValueFactory.load(valueElem, maxValue);
				// Mask entries skip the numeric duplicate check, so two masks may share a value,
				// but they still go through the name check below.
				if (!(value instanceof RegBitFieldValueMask)) {
					if (!uniqueValues.add(value.getValue())) {
						DatabaseXmlLoader.throwInvalidFormatException(
								Messages.get().REGDB_ERR_DUPLICATED_BITFIELD_VALUE + value.getValue(), 
								element);
					}
				}
				if (!uniqueNames.add(value.getName())) {
					DatabaseXmlLoader.throwInvalidFormatException(
							Messages.get().REGDB_ERR_DUPLICATED_BITFIELD_NAME + value.getName(), 
							element);
				}
				result.add(value);
			}
			return result;
		}
	}

	private static @NonNull RegBitField load(
			@NonNull Element bitFieldElem, boolean loadArray) throws DatabaseLoadingException {
		
		final String fieldName = StringPool.intern(
				DatabaseXmlLoader.getAttribute_Id_placeholder_MustExist(bitFieldElem, "name"));
		
		final Map<String, String> aliases = RegistersFactory.loadAliases(bitFieldElem);
		
		final short fieldOffset = DatabaseXmlLoader.getAttribute_Short(
				bitFieldElem, "offset");
		
		final short fieldWidth = DatabaseXmlLoader.getAttribute_Short(
				bitFieldElem, "width");
		
		BitFieldAccess fieldAccess;
		{
			final String accessId = StringPool.intern(
					DatabaseXmlLoader.getAttribute_MustExistNonEmpty(bitFieldElem,
							"access"));
			// An unknown access id gives null here. The RW fallback below only keeps fieldAccess
			// non-null for the rest of the code.
			fieldAccess = getBitFieldAccessById(accessId);
			if (fieldAccess == null) {
				DatabaseXmlLoader.throwInvalidFormatException(
						Messages.get().REGDB_ERR_INVALID_ACCESS_VALUE, bitFieldElem);
				fieldAccess = BitFieldAccess.RW; // to prevent null value rest of the code 
			}
		}
		
		// All ones across the field width: width 4 gives 1 shifted left 4 = 16, minus 1 = 15, and
		// width 0 gives 0.
		final BigInteger maxValue = BigInteger.ONE.shiftLeft(fieldWidth).subtract(BigInteger.ONE);
		assert maxValue != null;
		
		final BigInteger fldResetValue = RegistersFactory.getAttribute_BinaryHexBigInt(bitFieldElem, "reset_value");
		// With width 4 a reset value of 16 is above 15 and is rejected, while 15 is accepted.
		if (fldResetValue.compareTo(maxValue) > 0) {
			DatabaseXmlLoader.throwInvalidFormatException(
					Messages.get().REGDB_ERR_RESET_VALUE_OUT_OF_RANGE, bitFieldElem);
		}
		
		// Runs after the reset value is read and checked, because the mask is derived with that
		// value as input.
		final BigInteger fldResetMask = getAttributeResetMask(bitFieldElem, maxValue, fldResetValue);
		
		// Optional attribute: null here leaves the field not ROM modified.
		final BigInteger fldRomCodeValue = RegistersFactory.getAttribute_BinaryHexBigInt_IfExist(bitFieldElem, "rom_value");
		if (fldRomCodeValue != null &&
				fldRomCodeValue.compareTo(maxValue) > 0) {
			DatabaseXmlLoader.throwInvalidFormatException(
					Messages.get().REGDB_ERR_ROM_VALUE_OUT_OF_RANGE, bitFieldElem);
		}
		
		final Collection<IRegBitFieldValueAPI> fldValues = loadBitFieldValues(
				bitFieldElem, maxValue);
		
		final String fieldDescr = DatabaseXmlLoader.getAttribute_MustExist(
				bitFieldElem, "description");
		
		// Each array item must be one bit wide, so at most two enumerated values fit it.
		if (loadArray) {
			if (DatabaseXmlLoader.getAttribute_Short(bitFieldElem, "item_width") != 1) {
				DatabaseXmlLoader.throwInvalidFormatException(
						Messages.get().REGDB_ERR_INVALID_ITEM_WIDTH_VALUE, 
						bitFieldElem);
			}
			
			if (fldValues.size() > 2) {
				DatabaseXmlLoader.throwInvalidFormatException(
						Messages.get().REGDB_ERR_MAX_TWO_BITFIELD_VALUES_IN_ARRAY, 
						bitFieldElem);
			}

			RegBitFieldArray result = new RegBitFieldArray(fieldName, aliases, fieldOffset, fieldWidth, fieldAccess, 
					fldResetMask, fldResetValue, fldValues, fieldDescr);
			// The upcast lets the call reach the private setter declared in this class, since
			// private members are not visible through the subclass type.
			final RegBitField resultAsBitField = result;
			resultAsBitField.setRomModifiedValue(fldRomCodeValue);
			// The ROM value is set before caching because it takes part in equals and hashCode.
			return bitFieldArrayCache.nonNullCache(result);
		} else {
			// Built through the same path as the array case but without its item width and value
			// count checks.
			RegBitField result = new RegBitField(fieldName, aliases, fieldOffset, fieldWidth, fieldAccess, 
					fldResetMask, fldResetValue, fldValues, fieldDescr);
			result.setRomModifiedValue(fldRomCodeValue);
			return bitFieldCache.nonNullCache(result);
		}
	}

	public static @NonNull RegBitField loadSingle(
			@NonNull Element bitFieldElem) throws DatabaseLoadingException {
		return load(bitFieldElem, false);
	}

	public static @NonNull RegBitField loadArray(
			@NonNull Element bitFieldElem) throws DatabaseLoadingException {
		return load(bitFieldElem, true);
	}

	@Override
	public BitFieldAccess getAccess() {
		return access;
	}

	@Override
	public Collection<IRegBitFieldValueAPI> getValuesCollection() {
		return values;
	}
	
	@Override
	final String getNonNullDescription(String newDescription) {
		// Callers must pass a non-null description, and the assert checks this only when
		// assertions are enabled.
		assert newDescription != null;
		return UtilsText.safeString(newDescription);
	}

	@Override
	public final boolean isReserved() {
		return false;
	}
	
	// ----> romModifiedValue
	@Nullable
	public Number getRomModifiedValue() {
		return this.romModifiedValue;
	}
	
	@Nullable
	public BigInteger getRomModifiedValueAsBigInteger() {
		return this.romModifiedValue;
	}
	
	private void setRomModifiedValue(BigInteger value) {
		this.romModifiedValue = value;
	}
	// <---- romModifiedValue

	public boolean isRomModified() {
		// True exactly when a rom_value attribute was loaded.
		if (this.romModifiedValue != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// The values are copied into a HashSet so that their order does not change the hash, which
		// matches the order-free comparison in equals.
		result = prime * result + Objects.hash(access, romModifiedValue, new HashSet<>(values));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// The exact class check means a plain field never equals an array field built from the
		// same data.
		if (obj == null || getClass() != obj.getClass())
			return false;
		RegBitField other = (RegBitField) obj;
		if (access != other.access || !Objects.equals(romModifiedValue, other.romModifiedValue)
				|| !Objects.equals(new HashSet<>(values), new HashSet<>(other.values)))
			return false;
		return true;
	}

}
