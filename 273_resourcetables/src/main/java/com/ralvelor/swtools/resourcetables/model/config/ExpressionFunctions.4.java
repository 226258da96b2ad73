package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.resourcetables.model.data.setting.ArraySetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.DynamicEnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.EnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.FloatSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IntegerSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implements functions that can be called from expressions. Each one reports failures through
 * ExpressionFunctionsUtils.throwSevere with the current invocation and returns that result in
 * place of a value.
 */
public class ExpressionFunctions {

	private static final Logger LOGGER = LogManager.getLogger(ExpressionFunctions.class);

	private final FunctionInvocation function;
	/**
	 * Context in which the invocation's arguments are evaluated; it also decides which static enum
	 * items are available.
	 */
	final IContext argContext;
	private final ChildContext childContext;
	private final ICommonMcu mcu;

	/**
	 * returns subtype of a setting with type of integer and float, or referenceID of the array type
	 * @return string for the subtype of a setting
	 */
	public IValue getSubType(final IChild config) {
		String type="";
		// Only setting configs carry model data; any other child is reported as an error.
		if (!(config instanceof ISettingConfig)) {
			final String description = "Function getSubType cannot work with " + config.getTypeName();
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}

		final ISetting setting=((ISettingConfig)config).getModelData();

		// These checks are independent. Setting kinds other than array, integer and float leave
		// type as the empty string.
		if (setting instanceof ArraySetting) {
			type=((ArraySetting) setting).getReferenceID();
		}

		if (setting instanceof IntegerSetting) {
			type=((IntegerSetting) setting).getType().toString();
		}

		if (setting instanceof FloatSetting) {
			type=((FloatSetting) setting).getType().toString();
		}

		return Value.of(type);
	}

	/**
	 * Returns instances of given component type in the functional group of given node.
	 * 
	 * @param node            given child node
	 * @param componentTypeId component type id to search
	 * @return instances of given component type
	 */
	public IValue getComponentInstances(final IChild node, final String componentTypeId) {
		// The functional group comes from the given node's context, not from this function's own
		// child context.
		final IFunctionalGroup functionalGroup = node.getChildContext().getFunctionalGroup();
		if (functionalGroup == null) {
			final String description = "Given IChild node " + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function)
							+ " has no functional group assigned";
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}

