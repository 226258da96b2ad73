/*
 * Loads a registers database from an XML DOM and answers lookups on it. Loading checks the format
 * version, reads the endianness, then loads the peripherals into a map keyed by name. Each
 * peripheral receives the lazy document provider and a weak-reference cache of Registers shared
 * across them. Clock gates are loaded next, and each one fills a map from controlled peripheral to
 * gate. The queries then resolve peripherals, registers and bit fields by name, underscore-joined
 * full name, alias or address, and resolve clock gates first through that map and then by scanning
 * every gate.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.framework.Version;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Internal implementation of IRegistersDatabaseAPI.
 */
class RegistersDB implements IRegistersDatabaseAPI {

    /**
     * Peripherals keyed by their name; load rejects a second peripheral with a name already
     * present.
     */
    @NonNull final Map<@NonNull String, @NonNull IRegParentPeripheralAPI> peripherals;

    /**
     * Empty string when the database format major version is below 3; otherwise the required
     * endian attribute of part_number.
     */
    @NonNull final String endian;

    /** Clock gate configuration for each controlled peripheral (optionally with its submodule) */
    @NonNull private final Map<@NonNull ControlledPeripheral, @NonNull ClockGateConfig> clockGatesPerPeripheral;

    /**
     * Every loaded clock gate in document order, as collected in an ArrayList; used by
     * getClockGates and as the fallback scan in getClockGate.
     */
    @NonNull private final Collection<@NonNull ClockGateConfig> clockGateConfigurations;


    /**
     * Stores the loaded data through CollectionsUtils unmodifiable wrappers; endian is kept as
     * given and may be empty.
     */
    RegistersDB(
            @NonNull final Map<@NonNull String, @NonNull IRegParentPeripheralAPI> peripheralRegisters,
            @NonNull final Collection<@NonNull ClockGateConfig> clockGateConfigurations, 
            @NonNull final Map<@NonNull ControlledPeripheral, @NonNull ClockGateConfig> clkGatePerPrphMap,
            @NonNull final String endian) {

        super();

        this.peripherals = CollectionsUtils.unmodifiableMap(peripheralRegisters);
        this.clockGateConfigurations = CollectionsUtils.unmodifiableCollection(clockGateConfigurations);
        this.clockGatesPerPeripheral = CollectionsUtils.unmodifiableMap(clkGatePerPrphMap);
        this.endian = endian;
    }


