package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IFunction;
import com.ralvelor.swtools.common.utils.expression.IResolvable;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.frequency.AbstractUnit;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyCalculator;
import com.ralvelor.swtools.common.utils.frequency.FrequencyUnit;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.time.TimeCalculator;
import com.ralvelor.swtools.common.utils.time.TimePeriod;
import com.ralvelor.swtools.common.utils.time.TimeUnit;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.expert.clock.modules.InputSignal;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponent;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentInput;
import com.ralvelor.swtools.expert.clock.modules.PeripheralSignal;
import com.ralvelor.swtools.expert.clock.modules.PinSignal;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import com.ralvelor.swtools.resourcetables.properties.Properties;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;

/**
 * Provides implementation of functions, which are used in expression utility class.
 */
public class ExpressionFunctions {
    private static final Logger LOGGER = LogManager.getLogger(ExpressionFunctions.class);

    private final FunctionInvocation function;
    final IContext argContext;
    private final ChildContext childContext;
    private final ICommonMcu mcu;

    /**
     * Expression function for array processing
     *
     * @param array
     * @param condExpr
     * @param maximum
     * @param recursive
     * @return IValue
     */
    public IValue maxMatch(List<?> array, IFunction condExpr, long maximum, boolean recursive) {
        // Asks the filter to stop after maximum + 1 matches, which is enough to tell whether the
        // limit is exceeded without filtering the whole array. With maximum 2, filtering stops at
        // the third match, so size 3 > 2 gives false. A non-list filter result also gives false.
        Object arrayValue = filterLimited(array, condExpr, recursive, maximum + 1,argContext).getValue();
        if (arrayValue instanceof List) {
            var filteredArray = (List<?>) arrayValue;
            int size = filteredArray.size();
            return Value.of(size <= maximum);
        }
        return Value.of(false);
    }

    /**
     * Expression function for array processing
     *
     * @param array
     * @param condExpr
     * @param expected
     * @param recursive
     * @return IValue
     */
    public IValue exactMatch(List<?> array, IFunction condExpr, long expected, boolean recursive) {
        // Asks the filter to stop after expected + 1 matches, so "too many" is still detectable.
        // With expected 2, a third match gives size 3 ≠ 2 and so false. A non-list filter result
        // gives false.
        Object arrayValue = filterLimited(array, condExpr, recursive, expected + 1,argContext).getValue();
        if (arrayValue instanceof List) {
            var filteredArray = (List<?>) arrayValue;
            int size = filteredArray.size();
            return Value.of(size == expected);
        }
        return Value.of(false);
    }

    public IValue size(List<?> array) {
        return Value.of(array.size());
    }

    public IValue size(String string) {
        return Value.of(string.length());
    }

    /**
     * The values are copied into an ArrayList because Arrays.asList is fixed-size and backed by
     * the varargs array.
     */
    public IValue toArray(Object... values) {
        List<Object> array = new ArrayList<>(Arrays.asList(values));
        return Value.of(array);
    }

    /**
     * Lists are concatenated in argument order, and duplicates are kept.
     */
    public IValue merge(List<?>... arrays) {
        var newList = new ArrayList<>();
        for (List<?> array : arrays) {
            newList.addAll(array);
        }
        return Value.of(newList);
    }

    /**
     * Expression function for array processing
     *
     * @return IValue
     */
    public IValue createArray() {
        return Value.of(new ArrayList<>());
    }

    /**
     * Expression function for array processing
     *
     * @return IValue
     */
    public IValue createArray(BigInteger firstValue, BigInteger stepValue, BigInteger stepCount) {
        // Negative counts are rejected before the loop, so the loop always adds at least one
        // value.
        if (stepCount.compareTo(BigInteger.ZERO) < 0) {
            String description = "Number of array value increments cannot be negative. Argument value: " + stepCount
                    + " used for the function: " + function.getName();
            return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
        }

        var result = new ArrayList<>();
        var nextValue = Value.of(firstValue);
        var increment = Value.of(stepValue);
        // The bound is inclusive, so stepCount + 1 values are produced. For example, first 0, step
        // 2 and count 3 give [0, 2, 4, 6], and a count of 0 gives [first].
        for (long i = 0; i <= stepCount.longValue(); i++) {
            result.add(nextValue.getValue());
            nextValue = (Value) nextValue.add(increment);
        }
        return Value.of(result);
    }

    public IValue isCoreMaster(String coreId) {
        var masterCoreId = childContext.getRoot().getMcu().getMasterCore();
        // Plain equals comparison: the core id must match the master core id exactly.
        return Value.of(masterCoreId.equals(coreId));
    }

