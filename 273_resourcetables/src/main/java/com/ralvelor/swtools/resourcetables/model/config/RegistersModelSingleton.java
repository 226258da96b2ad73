package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.concurrent.CounterLatch;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;
import com.ralvelor.swtools.utils.registers.RegisterData;
import com.ralvelor.swtools.utils.registers.RegisterInfo;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Process-wide model of register values per functional group, built from register assigns. Its
 * maps are plain HashMaps, and only getAssignCreationLatch is synchronized.
 */
public class RegistersModelSingleton {

	public static class RegisterNotFoundException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		public static enum RegisterNotFoundType {
			PERIPHERAL, NAME, BITFIELD, VALUE, UNKNOWN_BITS, REVERSE_VALUE
		}

		private final RegisterNotFoundType type;

		public RegisterNotFoundException(final RegisterNotFoundType type) {
			this.type = type;
		}

		/**
		 * Field initializers run before the constructor body, so the one-argument constructor
		 * leaves this null.
		 */
		@Nullable
		private Exception exception = null;

		public RegisterNotFoundException(final RegisterNotFoundType type, final Exception innerException) {
			this.type = type;
			exception = innerException;
		}

		public RegisterNotFoundType getType() {
			return type;
		}

		public @Nullable Exception getException() {
			return exception;
		}

