package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;

import java.math.BigInteger;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * List of {@link BitFieldInfo} for one register.
 *
 */
@NonNullByDefault
public class RegisterInfo {

	/**
	 * Bit fields with an empty name are keyed "*reserved0", "*reserved1", … in register order, so
	 * they cannot be looked up by name.
	 */
	private static final String KEY_RESERVED_BF_PREFIX = "*reserved"; //$NON-NLS-1$
	
	private final BigInteger value;

	private final RegisterData register;
	
	/**
	 * Insertion order follows the register's bit field order.
	 */
	private Map<String, BitFieldInfo> bitFieldValues;
	
	/**
	 * Once true, isChanged keeps returning true until setChanged(false) clears it.
	 */
	private boolean lastlyChanged;

	private boolean romModified;

	/**
	 * Constructor.
	 * 
	 * @param peripheral the peripheral of the register.
	 * @param register the register of this object.
	 * @param value the set value, {@code null} if unknown.
	 * @param changed if the value has been changed
	 */
	public RegisterInfo(IRegParentPeripheralAPI peripheral, IRegisterAPI register, @Nullable BigInteger value,
			boolean changed) {
		this(new RegisterData(register, peripheral), value, changed);
	}

	/**
	 * Constructor.
	 * 
	 * @param register the register data of this object.
	 * @param value the set value, {@code null} if unknown.
	 * @param lastlyChanged if the value has been changed
	 */
	public RegisterInfo(RegisterData register, @Nullable BigInteger value, boolean lastlyChanged) {
		this.register = register;
		this.lastlyChanged = lastlyChanged;
		this.romModified = false;
		// Must come after lastlyChanged is set, because createBitFieldValues copies that flag into
		// every BitFieldInfo.
		this.bitFieldValues = createBitFieldValues(value);
		// With no value given, the register value is rebuilt from the bit field reset values.
		this.value = value != null ? value : getValueFromBitFields();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param register the register data of this object.
	 */
	public RegisterInfo(RegisterData register) {
		this(register, null, false);
	}

	/**
	 * Constructor. Creates {@link RegisterInfo} from supplied BitFieldInfos.
	 * 
	 * @param register the register data of this object.
	 * @param bitFieldsInfo Iterable of all BitFieldInfos for the register, if
	 *            not all bitfields BitFieldInfos are passed, for the other found
	 *            BitFields are assigned default value.
	 */
	public RegisterInfo(RegisterData register, Iterable<BitFieldInfo> bitFieldsInfo) {
		this.register = register;
		this.lastlyChanged = false;
		this.romModified = false;

		// Keyed by bit field name (unnamed ones by offset); for duplicate keys the last one passed wins.
		Map<String, BitFieldInfo> bitFieldsMap = new HashMap<>();

		for (BitFieldInfo bfInfo : bitFieldsInfo) {
			assert (bfInfo.getRegisterAPI() == register.getRegister());
			if (bfInfo.isChanged()) {
				this.lastlyChanged = true;
			}
			if (bfInfo.isRomModified()) {
				this.romModified = true;
			}
			bitFieldsMap.put(getLookupKey(bfInfo.getBitFieldAPI()), bfInfo);
		}

		Map<String, BitFieldInfo> completeBitFieldsInfo = new LinkedHashMap<>();
		int reservedIdx = 0;
		for (BitField bitField : register.getBitFields()) {
			String bitFieldName = bitField.getBitField().getName();
			BitFieldInfo bfInfo = bitFieldsMap.get(getLookupKey(bitField.getBitField()));
			String key = bitFieldName.isEmpty() ? KEY_RESERVED_BF_PREFIX + (reservedIdx++) : bitFieldName;
			// Bit fields not supplied get their reset value and are marked unchanged.
			completeBitFieldsInfo.put(key,
					bfInfo == null
							? new BitFieldInfo(bitField, //
									bitField.getBitField().getResetValueAsBigInteger(), //
									false)
							: bfInfo);
		}

		this.bitFieldValues = completeBitFieldsInfo;
		// The register value is always derived from the complete bit field set, never passed in.
		this.value = getValueFromBitFields();
	}

	/**
	 * Key under which the constructor matches a supplied BitFieldInfo to its bit field: the name,
	 * or for an unnamed bit field its offset.
	 */
	private static String getLookupKey(IRegBitFieldAPI bitField) {
		String name = bitField.getName();
		return name.isEmpty() ? KEY_RESERVED_BF_PREFIX + bitField.getOffset() : name;
	}
	
	/**
	 * Creates the instance of {@link RegisterInfo} or return null if the register is not found.
	 * 
	 * @param peripheral the peripheral of the register.
	 * @param register the register name.
	 * @param value the register value.
	 * @param changed {@code true} if register object is dirty
	 * @param registersDB {@link IRegistersDatabaseAPI} instances providing access
	 *            to the chip registers information
	 * @return the instance of {@link RegisterInfo} or {@code null} if the register has not been found
	 */
	@Nullable
	public static RegisterInfo create(String peripheral, String register, @Nullable BigInteger value,
			boolean changed, IRegistersDatabaseAPI registersDB) {
		final RegisterData foundRegisterData = RegisterData.valueOf(peripheral, register, registersDB);
		return foundRegisterData == null ? null : new RegisterInfo(foundRegisterData, value, changed);
	}

	/**
	 * @return the peripheral name.
	 */
	public String getPeripheral() {
		return register.getPeripheral().getName(); 
	}

	/**
	 * @return the register name.
	 */
	public String getRegister() {
		return register.getName();
	}

	/**
	 * @return the register data
	 */
	public RegisterData getRegisterData() {
		return register;
	}
	
	/**
	 * @return the peripheral API.
	 */
	public IRegParentPeripheralAPI getPeripheralAPI() {
		return register.getPeripheral();
	}
	
	/**
	 * @return the register API.
	 */
	public IRegisterAPI getRegisterAPI() {
		return register.getRegister();
	}

	/**
	 * @return the register value.
	 */
	public BigInteger getValue() {
		return value;
	}
	
	/**
	 * @param bitFieldName the bit field name
	 * @return the bit field information, may be {@code null} if a specific bit
	 *         field value is searched and the bit field name does not exist.
	 */
	@Nullable
	public BitFieldInfo getBitFieldInfo(String bitFieldName) {
		return bitFieldValues.get(bitFieldName);
	}
	
	/**
	 * @return the bit fields values.
	 */
	public Collection<BitFieldInfo> getBitFieldValues() {
		return bitFieldValues.values();
	}

	/**
	 * @return {@code true} if the register is changed
	 */
	public boolean isChanged() {
		if (lastlyChanged) {
			return true;
		}
		// The result is cached in lastlyChanged, so a later false answer from the bit fields does
		// not reset it.
		lastlyChanged = bitFieldValues.values().stream().anyMatch(BitFieldInfo::isChanged);
		return lastlyChanged;
	}

	/**
	 * Set changed property for this register value and all its BitFieldInfos.
	 * 
	 * @param isChanged true if changed, otherwise false
	 */
	public void setChanged(boolean isChanged) {
		lastlyChanged = isChanged;
		// Propagates the flag to every bit field so isChanged does not re-derive an old state.
		bitFieldValues.values().forEach(f -> f.setChanged(isChanged));
	}

	/**
	 * Get register ROM modification true/false information
	 * 
	 * @return the register ROM modification information
	 */
	public boolean isRomModified() {
		return romModified;
	}

	/**
	 * Set register ROM modification true/false information
	 * 
	 * @param modified true if the register is ROM modified, otherwise false
	 */
	public void setRomModified(boolean modified) {
		this.romModified = modified;
	}

	/**
	 * Create bit field values map from registers value.
	 *
	 * @param registerValue the register value.
	 * @return the bit field values, never {@code null}.
	 */
	private Map<String, BitFieldInfo> createBitFieldValues(@Nullable BigInteger registerValue) {

		Map<String, BitFieldInfo> values = new LinkedHashMap<>();

		int reservedIdx = 0;
		for (BitField bitField : register.getBitFields()) {
			IRegBitFieldAPI bitFieldApi = bitField.getBitField();
			BigInteger bitFieldValue = bitFieldApi.getResetValueAsBigInteger();

			if (registerValue != null) {
				// E.g. value 0x1234, offset 8, mask 0xFF gives 0x12.
				bitFieldValue = registerValue.shiftRight(bitFieldApi.getOffset())
						.and(bitFieldApi.getValueMaskAsBigInteger());
			}

			String bitFieldName = bitFieldApi.getName();
			String key = bitFieldName.isEmpty() ? KEY_RESERVED_BF_PREFIX + (reservedIdx++) : bitFieldName;

			// Every bit field inherits the register's changed flag at construction.
			values.put(key, new BitFieldInfo(bitField, bitFieldValue, this.lastlyChanged));
		}

		return values;
	}

	/**
	 * ORs each bit field value shifted to its offset, e.g. 0x3 at offset 0 and 0x2 at offset 4
	 * give 0x23.
	 */
	private BigInteger getValueFromBitFields() {
		BigInteger result = BigInteger.ZERO;
		for (BitFieldInfo bf : getBitFieldValues()) {
			short offset = bf.getBitFieldAPI().getOffset();
			BigInteger bfval = bf.getValue();
			assert (bfval != null);
			result = result.or(bfval.shiftLeft(offset));
		}
		return result;
	}
}
