package com.ralvelor.swtools.resourcetables.model.config;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyCalculator;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.version.VersionRevision;
import com.ralvelor.swtools.expert.clock.modules.ClockSignal;
import com.ralvelor.swtools.expert.clock.modules.InputSignal;
import com.ralvelor.swtools.expert.clock.modules.NoSignal;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponent;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentInput;
import com.ralvelor.swtools.expert.clock.modules.PeripheralSignal;
import com.ralvelor.swtools.expert.clock.modules.PinSignal;
import com.ralvelor.swtools.expert.clock.modules.PinsToolReference;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SupportedSdkComponent;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.api.ScriptUtils;
import com.ralvelor.swtools.utils.scripting.api.ScriptXMLDocument;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.SimpleScriptContext;

public class ExpressionFunctions {
    private static final Logger LOGGER = LogManager.getLogger(ExpressionFunctions.class);
    private final FunctionInvocation function;
    private final ICommonMcu mcu;
    public final ScriptUtils utils = new ScriptUtils();
    /**
     * One engine is shared by every instance. Both script entry points lock on it, so only one
     * script runs at a time across the process.
     */
    private static ScriptEngine engine = JavaScriptHelper.createJavascriptEngine();

    /**
     * A negative decimalPlaces means use the scale of the exact value's decimal form, e.g. 12.50
     * has scale 2. Zero or negative frequencies print as "Inactive", not as a number.
     */
    private static String frequencyToString(Frequency frequency, int decimalPlaces) {
        String result = "Inactive";
        if (decimalPlaces < 0) {
            BigRational value = frequency.getValue();
            BigDecimal bigDecimal = value.toBigDecimal();
            decimalPlaces = bigDecimal.scale();
        }
        if (Frequency.ZERO.compareTo(frequency) < 0) {
            result = frequency.toString(decimalPlaces);
        }
        return result;
    }

