/*
 * Builds one register from a register element. load reads the name, description, offset and width,
 * then collects regular bit fields, bit field arrays and reserved bit fields. It sorts them by
 * offset and checks that they tile the register from bit 0 up to its width with no gap or overlap.
 * The finished register, with an unmodifiable bit-field list, goes through a shared cache before
 * it is returned. The query methods rely on the ascending order of that list, and equals and
 * hashCode compare the full content.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

class Register extends ObjectWithAlias implements IRegisterAPI {
	private static GenericCache<@Nullable Register> registerCache = new GenericCache<>();

	final int offset;

	final short width; // in bits

	@NonNull
	final String description;

	@NonNull
	final List<IRegBitFieldAPI> bitFields;

	public static @NonNull Register load(@NonNull Element registerElem) throws DatabaseLoadingException {
		String regName = DatabaseXmlLoader.getAttribute_IdWithUnderscore_MustExist(registerElem, "name");
		String regDescr = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(registerElem, "description");
		String offsetStr = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(registerElem, "offset");
		BigInteger regOffset = RegistersFactory.convertStringToBigInt(offsetStr, registerElem, "offset");
		short regWidth = DatabaseXmlLoader.getAttribute_Short(registerElem, "width");

		// Offsets must lie in 0..0x7FFFFFFF, so the intValue conversion below is exact. Widths
		// must be 1..4096 bits.
		if ((regOffset.compareTo(BigInteger.ZERO) < 0) || (regOffset.compareTo(BigInteger.valueOf(0x7FFFFFFFL)) > 0)
				|| (regWidth <= 0) || (regWidth > 4096)) {
			DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_OFFSET_WIDTH_OUT_OF_RANGE,
					registerElem);
		}

		// load aliases
		Map<String, String> aliases = RegistersFactory.loadAliases(registerElem);

		@NonNull
		List<IRegBitFieldAPI> bitFields = new ArrayList<>();
		@NonNull
		Set<String> bitFieldNames = new HashSet<>();
		// load bit fields
		List<Element> bitFieldElemList = DatabaseXmlLoader.getChildElements(registerElem, "bit_field", true);
		for (Element bitFieldElem : bitFieldElemList) {
			assert (bitFieldElem != null);
			RegBitField bitField = RegBitField.load(bitFieldElem, false);
			// Names must be unique across bit_field and bit_field_array elements. Reserved fields
			// never enter the name set, so they are not checked for duplicates.
			if (!bitFieldNames.add(bitField.getName())) {
				DatabaseXmlLoader.throwInvalidFormatException(
						new StringBuilder(Messages.get().REGDB_ERR_DUPLICATED_BITFIELD_NAME).append(bitField.getName())
								.toString(),
						registerElem);
			}
			bitFields.add(bitField);
		}

		List<Element> bitFieldArrElemList = DatabaseXmlLoader.getChildElements(registerElem, "bit_field_array", true);
		for (Element bitFieldElem : bitFieldArrElemList) {
			assert (bitFieldElem != null);
			RegBitField bitField = RegBitField.load(bitFieldElem, true);
			if (!bitFieldNames.add(bitField.getName())) {
				DatabaseXmlLoader.throwInvalidFormatException(
						new StringBuilder(Messages.get().REGDB_ERR_DUPLICATED_BITFIELD_NAME).append(bitField.getName())
								.toString(),
						registerElem);
			}
			bitFields.add(bitField);
		}

		// load reserved bitfields
		List<Element> reservedBitFldElemList = DatabaseXmlLoader.getChildElements(registerElem, "reserved_bit_field",
				true);
		for (Element bitFieldElem : reservedBitFldElemList) {
			assert (bitFieldElem != null);
			RegBitFieldReserved bitField = RegBitFieldReserved.load(bitFieldElem);
			bitFields.add(bitField);
		}

		// sort to have them in order (test from LSB to MSB)
		Collections.sort(bitFields, new Comparator<IRegBitFieldAPI>() {
			@Override
			public int compare(IRegBitFieldAPI first, IRegBitFieldAPI second) {
				return (first.getOffset() - second.getOffset());
			}
		});

		// A register with no bit fields at all is rejected before the coverage check.
		if (bitFields.size() == 0) {
			DatabaseXmlLoader.throwInvalidFormatException(
					new StringBuilder(Messages.get().REGDB_ERR_NO_BITFIELD).append(regName).toString(), registerElem);
		}
		// test correctness of bitfields in register
		short curOffset = 0;
		// Walks the fields in offset order; each must start where the previous one ended. E.g. a
		// 4-bit field at 0 and another at 4 bring curOffset to 8, but a second field at 5 would be
		// reported.
		for (IRegBitFieldAPI bitField : bitFields) {
			if (bitField.getOffset() != curOffset) {
				DatabaseXmlLoader.throwInvalidFormatException(MessageFormat.format(
						Messages.get().REGDB_ERR_INVALID_BITFIELD_OFFSET, bitField.getOffset(), bitField.getWidth()),
						registerElem);
			}

			curOffset = (short) (curOffset + bitField.getWidth());
		}

		// After the walk curOffset is the total covered width and must equal the register width,
		// so fields covering bits 0..7 in a 16-bit register fail.
		if (curOffset != regWidth) {
			DatabaseXmlLoader.throwInvalidFormatException(
					new StringBuilder(Messages.get().REGDB_ERR_INVALID_BITFIELD_WIDTH).append(regName).toString(),
					registerElem);
		}
		Register result = new Register(regName, aliases, regOffset.intValue(), regWidth, regDescr, bitFields);
		// The caller receives whatever nonNullCache returns for the newly built register.
		return registerCache.nonNullCache(result);

	}

	Register(@NonNull String name, @NonNull Map<String, String> aliases, int offset, short width,
			@NonNull String description, @NonNull List<IRegBitFieldAPI> bitFields) {
		super(name, aliases);
		this.offset = offset;
		this.width = width;
		this.description = StringPool.intern(description);
		// Stored as an unmodifiable list in sorted order; findBitFieldByOffset and equals depend
		// on that order.
		this.bitFields = CollectionsUtils.unmodifiableList(bitFields);
	}

	/**
	 * @return the offset
	 */
	@Override
	public int getOffset() {
		return offset;
	}

	/**
	 * @return the width
	 */
	@Override
	public short getWidth() {
		return width;
	}

	private BigInteger getBigIntMask() {
		// Gives all ones across width bits: width 8 gives 2^8 - 1 = 0xFF.
		return BigInteger.ONE.shiftLeft(width).subtract(BigInteger.ONE);
	}

	/**
	 * @return the mask
	 */
	public Number getMask() {
		return getBigIntMask();
	}

	public Number getNonReservedMask() {
		// Starts from the full mask and clears each reserved field's value mask shifted to its
		// offset. E.g. in an 8-bit register with a reserved field at offset 6 whose value mask is
		// 0x3, the result is 0xFF with 0xC0 removed, i.e. 0x3F.
		BigInteger mask = getBigIntMask();
		for (IRegBitFieldAPI bf : bitFields) {
			if (bf.isReserved()) {
				BigInteger bfMask = bf.getValueMaskAsBigInteger();
				mask = mask.andNot(bfMask.shiftLeft(bf.getOffset()));
			}
		}
		return mask;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the bitFields
	 */
	public @NonNull IRegBitFieldAPI @NonNull [] getBitFields() {
		return bitFields.toArray(new IRegBitFieldAPI[1]);
	}

	@Override
	public IRegBitFieldAPI findBitFieldByName(String bitFieldName) {
		for (IRegBitFieldAPI bitField : bitFields) {
			if (bitField.getName().equals(bitFieldName)) {
				return bitField;
			}
		}
		return null;
	}

	public IRegBitFieldAPI findBitFieldByOffset(int findOffset) {
		// bit fields are sorted by offset in ascending order
		for (IRegBitFieldAPI bitField : bitFields) {
			// Because fields are sorted, once a field starts past findOffset no later field can
			// contain it. E.g. fields 0..3 and 4..7 with findOffset 5 return the second field.
			if (bitField.getOffset() > findOffset) {
				return null;
			} else if ((bitField.getOffset() + bitField.getWidth()) > findOffset) {
				return bitField;
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares name and aliases via super, then offset, width and description, then the bit
		// fields pairwise in their sorted order.
		if (!(obj instanceof Register)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		Register objReg = (Register) obj;
		if (offset != objReg.offset) {
			return false;
		}
		if (width != objReg.width) {
			return false;
		}
		if (!description.equals(objReg.description)) {
			return false;
		}
		if (bitFields.size() != objReg.bitFields.size()) {
			return false;
		}
		int index = 0;
		for (IRegBitFieldAPI bf : bitFields) {
			if (!objReg.bitFields.get(index++).equals(bf)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Uses only values that equals also compares, so equal registers get equal hashes; the bit
		// fields contribute only their count.
		return (((super.hashCode() * 17 + offset) * 11 + width) * 17 + description.hashCode() * 17
				+ bitFields.size());
	}

	@Override
	public @Nullable IRegBitFieldAPI findBitFieldByAlias(@Nullable String aliasType, @Nullable String alias) {
		if (aliasType == null || alias == null) {
			return null;
		}
		for (IRegBitFieldAPI bitField : bitFields) {
			String aliasFound = bitField.getAlias(aliasType);
			if (alias.equals(aliasFound)) {
				return bitField;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return new StringBuilder(this.name).append('(')
				.append(this.description).append(')').toString();
	}
}
