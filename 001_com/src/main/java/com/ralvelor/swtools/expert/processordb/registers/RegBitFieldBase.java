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
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Element;

/**
 * A base class for register bit fields.
 *
 */
abstract class RegBitFieldBase extends ObjectWithAlias implements IRegBitFieldAPI {
	/**
	 * Get the relevant {@code reset_mask} XML attribute of the {@code element} param value.<br>
	 * The given {@code maxValue} will eventually become the returned value
	 * if the {@code reset_mask} attribute is missing.
	 *
	 * @throws DatabaseLoadingException in XML validation errors.
	 */
	static @NonNull BigInteger getAttribute_ResetMask
		(@NonNull Element element, @NonNull BigInteger maxValue, @NonNull BigInteger resetValue)
		throws DatabaseLoadingException
	{
		final String RESET_MASK_ATTR = "reset_mask";
		// The attribute node is checked rather than the value so that an absent attribute can be
		// told apart from an empty one. When it is absent, every bit of the field counts as having
		// a defined reset value.
		if (element.getAttributeNode(RESET_MASK_ATTR) == null) {
			// the 'reset_mask' is missing: its value is the given max mask default
			return maxValue; // EARLY END !!!
		}
		final BigInteger resetMask =
			RegistersFactory.getAttribute_BinaryHexBigInt(element, RESET_MASK_ATTR);

		//
		// validate
		//

		// reset mask must not exceed max mask
		if (resetMask.compareTo(maxValue) > 0) {
			// maxValue is the all-ones value for the field width, so a larger mask has a bit set
			// above the field's width.
			DatabaseXmlLoader.throwInvalidFormatException
				(Messages.get().REGDB_ERR_RESET_MASK_OUT_OF_RANGE, element);
		}

		// reset value must be a subset of the reset mask:
		// the bits of the reset value outside of the reset mask must all be zero
		final BigInteger test = maxValue.andNot(resetMask).and(resetValue);

		// This catches reset-value bits that lie inside the field but outside the reset mask.
		// Example: max 0xF, mask 0xC, reset 0x5 gives 0x3 & 0x5 = 0x1, which is rejected.
		if (!test.equals(BigInteger.ZERO)) {
			DatabaseXmlLoader.throwInvalidFormatException
				(Messages.get().REGDB_ERR_INVALID_RESET_VALUE, element);
		}

		return resetMask;
	}

	/**
	 * An enum defining the possible accesses for register's bit field.
	 *
	 */
	protected static enum BitFieldAccess {
		/**
		 * The constructor flag is what isReadOnly() returns. Database ids are looked up by these
		 * constant names, so renaming a constant changes which ids resolve.
		 */
		RO(true),
		ROO(true),
		ROWO(true),
		ROWU(true),
		ROWZ(true),
		ROZ(true),
		RU(true),
		//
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
		RWDS(false);

		private final boolean readOnly;

		private BitFieldAccess(boolean readOnly) {
			this.readOnly = readOnly;
		}

		/**
		 * Return <code>true</code> if this represents a READ-ONLY access type,
		 * <code>false</code> otherwise.
		 *
		 */
		public boolean isReadOnly() {
			return readOnly;
		}
	}

	protected static final @NonNull Map<String, BitFieldAccess> ID_TO_BIT_FIELD_ACCESS;
	static {
		Map<String, BitFieldAccess> knownAccesses = new HashMap<String, BitFieldAccess>();
		for (BitFieldAccess access : BitFieldAccess.values()) {
			// Enum toString() is not overridden, so each key equals name(). Lookup is therefore
			// exact and case-sensitive.
			knownAccesses.put(access.toString(), access); // NOTE: key is identical with enum's name
		}
		ID_TO_BIT_FIELD_ACCESS = CollectionsUtils.unmodifiableMap(knownAccesses);
	}

	/**
	 * Return the {@link BitFieldAccess} associated with {@code id}, or {@code null}
	 * if doesn't exist any access associated with {@code id}.<br>
	 * NOTE: the list of search keys is unmodifiable.
	 *
	 */
	public static @Nullable BitFieldAccess getBitFieldAccessById(@NonNull String id) {
		// Returns null for an unknown id; callers must handle that.
		return ID_TO_BIT_FIELD_ACCESS.get(id);
	}

