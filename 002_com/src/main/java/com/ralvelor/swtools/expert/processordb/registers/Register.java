/*
 * Builds a register description from an XML element and answers questions about its bit layout.
 * load reads the name, description, offset, width, aliases and bitfields, then rejects the element
 * unless the offset is in 0..Integer.MAX_VALUE, the width is in 1..4096 and the bitfields tile the
 * register exactly from bit 0 to its width. The result passes through a static cache before it is
 * returned. Masks are derived from the width, and lookups by name, bit offset or alias scan the
 * offset-sorted bitfield list in order.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Register class. Holds the name, the address offset,
 * description, width and bitfields of the register.
 */
public class Register extends RegisterBase implements IRegisterAPI
{
	/**
	 * Every register built by load goes through this shared cache, and the equals and hashCode
	 * below decide which registers it treats as equal.
	 */
	private static GenericCache<@Nullable Register> registerCache = new GenericCache<>();
	final int offset; // register offset
	final short width; // width of the register, in number of bits

	public static @NonNull Register load(@NonNull Element registerElem) throws DatabaseLoadingException
	{
		String regName = DatabaseXmlLoader.getAttribute_IdWithUnderscore_MustExist(registerElem, "name"); //$NON-NLS-1$
		String regDescr = DatabaseXmlLoader.getAttribute_MustExist(registerElem, "description"); //$NON-NLS-1$
		if (regDescr.isEmpty())
			DatabaseXmlLoader.logProblem("[DATA] Empty description in register: " + regName, registerElem); //$NON-NLS-1$

		String offsetStr = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(registerElem, "offset"); //$NON-NLS-1$
		// The offset is parsed as a BigInteger so that a value beyond int range fails the limit
		// check instead of wrapping, which makes intValue() below exact.
		BigInteger regOffset = RegistersFactory.convertStringToBigInt(offsetStr, registerElem, "offset"); //$NON-NLS-1$
		short regWidth = DatabaseXmlLoader.getAttribute_Short(registerElem, "width"); //$NON-NLS-1$

		// check limits of offset and width
		if (regOffset.compareTo(BigInteger.ZERO) < 0 || regOffset.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0
				|| regWidth <= 0 || regWidth > 4096)
			DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_OFFSET_WIDTH_OUT_OF_RANGE, registerElem);

		Map<String,String> aliases = RegistersFactory.loadAliases(registerElem);

