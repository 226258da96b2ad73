/*
 * Shared base for register bit fields: it stores position (offset, width), reset mask, reset value
 * and description, and derives masks and value lookups from them. Subclasses supply the access
 * kind, the enumerated values and the description rule; the constructor calls
 * getNonNullDescription only after offset and width are assigned, so an override may use those two
 * fields. The access enum maps XML ids to a read-only flag, and findValueByRegisterValue extracts
 * the field bits from a whole register value and matches them against the enumerated values.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Element;

abstract class RegBitFieldBase extends ObjectWithAlias implements IRegBitFieldAPI {

	/**
	 * Keys come from each constant's toString, which is the constant name since the enum does not
	 * override it, so lookups are case-sensitive.
	 */
	protected static final Map<String, BitFieldAccess> ID_TO_BIT_FIELD_ACCESS;
	static {
		final Map<String, BitFieldAccess> knownAccesses = new HashMap<>();
		for (BitFieldAccess bitFieldAccess : BitFieldAccess.values()) {
			knownAccesses.put(bitFieldAccess.toString(), bitFieldAccess);
		}
		ID_TO_BIT_FIELD_ACCESS = CollectionsUtils.unmodifiableMap(knownAccesses);
	}

	/**
	 * The readOnly flag drives isReadOnly; the seven constants RO through RU are read-only.
	 */
	protected enum BitFieldAccess {
		RO(true),
		ROO(true),
		ROWO(true),
		ROWU(true),
		ROWZ(true),
		ROZ(true),
		RU(true),
		RW(false),
		W1C(false),
		WO(false),
		WOO(false),
		WORO(false),
		WORU(false),
		WORZ(false),
		WOZ(false),
		W0C(false),
		SRWURO(false),
		WONCE(false),
		RWDS(false),
		;

		private final boolean readOnly;

		private BitFieldAccess(boolean readOnly) {
			this.readOnly = readOnly;
		}

		public boolean isReadOnly() {
			return this.readOnly;
		}

	}

	protected final short offset;
	protected final short width;
	@NonNull protected final BigInteger resetMask;
	@NonNull protected final BigInteger resetValue;
	@NonNull protected final String description;

	public RegBitFieldBase(@NonNull String name, @NonNull Map<String, String> aliases,
			short offset, short width, @NonNull BigInteger resetMask,
			@NonNull BigInteger resetValue, @Nullable String description) {
		super(name, aliases);
		this.offset = offset;
		this.width = width;
		this.resetMask = resetMask;
		this.resetValue = resetValue;
		// offset and width are already set at this point, which the reserved field's default
		// description relies on.
		this.description = StringPool.intern(getNonNullDescription(description));
	}

	/**
	 * A missing reset_mask means every bit has a defined reset state, so maxValue is returned.
	 * Otherwise the mask must fit in maxValue and the reset value may set no bit outside the mask:
	 * with width 4, mask 0b0011 and reset 0b0100, maxValue andNot mask is 0b1100, and with the
	 * reset value that gives 0b0100, which is non-zero, so it is rejected.
	 */
	static @NonNull BigInteger getAttributeResetMask(
			@NonNull Element element, @NonNull BigInteger maxValue, 
			@NonNull BigInteger resetValue)
			throws DatabaseLoadingException {
		if (element.getAttributeNode("reset_mask") == null) {
			return maxValue;
		}
		final BigInteger result = RegistersFactory.getAttribute_BinaryHexBigInt(
				element, "reset_mask");
		if (result.compareTo(maxValue) > 0) {
			DatabaseXmlLoader.throwInvalidFormatException(
					Messages.get().REGDB_ERR_RESET_MASK_OUT_OF_RANGE, element);
		}
		
		if (!(maxValue.andNot(result)).and(resetValue).equals(BigInteger.ZERO)) {
			DatabaseXmlLoader.throwInvalidFormatException(
					Messages.get().REGDB_ERR_INVALID_RESET_VALUE, element);
		}
		
		return result;
	}

	public static @Nullable BitFieldAccess getBitFieldAccessById(@NonNull String id) {
		return ID_TO_BIT_FIELD_ACCESS.get(id);
	}

	@Override
	public short getOffset() {
		return offset;
	}

	@Override
	public short getWidth() {
		return width;
	}

	@Override
	public BigInteger getValueMaskAsBigInteger() {
		// Computed from width on each call; width 3 gives 7.
		return BigInteger.ONE.shiftLeft(width).subtract(BigInteger.ONE);
	}

	public Number getValueMask() {
		return getValueMaskAsBigInteger();
	}

	public Number getRegisterMask() {
		// The value mask moved to the field's position; width 3 at offset 4 gives 0x70.
		return getValueMaskAsBigInteger().shiftLeft(getOffset());
	}

	public abstract @NonNull BitFieldAccess getAccess();

	public final String getAccessId() {
		return UtilsText.safeToString(getAccess());
	}

	public Number getResetMask() {
		return this.resetMask;
	}

	@Override
	public BigInteger getResetMaskAsBigInteger() {
		return this.resetMask;
	}

	public Number getResetValue() {
		return this.resetValue;
	}

	@Override
	public BigInteger getResetValueAsBigInteger() {
		return this.resetValue;
	}

	public abstract @NonNull Collection<IRegBitFieldValueAPI> getValuesCollection();

	public @NonNull IRegBitFieldValueAPI @NonNull[] getValues() {
		return getValuesCollection().toArray(new IRegBitFieldValueAPI[0]);
	}

	/**
	 * Shifts the register right by the offset and masks to the width; e.g. register 0xA5 with
	 * offset 4 and width 4 gives 10. The first matching plain value is returned at once; matching
	 * masks are merged into one. The result is null when registerValue is null or nothing matches.
	 */
	public IRegBitFieldValueAPI findValueByRegisterValue(BigInteger registerValue) {
		if(registerValue == null) {
			return null;
		} else {
			final long longValue = registerValue.shiftRight(getOffset())
					.and(getValueMaskAsBigInteger()).longValue();

			RegBitFieldValueMask mergedMask = null;

			for (IRegBitFieldValueAPI bitFldValue : getValuesCollection()) {
				if (bitFldValue.matchesValue(longValue)) {
					if (bitFldValue instanceof RegBitFieldValueMask) {
						// Keep this result to eventually merge with other
						mergedMask = mergeMasks(mergedMask, (RegBitFieldValueMask)bitFldValue);
						assert mergedMask.matchesValue(longValue);
					} else {
						// Return this exact result
						return bitFldValue;
					}
				}
			}
			// No perfect match was found, return a mask if it is possible
			return mergedMask;
		}
	}

	/**
	 * Merge two masks.
	 * <p>
	 * The name is the concatenation of the names of the input masks. The values 
	 * and the description are merged.  
	 *  
	 * @param mask1 the first mask, null if this is the first one
	 * @param mask2 the next mask, may not be null
	 * @return the merges of mask1 and mask2 (mask2 when mask1 is null)
	 */
	private static @NonNull RegBitFieldValueMask mergeMasks(
			@Nullable RegBitFieldValueMask mask1, @NonNull RegBitFieldValueMask mask2) {
		if(mask1 == null) {
			return mask2;
		} else {
			// Masks named A and B give a mask named A_B whose value and mask bits are the OR of
			// both; the merged mask has no aliases.
			return new RegBitFieldValueMask(
					mask1.getName() + '_' + mask2.getName(), 
					Collections.<String, String> emptyMap(),
					mask1.value | mask2.value, mask1.mask | mask2.mask, 
					mask1.getDescription() + ": " + mask2.getDescription()
					);
		}
	}

	@Override
	public String getDescription() {
		return this.description;
	}
	
	abstract @NonNull String getNonNullDescription(@Nullable String newDescription);

	public boolean isReadOnly() {
		return getAccess().isReadOnly();
	}

	public boolean isArray() {
		return false;
	}

	public short getItemWidth() {
		// By default an item spans the whole field.
		return getWidth();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// super.hashCode covers what ObjectWithAlias contributes.
		result = prime * result + Objects.hash(description, offset, resetMask, resetValue, width);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Objects of different subclasses are never equal, even with identical fields.
		if (obj == null || getClass() != obj.getClass())
			return false;
		RegBitFieldBase other = (RegBitFieldBase) obj;
		if (!Objects.equals(description, other.description) || offset != other.offset
				|| !Objects.equals(resetMask, other.resetMask) || !Objects.equals(resetValue, other.resetValue)
				|| width != other.width)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return name + "(" + description + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