    public IValue getEnumItemId(IChild node) {
        if (node instanceof ScalarConfig && ((ScalarConfig)node).getType() == ScalarConfig.Type.ENUM) {
            return Value.of(getEnumItemId((ScalarConfig) node));
        }
        String description = "Function: " + function.getName() + " undefined for: "
                + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function);
        return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
    }

    public IValue getEnumItemLabel(IChild node) {
        if (node instanceof ScalarConfig && ((ScalarConfig)node).getType() == ScalarConfig.Type.ENUM) {
            return Value.of(getEnumItemLabel((ScalarConfig) node));
        }
        String description = "Function: " + function.getName() + " undefined for: "
                + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function);
        return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
    }

    public IValue getEnumItemValue(IChild node, @Nullable IResolvable defaultValue) {
        if (node instanceof ScalarConfig && ((ScalarConfig)node).getType() == ScalarConfig.Type.ENUM) {
            // The default is used only when one is given and the node is unavailable or disabled.
            // Otherwise the node goes through checkAvailabilityOfChild before its value is read.
            if (defaultValue != null && (!node.isAvailable() || !node.isEnabled())) {
                return defaultValue.resolve(argContext);
            }
            checkAvailabilityOfChild(node, "enumItemValue");
            return Value.of(getEnumItemValue((ScalarConfig) node));
        }
        String description = "Function does not accept argument: "
                + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function);
        return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
    }

    public IValue getEnumItemDescription(IChild node) {
        if (node instanceof ScalarConfig) {
            ScalarConfig scalar = (ScalarConfig) node;
            if (scalar.getType() == ScalarConfig.Type.ENUM) {
                checkAvailabilityOfChild(scalar, "enumItemDescription");
                SetSetting.Item selectedEnumItem = getSelectedEnumItem(scalar);
                if (selectedEnumItem == null) {
                    return ExpressionFunctionsUtils.throwSevere("Selected item was not found",
                            ExpressionFunctions.class, function);
                }
                Description description = selectedEnumItem.getDescription();
                // A missing description object yields null text, which is passed through
                // safeString.
                String descriptionText = description == null ? null : description.getDescription(scalar.getExpressionContext());
                return Value.of(UtilsText.safeString(descriptionText));
            } else {
                return ExpressionFunctionsUtils.throwSevere("Given node is not an enum, but " + scalar.getType(),
                        ExpressionFunctions.class, function);
            }
        } else {
            return ExpressionFunctionsUtils.throwSevere(
                    "Given node is not scalar setting, but " + node.getClass().getSimpleName(), ExpressionFunctions.class,
                    function);
        }
    }

    public IValue getSetItemValue(IChild node, @Nullable IResolvable defaultValue) {
        if (node instanceof SetConfig.SetPresence) {
            // Same rule as for enums: the default applies only to an unavailable or disabled node
            // when a default is given.
            if (defaultValue != null && (!node.isAvailable() || !node.isEnabled())) {
                return defaultValue.resolve(argContext);
            }
            checkAvailabilityOfChild(node, "setItemValue");
            return Value.of(((SetConfig.SetPresence) node).getItem().getValue());
        }
        String description = "Function: " + function.getName() + " undefined for: "
                + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function);
        return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
    }

    public IValue findDuplicates(List<@NonNull ?> array, IFunction keyExpr) {
        var duplicates = new ArrayList<>();
        Map<Object, List<Object>> map = new HashMap<>(); // key -> items with that key
        for (var element : array) {
            // Keys are grouped by equals/hashCode through the HashMap. For keys [a, b, a], both
            // elements with key a are returned and the one with b is not.
            var key = keyExpr.invokeOn(argContext, element).getValue();
            var values = map.getOrDefault(key, new ArrayList<>());
            values.add(element);
            map.put(key, values);
        }
        // Groups come out in HashMap iteration order, not input order. Within a group, elements
        // keep their input order.
        for (var values : map.values()) {
            if (values.size() > 1) {
                duplicates.addAll(values);
            }
        }
        return Value.of(duplicates);
    }

    public IValue formatMessage(String message, @Nullable Object... parameters) {
        // MessageFormat rules apply to the message: {n} placeholders are substituted, and single
        // quotes act as quoting characters.
        return Value.of(UtilsText.safeString(MessageFormat.format(message, parameters)));
    }

    public IValue replaceText(String original, String textToReplace, String replacement) {
        // Both strings are treated literally: regex metacharacters in the search text and $ or \
        // in the replacement have no special meaning. An empty search text matches at every
        // position, so the replacement is inserted between all characters.
        return Value.of(UtilsText.safeString(original.replaceAll(Pattern.quote(textToReplace),
                Matcher.quoteReplacement(replacement))));
    }

    /**
     * Any exception from the lookup counts as the parameter not existing. A true result means only
     * that the lookup did not throw.
     */
    public boolean paramExists(String paramName) {
        String setting = "$param." + paramName;
        try {
            argContext.getSettingValue(setting);
            return true;
        } catch (Exception e) {
            // ignore exception
        }
        return false;
    }

    public IValue join(List<?> list, String delimiter) {
        return Value.of(UtilsText.join(list, delimiter));
    }

    public IValue nodeExists(@Nullable IChild node, String id) {
        // A null node means the child is looked up from this function's own child context.
        return Value
                .of(ChildProviderHelper.getChild(node == null ? childContext : node.getChildContext(), id) != null);
    }

    public IValue frequencyToString(BigRational frequencyInHertz, int decimalPlaces) {
        Frequency frequency = Frequency.parseRational(frequencyInHertz);
        String frequencyString = frequencyToString(frequency, decimalPlaces);
        // The frequency formatter's "Inactive" text is reported as "0 Hz".
        if (frequencyString.equals("Inactive")) {
            return Value.of("0 Hz");
        }
        return Value.of(frequencyString);
    }

    public IValue timeToString(BigRational timeInMicroSeconds) {
        TimePeriod time = new TimePeriod(timeInMicroSeconds, com.ralvelor.swtools.common.utils.time.TimeUnit.MICRO_SECOND);
        // The microsecond value is normalized before formatting, so it is shown in a
        // better-fitting unit.
        time = TimeCalculator.normalize(time);
        return Value.of(time.toString());
    }

    public IValue getPeripherals(String type) {
        IFunctionalGroup functionalGroup = childContext.getFunctionalGroup();
        // Without a functional group, the core id stays null and is passed on as null.
        String coreId = null;
        if (functionalGroup != null) {
            coreId = functionalGroup.getCore();
        }
        return Value.of(mcu.getPeripherals(type, coreId));
    }

    public IValue getPeripheralClock(String peripheral, String clockRole) {
        // Sources are tried in a fixed order and the first non-null one wins: clock frequencies,
        // peripheral signal frequency, pin signal name, then the no-signal description. If all
        // fail, the result is an empty string and a data error is logged.
        String result = getClockFrequenciesFromClocks(peripheral, clockRole);
        if (result == null) {
            result = getClockFrequencyStringFromPeripheralSignal(peripheral, clockRole);
        }
        if (result == null) {
            result = getPeripheralSignalNameFromPinSignal(peripheral, clockRole);
        }
        if (result == null) {
            result = getDescriptionFromNoSignal(peripheral, clockRole);
        }
        if (result == null) {
            result = "";
            LOGGER.severe(MessageFormat.format("[DATA] No signal defined for peripheral \"{0}\" and clock role \"{1}\"",
                    peripheral, clockRole));
        }

        return Value.of(result);
    }

    public IValue getPeripheralClockDescription(String peripheral, String clockRole) {
        String result = "";

        PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheral);
        if (peripheralComponent != null) {
            final var signal = peripheralComponent.findSignal(clockRole);
            if (signal != null) {
                result = signal.getDescription();
            }
        }
        
        return Value.of(result);
    }

    public IValue getPeripheralClockType(String peripheral, String clockRole) {
        String result = "NOT_CONNECTED";
    
        PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheral);
        if (peripheralComponent != null) {
            final var signal = peripheralComponent.findSignal(clockRole);
            // The first matching signal type wins. "NOT_CONNECTED" is returned when the component
            // or signal is missing, or when the signal is none of these types.
            if(signal instanceof InputSignal) {
                result = "INPUT_SIGNAL";
            } else if(signal instanceof PeripheralSignal) {
                result = "PERIPHERAL_SIGNAL";
            } else if(signal instanceof PinSignal) {
                result = "PIN_SIGNAL";
            }
        }
        
        return Value.of(result);
    }

    public IValue getPeripheralClockFrequency(String peripheral, String clockRole, String functionalGroup) {
        Frequency result = getClockFrequencyFromClocks(peripheral, clockRole, functionalGroup);
        if (result == null) {
            result = getClockFrequencyFromPeripheralSignal(peripheral, clockRole);
        }
        // A missing frequency is reported as zero. The error is logged only when the role has
        // neither a pin signal nor a no-signal description, since those roles have no frequency of
        // their own.
        if (result == null) {
            result = Frequency.ZERO;
            if(getPeripheralSignalNameFromPinSignal(peripheral, clockRole) == null &&
              getDescriptionFromNoSignal(peripheral, clockRole) == null) {
                LOGGER.severe(
                        MessageFormat.format("[DATA] No signal defined for peripheral \"{0}\" and clock role \"{1}\"",
                        peripheral, clockRole));
            }
        }
        
        return Value.of(toHertz(result));
    }

    public IValue getPeripheralClockRoles(String peripheral) {
        List<SetSetting.Item> result = getClockRoles(peripheral);
        // Missing clock roles are logged only when verification is on. The empty list is still
        // returned.
        if (result.isEmpty() && Properties.isVerificationOn()) {
            LOGGER.log(Level.SEVERE,
                    "[DATA] There are no clock roles for peripheral \"{0}\"", peripheral);
        }
        return Value.of(result);
    }

    public IValue hasPeripheralClockRoles(String peripheral) {
        List<SetSetting.Item> result = getClockRoles(peripheral);
        return Value.of(!result.isEmpty());
    }

    public IValue peripheralClockExists(String peripheral, String clockRole) {
        boolean result = false;

        PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheral);
        if (peripheralComponent != null) {
            result = peripheralComponent.findSignal(clockRole) != null;
        }

        return Value.of(result);
    }

    /**
     * Result order is "ClocksTool_DefaultInit" first, then the init groups, then the remaining
     * functional groups. With names [A, B, C] and init [B], the result is [ClocksTool_DefaultInit,
     * B, A, C]. When the platform is not running, the list is empty.
     */
    public IValue getClockFunctionalGroups() {
        // Create a return list
        var namesWithFinalOrder = new LinkedList<String>();
        // Without a running platform nothing is returned
        if (Platform.isRunning()) {
            childContext.getRoot().addRequiredTool("Clocks");
            ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
            IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);

            // Ask for all functional groups and add them as the last in order
            Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration,
                    "Tool", "Clocks", "funcGroupNames");
            // Takes the first query result that is a non-empty Set whose first element is a
            // String. Empty sets and other value types are skipped. When no result matches, the
            // list stays empty.
            Set<?> namesSet = CollectionsUtils.nullableOptionalGet(CollectionsUtils
                    .getInstancesOf(queryResults.stream().map(x -> x.getValue()), Set.class)
                    .filter(set -> set.iterator().hasNext() && set.iterator().next() instanceof String).findFirst());

            List<String> names = new ArrayList<>();
            if (namesSet != null) {
                names = CollectionsUtils.getInstancesOf(namesSet, String.class).collect(CollectorsUtils.toList());
            }

            // Ask for the init group names, they go first
            List<String> initFGNames = new ArrayList<>();
            queryResults = queryEngine.query(configuration,
                    "Tool", "Clocks", "initGroupNames");
            namesSet = CollectionsUtils.nullableOptionalGet(CollectionsUtils
                    .getInstancesOf(queryResults.stream().map(x -> x.getValue()), Set.class)
                    .filter(set -> set.iterator().hasNext() && set.iterator().next() instanceof String).findFirst());
            if (namesSet != null) {
                initFGNames = CollectionsUtils.getInstancesOf(namesSet, String.class)
                        .collect(CollectorsUtils.toList());
            }

            // The default init entry is added only when functional group names exist and the
            // product is not UCT.
            if (!names.isEmpty() && !SwToolsProduct.isUctProduct()) {
                namesWithFinalOrder.add("ClocksTool_DefaultInit");
            }
            namesWithFinalOrder.addAll(initFGNames);
            // Removing the init names here keeps them from appearing twice in the result. Init
            // names missing from the group list are still included above.
            names.removeAll(initFGNames);// Remaining Functional Group names are kept
            namesWithFinalOrder.addAll(names);
        }
        return Value.of(namesWithFinalOrder);
    }

    public IValue hasPeripheralClockSignal(String peripheral, String clockRole) {
        return Value.of(getPeripheralClockSignalName(peripheral, clockRole) != null);
    }

    public IValue getPeripheralClockSignal(String peripheral, String clockRole) {
        String result = getPeripheralClockSignalName(peripheral, clockRole);
        if (result == null) {
            String description =
                    "[DATA] No signal defined for peripheral: " + peripheral + " and clock role: " + clockRole;
            return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
        }
        return Value.of(result);
    }

    public IValue getSettingByKey(ArrayConfig array, String key) {
        ISettingConfig result = array.getSettingByKey(key, argContext);
        if (result == null) {
            String description = "Key: " + key + " does not exist in array with id:" + array.getId();
            return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
        }
        return Value.of(result);
    }

    public IValue settingWithKeyExists(ArrayConfig array, String key) {
        return Value.of(array.settingWithKeyExists(key, argContext));
    }

    public IValue getSettingKey(ISettingConfig setting) {
        IChildProvidable parent = setting.getChildContext().getParent();
        var array = !(parent instanceof ArrayConfig) ? null : (ArrayConfig) parent;
        // A key exists only for a setting that is a direct child of an ArrayConfig.
        if (array == null || !array.getChildren().contains(setting)) {
            String description = "Setting: " + setting + " is not a part of the array: " + array;
            return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
        }
        return Value.of(UtilsText.safeString(array.getSettingKey(setting, argContext)));
    }

    /**
     * Returns setting value as integer in Hz
     *
     * @param input
     * @return IValue
     */
    public IValue toHertz(String input) {
        // Reuses the decimal conversion and reduces its result to a BigInteger before choosing the
        // value type.
        return getBestFittingTypeOfValue(toHertzFloat(input).getBigInteger());
    }

    /**
     * Returns setting value as decimal number in Hz
     *
     * @param input
     * @return IValue
     */
    public IValue toHertzFloat(String input) {
        // The unit is optional in the input and defaults to hertz. For example, "100" becomes
        // "100Hz" and "100 k" becomes "100 kHz". Locale.US keeps the case conversion independent
        // of the default locale.
        if (!input.toLowerCase(Locale.US).endsWith("hz")) {
            input += "Hz";
        }
        try {
            Frequency frequency = Frequency.parseNonNull(input);
            return Value.of(toHertzFloat(frequency));
        } catch (IllegalArgumentException e) {
            // A parse failure is reported as a severe expression error, not an exception from this
            // method.
            return ExpressionFunctionsUtils.throwSevere(UtilsText.safeString(e.getLocalizedMessage()),
                ExpressionFunctions.class, function);
        }
    }

    public IValue isPeripheralAvailable(String peripheralName, String coreId) {
        return Value.of(mcu.isPeripheralAvailableForCore(coreId, peripheralName));
    }

    public IValue getFreq(String value, String desiredUnits, @Nullable String defaultUnits) {
        return getBestFittingTypeOfValue(getFreqFloat(value, desiredUnits, defaultUnits).getBigInteger());
    }

    public IValue getFreqFloat(String value, String desiredUnits, @Nullable String defaultUnits) {
        if (defaultUnits == null) {
            // Hertz is assumed for values written without a unit.
            defaultUnits = UtilsText.safeString(FrequencyUnit.HERTZ.toString());
        }

        Frequency frequency;
        try {
            frequency = getFrequencyObject(value, defaultUnits);
        } catch (ExpressionException e) {
            e.setFunction(function);
            throw e;
        }

        FrequencyUnit desiredUnitObject = FrequencyUnit.parse(desiredUnits);
        if (desiredUnitObject == null) {
            String description = "The desired units: `" + desiredUnits + "` are not valid";
            return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
        }

        frequency = FrequencyCalculator.toUnit(frequency, desiredUnitObject);
        return Value.of(frequency.getValue());
    }

    public IValue getTime(String value, String desiredUnits, @Nullable String defaultUnits) {
        return getBestFittingTypeOfValue(getTimeFloat(value, desiredUnits, defaultUnits).getBigInteger());
    }

    public IValue getTimeFloat(String value, String desiredUnits, @Nullable String defaultUnits) {
        if (defaultUnits == null) {
            // Microseconds are assumed for values written without a unit.
            defaultUnits = TimeUnit.MICRO_SECOND.toString();
        }

        TimePeriod timePeriod;
        try {
            // Try if it is frequency
            Frequency frequency = getFrequencyObject(value, defaultUnits);
            frequency = FrequencyCalculator.toUnit(frequency, FrequencyUnit.HERTZ);
            BigRational rational = frequency.getValue().swap();
            timePeriod = new TimePeriod(rational, TimeUnit.SECOND);
        } catch (Exception e) {
            timePeriod = TimePeriod.parse(AbstractUnit.prepareForParsing(value, defaultUnits));
        }

        // Reached when the time parse returns null rather than throwing.
        if (timePeriod == null) {
            String description = "Value " + value + " cannot be parsed";
            return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
        }

        TimeUnit wantedUnitObject = TimeUnit.parse(desiredUnits);
        if (wantedUnitObject == null) {
            String description = "The desired units are not valid in function " + function.getName();
            return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
        }
        timePeriod = TimeCalculator.toUnit(timePeriod, wantedUnitObject);
        return Value.of(timePeriod.getValue());
    }

    public IValue isFreq(String value) {
        return Value.of(Frequency.isFrequency(value));
    }

    public IValue isTime(String value) {
        return Value.of(TimePeriod.isTime(value));
    }
}
