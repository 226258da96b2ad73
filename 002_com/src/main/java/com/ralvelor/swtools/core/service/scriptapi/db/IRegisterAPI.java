package com.ralvelor.swtools.core.service.scriptapi.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Undocumented;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

import java.math.BigInteger;

/**
 * API to access register from register database
 **/@SubtopicOf(topicUUID = "mFACT-DB") @ClassDocumentation(description = "API to access register from register database.", since = "RT8", 
                                                           example = "<code>var register = registersDB.getRegister(\"CAN0\", \"CTRL\");</code>", visibility = Visibility.VISIBILITY_PUBLIC, keywords = { "RegistersDB", "register", "bitfield" }) public interface IRegisterAPI {

	// Interface fields are implicitly public, static and final. This int is a compile-time
	// constant, so code in other classes that reads it gets its own copy of the value when
	// compiled, and changing it means recompiling those classes. 4096 fits in the short returned
	// by getWidth, whose limit is 32767. A mask of 2^width - 1 needs width bits. At width 32 it is
	// 4294967295, which is already past int. At width 64 it is 18446744073709551615, which is past
	// long. For wide registers use getBigIntMask, because getMask().longValue() cannot hold more
	// than 64 bits. Unlike the methods below, this constant carries @Undocumented rather than
	// @MethodDocumentation.
	@Undocumented
	public static final int MAX_WIDTH = 4096;
	
	/**
	 * Name of the register, shall be identifier
	 * 
	 * @return Name of the register as defined in the processor documentation. It shall be identifier.
	 */@MethodDocumentation(description = "Name of the register", since = "RT8", 
	                      example = "<code>var name = register.getName();</code>", returnDescription = "Name of the register as defined in the processor documentation. It shall be identifier.", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, paramDescriptions = {}, paramNames = {}, exceptionDescription = {}) @NonNull
	String getName(); 
	
	/**
	 * Alias name of the specified type. The alias might be provided to access the register under different name in specific API or in specific tool.
	 * 
	 * @param typeName Identification of the type of the alias. Identifier is used as a key to register database.
	 * @return Alias of the specified type or <code>null</code> if alias for the specified type is not provided in database.
	 */@MethodDocumentation(description = "Alias name of the specified type. The alias might be provided to access the register under different name in specific API or in specific tool.", since = "RT8", 
	                      example = "<code>var name = register.getAlias(\"header_file\");</code>", returnDescription = "Alias of the specified type or <code>null</code> if alias for the specified type is not provided in database.", paramDescriptions = "Identification of the type of the alias. Identifier is used as a key to register database.", paramNames = "typeName", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"alias"}, exceptionDescription = {}) @Nullable
	String getAlias(@NonNull String typeName);
	
	/**
	 * Alias name of the specified type. The alias might be provided to access the register under different name in specific API or in specific tool.
	 * 
	 * @param typeName Identification of the type of the alias. Identifier is used as a key to register database.
	 * @return Alias of the specified type or <code>getName()</code> if alias for the specified type is not provided in database.
	 */@MethodDocumentation(description = "Alias name of the specified type. The alias might be provided to access the register under different name in specific API or in specific tool.", since = "RT8", 
	                      example = "<code>var name = register.getSafeAlias(\"header_file\");</code>", returnDescription = "Alias of the specified type or <code>getName()</code> if alias for the specified type is not provided in database.", paramDescriptions = "Identification of the type of the alias. Identifier is used as a key to register database.", paramNames = "typeName", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"alias"}, exceptionDescription = {}) @NonNull
	String getSafeAlias(@NonNull String typeName);
	
	/**
	 * Offset of the register within the peripheral
	 * 
	 * @return Offset of the register within the peripheral (offset to peripheral base address). Value >= 0
	 */@MethodDocumentation(description = "Offset of the register within the peripheral", since = "RT8", 
	                      example = "<code>var offset = register.getOffset();</code>", returnDescription = "Offset of the register within the peripheral (offset to peripheral base address). Value >= 0", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, paramDescriptions = {}, paramNames = {}, exceptionDescription = {}) 
	int getOffset(); 
	
	/**
	 * Width of the register in bits
	 * 
	 * @return Number of bits in the register. Value > 0
	 */@MethodDocumentation(description = "Width of the register in bits", since = "RT8", 
	                      example = "<code>var width = register.getWidth();</code>", returnDescription = "Number of bits in the register. Value > 0", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, paramDescriptions = {}, paramNames = {}, exceptionDescription = {}) 
	short getWidth(); 
	
	/**
	 * Returns mask of the register
	 * 
	 * @return Returns <code>2^width - 1</code>
	 */@MethodDocumentation(description = "Returns mask of the register", since = "RT8", 
                        example = "<code>var mask = register.getMask().longValue();</code>", returnDescription = "Returns <code>2^width - 1</code>", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"bitfield"}, paramDescriptions = {}, paramNames = {}, exceptionDescription = {}) @NonNull
	Number getMask();
	
	/**
	 * Returns mask of the register as BigInteger
	 * 
	 * @return Returns <code>BigInteger.valueOf(2^width - 1)</code>
	 */@MethodDocumentation(description = "Returns mask of the register as BigInteger", since = "MCUXPconf_V6.0", 
                        example = "<code>var mask = register.getMask().longValue();</code>", returnDescription = "Returns <code>BigInteger.valueOf(2^width - 1)</code>", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"bitfield"}, paramDescriptions = {}, paramNames = {}, exceptionDescription = {}) @NonNull
  BigInteger getBigIntMask();

  /**
	 * Returns mask of the bit-fields, that are not reserved.
	 * 
	 * @return Returns mask of the register without reserved bit-fields
	 */@MethodDocumentation(description = "Returns mask of the bit-fields, that are not reserved.", since = "RT8", 
                        example = "<code>var mask = register.getNonReservedMask().longValue();</code>", returnDescription = "Returns mask of the register without reserved bit-fields", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"bitfield"}, paramDescriptions = {}, paramNames = {}, exceptionDescription = {}) @NonNull
	Number getNonReservedMask();
	
	/**
	 * Description of the register
	 * 
	 * @return Description of the register as defined in the processor documentation.
	 */@MethodDocumentation(description = "Description of the register", since = "RT8", 
	                      example = "<code>var descr = register.getDescription();</code>", returnDescription = "Description of the register as defined in the processor documentation.", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, paramDescriptions = {}, paramNames = {}, exceptionDescription = {}) @NonNull
	String getDescription();
	
	/**
	 * List of register bit-fields sorted by the offset
	 * 
	 * @return List of register bit-fields sorted by the offset.
	 */@MethodDocumentation(description = "List of register bit-fields sorted by the offset", since = "RT8", 
	                      example = "<code>var bitFields = register.getBitFields();</code>", returnDescription = "List of register bit-fields sorted by the offset.", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, paramDescriptions = {}, paramNames = {}, exceptionDescription = {}) @NonNull
	IRegBitFieldAPI @NonNull [] getBitFields();
	
	/**
	 * Find bit-field by name in the register
	 * 
	 * @param bitFieldName Name of the bit-field
	 * @return Instance of found bit-field, <code>null</code> if bit-field not found.
	 */@MethodDocumentation(description = "Find bit-field by name in the register", since = "RT8", 
	                      example = "<code>var bitField = register.findBitFieldByName(\"ENBL\");</code>", returnDescription = "Instance of found bit-field, <code>null</code> if bit-field not found.", paramDescriptions = "Name of the bit-field", paramNames = "bitFieldName", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, exceptionDescription = {}) @Nullable
	IRegBitFieldAPI findBitFieldByName(@NonNull String bitFieldName);
	
	/**
	 * Find bit-field by offset in the register
	 * 
	 * @param offset Bit offset
	 * @return Instance of found bit-field, <code>null</code> if bit-field not found.
	 */@MethodDocumentation(description = "Find bit-field by offset in the register", since = "RT8", 
	                      example = "<code>var bitField = register.findBitFieldByOffset(0);</code>", returnDescription = "Instance of found bit-field, <code>null</code> if bit-field not found.", paramDescriptions = "Bit offset", paramNames = "offset", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"register"}, exceptionDescription = {}) @Nullable
	IRegBitFieldAPI findBitFieldByOffset(int offset);
	
	/**
	 * Find the bit field by its alias. If more bit fields with given alias exist then one of them is returned.
	 * 
	 * @param aliasType Type of the alias
	 * @param alias Bit field alias
	 * @return Instance of IRegBitFieldAPI; <code>null</code> if bit field with alias not found.
	 */
	@MethodDocumentation(description = "Find the bit field by its alias. If more bit fields with given alias exist then one of them is returned.", since = "Pins_V1.0", 
	                     example = "<code>var bitField = register.findBitFieldByAlias(\"CMSIS\", \"MCG_C1_IRCLKEN(x)\");</code>", returnDescription = "Instance of IRegBitFieldAPI; <code>null</code> if bit field with alias not found.", paramDescriptions = {"Type of the alias", "Bit field alias"}, paramNames = {"aliasType", "alias"}, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {"bitfield"}, exceptionDescription = {}) @Nullable
	IRegBitFieldAPI findBitFieldByAlias(@NonNull String aliasType, @NonNull String alias);
}