		return Value.of(functionalGroup.getInstancesOfType(componentTypeId));
	}

	public IValue getSdkBasePointer(final IChild node) {

		final String peripheralName = getPeripheral(node.getChildContext());
		if (peripheralName == null) {
			LOGGER.warning(() -> MessageFormat.format("[DATA] Trying to get SDK base pointer on Setting with ID \"{0}\". Peripheral for component instance config is not defined", node.getId()));
			// A missing peripheral is only logged, and an empty string is returned instead of an
			// error so that evaluation continues.
			return Value.of("");
		}

		final IRegistersDatabaseAPI registersDB = mcu.getRegistersDb();
		// A missing register database is handled the same way as a missing peripheral.
		final IRegParentPeripheralAPI peripheral = registersDB != null ? registersDB.getPeripheral(peripheralName) : null;
		if (peripheral == null) {
			LOGGER.warning(() -> MessageFormat.format("[DATA] Trying to get SDK base pointer on Setting with ID \"{0}\". Peripheral with name \"{1}\" was not found in register DB", node.getId(), peripheralName));
			return Value.of("");
		}

		// The "sdk_base_pointer" alias takes precedence; the peripheral name itself is the
		// fallback.
		final String alias = peripheral.getAlias("sdk_base_pointer");
		if (alias == null) {
			return Value.of(peripheralName);
		} else {
			return Value.of(alias);
		}
	}

	/**
	 * Rounds the value down with given precision.
	 */
	public IValue floor(final BigRational input, final int precision) {
		if (precision < 0) {
			ExpressionFunctionsUtils.throwSevere("Precicion digits are set below zero!", ExpressionFunctions.class, function);
		}

		return Value.of(input.floor(precision));
	}

	/**
	 * Rounds the value up with given precision.
	 */
	public IValue ceil(final BigRational input, final int precision) {
		if (precision < 0) {
			ExpressionFunctionsUtils.throwSevere("Precicion digits are set below zero!", ExpressionFunctions.class, function);
		}

		return Value.of(input.ceil(precision));
	}

	/**
	 * Rounds the value with given precision.
	 */
	public IValue round(final BigRational input, final int precision) {
		if (precision < 0) {
			ExpressionFunctionsUtils.throwSevere("Precicion digits are set below zero!", ExpressionFunctions.class, function);
		}

		return Value.of(input.round(precision));
	}

	/**
	 * Returns array containing all the children of given IChild node.
	 */
	public IValue getChildren(final IChild node) {
		// Nodes that cannot provide children yield an empty array rather than an error.
		if (!(node instanceof IChildProvidable)) {
			return Value.of(Collections.emptyList());
		}
		final IChildProvidable nodeWithChildren = (IChildProvidable) node;
		return Value.of(nodeWithChildren.getChildren());
	}

	public IValue floatToString(final BigRational input, final int precision) {
		if (precision < 0) {
			ExpressionFunctionsUtils.throwSevere("[DATA] Significant digits are set below zero!", ExpressionFunctions.class, function);
		}

		// Precision above 34 is only logged; formatting still uses the requested number of digits.
		if (precision > 34) {
			LOGGER.log(Level.WARNING, "[DATA] Precision of {0} digits is over supported 34 significant digits", precision);
		}

		// components with schema older than 7.0 keep the former formatting
		final IComponentConfig currentComponent = childContext.getComponentConfig();
		// Without a component config the newer significant-places formatting is used.
		if (currentComponent != null && currentComponent.getComponent().schemaVersionOlderThan("7.0")) {
			return Value.of(input.toString(precision));
		}

		return Value.of(input.formatWithSignificantPlaces(precision));
	}

	public IValue enumItemsOfType(final IChild node, final String path, @Nullable final IChild evaluationContextChild) {
		final IConfigSetConfig configSetConfig = node.getChildContext().getConfigSetConfig();
		if (configSetConfig == null) {
			return ExpressionFunctionsUtils.throwSevere("Config set of given node cannot be found", ExpressionFunctions.class, function);
		}

		final ISetting setting = configSetConfig.getConfigSet().find(path);
		if (setting == null) {
			// The path is looked up in the config set of the given node, not in the set of this
			// function's context.
			return ExpressionFunctionsUtils.throwSevere("Setting with given ID \"" + path + "\" was not be found", ExpressionFunctions.class, function);
		}

		if (setting instanceof EnumSetting) {
			final EnumSetting enumSetting = (EnumSetting) setting;
			// Only items available in argContext are returned, so the result may be empty.
			final List<SetSetting.Item> items = enumSetting.getItems().stream().filter(i -> i.isAvailable(argContext)).collect(CollectorsUtils.toList());
			return Value.of(items);
		} else if (evaluationContextChild != null && setting instanceof DynamicEnumSetting) {
			final DynamicEnumSetting enumSetting = (DynamicEnumSetting) setting;
			final Expression itemsExpr = enumSetting.getItemsExpr();
			if (itemsExpr == null) {
				return ExpressionFunctionsUtils.throwSevere("Items expression is null", ExpressionFunctions.class, function);
			}
			final Object value = itemsExpr.resolve(evaluationContextChild.getExpressionContext()).getValue();
			if (!(value instanceof List<?>)) {
				return ExpressionFunctionsUtils.throwSevere("Items expression did not provide array as result", ExpressionFunctions.class, function);
			}

			@SuppressWarnings("unchecked")
			final List<Object> list = (List<Object>) value;
			// An empty result needs no type check and is returned as it is.
			if (list.isEmpty()) {
				return Value.of(list);
			}

			// Every offending index is collected so that the error lists all of them at once, for
			// example [0, 3], rather than just the first.
			final ArrayList<Integer> invalidIndexes = new ArrayList<>(0);
			for (int i = 0; i < list.size(); i++) {
				if (!(list.get(i) instanceof SetSetting.Item)) {
					invalidIndexes.add(i);
				}
			}

			if (!invalidIndexes.isEmpty()) {
				return ExpressionFunctionsUtils.throwSevere(
					MessageFormat.format("Items expression did provide array of different object than Item on indexes: {0}", invalidIndexes),
					ExpressionFunctions.class, function
				);
			}

			// Availability of dynamic items is evaluated in the evaluation child's context,
			// whereas static enum items are evaluated in argContext.
			final List<SetSetting.Item> items = list.stream().map(i -> (SetSetting.Item) i).filter(i -> i.isAvailable(evaluationContextChild.getExpressionContext())).collect(CollectorsUtils.toList());
			return Value.of(items);
		}

		return ExpressionFunctionsUtils.throwSevere("Found setting is not enum or dynamic enum setting", ExpressionFunctions.class, function);
	}

	public IValue getSettingPrototype(final IChild node, final String id) {
		final IConfigSetConfig configSetConfig = node.getChildContext().getConfigSetConfig();
		if (configSetConfig == null) {
			return ExpressionFunctionsUtils.throwSevere("Config set of given node cannot be found", ExpressionFunctions.class, function);
		}

		// Returns the setting definition itself, not a configured value of it.
		final ISetting setting = configSetConfig.getConfigSet().find(id);
		if (setting == null) {
			return ExpressionFunctionsUtils.throwSevere("Setting with given ID \"" + id + "\" was not be found", ExpressionFunctions.class, function);
		}

		return Value.of(setting);
	}

	IValue throwRegisterDatabaseNotFound() {
		return ExpressionFunctionsUtils.throwSevere("Register database cannot be found", ExpressionFunctions.class, this.function);
	}

	IValue throwPeripheralNotFound(final String peripheralName) {
		return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Peripheral \"{0}\" cannot be found", peripheralName), ExpressionFunctions.class, this.function);
	}

	IValue throwRegisterNotFound(final String peripheralName, final String registerName) {
		return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Register \"{0}\" of peripheral \"{1}\" cannot be found", registerName, peripheralName), ExpressionFunctions.class,
				this.function);
	}

	IValue throwBitfieldNotFound(final String peripheralName, final String registerName, final String bitfieldName) {
		return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Bitfield \"{0}\" of register \"{1}\" of peripheral \"{2}\" cannot be found", bitfieldName, registerName, peripheralName),
				ExpressionFunctions.class, this.function);
	}

	IValue throwRegisterBaseAddressNotNotFound(final String peripheralName, final String registerName) {
		return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Base of register \"{0}\" of peripheral \"{1}\" with given name cannot be found", registerName, peripheralName),
				ExpressionFunctions.class, this.function);
	}

	IValue throwPeripheralBaseAddressNotFound(final String peripheralName) {
		return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Base of peripheral \"{0}\" with given name cannot be found", peripheralName), ExpressionFunctions.class, this.function);
	}

	IValue throwAliasWithTypeNotFound(String peripheralName, String aliasType) {
		return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Alias \"{0}\" of peripheral \"{1}\" cannot be found", aliasType, peripheralName), ExpressionFunctions.class, this.function);
	}

	IValue throwAliasWithTypeNotFound(String peripheralName, String registerName, String aliasType) {
		return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Alias \"{0}\" of register \"{1}\" inside peripheral \"{2}\" cannot be found", aliasType, registerName, peripheralName), ExpressionFunctions.class, this.function);
	}

	IValue throwAliasWithTypeNotFound(String peripheralName, String registerName, String bitfieldName, String aliasType) {
		return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Alias \"{0}\" of bitfield \"{1}\" inside register \"{2}\" inside peripheral \"{3}\" cannot be found", aliasType, bitfieldName, registerName, peripheralName),
				ExpressionFunctions.class, this.function);
	}

	@Nullable
	IValue throwIfContainsErrorCode(final BigInteger code, final String peripheralName, @Nullable String registerName, @Nullable String bitfieldName) {
		// Register queries return non-negative numbers as real results and negative numbers as
		// error codes, so zero and above pass through as no error (null).
		if (code.compareTo(BigInteger.ZERO) >= 0) {
			return null;
		}

		// Placeholders let the error message still be built for queries that have no register or
		// bitfield, such as a peripheral base address lookup.
		if (registerName == null) {
			registerName = "<not available>";
		}

		if (bitfieldName == null) {
			bitfieldName = "<not available>";
		}

		if (code.equals(RegistersModelSingleton.ERROR_REGISTER_DATABASE_NOT_FOUND)) {
			return throwRegisterDatabaseNotFound();
		} else if (code.equals(RegistersModelSingleton.ERROR_PERIPHERAL_NOT_FOUND)) {
			return throwPeripheralNotFound(peripheralName);
		} else if (code.equals(RegistersModelSingleton.ERROR_REGISTER_NOT_FOUND)) {
			return throwRegisterNotFound(peripheralName, registerName);
		} else if (code.equals(RegistersModelSingleton.ERROR_BITFIELD_NOT_FOUND)) {
			return throwBitfieldNotFound(peripheralName, registerName, bitfieldName);
		} else if (code.equals(RegistersModelSingleton.ERROR_REGISTER_BASE_ADDRESS_NOT_FOUND)) {
			return throwRegisterBaseAddressNotNotFound(peripheralName, registerName);
		} else if (code.equals(RegistersModelSingleton.ERROR_PERIPHERAL_BASE_ADDRESS_NOT_FOUND)) {
			return throwPeripheralBaseAddressNotFound(peripheralName);
		}

		// Any negative code that matches none of the known RegistersModelSingleton constants is
		// still reported as an error, never returned as a value.
		return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Unknown error code {0} inside register function", code), ExpressionFunctions.class, function);
	}

	/**
	 * A BigInteger result is either a negative error code reported through throwSevere, or a value
	 * that is returned wrapped.
	 */
	IValue validateRegisterFunctionResult(final BigInteger result, final String peripheralName, @Nullable final String registerName, @Nullable final String bitfieldName) {
		final IValue error = throwIfContainsErrorCode(result, peripheralName, registerName, bitfieldName);
		if (error != null) {
			return error;
		}

		return Value.of(result);
	}

	IValue validateRegisterFunctionResult(final String result, final String peripheralName, @Nullable final String registerName, @Nullable final String bitfieldName) {
		// String queries signal errors as the decimal text of a negative code. Only text that is
		// wholly a minus sign followed by digits is parsed: "-3" is checked as code -3, while
		// "-3a" or "3" are returned unchanged. A genuine description that reads like "-5" is also
		// treated as a code.
		if (result.matches("-\\d+")) {
			final IValue error = throwIfContainsErrorCode(new BigInteger(result), peripheralName, registerName, bitfieldName);
			if (error != null) {
				return error;
			}
		}

		return Value.of(result);
	}

	public IValue getBitFieldResetValue(final String peripheralName, final String registerName, final String bitfieldName) {
		final BigInteger result = RegistersModelSingleton.getResetValueOfBitfieldInternal(this.mcu, peripheralName, registerName, bitfieldName);
		return validateRegisterFunctionResult(result, peripheralName, registerName, bitfieldName);
	}

	public IValue getRegisterResetValue(final String peripheralName, final String registerName) {
		final BigInteger result = RegistersModelSingleton.getResetValueOfRegisterInternal(this.mcu, peripheralName, registerName);
		return validateRegisterFunctionResult(result, peripheralName, registerName, null);
	}

	public IValue getRegisterAddress(final String peripheralName, final String registerName, @Nullable String mode) {
		// The address is resolved for the core that is active on the root context, not for a core
		// passed in by the caller.
		final String core = this.childContext.getRoot().getActiveCoreId();
		final BigInteger result = getAddressOfRegisterInternal(this.mcu, peripheralName, registerName, core, mode);
		return validateRegisterFunctionResult(result, peripheralName, registerName, null);
	}

	public IValue getBitfieldOffset(final String peripheralName, final String registerName, final String bitfieldName) {
		final BigInteger result = getOffsetOfBitfieldInternal(this.mcu, peripheralName, registerName, bitfieldName);
		return validateRegisterFunctionResult(result, peripheralName, registerName, bitfieldName);
	}

	public IValue getBitFieldWidth(final String peripheralName, final String registerName, final String bitfieldName) {
		final BigInteger result = getBitFieldWidthInternal(this.mcu, peripheralName, registerName, bitfieldName);
		return validateRegisterFunctionResult(result, peripheralName, registerName, bitfieldName);
	}

	public IValue getBitFieldValue(final String peripheralName, final String registerName, final String bitfieldName) {
		// Bitfield and register values depend on the functional group of this function's own child
		// context, so the call fails without one.
		final IFunctionalGroup functionalGroup = this.childContext.getFunctionalGroup();
		if (functionalGroup == null) {
			return ExpressionFunctionsUtils.throwSevere("Functional group is null", ExpressionFunctions.class, this.function);
		}

		final BigInteger result = getBitFieldValueInternal(functionalGroup, peripheralName, registerName, bitfieldName);
		return validateRegisterFunctionResult(result, peripheralName, registerName, bitfieldName);
	}

	public IValue getBitfieldValues(String peripheralName, String registerName, String bitfieldName) {
		final IFunctionalGroup functionalGroup = this.childContext.getFunctionalGroup();
		if (functionalGroup == null) {
			return ExpressionFunctionsUtils.throwSevere("Functional group is null", ExpressionFunctions.class, this.function);
		}

		// The register database here comes from the MCU held by RegistersModelSingleton, not from
		// the mcu field that the other register functions use.
		final RegistersModelSingleton registerModel = RegistersModelSingleton.getInstance();

		final IRegistersDatabaseAPI registersDb = registerModel.getMcuNonNull().getRegistersDb();
		if (registersDb == null) {
			return this.throwRegisterDatabaseNotFound();
		}

		// The lookups run peripheral, then register, then bitfield, and each step reports the
		// first missing level by name.
		final IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName);
		if (peripheral == null) {
			return this.throwPeripheralNotFound(peripheralName);
		}

		final IRegisterAPI register = RegistersModelSingleton.getRegisterInternal(peripheral, registerName);
		if (register == null) {
			return this.throwRegisterNotFound(peripheralName, registerName);
		}

		final IRegBitFieldAPI bitfield = RegistersModelSingleton.getBitfieldInternal(register, bitfieldName);
		if (bitfield == null) {
			return this.throwBitfieldNotFound(peripheralName, registerName, bitfieldName);
		}

		final ArrayList<SetSetting.Item> items = new ArrayList<SetSetting.Item>();
		// Items keep the order in which the register database lists the bitfield values.
		for (final IRegBitFieldValueAPI regValue : bitfield.getValues()) {
			// pad duplicate descriptions with spaces so that UI names stay unique
			final StringBuilder descriptionBuilder = new StringBuilder().append(regValue.getDescription());
			// Each value's description is compared with the UI names of the items already added,
			// and spaces are appended until it is unique. Three values described "Off" become
			// "Off", "Off " and "Off  ". This rescans the list for every value, so the cost grows
			// quadratically with the number of values.
			while (items.stream().anyMatch(x -> descriptionBuilder.toString().equals(x.getUINameString()))) {
				descriptionBuilder.append(' ');
			}
			final String description = descriptionBuilder.toString();
			// The item ID is the decimal text of the bitfield value. The last argument is "false"
			// whenever the description contains "reserved" in any letter case, and "true"
			// otherwise. Locale.US keeps the lowercasing independent of the default locale.
			final SetSetting.Item item = new SetSetting.Item(Long.toString(regValue.getValue()), description, null, regValue.getName(), null, null,
					description.toLowerCase(Locale.US).contains("reserved") ? "false" : "true");
			items.add(item);
		}

		return Value.of(items);
	}

	public IValue getBitFieldDescription(final String peripheralName, final String registerName, final String bitfieldName) {
		final String result = getBitFieldDescriptionInternal(peripheralName, registerName, bitfieldName);
		return validateRegisterFunctionResult(result, peripheralName, registerName, bitfieldName);
	}

	public IValue getBitFieldAccess(final String peripheralName, final String registerName, final String bitfieldName) {
		final String result = getBitFieldAccessInternal(peripheralName, registerName, bitfieldName);
		return validateRegisterFunctionResult(result, peripheralName, registerName, bitfieldName);
	}

	public IValue getRegisterValue(final String peripheralName, final String registerName) {
		final IFunctionalGroup functionalGroup = this.childContext.getFunctionalGroup();
		if (functionalGroup == null) {
			return ExpressionFunctionsUtils.throwSevere("Functional group is null", ExpressionFunctions.class, this.function);
		}

		final BigInteger result = getRegisterValueInternal(functionalGroup, peripheralName, registerName);
		return validateRegisterFunctionResult(result, peripheralName, registerName, null);
	}

	public IValue getRegisterDescription(final String peripheralName, final String registerName) {
		final IFunctionalGroup functionalGroup = this.childContext.getFunctionalGroup();
		if (functionalGroup == null) {
			return ExpressionFunctionsUtils.throwSevere("Functional group is null", ExpressionFunctions.class, this.function);
		}

		final String result = getRegisterDescriptionInternal(peripheralName, registerName);
		return validateRegisterFunctionResult(result, peripheralName, registerName, null);
	}

	public IValue getRegisters(final String peripheralName) {
		return Value.of(getRegistersInternal(this.mcu, peripheralName));
	}

	public IValue getBitfields(final String peripheralName, final String registerName) {
		return Value.of(getBitfieldsInternal(this.mcu, peripheralName, registerName));
	}

	public IValue peripheralExists(final String peripheralName) {
		return Value.of(peripheralExists(this.mcu, peripheralName));
	}

	public IValue registerExists(final String peripheralName, final String registerName) {
		return Value.of(registerExists(this.mcu, peripheralName, registerName));
	}

	public IValue bitfieldExists(final String peripheralName, final String registerName, final String bitfieldName) {
		return Value.of(bitfieldExists(this.mcu, peripheralName, registerName, bitfieldName));
	}

	public IValue getPeripheralBaseAddress(final String peripheralIdentification, final String coreId, @Nullable final String mode) {
		final BigInteger result = getPeripheralBaseAddressInternal(this.mcu, peripheralIdentification, coreId, mode);
		// This is a peripheral-level query, so register and bitfield names are passed as null and
		// shown as placeholders in any error.
		return validateRegisterFunctionResult(result, peripheralIdentification, null, null);
	}

	public IValue getRegisterOffset(final String peripheralIdentification, final String registerIdentification) {
		final BigInteger result = getRegisterOffsetInternal(this.mcu, peripheralIdentification, registerIdentification);
		return validateRegisterFunctionResult(result, peripheralIdentification, registerIdentification, null);
	}

	public IValue getRegisterWidth(final String peripheralIdentification, final String registerIdentification) {
		final BigInteger result = getRegisterWidthInternal(this.mcu, peripheralIdentification, registerIdentification);
		return validateRegisterFunctionResult(result, peripheralIdentification, registerIdentification, null);
	}

	public IValue getRegisterName(final String peripheralIdentification, final String registerIdentification) {
		// The name comes paired with a status code. The code is checked first, because the name
		// may be null even when no error is reported.
		final CollectionsUtils.Pair<@Nullable String, BigInteger> result = getRegisterNameInternal(this.mcu, peripheralIdentification, registerIdentification);
		final IValue error = throwIfContainsErrorCode(result.getSecond(), peripheralIdentification, registerIdentification, null);
		if (error != null) {
			return error;
		}

		return Value.of(UtilsText.safeString(result.getFirst()));
	}
}
