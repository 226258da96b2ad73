package com.ralvelor.swtools.resourcetables.model.config;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.version.VersionUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import com.ralvelor.swtools.resourcetables.properties.Properties;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.osgi.framework.Version;

/**
 * Static helpers that look up peripherals, registers and bitfields in the registers database, read their
 * addresses, offsets and widths, and check version ranges.
 */
public class ExpressionFunctions {

	/**
	 * In the shown code this logger only reports "[DATA]" problems, and only when verification is
	 * on.
	 */
	private static final Logger LOGGER = LogManager.getLogger(ExpressionFunctions.class);

    /**
     * Recursively collects the names of registers that enabled assigns in the subtree write for
     * the given peripheral. Subtrees under a disabled or unavailable IChildProvidable are skipped
     * entirely. peripheralIdentification must not be null, since equals is called on it.
     */
    public static List<String> getAssignedRegistersInternal(final IChild node,
                                                           final String peripheralIdentification) {
        final List<String> result = new ArrayList<>();

        if (node instanceof IChildProvidable) {
            final IChildProvidable providable = (IChildProvidable) node;
            if (providable.isEnabled() && providable.isAvailable()) {
                for (final IChild innerNode : providable.getChildren()) {
                    result.addAll(getAssignedRegistersInternal(innerNode, peripheralIdentification));
                }
            }
        }
        // A node that is both a provider and a setting passes through both branches. For this
        // reason, the early return below still hands back the names already gathered from its
        // children.
        if (node instanceof ISettingConfig) {
            final String instancePeripheral = getInstancePeripheral(node);
            final ISettingConfig setting = (ISettingConfig) node;
            if (!setting.isEnabled() || !setting.isAvailable()) {
                return result;
            }
            List<AssignConfig> assigns = setting.getAssignConfigs();
            // Set presences add their assigns here. The assign-level isEnabled check below applies
            // to them as well.
            assigns = addSetPresenceAssigns(node, assigns);
            for (final AssignConfig assign : assigns) {
                if (!assign.isEnabled()) {
                    continue;
                }
                for (final RegisterConfig register : assign.getRegisters()) {
                    try {
                        final String registerPeripheral = register.getPeripheral(assign
                                .getParent().getExpressionContext());
                        // A register with no peripheral of its own belongs to the component
                        // instance's peripheral. If both are null there is no match, because
                        // equals(null) is false.
                        if (peripheralIdentification.equals(registerPeripheral)
                                || (registerPeripheral == null && peripheralIdentification
                                .equals(instancePeripheral))) {
                            result.add(register.getName(assign.getParent()
                                    .getExpressionContext()));
                        }
                    } catch (final RegistersModelSingleton.RegisterNotFoundException e) {
						e.log(setting.getId());
                    }
                }
            }
        }
        // distinct keeps the first occurrence of each name in encounter order, so the order of the
        // tree walk is preserved.
        return result.stream().distinct().collect(CollectorsUtils.toList());
    }

