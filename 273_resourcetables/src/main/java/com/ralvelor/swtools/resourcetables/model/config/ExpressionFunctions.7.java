package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.constants.CLanguageConstants;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IFunction;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.frequency.AbstractUnit;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.dependencies.pins.RoutableSignal;
import com.ralvelor.swtools.provider.configuration.dependencies.pins.RoutedPin;
import com.ralvelor.swtools.resourcetables.model.data.setting.DynamicEnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Platform;

public class ExpressionFunctions {
	// *****************************************************************************************************************
	// PART I. GENERAL FUNCTIONS
	// *****************************************************************************************************************

	/**
	 * Helper method that tries to convert a given object to a list. Will return the object itself if it is already an
	 * ExpressionFunctionArrayList, a new list without null items if it is a regular List, a new list of the children
	 * if it is an IChildProvidable, or null on any other cases.
	 */
	public static @Nullable List<@NonNull ?> listAdapter(final Object object) {
		// A list this class already built is returned as the same instance, with no copy and no
		// null removal.
		if (object instanceof ExpressionFunctionArrayList) {
			return (ExpressionFunctionArrayList<?>) object;
		} else if (object instanceof List<?>) {
			// Any other list is copied into an ExpressionFunctionArrayList, and null items are
			// removed from the copy only.
			@NonNull List<@NonNull ?> list = new ExpressionFunctionArrayList<>((List<?>) object);
			list.removeIf(Objects::isNull);
			return list;
		} else if (object instanceof IChildProvidable) {
			// The children are copied into a new ExpressionFunctionArrayList, and nulls are not
			// removed. Any other object, including null, gives null.
			return new ExpressionFunctionArrayList<>(((IChildProvidable) object).getChildren());
		} else {
			return null;
		}
	}

	public static @Nullable List<@NonNull ?> listAdapterUnmodifiable(final Object object) {
		// Unlike listAdapter, this keeps null items and wraps the original list or children
		// instead of copying them.
		if (object instanceof List<?>) {
			return CollectionsUtils.unmodifiableList((List<?>) object);
		} else if (object instanceof IChildProvidable) {
			return CollectionsUtils.unmodifiableList(((IChildProvidable) object).getChildren());
		} else {
			return null;
		}
	}

	public static List<@NonNull ?> listAdapter(final FunctionInvocation function, final int argIndex,
			final IContext argContext) throws PeripheralExpressionException {
		// The argument is resolved in argContext before it is adapted. An argument that is not
		// list-like ends evaluation with a SEVERE exception that names the argument and the
		// function.
		Object object = function.getArgument(argIndex).resolve(argContext).getValue();
		List<@NonNull ?> result = listAdapter(object);
		if (result == null) {
			String description = new StringBuilder() //
					.append("Could not create a list from argument: ") //
					.append(function.getArgument(argIndex).formatOutput(FormatOptions.DEFAULT, function)) //
					.append(" of the function: ") //
					.append(function.getName()) //
					.toString();
			PeripheralExpressionException exception = new PeripheralExpressionException(description,
					ExpressionFunctions.class);
			exception.setSeverity(Level.SEVERE);
			throw exception;
		}
		return result;
	}

	/**
	 * Returns the name of the peripheral of the node that calls this expression.
	 */
	public static @Nullable String getPeripheral(ChildContext childContext) {
		IComponentInstanceConfig componentInstance = childContext.getComponentInstanceConfig();
		// Null when the node has no component instance.
		return componentInstance == null ? null : componentInstance.getPeripheral();
	}

	/**
	 * Returns id of the mode of the node that calls this expression.
	 */
	public static String getModeId(ChildContext childContext) {
		IComponentInstanceConfig componentInstanceConfig = childContext.getComponentInstanceConfig();
		// Gives "" when the node has no component instance.
		String modeId = componentInstanceConfig == null ? null : componentInstanceConfig.getMode().getId();
		return UtilsText.safeString(modeId);
	}

	/**
	 * Returns the name of the functional group of the node that calls this expression.
	 */
	public static String getFunctionalGroupName(ChildContext childContext) {
		IChildProvidable funcGroup = childContext.getFunctionalGroup();
		// "" when the node is not inside a functional group.
		return funcGroup == null ? "" : funcGroup.getName();
	}

	/**
	 * ArrayList type used for the lists created by the list adapters.
	 * 
	 * @see CollectionsUtils#unmodifiableList(List)
	 * @see {@link ExpressionFunctions#listAdapter(Object)}
	 */
	public static class ExpressionFunctionArrayList<T> extends ArrayList<T> {

