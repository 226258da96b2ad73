package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;

/**
 * The class provides the methods related to the Register's BitField
 */

public class BitFieldProvider {

	/** Bitfield alias identification */
	public static final @NonNull String ALIAS_TYPE = "id";
	
	/**
	 * Tries to find the Peripheral in input register database with ID identical to input string
	 * @param peripheralId - The string containing id to search for
	 * @param registersDb - Input registers database
	 * @return the found peripheral, <code>null</code> if not found
	 */
	public static @Nullable IRegParentPeripheralAPI findPeripheral(@NonNull String peripheralId, @NonNull IRegistersDatabaseAPI registersDb) {
		// The exact id lookup comes first and the "id" alias is consulted only when it finds
		// nothing. An exact id therefore wins over an alias that has the same text.
		IRegParentPeripheralAPI thePeripheral = registersDb.getPeripheral(peripheralId);
		// Try find by alias
		if (thePeripheral == null) {
			thePeripheral = registersDb.findPeripheralByAlias(ALIAS_TYPE, peripheralId); 
		}
		return thePeripheral;
	}
	
	/**
	 * Tries to find the Register in input register database with ID identical to input string
	 * @param peripheralId - The string containing peripheral id to search the register for
	 * @param registerId - The string containing register id to search for
	 * @param registersDb - Input registers database
	 * @return the found register, <code>null</code> if not found
	 */
	public static @Nullable IRegisterAPI findRegister(@NonNull String peripheralId, @NonNull String registerId, @NonNull IRegistersDatabaseAPI registersDb) {
		IRegisterAPI theRegister = null;
		// Each level returns null on a miss and the chain stops there. No register is searched
		// once the peripheral is not found.
		final IRegParentPeripheralAPI thePeripheral = findPeripheral(peripheralId, registersDb);
		if (thePeripheral != null) {
			theRegister = findRegister(thePeripheral, registerId);
		}
		return theRegister;
	}
	
	/**
	 * Tries to find Register in input Peripheral with ID identical to input string
	 * @param peripheral - Input peripheral to search in
	 * @param registerId - The string containing register id to search for
	 * @return the found register, <code>null</code> if not found
	 */
	public static @Nullable IRegisterAPI findRegister(@NonNull IRegParentPeripheralAPI peripheral , @NonNull String registerId) {
		// A name match takes priority over an "id" alias match. A register found by name is
		// returned even if another register carries that text as an alias.
		IRegisterAPI theRegister = peripheral.getRegisterByName(registerId);
		// Try find by alias
		if (theRegister == null) {
			theRegister = peripheral.findRegisterByAlias(ALIAS_TYPE, registerId);
		}
		return theRegister;
	}

	/**
	 * Tries to find BitField in input register database with ID identical to input string
	 * @param peripheralId - The string containing peripheral id to search for
	 * @param registerId - The string containing register id to search for
	 * @param bitFieldId - The string containing bit field id to search for
	 * @param registersDb - Input registers database
	 * @return the found bit field, <code>null</code> if not found
	 */
	public static @Nullable IRegBitFieldAPI findBitField(@NonNull String peripheralId, @NonNull String registerId, @NonNull String bitFieldId, @NonNull IRegistersDatabaseAPI registersDb) {
		IRegBitFieldAPI theBitField = null;
		// The peripheral and the register are resolved with the same id-then-alias fallback. A
		// miss at any level yields null without reaching the bit field.
		final IRegisterAPI theRegister = findRegister(peripheralId, registerId, registersDb);
		if (theRegister != null) {
			theBitField = findBitField(theRegister, bitFieldId);
		}
		return theBitField;
	}
	
	/**
	 * Tries to find BitField in input register with ID identical to input string
	 * @param theRegister - Input register to search in
	 * @param bitFieldId - The string containing bit field id to search for
	 * @return the found bit field, <code>null</code> if not found
	 */
	public static @Nullable IRegBitFieldAPI findBitField(@NonNull IRegisterAPI theRegister, @NonNull String bitFieldId) {
		// A name match takes priority over an "id" alias match, in the same way as for registers
		// and peripherals.
		IRegBitFieldAPI theBitField = theRegister.findBitFieldByName(bitFieldId);
		// Try find by alias
		if (theBitField == null) {
			theBitField = theRegister.findBitFieldByAlias(ALIAS_TYPE, bitFieldId);
		}
		return theBitField;
	}


	/**
	 * Tries to find BitField Value in input register database with ID identical to input string
	 * @param peripheralId - The string containing peripheral id to search for
	 * @param registerId - The string containing register id to search for
	 * @param bitFieldId - The string containing bit field id to search for
	 * @param bitFieldValue - The string containing bit field value to search for
	 * @param registersDb - Input registers database
	 * @return the found bit field value, <code>null</code> if not found
	 */
	public static @Nullable IRegBitFieldValueAPI findBitFieldValue(@NonNull String peripheralId, @NonNull String registerId, @NonNull String bitFieldId, @NonNull String bitFieldValue, @NonNull IRegistersDatabaseAPI registersDb) {
		IRegBitFieldValueAPI theValue = null;
		// The bit field is resolved first through the peripheral and register chain. A miss
		// anywhere returns null before any value is compared.
		IRegBitFieldAPI bitField = findBitField (peripheralId,  registerId,  bitFieldId, registersDb);
		if (bitField != null) {
			theValue = findBitFieldValue(bitField, bitFieldValue);
		}
		return theValue;
	}
	
	/**
	 * Tries to find BitField Value </br>
	 * This alternate version gets only BitField as input, which is assumed to be already obtained using findBitfield </br>
	 * @param theBitField - The input BitField
	 * @param bitFieldValue - The string containing bit field value to search for
	 * @return the found bit field value, <code>null</code> if not found
	 */
	public static @Nullable IRegBitFieldValueAPI findBitFieldValue(@NonNull IRegBitFieldAPI theBitField, @NonNull String bitFieldValue) {
		// Returns null when no value matches or the bit field has no values.
		IRegBitFieldValueAPI theValue = null;
		// Check all available Values
		for(final IRegBitFieldValueAPI crtValue: theBitField.getValues()){
			// TODO : Try to find by alias after implementing adding them as alias
			if (crtValue.getName().equals(bitFieldValue) || bitFieldValue.equals(crtValue.getAlias(ALIAS_TYPE))) {
				theValue = crtValue;
				// Stops at the first match, so if names repeat, the earlier value in iteration
				// order is returned.
				break;
			}
		}
		return theValue;
	}

	/** 
	 * Creates the string ID of Bit Field
	 * @param register - The register
	 * @param bitField - The bitField
	 * @return the string ID of Bit Field
	 */
	public static @NonNull String createBitFieldId(@NonNull String register, @NonNull String bitField) {
		// Example: register "CTRL" and bit field "EN" give "CTRL[EN]".
		return String.valueOf(register)+'['+bitField+']';
	}
	
}