		public void log(final String id) {
			// The supplier defers formatting until the logger accepts SEVERE.
			final Supplier<@Nullable String> supplier = () -> MessageFormat.format(
					"{0} of assigned register cannot be computed for setting {1}", getType(), id);
			final Exception exceptionLoc = getException();
			if (exceptionLoc == null) {
				LOGGER.log(Level.SEVERE, supplier);
			} else {
				LOGGER.log(Level.SEVERE, exceptionLoc, supplier);
			}
		}
	};

	/**
	 * The stored value of one bitfield, together with the mask of bits its binding reports as
	 * unknown. The mask is kept beside the value, not applied to it.
	 */
	public static class BitFieldValue {
		private BigInteger value;
		private BigInteger unknownBitsMask;

		{
			// This runs before the constructor body, whose setters then overwrite both fields.
			value = BigInteger.ZERO;
			unknownBitsMask = BigInteger.ZERO;
		}

		public BitFieldValue(final BigInteger value, final BigInteger unknownBitsMask) {
			setValue(value);
			setUnknownBitsMask(unknownBitsMask);
		}

		public BigInteger getValue() {
			return value;
		}

		public void setValue(final BigInteger value) {
			this.value = value;
		}

		public BigInteger getUnknownBitsMask() {
			return unknownBitsMask;
		}

		public void setUnknownBitsMask(final BigInteger unknownBitsMask) {
			this.unknownBitsMask = unknownBitsMask;
		}
	};

	/**
	 * The same separator that computeFullNameOfRegister writes and getValueOfBitField splits on,
	 * although both use the literal.
	 */
	public final static String PERIPHERAL_REGISTER_SEPARATOR = "::";

	/**
	 * For each group, every registered register binding with its assign, kept in registration
	 * order; duplicates are allowed.
	 */
	private final Map<IFunctionalGroup, List<Pair<RegisterConfig, AssignConfig>>> registerAssingsBoundToRegister =
			new HashMap<>();

	private @Nullable ICommonMcu mcu = null;

	final static Logger LOGGER = LogManager.getLogger(RegistersModelSingleton.class);

	/**
	 * For each group: register full name ("PER::REG") to bitfield name to value. A bitfield
	 * missing here reads as its reset value in getValueOfBitField.
	 */
	private Map<IFunctionalGroup, Map<String, Map<String, BitFieldValue>>> registerValues = new HashMap<>();

	private CounterLatch assignCreationLatch = new CounterLatch(0);

	/**
	 * Returned if register database was not available.
	 */
	public final static BigInteger ERROR_REGISTER_DATABASE_NOT_FOUND = BigInteger.valueOf(-1);

	/**
	 * Returned if peripheral was not found in register database.
	 */
	public final static BigInteger ERROR_PERIPHERAL_NOT_FOUND = BigInteger.valueOf(-2);

	/**
	 * Returned if register was not found in register database.
	 */
	public final static BigInteger ERROR_REGISTER_NOT_FOUND = BigInteger.valueOf(-3);

	/**
	 * Returned if bit field was not found in register database.
	 */
	public final static BigInteger ERROR_BITFIELD_NOT_FOUND = BigInteger.valueOf(-4);

	/**
	 * Returned if register base address was not found in register database.
	 */
	public final static BigInteger ERROR_REGISTER_BASE_ADDRESS_NOT_FOUND = BigInteger.valueOf(-5);

	/**
	 * Returned if peripheral base address was not found in register database.
	 */
	public final static BigInteger ERROR_PERIPHERAL_BASE_ADDRESS_NOT_FOUND = BigInteger.valueOf(-6);

	/**
	 * Returned if peripheral with register, bitfiled and specific alias (of given type) was not found in register
	 * database.
	 */
	public final static BigInteger ERROR_ALIAS_WITH_TYPE_NOT_FOUND = BigInteger.valueOf(-7);

	private @Nullable IComponentInstanceConfig selectedInstance = null;

	/**
	 * Set when a write or refresh meets a group with an error. It is cleared only at the start of
	 * a refresh of a group without an error.
	 */
	private boolean regenerationNeeded;

	private static Function<IChild, String> GET_LOGGABLE_ID_FUNCTION = (x) -> {
		final IComponentInstanceConfig instance = x.getChildContext().getComponentInstanceConfig();
		if (instance != null) {
			// Produces "instanceId.settingId", for example "inst.clk", or the setting id alone
			// outside an instance.
			return new StringBuilder().append(instance.getId()).append(".").append(x.getId()).toString();
		}
		return x.getId();
	};

	private RegistersModelSingleton() {
	}

	/**
	 * The single instance comes from SWTFactoryProxy; failures to create it reflectively become
	 * IllegalStateException.
	 */
	public static RegistersModelSingleton getInstance() {
		try {
			return SWTFactoryProxy.INSTANCE.getSingletonInstance(RegistersModelSingleton.class);
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException("Cannot obtain instance of a controller", e);
		}
	}

	public void initialize(final ICommonMcu newMcu) {
		mcu = newMcu;
	}

	/**
	 * Reusable method replacing {@link Objects#requireNonNull(Object, String)} method. It is more extensive with logging
	 * which could cover specific gets of MCU model.
	 *
	 */
	public ICommonMcu getMcuNonNull() throws NullPointerException {
		final ICommonMcu mcuLoc = mcu;
		// This is logged before requireNonNull throws, so the log explains the
		// NullPointerException.
		if (mcuLoc == null) {
			LOGGER.log(Level.SEVERE, "[TOOL] RegisterModelSingleton was not yet beed initialized. Mcu is not set");
		}
		return Objects.requireNonNull(mcuLoc);
	}

	public Set<String> getConfiguredRegisterNames(final IFunctionalGroup group) {
		return getRegisters(group).keySet();
	}

	/**
	 * Gets access to the modifiable map of register - bit fields - values. For an inter-register access
	 * see {#getValueOfBitField}.
	 */
	public Map<String, Map<String, BitFieldValue>> getRegisters(final IFunctionalGroup group) {
		final Map<String, Map<String, BitFieldValue>> registersOfFunctionalGroup =
				registerValues.computeIfAbsent(group, x -> new HashMap<>());
		assert registersOfFunctionalGroup != null;
		return registersOfFunctionalGroup;
	}

	/**
	 * Gets access to the modifiable map of bit fields - values of specific register. For an inter-register access see
	 * {@link #getValueOfBitField(IFunctionalGroup, String, String)}
	 */
	public Map<String, BitFieldValue> getBitFields(final IFunctionalGroup group, final String registerName) {
		final Map<String, Map<String, BitFieldValue>> bitfields =
				registerValues.computeIfAbsent(group, x -> new HashMap<>());
		assert bitfields != null;
		// Both map levels are created on a miss, so the result is never null, and writes into it
		// are seen by later reads of the same group and register.
		final Map<String, BitFieldValue> computeIfAbsent = bitfields.computeIfAbsent(registerName, x -> new HashMap<>());
		assert computeIfAbsent != null;
		return computeIfAbsent;
	}

	/**
	 * Gets bitfield value with checking the peripheral name, register name and bitfield name. This method adds the
	 * ability to make inter-register access to values. Values of BitFieldPresence are to be found through this method.
	 *
	 * <code>registerIdentification</code> is expected to be in format: <code>peripheral::name</code>
	 */
	public BigInteger getValueOfBitField(final IFunctionalGroup group, final String registerIdentification,
			final String bitfieldIdentification) {
		// String.split drops trailing empty strings, so "PER::" yields one part. It is rejected in
		// the same way as "PER" or "A::B::C".
		final String[] parts = registerIdentification.split("::");
		if (parts.length != 2) {
			LOGGER.log(Level.SEVERE, "[TOOL] Register \"{0}\" does not specify both peripheral and register separated by ::",
					registerIdentification);
			return ERROR_REGISTER_NOT_FOUND;
		}

		final IRegistersDatabaseAPI registersDb = group.getMcu().getRegistersDb();
		if (registersDb == null) {
			return ERROR_REGISTER_DATABASE_NOT_FOUND;
		}
		final IRegParentPeripheralAPI peripheral = getPeripheralInternal(registersDb, parts[0]);
		if (peripheral == null) {
			return ERROR_PERIPHERAL_NOT_FOUND;
		}
		final IRegisterAPI register = getRegisterInternal(peripheral, parts[1]);
		if (register == null) {
			return ERROR_REGISTER_NOT_FOUND;
		}
		// Values are stored under database names, so a lookup made with an alias reaches the same
		// entry as one made with the database name.
		final String newRegisterIdentification = computeFullNameOfRegister(peripheral.getName(), register.getName());

		// getBitFields creates empty maps on a miss. Even this read therefore leaves an empty
		// register entry, which getConfiguredRegisterNames will then list.
		final BitFieldValue userValueOfBitfield =
				getBitFields(group, newRegisterIdentification).get(bitfieldIdentification);
		// The reset-value fallback uses the MCU set by initialize, not the group's MCU used above,
		// so initialize must have been called first.
		if (userValueOfBitfield == null) {
			/* if not set, get reset value */
			return getResetValueOfBitfieldInternal(getMcuNonNull(), parts[0], parts[1], bitfieldIdentification);
		} else {
			return userValueOfBitfield.getValue();
		}
	}

	/**
	 * Gets bitfield description with checking the peripheral name, register name and bitfield name.
	 *
	 */
	public String getDescriptionOfBitField(final String peripheralIdentification, final String registerIdentification,
			final String bitfieldIdentification) {

		final IRegistersDatabaseAPI registersDb = getMcuNonNull().getRegistersDb();
		if (registersDb == null) {
			// The String variants return the error constant as text, for example "-3" for a
			// missing register.
			return String.valueOf(ERROR_REGISTER_DATABASE_NOT_FOUND);
		}

		final IRegParentPeripheralAPI peripheral = getPeripheralInternal(registersDb, peripheralIdentification);
		if (peripheral == null) {
			return String.valueOf(ERROR_PERIPHERAL_NOT_FOUND);
		}

		final IRegisterAPI registerInternal = getRegisterInternal(peripheral, registerIdentification);
		if (registerInternal == null) {
			return String.valueOf(ERROR_REGISTER_NOT_FOUND);
		}

		final IRegBitFieldAPI bitField = getBitfieldInternal(registerInternal, bitfieldIdentification);
		if (bitField == null) {
			return String.valueOf(ERROR_BITFIELD_NOT_FOUND);
		}

		return bitField.getDescription();
	}

	/**
	 * Returns value of register. Can be computed from user values, and reset values.
	 *
	 */
	public BigInteger getValueOfRegister(final IFunctionalGroup group, final String peripheralIdentification,
			final String registerIdentification) {

		final IRegistersDatabaseAPI registersDb = getMcuNonNull().getRegistersDb();
		if (registersDb == null) {
			return ERROR_REGISTER_DATABASE_NOT_FOUND;
		}

		final IRegParentPeripheralAPI peripheral = getPeripheralInternal(registersDb, peripheralIdentification);
		if (peripheral == null) {
			return ERROR_PERIPHERAL_NOT_FOUND;
		}

		final IRegisterAPI registerInternal = getRegisterInternal(peripheral, registerIdentification);
		if (registerInternal == null) {
			return ERROR_REGISTER_NOT_FOUND;
		}

		/* Retrieve register configured values if they exist */
		final String registerFullName = computeFullNameOfRegister(peripheral.getName(), registerInternal.getName());
		final Map<String, BitFieldValue> bitFields = getBitFields(group, registerFullName);

		// RegisterData is looked up with the names as given, while the stored values were found
		// under the database names above.
		final RegisterData registerData =
				RegisterData.valueOf(peripheralIdentification, registerIdentification, registersDb);

		if (registerData == null) {
			return ERROR_REGISTER_NOT_FOUND;
		}

		final List<BitFieldInfo> infos = new ArrayList<BitFieldInfo>();
		for (final Map.Entry<String, BitFieldValue> entry : bitFields.entrySet()) {
			final IRegBitFieldAPI bitfield = BitFieldProvider.findBitField(peripheralIdentification,
					registerIdentification, entry.getKey(), registersDb);
			// Only stored bitfields are passed to RegisterInfo. One the database no longer knows
			// is skipped rather than failing the whole register.
			if (bitfield == null) {
				continue;
			}
			final BitFieldInfo info = BitFieldInfo.create(peripheralIdentification, registerIdentification, entry.getKey(),
					entry.getValue().getValue(), false, registersDb);
			if (info != null) {
				infos.add(info);
			}
		}

		/* Build a RegisterInfo object from the RegisterData and the user defined bit fields values */
		final RegisterInfo registerInfo = new RegisterInfo(registerData, infos);
		return registerInfo.getValue();
	}

	/**
	 * Gets bitfield access type with checking the peripheral name, register name and bitfield name.
	 *
	 */
	public String getAccessOfBitField(final String peripheralIdentification, final String registerIdentification,
			final String bitfieldIdentification) {

		final IRegistersDatabaseAPI registersDb = getMcuNonNull().getRegistersDb();
		if (registersDb == null) {
			return String.valueOf(ERROR_REGISTER_DATABASE_NOT_FOUND);
		}

		final IRegParentPeripheralAPI peripheral = getPeripheralInternal(registersDb, peripheralIdentification);
		if (peripheral == null) {
			return String.valueOf(ERROR_PERIPHERAL_NOT_FOUND);
		}

		final IRegisterAPI registerInternal = getRegisterInternal(peripheral, registerIdentification);
		if (registerInternal == null) {
			return String.valueOf(ERROR_REGISTER_NOT_FOUND);
		}

		final IRegBitFieldAPI bitField = getBitfieldInternal(registerInternal, bitfieldIdentification);
		if (bitField == null) {
			return String.valueOf(ERROR_BITFIELD_NOT_FOUND);
		}

		return bitField.getAccessId();
	}

	/**
	 * Gets register description with checking the peripheral name, register name.
	 *
	 */
	public String getDescriptionOfRegister(final String peripheralIdentification, final String registerIdentification) {

		final IRegistersDatabaseAPI registersDb = getMcuNonNull().getRegistersDb();
		if (registersDb == null) {
			return String.valueOf(ERROR_REGISTER_DATABASE_NOT_FOUND);
		}

		final IRegParentPeripheralAPI peripheral = getPeripheralInternal(registersDb, peripheralIdentification);
		if (peripheral == null) {
			return String.valueOf(ERROR_PERIPHERAL_NOT_FOUND);
		}

		final IRegisterAPI registerInternal = getRegisterInternal(peripheral, registerIdentification);
		if (registerInternal == null) {
			return String.valueOf(ERROR_REGISTER_NOT_FOUND);
		}

		return registerInternal.getDescription();
	}

	/**
	 * Sets bitfield values and set internal model value which may be accessed through
	 * {@link #getRegisters(IFunctionalGroup)} and {@link #getBitFields(IFunctionalGroup, String)} methods.
	 * When {@code value} is {@code null}, the value of the register assign is used.
	 */
	public void setValueOfBitfield(final IFunctionalGroup group, final RegisterConfig register, final IChild node,
			@Nullable BigInteger value, final AssignConfig assign, final boolean notifyOthers) {
		// A disabled assign returns before the group-error check, so it never sets
		// regenerationNeeded.
		if (!assign.isEnabled()) {
			return;
		}

		// While the group has an error, nothing is stored. The flag makes the next successful
		// write or refresh replay all assigns.
		if (group.getError() != null) {
			/* In case the functional group is part of problem, take a note that the registers refresh is needed.
			 * The declaration of regeneration is for performance reasons.
			 */
			regenerationNeeded = true;
			/* no need to process further the method, since initialization was failed */
			return;
		}

		String instancePeripheral = "";
		final IComponentInstanceConfig instance = node.getChildContext().getComponentInstanceConfig();
		if (instance != null) {
			instancePeripheral = UtilsText.safeString(instance.getPeripheral());
		}

		final IContext nodeExpressionContext = node.getExpressionContext();
		/* setup registers */
		String registerPeripheral = null;
		String registerName = "";
		String bitfieldName = "";
		BigInteger unknownBitsMask = BigInteger.ZERO;

		try {
			registerPeripheral = register.getPeripheral(nodeExpressionContext);
			registerName = register.getName(nodeExpressionContext);
			bitfieldName = register.getBitfield(nodeExpressionContext);
		} catch (final RegisterNotFoundException e) {
			e.log(node.getId());
			return;
		}

		// A null value means the value is computed from the register binding in the node's
		// expression context.
		if (value == null) {
			try {
				value = register.getValue(nodeExpressionContext);
			} catch (final RegisterNotFoundException e) {
				e.log(node.getId());
				return;
			}
		}

		// The binding itself may evaluate to null. This is logged only when the node belongs to a
		// component instance.
		if (value == null) {
			if (instance != null) {
				LOGGER.log(Level.SEVERE, "[DATA] [{0}] Value of register assign returned NULL", instance.getComponent().getId());
			}
			return;
		}

		try {
			unknownBitsMask = register.getUnknownBitsMask(nodeExpressionContext);
		} catch (final RegisterNotFoundException e) {
			e.log(node.getId());
			return;
		}

		/*
		 * In case peripheral name was parsed from register expression,
		 * then use this peripheral name instead of instance peripheral
		 * name.
		 */
		String peripheral = registerPeripheral != null ? registerPeripheral : instancePeripheral;

		/* resolve peripheral, register and bitfield identification names and declare it inside the modified map */
		String resolvedPeripheral = resolvePeripheral(peripheral, node);

		if (resolvedPeripheral == null) {
			LOGGER.log(Level.SEVERE, MessageFormat.format(
					"[TOOL] Peripheral \"{0}\" was not resolved to mcu specific name", peripheral));
			return;
		}

		// The resolvers receive the names as written in the binding and look them up in the
		// database again, returning the database spelling.
		String resolvedRegisterName = resolveRegister(peripheral, registerName, node);
		if (resolvedRegisterName == null) {
			LOGGER.log(Level.SEVERE, MessageFormat.format(
					"[TOOL] Register \"{0}\" inside peripheral \"{1}\" was not resolved to mcu specific name", registerName,
					peripheral));
			return;
		}

		String resolvedBitfieldName = resolveBitField(peripheral, registerName, bitfieldName, node);
		if (resolvedBitfieldName == null) {
			LOGGER.log(
					Level.SEVERE,
					MessageFormat.format(
							"[TOOL] BitField \"{0}\" inside register \"{1}\" inside peripheral \"{2}\" was not resolved to mcu specific name",
							bitfieldName, registerName, peripheral));
			return;
		}

		final boolean checkNames = checkNamesExistence(resolvedPeripheral, resolvedRegisterName, resolvedBitfieldName, node);

		// Nothing is stored when any of the three names is missing from the database reached
		// through the node's root MCU.
		if (checkNames) {
			/* valid register and bitfield found, we can start to associate bit field value */
			final String fullRegisterName = computeFullNameOfRegister(resolvedPeripheral, resolvedRegisterName);
			final int bitFieldWidth = nodeExpressionContext.getBitFiledWidth(fullRegisterName, bitfieldName);
			BigInteger newValueMask = register.getMask(nodeExpressionContext);
			// All-ones mask as wide as the bitfield; a width of 4 gives 2^4 - 1 = 15 (0b1111).
			final BigInteger bitFieldMask = BigInteger.ONE.shiftLeft(bitFieldWidth).subtract(BigInteger.ONE);

			// A binding without a mask writes the whole bitfield, so the current value is fully
			// replaced.
			if (newValueMask == null) {
				/* when mask is not specified, we consider the whole bitfield */
				newValueMask = bitFieldMask;
			}

			/* filter the new value to mask */
			value = value.and(newValueMask);

			/* retrieve current value and mask it to bits, which are untouched */
			final BigInteger bitfieldValue = getValueOfBitField(group, fullRegisterName, bitfieldName);
			// These are the bits of the bitfield that this assign does not own. For a bitfield
			// mask of 0b1111 and an assign mask of 0b0110 this gives 0b1001, so bits 3 and 0 of
			// the current value survive. The current value falls back to the reset value when
			// nothing is stored yet, so the first assign after a clear merges into reset bits.
			final BigInteger bitFieldMaskWithoutTheChangingBits = bitFieldMask.xor(newValueMask);
			final BigInteger maskedCurrentValue = bitfieldValue.and(bitFieldMaskWithoutTheChangingBits);

			/* set bits to be set from the value with xor function */
			final BigInteger newBitfieldValue = maskedCurrentValue.xor(value);

			// Continuing the example, a current value of 0b1010 is masked to 0b1000, combined with
			// the filtered value 0b0110 and stored as 0b1110. While the assign mask lies inside
			// the bitfield mask, the xor above acts as an OR because its two operands share no
			// bit.
			getBitFields(group, fullRegisterName).put(resolvedBitfieldName,
					new BitFieldValue(newBitfieldValue, unknownBitsMask));

			// refreshRegistersFromAssigns clears every stored value of the group and replays all
			// registered assigns. The entry written just above is therefore rebuilt from the
			// assigns rather than kept as passed. The flag is reset before the replay, so this
			// branch does not recurse.
			if (regenerationNeeded) {
				/*
				 * Previously, initialization was not successful.
				 * Recover by taking all bitfields and setting the values again to be
				 * up to date with model. Then continue.
				 */
				refreshRegistersFromAssigns(group);
			}

			// Notification runs after the store and after any regeneration, and passes the value
			// already filtered to newValueMask.
			if (notifyOthers) {
				/* set the bitfield which may cross the register boundary to other associated register */
				notifyAboutValueChange(group, resolvedPeripheral, resolvedRegisterName, resolvedBitfieldName, assign, value,
						newValueMask);
			}
		}
	}

	/**
	 * Returns true in case the name of given registers database elements are currently existing in the registers
	 * database
	 */
	public static boolean checkNamesExistence(final String peripheralIdentification, final String registerIdentification,
			final String bitfieldIdentification, final IChild node) {
		final ChildContext nodeChildContext = node.getChildContext();
		final IRegistersDatabaseAPI registersDb = nodeChildContext.getRoot().getMcu().getRegistersDb();
		if (registersDb == null) {
			LOGGER.log(Level.SEVERE, "[TOOL] Register database is null");
			return false;
		}

		/* log empty names */
		boolean logMessages = true;
		final IComponentInstanceConfig instance = nodeChildContext.getComponentInstanceConfig();
		if (instance != null) {
			// Messages are suppressed for an instance that already has an error, but the lookups
			// below still run and still return false.
			logMessages = instance.getError() == null;
		}

		if (logMessages) {
			// Empty names are only logged here; the lookup is still attempted with them.
			if (UtilsText.isEmpty(peripheralIdentification)) {
				LOGGER.log(Level.SEVERE,
						() -> MessageFormat.format(
								"[DATA] Asking for peripheral with empty name. Requested by setting {0}",
								GET_LOGGABLE_ID_FUNCTION.apply(node)));
			}
			if (UtilsText.isEmpty(registerIdentification)) {
				LOGGER.log(Level.SEVERE,
						() -> MessageFormat
						.format("[DATA] Asking for register with empty name. Requested by setting {0}",
								GET_LOGGABLE_ID_FUNCTION.apply(node)));
			}
			if (UtilsText.isEmpty(bitfieldIdentification)) {
				LOGGER.log(
						Level.SEVERE,
						() -> MessageFormat
						.format("[DATA] Asking for bitfield with empty name (which is reserved bitfield). Requested by setting {0}",
								GET_LOGGABLE_ID_FUNCTION.apply(node)));

			}
		}

		final IRegParentPeripheralAPI peripheral = getPeripheralInternal(registersDb, peripheralIdentification);
		if (peripheral == null) {
			if (logMessages) {
				LOGGER.log(Level.SEVERE, () -> MessageFormat.format("[DATA] Peripheral {0} does not exist. Requested by setting {1}",
						peripheralIdentification, GET_LOGGABLE_ID_FUNCTION.apply(node)));
			}
			return false;
		}

		final IRegisterAPI register = getRegisterInternal(peripheral, registerIdentification);
		if (register == null) {
			if (logMessages) {
				LOGGER.log(Level.SEVERE, () -> MessageFormat.format("[DATA] Register {0} does not exist. Requested by setting {1}",
						registerIdentification, GET_LOGGABLE_ID_FUNCTION.apply(node)));
			}
			return false;
		}

		final IRegBitFieldAPI bitfield = getBitfieldInternal(register, bitfieldIdentification);
		if (bitfield == null) {
			if (logMessages) {
				LOGGER.log(Level.SEVERE, () -> MessageFormat.format("[DATA] BitField {0} does not exist. Requested by setting {1}",
						bitfieldIdentification, GET_LOGGABLE_ID_FUNCTION.apply(node)));
			}
			return false;
		}

		return true;
	}

	/*
	 *
	 * Checks all registers of the assign, and validates whether register names pointed by assign actually exist.
	 *
	 */
	public static boolean verifyAssignValidity(final AssignConfig assign) {
		boolean result = true;

		final IChild node = assign.getParent();

		@NonNull
		String instancePeripheral = "";
		final IComponentInstanceConfig instance = node.getChildContext().getComponentInstanceConfig();
		if (instance != null) {
			instancePeripheral = UtilsText.safeString(instance.getPeripheral());
		}
		final IContext nodeExpressionContext = node.getExpressionContext();
		for (final RegisterConfig register : assign.getRegisters()) {
			try {
				final String registerName = register.getName(nodeExpressionContext);
				final String bitfieldName = register.getBitfield(nodeExpressionContext);
				final String registerPeripheral = register.getPeripheral(nodeExpressionContext);
				final String peripheral = registerPeripheral != null ? registerPeripheral : instancePeripheral;
				// The &= keeps checking the remaining registers after a failure, so every missing
				// name gets logged.
				result &= checkNamesExistence(peripheral, registerName, bitfieldName, node);
			} catch (final RegisterNotFoundException e) {
				// A register whose names cannot be evaluated is logged and skipped; it does not
				// make the result false.
				e.log(node.getId());
				continue;
			}
		}

		return result;
	}

	/**
	 * Add the pair {@link RegisterConfig} - {@link AssignConfig} to the associated list of configs bond to the
	 * instance-register-bitfield.
	 *
	 * @param register, must be a non-{@code null} object
	 * @param assign,   must be a non-{@code null} object
	 *
	 *
	 */
	public void registerAssign(final IFunctionalGroup group, final RegisterConfig register, final AssignConfig assign) {
		final List<Pair<RegisterConfig, AssignConfig>> registerAssingsInFunctionalGroup =
				getRegisteredAssingsInFunctionalGroup(group);
		// There is no duplicate check. Registering the same pair twice stores it twice, replays it
		// twice on refresh, and needs two unregisterAssign calls to remove it.
		registerAssingsInFunctionalGroup.add(new Pair<>(register, assign));
	}

	/**
	 * Remove the pair {@link RegisterConfig} - {@link AssignConfig} from the associated list of configs bond to the
	 * instance-register-bitfield. The pair is looked up via {@link #equals(Object)}.
	 * <p>
	 * When the pair {@link RegisterConfig} - {@link AssignConfig} does not exists (and thus not found inside registered
	 * assigns under an instance), does nothing.
	 *
	 * @param register, must be a non-{@code null} object
	 * @param assign,   must be a non-{@code null} object
	 *
	 *
	 */
	public void unregisterAssign(final IFunctionalGroup group, final RegisterConfig register, final AssignConfig assign) {

		final List<Pair<RegisterConfig, AssignConfig>> registerAssingsInFunctionalGroup =
				getRegisteredAssingsInFunctionalGroup(group);

		// findAny followed by List.remove drops a single equal pair; any further duplicates stay
		// registered.
		final Optional<Pair<RegisterConfig, AssignConfig>> optional = registerAssingsInFunctionalGroup.stream()
				/* filter target registers */
				.filter((entry) -> entry.getFirst().equals(register))
				/* filter target assigns */
				.filter((entry) -> entry.getSecond().equals(assign)).findAny();

		if (optional.isPresent()) {
			/* remove the optional entry if it exists */
			registerAssingsInFunctionalGroup.remove(optional.get());
		}
	}

	/**
	 * Unregister all assigns from all registers under a functional group.
	 *
	 * @param group, not {@code null}
	 *
	 *
	 */
	public void unregisterAllAssigns(final IFunctionalGroup group) {
		// Stored values of the group are kept; clearRegisterValues removes them.
		registerAssingsBoundToRegister.remove(group);
	}

	/**
	 * Unregister all assigns from all registers under an IComponentInstanceConfig
	 *
	 * @param instance, not {@code null}
	 *
	 *
	 */
	public void unregisterAllAssigns(final IFunctionalGroup group, final IComponentInstanceConfig instance) {
		for (final AssignConfig assign : instance.getAllAssigns()) {
			for (final RegisterConfig register : assign.getRegisters()) {
				unregisterAssign(group, register, assign);
			}
		}
	}

	/**
	 * Unregister all assigns from all registers included inside the given {@code settings}
	 *
	 * @param settings, not {@code null}
	 *
	 *
	 */
	public void unregisterAllAssigns(final IFunctionalGroup group, final Collection<? extends ISettingConfig> settings) {
		for (final ISettingConfig setting : settings) {
			unregisterAllAssigns(group, setting);
		}
	}

	/**
	 * Unregister all assigns from all registers under provided {@link ISettingConfig}
	 *
	 * @param setting, not {@code null}
	 *
	 *
	 */
	public void unregisterAllAssigns(final IFunctionalGroup group, final ISettingConfig setting) {

		/* resource tables might be included as sets, so construct list on our own */
		if (setting instanceof IChildProvidable) {
			unregisterAllAssigns(group, (IChildProvidable) setting);
		} else {
			final List<AssignConfig> assignConfigs = new ArrayList<>(setting.getAssignConfigs());

			for (final AssignConfig assign : assignConfigs) {
				for (final RegisterConfig register : assign.getRegisters()) {
					unregisterAssign(group, register, assign);
				}
			}
		}
	}

	/**
	 * Unregister all assigns from all registers under provided {@link IChildProvidable}
	 *
	 * @param providable, not {@code null}
	 *
	 *
	 */
	public void unregisterAllAssigns(final IFunctionalGroup group, final IChildProvidable providable) {

		final List<AssignConfig> assignConfigs = new ArrayList<>();
		final List<ISettingConfig> allSettings = ChildProviderHelper.getAllSettings(providable);

		for (final ISettingConfig configChild : allSettings) {

			assignConfigs.addAll(configChild.getAssignConfigs());

			if (configChild instanceof SetConfig) {
				// Presence children of a SetConfig carry assigns of their own, which are collected
				// together with the set's.
				for (final SetConfig.SetPresence presence : ((SetConfig) configChild).getChildren()) {
					assignConfigs.addAll(presence.getAssignConfigs());
				}
			}
		}

		for (final AssignConfig assign : assignConfigs) {
			for (final RegisterConfig register : assign.getRegisters()) {
				unregisterAssign(group, register, assign);
			}
		}
	}

	/**
	 * Register all assigns from all registers under an IComponentInstanceConfig. This implies that when there already
	 * exist register assigns, they shall be cleared by a call to
	 * {@link #unregisterAllAssigns(IFunctionalGroup, IComponentInstanceConfig)} method before.
	 *
	 * @param instance
	 *
	 *
	 */
	public void registerAllAssigns(final IFunctionalGroup group, final IComponentInstanceConfig instance) {
		for (final AssignConfig assign : instance.getAllAssigns()) {
			for (final RegisterConfig register : assign.getRegisters()) {
				registerAssign(group, register, assign);
			}
		}
	}

	/**
	 * Registers all assigns from all registers included inside the given {@code settings}
	 *
	 * @param settings, not {@code null}
	 *
	 *
	 */
	public void registerAllAssigns(final IFunctionalGroup group, final Collection<? extends ISettingConfig> settings) {
		for (final ISettingConfig setting : settings) {
			registerAllAssigns(group, setting);
		}
	}

	/**
	 * Registers all assigns from all registers under provided {@link ISettingConfig}
	 *
	 * @param setting, not {@code null}
	 *
	 *
	 */
	public void registerAllAssigns(final IFunctionalGroup group, final ISettingConfig setting) {

		/* resource tables might be included as sets, so construct list on our own */
		if (setting instanceof IChildProvidable) {
			registerAllAssigns(group, (IChildProvidable) setting);
		} else {
			final List<@NonNull AssignConfig> assignConfigs = new ArrayList<>(setting.getAssignConfigs());

			for (final AssignConfig assign : assignConfigs) {
				for (final RegisterConfig register : assign.getRegisters()) {
					registerAssign(group, register, assign);
				}
			}
		}
	}

	/**
	 * Register all assigns from all registers under provided {@link IChildProvidable}
	 *
	 * @param providable, not {@code null}
	 *
	 *
	 */
	public void registerAllAssigns(final IFunctionalGroup group, final IChildProvidable providable) {

		final List<AssignConfig> assignConfigs = new ArrayList<>();
		final List<ISettingConfig> allSettings = ChildProviderHelper.getAllSettings(providable);

		for (final ISettingConfig configChild : allSettings) {
			assignConfigs.addAll(configChild.getAssignConfigs());

			if (configChild instanceof SetConfig) {
				// Presence children of a SetConfig carry assigns of their own, which are collected
				// together with the set's.
				for (final SetConfig.SetPresence presence : ((SetConfig) configChild).getChildren()) {
					assignConfigs.addAll(presence.getAssignConfigs());
				}
			}
		}

		for (final AssignConfig assign : assignConfigs) {
			for (final RegisterConfig register : assign.getRegisters()) {
				registerAssign(group, register, assign);
			}
		}
	}

	/**
	 * Deletes all values stored in model associated with the functional group.
	 */
	public void clearRegisterValues(final IFunctionalGroup group) {
		// Registered assigns stay, so refreshRegistersFromAssigns can rebuild the values later.
		registerValues.remove(group);
	}

	/**
	 * Remove all register assigns among all instances and clear register model values
	 *
	 */
	public void clear() {
		// mcu and regenerationNeeded are kept; only the assigns, the values and the selection are
		// dropped.
		registerAssingsBoundToRegister.clear();
		registerValues.clear();
		selectedInstance = null;
	}

	/**
	 * Returns a list of registered assigns of the functional group.
	 *
	 */
	public List<Pair<RegisterConfig, AssignConfig>> getRegisteredAssingsInFunctionalGroup(
			final IFunctionalGroup group) {
		final List<Pair<RegisterConfig, AssignConfig>> registersInGroup =
				registerAssingsBoundToRegister.computeIfAbsent(group, x-> { return new ArrayList<>(); });
		assert registersInGroup != null;
		return registersInGroup;
	}

	/**
	 * Sets register values based on all defined assigns. List of assigns are iterated and stored registers values are
	 * gradually built.
	 */
	public void refreshRegistersFromAssigns(final IFunctionalGroup group) {
		// As in setValueOfBitfield, nothing is rebuilt while the group has an error; stored values
		// stay as they are until a later refresh.
		if (group.getError() != null) {
			/* In case the functional group is part of problem, take a note that the registers refresh is needed. */
			regenerationNeeded = true;
			/* no need to process further below logic, since initialization failed */
			return;
		}

		// This must happen before the loop. Each setValueOfBitfield call below checks this flag
		// and would call back into this method while it is still true.
		regenerationNeeded = false;
		// Clearing first drops the values of assigns that were unregistered or disabled, so every
		// bitfield starts again from its reset value.
		getRegisters(group).clear();
		final List<Pair<RegisterConfig, AssignConfig>> assignsForRegister = getRegisteredAssingsInFunctionalGroup(group);

		// Assigns are replayed in registration order. When two of them write the same bits of one
		// bitfield, the later one wins, because each call merges into the value left by the
		// previous one.
		for (final Pair<RegisterConfig, AssignConfig> entry : assignsForRegister) {
			final RegisterConfig register = entry.getFirst();
			final AssignConfig assign = entry.getSecond();
			final IChild node = assign.getParent();
			if (node.isAvailable() && node.isEnabled() && assign.isEnabled()) {
				// notifyOthers is false, so a rebuild writes no reverse values back into settings.
				setValueOfBitfield(group, register, node, null, assign, false);
			}
		}
	}

	public synchronized CounterLatch getAssignCreationLatch() {
		return assignCreationLatch;
	}

	private static List<RegisterConfig> getRegisterConfigs(final AssignConfig assign, final String registerName) {
		final ArrayList<RegisterConfig> registers = new ArrayList<>();
		final IContext expressionContext = assign.getParent().getExpressionContext();
		for (final RegisterConfig register : assign.getRegisters()) {
			try {
				if (registerName.endsWith(register.getName(expressionContext))) {
					registers.add(register);
				}
			} catch (final RegisterNotFoundException e) {
				e.log(assign.getParent().getId());
			}
		}
		return registers;
	}

	/**
	 * Set values and bitfields to other registers which is occupying same physical PeripheralRegister of the Register
	 * and Bitfield which is defined by the bitfield.
	 *
	 * @param group,
	 * @param peripheral,
	 * @param registerName,
	 * @param bitfieldName,
	 * @param originator,
	 * @param value,
	 * @param mask,
	 * @return {@code true} when some setting was changed by reverse value
	 */
	public boolean notifyAboutValueChange(final IFunctionalGroup group, final String peripheral, final String registerName,
			final String bitfieldName, @Nullable final AssignConfig originator, final BigInteger value,
			@NonNull final BigInteger mask) {
		final ArrayList<AssignConfig> listOfAssigns = new ArrayList<AssignConfig>();
		final List<Pair<RegisterConfig, AssignConfig>> registeredAssingsInFunctionalGroup =
				getRegisteredAssingsInFunctionalGroup(group);
		for (final Pair<RegisterConfig, AssignConfig> pair : registeredAssingsInFunctionalGroup) {
			final AssignConfig assignConfig = pair.getSecond();
			final IChild parent = assignConfig.getParent();
			final IContext parentContext = parent.getExpressionContext();

			final RegisterConfig registerConfig = pair.getFirst();
			if (parent.isAvailable() && parent.isEnabled() && assignConfig.isEnabled()) {
				try {
					final String peripheralNameAlias = registerConfig.getPeripheral(parent.getExpressionContext());
					final String registerNameAlias = registerConfig.getName(parentContext);
					final String bitfieldNameAlias = registerConfig.getBitfield(parentContext);

					final String usedPeripheral;
					// Without an explicit peripheral, the binding takes part only when its
					// instance's peripheral string equals the changed peripheral name. That
					// instance value is not resolved through the database here.
					if (peripheralNameAlias == null) {
						/* compare peripherals on the assign level and resource table level */
						final IComponentInstanceConfig instance = parent.getChildContext().getComponentInstanceConfig();
						if (instance != null && peripheral.equals(instance.getPeripheral())) {
							usedPeripheral = UtilsText.safeString(instance.getPeripheral());
						} else {
							continue;
						}

					} else {
						// An explicit peripheral is resolved to its database name before the
						// comparison, so an alias and the database name select the same
						// peripheral.
						final String resolvedPeripheralName = resolvePeripheral(peripheralNameAlias, group);
						if (peripheral.equals(resolvedPeripheralName)) {
							usedPeripheral = UtilsText.safeString(resolvedPeripheralName);
						} else {
							continue;
						}
					}

					final String resolvedRegisterName = resolveRegister(usedPeripheral, registerNameAlias, group);
					if (registerName.equals(resolvedRegisterName)) {
						final String resolvedBitFieldName = resolveBitField(usedPeripheral, registerNameAlias,
								bitfieldNameAlias, group);
						if (bitfieldName.equals(resolvedBitFieldName)) {
							// The assign that caused the change is left out, so its own setting is
							// not overwritten with the reverse of the value it just produced.
							if (!assignConfig.equals(originator)) {
								listOfAssigns.add(assignConfig);
							}
						}
					}
				} catch (final RegisterNotFoundException e) {
					e.log(parent.getId());
				}
			}
		}

		boolean change = false;

		/* propagate the change visible for the registerAssign to other used registers that are part of the register alias.
		 * Only use the reverse value property there. */
		for (final AssignConfig assignConfig : listOfAssigns) {
			final IChild parent = assignConfig.getParent();

			// Register configs are selected by name suffix, so one named "CR" also matches a
			// registerName of "ACR". The bitfield comparison below narrows the result.
			final List<RegisterConfig> registerConfigs = getRegisterConfigs(assignConfig, registerName);

			for (final RegisterConfig register : registerConfigs) {
				try {
					if (register.getBitfield(parent.getExpressionContext()).equals(bitfieldName)) {
						final BigInteger otherRegisterMask = register.getMask(parent.getExpressionContext());
						/* Is there a specified mask ? */

						/*
						 * if yes and the setup register does not touch the updated bits,
						 * then skip this assign and do not update this setting.
						 */
						if (otherRegisterMask != null) {
							// Masks with no common bit mean this binding does not cover the
							// changed bits. For example, 0b0011 and 0b1100 give 0 and the assign
							// is skipped. A binding without a mask always takes part.
							final BigInteger maskMatch = mask.and(otherRegisterMask);
							if (maskMatch.compareTo(BigInteger.ZERO) == 0) {
								continue;
							}
						}

						// The non-short-circuit |= still runs performReverseValueChange for every
						// matching register after an earlier one has reported a change.
						change |=
								performReverseValueChange(group, computeFullNameOfRegister(peripheral, registerName),
										bitfieldName, parent, register, value);
					}
				} catch (final RegisterNotFoundException e) {
					LOGGER.log(
							Level.SEVERE,
							MessageFormat.format("{0} of assigned register cannot be computed for setting \"{1}\"",
									e.getType(), parent.getId()));
				}

			}
		}

		return change;
	}

	/**
	 *
	 * @return false is returned only in case the property was not used. True is returned when the property was used
	 *         and {@code setting} node has been changed.
	 */
	private boolean performReverseValueChange(final IFunctionalGroup group, final String registerName, final String bitfieldName,
			final IChild setting, final RegisterConfig binding, @Nullable BigInteger value) {

		// A null value means the stored or reset value is used. registerName must then be in
		// "peripheral::register" form, as getValueOfBitField expects.
		if (value == null) {
			value = getValueOfBitField(group, registerName, bitfieldName);
		}

		try {
			if (binding.isReverseValueEnabled(setting.getExpressionContext())) {
				final String settingValue = binding.getReverseValue(setting.getExpressionContext(), value);
				// When the binding yields no reverse value, the setting is left untouched and
				// false is returned.
				if (settingValue == null) {
					return false;
				}
				// ScalarConfig takes the string as is. SetPresence takes Boolean.parseBoolean, so
				// anything other than "true" in any letter case becomes false. Other setting types
				// receive no value but still continue below and make the method return true.
				if (setting instanceof ScalarConfig) {
					((ScalarConfig) setting).setValue(settingValue);
				} else if (setting instanceof SetConfig.SetPresence) {
					((SetConfig.SetPresence) setting).setValue(Boolean.parseBoolean(settingValue));
				}

				ChildProviderHelper.unsetParentQuickSelections(setting);

				return true;
			}
		} catch (final RegisterNotFoundException e) {
			e.log(setting.getId());
		}

		return false;
	}

	@Override
	public String toString() {
		return new StringBuilder().append(getClass().getSimpleName()).append("[").append(registerValues.toString())
				.append("]").toString();
	}

	public static String computeFullNameOfRegister(final String peripheral, final String registerName) {
		// For example, "PER" and "REG" give "PER::REG".
		return new StringBuilder().append(peripheral).append("::").append(registerName).toString();
	}

	public static String computeFullNameOfRegister(@Nullable final String instancePeripheral,
			@Nullable final String registerPeripheral, final String registerName) {
		// registerPeripheral wins when it is non-null. If both are null, StringBuilder appends
		// "null", giving "null::REG".
		return new StringBuilder().append(registerPeripheral != null ? registerPeripheral : instancePeripheral).append("::")
				.append(registerName).toString();
	}

	public static String computeFullNameOfBitfield(final String peripheralWithRegister, final String bitfield) {
		// For example, "PER::REG" and "BF" give "PER::REG[BF]".
		return new StringBuilder().append(peripheralWithRegister).append("[").append(bitfield).append("]").toString();
	}

	public static String computeFullNameOfBitfield(final String peripheral, final String register, final String bitfield) {
		return new StringBuilder().append(computeFullNameOfRegister(peripheral, register)).append("[").append(bitfield).append("]")
				.toString();
	}

	/**
	 * Returns reset value of register bitfield.
	 *
	 * @param mcu
	 * @param peripheralName
	 * @param registerName
	 * @param bitfieldName
	 * @return reset value of bitfield, or one of the ERROR_ constants when it cannot be found.
	 */
	public static BigInteger getResetValueOfBitfieldInternal(final ICommonMcu mcu, final String peripheralName,
			final String registerName, final String bitfieldName) {
		final IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
		return getResetValueOfBitfieldInternal(registersDb, peripheralName, registerName, bitfieldName);
	}

	/**
	 * Returns reset value of register bitfield.
	 *
	 * @param registersDb
	 * @param peripheralName
	 * @param registerName
	 * @param bitfieldName
	 * @return reset value of bitfield, or one of the ERROR_ constants when it cannot be found.
	 */
	public static BigInteger getResetValueOfBitfieldInternal(@Nullable final IRegistersDatabaseAPI registersDb,
			final String peripheralName, final String registerName, final String bitfieldName) {

		if (registersDb == null) {
			return ERROR_REGISTER_DATABASE_NOT_FOUND;
		}
		final IRegParentPeripheralAPI peripheral = getPeripheralInternal(registersDb, peripheralName);
		if (peripheral == null) {
			return ERROR_PERIPHERAL_NOT_FOUND;
		}

		final IRegisterAPI register = getRegisterInternal(peripheral, registerName);
		if (register == null) {
			return ERROR_REGISTER_NOT_FOUND;
		}

		final IRegBitFieldAPI bitfield = getBitfieldInternal(register, bitfieldName);
		if (bitfield == null) {
			return ERROR_BITFIELD_NOT_FOUND;
		}

		final BigInteger resetValue = bitfield.getResetValueAsBigInteger();
		final BigInteger resetMask = bitfield.getResetMaskAsBigInteger();
		// Bits outside the reset mask read as 0; reset 0b1011 with mask 0b0011 gives 0b0011. The
		// result is not shifted by the bitfield offset.
		return resetValue.and(resetMask);
	}

	/**
	 * Returns reset value of register.
	 *
	 * @param mcu
	 * @param peripheralName
	 * @param registerName
	 * @return reset value of register, or one of the ERROR_ constants when it cannot be found.
	 */
	public static BigInteger getResetValueOfRegisterInternal(final ICommonMcu mcu, final String peripheralName,
			final String registerName) {
		final IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
		return getResetValueOfRegisterInternal(registersDb, peripheralName, registerName);
	}

	/**
	 * Returns reset value of register.
	 *
	 * @param registersDb
	 * @param peripheralName
	 * @param registerName
	 * @return reset value of register, or one of the ERROR_ constants when it cannot be found.
	 */
	public static BigInteger getResetValueOfRegisterInternal(@Nullable final IRegistersDatabaseAPI registersDb,
			final String peripheralName, final String registerName) {

		if (registersDb == null) {
			return ERROR_REGISTER_DATABASE_NOT_FOUND;
		}
		final IRegParentPeripheralAPI peripheral = getPeripheralInternal(registersDb, peripheralName);
		if (peripheral == null) {
			return ERROR_PERIPHERAL_NOT_FOUND;
		}

		final IRegisterAPI register = getRegisterInternal(peripheral, registerName);
		if (register == null) {
			return ERROR_REGISTER_NOT_FOUND;
		}

		BigInteger registerResetValue = BigInteger.ZERO;
		// Each bitfield's reset value is limited by its reset mask, shifted to its offset and
		// summed. For example, reset 0b11 with mask 0b01 at offset 4 adds 0b01 << 4 = 16. The sum
		// equals an OR only while bitfields do not overlap.
		for (final IRegBitFieldAPI bitfield : register.getBitFields()) {
			final BigInteger bitfieldResetValue = bitfield.getResetValueAsBigInteger().and(
					bitfield.getResetMaskAsBigInteger()
					).shiftLeft(bitfield.getOffset());
			registerResetValue = registerResetValue.add(bitfieldResetValue);
		}

		return registerResetValue;
	}

	public static @Nullable IRegParentPeripheralAPI getPeripheralInternal(final IRegistersDatabaseAPI registersDb,
			final String peripheralName) {
		return BitFieldProvider.findPeripheral(peripheralName, registersDb);
	}

	public static @Nullable IRegisterAPI getRegisterInternal(final IRegParentPeripheralAPI peripheral,
			final String registerName) {
		return BitFieldProvider.findRegister(peripheral, registerName);
	}

	public static @Nullable IRegBitFieldAPI getBitfieldInternal(final IRegisterAPI register, final String bitfieldName) {
		return BitFieldProvider.findBitField(register, bitfieldName);
	}

	public void setSelectedComponent(final IComponentInstanceConfig selectedInstance) {
		this.selectedInstance = selectedInstance;
	}

	public @Nullable IComponentInstanceConfig getSelectedInstance() {
		return selectedInstance;
	}

	/**
	 * @return {@code true} when the registers refresh is needed.
	 *
	 */
	public boolean isRegenerationNeeded() {
		return regenerationNeeded;
	}

	public static @Nullable String resolvePeripheral(final String peripheralIdentification, final IChild node) {

		// Returns the database spelling of the peripheral, or null after logging when the database
		// or the peripheral is missing.
		final IRegistersDatabaseAPI registersDb = getRegisterDatabase(node);
		if (registersDb == null) {
			LOGGER.log(Level.SEVERE, "[TOOL] Register database is null");
			return null;
		}

		/* get peripheral object */
		final IRegParentPeripheralAPI peripheralFromDb = getPeripheralInternal(registersDb, peripheralIdentification);

		if (peripheralFromDb == null) {
			logNonExistingPeripheral(peripheralIdentification);
			return null;
		}

		return peripheralFromDb.getName();
	}

	public static @Nullable String resolveRegister(final String peripheralIdentification,
			final String registerIdentification, final IChild node) {

		final IRegistersDatabaseAPI registersDb = getRegisterDatabase(node);
		if (registersDb == null) {
			LOGGER.log(Level.SEVERE, "[TOOL] Register database is null");
			return null;
		}

		/* get peripheral object */
		final IRegParentPeripheralAPI peripheralFromDb = getPeripheralInternal(registersDb, peripheralIdentification);
		if (peripheralFromDb == null) {
			logNonExistingPeripheral(peripheralIdentification);
			return null;
		}

		final IRegisterAPI registerFromDb = getRegisterInternal(peripheralFromDb, registerIdentification);
		if (registerFromDb == null) {
			logNonExistingRegister(peripheralIdentification, registerIdentification);
			return null;
		}

		// The peripheral is looked up again from its identification, so callers may pass either an
		// alias or the database name.
		return registerFromDb.getName();
	}

	public static @Nullable String resolveBitField(final String peripheralIdentification,
			final String registerIdentification, final String bitfieldIdentification, final IChild node) {

		final IRegistersDatabaseAPI registersDb = getRegisterDatabase(node);
		if (registersDb == null) {
			LOGGER.log(Level.SEVERE, "[TOOL] Register database is null");
			return null;
		}

		/* get peripheral object */
		final IRegParentPeripheralAPI peripheralFromDb = getPeripheralInternal(registersDb, peripheralIdentification);
		if (peripheralFromDb == null) {
			logNonExistingPeripheral(peripheralIdentification);
			return null;
		}

		final IRegisterAPI registerFromDb = getRegisterInternal(peripheralFromDb, registerIdentification);
		if (registerFromDb == null) {
			logNonExistingRegister(peripheralIdentification, registerIdentification);
			return null;
		}

		final IRegBitFieldAPI bitfieldFromDb = getBitfieldInternal(registerFromDb, bitfieldIdentification);
		if (bitfieldFromDb == null) {
			logNonExistingBitField(peripheralIdentification, registerIdentification, bitfieldIdentification);
			return null;
		}

		return bitfieldFromDb.getName();
	}

	private static @Nullable IRegistersDatabaseAPI getRegisterDatabase(final IChild node) {
		return node.getChildContext().getRoot().getMcu().getRegistersDb();
	}

	private static void logNonExistingPeripheral(final String peripheralIdentification) {
		LOGGER.log(Level.SEVERE, () -> MessageFormat
				.format("[TOOL] Peripheral \"{0}\" was not found in the register database", peripheralIdentification));
	}

	private static void logNonExistingRegister(final String peripheralIdentification,
			final String registerIdentification) {
		LOGGER.log(
				Level.SEVERE,
				() -> MessageFormat.format(
						"[TOOL] Register \"{0}\" inside peripheral \"{1}\" was not found in the register database",
						registerIdentification, peripheralIdentification));
	}

	private static void logNonExistingBitField(final String peripheralIdentification,
			final String registerIdentification, final String bitfieldIdentification) {
		LOGGER.log(
				Level.SEVERE,
				() -> MessageFormat
				.format("[TOOL] Bitfield \"{0}\" inside register \"{1}\" inside peripheral \"{2}\" was not found in the register database",
						bitfieldIdentification, registerIdentification, peripheralIdentification));
	}

	public void setRegenerationNeeded() {
		regenerationNeeded = true;
	}
}
