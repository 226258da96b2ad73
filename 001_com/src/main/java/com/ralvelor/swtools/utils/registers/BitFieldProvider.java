package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Lookup helpers for the registers database. Every find tries the exact name first and falls back
 * to the alias of type "id".
 */
public class BitFieldProvider {

	/**
	 * This is the alias type used in every fallback lookup below.
	 */
	@NonNull
	public static final String ALIAS_TYPE = "id";

	/**
	 * Searches for peripheral with given name or id
	 *
	 * @param nameOrId   the name or id
	 * @param registersDb the registers db
	 * @return found {@link IRegParentPeripheralAPI}, if exists otherwise null
	 */
	@Nullable
	public static IRegParentPeripheralAPI findPeripheral(@NonNull String nameOrId, @NonNull IRegistersDatabaseAPI registersDb) {
		// A name match wins over an alias match when both exist.
		IRegParentPeripheralAPI peripheral = registersDb.getPeripheral(nameOrId);
		if (peripheral == null) {
			peripheral = registersDb.findPeripheralByAlias(ALIAS_TYPE, nameOrId);
		}
		return peripheral;
	}

	/**
	 * Searches for register with given name or id in registers database, using peripheral name
	 *
	 * @param perNameOrId the per name or id
	 * @param regNameOrId the reg name or id
	 * @param registersDb the registers db
	 * @return found {@link IRegisterAPI}, if exists otherwise null
	 */
	@Nullable
	public static IRegisterAPI findRegister(@NonNull String perNameOrId, @NonNull String regNameOrId, @NonNull IRegistersDatabaseAPI registersDb) {
		// The string overloads chain downward and return null at the first level that is not
		// found.
		IRegParentPeripheralAPI peripheral = findPeripheral(perNameOrId, registersDb);
		if (peripheral != null) {
			return findRegister(peripheral, regNameOrId);
		}
		return null;
	}

	/**
	 * Searches for register with given name or id
	 *
	 * @param peripheral  the peripheral
	 * @param regNameOrId the reg name or id
	 * @return found {@link IRegisterAPI}, if exists otherwise null
	 */
	@Nullable
	public static IRegisterAPI findRegister(@NonNull IRegParentPeripheralAPI peripheral, @NonNull String regNameOrId) {
		IRegisterAPI register = peripheral.getRegisterByName(regNameOrId);
		if (register == null) {
			register = peripheral.findRegisterByAlias(ALIAS_TYPE, regNameOrId);
		}
		return register;
	}

	/**
	 * Searches for bitfield with given name or id in registers database, using peripheral + register name
	 *
	 * @param perNameOrId  the per name or id
	 * @param regNameOrId  the reg name or id
	 * @param fldNameOrId  the fld name or id
	 * @param registersDb the registers db
	 * @return found {@link IRegBitFieldAPI}, if exists otherwise null
	 */
	@Nullable
	public static IRegBitFieldAPI findBitField(@NonNull String perNameOrId, @NonNull String regNameOrId, @NonNull String fldNameOrId,
			@NonNull IRegistersDatabaseAPI registersDb) {
		IRegisterAPI register = findRegister(perNameOrId, regNameOrId, registersDb);
		if (register != null) {
			return findBitField(register, fldNameOrId);
		}
		return null;
	}

	/**
	 * Searches for bit field with given name or id
	 *
	 * @param register    the register
	 * @param fldNameOrId the fld name or id
	 * @return found {@link IRegBitFieldAPI}, if exists otherwise null
	 */
	@Nullable
	public static IRegBitFieldAPI findBitField(@NonNull IRegisterAPI register, @NonNull String fldNameOrId) {
		IRegBitFieldAPI bitField = register.findBitFieldByName(fldNameOrId);
		if (bitField == null) {
			bitField = register.findBitFieldByAlias(ALIAS_TYPE, fldNameOrId);
		}
		return bitField;
	}

	/**
	 * Searches for bitfield value with given name or id in registers database, using peripheral + register + bitfield
	 * name
	 *
	 * @param perNameOrId the per name or id
	 * @param regNameOrId the reg name or id
	 * @param fldNameOrId the fld name or id
	 * @param valNameOrId the val name or id
	 * @param registersDb the registers db
	 * @return found {@link IRegBitFieldValueAPI}, if exists otherwise null
	 */
	@Nullable
	public static IRegBitFieldValueAPI findBitFieldValue(@NonNull String perNameOrId, @NonNull String regNameOrId, @NonNull String fldNameOrId,
			@NonNull String valNameOrId, @NonNull IRegistersDatabaseAPI registersDb) {
		IRegBitFieldAPI bitField = findBitField(perNameOrId, regNameOrId, fldNameOrId, registersDb);
		if (bitField != null) {
			return findBitFieldValue(bitField, valNameOrId);
		}
		return null;
	}

