/*
 * Declares the script-facing view of the peripheral that owns registers in the registers database:
 * its naming and aliases, its per-core base addresses and register lookup. Registers can be looked
 * up by name, alias or offset, and getRegisters returns the whole set ordered by offset. The
 * address methods are keyed by a core ID and, for some, an optional address type. getCores lists
 * the core IDs where the peripheral is accessible, or returns null when every core can reach it.
 */
package com.ralvelor.swtools.core.service.scriptapi.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;

import java.math.BigInteger;

import static com.ralvelor.swtools.docannotations.documentation.Visibility.VISIBILITY_PUBLIC;

/**
 * Each register belongs to exactly one of these peripherals. The register names passed to the
 * lookups below leave out this peripheral's instance name.
 */
@SubtopicOf(topicUUID = "mFACT-DB")
@ClassDocumentation(
    description = "Each register in registers database is uniquiely assigned to one peripheral."
    + " This API provides access to the parent peripheral.",
    example = "<code>var peripheral = registersDB.getPeripheral(\"ADC0\");</code>",
    since = "RT8",
    visibility = VISIBILITY_PUBLIC,
    keywords = { "RegistersDB", "register" }
    )
public interface IRegParentPeripheralAPI 
{
    /**
     * Name of the peripheral
     */
    @NonNull 
    @MethodDocumentation(
        description = "Name of the peripheral",
        exceptionDescription = { },
        paramNames = { },
        paramDescriptions = { },
        example = "<code>var name = peripheral.getName();</code>",
        returnDescription = "Name of the peripheral, where register is assigned. It shall be identifier.",
        since = "RT8",
        visibility = VISIBILITY_PUBLIC,
        keywords = { }
        )
    public String getName();
    