    /**
     * Same walk as getAssignedRegistersInternal, but it returns bitfield names. A register must
     * match both the peripheral rule (own peripheral, or none and the instance peripheral) and the
     * exact register name.
     */
    public static List<String> getAssignedBitFieldsInternal(final IChild node,
                                                            final String peripheralIdentification, final String registerIdentification) {
        final List<String> result = new ArrayList<>();

        if (node instanceof IChildProvidable) {
            final IChildProvidable providable = (IChildProvidable) node;
            if (providable.isEnabled() && providable.isAvailable()) {
                for (final IChild innerNode : providable.getChildren()) {
                    result.addAll(getAssignedBitFieldsInternal(innerNode,
                            peripheralIdentification, registerIdentification));
                }
            }
        }
        if (node instanceof ISettingConfig) {
            final String instancePeripheral = getInstancePeripheral(node);
            final ISettingConfig setting = (ISettingConfig) node;
            if (!setting.isEnabled() || !setting.isAvailable()) {
                return result;
            }
            List<AssignConfig> assigns = setting.getAssignConfigs();
            assigns = addSetPresenceAssigns(node, assigns);
            for (final AssignConfig assign : assigns) {
                if (!assign.isEnabled()) {
                    continue;
                }
                for (final RegisterConfig register : assign.getRegisters()) {
                    try {
                        if ((peripheralIdentification.equals(register.getPeripheral(assign
                                .getParent().getExpressionContext())) || (register
                                .getPeripheral(assign.getParent().getExpressionContext()) == null && peripheralIdentification
                                .equals(instancePeripheral)))
                                && register.getName(
                                assign.getParent().getExpressionContext()).equals(
                                registerIdentification)) {
                            result.add(register.getBitfield(assign.getParent()
                                    .getExpressionContext()));
                        }
                    } catch (final RegistersModelSingleton.RegisterNotFoundException e) {
						e.log(setting.getId());
                    }
                }
            }
        }
        return result.stream().distinct().collect(CollectorsUtils.toList());
    }

    /**
     * Only a SetConfig gets a new list, extended with the assigns of its available and enabled
     * presences. Any other node gets back the very list passed in, so callers must not modify the
     * result.
     */
    public static List<AssignConfig> addSetPresenceAssigns(final IChild node,
                                                               final List<AssignConfig> assigns) {
        if (node instanceof SetConfig) {
            final SetConfig set = (SetConfig) node;
            final List<AssignConfig> newList = new ArrayList<>(assigns);
            for (final SetConfig.SetPresence setPresence : set.getChildren()) {
                if (setPresence.isAvailable() && setPresence.isEnabled()) {
                    newList.addAll(setPresence.getAssignConfigs());
                }
            }
            return newList;
        } else {
            return assigns;
        }
    }

    /**
     * Returns null when the node's child context has no component instance. Callers treat that as
     * a register having no fallback peripheral.
     */
    public static @Nullable
	String getInstancePeripheral(final IChild node) {
        String instancePeripheral = null;
		final IComponentInstanceConfig instance = node.getChildContext()
				.getComponentInstanceConfig();
		if (instance != null) {
			instancePeripheral = instance.getPeripheral();
		}
        return instancePeripheral;
    }

    /**
     * Calls {@link #getClockGateInternal(IRegistersDatabaseAPI, String, String)} using the registers database of the MCU
     */
	public static @Nullable IRegClockGateConfigAPI getClockGateInternal(final ICommonMcu mcu,
                                                       final String peripheralIdentification, final @Nullable String registerName) {
        // The MCU's database may be null. The overload below then returns null.
        final IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
        return getClockGateInternal(registersDb, peripheralIdentification, registerName);
    }

    /**
     * Finds the clock gate of the given register, or of the first register of the peripheral when registerName
     * is null
     */
	public static @Nullable IRegClockGateConfigAPI getClockGateInternal(final @Nullable IRegistersDatabaseAPI registersDb,
                                                       final String peripheralIdentification, final @Nullable String registerName) {
        if (registersDb == null) {
            return null;
        }
        // Lookups here go through BitFieldProvider, while the other methods in this class use
        // RegistersModelSingleton.
        final IRegParentPeripheralAPI peripheral = BitFieldProvider.findPeripheral(
                peripheralIdentification, registersDb);
        if (peripheral == null) {
            return null;
        }
        IRegisterAPI register;
        if (registerName == null) {
            // With no register name, the first register of the peripheral decides the clock gate.
            // The peripheral is expected to have at least one register.
            register = peripheral.getRegisters()[0];
        } else {
            register = BitFieldProvider.findRegister(peripheral, registerName);
        }
        if (register == null) {
            return null;
        }
        return registersDb.getClockGate(peripheral, register);
    }

