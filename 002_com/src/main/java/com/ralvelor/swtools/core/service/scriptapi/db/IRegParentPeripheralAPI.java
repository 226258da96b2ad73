package com.ralvelor.swtools.core.service.scriptapi.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

import java.math.BigInteger;

/**
 * API to access peripheral database.
 * 
 * Each register in registers database is uniquiely assigned to one peripheral. This API provides access to the parent peripheral.
 **/@SubtopicOf(topicUUID = "mFACT-DB") @ClassDocumentation(description = "Each register in registers database is uniquiely assigned to one peripheral. This API provides access to the parent peripheral.", example = "<code>var peripheral = registersDB.getPeripheral(\"ADC0\");</code>", since = "RT8", visibility = Visibility.VISIBILITY_PUBLIC, keywords = { "RegistersDB", "register" }) public interface IRegParentPeripheralAPI {
	
	/**
	 * Name of the peripheral.
	 * 
	 * @return Name of the peripheral, where register is assigned. It shall be identifier.
	 */@MethodDocumentation(description = "Name of the peripheral", since = "RT8", example = "<code>var name = peripheral.getName();</code>", returnDescription = "Name of the peripheral, where register is assigned. It shall be identifier.", visibility = Visibility.VISIBILITY_PUBLIC, keywords = { }, paramDescriptions = {}, paramNames = {}, exceptionDescription = {}) @NonNull
String getName(); 
	
	/**
	 * Alias name of the specified type. The alias might be provided to access the peripheral under different name in specific API or in specific tool.
	 * 
	 * @param typeName Identification of the type of the alias. Identifier is used as a key to register database.
	 * @return Alias of the specified type or <code>null</code> if alias for the specified type is not provided in database.
	 */@MethodDocumentation(description = "Alias name of the specified type. The alias might be provided to access the peripheral under different name in specific API or in specific tool.", since = "RT8", 
	                      example = "<code>var name = peripheral.getAlias(\"header_file\");</code>", returnDescription = "Alias of the specified type or <code>null</code> if alias for the specified type is not provided in database.", paramDescriptions = "Identification of the type of the alias. Identifier is used as a key to register database.", paramNames = "typeName", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"alias"}, exceptionDescription = {}) @Nullable
	String getAlias(@NonNull String typeName);
	
	/**
	 * Alias name of the specified type. The alias might be provided to access the peripheral under different name in specific API or in specific tool.
	 * 
	 * @param typeName Identification of the type of the alias. Identifier is used as a key to register database.
	 * @return Alias of the specified type or <code>getName()</code> if alias for the specified type is not provided in database.
	 */@MethodDocumentation(description = "Alias name of the specified type. The alias might be provided to access the peripheral under different name in specific API or in specific tool.", since = "RT8", 
	                      example = "<code>var name = peripheral.getSafeAlias(\"header_file\");</code>", returnDescription = "Alias of the specified type or <code>getName()</code> if alias for the specified type is not provided in database.", paramDescriptions = "Identification of the type of the alias. Identifier is used as a key to register database.", paramNames = "typeName", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"alias"}, exceptionDescription = {}) @NonNull
	String getSafeAlias(@NonNull String typeName);
	
	/**
	 * Returns list of code IDs, where the peripheral is accessible; <code>null</code> if accessible from all cores
	 * 
	 * @return List of code IDs, where the peripheral is accessible; <code>null</code> if accessible from all cores.
	 */
	@MethodDocumentation(description = "Returns list of code IDs, where the peripheral is accessible; <code>null</code> if accessible from all cores", since = "MCUXPconf_V4.1", 
  	example = "<code>var cores = peripheral.getCores();</code>", returnDescription = "List of code IDs, where the peripheral is accessible; <code>null</code> if accessible from all cores.", 
  	visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, paramDescriptions = {}, paramNames = {}, exceptionDescription = {}) @NonNull
	String @Nullable [] getCores();
	
	/**
	 * Returns base address of the peripheral
	 * 
	 * @param memSegName Name of memory segment which shall be used to determine address space where the base address is requested
	 * @param core ID of the core for which the base address is requested
	 * @return Base address of the requested peripheral instance; null if base address cannot be found
	 */@Nullable 
	BigInteger getBaseAddress(@NonNull String memSegName, @Nullable String core);
	
	/**
	 * Returns all base addresses of the peripheral
	 *
	 * @param core String ID of the core for which the base address is requested
	 * @return All base addresses of the peripheral
	 */@NonNull 
	BigInteger @NonNull [] getAllBaseAddresses(@NonNull String core);

  /**
   * Returns all base addresses of the peripheral in all memory segments
   *
   * @return All base addresses of the peripheral
   */@NonNull
  BigInteger @NonNull [] getAllBaseAddresses();

  /**
   * Geturn base address of the instance if the register (register address number) is register within the instance
   * of the peripheral.
   *
   * @param regAddress Address of the register; must be >= base address and < base address + peripheralInstanceSize.
   * @param memSegName Name of memory segment which shall be used to determine address space where the base address is requested
   * @param core ID of the core for which the base address is requested
   * @return The base address; <code>null</code> if register does not belong to the any peripheral instance.
   */@Nullable
  BigInteger findBaseAddress(@Nullable BigInteger regAddress, @NonNull String memSegName, @Nullable String core);
	
	/**
	 * Returns size of the address space of the peripheral (value of next base address minus current base address)
	 * 
	 * @return Offset to base address of next spaced peripheral
	 */
	int getSizeOfAddrSpace();
	
	/**
	 * Returns list of registers for the peripheral.
	 * 
	 * @return List of registers sorted by register offset. The list shall be always non empty. The list is empty only in case, there is problem in register database (missing file or invalid file format).
	 */@MethodDocumentation(description = "Returns list of registers for the peripheral.", since = "RT8", 
	                      example = "<code>var registers = peripheral.getRegisters();</code>", returnDescription = "List of registers sorted by register offset. The list shall be always non empty. The list is empty only in case, there is problem in register database (missing file or invalid file format).", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, paramDescriptions = {}, paramNames = {}, exceptionDescription = {}) @NonNull
	IRegisterAPI[] getRegisters(); 

	/**
	 * Returns register definition fot the peripheral register specified by name.
	 * 
	 * @param registerName Name of the register (name shall not contain name of the peripheral instance). Never <code>null</code>.
	 * @return Instance of the peripheral register; <code>null</code> if no register found.
	 */@MethodDocumentation(description = "Returns register definition fot the peripheral register specified by name.", since = "RT8", 
	                      example = "<code>var register = peripheral.getRegisterByName(\"CTRL\");</code><br/>if (register != null) { ... }", returnDescription = "Instance of the peripheral register; <code>null</code> if no register found.", paramDescriptions = "Name of the register (name shall not contain name of the peripheral instance). Never <code>null</code>.", paramNames = "registerName", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, exceptionDescription = {}) @Nullable
	IRegisterAPI getRegisterByName(@NonNull String registerName); 
	
	/**
	 * Find the register by its alias. If more registers with given alias exist then one of them is returned.
	 * 
	 * @param aliasType Type of the alias
	 * @param alias Register alias
	 * @return Instance of IRegisterAPI; <code>null</code> if register with alias not found.
	 */
	@MethodDocumentation(description = "Find the register by its alias. If more registers with given alias exist then one of them is returned.", since = "Pins_V1.0", 
	                     example = "<code>var register = peripheral.findRegisterByAlias(\"CMSIS\", \"C1\");</code>", returnDescription = "Instance of IRegisterAPI; <code>null</code> if register with alias not found.", paramDescriptions = {"Type of the alias", "Register alias"}, paramNames = {"aliasType", "alias"}, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, exceptionDescription = {}) @Nullable
	IRegisterAPI findRegisterByAlias(@NonNull String aliasType, @NonNull String alias);
	
	/**
	 * Find the register that uses specified address or the peripheral
	 * 
	 * @param address Address from the address space of the selected peripheral
	 * @return Instance of IRegisterAPI; <code>null</code> if register with find not found.
	 */ @Nullable
  IRegisterAPI findRegisterByOffset(int address);
	
	/**
	 * Returns full name of the peripheral in format: <code>{GroupName}:{PrphName}</code>; if group name is not empty, in other case returns just <code>{PrphName}</code> 
	 * 
	 * @return Full name of the peripheral
	 */ @NonNull
  String getFullName(); 
}
