/*
 * Pairs one register bit field, held as a BitField triplet, with an optional value and two mutable
 * flags: one set from the constructor, one marking ROM modification. The name and API getters read
 * through the BitField, and isConfigured compares the held value with the field's reset value from
 * the database API.
 */
package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;

import java.math.BigInteger;

public class BitFieldInfo {
	
	@Nullable
	private final BigInteger value;
	@NonNull
	private final BitField bitField;
	
	private boolean lastlyChanged;
	private boolean romModified;
	
	public BitFieldInfo(@NonNull IRegParentPeripheralAPI peripheral, @NonNull IRegisterAPI reg, @NonNull IRegBitFieldAPI bitField,
	        @Nullable BigInteger value, boolean changed) {
		this(new BitField(reg, peripheral, bitField), value, changed);
	}
	
	public BitFieldInfo(@NonNull BitField bitField, @Nullable BigInteger value, boolean changed) {
		super();
		this.value = value;
		this.bitField = bitField;
		this.lastlyChanged = changed;
		// ROM modification always starts cleared, and only setRomModified changes it.
		this.romModified = false;
	}
	
	/**
	 * Represents information about BitField without setting its value
	 * 
	 * @param bitField the bit field
	 */
	public BitFieldInfo(@NonNull BitField bitField) {
		// Without a value the field never counts as configured.
		this(bitField, null, false);
	}
	
	@Nullable
	public static BitFieldInfo create(@NonNull String peripheral, @NonNull String register,
	        @NonNull String bitField, @Nullable BigInteger value,
	        boolean changed, @NonNull IRegistersDatabaseAPI registersDB) {
		BitField foundBitField = BitField.valueOf(peripheral, register, bitField, registersDB);
		// Null when the peripheral, register or bit field cannot be resolved by name or by its id
		// alias.
		return foundBitField == null ? null : new BitFieldInfo(foundBitField, value, changed) ;
	}
	
	@NonNull
	public String getPeripheral() {
		return bitField.getPeripheral().getName();
	}

	@NonNull
	public String getRegister() {
		return bitField.getRegister().getName();
	}

	@NonNull
	public String getBitFieldName() {
		return bitField.getBitField().getName();
	}
	@NonNull
	public BitField getBitField() {
		return bitField;
	}
	@NonNull
	public IRegParentPeripheralAPI getPeripheralAPI() {
		return bitField.getPeripheral();
	}
	@NonNull
	public IRegisterAPI getRegisterAPI() {
		return bitField.getRegister();
	}
	@NonNull
	public IRegBitFieldAPI getBitFieldAPI() {
		return bitField.getBitField();
	}

	public @Nullable BigInteger getValue() {
		return value;
	}

	public boolean isConfigured() {
		BigInteger valueLoc = this.value;
		if( valueLoc == null ) {
			return false;
		}
		IRegBitFieldAPI bitFld = bitField.getBitField();
		BigInteger resetVal = bitFld.getResetValueAsBigInteger();
		// Configured means the value differs numerically from the reset value: value 3 with reset
		// 0 gives true, while value 0 with reset 0 gives false.
		return resetVal.compareTo( valueLoc )!=0;
	}

	public boolean isChanged() {
		return lastlyChanged;
	}
	
	public void setChanged(boolean isChanged) {
		this.lastlyChanged = isChanged;
	}
	
	public boolean isRomModified() {
		return romModified;
	}
	
	public void setRomModified(boolean modified) {
		this.romModified = modified;
	}

	@NonNull
	public String getFullRegisterName() {
		// The char is appended as text, so peripheral GPIO and register CTRL give GPIO_CTRL.
		return getPeripheral()+'_'+getRegister();
	}

}