	/**
	 * Searches for bit field value with given name or id
	 *
	 * @param bitField    the bitfield
	 * @param valNameOrId the val name or id
	 * @return found {@link IRegBitFieldValueAPI}, if exists otherwise null
	 */
	@Nullable
	public static IRegBitFieldValueAPI findBitFieldValue(@NonNull IRegBitFieldAPI bitField, @NonNull String valNameOrId) {
		// Returns the first match in getValues() order, or null when none matches.
		for (IRegBitFieldValueAPI value : bitField.getValues()) {
			if (value.getName().equals(valNameOrId) || valNameOrId.equals(value.getAlias(ALIAS_TYPE))) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Creates the bit field id from register + bit field Name.
	 *
	 * @param register the register
	 * @param bitField the bit field
	 * @return id string representation in form '{register}[{bitfield}]'
	 */
	public static @NonNull String createBitFieldId(@NonNull String register, @NonNull String bitField) {
		// Example: "PCR0" and "MUX" give "PCR0[MUX]". Unlike BitField.getId, there is no
		// peripheral part.
		return new StringBuilder(register).append('[').append(bitField).append(']').toString();
	}
	
	/**
	 * Decodes the values of bit fields of all registers found in the given memory dump.
	 *
	 * @param dump the dump sections
	 * @param regsDB the registers database used to find registers by address
	 * @param core the processor core
	 * @return information about the bit fields found in the dump
	 */
	public static @NonNull Collection<@NonNull BitFieldInfo> fromDump(@NonNull Collection<@NonNull IDumpSection> dump, @NonNull IRegistersDatabaseAPI regsDB,
			@NonNull ProcessorCore core) {
		// Walks each section byte by byte. At an address that starts a register, every bit field
		// of that register is decoded and the walk skips the register's width. Otherwise it moves
		// on one byte.
		Collection<@NonNull BitFieldInfo> result = new ArrayList<>();

		for (IDumpSection dumpSect : dump) {
			BigInteger addr = dumpSect.getAddress();
			int size = dumpSect.getSize();
			while (size > 0) {
				// addr starts from the non-null section address and only ever grows.
				assert (addr != null);
				IRegistersDatabaseAPI.PrphAndRegister prphAndReg = regsDB.findRegisterByAddress(addr, core.getID(), null);
				if (prphAndReg != null) {
					IRegisterAPI reg = prphAndReg.register;
					BigInteger value = null;
					// The width is in bits, so 8, 16 and 32 give 1, 2 and 4 bytes. Other widths
					// leave the value null and no fields are emitted.
					switch ( reg.getWidth()/8 /* byte size */) {
					case 1 -> { /* byte size */
						// Java bytes are signed, so 0xFF becomes -1. The shift and mask below
						// still pick the field bits out of its two's-complement form.
						value = BigInteger.valueOf( dumpSect.getByte(addr) );
					}
					case 2 -> { /* short size */
						value = BigInteger.valueOf( dumpSect.getWord(addr, regsDB.getEndian()) );
					}
					case 4 -> { /* dual */
						value = BigInteger.valueOf( dumpSect.getLong(addr, regsDB.getEndian()) );
					}
					default -> {
						assert (false);
					}
					}
					if( value!=null ){
						for (IRegBitFieldAPI bitField : reg.getBitFields()) {
							BitField bf = new BitField(reg, prphAndReg.peripheral, bitField);
							// Shift the field down to bit 0, then mask it. Example: 0x1234 with
							// offset 4 and mask 0xF gives 0x3.
							BigInteger bfValue = value.shiftRight(bitField.getOffset())
									.and(bitField.getValueMaskAsBigInteger());
							// Values decoded from a dump are always flagged as not changed.
							result.add(new BitFieldInfo(bf, bfValue, false));
						}
					}

					// Skipping the register's byte width keeps a multi-byte register from being
					// matched again at its inner addresses. size may go below zero if the register
					// runs past the section end, which ends the loop.
					addr = addr.add(BigInteger.valueOf(reg.getWidth() / 8));
					size -= reg.getWidth() / 8;
				} else {
					// No register starts at this address, so the walk moves on by one byte.
					addr = addr.add(BigInteger.ONE);
					size -= 1;
				}
			}
		}
		return result;
	}


}