    /**
     * Load the registers database.
     *
     * @param doc - the XML DOM to load from
     * @param formatVersion - the format {@link Version} of the database
     * @param lazyDocProvider - provider of the documents loaded lazily
     * @return loaded regdb instance
     * @throws DatabaseLoadingException
     */
    public static @Nullable RegistersDB load(@NonNull Document doc, @NonNull Version formatVersion, @NonNull ILazyDocumentProvider lazyDocProvider) throws DatabaseLoadingException {

        //check format
        if (!AProcessorFilterForSwTools.DB_TYPE_REGISTERS.getRange().includes(formatVersion)) {
            // The return after this call only takes effect if the call returns normally.
            DatabaseXmlLoader.throwInvalidFormatException("Invalid register database format version", null);
            return null;
        }

        final@Nullable Element rootElem = doc.getDocumentElement();
        if ((rootElem != null) && "regs:registers".equals(rootElem.getNodeName())) {

            // part_information and part_number must exist for every format version, even when
            // endian is not read from them.
            final Element partInfoElem = DatabaseXmlLoader.getChildElement_MustExist(rootElem, "part_information");	        
            final Element partNumberElem = DatabaseXmlLoader.getChildElement_MustExist(partInfoElem, "part_number");
            String endian = "";
            // For example, format 3.0.0 requires and reads the endian attribute, while 2.x leaves
            // endian as "".
            if (formatVersion.getMajor() >= 3) {
                endian = DatabaseXmlLoader.getAttribute_Id_MustExist(partNumberElem, "endian");
            }
            final Element peripheralsElem = DatabaseXmlLoader.getChildElement_MustExist(rootElem, "peripherals");

            final Map<@NonNull String, IRegParentPeripheralAPI> prpheralsMap = new HashMap<>();
            // The same cache instance goes to every RegParentPeripheral.load call of this
            // document; weak references let cached Registers be reclaimed once nothing else holds
            // them.
            final Map<String, WeakReference<@Nullable Registers>> periphsRegsCache = new ConcurrentHashMap<>();
            final List<Element> peripheralsElemList = DatabaseXmlLoader.getChildElements(peripheralsElem, "peripheral", false);
            for (Element prphElement : peripheralsElemList) {
                assert (prphElement != null);

                final RegParentPeripheral prph = RegParentPeripheral.load(prphElement, formatVersion, lazyDocProvider, periphsRegsCache);
                // put returns the previous entry, so a repeated name is detected only after it has
                // replaced the first one, and then the format error is raised.
                if (prpheralsMap.put(prph.getName(), prph) != null) {
                    DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_DUPLICATED_PERIPHERAL + prph.getName(), rootElem);
                }
            }

            // link each controlled peripheral to the corresponding clock gate
            final@Nullable Element clockGatesElem = DatabaseXmlLoader.getChildElement_IfExist(rootElem, "clock_gates");
            final ArrayList<@NonNull ClockGateConfig> clockGates = new ArrayList<>();
            List<Element> clockGateElemList;
            // clock_gates is optional; without it the database has no clock gates and both gate
            // maps stay empty.
            if (clockGatesElem != null) {
                clockGateElemList = DatabaseXmlLoader.getChildElements(clockGatesElem, "clock_gate", true);
            } else {
                clockGateElemList = CollectionsUtils.emptyList(); 
            }
            for (Element clockGateElem : clockGateElemList) {
                assert (clockGateElem != null);

                // Clock gates resolve their peripherals from prpheralsMap, so all peripherals must
                // be loaded before this loop runs.
                final ClockGateConfig clockGate = ClockGateConfig.load(clockGateElem, prpheralsMap);
                clockGates.add(clockGate);
            }

            final Map<@NonNull ControlledPeripheral, @NonNull ClockGateConfig> clkGatePerPrphMap = new HashMap<>();
            for (ClockGateConfig clkGateConfig : clockGates) {
                clkGateConfig.updateClockGatePerPeripheralMap(clkGatePerPrphMap);
            }
            // Unchecked cast; it only widens the annotations, since every value was put from a
            // loaded RegParentPeripheral.
            final Map<@NonNull String, @NonNull IRegParentPeripheralAPI> prpheralsMapNN = (Map<@NonNull String, @NonNull IRegParentPeripheralAPI>) prpheralsMap;
            return new RegistersDB(prpheralsMapNN, clockGates, clkGatePerPrphMap, endian);
        } else {
            DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_INVALID_REGDB_ROOT, null);
        }

        return null;
    }


    @Override
    public @NonNull IRegParentPeripheralAPI @NonNull [] getPeripherals() {

        final ArrayList<@NonNull IRegParentPeripheralAPI> peripheralList
        = new ArrayList<@NonNull IRegParentPeripheralAPI>(
                this.peripherals.values());

        // Sorts by String.compareTo, which is case-sensitive, so uppercase names come before
        // lowercase ones; a new array is built on each call.
        Collections.sort(peripheralList, (o1, o2) -> (o1.getName().compareTo(o2.getName())));

        final@NonNull IRegParentPeripheralAPI[] result = peripheralList.toArray(new IRegParentPeripheralAPI[0]);
        assert result != null;
        return result;
    }


    public IRegParentPeripheralAPI getPeripheral(String name) {
        if (name == null) {
            return null;
        }

        return this.peripherals.get(name);
    }


    /**
     * Returns null when either name is null, when the peripheral is unknown, or when that
     * peripheral has no register with this exact name.
     */
    public IRegisterAPI getRegister(String peripheralName, String registerName) {
        if (peripheralName == null || registerName == null) {
            return null;
        }

        final IRegParentPeripheralAPI prph = getPeripheral(peripheralName);
        return (prph == null) ? null : prph.getRegisterByName(registerName);
    }


    /**
     * Tries each underscore as the split point, left to right, and returns the first hit. For
     * example, "ADC0_CTRL_A" first tries peripheral "ADC0" with register "CTRL_A", then peripheral
     * "ADC0_CTRL" with register "A". A name starting with '_' returns null at once, because
     * indexOf gives 0.
     */
    public IRegisterAPI getRegisterByFullName(String name) {
        if (name == null) {
            return null;
        }

        int searchSeparatorFromPos = 0;
        while (true) {
            final int underscorePos = name.indexOf('_', searchSeparatorFromPos);

            if (underscorePos <= 0) {
                //no further separator, or the name starts with '_'
                return null;
            }

            //try to split the full name there and find the register
            final IRegParentPeripheralAPI peripheral = getPeripheral(name.substring(0, underscorePos));
            if (peripheral != null) {
                final IRegisterAPI reg = peripheral.getRegisterByName(name.substring(underscorePos + 1));
                if (reg != null) {
                    return reg;
                }
            }

            searchSeparatorFromPos = underscorePos + 1;
        }
    }


    /**
     * Splits at underscores like getRegisterByFullName, but prefers the prefix whose peripheral
     * actually holds the remaining register name. For example, with "GPIO_A_DATA", where DATA
     * exists only in peripheral GPIO_A, GPIO_A is returned. If no split finds a register, the
     * shortest matching prefix (GPIO) is returned.
     */
    public IRegParentPeripheralAPI getPeripheralByFullName(String name) {
        if (name == null) {
            return null;
        }

        IRegParentPeripheralAPI firstFoundPeripheral = null;

        int searchSeparatorFromPos = 0;
        while (true) {
            final int underscorePos = name.indexOf('_', searchSeparatorFromPos);

            if (underscorePos <= 0) {
                //no further separator, or the name starts with '_'
                return firstFoundPeripheral;
            }

            //try to split the full name there and find the peripheral
            final IRegParentPeripheralAPI peripheral = getPeripheral(name.substring(0, underscorePos));
            if (peripheral != null) {

                if (firstFoundPeripheral == null) {
                    firstFoundPeripheral = peripheral;
                }

                //now also try to search the registers in that peripheral
                final IRegisterAPI reg = peripheral.getRegisterByName(name.substring(underscorePos + 1));
                if (reg != null) {
                    return peripheral;
                }
            }

            searchSeparatorFromPos = underscorePos + 1;
        }
    }


    /**
     * The first pass ignores register and scans the per-peripheral map, stopping at the first
     * entry without a submodule. If none exists, it keeps the last submodule entry seen in the
     * map's iteration order. Only when neither exists are all gates asked isApplicableTo with the
     * register. peripheral must be non-null.
     */
    public IRegClockGateConfigAPI getClockGate(IRegParentPeripheralAPI peripheral, IRegisterAPI register) {
        ClockGateConfig withoutSubmodule = null;
        ClockGateConfig withSubmodule = null;
        for (Map.@NonNull Entry<@NonNull ControlledPeripheral, @NonNull ClockGateConfig> entry : this.clockGatesPerPeripheral.entrySet()) {
            if (withoutSubmodule != null) {
                break;
            }
            final ControlledPeripheral controlledPeripheral = entry.getKey();
            if (peripheral.equals(controlledPeripheral.getPeripheral())) {
                final ClockGateConfig cG = entry.getValue();
                if (controlledPeripheral.getSubmoduleName() == null) {
                    withoutSubmodule = cG;
                } else {
                    withSubmodule = cG;
                }
            }
        }

        final ClockGateConfig result = (withoutSubmodule != null) ? withoutSubmodule : withSubmodule;
        if (result != null) {
            return result;
        }

        //otherwise return any clock gate applicable to the given peripheral and register
        for (ClockGateConfig clockGate : this.clockGateConfigurations) {
            assert clockGate != null;

            final boolean isApplicable = clockGate.isApplicableTo(peripheral, register);
            if (isApplicable) {
                return clockGate;
            }
        }

        return null;
    }

    /**
     * If UtilsText.isEmpty holds for either submodule argument, both are cleared and the submodule
     * is ignored. An entry whose submodule name and index equal the requested ones, both null when
     * ignored, is returned at once. When ignoring, a match on the peripheral alone is also
     * remembered, the last one in iteration order winning. Otherwise a request with a submodule
     * and no exact entry gives null.
     */
    public @Nullable IRegClockGateConfigAPI getClockGate(@NonNull IRegParentPeripheralAPI peripheral, @Nullable String subModuleName, @Nullable String subModuleIndex) {

        IRegClockGateConfigAPI onlyPeripheralMatch = null;
        boolean isSumboduleIgnored = false;

        if (UtilsText.isEmpty(subModuleName) || UtilsText.isEmpty(subModuleIndex)) {
            subModuleName = null;
            subModuleIndex = null;
            isSumboduleIgnored = true;
        }

        for (Map.@NonNull Entry<@NonNull ControlledPeripheral, @NonNull ClockGateConfig> entry : this.clockGatesPerPeripheral.entrySet()) {
            final ControlledPeripheral controlledPeripheral = entry.getKey();
            if (peripheral.equals(controlledPeripheral.getPeripheral())) {

                if (Objects.equals(controlledPeripheral.getSubmoduleName(), subModuleName) &&
                        Objects.equals(controlledPeripheral.getSubmoduleIndex(), subModuleIndex)) {
                    return entry.getValue();
                }

                if (isSumboduleIgnored) {
                    onlyPeripheralMatch = entry.getValue();
                }
            }
        }

        return onlyPeripheralMatch;
    }



    /**
     * registerName is resolved as a peripheral_register full name, and the bit field only by its
     * exact name, not by alias.
     */
    public IRegBitFieldAPI findBitField(@NonNull String registerName, @NonNull String bitFieldName) {
        final IRegisterAPI register = getRegisterByFullName(registerName);
        return (register != null) ? register.findBitFieldByName(bitFieldName) : null;
    }


    /**
     * A new array is built on each call.
     */
    public @NonNull IRegClockGateConfigAPI[] getClockGates() {
        // All loaded gates are returned once each, in load order.
        return this.clockGateConfigurations.toArray(new IRegClockGateConfigAPI[0]);
    }


    /**
     * Returns the first peripheral in the map's iteration order whose alias of this type equals
     * alias; either argument null gives null.
     */
    public @Nullable IRegParentPeripheralAPI findPeripheralByAlias(@Nullable String aliasType, @Nullable String alias) {

        if ((aliasType != null) && (alias != null)) {
            for (IRegParentPeripheralAPI peripheral : this.peripherals.values()) {

                final String aliasFound = peripheral.getAlias(aliasType);
                if (alias.equals(aliasFound)) {
                    return peripheral;
                }
            }
        }

        return null;
    }


    /**
     * For each peripheral, the base address chosen for addr, coreId and mode gives an offset that
     * must lie in [0, address space size). For example, base 0x40000000, size 0x1000 and addr
     * 0x40000010 give offset 0x10, which is then looked up as a register offset. The first
     * peripheral yielding a register wins.
     */
    public @Nullable PrphAndRegister findRegisterByAddress(@NonNull BigInteger addr, @NonNull String coreId, String mode) {

        for (IRegParentPeripheralAPI peripheral : this.peripherals.values()) {

            BigInteger prphAddr = peripheral.findBaseAddress(addr, coreId, mode);
            if (prphAddr != null) {
                prphAddr = addr.subtract(prphAddr);
                if ((prphAddr.compareTo(BigInteger.ZERO) >= 0) 
                        && (prphAddr.compareTo(BigInteger.valueOf(peripheral.getSizeOfAddrSpace())) < 0)) {

                    final IRegisterAPI reg = peripheral.findRegisterByOffset(prphAddr.intValue());
                    if (reg != null) {
                        return new PrphAndRegister(peripheral, reg);
                    }
                }
            }
        }

        return null;
    }

    /**
     * At each of the three levels, the exact name is tried first and the alias of aliasType
     * second; a miss at any level yields null.
     */
    public @Nullable IRegBitFieldAPI findBitField(@NonNull String aliasType, @NonNull String peripheralName, @NonNull String registerName, @NonNull String bitFieldName) {

        IRegBitFieldAPI bitField = null;

        IRegParentPeripheralAPI peripheral = getPeripheral(peripheralName);
        if (peripheral == null) {
            peripheral = findPeripheralByAlias(aliasType, peripheralName);
        }
        if (peripheral != null) {

            IRegisterAPI register = peripheral.getRegisterByName(registerName);
            if (register == null) {
                register = peripheral.findRegisterByAlias(aliasType, registerName);
            }

            if (register != null) {

                bitField = register.findBitFieldByName(bitFieldName);
                if (bitField == null) {
                    bitField = register.findBitFieldByAlias(aliasType, bitFieldName);
                }
            }
        }

        return bitField;
    }

    /**
     * Empty when the format major version is below 3.
     */
    public @NonNull String getEndian() {
        return endian;
    }

}