	protected final @NonNull BigInteger resetMask;
	protected final @NonNull BigInteger resetValue;
	protected final @NonNull String description;

	protected final short offset;
	protected final short width;

	public RegBitFieldBase(
		@NonNull String name, @NonNull Map<String, String> aliases,
		short offset, short width,
		@NonNull BigInteger resetMask, @NonNull BigInteger resetValue,
		@Nullable String description)
	{
		super(name, aliases);
		this.offset = offset;
		this.width = width;
		this.resetMask = resetMask;
		this.resetValue = resetValue;
		// This runs before any subclass constructor body. An override of getNonNullDescription may
		// therefore only rely on fields of this class, so offset and width must be assigned above
		// this line.
		this.description = StringPool.intern(getNonNullDescription(description));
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
		// Gives width ones. Example: width 3 gives 0b111 = 7; width 0 gives 0.
		return BigInteger.ONE.shiftLeft(width).subtract(BigInteger.ONE);
	}

	public Number getValueMask() {
		return getValueMaskAsBigInteger();
	}

	public Number getRegisterMask() {
		// Example: width 3 at offset 4 gives 0x70.
		return getValueMaskAsBigInteger().shiftLeft(getOffset());
	}

	public abstract @NonNull BitFieldAccess getAccess();

	public final String getAccessId() {
		return UtilsText.safeToString(getAccess());
	}

	public Number getResetMask() {
		return resetMask;
	}

	public BigInteger getResetMaskAsBigInteger() {
		return resetMask;
	}

	public Number getResetValue() {
		return resetValue;
	}

	public BigInteger getResetValueAsBigInteger() {
		return resetValue;
	}

	public IRegBitFieldValueAPI findValueByRegisterValue(BigInteger registerValue) {
		if (registerValue == null) {
			return null;
		}
		// extract the bits of this field from the register value
		final long m1 = registerValue.shiftRight(getOffset()).and(getValueMaskAsBigInteger()).longValue();

		// The first matching value wins, so the order of getValuesCollection() decides between
		// overlapping values.
		for (IRegBitFieldValueAPI bfv : getValuesCollection()) {
			if (bfv.matchesValue(m1)) {
				return bfv;
			}
		}
		return null;
	}

	public abstract @NonNull Collection<IRegBitFieldValueAPI> getValuesCollection();

	public @NonNull IRegBitFieldValueAPI @NonNull [] getValues() {
		return getValuesCollection().toArray(new IRegBitFieldValueAPI[0]);
	}

	public String getDescription() {
		return description;
	}

	abstract @NonNull String getNonNullDescription(@Nullable String newDescription);

	@Override
	public abstract boolean isReserved();

	public boolean isReadOnly() {
		return getAccess().isReadOnly();
	}

	public boolean isArray() {
		return false;
	}

	/**
	 * Return the number of bits used by a single item of this bit field.<br>
	 * Calls {@link #getWidth()} method.
	 */
	public short getItemWidth() {
		return getWidth();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RegBitFieldBase)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false; // early-end
		}
		RegBitFieldBase objField = (RegBitFieldBase) obj;
		// hashCode() uses only a subset of these fields, which keeps it consistent with this
		// check.
		if (offset != objField.offset || width != objField.width ||
			!getAccess().equals(objField.getAccess()) ||
			!resetMask.equals(objField.resetMask) ||
			!resetValue.equals(objField.resetValue) ||
			!description.equals(objField.description) ||
			!Objects.equals(getRomModifiedValue(), objField.getRomModifiedValue())
		) {
			return false;
		}

		//
		// values
		//
		final Collection<IRegBitFieldValueAPI> myValues = this.getValuesCollection();
		final Collection<IRegBitFieldValueAPI> objValues = objField.getValuesCollection();
		// Order is ignored. With duplicate entries this is a containment check, not a count per
		// element.
		if (myValues.size() != objValues.size()) {
			return false;
		}
		for (IRegBitFieldValueAPI val : myValues) {
			if (!objValues.contains(val)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31*result + description.hashCode();
		result = 31*result + offset;
		result = 31*result + resetMask.hashCode();
		result = 31*result + resetValue.hashCode();
		result = 31*result + width;
		return result;
	}

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(name)).append("(").append(description).append(")").toString();
	}
}
