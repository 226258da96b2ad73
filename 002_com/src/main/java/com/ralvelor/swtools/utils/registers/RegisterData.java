package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * represents common properties of register. Classes that need their own register list should use this class to store register data
 *
 */
@NonNullByDefault
public class RegisterData {
	
	protected final IRegisterAPI register;
	protected final IRegParentPeripheralAPI peripheral;
	private List<@NonNull BitField> bitFields;
	
	public RegisterData(IRegisterAPI register, IRegParentPeripheralAPI peripheral) {
		super();
		this.peripheral = peripheral;
		this.register= register;
		bitFields = new ArrayList<>();
		// One BitField per database bit field, kept in the order the database returns them.
		for (IRegBitFieldAPI bitFieldFromDb : register.getBitFields()) {
			BitField bitField = new BitField(register, peripheral, bitFieldFromDb);
			bitFields.add(bitField);
		}
	}

	/**
	 * returns instance of {@link RegisterData} based on peripheral and register names, or null, if it could not be otherwise found
	 * 
	 * @param peripheral peripheral name
	 * @param register register name
	 * @param registersDB registers database
	 * @return the register data or {@code null} if not found
	 */
	static public @Nullable RegisterData valueOf(String peripheral, String register,  IRegistersDatabaseAPI registersDB) {
		// Returns null when either the peripheral or the register is unknown.
		IRegParentPeripheralAPI peripheralApi = BitFieldProvider.findPeripheral(peripheral, registersDB);
		if (peripheralApi != null) {
			IRegisterAPI registerAPI = BitFieldProvider.findRegister(peripheralApi, register);
			if (registerAPI != null) {
				return new RegisterData(registerAPI,peripheralApi);
			}
		}
		return null;
	}
	
	/**
	 * returns instance of {@link RegisterData} based on uniqueID of register
	 * 
	 * @param uniqueId unique id of the register in form peripheral::register
	 * @param registersDb registers database
	 * @return the register data or {@code null} if not found
	 */
	static public @Nullable RegisterData valueOf(String uniqueId, IRegistersDatabaseAPI registersDb ) {
		// Expects the "peripheral::register" form built by createId, e.g. "GPIO::PDOR" gives
		// colonPos 4, peripheral "GPIO", register "PDOR".
		int colonPos = uniqueId.indexOf(':');
		if ((colonPos > 0) && colonPos < (uniqueId.length()-1)) {  
			// a colon was found and it is not at the beginning or at the end
			String peripheralName = uniqueId.substring(0, colonPos);
			// Skips both colons of the "::" separator.
			String registerName = uniqueId.substring(colonPos+2);
			return valueOf(peripheralName, registerName, registersDb);
		} else {
			return null;
		}
	}
	
	public IRegisterAPI getRegister() {
		return register;
	}

	public IRegParentPeripheralAPI getPeripheral() {
		return peripheral;
	}

	public String getPeripheralName() {
		return peripheral.getName();
	}
	
	public List<BitField> getBitFields() {
		return CollectionsUtils.unmodifiableList(bitFields);
	}
	
	/**
	 * 
	 * @param coreID unique id of HW core for which the address should be retrieved
	 * @return the register address or {@code null} if the peripheral base address is unknown
	 */
	public @Nullable BigInteger getAddress(String coreID) {
		// The base address depends on the core; without it no absolute address can be formed.
		BigInteger regAddr = peripheral.getBaseAddress(coreID, null);
		if (regAddr != null) {
			// E.g. base 0x40000000 plus register offset 0x10 gives 0x40000010.
			return regAddr.add(BigInteger.valueOf(register.getOffset()));
		} else {
			return null;
		}
	}

	
	
	/**
	 * Hash and equality both use only the full name, so two instances for the same peripheral and
	 * register are equal and hash alike.
	 */
	@Override
	public int hashCode() {
		return getFullName().hashCode();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RegisterData other = (RegisterData) obj;
		return getFullName().equals(other.getFullName());
	}
	
	@Override
	public String toString() {
		return getFullName();
	}
	
	
	/**
	 * 
	 * @return fully qualified name of the register. The caller is responsible to make sure that the names of peripherals and registers are following rules for  valid names for Java variables (no spaces, etc)
	 */
	public String getFullName() {
		// E.g. "GPIO_PDOR"; this underscore form differs from the "::" id built by createId.
		return peripheral.getName()+"_"+register.getName();
	}

	public String getName() {
		return register.getName();
	}
	
	/**
	 * creates qualified name of the register
	 * @param peripheral peripheral name
	 * @param register register name
	 * @return the id in form peripheral::register
	 */
	public static String createId(String peripheral, String register) {
		// This form is what valueOf(uniqueId, registersDb) splits again.
		return peripheral + "::" + register; 	
	}
	
}