    /**
     * Checks whether versionStringToCheck lies between the two bounds after the mode has adjusted
     * them. Each string is parsed by org.osgi.framework.Version, so a malformed string throws
     * IllegalArgumentException before any comparison. A null mode or an unknown mode keeps both
     * bounds as given, the same as ALL_INCLUDE.
     */
    public static final boolean isVersionInRangeInternal(String versionStringToCheck,
									String minimalVersionString,
									String maximalVersionString,
									@Nullable String mode) {
        Version versionToCheck = new Version(versionStringToCheck);
        Version minimalVersion = new Version(minimalVersionString);
        Version maximalVersion = new Version(maximalVersionString);

		if (mode != null) {
			// Locale.US keeps the upper-casing independent of the default locale. Under a Turkish
			// locale the "i" in names like "MINOR_MICRO_IGNORE" would not become a plain "I" and
			// would miss its case. Matching is therefore case-insensitive.
			switch (mode.toUpperCase(Locale.US)) {
				// The *_EXCLUDE modes move a bound one step inward at the named part through
				// VersionUtils.modify: the minimum by +1 and the maximum by -1. The inclusive
				// range check then leaves out versions at the original bound for that part.
				case "MINOR_MIN_EXCLUDE":
					minimalVersion = VersionUtils.modify(minimalVersion, VersionUtils.VersionPart.MINOR, 1);
					break;
				case "MINOR_MAX_EXCLUDE":
					maximalVersion = VersionUtils.modify(maximalVersion, VersionUtils.VersionPart.MINOR, -1);
					break;
				case "MINOR_BOTH_EXCLUDE":
					minimalVersion = VersionUtils.modify(minimalVersion, VersionUtils.VersionPart.MINOR, 1);
					maximalVersion = VersionUtils.modify(maximalVersion, VersionUtils.VersionPart.MINOR, -1);
					break;
				case "MICRO_MIN_EXCLUDE":
					minimalVersion = VersionUtils.modify(minimalVersion, VersionUtils.VersionPart.MICRO, 1);
					break;
				case "MICRO_MAX_EXCLUDE":
					maximalVersion = VersionUtils.modify(maximalVersion, VersionUtils.VersionPart.MICRO, -1);
					break;
				case "MICRO_BOTH_EXCLUDE":
					minimalVersion = VersionUtils.modify(minimalVersion, VersionUtils.VersionPart.MICRO, 1);
					maximalVersion = VersionUtils.modify(maximalVersion, VersionUtils.VersionPart.MICRO, -1);
					break;
				case "ALL_INCLUDE":
					break;
				// The *_IGNORE modes rebuild all three versions with the lower parts set to zero,
				// dropping any qualifier. For example, with MICRO_IGNORE, 1.4.7 checked against a
				// minimum of 1.4.9 becomes 1.4.0 against 1.4.0. The micro difference then no
				// longer fails the check.
				case "MINOR_MICRO_IGNORE":
					versionToCheck = new Version(versionToCheck.getMajor(), 0, 0);
					minimalVersion = new Version(minimalVersion.getMajor(), 0, 0);
					maximalVersion = new Version(maximalVersion.getMajor(), 0, 0);
					break;
				case "MICRO_IGNORE":
					versionToCheck = new Version(versionToCheck.getMajor(), versionToCheck.getMinor(), 0);
					minimalVersion = new Version(minimalVersion.getMajor(), minimalVersion.getMinor(), 0);
					maximalVersion = new Version(maximalVersion.getMajor(), maximalVersion.getMinor(), 0);
					break;
				case "MAJOR_MIN_EXCLUDE":
					minimalVersion = VersionUtils.modify(minimalVersion, VersionUtils.VersionPart.MAJOR, 1);
					break;
				case "MAJOR_MAX_EXCLUDE":
					maximalVersion = VersionUtils.modify(maximalVersion, VersionUtils.VersionPart.MAJOR, -1);
					break;
				case "MAJOR_BOTH_EXCLUDE":
					minimalVersion = VersionUtils.modify(minimalVersion, VersionUtils.VersionPart.MAJOR, 1);
					maximalVersion = VersionUtils.modify(maximalVersion, VersionUtils.VersionPart.MAJOR, -1);
					break;
				default:
					break;
			}
		}
        // Excluding both ends of a narrow range can push the minimum past the maximum. Such an
        // inverted range always yields false rather than reaching VersionUtils.isInRange. It is
        // reported only when verification is on.
        if (minimalVersion.compareTo(maximalVersion) > 0) {
			if (Properties.isVerificationOn()) {
				LOGGER.log(Level.SEVERE,  "[DATA] Minimal version is higher than maximal");
			}
            return false;
        }
        return VersionUtils.isInRange(versionToCheck, minimalVersion, maximalVersion);
    }
	/**
	 * Warns only when all four conditions hold: the child is unavailable, verification is on, the
	 * child keeps the same value when unavailable, and it asks for problems on value access to be
	 * reported. The message is built lazily through the supplier, so it costs nothing when the
	 * level is not logged.
	 */
	private static void checkAvailabilityOfChild(IChild child, String detail) {
		if (!child.isAvailable()
				&& Properties.isVerificationOn()
				&& !child.hasDifferentValueWhenNotAvailable()
				&& child.shouldReportProblemOnValueAccess()) {
			LOGGER.log(Level.WARNING, () -> MessageFormat.format("[DATA] Asking for {0} of child \"{1}\" which is currently unavailable in component \"{2}\"",
					detail, child.getId(), getComponentTypeId(child)));
		}
	}

