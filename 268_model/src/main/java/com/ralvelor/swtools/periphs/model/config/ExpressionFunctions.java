package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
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
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.expert.clock.modules.ClockSignal;
import com.ralvelor.swtools.expert.clock.modules.InputSignal;
import com.ralvelor.swtools.expert.clock.modules.NoSignal;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponent;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentInput;
import com.ralvelor.swtools.expert.clock.modules.PeripheralSignal;
import com.ralvelor.swtools.expert.clock.modules.PinSignal;
import com.ralvelor.swtools.expert.clock.modules.PinsToolReference;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.data.setting.DynamicEnumSetting;
import com.ralvelor.swtools.periphs.model.data.setting.IAvailable;
import com.ralvelor.swtools.periphs.model.data.setting.IEnabled;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.periphs.model.data.setting.IUIName;
import com.ralvelor.swtools.periphs.model.data.setting.SetSetting;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.dependencies.pins.RoutableSignal;
import com.ralvelor.swtools.provider.configuration.dependencies.pins.RoutedPin;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Platform;

/**
 * This class collects helper functions that can be used in data model expressions.
 */
public class ExpressionFunctions {

    /**
     * Logger instance.
     */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ExpressionFunctions.class);

    /**
     * These type names are the only results of getPeripheralClockType.
     */
    @NonNull
    private static final String TYPE_NO_SIGNAL = "NOT_CONNECTED";
    @NonNull
    private static final String TYPE_INPUT_SIGNAL = "INPUT_SIGNAL";
    @NonNull
    private static final String TYPE_PIN_SIGNAL = "PIN_SIGNAL";
    /**
     * This is the prefix of the per-peripheral cache key in getPeripheralSignals. The peripheral
     * name is appended directly.
     */
    @NonNull
    private static final String PIN_SIGNAL_PROVIDER = "pinSignalProvider";
    @NonNull
    private static final String TYPE_PERIPHERAL_SIGNAL = "PERIPHERAL_SIGNAL";
    /** Used for ltrim functionality.
     */
    @NonNull
    private static final Pattern LTRIM = Pattern.compile("^\\s+"); //$NON-NLS-1$

    /**
     * Size in characters of a level in left padding (i.e. when displaying a hierarchy).
     */
    public static long PAD_LEVEL_SIZE = 2;

    /**
     * Function expressions can contain another functions which are not resolved automatically, but within this context.
     */
    @NonNull
    private final FunctionInvocation function;
    /**
     * Context to resolve function arguments (expressions). The nature of this context (whether it is the parent of the
     * child context when enumerating children) influences in a few cases what the result is.
     */
    @NonNull
    private final IContext argContext;
    /**
     * Context in which some of the results are stored.
     */
    @NonNull
    private final ChildContext childContext;
    /**
     * Target MCU,
     */
    @NonNull
    private final IMcu mcu;

    /**
     * Creates an instance.
     *
     * @param function
     *            function to be invoked (e.g. "size(aaa)").
     * @param argContext
     *            context where the arguments are resolved (e.g. a context defined as child provider).
     * @param childContext
     *            context to store some results.
     * @param mcu
     *            target mcu.
     */
    public ExpressionFunctions(@NonNull FunctionInvocation function, @NonNull IContext argContext,
            @NonNull ChildContext childContext, @NonNull IMcu mcu) {
        this.function = function;
        this.argContext = argContext;
        this.childContext = childContext;
        this.mcu = mcu;
    }

    /**
     * Throws exception with message 'Function: *functionName* undefined for: *argumentValues*'.
     * Argument is used to differentiate functions depending on their argument.
     * @param i
     *            index of the argument that has wrong value.
     * @return nothing, only throws exception.
     * @category helper
     */
    @NonNull
    private IValue throwUnknownFunctionForArgument(final int i) {
        // This always throws. The IValue return type lets callers write "return
        // throwUnknownFunctionForArgument(0)".
        throw new IllegalArgumentException(
                "Function: " + function.getName() + " undefined for: " //$NON-NLS-1$ //$NON-NLS-2$
                        + function.getArgument(i).formatOutput(FormatOptions.DEFAULT, function));
    }

    /**
     * Returns as value whether a property exists inside of component for specific core. if no core is specified then it
     * checks in all the cores. if a component not has cores then the first argument core should be set as null.
     *
     * @param property
     *            property to be checked.
     * @return value with result.
     * @category features
     */
    @NonNull
    public IValue featureDefined(@NonNull final String property) {
        final FunctionalGroup functionalGroup = childContext.getFunctionalGroup();
        // The core is null when the child context has no functional group. The peripheral is null
        // when there is no component instance.
        final String core = functionalGroup == null ? null : functionalGroup.getCore();
        final String peripheral = getPeripheral(childContext);
        return Value.valueOf(mcu.hasFeature(property, core, peripheral));
    }

    /**
     * Returns value of a property inside a component's sub-feature (as defined by the feature profile). The return
     * string is parsed as Java expression. Arguments resolution specific to a core will be done by passing appropriate
     * child providers to this class constructor.
     *
     * @param property
     *            property to check.
     * @return value with result.
     * @category features
     */
    @NonNull
    public IValue getFeature(@NonNull final String property) {
        final FunctionalGroup functionalGroup = childContext.getFunctionalGroup();
        final String core = functionalGroup == null ? null : functionalGroup.getCore();
        final String peripheral = getPeripheral(childContext);
        final String feature = mcu.getFeature(property, core, peripheral);
        // A missing feature is an error here, whereas featureDefined only reports false.
        if (feature == null) {
            final String message = MessageFormat.format(
                    "Feature {0} not defined for the part number {1}, core {2} and peripheral {3}", property, //$NON-NLS-1$
                    mcu.getPartNumber(), core, peripheral);
            throw new IllegalArgumentException(message);
        }

        // The feature text is parsed as an expression and resolved in argContext, so a feature can
        // refer to other settings.
        return new CastableValue(Expression.create(feature).resolve(argContext).getValue());
    }

    /**
     * True if the given option is set for this config tree node.
     *
     * @param childConfig
     *            must not be null (illegal argument exception)
     * @param name
     *            must not be null (illegal argument exception)
     * @return value with result.
     * @category options
     */
    @NonNull
    public IValue hasOption(@NonNull final IChild childConfig, @NonNull final String name) {
        return Value.valueOf(childConfig.isOptionSet(name));
    }

    /**
     * Returns the optional value defined on the corresponding support data which can be used to set UI style like label
     * color or etc.
     *
     * @param childConfig
     *            must not be null (illegal argument exception)
     * @param name
     *            must not be null (illegal argument exception)
     * @return value with result.
     * @category options
     */
    @NonNull
    public IValue getOptionValue(@NonNull final IChild childConfig, @NonNull final String name) {
        // A null option value is treated as a missing option and raises an error.
        final Object object = childConfig.getOptionValue(name);

        if (object == null) {
            throw new IllegalArgumentException("Option: " + name + " does not exist"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return Value.valueOf(object);
    }

    /**
     * Returns value of a {@value ISettingConfig} or {@value SetSetting.Item}.
     *
     * @param setting
     *            there is illegal argument exception if the argument is not instance of {@value ISettingConfig} or
     *            {@value SetSetting.Item}.
     * @return value with result.
     * @category nodes
     */
    @NonNull
    public IValue value(@NonNull final Object setting) {
        // IChild is tested first, so an object that is both an IChild and a SetSetting.Item takes
        // this branch.
        if (setting instanceof IChild) {
            final IChild childConfig = (IChild) setting;

            // An unavailable node still returns its value. The warning is only logged with
            // verification on.
            if (SWToolsProperties.isVerificationOn() && !childConfig.isAvailable()) {
                LOGGER.warning("Asking for value of: " + childConfig.getId() + //$NON-NLS-1$
                        " which is currently unavailable"); //$NON-NLS-1$
            }

            final Object value = childConfig.getValue();
            return Value.valueOf(value);
        } else if (setting instanceof SetSetting.Item) {
            return Value.valueOf(((SetSetting.Item) setting).getValue());
        }

        throw new IllegalArgumentException("Cannot obtain value of a: " + setting); //$NON-NLS-1$
    }

    /**
     * Returns description of a {@value IChild}.
     *
     * @param childConfig
     *            the node to get the description of.
     * @return value with result.
     * @category nodes
     */
    @NonNull
    public IValue getDescription(@NonNull final IChild childConfig) {
        return Value.valueOf(UtilsText.safeString(childConfig.getDescription()));
    }

    /**
     * Returns label of a {@value IUIName} or {@value IChild}.
     * @param node note that it needs to be {@value IUIName} or {@value IChild} always.
     * @return value with result.
     * @category nodes
     */
    @NonNull
    public IValue getLabel(@NonNull final Object node) {
        // IUIName takes precedence, so an object implementing both interfaces reports getUIName().
        if (node instanceof IUIName) {
            return Value.valueOf(((IUIName) node).getUIName());
        } else if (node instanceof IChild) {
            return Value.valueOf(((IChild) node).getUiName());
        }

        return throwUnknownFunctionForArgument(0);
    }

    /**
     * Returns value description of a {@value IChild}.
     *
     * @param childConfig
     *            the node to get the value description of.
     * @return value with result.
     * @category nodes
     */
    @NonNull
    public IValue getValueDescription(@NonNull final IChild childConfig) {
        return Value.valueOf(UtilsText.safeString(childConfig.getValueDescription()));
    }

    /**
     * Returns ID of an object (Settings, Category, Group...).
     *
     * @param node note that it needs to be {@value IID} or {@value IChild} always.
     * @return value with result.
     * @category nodes
     */
    @NonNull
    public IValue getID(@NonNull final Object node) {
        // IID takes precedence, so an object implementing both interfaces reports getId() rather
        // than the child name.
        if (node instanceof IID) {
            return Value.valueOf(((IID) node).getId());
        } else if (node instanceof IChild) {
            return Value.valueOf(((IChild) node).getName());
        }

        return throwUnknownFunctionForArgument(0);
    }

    /**
     * Returns peripheral of a {@value IChild}.
     *
     * @param childConfig
     *            note that it needs to be {@value ComponentInstanceConfig} always.
     * @return value with result.
     * @category nodes
     */
    @NonNull
    public IValue getPeripheral(@NonNull final IChild childConfig) {
        // Only component instances have a peripheral. The peripheral is read from the instance's
        // own child context, not from this.childContext.
        if (childConfig instanceof ComponentInstanceConfig) {
            return Value.valueOf(UtilsText.safeString(getPeripheral(((ComponentInstanceConfig) childConfig).getChildContext())));
        }

        return throwUnknownFunctionForArgument(0);
    }

    /**
     * Returns mode of a {@value IChild}.
     *
     * @param childConfig
     *            must not be null
     * @return value with result.
     * @category nodes
     */
    @NonNull
    public IValue getMode(@NonNull final IChild childConfig) {
        return Value.valueOf(getModeId(childConfig.getChildContext()));
    }

    /**
     * Returns functional group name of a {@value IChild}.
     *
     * @param childConfig
     *            must not be null
     * @return value with result.
     * @category nodes
     */
    @NonNull
    public IValue getFnGroupName(@NonNull final IChild childConfig) {
        // For a functional group node, a missing group is an error. Every other node gets an empty
        // name instead.
        if (childConfig instanceof FunctionalGroup) {
            @Nullable
            final FunctionalGroup functionalGroup = childConfig.getChildContext().getFunctionalGroup();

            if (functionalGroup == null) {
                throw new IllegalArgumentException("Given child has no functional group"); //$NON-NLS-1$
            }

            return Value.valueOf(functionalGroup.getName());
        } else {
            return Value.valueOf(getFunctionalGroupName(childConfig.getChildContext()));
        }
    }

    /**
     * Returns functional group prefix of a {@value IChild} (e.g. myAdc).
     * @param childConfig
     * @return value with result.
     * @category nodes
     */
    @NonNull
    public IValue getFnGroupPrefix(@NonNull final IChild childConfig) {
        return Value.valueOf(getFnGroupPrefixHelper(childConfig));
    }

    /**
     * Returns true or false if function group of a {@value IChild} called from default function initializations.
     * @param childConfig
     * @return value with result.
     * @category nodes
     */
    @NonNull
    public IValue isCalledFromDefaultInit(@NonNull final IChild childConfig) {
        return Value.valueOf(isFnGroupDefaultInitHelper(childConfig));
    }

    /**
     * Returns type (e.g. float, string) of a {@value IChild}.
     *
     * @param childConfig
     *            must not be null
     * @return value with result.
     * @category nodes
     */
    @NonNull
    public IValue getType(@NonNull final IChild childConfig) {
        return Value.valueOf(UtilsText.safeString(childConfig.getTypeName()));
    }

    /**
     * Returns whether an {@value IAvailable} or {@value IChild} is available.
     *
     * @param setting note that it needs to be {@value IAvailable} or {@value IChild}
     *                always.
     * @return value with result.
     * @category availability
     */
    @NonNull
    public IValue isAvailable(@NonNull final Object setting) {
        // An IAvailable is evaluated against argContext, while an IChild reports its own state.
        // The same node can give different answers depending on which interface matches.
        if (setting instanceof IAvailable) {
            return Value.valueOf(((IAvailable) setting).isAvailable(argContext));
        } else if (setting instanceof IChild) {
            return Value.valueOf(((IChild) setting).isAvailable());
        }

        return throwUnknownFunctionForArgument(0);
    }

    /**
     * Returns whether an {@value IEnabled} or {@value IChild} is enabled.
     *
     * @param setting note that it needs to be {@value IEnabled} or {@value IChild}
     *                always.
     * @return value with result.
     * @category availability
     */
    @NonNull
    public IValue isEnabled(@NonNull final Object setting) {
        // An IEnabled is evaluated against argContext, while an IChild reports its own state.
        // IEnabled is checked first.
        if (setting instanceof IEnabled) {
            return Value.valueOf(((IEnabled) setting).isEnabled(argContext));
        } else if (setting instanceof IChild) {
            return Value.valueOf(((IChild) setting).isEnabled());
        }

        return throwUnknownFunctionForArgument(0);
    }

    /**
     * Returns whether a String is a C identifier.
     *
     * @param name
     *            to check.
     *
     * @return value with result.
     * @category types
     */
    @NonNull
    public IValue isCIdentifier(@NonNull final String name) {
        return Value.valueOf(isCIdentifierHelper(name));
    }

    /**
     * Returns a value converted to lower case.
     * @param text
     * @return value with result.
     * @category types
     */
    @NonNull
    public IValue toLowerCase(@NonNull final String text) {
        return Value.valueOf(UtilsText.safeString(text.toLowerCase()));
    }

    /**
     * Returns a value converted to upper case.
     * @param text
     * @return value with result.
     * @category types
     */
    @NonNull
    public IValue toUpperCase(@NonNull final String text) {
        return Value.valueOf(UtilsText.safeString(text.toUpperCase()));
    }

    /**
     * Return a C syntax valid string representing this value. For scalar types, the value so that it will be correct in
     * C syntax; for booleans, the value is true or false (not 1L or 0L); for integers, floats and enums, the name of the
     * value/item; for strings, the value within double-quotes. For sets, the value is a string made from
     * the IDs of the available items which are considered true.
     *
     * @param childConfig There is illegal argument exception if the argument is not scalar config or the set config.
     * @return value with result.
     * @category children
     */
    @NonNull
    public IValue getCValue(@NonNull final IChild childConfig) {
        switch (childConfig) {
        case final ScalarConfig scalarConfig: {
            switch (scalarConfig.getType()) {
            case INTEGER:
            case FLOAT:
            case ENUM: {
                // Integers, floats and enums use the value name, so the C text is the symbolic
                // name rather than the raw number.
                return Value.valueOf(scalarConfig.getValueName());
            }
            case BOOL: {
                return Value.valueOf((boolean) scalarConfig.getValue());
            }
            case STRING:
            case INFO: {
                // The raw value is put between double quotes. Embedded quotes or backslashes are
                // not escaped here.
                return Value.valueOf("\"" + scalarConfig.getValue() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
            }
            default:
            }
            // Scalar types not listed above fall through to the exception below.
            break;
        }
        case final SetConfig setConfig:
            // Only available items whose boolean value is true contribute their IDs, joined by " |
            // ". For example, items A and C give "A | C".
            return Value.valueOf(setConfig.getChildren().stream().filter(x -> x.isAvailable()).filter(x -> x.getBoolValue())
                    .map(x -> x.getItem().getId()).collect(CollectorsUtils.joining(" | "))); //$NON-NLS-1$
        default:
        }

        return throwUnknownFunctionForArgument(0);
    }

    /**
     * Prefixes a string value with a number of spaces. The number is multiplied by {@value #PAD_LEVEL_SIZE}.
     *
     * @param text
     *            text to prefix, i.e. what must be padded.
     * @param level
     *            the level the string must be padded (>=0). For example a string inside an hierarchy must be displayed
     *            with a specific level (depth).
     * @category strings
     */
    @NonNull
    public IValue leftPadding(@NonNull final String text, final long level) {
        // Leading whitespace is removed first, so the result carries exactly level *
        // PAD_LEVEL_SIZE leading spaces whatever indentation the input had. For example, "  x" at
        // level 1 becomes "  x" with 2 spaces, not 4.
        return Value.valueOf(padLeft(trimLeft(text), level));
    }

    /**
     * Returns an {@link ISettingConfig} corresponding to the given resource.
     *
     * @param category
     *            the category of the resource to search (<code>uart</code> for example).
     * @param id
     *            the definition to search (<code>numInstances</code> for example).
     * @return the matching setting.
     * @category resources
     */
    @NonNull
    public IValue getResource(@NonNull final String category, @NonNull final String id) {
        final ISettingConfig resourceSetting = mcu.getAvailableResourceTables().getResource(category, id);
        // A missing resource is an error, and the message shows both arguments as written.
        if (resourceSetting == null) {
            throw new IllegalArgumentException("Could not retrieve resource setting for arguments " // $NON-NLS-1$
                    + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function) + " and " // $NON-NLS-1$
                    + function.getArgument(1).formatOutput(FormatOptions.DEFAULT, function) + " of the function: " // $NON-NLS-1$
                    + function.getName()); 
        }

        return Value.valueOf(resourceSetting);
    }

    /**
     * Returns split peripheral signals and signals connected to a channel (signals ended with .<channel>).
     *
     * @param peripheral
     *            the peripheral of interest.
     * @return list of split peripheral signals and signals connected to a channel.
     * @category peripheralSignals
     */
    @NonNull
    public IValue getPeripheralSignals(@NonNull final String peripheral) {
        final PinsSignalsProvider provider;
        final ConfigSetConfig configSetConfig = childContext.getConfigSetConfig();
        if (configSetConfig != null) {
            // The provider is cached in the config set under a per-peripheral key, so repeated
            // calls do not rerun the dependency queries. Without a config set it is rebuilt on
            // every call.
            provider = configSetConfig.getValueCaching(PIN_SIGNAL_PROVIDER + peripheral,
                    () -> getPinsSignalProvider(peripheral));
        } else {
            provider = getPinsSignalProvider(peripheral);
        }

        if (provider == null) {
            LOGGER.warning("Cannot resolve query: getPeripheralSignals(" + peripheral + ")"); //$NON-NLS-1$ //$NON-NLS-2$
            // When the workbench is not running there is no provider, and the result is the
            // boolean false rather than a list.
            return Value.valueOf(false);
        }

        return Value.valueOf(provider.createItemsFromSignals());
    }

    /**
     * Transforms a string to integer value.
     *
     * @param value
     *            must not be null (illegal argument exception).
     * @return value with result.
     * @category types
     */
    @NonNull
    public IValue toInt(@NonNull final String value) {
        final long intValue;
        try {
            // Integer.parseInt accepts only decimal text within the int range, although the result
            // is stored as a long. "3000000000" and "0x10" are both rejected.
            intValue = Integer.parseInt(value);
        } catch (final NumberFormatException e) {
            throw new IllegalArgumentException("Could not parse integer value of argument: " //$NON-NLS-1$
                    + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function) + " of the function: " //$NON-NLS-1$
                    + function.getName());
        }

        return Value.valueOf(intValue);
    }

    /**
     * Returns signal ID of {@value PinsSignalsProvider} format pinSignalId.
     *
     * @param pinSignalId
     *            the ID to split by '.'; returned unchanged if it cannot be split.
     * @return value with result.
     * @category peripheralSignals
     */
    @NonNull
    public IValue extractSignalId(@NonNull final String pinSignalId) {
        // Without a limit, split drops trailing empty parts. The second-to-last part is taken:
        // "A.B.C" gives "B", and "A.B" gives "A".
        final String[] signalSplit = pinSignalId.split("\\."); //$NON-NLS-1$
        if (signalSplit.length < 2) {
            LOGGER.warning("Unable to extract signal ID from: " + pinSignalId); //$NON-NLS-1$
            return Value.valueOf(pinSignalId);
        }

        return Value.valueOf(UtilsText.safeString(signalSplit[signalSplit.length - 2]));
    }

    /**
     * Returns channel ID of {@value PinsSignalsProvider} format pinSignalId.
     *
     * @param pinSignalId
     *            the ID to split by '.'; returned unchanged if it cannot be split.
     * @return value with result.
     * @category peripheralSignals
     */
    @NonNull
    public IValue extractChannelId(@NonNull final String pinSignalId) {
        // The -1 limit keeps a trailing empty part, so "A.B." yields channel "" rather than "B". A
        // string without '.' is returned unchanged after a warning.
        final String[] signalSplit = pinSignalId.split("\\.", -1); //$NON-NLS-1$
        if (signalSplit.length < 2) {
            LOGGER.warning("Unable to extract channel ID from: " + pinSignalId); //$NON-NLS-1$
            return Value.valueOf(pinSignalId);
        }

        return Value.valueOf(UtilsText.safeString(signalSplit[signalSplit.length - 1]));
    }

    /**
     * Search for a regular expression match (group 0 or subgroup if specified) and returns associated substring if
     * found or empty string.
     *
     * @param value
     *            text in which search is done.
     * @param regex
     *            regular expression (pattern) to match pattern. Can be any valid Java regular expression. In most cases
     *            an expression "A(B)(C)" shall be defined and functions parameter group shall be 0, 1 or 2. Defining
     *            "A(B|C)" will lead to '1' thanks to groups counting... Do not coerce your brain, just use the same
     *            regex with openings and closings parenthesis but with different group numbers...
     * @param group
     *            parenthesis matched group that has to be returned as substring, with 0 the real substring matched.
     * @return value with result.
     * @category strings
     */
    @NonNull
    public IValue regexSubstr(@NonNull final String value, @NonNull final String regex, final int group) {
        final Pattern pattern = Pattern.compile(regex);
        final Matcher matcher = pattern.matcher(value);
        if (!matcher.find()) {
            return Value.valueOf(""); //$NON-NLS-1$
        }

        final String substr = matcher.group(group);
        return Value.valueOf(UtilsText.safeString(substr));
    }

    /**
     * Check if the entire value matches a regular expression.
     *
     * @param value
     *            text in which search is done.
     * @param regex
     *            regular expression (pattern) to match pattern. Can be any valid Java regular expression.
     * @return true if expression matches the given value, false otherwise.
     * @category strings
     */
    @NonNull
    public IValue regexMatch(@NonNull final String value, @NonNull final String regex) {
        // String.matches requires the whole value to match, not just a substring.
        return Value.valueOf(value.matches(regex));
    }

    /**
     * Check if a string contains another one.
     *
     * @param value
     *            value to search into.
     * @param searchValue
     *            search for this string.
     * @return true if value contains searchValue string.
     * @category strings
     */
    @NonNull
    public IValue contains(@NonNull final String value, @NonNull final String searchValue) {
        // The comparison is case-sensitive and literal.
        return Value.valueOf(value.contains(searchValue));
    }

    /**
     * Returns the parent (if any) of a node. This method is a bit fragile in that only the parenthood of the function
     * execution context is accurate, and even this is only accurate when the function argument (list of children or the
     * child itself) is calculated as the child of another list resolution. Indeed a child like a scalar node can have a
     * parent only as part of the list where it is enumerated. Also note that the notion of 'option definition' is
     * sometimes selectively active depending on the context (settings or enums), and parent resolution does not take
     * that into account.
     *
     * @param node
     *            the node for which the parent must be found (child context not null).
     * @return the parent node (child context not null).
     * @category nodes
     */
    @NonNull
    public IValue getParent(@NonNull final Object node) {
        if (!(node instanceof IChild)) {
            throw new IllegalArgumentException("Could not get parent of argument: " // $NON-NLS-1$
                    + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function) + " of the function: " // $NON-NLS-1$
                    + function.getName());
        }

        // Parenthood comes from the node's child context. A node with no recorded parent is an
        // error rather than a null result.
        final IChildProvidable parent = ((IChild) node).getChildContext().getParent();
        if (parent == null) {
            throw new IllegalArgumentException("Could not get parent of argument: " // $NON-NLS-1$
                    + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function) + " of the function: " // $NON-NLS-1$
                    + function.getName());
        }

        return Value.valueOf(parent);
    }

    /**
     * Queries the dependency engine for the given source (as resource type, resource ID and feature name) and returns
     * whether any of the results is a boolean true. If the platform is not running, false is returned.
     *
     * @param sourceResourceType
     *            source resource type to find dependency.
     * @param sourceResourceId
     *            id of actual resource to find dependency.
     * @param sourceResourceFeature
     *            feature of actual resource to find dependency.
     * @return value with result.
     * @category misc
     */
    @NonNull
    public IValue queryFeature(@NonNull final String sourceResourceType, @NonNull final String sourceResourceId,
            @NonNull final String sourceResourceFeature) {
        boolean result = false;
        // The dependency engine needs a running Eclipse platform. Without it the answer is false,
        // with a warning.
        if (Platform.isRunning()) {
            final ISharedConfiguration shrdConf = SharedConfigurationFactory.getSharedConfigurationSingleton();
            final IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(shrdConf);
            @NonNull
            final Collection<@NonNull IDependencyQueryResult> queryResults =
                    queryEngine.query(shrdConf, sourceResourceType, sourceResourceId, sourceResourceFeature);

            // Non-Boolean results are ignored. No results, or no true Boolean among them, gives
            // false.
            result = CollectionsUtils.getInstancesOf(queryResults.stream().map(IDependencyQueryResult::getValue), Boolean.class).anyMatch(Boolean::booleanValue);
        } else {
            LOGGER.warning("Cannot resolve query due to inactive workbench: (" //$NON-NLS-1$
                    + sourceResourceType + ", " + sourceResourceId + ", " + sourceResourceFeature + ")"); //$NON-NLS-1$
        }

        return Value.valueOf(result);
    }

    /**
     * Creates enum items from enum setting item list.
     *
     * @param list
     *            list of enum settings.
     * @return enum configs.
     * @category enums
     */
    @NonNull
    public IValue enumItemsOf(@NonNull final Object list) {
        if (list instanceof ScalarConfig) {
            return Value.valueOf(((ScalarConfig) list).getEnumItems());
        }

        throw new IllegalArgumentException("Could not create enum from argument: " // $NON-NLS-1$
                + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function) + " of the function: " // $NON-NLS-1$
                + function.getName());
    }

    /**
     * Adds Item to the {@link SetSetting.Item} List.
     *
     * @param list
     *            list to add
     * @param id
     *            id of the enum item.
     * @param name
     *            name of the enum item.
     * @param value
     *            value of the enum item.
     * @param filter
     *            expression to determine if Item is added.
     * @return the {@link SetSetting.Item} List.
     * @category enums
     */
    @NonNull
    public IValue addItemToList(@NonNull final List<SetSetting.@NonNull Item> list, @NonNull final String id,
            @NonNull final String name, @NonNull final String value, @NonNull final IResolvable filter) {
        // The filter is resolved in argContext on each call. The given list itself is changed and
        // returned.
        if (filter.resolve(argContext).getBoolean()) {
            list.add(new SetSetting.Item(id, name, value, null, "", "")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return Value.valueOf(list);
    }

    /**
     * Retrieve a setting from a node arbitrarily picked up for its ancestor whose path is known. As discussed in
     * {@link #getParent(Object)}, this may only work for the given node and light variations of it.
     * An exception is thrown if the node is not an {@link IChild} or the setting with the given ID is not found.
     *
     * @param node
     *            the node for which the setting must be found (child context not null).
     * @param id
     *            the id of the setting, relatively to the node.
     * @return the {@link IChild} setting searched.
     * @category nodes
     */
    @NonNull
    public IValue getSetting(@NonNull final Object node, @NonNull final String id) {
        if (!(node instanceof IChild)) {
            throw new IllegalArgumentException("Could not get setting of argument: " // $NON-NLS-1$
                    + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function) + " with ID: " // $NON-NLS-1$
                    + function.getArgument(1).formatOutput(FormatOptions.DEFAULT, function) + " of the function: " // $NON-NLS-1$
                    + function.getName());
        }

        // The ID is resolved relative to the node's own child context. A missing child is an
        // error, while nodeExists reports false.
        final IChild child = ChildProviderHelper.getChild(((IChild) node).getChildContext(), id);
        if (child == null) {
            throw new IllegalArgumentException("Could not get setting of argument: " // $NON-NLS-1$
                    + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function) + " with ID: " // $NON-NLS-1$
                    + function.getArgument(1).formatOutput(FormatOptions.DEFAULT, function) + " of the function: " // $NON-NLS-1$
                    + function.getName());
        }

        return Value.valueOf(child);
    }

    /**
     * Returns the core ID of the functional group of the given child.
     *
     * @param child
     *            the child for which the core must be found.
     * @return the core ID.
     * @category misc
     */
    @NonNull
    public IValue getCoreId(@NonNull final IChild child) {
        final FunctionalGroup functionalGroup = child.getChildContext().getFunctionalGroup();
        // A node without a functional group is an error. A group without a core gives "".
        if (functionalGroup == null) {
            throw new IllegalArgumentException("Given IChild node has no functional group assigned"); //$NON-NLS-1$
        }
        return Value.valueOf(UtilsText.safeString(functionalGroup.getCore()));
    }

    /**
     * Returns the zero-based index of the given instance among the peripherals of the same type in the registers
     * database.
     *
     * @param instance
     *            name of the instance (e.g. <code>LPUART3</code>).
     * @return the index, or -1 if the instance is not found.
     * @category misc
     */
    @NonNull
    public IValue getPeriphInstanceIndex(@NonNull final String instance) {
        final String type = mcu.getPeripheralType(instance);
        long instIdx = 0L;
        for (final IRegParentPeripheralAPI periph : mcu.getRegistersDb().getPeripherals()) {
            // The name is tested before the counter is bumped, so the instance does not count
            // itself. The index is its position among same-type peripherals in registers-database
            // order. For example, with the order X0, Y0, X1, X3 all typed like X3, asking for X3
            // returns 2 and skips Y0 if its type differs.
            if (periph.getName().equals(instance))
                return Value.valueOf(instIdx);
            // Objects.equals also matches when both types are null. An instance whose type is
            // unknown therefore counts every peripheral that has no "type" alias.
            if (Objects.equals(periph.getAlias("type"), type)) { //$NON-NLS-1$
                ++instIdx;
            }
        }

        // -1 is returned only when no peripheral in the database has exactly this name. Names are
        // compared case-sensitively.
        return Value.valueOf(-1L);
    }

    /**
     * Returns the peripheral type name of a peripheral instance, e.g. adc for adc0.
     *
     * @param name
     *            name of the peripheral instance.
     * @return peripheral type value.
     * @category misc
     */
    @NonNull
    public IValue getPeripheralType(@NonNull final String name) {
        final String type = mcu.getPeripheralType(name);
        // An unknown instance is an error here, while getPeriphInstanceIndex returns -1.
        if (type == null) {
            throw new IllegalArgumentException("Could not get peripheral type of argument: " // $NON-NLS-1$
                    + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function) + " of the function: " // $NON-NLS-1$
                    + function.getName());
        }

        return Value.valueOf(type);
    }

    /**
     * Returns true if all values in ELEMENTS are differents, false otherwise.
     *
     * @param elements
     *            the elements to check if all are different or not.
     * @return if all elements are different.
     * @see List#size
     * @see HashSet#HashSet(java.util.Collection)
     * @category arrays
     */
    @NonNull
    public IValue allDifferent(@NonNull final List<@NonNull ?> elements) {
        // Duplicates are detected by equals and hashCode. An empty list gives true.
        final HashSet<@NonNull ?> set = new HashSet<>(elements);
        return Value.valueOf(set.size() == elements.size());
    }

    /**
     * Checks if peripheral is used in the functional group of the node given.
     *
     * @param node
     *            node whose functional group is checked.
     * @param peripheralName
     *            name of the peripheral to check.
     * @return True if the functional group reports the peripheral as used.
     * @category misc
     */
    @NonNull
    public IValue isPeripheralUsed(@NonNull final IChild node, @NonNull final String peripheralName) {
        final FunctionalGroup functionalGroup = node.getChildContext().getFunctionalGroup();
        // Only nodes inside a functional group can be asked. Any other node is an error.
        if (functionalGroup == null) {
            throw new IllegalArgumentException("The function: " + function.getName() //$NON-NLS-1$
                    + " needs child of functional group as an argument." //$NON-NLS-1$
                    + " Given node(" + node + ") doesn't have functional group!"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return Value.valueOf(functionalGroup.isPeripheralUsed(peripheralName));
    }

    /**
     * Creates a set enum item list from an array.
     *
     * @param list
     *            the input array
     * @param condition
     *            the condition expression (function <code>$self => ...</code>), only items which satisfy this condition
     *            must be added to the output array
     * @param id
     *            the expression for extracting the id out of an item of the input array
     * @param label
     *            the expression for extracting the label out of an item of the input array
     * @param value
     *            the expression for extracting the turn value out of an item of the input array
     * @return the enum item list
     * @category enums
     */
    @NonNull
    public IValue arrayToEnumItems(@NonNull final List<@NonNull ?> list, @NonNull final IFunction condition,
            @NonNull final IFunction id, @NonNull final IFunction label, @NonNull final IFunction value) {
        final List<SetSetting.@NonNull Item> result = new ArrayList<>();
        for (final Object object : list) {
            // id, label and value are each evaluated only for elements that meet the condition,
            // and always in argContext.
            if (condition.invokeOn(argContext, object).getBoolean()) {
                result.add(new SetSetting.Item(id.invokeOn(argContext, object).getString(),
                        label.invokeOn(argContext, object).getString(), value.invokeOn(argContext, object).getString(), "", "", "")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        // An empty result is only a warning. The empty list is still returned.
        if (result.size() == 0) {
            LOGGER.warning("No enum item was created from argument: " // $NON-NLS-1$
                    + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function) + " of the function: " // $NON-NLS-1$
                    + function.getName());
        }

        return Value.valueOf(result);
    }

    /**
     * Returns true iff for all elements, {@value Value#getBoolean()} of expression returns true.
     *
     * @param list
     *            list of elements to check.
     * @param condition
     *            the condition expression
     * @return true if {@value Value#getBoolean()} of expression returns true for all elements.
     * @category arrays
     */
    @NonNull
    public IValue allMatch(@NonNull final List<@NonNull ?> list, @NonNull final IFunction condition) {
        boolean result = true;
        for (final Object e : list) {
            // The non-short-circuit &= evaluates the condition on every element, even after one
            // has been false. Any side effects or exceptions of the condition therefore happen for
            // the whole list. An empty list gives true.
            result &= condition.invokeOn(argContext, e).getBoolean();
        }
        return Value.valueOf(result);
    }

    /**
     * Returns true iff there is at least one element of the list which produces {@value Value#getBoolean()} true.
     *
     * @param list
     *            list of elements to check.
     * @param condition
     *            the condition expression
     * @return true if {@value Value#getBoolean()} of expression returns true for at least one element.
     * @category arrays
     */
    @NonNull
    public IValue anyMatch(@NonNull final List<@NonNull ?> list, @NonNull final IFunction condition) {
        for (final Object e : list) {
            // Unlike allMatch, this stops at the first match, so the condition is not evaluated on
            // later elements. An empty list gives false.
            if (condition.invokeOn(argContext, e).getBoolean())
                return Value.valueOf(true);
        }
        return Value.valueOf(false);
    }

    /**
     * Returns true iff every element of the list produces {@value Value#getBoolean()} false.
     *
     * @param list
     *            list of elements to check.
     * @param condition
     *            the condition expression
     * @return true if {@value Value#getBoolean()} of expression returns false for all elements.
     * @category arrays
     */
    @NonNull
    public IValue noneMatch(@NonNull final List<@NonNull ?> list, @NonNull final IFunction condition) {
        // Because this relies on anyMatch, evaluation stops at the first true element. An empty
        // list gives true.
        return Value.valueOf(!anyMatch(list, condition).getBoolean());
    }

    /**
     * Filters the items of an input list for a specified boolean value of an expression.
     *
     * @param array
     *          the array that shall be filtered
     * @param condition
     *          the filter criterion
     * @param recursive
     *          if true, chose entries are collected from all hierarchy levels, if false from the top level only
     * @return the resulting array
     * @category arrays
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public IValue filter(@NonNull final List<@NonNull ?> array, @NonNull final IFunction condition, final boolean recursive) {
        final List<@NonNull Object> result = new ArrayList<>();
        for (final Object object : array) {
            if (condition.invokeOn(argContext, object).getBoolean()) {
                result.add(object);
            }
            if (recursive) {
                final List<@NonNull ?> childList = listAdapter(object);
                if (childList != null) {
                    // Children are searched whether or not their parent matched. Results come in
                    // pre-order, with a matching parent before its matching descendants. Elements
                    // that are neither List nor IChildProvidable are treated as leaves.
                    final List<@NonNull Object> childResult = (List<@NonNull Object>) filter(childList, condition, true).getValue();
                    result.addAll(childResult);
                }
            }
        }
        return Value.valueOf(result);
    }

    /**
     * Returns the first element of the input array such that {@value Value#getBoolean} finds matching entry with the provided filter. Else, exception will be thrown.
     *
     * @param array the input array
     * @param condition the filter criterion
     * @return the first element which matches the criterion or exception is thrown.
     * @category arrays
     */
    @NonNull
    public IValue findFirst(@NonNull final List<@NonNull ?> array, @NonNull final IFunction condition) {
        for (final Object object : array) {
            if (condition.invokeOn(argContext, object).getBoolean()) {
                // Only the first match in list order is returned. No match is an error rather than
                // null.
                return Value.valueOf(object);
            }
        }
        throw new IllegalArgumentException("Could not find element of argument: " // $NON-NLS-1$
             + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function) + " of the function: " // $NON-NLS-1$
             + function.getName());
    }

    /**
     * Return the element at the position "$i" in the array (start = 0). Else, exception will be thrown.
     *
     * @param array the input array
     * @param index the index
     * @return the element which matches the input index or exception is thrown.
     * @category arrays
     */
    @NonNull
    public IValue get(@NonNull final List<?> array, final long index) {
        // The long index is cast to int only after the upper bound has been checked against size.
        if (array.size() <= index) {
            throw new IllegalArgumentException("Could not get element of argument: " // $NON-NLS-1$
                     + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function) + " of the function: " // $NON-NLS-1$
                     + function.getName());
        }
        final Object result = array.get((int) index);
        assert null != result;
        return Value.valueOf(result);
    }

    /**
     * Return the first element of the array. Else, exception will be thrown.
     *
     * @param array the input array
     * @return the first element or exception is thrown.
     * @category arrays
     */
    @NonNull
    public IValue getFirst(@NonNull final List<?> array) {
        // An empty list is an error, with no null or default result.
        if (array.isEmpty()) {
            throw new IllegalArgumentException("Could not get element of argument: " // $NON-NLS-1$
                     + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function) + " of the function: " // $NON-NLS-1$
                     + function.getName());
        }
        final Object result = array.get(0);
        assert null != result;
        return Value.valueOf(result);
    }

    /**
     * Return the last element of the array. Else, exception will be thrown.
     *
     * @param array the input array
     * @return the last element or exception is thrown.
     * @category arrays
     */
    @NonNull
    public IValue getLast(@NonNull final List<?> array) {
        // An empty list is an error, with no null or default result.
        if (array.isEmpty()) {
            throw new IllegalArgumentException("Could not get element of argument: " // $NON-NLS-1$
                     + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function) + " of the function: " // $NON-NLS-1$
                     + function.getName());
        }
        final Object result = array.get(array.size() - 1);
        assert null != result;
        return Value.valueOf(result);
    }

    /**
     * Elements of the input array are projected to a new array using the provided function.
     * <p>
     * This method performs the following map operation for each element <i>e</i> of the input list:<br>
     * <i>e -> expr($self).getValue()</i>.
     *
     * @param array
     *          the input array
     * @param expr
     *          the expression function
     * @return a new array where the elements are mapped using the given function
     * @category arrays
     */
    @NonNull
    public IValue map(@NonNull final List<@NonNull ?> array, @NonNull final IFunction expr) {
        final List<@NonNull Object> result = new ArrayList<>();
        for (final Object element: array) {
            // The results keep the input order, and a null result is stored as is.
            result.add(expr.invokeOn(argContext, element).getValue());
        }
        return Value.valueOf(result);
    }


    /**
     * Flattens a list of lists to a list. The given functions are used to transform the elements of the list.
     * <p>
     * This method performs the following map operation for each element <i>e</i> of the input list:<br>
     * <i>e -> expr($self).getValue()adapted to an array</i>.
     *
     * @param array
     *          the input array
     * @param expr
     *          the expression function
     * @return a new array where the sublists got flattened (1 level)
     * @category arrays
     */
    @NonNull
    public IValue flatMap(@NonNull final List<@NonNull ?> array, @NonNull final IFunction expr) {
        final List<@NonNull Object> result = new ArrayList<>();
        for (final @NonNull Object element: array) {
            // Each result must be a List or an IChildProvidable, whose children are used. Only one
            // level is flattened and the input order is kept.
            final @NonNull List<@NonNull ?> e = listAdapter(expr.invokeOn(argContext, element).getValue());
            result.addAll(e);
        }
        return Value.valueOf(result);
    }

    /**
     * Reduces a list to a single value.
     * <p>
     * This method performs the following reduce operation based on a function expression of two args {@code (r, e) -> expr(r, $self).getValue()} with:
     * <ul>
     * <li>e is current element of input list</li>
     * <li>r is reduce value</li>
     * <li>identity is initial value of r</li>
     * </ul>
     *
     * @param array
     *          the input array
     * @param identity
     *          the identity value (used as initial reduce step accumulator and returned on empty array)
     * @param expr
     *          the expression function (2 args)
     * @return the reduced value
     * @category arrays
     */
    @SuppressWarnings("null")
    @NonNull
    public IValue reduce(@NonNull final List<@NonNull ?> array, @NonNull final Object identity, @NonNull final IFunction expr) {
        @NonNull
        Object result = identity;
        for (final Object element: array) {
            // The accumulator is passed first and the element second, folding left to right. An
            // empty array returns identity unchanged.
            result = expr.invokeOn(argContext, result, element).getValue();
        }
        return Value.valueOf(result);
    }

    /**
     * Search an object in an array.
     *
     * @param array the input array
     * @param condition the filter criterion
     * @return the index of the first element which matches the criterion or, in case no element found, -1.
     * @category arrays
     */
    @NonNull
    public IValue searchInArray(@NonNull final List<@NonNull ?> array, @NonNull final IFunction condition) {
        for (int i = 0; i < array.size(); i++) {
            if (condition.invokeOn(argContext, array.get(i)).getBoolean()) {
                // This is the index of the first match only. Later matches are not looked at.
                return Value.valueOf(i);
            }
        }
        return Value.valueOf(-1L);
    }

    /**
     * Count the occurrences of a value in an array defined by an expression
     * @param array the input array
     * @param condition the filter expression
     * @param recursive the recursion flag for sub levels
     * @return the number of occurrences of a value in an array
     * @category arrays
     */
    @NonNull
    public IValue countOccurrences(@NonNull final List<@NonNull ?> array, @NonNull final IFunction condition, final boolean recursive) {
        // With recursive set, nested matches are counted too, because filter collects them into
        // the same list.
        final Object result = filter(array, condition, recursive).getValue();
        if (result instanceof List<?>) {
            // filter always returns a list, so this is the number of matching elements.
            return Value.valueOf(((List<?>) result).size());
        } else {
            return Value.valueOf(0L);
        }
    }

    /**
     * Return the size of the given array.
     * @param array
     * @return the size
     * @category arrays
     */
    @NonNull
    public IValue size(@NonNull final List<@NonNull ?> array) {
        return Value.valueOf(array.size());
    }

    /**
     * Returns the input object converted to a list by {@link CollectionsUtils#asList}.
     *
     * @param input
     *          the input object
     * @return The wrapped {@link List}.
     */
    @NonNull
    public IValue toArray(@NonNull final Object input) {
        // CollectionsUtils.asList decides how a non-list input is wrapped.
        return Value.valueOf(CollectionsUtils.asList(input));
    }

    /**
     * The {@code merge()} function will take the list of input arrays
     * and returns the result of list merge.
     *
     * @return a Value
     * @category arrays
     */
    @NonNull
    public IValue merge(@NonNull final List<?>... input) {
        final ArrayList<Object> newList = new ArrayList<>();

        // Lists are appended in argument order, duplicates are kept, and no arguments give an
        // empty list.
        for (@NonNull
        final List<?> list : input) {
            newList.addAll(list);
        }

        return Value.valueOf(newList);
    }

    /**
     * Create an empty array
     *
     * @return a Value
     * @category arrays
     */
    @NonNull
    public IValue createArray() {
        return Value.valueOf(new ArrayList<>());
    }

    /**
     * Is given core master core?
     *
     * @param coreId
     *            core to check.
     * @return whether the given core is the master core
     * @category misc
     */
    @NonNull
    public IValue isCoreMaster(@NonNull final String coreId) {
        final String masterCoreId = childContext.getProfile().getMcu().getMasterCore();
        // The IDs are compared exactly, including case.
        return Value.valueOf(masterCoreId.equals(coreId));
    }

    /**
     * Returns ID of enum item.
     *
     * @param child
     *            note that it needs to be {@value ScalarConfig} of type {@value ScalarConfig.Type.ENUM} always.
     * @return ID of enum item.
     * @category enum
     */
    @NonNull
    public IValue getEnumItemId(@NonNull final IChild child) {
        // This calls the static getEnumItemId(ScalarConfig) overload, not itself. The pattern
        // variable has the static type ScalarConfig, which is more specific than IChild. If either
        // method is renamed or the variable is widened to IChild, the call becomes endless
        // recursion.
        if (child instanceof final ScalarConfig config && config.getType() == ScalarConfig.Type.ENUM)
            return Value.valueOf(getEnumItemId(config));

        throw new IllegalArgumentException("Function: " + function.getName() //$NON-NLS-1$
                + " undefined for: " //$NON-NLS-1$
                + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function));
    }

    /**
     * Returns label of enum item.
     *
     * @param child
     *            note that it needs to be {@value ScalarConfig} of type {@value ScalarConfig.Type.ENUM} always.
     * @return label of enum item.
     * @category enum
     */
    @NonNull
    public IValue getEnumItemLabel(@NonNull final IChild child) {
        // This calls the static getEnumItemLabel(ScalarConfig) overload, because config is typed
        // ScalarConfig. A call with an IChild argument would recurse into this method.
        if (child instanceof final ScalarConfig config && config.getType() == ScalarConfig.Type.ENUM)
            return Value.valueOf(getEnumItemLabel(config));

        throw new IllegalArgumentException("Function: " + function.getName() //$NON-NLS-1$
                + " undefined for: " //$NON-NLS-1$
                + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function));
    }

    /**
     * Returns value of enum item.
     *
     * @param child
     *            note that it needs to be {@value ScalarConfig} of type {@value ScalarConfig.Type.ENUM} always.
     * @return value of enum item.
     * @category enum
     */
    @NonNull
    public IValue getEnumItemValue(@NonNull final IChild child) {
        // This calls the static getEnumItemValue(ScalarConfig) overload, because config is typed
        // ScalarConfig. A call with an IChild argument would recurse into this method.
        if (child instanceof final ScalarConfig config && config.getType() == ScalarConfig.Type.ENUM)
            return Value.valueOf(getEnumItemValue(config));

        throw new IllegalArgumentException("Function: " + function.getName() //$NON-NLS-1$
                + " undefined for: " //$NON-NLS-1$
                + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function));
    }

    /**
     * Returns value of set item.
     * @param child
     *            note that it needs be a {@value SetConfig.SetPresence}
     * @return value of set item.
     * @category set
     */
    @NonNull
    public IValue getSetItemValue(@NonNull final IChild child) {
        if (child instanceof final SetConfig.SetPresence config)
            return Value.valueOf(config.getItem().getValue());

        throw new IllegalArgumentException("Function: " + function.getName() //$NON-NLS-1$
                + " undefined for: " //$NON-NLS-1$
                + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function));
    }

    /**
     * Searches for duplicates in the given list.
     *
     * @param list
     *            The list to search for duplicates
     * @param condition
     *            expression computing the key by which elements are compared
     * @return A list of all elements whose key occurs more than once
     * @category arrays
     */
    @NonNull
    public IValue findDuplicates(@NonNull final List<@NonNull ?> list, @NonNull final IFunction condition) {
        final List<@NonNull Object> duplicates = new ArrayList<>();
        final Map<Object, List<@NonNull Object>> occurrences = new HashMap<>();

        // Process elements
        for (final Object element : list) {
            final Object key = condition.invokeOn(argContext, element).getValue();
            // Keys are compared by equals and hashCode, and a null key is allowed. The list is put
            // back so that a first occurrence is stored.
            final List<@NonNull Object> elements = occurrences.getOrDefault(key, new ArrayList<>());
            elements.add(element);
            occurrences.put(key, elements);
        }

        // Check for duplicates
        @NonNull
        final Collection<List<@NonNull Object>> values = occurrences.values();
        for (final List<@NonNull Object> value : values) {
            // Only keys seen more than once contribute, and then with all their elements, not just
            // the repeats. Elements of one key keep their input order, but the groups come in
            // HashMap order.
            if (value.size() > 1)
                duplicates.addAll(value);
        }

        return Value.valueOf(duplicates);
    }


    /**
     * Format string using {@link MessageFormat}.
     *
     * @param message
     *            The message to format. It could have parameters (example: {0}).
     * @param parameters
     *            Values of parameters in same order. Can be empty in case message has no parameters.
     * @return formatted message.
     * @category format
     */
    @NonNull
    public IValue formatMessage(@NonNull final String message, @Nullable final Object... parameters) {
        // MessageFormat rules apply: a single quote starts a quoted section, so a literal
        // apostrophe must be written as two quotes.
        return Value.valueOf(UtilsText.safeString(MessageFormat.format(message, parameters)));
    }

    /**
     * Replaces the occurrences of a text within another text.
     *
     * @param text
     *            Original text
     * @param textToReplace
     *            text that needs to be replaced.
     * @param replacement
     *            New replacement text.
     * @return value with new text
     * @category format
     */
    @NonNull
    public IValue replaceText(@NonNull final String text, @NonNull final String textToReplace,
            @NonNull final String replacement) {
        // Both arguments are quoted, so the replacement is literal text, not a regex. For example,
        // replacing "." with "$" in "a.b" gives "a$b".
        return Value.valueOf(UtilsText.safeString(text.replaceAll(Pattern.quote(textToReplace), Matcher.quoteReplacement(replacement))));
    }

    /**
     * Checks if a string parameter is available for resolution. The expression {@code $param.[paramName]}
     * is resolved and returns false if the resolution fails.
     * @param paramName
     *            The name of the parameter to check. The name will be checked as $param.[paramName];
     * @return evaluates to true if $param.[paramName] exists
     * @category misc
     */
    public boolean paramExists(@NonNull final String paramName) {
        final String settingText = "$param." + paramName; // $NON-NLS-1$
        try {
            // Any exception while resolving "$param.<name>" counts as absence. This includes
            // errors inside an existing parameter's expression.
            argContext.getSettingValue(settingText);
        } catch (final Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returns a string joined with a seperator.
     *
     * @param list
     *            arguments or collection.
     * @param seperator
     *            String.
     * @return string.
     * @category format
     */
    @NonNull
    public IValue join(@NonNull final List<@NonNull ?> list, @NonNull final String seperator) {
        return Value.valueOf(UtilsText.join(list, seperator));
    }

    /**
     * Checks if a node exists in the current context by its ID.
     *
     * @param idRelativePath
     *            The ID of the child node to check for its existence.
     * @return {@code true} if the child corresponding to the ID exists, {@code false} otherwise.
     * @category nodes
     */
    @NonNull
    public IValue nodeExists(@NonNull final String idRelativePath) {
        // The path is resolved against childContext, not argContext.
        return Value.valueOf(ChildProviderHelper.getChild(childContext, idRelativePath) != null);
    }

    /**
     * Convert a frequency to a readable string representation.
     *
     * @param frequencyInHertz
     *            Frequency to convert in Hertz.
     * @return A string representation of the frequency, e.g. '16 Hz'
     * @category misc
     */
    @NonNull
    public IValue frequencyToString(@NonNull final BigRational frequencyInHertz) {
        // This uses the same "Inactive" rule as the clock texts for zero or less.
        final Frequency frequency = Frequency.parseRational(frequencyInHertz);
        return Value.valueOf(frequencyToString(frequency));
    }

    /**
     * Convert a time to a readable string representation.
     *
     * @param timeInMicroSeconds
     *            Time to convert in micro seconds.
     * @return A string representation of the time, e.g. '100 ms'
     * @category misc
     */
    @NonNull
    public IValue timeToString(@NonNull final BigRational timeInMicroSeconds) {
        // The input is in microseconds and is normalized before printing, so 100000 µs is shown in
        // a larger unit.
        TimePeriod time = new TimePeriod(timeInMicroSeconds.toBigDecimal(), TimeUnit.MICRO_SECOND);
        time = TimeCalculator.normalize(time);
        return Value.valueOf(time.toString());
    }

    /**
     * Get all peripheral instances for the given resource table type.
     * @param type the resource table for getting the peripheral list
     * @return the available peripherals for the given resource table
     * @category nodes
     */
    @NonNull
    public IValue getPeripherals(@NonNull final String type) {
        return Value.valueOf(mcu.getPeripherals(type));
    }

    /**
     * Get clock info of given peripheral and clock group.
     * @param peripheralId peripheral id of clock info to get
     * @param id id of clock info to get
     * @return clock info as description #frequencyInfo#
     * @category clocks
     */
    @NonNull
    public IValue getPeripheralClock(@NonNull final String peripheralId, @NonNull final String id) {
        // The fallbacks are tried in a fixed order: clock input with its frequencies, then
        // peripheral signal, then pin signal, then an unconnected description. The first non-null
        // text wins, so reordering changes which description a role with several kinds of signal
        // shows.
        String result = getClockFrequenciesFromClocks(peripheralId, id);
        if (result == null) {
            result = getClockFrequencyStringFromPeripheralSignal(peripheralId, id);
        }
        if (result == null) {
            result = getPeripheralSignalNameFromPinSignal(peripheralId, id);
        }
        if (result == null) {
            result = getDescriptionFromNoSignal(peripheralId, id);
        }
        if (result == null) {
            // When no kind of signal matches, the result is the empty string and an error is
            // logged, so templates still get text.
            result = ""; //$NON-NLS-1$
            LOGGER.severe("No signal defined for peripheral: " + peripheralId + " and clock role: " + id); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return Value.valueOf(result);
    }

    /**
     * Get description of given peripheral and clock group.
     * @param peripheralId peripheral id of clock info to get
     * @param id id of clock info to get
     * @return description of the clock signal, or empty string
     * @category clocks
     */
    @NonNull
    public IValue getPeripheralClockDescription(@NonNull final String peripheralId, @NonNull final String id) {
        String result = ""; //$NON-NLS-1$
        final PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheralId);
        if (peripheralComponent != null) {
            PeripheralComponentInput signal = peripheralComponent.findSignal(id);
            if (signal != null) {
                // An unknown component or signal leaves the description as "".
                result = signal.getDescription();
            }
        }
        return Value.valueOf(result);
    }

    /**
     * Get type of clock info of given peripheral and clock group.
     * @param peripheralId peripheral id of clock info to get
     * @param id id of clock info to get
     * @return type of the clock signal
     * @category clocks
     */
    @NonNull
    public IValue getPeripheralClockType(@NonNull final String peripheralId, @NonNull final String id) {
        // NOT_CONNECTED is also the answer for an unknown component, an unknown id, and any signal
        // kind other than the three tested below.
        String result = TYPE_NO_SIGNAL;
        final PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheralId);
        if (peripheralComponent != null) {
            PeripheralComponentInput signal = peripheralComponent.findSignal(id);
            if (signal instanceof InputSignal) {
                result = TYPE_INPUT_SIGNAL;
            } else if (signal instanceof PeripheralSignal) {
                result = TYPE_PERIPHERAL_SIGNAL;
            } else if (signal instanceof PinSignal) {
                result = TYPE_PIN_SIGNAL;
            }
        }
        return Value.valueOf(result);
    }

    /**
     * Get clock frequency of given peripheral signal and clock group.
     * @param peripheralId peripheral id of clock info to get
     * @param id id of clock info to get
     * @param functionalGroup functional group to get the clock info
     * @return clock frequency in Hz
     * @category clocks
     */
    @NonNull
    public IValue getPeripheralClockFrequency(@NonNull final String peripheralId, @NonNull final String id, @NonNull final String functionalGroup) {
        // The first lookup is keyed by functional group, because clock frequencies are stored per
        // clock configuration name. It returns null when the component has no input signal with
        // this id or the group has no frequency.
        Frequency result = getClockFrequencyFromClocks(peripheralId, id, functionalGroup);
        if (result == null) {
            result = getClockFrequencyFromPeripheralSignal(peripheralId, id);
        }
        if (result == null) {
            result = Frequency.ZERO;
            if (getPeripheralSignalNameFromPinSignal(peripheralId, id) == null && getDescriptionFromNoSignal(peripheralId, id) == null) {
                // The peripheral-signal lookup returns zero, not null, whenever the component
                // exists. This branch is therefore reached only for an unknown peripheralId, and
                // the two lookups here then also return null, so the message is logged.
                LOGGER.severe("No signal defined for peripheral: " + peripheralId + " and clock role: " + id); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        // This is whole hertz truncated toward zero, so 1.5 Hz reports 1. An unknown peripheral
        // reports 0.
        return Value.valueOf(toHertz(result));
    }

    /**
     * Check that peripheral clock for the given peripheral ID exists.
     * @param peripheralId of the peripheral
     * @param id the id the peripheral clock to check
     * @return true if clock exists
     * @category clocks
     */
    @NonNull
    public IValue peripheralClockExists(@NonNull final String peripheralId, @NonNull final String id) {
        boolean result = false;
        final PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheralId);
        if (peripheralComponent != null) {
            // This is true for any kind of signal with this id, including an unconnected one.
            result = peripheralComponent.findSignal(id) != null;
        }
        return Value.valueOf(result);
    }

    /**
     * Get clock functional groups from the configuration.
     * @return list of clock functional groups.
     * @category clocks
     */
    @NonNull
    public IValue getClockFunctionalGroups() {
        final ISharedConfiguration shrdConf = SharedConfigurationFactory.getSharedConfigurationSingleton();
        final StorageClocksTool clockTool = shrdConf.getTools().getClock();
        List<@NonNull String> fgroups = new ArrayList<>();
        // An absent or disabled clock tool yields an empty list, not an error.
        if (clockTool != null && clockTool.isEnabled()) {
            // get functionalGroups
            final List<? extends @NonNull StorageToolBaseConfiguration> allFunctionalGroup = clockTool.getFunctionalGroups();
            if (allFunctionalGroup != null) {
                fgroups = allFunctionalGroup.stream().map(x -> x.getName()).collect(CollectorsUtils.toList());
            }
        }
        return Value.valueOf(fgroups);
    }

    /**
     * checks that signal is connected to the given peripheral clock group.
     * @param peripheralId id of peripheral
     * @param id id the peripheral signal to check
     * @return true if signal is connected
     * @category clocks
     */
    @NonNull
    public IValue hasPeripheralClockSignal(@NonNull final String peripheralId, @NonNull final String id) {
        return Value.valueOf(getPeripheralClockSignalName(peripheralId, id) != null);
    }

    /**
     * Get clock signal name from given peripheral and group.
     * @param peripheralId the id of the peripheral
     * @param id id of clock signal
     * @return clock signal name
     * @category clocks
     */
    @NonNull
    public IValue getPeripheralClockSignal(@NonNull final String peripheralId, @NonNull final String id) {
        String result = getPeripheralClockSignalName(peripheralId, id);
        if (result == null) {
            // Unlike hasPeripheralClockSignal, a missing signal is an error here.
            throw new IllegalArgumentException("No signal defined for peripheral: " + peripheralId + " and clock role: " + id); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return Value.valueOf(result);
    }

    /**
     * Returns a setting from an array config.
     *
     * @param array
     *            from which this function will retrieve the setting.
     * @param key
     *            Evaluated key to access the wanted setting.
     * @return the resolved setting from the array.
     * @category arrays
     */
    @NonNull
    public IValue getSettingByKey(@NonNull final ArrayConfig array, @NonNull final String key) {
        // The key is evaluated in argContext, so the same key text can pick different settings in
        // different contexts.
        final ISettingConfig setting = array.getSettingByKey(key, argContext);
        if (setting == null) {
            throw new IllegalArgumentException("Key: " + key + " does not exist"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return Value.valueOf(setting);
    }

    /**
     * checks if a setting exists from an array config.
     *
     * @param array
     *            from which this function will retrieve the setting.
     * @param key
     *            Evaluated key to check for presence
     * @return true if a setting exists with the requested $key.
     * @category arrays
     */
    @NonNull
    public IValue settingWithKeyExists(@NonNull final ArrayConfig array, @NonNull final String key) {
        return Value.valueOf(array.settingWithKeyExists(key, argContext));
    }

    /**
     * Retrieves the key given to an array setting.
     *
     * @param setting
     *            to retrieve the key from.
     * @return The key for @setting, according its parent's definition.
     * @category arrays
     */
    @NonNull
    public IValue getSettingKey(@NonNull final ISettingConfig setting) {
        final IChildProvidable parent = setting.getChildContext().getParent();

        // The key is defined by the parent array. A setting whose parent is not an ArrayConfig, or
        // that is not among its children, is rejected.
        final ArrayConfig array = ((parent != null) && (parent instanceof ArrayConfig)) ? (ArrayConfig) parent : null;
        if ((array == null) || !array.getChildren().contains(setting)) {
            throw new IllegalArgumentException("Setting: " + setting + " is not a part of the array: " + array);//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
        }

        return Value.valueOf(UtilsText.safeString(array.getSettingKey(setting, argContext)));
    }

    /**
     * Transforms a string to Hertz value.
     *
     * @param value
     *            must not be null; "Hz" is appended if missing.
     * @return value with result.
     * @category types
     */
    @NonNull
    public IValue toHertz(@NonNull String value) {
        // The suffix check ignores case. "8M" is parsed as "8MHz" and "100" as "100Hz", while "12
        // kHz" is left unchanged.
        if (!value.toLowerCase().endsWith("hz")) { //$NON-NLS-1$
            value += "Hz"; //$NON-NLS-1$
        }
        Frequency frequency = Frequency.parseNonNull(value);

        return Value.valueOf(toHertz(frequency));
    }

    /**
     * Checks if a peripheral is available based on the peripheral name and the core id.
     * @param peripheralName peripheral name
     * @param coreId core id
     * @return {@code true} if the peripheral is available and {@code false} otherwise.
     * @category nodes
     */
    @NonNull
    public IValue isPeripheralAvailable(@NonNull final String peripheralName, @NonNull final String coreId) {
        // The call takes the core first and the peripheral second, the reverse of this method's
        // parameters.
        final boolean available = mcu.isPeripheralAvailableForCore(coreId, peripheralName);
        return Value.valueOf(available);
    }

    /**
     * Returns the frequency (example 100 Hz) of a value (example 100 Hz, 100s)
     * by specifing in which unit the result is expected (default: Hz)
     * @param value the value that shall be converted to frequency e.g. 1 MHz or 100ms
     * @param wantedUnit the wanted frequency value (e.g. MHz)
     * @param defaultUnit (optional) the default unit in case there is no unit (e.g. kHz, or ms)
     * @return the frequency value in the wanted unit
     *
     * @category types
     */
    @NonNull
    public IValue getFreq(@NonNull final String value, @NonNull final String wantedUnit, @Nullable final String defaultUnit) {
        // Parse default parameter
        Frequency f = getFrequencyObject(value, defaultUnit == null ? UtilsText.safeString(FrequencyUnit.HERTZ.toString()) : defaultUnit);

        // Calculate result
        FrequencyUnit wantedFreqUnit = FrequencyUnit.parse(wantedUnit);
        // An unknown wanted unit is an error rather than falling back to hertz.
        if (wantedFreqUnit == null) {
            throw new IllegalArgumentException("Wanted unit is not valid"); //$NON-NLS-1$
        }
        // BigDecimal.longValue then drops the fraction of the value in the wanted unit, so 1.5 in
        // that unit becomes 1.
        f = FrequencyCalculator.toUnit(f, wantedFreqUnit);

        // Return result
        long freqInHz = f.getValue().toBigDecimal().longValue();
        return Value.valueOf(freqInHz);
    }

    /**
     * Returns the time (example 100 ms) of a value (example 100 Hz, 100s)
     * by specifing in which unit the result is expected (default: us)
     * @param value the value that shall be converted to time e.g. 1 MHz or 100ms
     * @param wantedUnit the wanted time value (e.g. ms)
     * @param defaultUnit (optional) the default unit in case there is no unit (e.g. kHz, or ms)
     * @return the time in wanted unit (value only, unit was specified and won't be added again)
     * @category types
     */
    @NonNull
    public IValue getTime(@NonNull final String value, @NonNull final String wantedUnit, @Nullable final String defaultUnit) {
        // Parse default parameter
        Frequency f = getFrequencyObject(value, defaultUnit == null ? TimeUnit.MICRO_SECOND.toString() : defaultUnit);

        // Calculate result
        TimeUnit wantedTimeUnit = TimeUnit.parse(wantedUnit);
        // An unknown wanted unit is an error rather than falling back to a default.
        if (wantedTimeUnit == null) {
            throw new IllegalArgumentException("Wanted unit is not valid"); //$NON-NLS-1$
        }
        f = FrequencyCalculator.toUnit(f, FrequencyUnit.HERTZ);
        // After conversion to hertz the value is swapped into its reciprocal, the period in
        // seconds. For example, 1 kHz gives 1000 Hz, which gives 1/1000 s.
        BigRational freqAsTime = f.getValue().swap();
        TimePeriod time = new TimePeriod(freqAsTime.toBigDecimal(), TimeUnit.SECOND);
        // The period is converted to the wanted unit, and the value is then cut to a long,
        // dropping any fraction. 1 kHz asked in ms gives 1, and 3 kHz asked in ms gives 0.
        time = TimeCalculator.toUnit(time, wantedTimeUnit, false, 0);

        // Return result
        long timeInWantedUnit = time.getValue().longValue();
        return Value.valueOf(timeInWantedUnit);
    }

    /**
     * Checks if a value (example 100 Hz, 100kHz, 200MHz) can be parsed as a frequency.
     * @param value the value that shall be checked
     * @return true if the value contains a frequency or false if not
     * @category types
     */
    @NonNull
    public IValue isFreq(@NonNull final String value) {
        return Value.valueOf(Frequency.isFrequency(value));
    }

    /**
     * Checks if a value (example 100 us, 100ms, 200s) can be parsed as a time.
     * @param value the value that shall be checked
     * @return true if the value contains a time or false if not
     * @category types
     */
    @NonNull
    public IValue isTime(@NonNull final String value) {
        return Value.valueOf(TimePeriod.isTime(value));
    }

    /**
     * Helper method to get the correct time/frequency object from a string and a default unit value.
     * @param value the value that shall be parsed as frequency or time
     * @param defaultUnit the default unit in case there is no unit (e.g. kHz, or ms)
     * @return frequency object of the value
     */
    @NonNull
    private static Frequency getFrequencyObject(@NonNull final String value, @NonNull final String defaultUnit) {
       String valueWithUnit = AbstractUnit.prepareForParsing(value, defaultUnit);
       Frequency f = AbstractUnit.parseIntoFrequency(valueWithUnit);
       // A value that cannot be parsed as a frequency or time is an error. The default unit given
       // here is Hz for getFreq and microseconds for getTime.
       if (f == null) {
           throw new IllegalArgumentException("Frequency cannot be parsed"); //$NON-NLS-1$
       }
       return f;
    }

    /**
     * @param childConfig
     * @return the function group prefix specified on the functional group or empty string if not found.
     */
    @NonNull
    public static String getFnGroupPrefixHelper(@NonNull final IChild childConfig) {
        final FunctionalGroup funcGroup = childConfig.getChildContext().getFunctionalGroup();

        // A node outside any functional group gets an empty prefix.
        return (funcGroup == null) ? "" : funcGroup.getIdPrefix(); //$NON-NLS-1$
    }

    /**
     * @param childConfig
     * @return the function group default init status specified on the functional group or false if not found.
     */
    public static boolean isFnGroupDefaultInitHelper(@NonNull final IChild childConfig) {
        final FunctionalGroup funcGroup = childConfig.getChildContext().getFunctionalGroup();

        // A node outside any functional group counts as not called from default init.
        return (funcGroup == null) ? false : funcGroup.isCalledFromDefaultInit();
    }

    /**
     * Return whether a String is a C identifier.
     *
     * @param name
     *            to check.
     *
     * @return {@code true} if is a C identifier or {@code false} otherwise.
     */
    private static boolean isCIdentifierHelper(@NonNull final String name) {
        // Only ASCII letters, digits and underscore are accepted, and the first character may not
        // be a digit. "" and "9a" are false, "_a9" is true.
        return name.matches("[A-Za-z_][0-9A-Za-z_]*"); //$NON-NLS-1$
    }

    /**
     * Returns is called from default init.
     *
     * @param functionalGroup
     * @return value.
     * @deprecated use {@link #isFnGroupDefaultInitHelper(IChild)}
     */
    @Deprecated
    public static boolean isCalledFromDefaultInit(final FunctionalGroup functionalGroup) {
        return functionalGroup.isCalledFromDefaultInit();
    }

    /**
     * Returns given object as an List.
     *
     * @param object
     *            object to be listed.
     * @return the list, null iff interface is unknown.
     */
    @Nullable
    public static List<@NonNull ?> listAdapter(@NonNull final Object object) {
        if (object instanceof List<?>) {
            // A List is returned as the same instance, so changes through it reach the caller's
            // list.
            return (@NonNull List<@NonNull ?>) object;
        } else if (object instanceof IChildProvidable) {
            return ((IChildProvidable) object).getChildren();
        }

        // Returning null, rather than throwing, lets filter treat other objects as leaves.
        return null;
    }


    /**
     * Returns given argument as an List.
     *
     * @param function
     *            complex (composed) expression that calls the sub-function that has the array argument.
     * @param arrayArgument
     *            index of the argument that represents an array.
     * @param context
     *            context where the array argument is evaluated.
     * @return the list, never null
     * @throws IllegalArgumentException
     *             exception if the list cannot be created
     */
    @NonNull
    public static List<@NonNull ?> listAdapter(@NonNull final FunctionInvocation function, final int arrayArgument,
            @NonNull final IContext context) throws IllegalArgumentException {
        final Object object = function.getArgument(arrayArgument).resolve(context).getValue();
        final List<@NonNull ?> result = listAdapter(object);
        // Unlike the single-argument overload, a value that cannot be listed is an error.
        if (result == null) {
            throw new IllegalArgumentException("Could not create a list from argument: " // $NON-NLS-1$
                    + function.getArgument(arrayArgument).formatOutput(FormatOptions.DEFAULT, function)
                    + " of the function: " + function.getName()); //$NON-NLS-1$
        }
        return result;
    }

    /**
     * @param childContext
     * @return the peripheral from the componentInstanceConfig or null if not found.
     */
    public static @Nullable String getPeripheral(@NonNull final ChildContext childContext) {
        final ComponentInstanceConfig componentInstance = childContext.getComponentInstanceConfig();

        return (componentInstance == null) ? null : componentInstance.getPeripheral();
    }

    /**
     * @param childContext
     * @return the mode id from the componentInstanceConfig or empty if not found.
     */
    public static @NonNull String getModeId(@NonNull final ChildContext childContext) {
        final ComponentInstanceConfig componentInstanceConfig = childContext.getComponentInstanceConfig();

        // Without a component instance the mode is "" rather than null.
        final String modeId = (componentInstanceConfig == null) ? null : componentInstanceConfig.getMode().getId();
        return UtilsText.safeString(modeId);
    }

    /**
     * @param childContext
     * @return the functional group name from the child context or an empty string if not found.
     */
    public static @NonNull String getFunctionalGroupName(@NonNull final ChildContext childContext) {
        final FunctionalGroup funcGroup = childContext.getFunctionalGroup();

        return (funcGroup == null) ? "" : funcGroup.getName(); //$NON-NLS-1$
    }

    /**
     * Trims the left part of the given string by trimming all white-space characters.
     *
     * @param value
     *            to trim.
     * @return the trimmed String that never is null.
     */
    @NonNull
    private static String trimLeft(@NonNull final String value) {
        // Only leading whitespace is removed. Trailing whitespace is kept.
        return LTRIM.matcher(value).replaceAll(""); //$NON-NLS-1$
    }

    /**
     * Pads left part of given string with a number of characters equals to the number of levels multiplied by
     * {@link #PAD_LEVEL_SIZE}.
     *
     * @param value
     *            string to pad.
     * @param levels
     *            number of levels to pad.
     * @return the padded string, never null.
     */
    @NonNull
    private static String padLeft(@NonNull final String value, final long levels) {
        assert 0l != PAD_LEVEL_SIZE;
        // The width is the text length plus levels * PAD_LEVEL_SIZE. For example, "ab" at level 3
        // with size 2 gives 2 + 6 = 8. addExact and multiplyExact throw ArithmeticException on a
        // huge level instead of wrapping to a wrong width.
        final long totalLen = Math.addExact(value.length(), Math.multiplyExact(PAD_LEVEL_SIZE, levels));

        // A width of zero would build the format "%1$0s", where the 0 is read as the zero-padding
        // flag with no width, and Formatter rejects it. Empty text at level 0 takes this early
        // return.
        if (0 == totalLen) {
            return value;
        }

        // "%1$8s" right-aligns the text in a field 8 characters wide, so the spaces go in front:
        // "ab" becomes "      ab" (six spaces).
        return UtilsText.safeString(String.format("%1$" + totalLen + "s", value)); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Returns the {@link PinsSignalsProvider} for a given peripheral, or null if the platform is not running.
     *
     * @param peripheral
     *            the peripheral of interest.
     * @return the provider.
     */
    @Nullable
    private static PinsSignalsProvider getPinsSignalProvider(@NonNull final String peripheral) {
        // The shared configuration and dependency engine are only used while the Eclipse platform
        // is running. Otherwise null is returned.
        if (Platform.isRunning()) {
            final ISharedConfiguration shrdConf = SharedConfigurationFactory.getSharedConfigurationSingleton();
            @NonNull
            final List<@NonNull RoutableSignal> routableSignals = getRoutableSignals(shrdConf, peripheral);
            // Routed pins are looked up per routable signal, so the signals must be queried first.
            final HashMap<String, List<@NonNull RoutedPin>> routedPins = getRoutedPins(shrdConf, routableSignals);
            return new PinsSignalsProvider(routableSignals, routedPins);
        }

        return null;
    }

    /**
     * Returns the routable signals for the given peripheral.
     *
     * @param shrdConf
     *            shared configuration.
     * @param peripheral
     *            the peripheral of interest.
     * @return the list of routable signals.
     */
    @NonNull
    private static List<@NonNull RoutableSignal> getRoutableSignals(@NonNull final ISharedConfiguration shrdConf, @NonNull final String peripheral) {
        final IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(shrdConf);
        @NonNull
        final Collection<@NonNull IDependencyQueryResult> queryResults =
                queryEngine.query(shrdConf, "Peripheral", peripheral, "routableSignals"); //$NON-NLS-1$ //$NON-NLS-2$

        @NonNull
        final List<@NonNull RoutableSignal> routableSignals = CollectionsUtils.getInstancesOf(queryResults.stream().map(x -> x.getValue()).filter(y -> y instanceof List).map(y -> (List<?>) y)
                .flatMap(z -> z.stream()), RoutableSignal.class).filter(s -> s.getPeripheral().equals(peripheral)).collect(CollectorsUtils.toList());
        return routableSignals;
    }

    /**
     * Returns the pins routed to each of the given routable signals, keyed by signal ID.
     *
     * @param shrdConf
     *            shared configuration.
     * @param routableSignals
     *            the signals of interest.
     * @return map of signal ID to routed pins.
     */
    @NonNull
    private static HashMap<String, List<@NonNull RoutedPin>> getRoutedPins(@NonNull final ISharedConfiguration shrdConf,
            @NonNull final List<@NonNull RoutableSignal> routableSignals) {
        @NonNull
        final HashMap<String, List<@NonNull RoutedPin>> routedPins = new HashMap<String, List<@NonNull RoutedPin>>();
        final IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(shrdConf);
        for (final RoutableSignal routableSignal : routableSignals) {
            // Pin signals are addressed as "<peripheral>.<signal ID>", for example "P.S".
            final String resourceId = routableSignal.getPeripheral() + "." + routableSignal.getId(); //$NON-NLS-1$
            final Collection<@NonNull IDependencyQueryResult> queryResults = queryEngine.query(shrdConf, "PinSignal", resourceId, "routedToPins"); //$NON-NLS-1$ //$NON-NLS-2$

            // The LinkedHashSet drops repeated pins but keeps the order they were first seen. Only
            // pins routed to exactly "peripheral.signalId" are kept.
            final LinkedHashSet<@NonNull RoutedPin> routedPinsForSignal =
                    CollectionsUtils.getInstancesOf(queryResults.stream().map(x -> x.getValue()).filter(y -> y instanceof List).map(y -> (List<?>) y).flatMap(z -> z.stream()), RoutedPin.class)
                    .filter(s -> s.getSignal().equals(resourceId)).collect(Collectors.toCollection(LinkedHashSet::new));
            // The map is keyed by signal ID only. This is enough because getRoutableSignals keeps
            // signals of a single peripheral.
            routedPins.put(routableSignal.getId(), new ArrayList<>(routedPinsForSignal));
        }
        return routedPins;
    }

    /**
     * Returns ID of the enum item selected in a {@value ScalarConfig}.
     *
     * @param childConfig
     *            the enum config.
     * @return ID of an enum item, or empty string if none is selected.
     * @category enums
     */
    @NonNull
    public static String getEnumItemId(@NonNull final ScalarConfig childConfig) {
        final SetSetting.Item selectedItem = getSelectedEnumItem(childConfig);
        if (selectedItem != null)
            return selectedItem.getId();

        return ""; //$NON-NLS-1$
    }

    /**
     * Returns label of the enum item selected in a {@value ScalarConfig}.
     *
     * @param childConfig
     *            the enum config.
     * @return label of an enum item, or empty string if none is selected.
     * @category enums
     */
    @NonNull
    public static String getEnumItemLabel(@NonNull final ScalarConfig childConfig) {
        final SetSetting.Item selectedItem = getSelectedEnumItem(childConfig);
        if (selectedItem != null)
            return selectedItem.getUIName();

        return ""; //$NON-NLS-1$
    }

    /**
     * Returns value of the enum item selected in a {@value ScalarConfig}.
     *
     * @param childConfig
     *            the enum config.
     * @return value of an enum item, or empty string if none is selected.
     * @category enums
     */
    @NonNull
    public static String getEnumItemValue(@NonNull final ScalarConfig childConfig) {
        final SetSetting.Item selectedItem = getSelectedEnumItem(childConfig);
        if (selectedItem != null)
            return selectedItem.getValue();

        return ""; //$NON-NLS-1$
    }

    /**
     * Returns enum item selected by the child config.
     *
     * @param childConfig
     *            child config containing the enum item.
     * @return enum item selected, null if not found.
     */
    private static SetSetting.@Nullable Item getSelectedEnumItem(@NonNull final ScalarConfig childConfig) {
        SetSetting.Item selectedItem = null;
        // For a non-ENUM config no item is selected, and the public getters then return "".
        if (childConfig.getType() == ScalarConfig.Type.ENUM) {
            String enumItemId = (String) childConfig.getValue();
            if ((childConfig.setting instanceof final DynamicEnumSetting dynamicEnumSetting)
                    && dynamicEnumSetting.getCustomValueSupport() != null) {
                enumItemId = childConfig.getStringValue();
                // A dynamic enum with custom value support stores free values as "custom:<text>".
                // All of them map to the single item with ID "custom", and the text after the
                // prefix is ignored for item lookup.
                if (enumItemId.startsWith("custom:")) { //$NON-NLS-1$
                    enumItemId = "custom"; //$NON-NLS-1$
                }
            }
            final String selectedItemId = enumItemId;
            // The first item whose ID equals the value is taken. A value with no matching item
            // gives null.
            selectedItem = CollectionsUtils.nullableOptionalGet(childConfig.getEnumItems().stream().filter(x -> x.getId().equals(selectedItemId)).findFirst());
        }
        return selectedItem;
    }

    /**
     * Converts frequency to readable string.
     *
     * @param frequency
     *            to convert to string.
     * @return string value of frequency, never null.
     * @category misc
     */
    @NonNull
    private static String frequencyToString(@NonNull final Frequency frequency) {
        String result = "Inactive"; //$NON-NLS-1$

        // Zero or below is shown as "Inactive" rather than as a number.
        if (Frequency.ZERO.compareTo(frequency) < 0) {
            result = frequency.toString();
        }

        return result;
    }

    /**
     * Returns frequency in Hertz.
     *
     * @param frequency
     *            the frequency.
     * @return the frequency in Hertz.
     * @category misc
     */
    private static long toHertz(@NonNull final Frequency frequency) {
        final Frequency hertzFreq = FrequencyCalculator.toHertz(frequency);
        final BigRational value = hertzFreq.getValue();
        final BigDecimal bigDecimal = value.toBigDecimal();
        // longValue truncates toward zero. A value beyond the long range keeps only its low-order
        // bits.
        return bigDecimal.longValue();
    }

    /**
     * Return frequency of clock info for the given signal ID, or null if it cannot be calculated.
     * @param peripheralId peripheral ID of clock to get frequency
     * @param id ID of clock source group to get frequency
     * @param functionalGroup functional group to get the clock info
     * @return a frequency or null
     * @category clocks
     */
    @Nullable
    private Frequency getClockFrequencyFromClocks(@NonNull final String peripheralId, @NonNull final String id, @NonNull final String functionalGroup) {
        Frequency result = null;
        final PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheralId);
        if (peripheralComponent != null) {
            InputSignal inputSignal = peripheralComponent.findInputSignal(id);
            if (inputSignal != null) {
                String clockSignalId = inputSignal.getSignal();
                Map<@NonNull String, @NonNull Frequency> frequencies = getClockFrequenciesFromClocks(clockSignalId);
                // The map is keyed by configuration name, so functionalGroup must match that name
                // exactly, or the result is null.
                result = frequencies.get(functionalGroup);
            }
        }
        return result;
    }

    /**
     * Return frequencies of clock info for the given clock signal ID, or empty if not set.
     * @param clockSignalId ID of clock source group to get frequencies
     * @return frequencies keyed by configuration name
     * @category clocks
     */
    @NonNull
    private static Map<@NonNull String, @NonNull Frequency> getClockFrequenciesFromClocks(@NonNull final String clockSignalId) {
        final Map<@NonNull String, @NonNull Frequency> result = new LinkedHashMap<>();
        final ISharedConfiguration shrdConf = SharedConfigurationFactory.getSharedConfigurationSingleton();
        final IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(shrdConf);
        final Collection<@NonNull IDependencyQueryResult> queryResults = queryEngine.query(shrdConf, "ClockOutput", clockSignalId, "frequency"); //$NON-NLS-1$ //$NON-NLS-2$
        for (final IDependencyQueryResult queryResult : queryResults) {
            final Object resultValue = queryResult.getValue();
            // Results that are not a Frequency are skipped. A later result with the same
            // configuration name replaces the earlier one, and the LinkedHashMap keeps
            // first-insertion order for the text form.
            if (resultValue instanceof Frequency) {
                final String configurationName = queryResult.getConfiguration().getConfigurationName();
                result.put(configurationName, (Frequency) resultValue);
            }
        }
        return result;
    }

    /**
     * Return frequency of the clock signal for the given peripheral signal (without clock source in between), or null if it cannot be calculated.
     * @param peripheralId peripheral ID of clock to get frequency
     * @param id ID of clock source group to get frequency
     * @return a frequency or null
     * @category clocks
     */
    @Nullable
    private Frequency getClockFrequencyFromPeripheralSignal(@NonNull final String peripheralId, @NonNull final String id) {
        Frequency result = null;
        final PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheralId);
        if (peripheralComponent != null) {
            // find peripheral signal
            PeripheralSignal peripheralSignal = peripheralComponent.findPeripheralSignal(id);
            if (peripheralSignal != null) {
                result = Frequency.parse(peripheralSignal.getFrequency());
            } else {
                // With a component present but no peripheral signal of this id, zero is returned
                // rather than null. Callers that chain on null therefore stop here.
                result = Frequency.ZERO;
            }
        }
        return result;
    }

    /**
     * Return clock signal name with its frequencies for the given signal ID, or null if there is no input signal.
     * @param peripheralId peripheral ID of clock to get frequency
     * @param id ID of clock source group to get frequency
     * @return a text or null
     * @category clocks
     */
    @Nullable
    private String getClockFrequenciesFromClocks(@NonNull final String peripheralId, @NonNull final String id) {
        String result = null;
        final PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheralId);
        if (peripheralComponent != null) {
            InputSignal inputSignal = peripheralComponent.findInputSignal(id);
            if (inputSignal != null) {
                // get frequencies of clock group
                String clockSignalId = inputSignal.getSignal();
                // find clock
                ClockSignal clockSignal = mcu.getClockConsumers().findClockSignalById(clockSignalId);
                String clockSignalName = clockSignalId;
                if (clockSignal != null) {
                    clockSignalName = clockSignal.getName();
                }
                String frequenciesString = getClockFrequenciesFromClocks(clockSignalId).entrySet().stream()
                        .map(x -> MessageFormat.format("{0}: {1}", x.getKey(), frequencyToString(x.getValue()))) //$NON-NLS-1$
                        .collect(Collectors.joining(", ")); //$NON-NLS-1$
                // The result looks like "Name - cfgA: <freq>, cfgB: Inactive". With no frequency
                // results it is only the name. The signal ID stands in for the name when the clock
                // signal is not found.
                result = frequenciesString.isEmpty() ? clockSignalName : clockSignalName + " - " + frequenciesString; //$NON-NLS-1$
            }
        }
        return result;
    }

    /**
     * Return description and frequency of the peripheral signal for the given signal ID as text.
     * @param peripheralId peripheral ID of clock to get frequency
     * @param id ID of clock source group to get frequency
     * @return a text or null
     * @category clocks
     */
    @Nullable
    private String getClockFrequencyStringFromPeripheralSignal(@NonNull final String peripheralId, @NonNull final String id) {
        String result = null;
        final PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheralId);
        if (peripheralComponent != null) {
            // find peripheral signal
            PeripheralSignal peripheralSignal = peripheralComponent.findPeripheralSignal(id);
            if (peripheralSignal != null) {
                // get frequency from clock signal
                String frequencyString = peripheralSignal.getFrequency();
                // The description is followed by " - <frequency>" only when the frequency text is
                // non-empty.
                result = peripheralSignal.getDescription() + (frequencyString.isEmpty() ? "" : " - " + frequencyString); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        return result;
    }

    /**
     * Return signal name connected to the given peripheral with the given signal ID as text.
     * @param peripheralId peripheral ID of clock to get frequency
     * @param id ID of clock source group to get frequency
     * @return a signal name or null
     * @category clocks
     */
    @Nullable
    private String getPeripheralSignalNameFromPinSignal(@NonNull final String peripheralId, @NonNull final String id) {
        String result = null;
        final PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheralId);
        if (peripheralComponent != null) {
            PinSignal pinSignal = peripheralComponent.findPinSignal(id);
            if (pinSignal != null) {
                PinsToolReference pinsToolReference = pinSignal.getPinsRef();
                result = createPinSignal(pinsToolReference.getSignalID(), pinsToolReference.getChannelID());
            }
        }
        return result;
    }

    /**
     * Return description connected to the given peripheral with the given signal ID as text.
     * @param peripheralId peripheral ID of clock to get frequency
     * @param id ID of clock source group to get frequency
     * @return a description or null
     * @category clocks
     */
    @Nullable
    private String getDescriptionFromNoSignal(@NonNull final String peripheralId, @NonNull final String id) {
        String result = null;
        final PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheralId);
        if (peripheralComponent != null) {
            NoSignal noSignal = peripheralComponent.findNoSignal(id);
            if (noSignal != null) {
                // The suffix lets templates tell an unconnected role apart from a real signal
                // name.
                result = noSignal.getDescription() + " - not connected"; //$NON-NLS-1$
            }
        }
        return result;
    }

    /**
     * Return clock signal name connected to the given peripheral clock group.
     *
     * @param peripheralId peripheral ID of clock to get frequency
     * @param id           ID of clock source group to get frequency
     * @return clock signal name which can be used in languages
     * @category clocks
     */
    @Nullable
    private String getPeripheralClockSignalName(@NonNull final String peripheralId, @NonNull final String id) {
        String result = null;
        PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheralId);
        if (peripheralComponent != null) {
            PeripheralComponentInput pcInput = peripheralComponent.findSignal(id);
            if (pcInput instanceof InputSignal) {
                // For a clock input this is the clock signal ID. A pin signal gives
                // "signal.channel" through createPinSignal. Any other kind gives null, which makes
                // hasPeripheralClockSignal false and getPeripheralClockSignal throw.
                result = ((InputSignal) pcInput).getSignal();
            } else if (pcInput instanceof PinSignal) {
                PinSignal pinSignal = (PinSignal) pcInput;
                result = createPinSignal(pinSignal.getSignal(), pinSignal.getChannel());
            }
        }
        return result;
    }

    /**
     * create pin signal from signal and channel
     *
     * @param signal signal
     * @param channel channel
     * @return created pin signal from signal and channel
     */
    @NonNull
    private static String createPinSignal(@NonNull final String signal, @NonNull final String channel) {
        // An empty channel gives just the signal: ("S", "") gives "S", and ("S", "2") gives "S.2".
        return signal + (channel.isEmpty() ? "" : "." + channel); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
