package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.Version;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents a processor registers database. It allows to find peripherals and
 * registers by name.
 */
class RegistersDB implements IRegistersDatabaseAPI {

	@NonNull
	final Map<@NonNull String, @NonNull IRegParentPeripheralAPI> peripherals;

	@NonNull
	final String endian;

	@NonNull
	private final Collection<ClockGateConfig> clockGateConfigurations;

	/* Optimization: for a fast getClockGate() implementation: */
	@NonNull
	private final Map<@NonNull IRegParentPeripheralAPI, ClockGateConfig> clockGatesPerPeripheral;

	/**
	 * Loads the database from a DOM document.
	 * 
	 * @param doc
	 *            DOM document containing the database
	 * @return Loaded database or NULL if it can't be loaded.
	 * @throws DatabaseLoadingException
	 *             if invalid format
	 */
	public static @Nullable RegistersDB load(@NonNull Document doc,
			@NonNull Version formatVersion, @NonNull ILazyDocumentProvider lazyDocProvider) throws DatabaseLoadingException {

		// Only major format versions 1 to 3 are accepted; any other major is rejected as an
		// invalid format before the document is read.
		switch (formatVersion.getMajor()) {
		case 1:
		case 2:
		case 3:
			break;

		default:
			DatabaseXmlLoader.throwInvalidFormatException("Invalid register database format version", null);
			return null;
		}

		Element rootElem = doc.getDocumentElement();

		if (rootElem == null || !"regs:registers".equals(rootElem.getNodeName())) {
			DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_INVALID_REGDB_ROOT, null);
			return null;
		}

		Element partInfoElem = DatabaseXmlLoader.getChildElement_MustExist(rootElem, "part_information");
		Element partNumberElem = DatabaseXmlLoader.getChildElement_MustExist(partInfoElem, "part_number");

		// The endian attribute is read only from format 3 onward; older databases get an empty
		// string here.
		String endian = formatVersion.getMajor() >= 3 ? DatabaseXmlLoader.getAttribute_Id_MustExist(partNumberElem,
				"endian") : "";

		Element peripheralsElem = DatabaseXmlLoader.getChildElement_MustExist(rootElem, "peripherals");
		Map<@NonNull String, IRegParentPeripheralAPI> prpheralsMap = new HashMap<>();
		List<Element> peripheralsElemList = DatabaseXmlLoader.getChildElements(peripheralsElem, "peripheral", false);
		for (Element prphElement : peripheralsElemList) {
			assert prphElement != null;
			RegParentPeripheral prph = RegParentPeripheral.load(prphElement, formatVersion, lazyDocProvider);
			// Peripheral names must be unique. put() has already replaced the earlier entry by the
			// time the duplicate is reported.
			if (prpheralsMap.put(prph.getName(), prph) != null) {
				DatabaseXmlLoader
						.throwInvalidFormatException(Messages.get().REGDB_ERR_DUPLICATED_PERIPHERAL + prph.getName(),
								rootElem);
			}
		}

		// Clock gates are loaded after all peripherals because each gate is resolved against the
		// finished peripheral map.
		Element clockGatesElem = DatabaseXmlLoader.getChildElement_MustExist(rootElem, "clock_gates");
		ArrayList<ClockGateConfig> clockGates = new ArrayList<>();
		List<Element> clockGateElemList = DatabaseXmlLoader.getChildElements(clockGatesElem, "clock_gate", true);
		for (Element clockGateElem : clockGateElemList) {
			assert clockGateElem != null;
			ClockGateConfig clockGate = ClockGateConfig.load(clockGateElem, prpheralsMap);
			clockGates.add(clockGate);
		}

		// The per-peripheral lookup map is filled only after every gate is loaded, so
		// getClockGate() can avoid scanning all gates.
		Map<@NonNull IRegParentPeripheralAPI, ClockGateConfig> clkGatePerPrphMap = new HashMap<>();
		for (ClockGateConfig clkGateConfig : clockGates) {
			clkGateConfig.updateClockGatePerPeripheralMap(clkGatePerPrphMap);
		}