	/**
	 * Returns null when the child has no component instance, so the warning then shows "null" as
	 * the component.
	 */
	private static @Nullable String getComponentTypeId(IChild child) {
		final IComponentInstanceConfig componentInstanceConfig = child.getChildContext().getComponentInstanceConfig();
		if (componentInstanceConfig == null) {
			return null;
		}
		return componentInstanceConfig.getConfigCompTypeId().getTypeId();
	}
	/**
	 * Unlike the *Exists and *Internal lookups, which return false or an error value, a missing
	 * peripheral here throws IllegalArgumentException.
	 */
	public static IRegParentPeripheralAPI getPeripheral(IRegistersDatabaseAPI registersDb, String peripheralName) {
		IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName);
		if (peripheral == null) {
			throw new IllegalArgumentException("Peripheral with name " + peripheralName + " does not exist");
		}
		return peripheral;
	}

	/**
	 * Throws IllegalArgumentException when the register is missing, instead of returning null.
	 */
	public static IRegisterAPI getRegister(IRegParentPeripheralAPI peripheral, String registerName) {
		IRegisterAPI register = RegistersModelSingleton.getRegisterInternal(peripheral, registerName);
		if (register == null) {
			throw new IllegalArgumentException("Register with name " + registerName + " does not exist");
		}
		return register;
	}

	/**
	 * Throws IllegalArgumentException when the bitfield is missing, instead of returning null.
	 */
	public static IRegBitFieldAPI getBitfield(IRegisterAPI register, String bitfieldName) {
		IRegBitFieldAPI bitfield = RegistersModelSingleton.getBitfieldInternal(register, bitfieldName);
		if (bitfield == null) {
			throw new IllegalArgumentException("Bitfield with name " + bitfieldName + " does not exist");
		}
		return bitfield;
	}
    /**
     * Call {@link #peripheralExists(IRegistersDatabaseAPI, String)} with the registers database of the MCU
     */
	public static boolean peripheralExists(final ICommonMcu mcu, final String peripheralName) {
        // A null database from the MCU makes the overload return false.
        final IRegistersDatabaseAPI registerDb = mcu.getRegistersDb();
        return peripheralExists(registerDb, peripheralName);
    }

    /**
     * Check if peripheral with specified name exists in given register database.
     * 
     * @param registersDb
     *            Registers database to use
     * @param peripheralName
     *            Name of peripheral to check presence of
     * @return True if peripheral exists
     */
	public static boolean peripheralExists(final @Nullable IRegistersDatabaseAPI registersDb, final String peripheralName) {
        // A missing database counts as "does not exist" rather than an error.
        if (registersDb == null) {
            return false;
        }
		if (RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName) != null) {
			return true;
		} else {
			return false;
		}
    }

    /**
     * Call {@link #registerExists(IRegistersDatabaseAPI, String, String)} with the registers database of the MCU
     */
    public static boolean registerExists(final ICommonMcu mcu, final String peripheralName,
            final String registerName) {
        final IRegistersDatabaseAPI registerDb = mcu.getRegistersDb();
        return registerExists(registerDb, peripheralName, registerName);
    }

    /**
     * Check if register with specified name exists in given peripheral of given register database.
     * 
     * @param registersDb
     *            Registers database to use
     * @param peripheralName
     *            Name of peripheral containing the register
     * @param registerName
     *            Name of register to check presence of
     * @return True if register exists
     */
    public static boolean registerExists(final @Nullable IRegistersDatabaseAPI registersDb,
            final String peripheralName, final String registerName) {
        // Returns false as soon as the database or the peripheral is missing, so a false result
        // does not say which level failed.
        if (registersDb == null) {
            return false;
        }
		final IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName);
        if (peripheral == null) {
            return false;
        }
		if (RegistersModelSingleton.getRegisterInternal(peripheral, registerName) != null) {
			return true;
		} else {
			return false;
		}
    }

    /**
     * Call {@link #bitfieldExists(IRegistersDatabaseAPI, String, String, String)} with the registers database of the MCU
     */
    public static boolean bitfieldExists(final ICommonMcu mcu, final String peripheralName,
            final String registerName, final String bitfieldName) {
        final IRegistersDatabaseAPI registerDb = mcu.getRegistersDb();
        return bitfieldExists(registerDb, peripheralName, registerName, bitfieldName);

    }

    /**
     * Check if bit field with specified name exists in given register of given register database.
     * 
     * @param registersDb
     *            Registers database to use
     * @param peripheralName
     *            Name of peripheral containing the register
     * @param registerName
     *            Name of register containing the bit field
     * @param bitfieldName
     *            Name of bit field to check presence of
     * @return True if bit field exists
     */
    public static boolean bitfieldExists(final @Nullable IRegistersDatabaseAPI registersDb,
            final String peripheralName, final String registerName, final String bitfieldName) {
        // Returns false at the first missing level (database, peripheral, register or bitfield).
        if (registersDb == null) {
            return false;
        }
		final IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName);
        if (peripheral == null) {
            return false;
        }
		final IRegisterAPI register = RegistersModelSingleton.getRegisterInternal(peripheral, registerName);
        if (register == null) {
            return false;
        }
		if (RegistersModelSingleton.getBitfieldInternal(register, bitfieldName) != null) {
			return true;
		} else {
			return false;
		}
    }

    /**
     * Calls RegistersModelSingleton#getValueOfBitField with the full name of the register
     * @param group current context
     * @param peripheralName name of peripheral
     * @param registerName   name of register in peripheral
     * @param bitfieldName   name of bitfield in register
     * @return a bigInteger representing the value of the bitfield
     */
    public static BigInteger getBitFieldValueInternal(final IFunctionalGroup group, final String peripheralName,
            final String registerName, final String bitfieldName) {
        // The bitfield value is looked up by the combined register name, whereas
        // getRegisterValueInternal passes the peripheral and register names separately.
        final String fullRegisterName = RegistersModelSingleton.computeFullNameOfRegister(
                peripheralName, registerName);
        return RegistersModelSingleton.getInstance().getValueOfBitField(group, fullRegisterName,
                bitfieldName);
    }

    /**
     * Calls {@link RegistersModelSingleton#getDescriptionOfBitField(String, String, String)}
     * @param peripheralName name of peripheral
     * @param registerName   name of register in peripheral
     * @param bitfieldName   name of bitfield in register
     * @return string representing the description of the bitfield
     */
    public static String getBitFieldDescriptionInternal(final String peripheralName,
            final String registerName, final String bitfieldName) {
        return RegistersModelSingleton.getInstance().getDescriptionOfBitField(peripheralName,
                registerName, bitfieldName);
    }

    /**
     * Calls RegistersModelSingleton#getValueOfRegister
     * @param group current context
     * @param peripheralName name of peripheral
     * @param registerName   name of register in peripheral
     * @return a bigInteger representing the value of the register
     */
    public static BigInteger getRegisterValueInternal(final IFunctionalGroup group, final String peripheralName,
            final String registerName) {
        return RegistersModelSingleton.getInstance().getValueOfRegister(group, peripheralName,
                registerName);
    }

    /**
     * Calls {@link RegistersModelSingleton#getDescriptionOfRegister(String, String)}
     * @param peripheralName name of peripheral
     * @param registerName   name of register in peripheral
     * @return string representing the description of the register
     */
    public static String getRegisterDescriptionInternal(final String peripheralName,
            final String registerName) {
        return RegistersModelSingleton.getInstance().getDescriptionOfRegister(peripheralName,
                registerName);
    }

    /**
     * Calls {@link RegistersModelSingleton#getAccessOfBitField(String, String, String)}
     * @param peripheralName name of peripheral
     * @param registerName   name of register in peripheral
     * @param bitfieldName   name of bitfield in register
     * @return string describing the access rights of the bitfield
     */
    public static String getBitFieldAccessInternal(final String peripheralName,
            final String registerName, final String bitfieldName) {
        return RegistersModelSingleton.getInstance().getAccessOfBitField(peripheralName,
                registerName, bitfieldName);
    }

    /**
     * Call {@link #getAddressOfRegisterInternal(IRegistersDatabaseAPI, String, String, String, String)} using
     * the registers database of the MCU
     */
    public static BigInteger getAddressOfRegisterInternal(final ICommonMcu mcu, final String peripheralName,
            final String registerName, final String coreId, final @Nullable String mode) {
        // A null database from the MCU is turned into ERROR_REGISTER_DATABASE_NOT_FOUND by the
        // overload.
        final IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();

        return getAddressOfRegisterInternal(registersDb, peripheralName, registerName, coreId, mode);
    }

    /**
     * @return BigInteger representing address of register (peripheral base address plus register offset) or one of
     *         the RegistersModelSingleton error values if registersDb, peripheral, register or base address not found
     */
    public static BigInteger getAddressOfRegisterInternal(final @Nullable IRegistersDatabaseAPI registersDb,
            final String peripheralName, final String registerName, final String coreId, final @Nullable String mode) {
        // Failures come back as RegistersModelSingleton error constants rather than exceptions.
        // Callers must compare against those constants before treating the value as an address.
        // The checks run in order (database, peripheral, register, base address), and the first
        // failure decides which constant is returned.
        if (registersDb == null) {
            return RegistersModelSingleton.ERROR_REGISTER_DATABASE_NOT_FOUND;
        }
		final IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName);
        if (peripheral == null) {
            return RegistersModelSingleton.ERROR_PERIPHERAL_NOT_FOUND;
        }
		final IRegisterAPI register = RegistersModelSingleton.getRegisterInternal(peripheral, registerName);
        if (register == null) {
            return RegistersModelSingleton.ERROR_REGISTER_NOT_FOUND;
        }

		// The base address depends on the core and the mode, so the same register can resolve to
		// different addresses per core.
		final BigInteger baseAddress = peripheral.getBaseAddress(coreId, mode);
        if (baseAddress == null) {
            return RegistersModelSingleton.ERROR_REGISTER_BASE_ADDRESS_NOT_FOUND;
        }
        // For example, a base address of 0x40000000 with a register offset of 0x10 gives
        // 0x40000010.
        return baseAddress.add(BigInteger.valueOf(register.getOffset()));
    }

    /**
     * Calls {@link #getPeripheralBaseAddressInternal(IRegistersDatabaseAPI, String, String, String)} using the
     * registers database of the MCU
     */
    public static BigInteger getPeripheralBaseAddressInternal(final ICommonMcu mcu, final String peripheralName,
            final String coreId, final @Nullable String mode) {
        final IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
        return getPeripheralBaseAddressInternal(registersDb, peripheralName, coreId, mode);
    }

    /**
     * @return BigInteger representing base address of peripheral or one of the RegistersModelSingleton error values
     *         if registersDb, peripheral or base address not found
     * @see #getAddressOfRegisterInternal(IRegistersDatabaseAPI, String, String, String, String)
     * @see #getOffsetOfBitfieldInternal(IRegistersDatabaseAPI, String, String, String)
     */
    public static BigInteger getPeripheralBaseAddressInternal(final @Nullable IRegistersDatabaseAPI registersDb,
            final String peripheralName, final String coreId, final @Nullable String mode) {
        if (registersDb == null) {
            return RegistersModelSingleton.ERROR_REGISTER_DATABASE_NOT_FOUND;
        }
		final IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName);
        if (peripheral == null) {
            return RegistersModelSingleton.ERROR_PERIPHERAL_NOT_FOUND;
        }
        final BigInteger baseAddress = peripheral.getBaseAddress(coreId,mode);
        if (baseAddress == null) {
            // This uses the peripheral base-address error. The register address method returns
            // ERROR_REGISTER_BASE_ADDRESS_NOT_FOUND for the same situation.
            return RegistersModelSingleton.ERROR_PERIPHERAL_BASE_ADDRESS_NOT_FOUND;
        }
        return baseAddress;
    }

    /**
     * Calls {@link #getOffsetOfBitfieldInternal(IRegistersDatabaseAPI, String, String, String)} using the
     * registers database of the MCU
     */
    public static BigInteger getOffsetOfBitfieldInternal(final ICommonMcu mcu, final String peripheralName,
            final String registerName, final String bitfieldName) {
        final IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
        return getOffsetOfBitfieldInternal(registersDb, peripheralName, registerName, bitfieldName);
    }

    /**
     * @return offset of a bitfield within register.
     *         Returns RegistersModelSingleton.ERROR_PERIPHERAL_NOT_FOUND if peripheral not found
     *         Returns RegistersModelSingleton.ERROR_REGISTER_NOT_FOUND if register not found
     *         Returns RegistersModelSingleton.ERROR_BITFIELD_NOT_FOUND if bitfield not found
     *         Returns RegistersModelSingleton.ERROR_REGISTER_DATABASE_NOT_FOUND if registersDb not found
     * @see #getAddressOfRegisterInternal(IRegistersDatabaseAPI, String, String, String, String)
     * @see #getPeripheralBaseAddressInternal(IRegistersDatabaseAPI, String, String, String)
     */
    public static BigInteger getOffsetOfBitfieldInternal(final @Nullable IRegistersDatabaseAPI registersDb,
            final String peripheralName, final String registerName, final String bitfieldName) {
        // Each missing level returns its own error constant, checked from the database down to the
        // bitfield.
        if (registersDb == null) {
            return RegistersModelSingleton.ERROR_REGISTER_DATABASE_NOT_FOUND;
        }
		final IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName);
        if (peripheral == null) {
            return RegistersModelSingleton.ERROR_PERIPHERAL_NOT_FOUND;
        }
		final IRegisterAPI register = RegistersModelSingleton.getRegisterInternal(peripheral, registerName);
        if (register == null) {
            return RegistersModelSingleton.ERROR_REGISTER_NOT_FOUND;
        }
		final IRegBitFieldAPI bitfield = RegistersModelSingleton.getBitfieldInternal(register, bitfieldName);
        if (bitfield == null) {
            return RegistersModelSingleton.ERROR_BITFIELD_NOT_FOUND;
        }

        // This is the bitfield's offset within its register, not an address. Add it to
        // getAddressOfRegisterInternal only if the units match.
        return BigInteger.valueOf(bitfield.getOffset());
    }

    /**
     * Calls {@link #getRegisterOffsetInternal(IRegistersDatabaseAPI, String, String)} using the registers
     * database of the MCU
     */
    public static BigInteger getRegisterOffsetInternal(final ICommonMcu mcu, final String peripheralName,
            final String registerName) {
        final IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
        return getRegisterOffsetInternal(registersDb, peripheralName, registerName);
    }

    /**
     * @return offset of register within peripheral.
     *         Returns RegistersModelSingleton.ERROR_PERIPHERAL_NOT_FOUND if peripheral not found
     *         Returns RegistersModelSingleton.ERROR_REGISTER_NOT_FOUND if register not found
     *         Returns RegistersModelSingleton.ERROR_REGISTER_DATABASE_NOT_FOUND if registersDb not found
     */
    public static BigInteger getRegisterOffsetInternal(final @Nullable IRegistersDatabaseAPI registersDb,
            final String peripheralName, final String registerName) {
        // Same error order as the bitfield offset: database, then peripheral, then register.
        if (registersDb == null) {
            return RegistersModelSingleton.ERROR_REGISTER_DATABASE_NOT_FOUND;
        }
		final IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName);
        if (peripheral == null) {
            return RegistersModelSingleton.ERROR_PERIPHERAL_NOT_FOUND;
        }
		final IRegisterAPI register = RegistersModelSingleton.getRegisterInternal(peripheral, registerName);
        if (register == null) {
            return RegistersModelSingleton.ERROR_REGISTER_NOT_FOUND;
        }

        // This is the offset inside the peripheral. getAddressOfRegisterInternal adds it to the
        // base address.
        return BigInteger.valueOf(register.getOffset());
    }

    /**
     * Calls {@link #getRegisterWidthInternal(IRegistersDatabaseAPI, String, String)} using the registers database
     * of the MCU
     */
    public static BigInteger getRegisterWidthInternal(final ICommonMcu mcu, final String peripheralName,
            final String registerName) {
        final IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
        return getRegisterWidthInternal(registersDb, peripheralName, registerName);
    }

    /**
     * @return width of register.
     *         Returns RegistersModelSingleton.ERROR_PERIPHERAL_NOT_FOUND if peripheral not found
     *         Returns RegistersModelSingleton.ERROR_REGISTER_NOT_FOUND if register not found
     *         Returns RegistersModelSingleton.ERROR_REGISTER_DATABASE_NOT_FOUND if registersDb not found
     */
    public static BigInteger getRegisterWidthInternal(final @Nullable IRegistersDatabaseAPI registersDb,
            final String peripheralName, final String registerName) {
        if (registersDb == null) {
            return RegistersModelSingleton.ERROR_REGISTER_DATABASE_NOT_FOUND;
        }
		final IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName);
        if (peripheral == null) {
            return RegistersModelSingleton.ERROR_PERIPHERAL_NOT_FOUND;
        }
		final IRegisterAPI register = RegistersModelSingleton.getRegisterInternal(peripheral, registerName);
        if (register == null) {
            return RegistersModelSingleton.ERROR_REGISTER_NOT_FOUND;
        }

        // The width is returned as a BigInteger so that it shares one return type with the error
        // constants.
        return BigInteger.valueOf(register.getWidth());
    }

    /**
     * Calls {@link #getRegisterNameInternal(IRegistersDatabaseAPI, String, String)} using the registers database
     * of the MCU
     */
    public static CollectionsUtils.Pair<@Nullable String, BigInteger> getRegisterNameInternal(final ICommonMcu mcu, final String peripheralName,
            final String registerName) {
        final IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
        return getRegisterNameInternal(registersDb, peripheralName, registerName);
    }

}