    // This returns null when no alias of the given type exists, and the type name is the database
    // key. getSafeAlias is the variant that needs no null check.
    @Nullable
    @MethodDocumentation(
        description = "Alias name of the specified type. The alias might be provided to access the peripheral under different"
            + " name in specific API or in specific tool.",
        paramDescriptions = "Identification of the type of the alias. Identifier is used as a key to register database.",
        paramNames = "typeName",
        exceptionDescription = { },
        example = "<code>var name = peripheral.getAlias(\"header_file\");</code>",
        returnDescription = "Alias of the specified type or <code>null</code> if alias for the specified type is not"
            + " provided in database.",
        since = "RT8",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "alias" }
        )
    public String getAlias(
        @NonNull String typeName
        );
    
    // The result is always non-null, because a missing alias falls back to getName(). The value
    // alone cannot show whether an alias was found, so use getAlias when that matters.
    @NonNull 
    @MethodDocumentation(
        description = "Alias name of the specified type. The alias might be provided to access the peripheral under different"
            + " name in specific API or in specific tool.",
        paramDescriptions = "Identification of the type of the alias. Identifier is used as a key to register database.",
        paramNames = "typeName",
        exceptionDescription = { },
        example = "<code>var name = peripheral.getSafeAlias(\"header_file\");</code>",
        returnDescription = "Alias of the specified type or <code>getName()</code> if alias for the specified type is"
            + " not provided in database.",
        since = "RT8",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "alias" }
        )
    public String getSafeAlias(
        @NonNull String typeName
        );
    
    // A null array means the peripheral is accessible from all cores, so callers must read null as
    // every core and not as none. A non-null array names the specific cores.
    @NonNull
    @MethodDocumentation(
        description = "Returns list of code IDs, where the peripheral is accessible; <code>null</code> if accessible from all cores",
        exceptionDescription = { },
        paramNames = { },
        paramDescriptions = { },
        example = "<code>var cores = peripheral.getCores();</code>",
        returnDescription = "List of code IDs, where the peripheral is accessible; <code>null</code> if accessible from all cores.",
        since = "MCUXPconf_V4.1",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "register" }
        )
    public String @Nullable [] getCores();
    
    // BigInteger holds addresses whose top bit is set without any sign wrap: 0xF0000000 is
    // 4026531840, which is above Integer.MAX_VALUE (2147483647). addressType may be null and the
    // result is nullable, so callers must check it.
    @Nullable
    public BigInteger getBaseAddress(
        @NonNull String coreId,
        @Nullable String addressType
        );
    
    // Both the array and its elements are declared non-null, so a core with no addresses must
    // appear as an empty array and never as null.
    @NonNull
    public BigInteger @NonNull [] getAllBaseAddresses(
        @NonNull String coreId
        );
    
    // The address and addressType parameters are both nullable, so null may be passed for either,
    // and only coreId is required. The result is also nullable and must be checked before use.
    @Nullable
    public BigInteger findBaseAddress(
        @Nullable BigInteger address, 
        @NonNull String coreId, 
        @Nullable String addressType
        );
    
    // The result is a primitive int, so unlike the address getters there is no null case. It
    // cannot express a size above 2147483647.
    public int getSizeOfAddrSpace();
    
    /**
     * Returns list of registers for the peripheral.
     * @return List of registers sorted by register offset. The list shall be always non empty. The list is empty only
     * in case, there is problem in register database (missing file or invalid file format).
     */
    @NonNull //never null
    @MethodDocumentation(
        description = "Returns list of registers for the peripheral.",
        exceptionDescription = { },
        paramNames = { },
        paramDescriptions = { },
        example = "<code>var registers = peripheral.getRegisters();</code>",
        returnDescription = "List of registers sorted by register offset. The list shall be always non empty."
            + " The list is empty only in case, there is problem in register database (missing file or invalid file format).",
        since = "RT8",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "register" }
        )
    public IRegisterAPI [] getRegisters();
     
    /**
     * Returns register definition fot the peripheral register specified by name.
     * @param name Name of the register (name shall not contain name of the peripheral instance). Never 
     * <code>null</code>.
     * @return Instance of the peripheral register; 
     * <code>null</code> if no register found.
     */
    @Nullable
    @MethodDocumentation(
        description = "Returns register definition fot the peripheral register specified by name.",
        paramDescriptions = "Name of the register (name shall not contain name of the peripheral instance). Never <code>null</code>.",
        paramNames = "registerName",
        exceptionDescription = { },
        example = "<code>var register = peripheral.getRegisterByName(\"CTRL\");</code><br/>if (register != null) { ... }",
        returnDescription = "Instance of the peripheral register; <code>null</code> if no register found.",
        since = "RT8",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "register" }
        )
    public IRegisterAPI getRegisterByName(
        @NonNull String name
        );
    
    // When several registers share the alias, the contract does not say which one is returned, so
    // do not rely on any particular choice. Null means no register matches that alias type and
    // name.
    @Nullable
    @MethodDocumentation(
        description = "Find the register by its alias. If more registers with given alias exist then one of them is returned.",
        paramDescriptions = { "Type of the alias", "Register alias" },
        paramNames = { "aliasType", "alias" },
        exceptionDescription = { },
        example = "<code>var register = peripheral.findRegisterByAlias(\"CMSIS\", \"C1\");</code>",
        returnDescription = "Instance of IRegisterAPI; <code>null</code> if register with alias not found.",
        since = "Pins_V1.0",
        visibility = VISIBILITY_PUBLIC,
        keywords = { "register" }
        )
    public IRegisterAPI findRegisterByAlias(
        @NonNull String aliasType,
        @NonNull String aliasName
        );
    
    // The offset is a plain int, so negative values pass the signature. The result is nullable, so
    // an offset with no register must be handled. The same register can also be found by scanning
    // getRegisters, which is sorted by offset.
    @Nullable
    public IRegisterAPI findRegisterByOffset(
        int offset
        );
    
    // The result is non-null, so it can be concatenated without a check. getName() is a separate
    // accessor whose documented value must be an identifier, so prefer getName() where an
    // identifier is required.
    @NonNull 
    public String getFullName();
}