		// CHECKSTYLE:OFF (cannot use var name starting with underscore)
		@NonNull
		Map<@NonNull String, @NonNull IRegParentPeripheralAPI> _prpheralsMap = prpheralsMap;
		// CHECKSTYLE:ON
		return new RegistersDB(_prpheralsMap, clockGates, clkGatePerPrphMap, endian);
	}

	RegistersDB(
			@NonNull Map<@NonNull String, @NonNull IRegParentPeripheralAPI> peripheralRegisters,
			@NonNull Collection<ClockGateConfig> clockGateConfigurations,
			@NonNull Map<@NonNull IRegParentPeripheralAPI, ClockGateConfig> clkGatePerPrphMap,
			@NonNull String endian) {
		// The stored collections are unmodifiable, so callers cannot change the database after
		// loading.
		this.peripherals = CollectionsUtils.unmodifiableMap(peripheralRegisters);
		this.clockGateConfigurations = CollectionsUtils
				.unmodifiableCollection(clockGateConfigurations);
		this.clockGatesPerPeripheral = CollectionsUtils.unmodifiableMap(clkGatePerPrphMap);
		this.endian = endian;
	}

	@Override
	public @NonNull IRegParentPeripheralAPI @NonNull [] getPeripherals() {
		// A new array sorted by peripheral name is built on every call, so callers get a stable
		// order regardless of the map's order.
		ArrayList<@NonNull IRegParentPeripheralAPI> peripheralList = new ArrayList<>(peripherals.values());
		Collections.sort(peripheralList, new Comparator<IRegParentPeripheralAPI>() {
			@Override
			public int compare(IRegParentPeripheralAPI o1, IRegParentPeripheralAPI o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		// CHECKSTYLE:OFF (result cannot be null, but must cheat because of JDT's weak @NonNull checking)
		@NonNull IRegParentPeripheralAPI[] result = peripheralList.toArray(new IRegParentPeripheralAPI[0]);
		assert result != null;
		return result;
		// CHECKSTYLE:ON
	}

	public IRegParentPeripheralAPI getPeripheral(String name) {
		if (name == null) {
			return null;
		}
		return peripherals.get(name);
	}

	public IRegisterAPI getRegister(String peripheralName, String registerName) {
		if (peripheralName != null && registerName != null) {
			IRegParentPeripheralAPI prph = getPeripheral(peripheralName);
			return prph == null ? null : prph.getRegisterByName(registerName);
		}
		return null;
	}

	/**
	 * Searches a register by full name, that is, its name must be a combination
	 * of an existing peripheral name followed by '_' followed by its register
	 * name. Example of a full name: "AIPS1_MPRA".
	 * 
	 * <p>
	 * Some registers databases may have duplicated register names, that is,
	 * certain combinations of peripheral and register names can point to the
	 * same {@link IRegisterAPI}, but the full name should be unique for the
	 * entire database. For example, if: <br>
	 * PeripheralX.RegisterY -> RegisterObjX <br>
	 * PeripheralX_RegisterY -> RegisterObjX <br>
	 * then fullname searching applied to "PeripheralX_RegisterY" will return
	 * RegisterObjX.
	 * </p>
	 * 
	 * 
	 * @param name
	 *            full register name to be searched.
	 * @return found register or NULL if not found.
	 */
	public IRegisterAPI getRegisterByFullName(String name) {
		if (name == null) {
			return null;
		}

		// Every underscore is tried as the split point, from left to right. The first split where
		// both the peripheral and the register exist wins. For "A_B_C", "A" + "B_C" is tried
		// before "A_B" + "C", so peripheral names may themselves contain underscores.
		int searchSeparatorFromPos = 0;
		while (true) {
			int underscorePos = name.indexOf('_', searchSeparatorFromPos);
			// No underscore is left, or the name starts with one, which would leave an empty
			// peripheral name.
			if (underscorePos <= 0) {
				return null;
			}

			IRegParentPeripheralAPI peripheral = getPeripheral(name.substring(0, underscorePos));
			if (peripheral != null) {
				IRegisterAPI reg = peripheral.getRegisterByName(name.substring(underscorePos + 1));
				if (reg != null) {
					return reg;
				}
			}

			searchSeparatorFromPos = underscorePos + 1;
		}
	}

	public IRegParentPeripheralAPI getPeripheralByFullName(String name) {
		if (name == null) {
			return null;
		}

		// If no split finds a register, the peripheral matched by the shortest prefix is returned.
		// It may be null when no prefix names a peripheral.
		IRegParentPeripheralAPI firstFoundPeripheral = null;
		int searchSeparatorFromPos = 0;

		while (true) {
			int underscorePos = name.indexOf('_', searchSeparatorFromPos);
			if (underscorePos <= 0) {
				return firstFoundPeripheral;
			}

			IRegParentPeripheralAPI peripheral = getPeripheral(name.substring(0, underscorePos));
			if (peripheral != null) {
				if (firstFoundPeripheral == null) {
					firstFoundPeripheral = peripheral;
				}
				IRegisterAPI reg = peripheral.getRegisterByName(name.substring(underscorePos + 1));
				if (reg != null) {
					return peripheral;
				}
			}

			searchSeparatorFromPos = underscorePos + 1;
		}
	}

	public IRegClockGateConfigAPI getClockGate(IRegParentPeripheralAPI peripheral, IRegisterAPI register) {
		// The lookup is keyed by peripheral only. Gates that must also check the register are
		// found by the scan below.
		ClockGateConfig result = clockGatesPerPeripheral.get(peripheral);
		if (result != null) {
			return result;
		}

		// Fallback: search all clock gate configurations for one applicable to the peripheral and register.
		for (ClockGateConfig clockGate : clockGateConfigurations) {
			assert clockGate != null;
			// The first applicable gate in load order wins.
			if (clockGate.isApplicableTo(peripheral, register)) {
				return clockGate;
			}
		}

		return null;
	}

	/**
	 * Helper function. Find a field in a register whose both register and field
	 * have been specified by full name.
	 * 
	 * @param registerName
	 *            full register name to be searched
	 * @param bitFieldName
	 *            bit field name to be searched (field name in register, not
	 *            full name)
	 * @return found field or NULL if not found
	 */
	public IRegBitFieldAPI findBitField(@NonNull String registerName, @NonNull String bitFieldName) {
		IRegisterAPI register = getRegisterByFullName(registerName);
		if (register != null) {
			return register.findBitFieldByName(bitFieldName);
		}
		return null;
	}

	public @NonNull IRegClockGateConfigAPI[] getClockGates() {
		// All loaded gates are returned once each, in load order.
		return clockGateConfigurations.toArray(new IRegClockGateConfigAPI[0]);
	}

	public @Nullable IRegParentPeripheralAPI findPeripheralByAlias(@Nullable String aliasType, @Nullable String alias) {
		if (aliasType == null || alias == null) {
			return null;
		}

		// The first match in the peripheral map's iteration order is returned.
		for (IRegParentPeripheralAPI peripheral : peripherals.values()) {
			String aliasFound = peripheral.getAlias(aliasType);
			if (alias.equals(aliasFound)) {
				return peripheral;
			}
		}

		return null;
	}

	public @Nullable IRegBitFieldAPI findBitField(@NonNull String aliasType, @NonNull String peripheralName,
			@NonNull String registerName, @NonNull String bitFieldName) {
		IRegBitFieldAPI bitField = null;

		// At each level, the exact name is tried first and the alias of the given type is used
		// only as a fallback.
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

	public @NonNull String getEndian() {
		return this.endian;
	}

	public IRegistersDatabaseAPI.@Nullable PrphAndRegister findRegisterByAddress(@NonNull BigInteger addr,
			@NonNull String coreId, String mode) {
		// Peripherals are tried in the map's iteration order, and the first one with a register at
		// the offset wins.
		for (IRegParentPeripheralAPI peripheral : peripherals.values()) {
			BigInteger prphAddr = peripheral.findBaseAddress(addr, coreId, mode);
			if (prphAddr != null) {
				// For example, a base of 0x4000 and an address of 0x4010 give offset 0x10. The
				// offset must lie within [0, size of the peripheral's address space) before it is
				// narrowed to an int.
				prphAddr = addr.subtract(prphAddr);
				if (prphAddr.compareTo(BigInteger.ZERO) >= 0
						&& prphAddr.compareTo(BigInteger.valueOf(peripheral.getSizeOfAddrSpace())) < 0) {
					IRegisterAPI reg = peripheral.findRegisterByOffset(prphAddr.intValue());
					if (reg != null) {
						return new IRegistersDatabaseAPI.PrphAndRegister(peripheral, reg);
					}
				}
			}
		}

		return null;
	}

}