		// The returned list holds regular, array and reserved bitfields sorted by offset, which
		// the contiguity walk below relies on.
		List<IRegBitFieldAPI> bitFields = loadBitfields(registerElem);
		if (bitFields.isEmpty())
			DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_NO_BITFIELD + regName, registerElem);

		// check coherence between bitfields and register width
		{
			// Each field must start where the previous one ended. For example, fields at 0 (width
			// 3) and 3 (width 5) end at 8, which must equal the register width, while a field at 4
			// would be reported as a gap.
			short curOffset = 0;
				for (IRegBitFieldAPI bitField: bitFields)
				{
					// check offset
					if (bitField.getOffset() != curOffset)
						DatabaseXmlLoader.throwInvalidFormatException(MessageFormat.format(Messages.get().REGDB_ERR_INVALID_BITFIELD_OFFSET,
																		 bitField.getOffset(), bitField.getWidth()),
												    registerElem);
					// update current position
					curOffset += bitField.getWidth();
				}

			// check width
			if (curOffset != regWidth)
				DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_INVALID_BITFIELD_WIDTH + regName, registerElem);
		}
		Register result = new Register(regName, aliases, regOffset.intValue(), regWidth, regDescr, bitFields);
		return registerCache.nonNullCache(result);
	}

	/**
	 * Constructor - all checks and conversions done by the factory
	 * 
	 * @param name Register name
	 * @param offset Register offset
	 * @param width Register width
	 * @param description Register description
	 * @param aliases List of register aliases for this register, can be empty but not null.
	 * @param bitFields List of BitField description for the register
	 */
	Register(@NonNull String name, @NonNull Map<String, String> aliases, int offset, short width, 
			 @NonNull String description, @NonNull List<IRegBitFieldAPI> bitFields)
	{
		super(name, description, aliases, bitFields);
		this.offset = offset;
		this.width = width;
	}
	
	@Override
	public int getOffset() { return offset; }
	
	@Override
	public short getWidth() { return width; }
	
	public @NonNull BigInteger getBigIntMask()
	{
		// BigInteger is used because widths can reach 4096 bits. For example, width 4 gives (1 <<
		// 4) - 1 = 15.
		return BigInteger.valueOf(1).shiftLeft(width).subtract(BigInteger.valueOf(1));
	}
	
	public Number getMask() { return getBigIntMask(); }
	
	public Number getNonReservedMask()
	{
		BigInteger mask = getBigIntMask();
		
		for (IRegBitFieldAPI bf : bitFields)
		{
			// Each reserved field's value mask is shifted to its position and cleared. For
			// example, with width 8 and a reserved value mask 0xF at offset 4, 0xFF becomes 0x0F.
			if (bf.isReserved())
				mask = mask.andNot(bf.getValueMaskAsBigInteger().shiftLeft(bf.getOffset()));
		}
		
		return mask;
	}
	
	public String getDescription() { return description; }
	
	public @NonNull IRegBitFieldAPI @NonNull [] getBitFields()
	{
		// With exactly one bitfield the passed array is filled; with more, toArray allocates an
		// array of the list's size.
		return bitFields.toArray(new IRegBitFieldAPI[1]);
	}
	
	@Override
	public IRegBitFieldAPI findBitFieldByName(String bitFieldName)
	{
		for (IRegBitFieldAPI bitField: bitFields)
		{
			if (bitField.getName().equals(bitFieldName)) return bitField;
		}
		return null;
	}
	
	public IRegBitFieldAPI findBitFieldByOffset(int findOffset)
	{
		for (IRegBitFieldAPI bitField: bitFields)
		{
			if (bitField.getOffset() > findOffset) continue;
			// Returns the field whose range [offset, offset+width) contains findOffset. For
			// example, with fields 0/w3 and 3/w5, offset 4 skips the first (end 3) and matches the
			// second (end 8).
			if ((bitField.getOffset() + bitField.getWidth()) >findOffset) return bitField;
		}
		return null;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// The type check runs first so that non-Register objects are rejected before the base
		// comparison.
		if (!(obj instanceof Register)) return false;
		if (! super.equals(obj)) return false;
		Register objReg = (Register)obj;
		if (offset != objReg.offset) return false;
		if (width != objReg.width) return false;
		if (! description.equals(objReg.description)) return false;
		// Bitfields are compared position by position, so order matters; loaded lists are sorted
		// by offset.
		if (bitFields.size() != objReg.bitFields.size()) return false;
		int index = 0;
		for (IRegBitFieldAPI bf : bitFields)
		{
			if (!objReg.bitFields.get(index).equals(bf)) return false;
			index++;
		}
		return true;
	}
	
	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		result = (result * 17) + offset;
		result = (result * 11) + width;
		// Only the bitfield count enters the hash, which stays consistent with equals because
		// equal registers have equal counts.
		result = (result * 17) + (description.hashCode() * 17) + bitFields.size();
		return result;
	}
	
	// implementing the interface IRegisterAPI
	
	@Override
	public @Nullable IRegBitFieldAPI findBitFieldByAlias(@Nullable String aliasType, @Nullable String alias)
	{
		if (aliasType == null || alias == null) return null;
		
		for (IRegBitFieldAPI bitField: bitFields)
		{
			String aliasFound = bitField.getAlias(aliasType);
			// Calling equals on alias means a null from getAlias simply does not match.
			if (alias.equals(aliasFound)) return bitField;
		}
		return null;
	}

	// public methods defined in Object
	
	@Override
	public String toString()
	{
		return name + "(" + description + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
