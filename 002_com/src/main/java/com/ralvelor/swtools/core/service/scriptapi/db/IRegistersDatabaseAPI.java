package com.ralvelor.swtools.core.service.scriptapi.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

import java.math.BigInteger;

/**
 * API to access content of the register database.
 **/@SubtopicOf(topicUUID = "mFACT-DB") @ClassDocumentation(description = "API to access content of the register database.", since = "RT8", 
                                                           example = "<code>var registersDB = processor.getRegistersDB();</code>", visibility = Visibility.VISIBILITY_PUBLIC, keywords = { "RegistersDB", "register" }) public interface IRegistersDatabaseAPI {

	/**
	 * List of the peripherals sorted alphabetically. The list contains all peripherals, that contains at least one register.
	 * 
	 * @return Array of peripherals defined in registers database. The array shall not be empty.
	 */@MethodDocumentation(description = "List of the peripherals sorted alphabetically. The list contains all peripherals, that contains at least one register.", since = "RT8", 
	                      example = "<code>var regsPeripherals = registersDB.getPeripherals();</code>", returnDescription = "Array of peripherals defined in registers database. The array shall not be empty.", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {}, paramDescriptions = {}, paramNames = {}, exceptionDescription = {}) @NonNull
	IRegParentPeripheralAPI @NonNull [] getPeripherals();

	/**
	 * Return list of clock gates configuration needed before selected register is written.
	 *
	 * @return Array of IRegClockGateConfigAPI instances; <code>null</code> if there is no info about clock gates.		
	 */@MethodDocumentation(description = "Return list of clock gates configuration needed before selected register is written.", since = "Pins_V1.0", 
	                      example = "<code>var registers = registersDB.getClockGates();</code>", returnDescription = "Array of IRegClockGateConfigAPI instances; <code>null</code> if there is no info about clock gates.", 
	                      visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"clock gate"}, paramDescriptions = {}, paramNames = {}, exceptionDescription = {}) @NonNull
	IRegClockGateConfigAPI @NonNull [] getClockGates();

	/**
	 * Return peripheral by name. The functions return only peripehrals that contains at least one register.
	 * 
	 * @param name Peripheral name
	 * @return Instance of IRegParentPeripheralAPI; <code>null</code> if peripheral not found.
	 */@MethodDocumentation(description = "Return peripheral by name. The functions return only peripehrals that contains at least one register.", since = "RT8", 
	                      example = "<code>var peripheral = registersDB.getPeripheral(\"ADC0\");</code>", returnDescription = "Instance of IRegParentPeripheralAPI; <code>null</code> if peripheral not found.", paramDescriptions = "Peripheral name", paramNames = "name", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {}, exceptionDescription = {}) @Nullable
	IRegParentPeripheralAPI getPeripheral(@NonNull String name);

	/**
	 * Return register by name.
	 * 
	 * @param peripheralName Peripheral name
	 * @param registerName Register name
	 * @return Instance of IRegisterAPI; <code>null</code> if peripheral or register not found.
	 */@MethodDocumentation(description = "Return register by name.", since = "RT8", 
	                      example = "<code>var register = registersDB.getRegister(\"CAN0\", \"CTRL\");</code>", returnDescription = "Instance of IRegisterAPI; <code>null</code> if peripheral or register not found.", paramDescriptions = {"Peripheral name", "Register name"}, paramNames = {"peripheralName", "registerName"}, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, exceptionDescription = {}) @Nullable
	IRegisterAPI getRegister(@NonNull String peripheralName, @NonNull String registerName);

	/**
	 * Return register by name in format {peripheralName}_{registerName}.
	 * 
	 * @param name Name consists of peripheral and register in format {peripheralName}_{registerName}
	 * @return Instance of IRegisterAPI; <code>null</code> if peripheral or register not found.
	 */@MethodDocumentation(description = "Return register by name in format {peripheralName}_{registerName}.", since = "RT8", 
	                      example = "<code>var register = registersDB.getRegisterByFullName(\"CAN0_CTRL\");</code>", returnDescription = "Instance of IRegisterAPI; <code>null</code> if peripheral or register not found.", paramDescriptions = "Name consists of peripheral and register in format {peripheralName}_{registerName}", paramNames = "name", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, exceptionDescription = {}) @Nullable
	IRegisterAPI getRegisterByFullName(@NonNull String name);

	/**
	 * Return parent peripheral of the register register by name in format {peripheralName}_{registerName}.
	 * 
	 * @param name Name consists of peripheral and register in format {peripheralName}_{registerName}
	 * @return Instance of IRegParentPeripheralAPI; <code>null</code> if peripheral or register not found.
	 */@MethodDocumentation(description = "Return parent peripheral of the register register by name in format {peripheralName}_{registerName}.", since = "RT8", 
	                      example = "<code>var peripheral = registersDB.getPeripheralByFullName(\"CAN0_CTRL\");</code>", returnDescription = "Instance of IRegParentPeripheralAPI; <code>null</code> if peripheral or register not found.", paramDescriptions = "Name consists of peripheral and register in format {peripheralName}_{registerName}", paramNames = "name", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, exceptionDescription = {}) @Nullable
	IRegParentPeripheralAPI getPeripheralByFullName(@NonNull String name);

	/**
	 * Return info about clock gate configuration needed before selected register is written.
	 * 
	 * @param peripheral Instance of the peripheral, where the register is assigned; never <code>null</code>
	 * @param register Instance of the register that is going to be modified; never <code>null</code>
	 * @return Instance of IRegClockGateConfigAPI; <code>null</code> if there is no info about clock gate.		
	 */@MethodDocumentation(description = "Return info about clock gate configuration needed before selected register is written.", since = "RT8", 
	                          example = "<code>var register = registersDB.getClockGate(peripheral, register);</code>", returnDescription = "Instance of IRegClockGateConfigAPI; <code>null</code> if there is no info about clock gate.", 
	                          paramDescriptions = {"Instance of the peripheral, where the register is assigned; never <code>null</code>", "Instance of the register that is going to be modified; never <code>null</code>"}, 
	                          paramNames = {"peripheral", "register"}, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"clock gate"}, exceptionDescription = {})
	IRegClockGateConfigAPI getClockGate(@NonNull IRegParentPeripheralAPI peripheral, @NonNull IRegisterAPI register);

	/**
	 * Return info about clock gate configuration needed enable specified peripheral and its submodule.
	 * 
	 * @param  peripheralName - the controlled peripheral; never <code>null</code>
	 * @param  submoduleName - name of the peripheral submodule
	 * @param  submoduleIndex - index of the peripheral submodule
	 * @return Instance of IRegClockGateConfigAPI; <code>null</code> if there is no info about clock gate.
	 */@MethodDocumentation(description = "Return info about clock gate configuration needed enable specified peripheral and its submodule.", since = "MCUXPconf_V24.12", 
	                          example = "<code>var register = registersDB.getClockGate(\"GPIO\", \"PI3\", 3);</code>", returnDescription = "Instance of IRegClockGateConfigAPI; <code>null</code> if there is no info about clock gate.", 
	                          paramNames = {"peripheralName", "submoduleName", "submoduleIndex"}, paramDescriptions = {"peripheral - the controlled peripheral; never <code>null</code>", "submoduleName - name of the peripheral submodule", "submoduleIndex - index of the peripheral submodule"}, 
	                          visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"clock gate"}, exceptionDescription = {}) @Nullable
	IRegClockGateConfigAPI getClockGate(@NonNull IRegParentPeripheralAPI peripheral, String submoduleName, String submoduleIndex);

	/**
	 * Find the bit field of the register by name of the register in format {peripheralName}_{registerName} and name of its bit field.
	 * 
	 * @param registerName Register name
	 * @param bitFieldName BitField name
	 * @return Instance of IRegBitFieldAPI; <code>null</code> if register or bit field not found.
	 */@MethodDocumentation(description = "Find the bit field of the register by name of the register in format {peripheralName}_{registerName} and name of its bit field.", since = "RT8", 
	                     example = "<code>var bitField = registersDB.findBitField(\"MCG_C2\", \"EREFS\");</code>", returnDescription = "Instance of IRegBitFieldAPI; <code>null</code> if register or bit field not found.", 
	                     paramDescriptions = {"Register name", "BitField name"}, paramNames = {"registerName", "bitFieldName"}, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"bitfield"}, exceptionDescription = {}) @Nullable
	IRegBitFieldAPI findBitField(@NonNull String registerName, @NonNull String bitFieldName);
	
	/**
	 * Find the bit field of the register by name (or alias) of the register, name (or alias) of a peripheral and name (or alias) of the bit field.
	 * At first the method tries to find the peripheral by a name if it can not be found then the method tries to find the peripheral by an alias
	 * of given type. The same is done for register of the peripheral and bit field of the register 
	 * 
	 * @param aliasType Alias type
	 * @param peripheralName Peripheral name
	 * @param registerName Register name
	 * @param bitFieldName BitField name
	 * @return Instance of IRegBitFieldAPI; <code>null</code> if peripheral or register or bit field not found.
	 */@MethodDocumentation(description = "Find the bit field of the register by name (or alias) of the register, name (or alias) of a peripheral and name (or alias) of the bit field. At first the method tries to find the peripheral by a name if it can not be found then the method tries to find the peripheral by an alias of given type. The same is done for register of the peripheral and bit field of the register", since = "RT8", 
	                     example = "<code>var bitField = registersDB.findBitField(\"id\", \"MCG\", \"C2\", \"EREFS\");</code>", returnDescription = "Instance of IRegBitFieldAPI; <code>null</code> if peripheral or register or bit field not found.", 
	                     paramDescriptions = {"Alias type", "Peripheral name", "Register name", "BitField name"}, paramNames = {"aliasType", "peripheralName", "registerName", "bitFieldName"}, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"bitfield"}, exceptionDescription = {}) @Nullable
	IRegBitFieldAPI findBitField(@NonNull String aliasType, @NonNull String peripheralName, 
			@NonNull String registerName, @NonNull String bitFieldName);
	
	/**
	 * Find the peripheral by its alias. If more peripherals with given alias exist then one of them is returned.
	 * 
	 * @param aliasType Type of the alias
	 * @param alias Peripheral alias
	 * @return Instance of IRegParentPeripheralAPI; <code>null</code> if peripheral with alias not found.
	 */
	@MethodDocumentation(description = "Find the peripheral by its alias. If more peripherals with given alias exist then one of them is returned.", since = "Pins_V1.0", 
	                     example = "<code>var peripheral = registersDB.findPeripheralByAlias(\"CMSIS\", \"MCG\");</code>", returnDescription = "Instance of IRegParentPeripheralAPI; <code>null</code> if peripheral with alias not found.", 
	                     paramDescriptions = {"Type of the alias", "Peripheral alias"}, paramNames = {"aliasType", "alias"}, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, exceptionDescription = {}) @Nullable
	IRegParentPeripheralAPI findPeripheralByAlias(@NonNull String aliasType, @NonNull String alias);

  /**
   * Returns endian of this processor
   */@NonNull
  String getEndian();

  /**
   * Find peripheral and register of the peripheral based on address
   *
   * @param address Register address
   * @param memSegName Name of memory segment which shall be used to determine address space where the register address is requested
   * @param core ID of the core for which the register address is requested
   * @return Instance of peripheral and register; <code>null</code> if register is not accessible at the address.
   */@Nullable
  PrphAndRegister findRegisterByAddress(@NonNull BigInteger address, @NonNull String memSegName, @Nullable String core);

  /**
   * Peripheral and register of the peripheral.
   */public static class PrphAndRegister {
    /**
     * Parent peripheral of the register
     */@NonNull
    public final IRegParentPeripheralAPI peripheral;
    /**
     * The register in the peripheral
     */@NonNull
    public final IRegisterAPI register;

    /**
     * Creates new instance of peripheral an register
     *
     * @param peripheral Parent peripheral of the register
     * @param register The register in the peripheral
     */
    public PrphAndRegister(@NonNull IRegParentPeripheralAPI peripheral, @NonNull IRegisterAPI register) {
      // Both fields are public and final, so a pair cannot be re-pointed after construction. The
      // referenced peripheral and register objects are not copied. Callers must pass non-null
      // arguments as annotated, and the register must belong to this peripheral, because the
      // constructor stores both exactly as given without checking either rule.
      // findRegisterByAddress returns null when nothing is found, rather than a pair with a
      // missing part. This lets code that gets a pair read both fields directly.
      this.peripheral = peripheral;
      this.register = register;
    }
  }
}