		private static final long serialVersionUID = 1L;

		public ExpressionFunctionArrayList() {
		}

		public ExpressionFunctionArrayList(Collection<? extends T> c) {
			super(c);
		}

		public ExpressionFunctionArrayList(int initialCapacity) {
			super(initialCapacity);
		}

	}

	/**
	 * Returns the register name with BigInteger.ZERO on success. On failure the name is null and
	 * the second value is the error for the first level that was not found, checked in the order
	 * database, peripheral, register.
	 */
	public static CollectionsUtils.Pair<@Nullable String, BigInteger> getRegisterNameInternal(
			@Nullable IRegistersDatabaseAPI registersDb, String peripheralName, String registerName) {
		if (registersDb == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_REGISTER_DATABASE_NOT_FOUND);
		}
		IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName);
		if (peripheral == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_PERIPHERAL_NOT_FOUND);
		}
		IRegisterAPI register = RegistersModelSingleton.getRegisterInternal(peripheral, registerName);
		if (register == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_REGISTER_NOT_FOUND);
		}
		return new CollectionsUtils.Pair<>(register.getName(), BigInteger.ZERO);
	}

	public static CollectionsUtils.Pair<@Nullable String, BigInteger> getPeripheralAliasValueInternal(
			ICommonMcu mcu, String peripheralIdentification, String aliasType) {
		IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
		return getPeripheralAliasValueInternal(registersDb, peripheralIdentification, aliasType);
	}

	/**
	 * Uses the same pair convention as getRegisterNameInternal. A peripheral that has no alias of
	 * the given type gives ERROR_ALIAS_WITH_TYPE_NOT_FOUND.
	 */
	public static CollectionsUtils.Pair<@Nullable String, BigInteger> getPeripheralAliasValueInternal(
			@Nullable IRegistersDatabaseAPI registersDb, String peripheralIdentification, String aliasType) {
		if (registersDb == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_REGISTER_DATABASE_NOT_FOUND);
		}
		IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb,
				peripheralIdentification);
		if (peripheral == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_PERIPHERAL_NOT_FOUND);
		}
		String aliasValue = peripheral.getAlias(aliasType);
		if (aliasValue == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND);
		}
		return new CollectionsUtils.Pair<>(aliasValue, BigInteger.ZERO);
	}

	public static CollectionsUtils.Pair<@Nullable String, BigInteger> getRegisterAliasValueInternal(ICommonMcu mcu,
			String peripheralIdentification, String registerIdentification, String aliasType) {
		IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
		return getRegisterAliasValueInternal(registersDb, peripheralIdentification, registerIdentification, aliasType);
	}

	public static CollectionsUtils.Pair<@Nullable String, BigInteger> getRegisterAliasValueInternal(
			@Nullable IRegistersDatabaseAPI registersDb, String peripheralIdentification,
			String registerIdentification, String aliasType) {
		if (registersDb == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_REGISTER_DATABASE_NOT_FOUND);
		}
		IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb,
				peripheralIdentification);
		if (peripheral == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_PERIPHERAL_NOT_FOUND);
		}
		IRegisterAPI register = RegistersModelSingleton.getRegisterInternal(peripheral, registerIdentification);
		if (register == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_REGISTER_NOT_FOUND);
		}
		String aliasValue = register.getAlias(aliasType);
		if (aliasValue == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND);
		}
		return new CollectionsUtils.Pair<>(aliasValue, BigInteger.ZERO);
	}

	public static CollectionsUtils.Pair<@Nullable String, BigInteger> getBitFieldAliasValueInternal(ICommonMcu mcu,
			String peripheralIdentification, String registerIdentification, String bitfieldIdentification,
			String aliasType) {
		IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
		return getBitFieldAliasValueInternal(registersDb, peripheralIdentification, registerIdentification,
				bitfieldIdentification, aliasType);
	}

	/**
	 * Lookup goes database, peripheral, register, bit field, then alias. The first missing level
	 * decides the error code.
	 */
	public static CollectionsUtils.Pair<@Nullable String, BigInteger> getBitFieldAliasValueInternal(
			@Nullable IRegistersDatabaseAPI registersDb, String peripheralIdentification,
			String registerIdentification, String bitfieldIdentification, String aliasType) {
		if (registersDb == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_REGISTER_DATABASE_NOT_FOUND);
		}
		IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb,
				peripheralIdentification);
		if (peripheral == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_PERIPHERAL_NOT_FOUND);
		}
		IRegisterAPI register = RegistersModelSingleton.getRegisterInternal(peripheral, registerIdentification);
		if (register == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_REGISTER_NOT_FOUND);
		}
		IRegBitFieldAPI bitfield = RegistersModelSingleton.getBitfieldInternal(register, bitfieldIdentification);
		if (bitfield == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_BITFIELD_NOT_FOUND);
		}
		String aliasValue = bitfield.getAlias(aliasType);
		if (aliasValue == null) {
			return new CollectionsUtils.Pair<>(null, RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND);
		}
		return new CollectionsUtils.Pair<>(aliasValue, BigInteger.ZERO);
	}

	public static List<String> getRegistersInternal(ICommonMcu mcu, String peripheralName) {
		IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
		return getRegistersInternal(registersDb, peripheralName);
	}

	/**
	 * A missing database or peripheral gives an empty list, not an error code, so callers cannot
	 * tell that apart from a peripheral with no registers.
	 */
	public static List<String> getRegistersInternal(@Nullable IRegistersDatabaseAPI registersDb,
			String peripheralName) {
		if (registersDb == null) {
			return Collections.emptyList();
		}
		IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName);
		if (peripheral == null) {
			return Collections.emptyList();
		}
		IRegisterAPI[] registers = peripheral.getRegisters();
		ArrayList<String> registerNames = new ArrayList<>(registers.length);
		for (IRegisterAPI register : registers) {
			registerNames.add(register.getName());
		}
		return registerNames;
	}

	public static List<String> getBitfieldsInternal(ICommonMcu mcu, String peripheralName, String registerName) {
		IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
		return getBitfieldsInternal(registersDb, peripheralName, registerName);
	}

	public static List<String> getBitfieldsInternal(@Nullable IRegistersDatabaseAPI registersDb, String peripheralName,
			String registerName) {
		if (registersDb == null) {
			return Collections.emptyList();
		}
		IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName);
		if (peripheral == null) {
			return Collections.emptyList();
		}
		IRegisterAPI register = RegistersModelSingleton.getRegisterInternal(peripheral, registerName);
		if (register == null) {
			return Collections.emptyList();
		}
		IRegBitFieldAPI[] bitFields = register.getBitFields();
		ArrayList<String> bitfieldNames = new ArrayList<>(bitFields.length);
		for (IRegBitFieldAPI bitfield : bitFields) {
			// Reserved bit fields are left out of the names.
			if (!bitfield.isReserved()) {
				bitfieldNames.add(bitfield.getName());
			}
		}
		return bitfieldNames;
	}

	public static BigInteger getBitFieldWidthInternal(ICommonMcu mcu, String peripheralName, String registerName,
			String bitfieldName) {
		IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
		return getBitFieldWidthInternal(registersDb, peripheralName, registerName, bitfieldName);
	}

	/**
	 * The width and the error codes share one BigInteger return value. Callers must compare
	 * against the RegistersModelSingleton error constants before using the result as a width.
	 */
	public static BigInteger getBitFieldWidthInternal(@Nullable IRegistersDatabaseAPI registersDb,
			String peripheralName, String registerName, String bitfieldName) {
		if (registersDb == null) {
			return RegistersModelSingleton.ERROR_REGISTER_DATABASE_NOT_FOUND;
		}
		IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName);
		if (peripheral == null) {
			return RegistersModelSingleton.ERROR_PERIPHERAL_NOT_FOUND;
		}
		IRegisterAPI register = RegistersModelSingleton.getRegisterInternal(peripheral, registerName);
		if (register == null) {
			return RegistersModelSingleton.ERROR_REGISTER_NOT_FOUND;
		}
		IRegBitFieldAPI bitfield = RegistersModelSingleton.getBitfieldInternal(register, bitfieldName);
		if (bitfield == null) {
			return RegistersModelSingleton.ERROR_BITFIELD_NOT_FOUND;
		}
		return BigInteger.valueOf(bitfield.getWidth());
	}

	// *****************************************************************************************************************
	// PART II. HELPERS
	// *****************************************************************************************************************

	public static long PAD_LEVEL_SIZE = 2;

	public static String getFnGroupPrefixHelper(final IChild node) {
		final IFunctionalGroup funcGroup = node.getChildContext()
				.getFunctionalGroup();
		// "" when the node is not inside a functional group.
		return funcGroup == null ? "" : funcGroup.getIdPrefix();
	}

	public static boolean isFnGroupDefaultInitHelper(IChild node) {
		final IFunctionalGroup funcGroup = node.getChildContext()
				.getFunctionalGroup();
		// A node outside any functional group counts as not called from default init.
		return funcGroup == null ? false : funcGroup.isCalledFromDefaultInit();
	}

	@Deprecated
	public static boolean isCalledFromDefaultInit(final IFunctionalGroup functionalGroup) {
		return functionalGroup.isCalledFromDefaultInit();
	}

	private final FunctionInvocation function;

	final IContext argContext;

	/**
	 * A value with no unit is parsed with defaultUnit. Text that cannot be parsed throws
	 * PeripheralExpressionException instead of returning null.
	 */
	private static Frequency getFrequencyObject(final String value, final String defaultUnit) {
		String valueWithUnit = AbstractUnit.prepareForParsing(value, defaultUnit);
		Frequency frequency = AbstractUnit.parseIntoFrequency(valueWithUnit);
		if (frequency == null) {
			String description = new StringBuilder() //
					.append("Frequency: `") //
					.append(value) //
					.append("` cannot be parsed") //
					.toString();
			throw new PeripheralExpressionException(description, ExpressionFunctions.class);
		}
		return frequency;
	}

	private final ChildContext childContext;
	/**
	 * \s matches only ASCII whitespace here, so other leading space characters are kept. Trailing
	 * whitespace is never touched.
	 */
	private static final Pattern LTRIM = Pattern.compile("^\\s+");

	private static String trimLeft(String s) {
		return LTRIM.matcher(s)
				.replaceAll("");
	}

	/**
	 * Right-justifies s in a field of s.length() + PAD_LEVEL_SIZE * level characters, so each
	 * level adds PAD_LEVEL_SIZE spaces on the left. For example, "ab" at level 3 with a size of 2
	 * gives a width of 8: six spaces, then "ab". Math.addExact and multiplyExact throw
	 * ArithmeticException on long overflow.
	 */
	private static String padLeft(String s, long level) {
		// PAD_LEVEL_SIZE is public and not final, so it can be reassigned. This check only runs
		// when assertions are enabled.
		assert 0 != PAD_LEVEL_SIZE;
		long totalLen = Math.addExact(s.length(), Math.multiplyExact(PAD_LEVEL_SIZE, level));
		// A width of 0 only happens for an empty string at level 0. It is returned directly
		// because a format of "%1$0s" reads the 0 as a flag with no width and throws.
		if (0 == totalLen) {
			return s;
		}
		return UtilsText.safeString(String.format("%1$" + totalLen + "s", s));
	}

	/** Returns a valid provider if the platform is running, or null. */
	private @Nullable PinsSignalsProvider getPinsSignalProvider(String peripheral) {
		// The shared pin configuration is only queried while the platform is running. Otherwise no
		// provider exists and callers get null.
		if (Platform.isRunning()) {
			// Signals / Pin routing:
			ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
			List<RoutableSignal> routableSignals = getRoutableSignals(configuration, peripheral);
			HashMap<String, List<RoutedPin>> routedPins = getRoutedPins(configuration, routableSignals);
			PinsSignalsProvider pinsSignalsProvider = new PinsSignalsProvider(routableSignals, routedPins);
			return pinsSignalsProvider;
		}
		return null;
	}

	/**
	 * Returns A map of all {@link RoutableSignal} ids to the corresponding list of {@link RoutedPin}.
	 */
	private static HashMap<String, List<RoutedPin>> getRoutedPins(ISharedConfiguration configuration,
			List<RoutableSignal> routableSignals) {
		HashMap<String, List<RoutedPin>> routedPins = new HashMap<>();
		final IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
		for (final RoutableSignal routableSignal : routableSignals) {
			// A pin's signal is identified as "peripheral.signalId". The filter below keeps only
			// pins whose signal equals this exact id.
			String resourceId = routableSignal.getPeripheral() + "." + routableSignal.getId();
			final Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration, "PinSignal",
					resourceId, "routedToPins");
			// The LinkedHashSet drops duplicate pins that several query results report, while
			// keeping the order the query returned them in.
			final LinkedHashSet<RoutedPin> routedPinsForSignal = CollectionsUtils
					.getInstancesOf(queryResults.stream() //
							.map(x -> x.getValue()) //
							.filter(y -> y instanceof List<?>) //
							.map(y -> (List<?>) y) //
							.flatMap(z -> z.stream()), RoutedPin.class) //
					.filter(s -> s.getSignal()
							.equals(resourceId)) //
					.collect(Collectors.toCollection(LinkedHashSet::new));
			// The map is keyed by the bare signal id, without the peripheral. Every routable
			// signal gets an entry, and the list is empty when no pin is routed.
			routedPins.put(routableSignal.getId(), new ArrayList<>(routedPinsForSignal));
		}
		return routedPins;
	}

	private List<RoutableSignal> getRoutableSignals(ISharedConfiguration configuration, String peripheral) {
		final IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
		final Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration, "Peripheral",
				peripheral, "routableSignals");
		// Running this query also marks the Pins tool as required on the root configuration.
		childContext.getRoot()
				.addRequiredTool("Pins");
		List<RoutableSignal> routableSignals = CollectionsUtils.getInstancesOf(queryResults.stream() //
				.map(x -> x.getValue()) //
				.filter(y -> y instanceof List<?>) //
				.map(y -> (List<?>) y) //
				.flatMap(z -> z.stream()), RoutableSignal.class) //
				.filter(s -> s.getPeripheral()
						.equals(peripheral)) //
				.collect(CollectorsUtils.toList());
		return routableSignals;
	}

	private static boolean isCIdentifierHelper(String s) {
		// String.matches tests the whole string, so an empty string or one that starts with a
		// digit is rejected.
		boolean validIdentifier = s.matches("[A-Za-z_][0-9A-Za-z_]*");
		// A well-formed name is still rejected when it appears in the C90 unusable identifier
		// list.
		boolean unusableIdentifier = CLanguageConstants.getC90UnusableIdentifiers()
				.contains(s);
		if (validIdentifier && !unusableIdentifier) {
			return true;
		}
		return false;
	}

	public String getEnumItemId(final ScalarConfig enumConfig) {
		SetSetting.Item item = getSelectedEnumItem(enumConfig);
		if (item != null) {
			return item.getId();
		}
		return "";
	}

	public String getEnumItemLabel(final ScalarConfig enumConfig) {
		SetSetting.Item item = getSelectedEnumItem(enumConfig);
		if (item != null) {
			// The label is resolved in argContext, so it can depend on the evaluation context.
			return item.getUIName(argContext);
		}
		return "";
	}

	public String getEnumItemValue(final ScalarConfig enumConfig) {
		SetSetting.Item item = getSelectedEnumItem(enumConfig);
		if (item != null) {
			return item.getValue();
		}
		return "";
	}

	private SetSetting.@Nullable Item getSelectedEnumItem(ScalarConfig enumConfig) {
		if (enumConfig.getType() != ScalarConfig.Type.ENUM) {
			String description = MessageFormat.format("Invalid input type: {0} for this function", //
					enumConfig.getType());
			ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}
		String id = (String) enumConfig.getValue();
		// special case on custom items for dynamic enums
		if (enumConfig.setting instanceof DynamicEnumSetting) {
			final DynamicEnumSetting dynamicEnumSetting = (DynamicEnumSetting) enumConfig.setting;
			if (dynamicEnumSetting.getCustomValueSupport() != null) {
				id = enumConfig.getStringValue();
				// NOTE : check for custom items
				if (id.startsWith("custom:")) {
					id = "custom";
				}
			}
		}
		final String itemId = id;
		// Returns null when no enum item has the resolved id. The getEnumItem* methods turn that
		// null into "".
		SetSetting.Item item = CollectionsUtils.nullableOptionalGet(enumConfig.getEnumItems()
				.stream()
				.filter(x -> x.getId()
						.equals(itemId))
				.findFirst());
		return item;
	}

	/**
	 * Returns a sorted copy of the given list, ordered by the result of the comparator expression invoked on each
	 * pair of items.
	 */
	public IValue sort(final List<?> array, final IFunction comparatorExpr) {
		// Sorts a copy, so the caller's list is never reordered.
		List<Object> newArray = new ArrayList<Object>(array);
		class SortComparator implements Comparator<Object> {
			@Override
			public int compare(@Nullable Object a, @Nullable Object b) {
				assert a != null;
				assert b != null;
				// The sign of the comparator expression's result decides the order. Items must be
				// non-null; this is only checked when assertions are enabled.
				return (int) comparatorExpr.invokeOn(argContext, a, b)
						.getLong();
			}
		}
		newArray.sort(new SortComparator());
		return Value.of(newArray);
	}

	/**
	 * Compares the two strings in the same way as signal names are compared.
	 */
	public IValue stringCompare(String first, String second) {
		// Only the sign of the result is meaningful, the same as for signal name ordering.
		int difference = ComparatorHelpers.compareSignalNames(first, second);
		return Value.of(difference);
	}

}