    /**
     * functionalGroup is a configuration name or the init alias. Null means the peripheral, the
     * clock role or the group was not found.
     */
    private @Nullable Frequency getClockFrequencyFromClocks(String peripheral, String clockRole,
            String functionalGroup) {
        PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheral);
        if (peripheralComponent != null) {
            InputSignal inputSignal = peripheralComponent.findInputSignal(clockRole);
            if (inputSignal != null) {
                String clockSignalId = inputSignal.getSignal();
                return getClockFrequenciesFromClocks(clockSignalId).get(functionalGroup);
            }
        }
        return null;
    }

    /**
     * Items come in a fixed order: input signals, then pin signals, then peripheral signals. An
     * input signal shows its clock signal's name when that signal is found, else its own id.
     * Peripheral signals use their id as the value.
     */
    private List<SetSetting.Item> getClockRoles(String peripheral) {
        PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheral);
        if (peripheralComponent == null) {
            return Collections.emptyList();
        }
        ArrayList<SetSetting.Item> result = new ArrayList<>();
        for (InputSignal signal : peripheralComponent.getInputSignals()) {
            ClockSignal clockSignal = mcu.getClockConsumers().findClockSignalById(signal.getSignal());
            String name = signal.getId();
            if (clockSignal != null) {
                name = clockSignal.getName();
            }
            result.add(new SetSetting.Item(signal.getId(), name, null, signal.getSignal(),
                    new Description(signal.getDescription(), null), null, null));
        }
        for (PinSignal signal : peripheralComponent.getPinSignals()) {
            result.add(new SetSetting.Item(signal.getId(), signal.getId(), null, signal.getSignal(),
                    new Description(signal.getDescription(), null), null, null));
        }
        for (PeripheralSignal signal : peripheralComponent.getPeripheralSignals()) {
            result.add(new SetSetting.Item(signal.getId(), signal.getId(), null, signal.getId(),
                    new Description(signal.getDescription(), null), null, null));
        }
        return result;
    }

    /**
     * Keys are configuration names in query order; the LinkedHashMap keeps that order for the
     * joined display string. Non-Frequency results are skipped, so no matches gives an empty map.
     * A later result with the same configuration name overwrites an earlier one.
     */
    private static Map<String, Frequency> getClockFrequenciesFromClocks(String clockSignalId) {
        Map<String, Frequency> result = new LinkedHashMap<>();
        ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
        IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
        Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration, "ClockOutput", clockSignalId,
                "frequency");
        for (IDependencyQueryResult queryResult : queryResults) {
            Object resultValue = queryResult.getValue();
            if (resultValue instanceof Frequency) {
                IDependenciesConfiguration queryConfiguration = queryResult.getConfiguration();
                String configurationName = queryConfiguration.getConfigurationName();
                // A configuration called from init is stored twice: under the fixed alias and
                // under its own name. The alias lets callers look up the init configuration
                // without knowing its name.
                if (queryConfiguration.isCalledFromInit()) {
                    result.put("ClocksTool_DefaultInit", (Frequency) resultValue);
                }
                result.put(configurationName, (Frequency) resultValue);
            }
        }
        return result;
    }

    /**
     * Null means the peripheral is unknown. ZERO means the peripheral exists but has no such
     * peripheral signal, so callers can tell the two apart.
     */
    private @Nullable Frequency getClockFrequencyFromPeripheralSignal(String peripheral, String clockRole) {
        PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheral);
        if (peripheralComponent != null) {
            PeripheralSignal peripheralSignal = peripheralComponent.findPeripheralSignal(clockRole);
            if (peripheralSignal != null) {
                return Frequency.parse(peripheralSignal.getFrequency());
            } else {
                return Frequency.ZERO;
            }
        }
        return null;
    }

    private @Nullable String getClockFrequenciesFromClocks(String peripheral, String clockRole) {
        PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheral);
        if (peripheralComponent != null) {
            InputSignal inputSignal = peripheralComponent.findInputSignal(clockRole);
            if (inputSignal != null) {
                String clockSignalId = inputSignal.getSignal();
                ClockSignal clockSignal = mcu.getClockConsumers().findClockSignalById(clockSignalId);
                String clockSignalName = clockSignalId;
                if (clockSignal != null) {
                    clockSignalName = clockSignal.getName();
                }
                // The alias key is dropped here so the init configuration is not listed twice.
                String frequenciesString = getClockFrequenciesFromClocks(clockSignalId).entrySet().stream()
                        .filter(x -> !x.getKey().equals("ClocksTool_DefaultInit"))
                        .map(x -> MessageFormat.format("{0}: {1}", x.getKey(),
                                frequencyToString(x.getValue(), -1)))
                        .collect(Collectors.joining(", "));
                // With no frequencies, only the signal name is returned. Otherwise the result
                // looks like "name - CfgA: f1, CfgB: f2".
                String result = frequenciesString.isEmpty() ? clockSignalName
                        : clockSignalName + " - " + frequenciesString;
                return result;
            }
        }
        return null;
    }

    private @Nullable String getClockFrequencyStringFromPeripheralSignal(String peripheral, String clockRole) {
        PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheral);
        if (peripheralComponent != null) {
            PeripheralSignal peripheralSignal = peripheralComponent.findPeripheralSignal(clockRole);
            if (peripheralSignal != null) {
                String frequency = peripheralSignal.getFrequency();
                // The " - frequency" suffix is added only when a frequency string is present.
                return peripheralSignal.getDescription() + (frequency.isEmpty() ? "" : " - " + frequency);
            }
        }
        return null;
    }

    /**
     * Built from the pins reference, so it can differ from the pin signal's own signal and
     * channel.
     */
    private @Nullable String getPeripheralSignalNameFromPinSignal(String peripheral, String clockRole) {
        PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheral);
        if (peripheralComponent != null) {
            PinSignal pinSignal = peripheralComponent.findPinSignal(clockRole);
            if (pinSignal != null) {
                PinsToolReference pinsRef = pinSignal.getPinsRef();
                return createPinSignal(pinsRef.getSignalID(), pinsRef.getChannelID());
            }
        }
        return null;
    }

    private @Nullable String getDescriptionFromNoSignal(String peripheral, String clockRole) {
        PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheral);
        if (peripheralComponent != null) {
            NoSignal noSignal = peripheralComponent.findNoSignal(clockRole);
            if (noSignal != null) {
                // Returns the description marked as unconnected; null when the peripheral or role
                // is missing.
                return noSignal.getDescription() + " - not connected";
            }
        }
        return null;
    }

    /**
     * A role matching none of the four signal kinds, or a missing peripheral, yields null.
     */
    private @Nullable String getPeripheralClockSignalName(String peripheral, String clockRole) {
        String result = null;
        PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheral);
        if (peripheralComponent != null) {
            PeripheralComponentInput signal = peripheralComponent.findSignal(clockRole);
            if (signal instanceof InputSignal) {
                result = ((InputSignal) signal).getSignal();
            } else if (signal instanceof PinSignal) {
                PinSignal pinSignal = (PinSignal) signal;
                result = createPinSignal(pinSignal.getSignal(), pinSignal.getChannel());
            } else if (signal instanceof PeripheralSignal) {
                PeripheralSignal peripheralSignal = (PeripheralSignal) signal;
                result = peripheralSignal.getDescription();
            } else if (signal instanceof NoSignal) {
                NoSignal peripheralSignal = (NoSignal) signal;
                result = peripheralSignal.getDescription();
            }
        }
        return result;
    }

    /**
     * Example: "SIG" and "3" give "SIG.3"; an empty channel gives "SIG". The channel must not be
     * null.
     */
    private static String createPinSignal(String signal, String channel) {
        return signal + (channel.isEmpty() ? "" : "." + channel);
    }

    /**
     * longValue() drops any fraction of a hertz, so 1.9 Hz becomes 1.
     */
    private static long toHertz(Frequency frequency) {
        BigDecimal bigDecimal = toHertzFloat(frequency).toBigDecimal();
        return bigDecimal.longValue();
    }

    private static BigRational toHertzFloat(Frequency frequency) {
        Frequency hertz = FrequencyCalculator.toHertz(frequency);
        return hertz.getValue();
    }

    /**
     * A failed eval is only logged. The result stays null and is then reported as a null result,
     * so the exception message never reaches the caller.
     */
    public IValue execScript(IChild child, String scriptPath) {
        synchronized (engine) {
            File scriptFile = solveScriptPath(child, scriptPath);
            if (scriptFile == null) {
                String description = "Can't resolve path to javascript in " + function.getName();
                return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
            }
            Object result = null;

            SimpleScriptContext simpleScriptContext = new SimpleScriptContext();

            simpleScriptContext.setAttribute("child", child, ScriptContext.ENGINE_SCOPE);
            simpleScriptContext.setAttribute("debugLogger", LOGGER, ScriptContext.ENGINE_SCOPE);
            // "systemDir" is set only when a system component exists, so scripts must cope with it
            // being undefined.
            setSystemDirectory(child, simpleScriptContext);

            try {
                result = JavaScriptHelper.eval(scriptFile, simpleScriptContext, engine);

                // A Map result is replaced by a list of its values in iteration order; the keys
                // are lost.
                if (result instanceof Map<?, ?>) {
                    result = new ArrayList<>(((Map<?, ?>) result).values());
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage());
            }

            if (result == null) {
                String description = "Script result value is null in " + function.getName();
                return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
            }

            return Value.of(result);
        }
    }

    /**
     * Unlike execScript, an exception is returned as a severe error with its message, a null
     * result is an error of its own, and "profile" is also exposed.
     */
    public IValue execScriptFunction(IChild child, String scriptPath, String functionName, java.lang.Object... arguments) {
        synchronized (engine) {
            File scriptFile = solveScriptPath(child, scriptPath);
            if (scriptFile == null) {
                String description = "Can't resolve path to javascript in " + function.getName();
                return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
            }

            SimpleScriptContext simpleScriptContext = new SimpleScriptContext();
            simpleScriptContext.setAttribute("profile", child.getChildContext().getRoot(), ScriptContext.ENGINE_SCOPE);
            simpleScriptContext.setAttribute("child", child, ScriptContext.ENGINE_SCOPE);
            simpleScriptContext.setAttribute("debugLogger", LOGGER, ScriptContext.ENGINE_SCOPE);
            setSystemDirectory(child, simpleScriptContext);

            Object result = null;

            try {
                result = JavaScriptHelper.execFunction(scriptFile, simpleScriptContext, functionName, engine, arguments);
                if (result == null) {
                    return ExpressionFunctionsUtils.throwSevere(
                            MessageFormat.format("Execution of javascript function {0} failed", functionName),
                            ExpressionFunctions.class, function);
                }

                if (result instanceof Map<?, ?>) {
                    result = new ArrayList<>(((Map<?, ?>) result).values());
                }
            } catch (Exception e) {
                return ExpressionFunctionsUtils.throwSevere(UtilsText.safeString(e.getMessage()), ExpressionFunctions.class, function);
            }
            return Value.of(result);
        }
    }

    public IValue getSeries() {
        return Value.of(mcu.getSeries());
    }

    public IValue getPartNumber() {
        return Value.of(mcu.getPartNumber());
    }

    public IValue getFamily() {
        return Value.of(mcu.getFamily());
    }

    public IValue getPackage() {
        return Value.of(mcu.getPackage());
    }

    public IValue getSdkVersion() {
        return Value.of(mcu.getSdkVersion());
    }

    public IValue getDataVersion() {
        return Value.of(mcu.getDataVersion());
    }

    /**
     * Matches by equals(); -1 when the element is absent.
     */
    public IValue indexOf(List<?> array, Object child) {
        return Value.of(array.indexOf(child));
    }

    /**
     * Removes every occurrence of each element found in the second list. Example: [a, b, a, c]
     * minus [a] gives [b, c]; [a] minus [a] gives the default list.
     */
    public IValue getArrayDifferences(List<?> firstArray, List<?> secondArray, List<?> defaultArray) {
        List<?> result = new ArrayList<>(firstArray);
        result.removeAll(secondArray);
        if (result.isEmpty()) {
            return Value.of(defaultArray);
        }
        return Value.of(result);
    }

    public IValue getEnv(String variable) {
        return Value.of(utils.getEnv(variable));
    }

    public IValue getConfigurationName() {
        return Value.of(utils.getConfigurationName());
    }

    /**
     * Absolute paths are used as given. A relative path resolves against the current component's
     * file location, falling back to the system component. Null is returned only when neither
     * exists. normalize() collapses "." and ".." segments.
     */
    private static @Nullable File solveScriptPath(IChild child, String scriptPath) {
        File scriptFile = new File(scriptPath);
        if (!scriptFile.isAbsolute()) {
            IComponentConfig componentConfig = child.getChildContext().getComponentConfig();
            if (componentConfig == null) {
                componentConfig = child.getChildContext().getRoot().getSystemComponentConfig();
                if (componentConfig == null) {
                    return null;
                }
            }
            Path currentComponentPath = componentConfig.getConfigCompTypeId().getFileLocation();
            scriptFile = currentComponentPath.resolve(scriptPath).normalize().toFile();
        }
        return scriptFile;
    }

    private static void setSystemDirectory(IChild child, ScriptContext context) {
        IComponentConfig systemComp = child.getChildContext().getRoot().getSystemComponentConfig();
        if (systemComp != null) {
            context.setAttribute("systemDir", systemComp.getConfigCompTypeId().getFileLocation().toString(), ScriptContext.ENGINE_SCOPE);
        }
    }

    public IValue toUnresolvedExpressionsArray(Object... values) {
        return toArray(values);
    }

    public IValue getArPackageDocument() {
        ScriptXMLDocument arPackageDocument = utils.getArPackageDocument();
        if (arPackageDocument == null) {
            return ExpressionFunctionsUtils.throwSevere("ArPackage Document is not available.",
                    ExpressionFunctions.class, function);
        }
        return Value.of(arPackageDocument);
    }

    /**
     * Unlike getArPackageDocument, a missing document gives false, not an error.
     */
    public IValue isArPackageDocumentCreated() {
        return Value.of(utils.getArPackageDocument() != null);
    }

    public IValue getSDKComponents(Object obj) {
        // Checks run in this order, so an object implementing several of these types takes the
        // first matching branch.
        if (obj instanceof ConfigurationComponentTypeId) {
            return Value.of(((ConfigurationComponentTypeId) obj).getComponentReferences());
        } else if (obj instanceof IConfigurationComponent) {
            return Value.of(((IConfigurationComponent) obj).getComponents());
        } else if (obj instanceof IComponentInstanceConfig) {
            return Value.of(((IComponentInstanceConfig) obj).getComponent().getComponents());
        } else {
            return ExpressionFunctionsUtils.throwSevere(
                    "Passed value is not of the type ConfigurationComponentTypeId or IConfigurationComponent or IComponentInstanceConfig",
                    ExpressionFunctions.class, function);
        }
    }

    public IValue getVersion(Object obj) {
        // Only these three types are accepted; anything else, including null, is a severe error.
        if (obj instanceof SWComponent) {
            return Value.of(((SWComponent) obj).getVersionStr());
        } else if (obj instanceof SupportedSdkComponent) {
            return Value.of(((SupportedSdkComponent) obj).getVersionStr());
        } else if (obj instanceof VersionRevision) {
            return Value.of(((VersionRevision) obj).getVersion().toString());
        } else {
            return ExpressionFunctionsUtils.throwSevere(
                    "Passed value is not of the type SWComponent, SupportedSdkComponent or VersionRevision",
                    ExpressionFunctions.class, function);
        }
    }

    public IValue hasRevision(Object value) {
        if (value instanceof SupportedSdkComponent) {
            // True only when the component carries a revision; any other type is an error, not
            // false.
            return Value.of(((SupportedSdkComponent) value).getRevision() != null);
        } else {
            return ExpressionFunctionsUtils.throwSevere("Passed value is not of the type SupportedSdkComponent",
                    ExpressionFunctions.class, function);
        }
    }

    public IValue getRevision(Object value) {
        if (value instanceof SupportedSdkComponent) {
            // A null revision is passed through UtilsText.safeString instead of being returned as
            // null.
            return Value.of(UtilsText.safeString(((SupportedSdkComponent) value).getRevision()));
        } else if (value instanceof VersionRevision) {
            return Value.of(UtilsText.safeString(((VersionRevision) value).getRevision()));
        } else {
            return ExpressionFunctionsUtils.throwSevere(
                    "Passed value is not of the type SupportedSdkComponent or VersionRevision",
                    ExpressionFunctions.class, function);
        }
    }

    public static class ExpressionFunctionArrayList<T> extends ArrayList<T> {
        private static final long serialVersionUID = 1L;

        public ExpressionFunctionArrayList() {
            super();
        }

        public ExpressionFunctionArrayList(Collection<? extends T> c) {
            super(c);
        }

        public ExpressionFunctionArrayList(int initialCapacity) {
            super(initialCapacity);
        }
    }
}
