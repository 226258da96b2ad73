/*
 * Supplies the functions that configuration expressions call. Each instance is bound to one
 * FunctionInvocation, the argument context in which defaults and lambdas are resolved, the
 * ChildContext of the node that owns the expression, and an MCU model; each public method takes
 * already resolved arguments and returns an IValue. Failures are described in messages that name
 * the invocation and are passed to ExpressionFunctionsUtils.throwSevere. The static register
 * helpers report lookup failures as negative BigInteger codes from RegistersModelSingleton, which
 * throwIfContainsErrorCode turns back into messages. Feature, clock-group and pin-signal queries
 * against the shared configuration first check that the Eclipse platform is running, and both
 * script methods lock the single static JavaScript engine while they use it.
 */
package com.ralvelor.swtools.resourcetables.model.config;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.ExpressionParser;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IResolvable;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.resourcetables.model.data.SettingOptions;
import com.ralvelor.swtools.resourcetables.model.data.setting.FileSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IAvailable;
import com.ralvelor.swtools.resourcetables.model.data.setting.IEnabled;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IUIName;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.api.ScriptUtils;

import java.io.File;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import javax.script.ScriptEngine;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.expression.IFunction;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.eclipse.core.runtime.Platform;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.frequency.AbstractUnit;
import com.ralvelor.swtools.common.utils.frequency.FrequencyCalculator;
import com.ralvelor.swtools.common.utils.frequency.FrequencyUnit;
import com.ralvelor.swtools.common.utils.time.TimeCalculator;
import com.ralvelor.swtools.common.utils.time.TimePeriod;
import com.ralvelor.swtools.common.utils.time.TimeUnit;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.expert.clock.modules.InputSignal;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponent;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentInput;
import com.ralvelor.swtools.expert.clock.modules.PeripheralSignal;
import com.ralvelor.swtools.expert.clock.modules.PinSignal;
import com.ralvelor.swtools.resourcetables.properties.Properties;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.resourcetables.model.data.setting.ArraySetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.DynamicEnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.EnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.FloatSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IntegerSetting;
import java.util.Collections;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigStateAPI;
import com.ralvelor.swtools.provider.toolchainproject.ISdkComponentInProject;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Clock;
import java.time.Instant;
import com.ralvelor.swtools.common.utils.version.VersionUtils;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;
import org.osgi.framework.Version;
import com.ralvelor.swtools.common.utils.constants.CLanguageConstants;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.provider.configuration.dependencies.pins.RoutableSignal;
import com.ralvelor.swtools.provider.configuration.dependencies.pins.RoutedPin;
import java.util.Comparator;
import java.util.LinkedHashSet;
import com.ralvelor.swtools.common.utils.version.VersionRevision;
import com.ralvelor.swtools.expert.clock.modules.ClockSignal;
import com.ralvelor.swtools.expert.clock.modules.NoSignal;
import com.ralvelor.swtools.expert.clock.modules.PinsToolReference;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SupportedSdkComponent;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.utils.scripting.api.ScriptXMLDocument;
import java.nio.file.Path;
import javax.script.ScriptContext;
import javax.script.SimpleScriptContext;

public class ExpressionFunctions {

	/**
	 * Toolchain id with the same text as the literal that isSdkComponentDefined compares the
	 * detected project's toolchain id against.
	 */
	private static final String MCUXPRESSO_IDE_TOOLCHAIN_ID = "mcuxpresso";

	/**
	 * Functional group name of the special context, which generates default values initialization.
	 */
	private static final String DEFAULT_INIT_CLOCKS_FUNCTIONAL_GROUP_ID = "ClocksTool_DefaultInit";

	/**
	 * Same text that the static frequencyToString returns for a zero or negative frequency; the
	 * public frequencyToString(BigRational, int) compares against that text and shows "0 Hz"
	 * instead.
	 */
	private static final String FREQUENCY_TO_STRING_INACTIVE = "Inactive";

	/**
	 * One logger for all instances; execScript and execScriptFunction also hand it to scripts as
	 * their debug logger attribute.
	 */
	private static final Logger LOGGER = LogManager.getLogger(ExpressionFunctions.class);

	/**
	 * Same texts that getPeripheralClockType returns for the signal kinds; NOT_CONNECTED is the
	 * answer when no component, no signal, or an untested signal kind is found.
	 */
	private static final String TYPE_NO_SIGNAL = "NOT_CONNECTED";
	private static final String TYPE_INPUT_SIGNAL = "INPUT_SIGNAL";
	private static final String TYPE_PIN_SIGNAL = "PIN_SIGNAL";
	private static final String TYPE_PERIPHERAL_SIGNAL = "PERIPHERAL_SIGNAL";

	/**
	 * Attribute names under which the script methods place the calling node, the root
	 * configuration, the logger and the system component directory into the script context at
	 * engine scope.
	 */
	private static final String SCRIPT_CONTEXT_CHILD_ATTRIBUTE = "child";
	private static final String SCRIPT_CONTEXT_PROFILE_ATTRIBUTE = "profile";
	private static final String SCRIPT_CONTEXT_DEBUG_LOGGER = "debugLogger";
	private static final String SCRIPT_CONTEXT_SYSTEM_DIR = "systemDir";

	/**
	 * Three-argument MessageFormat pattern: the argument text, the requested id, then the function
	 * name; getSetting builds a message with the same text inline.
	 */
	private static final String COULD_NOT_GET_SETTING_OF_ARGUMENT_MESSAGE = "Could not get setting of argument: {0} with ID: {1} of the function: {2}";

	/**
	 * Matches only the run of whitespace at the very start of a string, so trimLeft turns "  a b "
	 * into "a b " and keeps trailing spaces.
	 */
	private static final Pattern LTRIM = Pattern.compile("^\\s+");

	/**
	 * Spaces added per indentation level by padLeft; it is public, static and mutable, so a change
	 * affects every instance at once, and padLeft asserts that it is not zero.
	 */
	public static long PAD_LEVEL_SIZE = 2;
	public static final String REGISTER_CLOCK_GATE_ENABLED_STATE_ID = "enabled";

	/**
	 * The invocation being evaluated; its name and formatted arguments are quoted in the error
	 * messages built by this class.
	 */
	private final FunctionInvocation function;
	/**
	 * Context in which default values, feature expressions and lambda calls are resolved; it is
	 * package-visible rather than private.
	 */
	final IContext argContext;

	/**
	 * Context of the node that owns the expression; it supplies that node's functional group,
	 * component instance, config set and the root configuration.
	 */
	private final ChildContext childContext;
	private final ICommonMcu mcu;
	/**
	 * Created per instance in the constructor; it backs getEnv, getConfigurationName and the
	 * package document functions.
	 */
	public final ScriptUtils utils;

	/**
	 * One JavaScript engine for the whole class, created once in the static initialiser; because
	 * every instance shares it, execScript and execScriptFunction synchronise on it for the whole
	 * call.
	 */
	private static ScriptEngine engine;

	static {
		engine = JavaScriptHelper.createJavascriptEngine();
	}

	public ExpressionFunctions(FunctionInvocation function, IContext argContext, ChildContext childContext, ICommonMcu mcu) {
		this.utils = new ScriptUtils();
		this.function = function;
		this.argContext = argContext;
		this.childContext = childContext;
		this.mcu = mcu;
	}

	/**
	 * Builds "Function: <name> undefined for: <argument text>" from the unresolved argument at the
	 * given index and reports it as severe; the type dispatchers fall back to it when no accepted
	 * type matches.
	 */
	private IValue throwUnknownFunctionForArgument(int index) {
		String description = new StringBuilder("Function: ")
				.append(function.getName())
				.append(" undefined for: ")
				.append(function.getArgument(index).formatOutput(FormatOptions.DEFAULT, function)).toString();
		return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
	}

	/**
	 * Asks the MCU whether the feature exists for the core of the calling node's functional group
	 * and the peripheral of its component instance; either key is null when the node has no group
	 * or no instance.
	 */
	public IValue featureDefined(String feature) {
		/* determine the currently selected core */
		IFunctionalGroup functionalGroup = childContext.getFunctionalGroup();
		String core = functionalGroup == null ? null : functionalGroup.getCore();
		
		String peripheral = getPeripheral(childContext);
		return Value.of(mcu.hasFeature(feature, core, peripheral));
	}

	/**
	 * Same feature test, but the peripheral comes from the argument instead of the calling node,
	 * while the core still comes from the calling node's functional group.
	 */
	public IValue peripheralFeatureDefined(String feature, String peripheral) {
		/* determine the currently selected core */
		IFunctionalGroup functionalGroup = childContext.getFunctionalGroup();
		String core = functionalGroup == null ? null : functionalGroup.getCore();

		return Value.of(mcu.hasFeature(feature, core, peripheral));
	}

	/**
	 * Delegates with the calling node's own peripheral, which is null when the node is not inside
	 * a component instance.
	 */
	public IValue getFeature(String feature, @Nullable IResolvable defaultValue) {
		return getPeripheralFeature(feature, getPeripheral(childContext), defaultValue);
	}

	/**
	 * Reads the feature text for core and peripheral. A missing feature falls back to the default
	 * resolved in argContext and wrapped in CastableValue; with no default it is reported as
	 * severe naming part number, core and peripheral.
	 */
	public IValue getPeripheralFeature(String feature, @Nullable String peripheral, @Nullable IResolvable defaultValue) {
		/* determine the currently selected core */
		IFunctionalGroup functionalGroup = childContext.getFunctionalGroup();
		String core = functionalGroup == null ? null : functionalGroup.getCore();

		String featureValue = mcu.getFeature(feature, core, peripheral);
		if (featureValue == null) {
			if (defaultValue != null) {
				return new CastableValue(defaultValue.resolve(argContext).getValue());
			}
			String description = MessageFormat.format("Feature {0} not defined for the part number {1}, core {2} and peripheral {3}", feature, mcu.getPartNumber(), core, peripheral);
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}

		/*
		 * Feature always return expression, but since function returns IValue,
		 * the expression has to be converted before returning
		 */
		Expression expression = Expression.tryCreate(featureValue);
		// Feature text that cannot be parsed as an expression is reported with the raw text rather
		// than being returned as a plain string.
		if (expression == null) {
			String description = MessageFormat.format("Expression with code: {0} cannot be parsed.", featureValue);
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}
		/* The feature expression is resolved in argContext, not in childContext */
		return new CastableValue(expression.resolve(argContext).getValue());
	}

	/**
	 * True only when the option is both set and available on the node; the name is normalised
	 * first so differently written names reach the same option.
	 */
	public IValue hasOption(IChild settingConfig, String optionName) {
		// Make sure the value is normalized
		optionName = SettingOptions.normalize(optionName);

		return Value.of(settingConfig.isOptionSet(optionName) && settingConfig.isOptionAvailable(optionName));
	}

	/**
	 * Two lookups can fail: the option is not set at all, or it is set with a null value. Each
	 * case falls back to the default resolved in argContext, or without a default is reported as
	 * severe with the option name and node id.
	 */
	public IValue getOptionValue(IChild node, String name, @Nullable IResolvable defaultValue) {
		// Make sure the value is normalized
		name = SettingOptions.normalize(name);

		if (!node.isOptionSet(name)) {
			if (defaultValue != null) {
				return Value.of(defaultValue.resolve(argContext).getValue());
			} else {
				return ExpressionFunctionsUtils.throwSevere(
						MessageFormat.format("Option: {0} does not exist in child with id: {1}", name, node.getId()),
						ExpressionFunctions.class, function);
			}
		}

		Object optionValue = node.getOptionValue(name);
		if (optionValue == null) {
			if (defaultValue != null) {
				return Value.of(defaultValue.resolve(argContext).getValue());
			} else {
				return ExpressionFunctionsUtils
						.throwSevere(
								MessageFormat.format("Value of option: {0} is not set in child with id: {1}", name,
										node.getId()),
								ExpressionFunctions.class, function);
			}
		}
		return Value.of(optionValue);
	}

	/**
	 * Dispatches on the node's runtime type: an IChild yields its value, a SetSetting.Item its
	 * item value, and anything else is reported as severe quoting the object.
	 */
	public IValue value(Object node, @Nullable IResolvable defaultValue) {
		if (node instanceof IChild) {
			IChild child = (IChild) node;
			// Without a default an unavailable node still yields its value after
			// checkAvailabilityOfChild has had the chance to warn; with a default, a disabled or
			// unavailable node yields the resolved default instead.
			if (defaultValue == null) {
				checkAvailabilityOfChild(child, "value");
			} else {
				/* If default value is defined for given function, use it if child is disabled */
				if (!child.isAvailable() || !child.isEnabled()) {
					return defaultValue.resolve(argContext);
				}
			}

			/*
			 * Smart parsing of file setting value
			 */
			if (node instanceof ScalarConfig) {
				ScalarConfig config = (ScalarConfig) node;
				// File settings keep a type part and a content part in one string that FileSetting
				// splits; an empty string returns an empty result before any splitting happens.
				if (config.getType() == ScalarConfig.Type.FILE) {
					Object value = config.getValue();
					String string = (String) value;
					if (string.isEmpty()) {
						return Value.of("");
					}
					String type = FileSetting.getTypePart(string);
					String content = FileSetting.getContentPart(string);
					switch (type) {
					// Inline content: every two-character sequence of a backslash followed by n
					// becomes the platform line ending, so stored single-line text turns into
					// multiple lines.
					case "CONTENT": {
						return Value.of(content.replaceAll("\\\\n", UtilsText.platformEOL));
					}
					// Linked file: a missing file is logged as severe and gives an empty string,
					// as does a read that returns null; otherwise the whole file text is returned.
					case "LINK": {
						File file = new File(content);
						if (!file.exists()) {
							LOGGER.log(Level.SEVERE, "[TOOL] File \"{0}\" is not available", file.getAbsolutePath());
							return Value.of("");
						}
						String contentOfFile = UtilsFile.readFileToString(content, null);
						if (contentOfFile == null) {
							return Value.of("");
						}
						return Value.of(contentOfFile);
					}
					}
				}
			}

			// File types other than CONTENT and LINK, and every non-file node, fall through to the
			// node's plain value.
			return Value.of(((IChild) node).getValue());
		} else if (node instanceof SetSetting.Item) {
			SetSetting.Item value = (SetSetting.Item) node;
			return Value.of(value.getValue());
		}
		String description = MessageFormat.format("Cannot obtain value of a: {0}", node);
		return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
	}

	/**
	 * Returns the scalar's string value, the text as entered, rather than its parsed value; only
	 * ScalarConfig is accepted, and an unavailable node still answers after the availability
	 * warning check.
	 */
	public IValue getUserEnteredValue(Object node) {
		if (node instanceof ScalarConfig) {
			ScalarConfig child = (ScalarConfig) node;
			checkAvailabilityOfChild(child, "value");
			return Value.of(child.getStringValue());
		}
		String description = MessageFormat.format("Cannot obtain user entered value of a: {0}", node);
		return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
	}

	/**
	 * For an IChild the default is used only when it is given and the node is disabled or
	 * unavailable; otherwise the node's description is returned even for an unavailable node.
	 */
	public IValue getDescription(Object node, @Nullable IResolvable defaultDescription) {
		if (node instanceof IChild) {
			IChild child = (IChild) (node);
			if (!child.isAvailable() || !child.isEnabled()) {
				if (defaultDescription != null) {
					return defaultDescription.resolve(argContext);
				}
			}
			return Value.of(UtilsText.safeString(child.getDescription()));
		}
		// Items and setting models resolve their Description in argContext; a missing Description
		// gives an empty string.
		if (node instanceof SetSetting.Item) {
			SetSetting.Item child = (SetSetting.Item) (node);
			Description description = child.getDescription();
			if (description != null) {
				return Value.of(UtilsText.safeString(description.getDescription(argContext)));
			} else {
				return Value.of("");
			}
		}
		if (node instanceof ISetting) {
			ISetting child = (ISetting) (node);
			Description description = child.getDescription();
			if (description != null) {
				return Value.of(UtilsText.safeString(description.getDescription(argContext)));
			} else {
				return Value.of("");
			}
		}
		return ExpressionFunctionsUtils.throwSevere("Function requires either setting or item to work!",
				ExpressionFunctions.class, function);
	}

	/**
	 * Accepts nodes and items only; setting models, which getDescription accepts, are reported as
	 * severe here.
	 */
	public IValue hasDescription(Object node) {
		if (node instanceof IChild) {
			return Value.of(((IChild) node).hasDescription());
		}
		if (node instanceof SetSetting.Item) {
			return Value.of(((SetSetting.Item) node).hasDescription());
		}
		return ExpressionFunctionsUtils.throwSevere("Function requires either setting or item to work!",
				ExpressionFunctions.class, function);
	}

	/**
	 * IUIName is tested before IChild, so an object implementing both is labelled through
	 * getUIName(argContext) rather than getUiName().
	 */
	public IValue getLabel(Object node) {
		if (node instanceof IUIName) {
			return Value.of(((IUIName) node).getUIName(argContext));
		}
		if (node instanceof IChild) {
			return Value.of(((IChild) node).getUiName());
		}
		return throwUnknownFunctionForArgument(0);
	}

	public IValue getValueDescription(IChild node) {
		return Value.of(UtilsText.safeString(node.getValueDescription()));
	}

	/**
	 * The first matching type wins: an IID gives its id, an IChild its short name, a component
	 * type id its type, a configuration component its id, and a software component its name.
	 */
	public IValue getID(Object node) {
		if (node instanceof IID) {
			return Value.of(((IID) node).getId());
		}
		if (node instanceof IChild) {
			return Value.of(((IChild) (node)).getName());
		}
		if (node instanceof ConfigurationComponentTypeId) {
			return Value.of(((ConfigurationComponentTypeId) (node)).getType());
		}
		if (node instanceof IConfigurationComponent) {
			return Value.of(((IConfigurationComponent) node).getId());
		}
		if (node instanceof SWComponent) {
			return Value.of(((SWComponent) node).getName());
		}
		return throwUnknownFunctionForArgument(0);
	}

	/**
	 * Unlike getID, an IChild here yields its full id rather than its name.
	 */
	public IValue getFullID(Object node) {
		if (node instanceof IID) {
			return Value.of(((IID) node).getId());
		}
		if (node instanceof IChild) {
			return Value.of(((IChild) (node)).getId());
		}
		return throwUnknownFunctionForArgument(0);
	}

	/**
	 * Only component instance configs carry a peripheral; it is read through the instance's own
	 * child context, so other nodes are rejected.
	 */
	public IValue getPeripheral(IChild child) {
		if (child instanceof IComponentInstanceConfig) {
			return Value.of(UtilsText.safeString(getPeripheral(((IComponentInstanceConfig) child).getChildContext())));
		}
		return throwUnknownFunctionForArgument(0);
	}

	public IValue getMode(IChild child) {
		return Value.of(getModeId(child.getChildContext()));
	}

	/**
	 * A functional group node reports the name of the functional group found through its own
	 * context and fails if there is none; any other node gets an empty string when it belongs to
	 * no group.
	 */
	public IValue getFnGroupName(IChild child) {
		if (child instanceof IFunctionalGroup) {
			IChildProvidable functionalGroup = child.getChildContext().getFunctionalGroup();
			if (functionalGroup == null) {
				String description = MessageFormat.format("Given child with id: {0} has no functional group", child.getId());
				return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
			}
			return Value.of(functionalGroup.getName());
		}
		return Value.of(getFunctionalGroupName(child.getChildContext()));
	}

	public IValue getFnGroupPrefix(IChild child) {
		return Value.of(getFnGroupPrefixHelper(child));
	}
	
	public IValue isCalledFromDefaultInit(IChild child) {
		return Value.of(isFnGroupDefaultInitHelper(child));
	}

	public IValue getType(IChild child) {
		return Value.of(UtilsText.safeString(child.getTypeName()));
	}

	/**
	 * Maps the value type to a name scripts can compare: rationals are "float", long and
	 * BigInteger both "integer", objects split into "node", "array" or "object", and unlisted
	 * types stay "unknown".
	 */
	public IValue getTypeOfValue(IValue value) {
		String result = "unknown";
		final IValue.Type type = value.getType();
		switch (type) {
		case BIG_RATIONAL:
			result = "float";
			break;
		case BIG_INTEGER:
		case LONG:
			result = "integer";
			break;
		case BOOLEAN:
			result = "bool";
			break;
		case STRING:
			result = "string";
			break;
		case OBJECT:
			result = "object";
			Object valueObject = value.getValue();
			if (valueObject instanceof IChild) {
				result = "node";
			}
			// Checked after IChild, so an object that is both a node and a List is named "array".
			if (valueObject instanceof List) {
				result = "array";
			}
			break;
		case FUNCTION:
			result = "lambdaFunction";
			break;
		default:
			break;
		}
		return Value.of(result);
	}

	/**
	 * IAvailable objects are evaluated in argContext; plain IChild nodes report their own stored
	 * state.
	 */
	public IValue isAvailable(Object node) {
		if (node instanceof IAvailable) {
			return Value.of(((IAvailable) node).isAvailable(argContext));
		}
		if (node instanceof IChild) {
			return Value.of(((IChild) node).isAvailable());
		}
		return throwUnknownFunctionForArgument(0);
	}

	public IValue isEnabled(Object node) {
		if (node instanceof IEnabled) {
			return Value.of(((IEnabled) node).isEnabled(argContext));
		}
		if (node instanceof IChild) {
			return Value.of(((IChild) node).isEnabled());
		}
		return throwUnknownFunctionForArgument(0);
	}

	public IValue isCIdentifier(String name) {
		return Value.of(isCIdentifierHelper(name));
	}

	/**
	 * Locale.US keeps the case mapping independent of the default locale, so results do not change
	 * on machines with locale-specific casing rules.
	 */
	public IValue toLowerCase(String text) {
		return Value.of(UtilsText.safeString(text.toLowerCase(Locale.US)));
	}

	public IValue toUpperCase(String text) {
		return Value.of(UtilsText.safeString(text.toUpperCase(Locale.US)));
	}

	/**
	 * The default is used only when it is given and the node is disabled or unavailable; with no
	 * default, even an unavailable node produces C text.
	 */
	public IValue getCValue(IChild child, @Nullable IResolvable defaultValue) {
		if (child.isAvailable() && child.isEnabled() || defaultValue == null) {
			if (child instanceof ScalarConfig) {
				ScalarConfig scalarConfig = (ScalarConfig) child;
				// Renders the value as C source: strings in double quotes, enums and files by
				// value name, booleans as they are, integers in the base they were typed in.
				switch (scalarConfig.getType()) {
				case STRING:
					return Value.of("\"" + scalarConfig.getValue() + "\"");
				case ENUM:
				case FILE:
					return Value.of(scalarConfig.getValueName());
				case BOOL:
					return Value.of((boolean) scalarConfig.getValue());
				case INTEGER:
					// A value typed in binary is printed in hexadecimal: detectIntegerBase gives
					// 2, the radix becomes 16, and ten prints as "0xA" rather than "0b1010".
					int radix = ScalarUtils.detectIntegerBase(scalarConfig.getStringValue().trim());
					if (radix == 2) {
						radix = 16;
					}
					return toString(Value.of(scalarConfig.getValue()).getBigInteger(), radix);
				default:
					break;
				}
			} else if (child instanceof SetConfig) {
				// Sets render as the ids of their available, checked items joined by " | ", so
				// items A and C checked give "A | C" and none checked give an empty string.
				return Value.of(((SetConfig) (child)).getChildren().stream()
					.filter(x -> x.isAvailable())
					.filter(x -> x.getBoolValue())
					.map(x -> x.getItem().getId())
					.collect(CollectorsUtils.joining(" | ")));
			}
			// Scalar types without a case above, and node kinds other than scalars and sets, reach
			// this error.
			return throwUnknownFunctionForArgument(0);
		}
		return defaultValue.resolve(argContext);
	}

	/**
	 * Leading whitespace is stripped before padding, so the result starts with exactly
	 * PAD_LEVEL_SIZE * level spaces: "  x" at level 1 with size 2 gives "  x".
	 */
	public IValue leftPadding(String argument, long level) {
		return Value.of(padLeft(trimLeft(argument), level));
	}

	/**
	 * Looks the resource up in the root configuration by table and definition id and reports only
	 * whether a setting was found.
	 */
	public IValue hasResource(String tableId, String definitionId) {
		ISettingConfig setting = childContext.getRoot().getResource(tableId, definitionId);
		return Value.of(setting != null);
	}

	/**
	 * The component text is first tried as a type name; when no component type id matches, the raw
	 * text is used as the type id.
	 */
	public IValue hasResource(String tableId, String definitionId, String component) {
		ConfigurationComponentTypeId configurationComponentTypeId = childContext.getRoot()
			.getComponentTypeIdByType(component);
		String typeId = (configurationComponentTypeId != null)
			? configurationComponentTypeId.getTypeId()
			: component;
		ISettingConfig setting = childContext.getRoot().getResource(tableId, definitionId, typeId);
		return Value.of(setting != null);
	}

	/**
	 * Returns the resource setting node itself; absence is reported as severe naming both ids.
	 */
	public IValue getResource(String tableId, String definitionId) {
		ISettingConfig setting = childContext.getRoot().getResource(tableId, definitionId);
		if (setting == null) {
			String description = MessageFormat.format(
					"Could not retrieve resource setting for arguments `{0}` and `{1}` of the function: {2}", tableId,
					definitionId, function.getName());
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}
		return Value.of(setting);
	}

	public IValue getResource(String tableId, String definitionId, String component) {
		ConfigurationComponentTypeId configurationComponentTypeId = childContext.getRoot()
			.getComponentTypeIdByType(component);
		String typeId = (configurationComponentTypeId != null)
			? configurationComponentTypeId.getTypeId()
			: component;
		ISettingConfig setting = childContext.getRoot().getResource(tableId, definitionId, typeId);
		if (setting == null) {
			String description = MessageFormat.format(
					"Could not retrieve resource setting for arguments `{0}` and `{1}` of the function: {2}", tableId,
					definitionId, function.getName());
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}
		return Value.of(setting);
	}

	/**
	 * With a config set, the provider is cached there under "pinSignalProvider" followed by the
	 * peripheral name, so repeated calls for the same peripheral reuse it; without a config set it
	 * is rebuilt on each call.
	 */
	public IValue getPeripheralSignals(String peripheral) {
		PinsSignalsProvider pinsSignalsProvider = null;
		final IConfigSetConfig configSetConfig = childContext.getConfigSetConfig();
		if (configSetConfig != null) {
			pinsSignalsProvider = CacheHelper.getValueCaching(configSetConfig, "pinSignalProvider" + peripheral,
					() -> getPinsSignalProvider(peripheral));
		} else {
			pinsSignalsProvider = getPinsSignalProvider(peripheral);
		}

		// A null provider means the platform was not running; the function then yields false
		// instead of a list, with a warning.
		if (pinsSignalsProvider == null) {
			LOGGER.warning(MessageFormat.format("[DATA] Cannot resolve query: getPeripheralSignals({0})", peripheral));
			return Value.of(false);
		}

		return Value.of(pinsSignalsProvider.createItemsFromSignals());
	}

	/**
	 * Integer syntax is tried first; when parseInteger throws NumberFormatException the text is
	 * read as a rational and truncated toward zero, so "3.7" gives 3 and "-3.7" gives -3.
	 */
	public IValue toInt(String text) {
		try {
			return getBestFittingTypeOfValue((ScalarUtils.parseInteger(text)));
		} catch (NumberFormatException e) {
			/* try to parse as rational value */
			final BigRational parsedValue = BigRational.tryParse(text);
			if (parsedValue == null) {
				return ExpressionFunctionsUtils.throwSevere(
						MessageFormat.format("Could not parse string argument: \"{0}\" to rational number", text),
						ExpressionFunctions.class, function);
			}
			return toInt(parsedValue);
		}
	}

	/**
	 * An unparsable text is reported as severe; a valid one stays an exact BigRational rather than
	 * a double.
	 */
	public IValue toFloat(String text) {
		final BigRational result = BigRational.tryParse(text);
		if (result == null) {
			String description = MessageFormat.format("Could not parse float value of argument: {0}", text);
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}
		return Value.of(result);
	}

	public IValue isFloat(String text) {
		final BigRational result = BigRational.tryParse(text);
		return Value.of(result != null);
	}

	/**
	 * True only for texts the expression parser reads as an integer type; "1.5" and unparsable
	 * text both give false.
	 */
	public IValue isInt(String text) {
		try {
			final IValue.Type type = ExpressionParser.parseNumber(text).getType();
			if (type == IValue.Type.BIG_INTEGER || type == IValue.Type.LONG) {
				return Value.of(true);
			} else {
				return Value.of(false);
			}
		} catch (NumberFormatException | ArithmeticException e) {
			return Value.of(false);
		}
	}

	/**
	 * Chooses long when the value lies within [Long.MIN_VALUE, Long.MAX_VALUE] and keeps the
	 * BigInteger otherwise, so 2^63 stays a BigInteger while 2^63 - 1 becomes a long.
	 */
	private static IValue getBestFittingTypeOfValue(BigInteger bigInteger) {
		if (bigInteger.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) <= 0
				&& bigInteger.compareTo(BigInteger.valueOf(Long.MIN_VALUE)) >= 0) {
			return Value.of(bigInteger.longValue());
		}
		return Value.of(bigInteger);
	}

	/**
	 * Any exception thrown by tryParse and a null result are reported with the same message.
	 */
	public IValue toRational(String text) {
		final String description = MessageFormat.format("Could not parse rational value of argument: {0} of the function: {1}", text, function.getName());
		BigRational result;
		try {
			result = BigRational.tryParse(text);
		} catch (Exception e) {
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}
		if (result == null) {
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}
		return Value.of(result);
	}

	/**
	 * RoundingMode.DOWN truncates toward zero, so 7/2 gives 3 and -7/2 gives -3.
	 */
	public IValue toInt(BigRational rational) {
		return getBestFittingTypeOfValue(rational.toBigIntegerRounded(RoundingMode.DOWN));
	}

	public IValue toString(Object node) {
		return Value.of(UtilsText.safeString(node.toString()));
	}


	/**
	 * Prefixes follow C literal style: radix 2 adds "0b", 8 a leading "0", 16 "0x" with upper-case
	 * digits; 255 in radix 16 gives "0xFF" and 8 in radix 8 gives "010". Any other radix is
	 * reported as severe.
	 */
	public IValue toString(BigInteger integer, int radix) {
		String result = integer.toString(radix);
		switch (radix) {
			// the resulting string is prefixed according to the radix
			case 2:
				result = "0b" + result;
				break;
			case 8:
				result = "0" + result;
				break;
			case 10:
				// nothing to do
				break;
			case 16:
				result = "0x" + result.toUpperCase( Locale.US);
				break;
			default:
				final String description = MessageFormat.format("Unsupported value of radix argument: {0} of the function: {1}",
						String.valueOf(radix),
						this.function.getName()
				);
				return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
		return Value.of(result);
	}

	/**
	 * Takes the second-to-last dot-separated part, so "PIN_GROUP_NAME.iRefPin0Group.iRefPin0"
	 * gives "iRefPin0Group". split drops trailing empty parts here, so "A.B." gives "A"; fewer
	 * than two parts logs a warning and returns the input unchanged.
	 */
	public IValue extractSignalId(String pinSignalId) {
		String[] signalSplit = pinSignalId.split("\\.");
		if (signalSplit.length < 2) {
			ExpressionFunctions.LOGGER.warning(MessageFormat.format("[DATA] Unable to extract signal ID from: {0}", pinSignalId));
			return Value.of(pinSignalId);
		}
		return Value.of(UtilsText.safeString(signalSplit[signalSplit.length - 2]));
	}

	/**
	 * Takes the last part; the -1 limit keeps trailing empty parts, so "A.B." gives an empty
	 * channel id rather than "B".
	 */
	public IValue extractChannelId(String pinSignalId) {
		String[] signalSplit = pinSignalId.split("\\.",-1);
		// Input string example: "PIN_GROUP_NAME.iRefPin0Group.iRefPin0"
		if (signalSplit.length < 2) {
			ExpressionFunctions.LOGGER.warning(MessageFormat.format("[DATA] Unable to extract channel ID from: {0}", pinSignalId));
			return Value.of(pinSignalId);
		}
		return Value.of(UtilsText.safeString(signalSplit[signalSplit.length - 1]));
	}

	/**
	 * occurrenceIndex counts from zero, so find() runs occurrenceIndex + 1 times and the matcher
	 * is left on the wanted match; text "a1b22" with "\d+", group 0 and index 1 gives "22".
	 */
	public IValue regexSubstr(String text, String regExp, int groupIndex, long occurrenceIndex) {
		// we can't allow values <0 to avoid casting problems
		if (occurrenceIndex < 0) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Occurence index needs to be at least zero, but is {0} in the function: {1}",
					String.valueOf(occurrenceIndex),
					this.function.getName()
			), ExpressionFunctions.class, this.function);
		}
		Pattern regExpPattern = Pattern.compile(regExp);
		Matcher regExpMatcher = regExpPattern.matcher(text);
		for (int i = 0; i <= occurrenceIndex; ++i) {
			if (!regExpMatcher.find()) {
				return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Regex \"{0}\" could not find {1}th occurrence in string \"{2}\"",
						regExp,
						String.valueOf(i),
						text
				), ExpressionFunctions.class, this.function);
			}
		}
		String substr = regExpMatcher.group(groupIndex);
		return Value.of(UtilsText.safeString(substr));
	}

	/**
	 * Counts non-overlapping matches from left to right, so "aaa" searched for "aa" gives 1.
	 */
	public IValue regexMatchCount(String text, String regExp) {
		Pattern regExpPattern = Pattern.compile(regExp);
		Matcher regExpMatcher = regExpPattern.matcher(text);
		int count = 0;
		while (regExpMatcher.find()) {
			++count;
		}
		return Value.of(count);
	}

	/**
	 * String.matches needs the whole text to match, unlike regexMatchCount and regexSubstr, which
	 * look for substrings; "abc" with "b" gives false.
	 */
	public IValue regexMatch(String text, String regex) {
		return Value.of(text.matches(regex));
	}

	public IValue contains(String text, String searchFor) {
		return Value.of(text.contains(searchFor));
	}

	/**
	 * Walks up repetitionCount levels through each node's child context, so 1 gives the parent and
	 * 2 the grandparent. Non-node arguments, counts below 1, and running out of parents are
	 * reported as severe, the last naming the level that failed.
	 */
	public IValue getParent(final Object node, final long repetitionCount) {
		if (!(node instanceof IChild)) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("First argument needs to be node: {0} of the function: {1}",
					this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function),
					this.function.getName()
					), ExpressionFunctions.class, this.function);
		}
		if (repetitionCount < 1) {
				return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Provided repetition count is {0}, but it needs to be at least 1 in the function: {1}",
						String.valueOf(repetitionCount),
						this.function.getName()
						), ExpressionFunctions.class, this.function);
		}
		IChild child = (IChild) node;
		// get n-th parent of given argument
		for (long i = 1; i <= repetitionCount; i += 1) {
			IChildProvidable parent = child.getChildContext().getParent();
			if (parent == null) {
				// parent doesn't exist
				return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Could not get {0}th parent of argument: {1} of the function: {2}",
						Value.of(i),
						this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function),
						this.function.getName()
						), ExpressionFunctions.class, this.function);
			}
			child = parent;
		}
		return Value.of(child);
	}

	/**
	 * Builds a query engine on the shared configuration singleton and returns true when any result
	 * value is Boolean true, so one functional group with the feature is enough; non-Boolean
	 * values are ignored and no results give false.
	 */
	public IValue queryFeature(final String resType, final String resId, final String featureName) {
		boolean result = false;
		if (Platform.isRunning()) {
			// build query engine
			ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
			IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);

			// query for given feature
			Collection<IDependencyQueryResult> results = queryEngine.query(configuration, resType, resId, featureName);

			// return true if at least one functional group results in selected feature
			result = CollectionsUtils.getInstancesOf(results.stream().map(IDependencyQueryResult::getValue), Boolean.class)
					.anyMatch(Boolean::booleanValue);
		} else {
			LOGGER.warning(MessageFormat.format("[TOOL] Cannot resolve query due to inactive workbench: ({0}, {1}, {2})", resType, resId, featureName));
		}

		return Value.of(result);
	}

	/**
	 * Like queryFeature but returns the values: filtering by functional group name or to groups
	 * called from init switches to a single first value, otherwise every value is collected into a
	 * list. The result is an empty string when nothing matches in single mode or the platform is
	 * not running.
	 */
	public IValue queryFeatureAdvanced(final String resType, final String resId, final String featureName, boolean defaultGroupOnly,
										@Nullable final String functionalGroup) {
		Object result = "";
		if (Platform.isRunning()) {
			// build query engine
			ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
			IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);

			// query for given feature
			Collection<IDependencyQueryResult> results = queryEngine.query(configuration, resType, resId, featureName);

			boolean singleResult = false;
			Stream<IDependencyQueryResult> stream = results.stream();
			if (functionalGroup != null){
				stream = stream.filter(r -> r.getConfiguration().getConfigurationName().equals(functionalGroup));
				singleResult = true;
			}
			if (defaultGroupOnly){
				stream = stream.filter(r -> r.getConfiguration().isCalledFromInit());
				singleResult = true;
			}

			Stream<Object> valuesStream = CollectionsUtils.getInstancesOf(stream.map(IDependencyQueryResult::getValue), Object.class);
			// Converts values to expression types: Double through new BigDecimal(double), which
			// keeps the exact binary value so 0.1 becomes 0.1000000000000000055511151231257827...,
			// Frequency to hertz as a rational, Set to a list, Integer to long.
			valuesStream = valuesStream.map( v -> {
				Object value = v;
				if (v instanceof Double) {
					value = new BigRational(new BigDecimal((double) v));
				}
				else if (v instanceof Frequency) {
					value = toHertzFloat((Frequency) v);
				}
				else if (v instanceof Set) {
					value = new ArrayList<>((Set<?>) v);
				} else if (v instanceof Integer) {
					value = ((Integer) v).longValue();
				}
				return value;
			});

			// return first result value
			if (singleResult) {
				// In single mode a missing first element, or a null one, leaves the empty-string
				// result in place.
				Object first = CollectionsUtils.nullableOptionalGet(valuesStream.findFirst());
				if (first != null) {
					result = first;
				}
			} else {
				result = new ArrayList<>( valuesStream.collect(Collectors.toList()));
			}
		} else {
			LOGGER.warning(MessageFormat.format("[TOOL] Cannot resolve query due to inactive workbench: ({0}, {1}, {2})", resType, resId, featureName));
		}

		return Value.of(result);
	}

	/**
	 * Only a ScalarConfig can supply enum items; anything else is reported with the argument text.
	 */
	public IValue enumItemsOf(final Object enumItems) {
		if (enumItems instanceof ScalarConfig) {
			ScalarConfig scalarConfig = (ScalarConfig) enumItems;
			return Value.of(scalarConfig.getEnumItems());
		} else {
			final String description = new StringBuilder("Could not create enum from argument: ")
					.append(this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function))
					.append(" of the function: ").append(this.function.getName())
					.toString();
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
	}

	/**
	 * Appends to the passed list in place when the condition resolves true in argContext and
	 * returns that same list, so calls can be chained; a false condition returns it unchanged.
	 */
	public IValue addItemToList(List<SetSetting.Item> list, String id, String name, String value, IResolvable expression, @Nullable String descriptionText, @Nullable String enableCondition) {
		if (expression.resolve(this.argContext).getBoolean()) {
			Description description = new Description(descriptionText, null);
			list.add(new SetSetting.Item(id, name, null, value, description, "", enableCondition));
		}
		return Value.of(list);
	}

	/**
	 * Base 0 selects the natural logarithm; otherwise log10(x) / log10(base) changes the base. The
	 * double is then made an exact fraction by counting the decimals in its text: log10(100) /
	 * log10(10) is 2.0, one decimal, so 20/10 is built.
	 */
	public IValue log(BigRational exponent, int base) {
		double value = 0;

		if (base == 0) {
			value = Math.log(exponent.doubleValue());
		} else {
			value = Math.log10(exponent.doubleValue()) / Math.log10(base);
		}

		String valueString = String.valueOf(value);
		int digitsDec = valueString.length() - 1 - valueString.indexOf('.');

		// Multiplying by ten once per printed decimal and rounding keeps every printed digit, so
		// 0.5 becomes 5/10.
		long denom = 1;
		for (int i = 0; i < digitsDec; ++i) {
			value *= 10;
			denom *= 10;
		}

		value = Math.round(value);
		BigRational result = new BigRational((long) value, denom);

		return Value.of(result);
	}

	/**
	 * Looks the setting up by id relative to the node's own child context; a non-node argument and
	 * a missing id produce the same message naming both arguments.
	 */
	public IValue getSetting(final Object node, final String id) {
		if (!(node instanceof IChild)) {
			final String description = MessageFormat.format("Could not get setting of argument: {0} with ID: {1} of the function: {2}",
					this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function),
					this.function.getArgument(1).formatOutput(FormatOptions.DEFAULT, this.function),
					this.function.getName()
			);
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
		final IChild found = ChildProviderHelper.getChild(((IChild) node).getChildContext(), id);
		if (found == null) {
			final String description = MessageFormat.format("Could not get setting of argument: {0} with ID: {1} of the function: {2}",
					this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function),
					this.function.getArgument(1).formatOutput(FormatOptions.DEFAULT, this.function),
					this.function.getName()
			);
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
		return Value.of(found);
	}

	/**
	 * Core of the node's functional group; a node outside any group is reported as severe quoting
	 * the argument.
	 */
	public IValue getCoreId(final IChild node) {
		IFunctionalGroup functionalGroup = node.getChildContext().getFunctionalGroup();
		if (functionalGroup == null) {
			final String description = new StringBuilder("Given IChild node ")
					.append(function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function))
					.append(" has no functional group assigned")
					.toString();
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}
		return Value.of(UtilsText.safeString(functionalGroup.getCore()));
	}

	/**
	 * Counts registers-database peripherals before the named one whose "type" alias equals its
	 * type: with A and C of type T and B of type U in that order, C gets index 1. An unknown name
	 * or a missing database gives -1.
	 */
	public IValue getPeriphInstanceIndex(final String name) {
		final String type = this.mcu.getPeripheralType(name);
		long index = 0;
		final IRegistersDatabaseAPI registersDB = this.mcu.getRegistersDb();
		if (registersDB != null) {
			for (IRegParentPeripheralAPI api : registersDB.getPeripherals()) {
				if (api.getName().equals(name)) {
					return Value.of(index);
				}
				if (Objects.equals(api.getAlias("type"), type)) {
					index += 1;
				}
			}
		}
		return Value.of(-1L);
	}

	public IValue getPeripheralType(final String name) {
		final String type = this.mcu.getPeripheralType(name);
		if (type == null) {
			final String description = new StringBuilder("Could not get peripheral type of argument: ")
					.append(function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function))
					.append(" of the function: ").append(function.getName())
					.toString();
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}
		return Value.of(type);

	}

	/**
	 * Compares sizes after copying into a HashSet, so equality follows equals and hashCode; [1, 2,
	 * 1] gives false and an empty list gives true.
	 */
	public IValue allDifferent(List<?> array) {
		HashSet<?> set = new HashSet<>(array);
		return Value.of(set.size() == array.size());
	}

	/**
	 * Requires the node to belong to a functional group, which answers whether the peripheral is
	 * used there.
	 */
	public IValue isPeripheralUsed(final IChild node, final String name) {
		final IFunctionalGroup functionalGroup = node.getChildContext().getFunctionalGroup();
		if (functionalGroup == null) {
			final String description = new StringBuilder("The function: ").append(this.function.getName()).append(" needs child of functional group as an argument.")
					.append(" Given node(").append(node).append(") doesn't have functional group!").toString();
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
		return Value.of(functionalGroup.isPeripheralUsed(name));
	}

	/**
	 * Builds one enum item per element accepted by filterExpr; for each such element the
	 * description, enable, id, label and value lambdas run in that order in argContext. A missing
	 * enable lambda leaves an empty enable condition, a missing description lambda no Description.
	 */
	public IValue arrayToEnumItems(List<@NonNull ?> array, IFunction filterExpr, IFunction idSelectExpr, IFunction labelSelectExpr, IFunction valueSelectExpr,
			@Nullable IFunction descriptionExpr, @Nullable IFunction enableExpr) {
		List<SetSetting.Item> enumItems = new ArrayList<>();
		if (array.isEmpty()) {
			return Value.of(enumItems);
		}
		for (Object item : array) {
			if (filterExpr.invokeOn(this.argContext, item).getBoolean()) {
				Description description = null;
				if (descriptionExpr != null) {
					description = new Description(descriptionExpr.invokeOn(this.argContext, item).getString(), null);
				}
				String enableCondition = "";
				if (enableExpr != null) {
					enableCondition = enableExpr.invokeOn(this.argContext, item).getString();
				}
				enumItems.add(new SetSetting.Item(idSelectExpr.invokeOn(this.argContext, item).getString(), labelSelectExpr.invokeOn(this.argContext, item).getString(), null,
						valueSelectExpr.invokeOn(this.argContext, item).getString(), description, "", enableCondition));
			}
		}
		return Value.of(enumItems);
	}

	/**
	 * Evaluates condExpr on every element without stopping early, so lambdas with side effects run
	 * for all items; an empty list gives true.
	 */
	public IValue allMatch(List<@NonNull ?> array, IFunction condExpr) {
		boolean result = true;
		for (Object item : array) {
			result &= condExpr.invokeOn(this.argContext, item).getBoolean();
		}
		return Value.of(result);
	}

	/**
	 * Stops at the first true result; an empty list gives false, which makes noneMatch of an empty
	 * list true.
	 */
	public IValue anyMatch(List<@NonNull ?> array, IFunction condExpr) {
		for (Object item : array) {
			if (condExpr.invokeOn(this.argContext, item).getBoolean()) {
				return Value.of(true);
			}
		}
		return Value.of(false);
	}

	public IValue noneMatch(List<@NonNull ?> array, IFunction condExpr) {
		return Value.of(!anyMatch(array, condExpr).getBoolean());
	}

	/**
	 * No limit is passed, so every match is collected; with recursive set, descendants of node
	 * items and contents of nested lists are tested as well.
	 */
	public IValue filter(List<@NonNull ?> array, IFunction condExpr, boolean recursive) {
		return filterLimited(array, condExpr, recursive, null, this.argContext);
	}

	/**
	 * Returns the first element for which condExpr is true; no match is reported as severe naming
	 * the list argument.
	 */
	public IValue findFirst(List<@NonNull ?> array, IFunction condExpr) {
		for (Object item : array) {
			if (condExpr.invokeOn(this.argContext, item).getBoolean()) {
				return Value.of(item);
			}
		}
		final String description = new StringBuilder("Could not find element of argument: ")
				.append(function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function))
				.append(" of the function: ").append(function.getName())
				.toString();
		return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
	}

	/**
	 * Same search, with the default resolved in argContext when nothing matches.
	 */
	public IValue findFirst(List<@NonNull ?> array, IFunction condExpr, IResolvable defaultValue) {
		for (Object item : array) {
			if (condExpr.invokeOn(this.argContext, item).getBoolean()) {
				return Value.of(item);
			}
		}
		return defaultValue.resolve(this.argContext);
	}

	/**
	 * Indexes from zero; an index at or past the end yields the resolved default, or without one a
	 * severe error quoting the index expression.
	 */
	public IValue get(List<?> array, long index, @Nullable IResolvable defaultValue) {
		if (array.isEmpty()) {
			ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Trying to obtain item {0} from an empty array provided by an expression \"{1}\"",
					String.valueOf(index),
					this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function)
					), ExpressionFunctions.class, this.function);
		}
		if (array.size() <= index) {
			if (defaultValue != null) {
				return defaultValue.resolve(this.argContext);
			}
			final String description = MessageFormat.format("Could not get element {0} provided by an expression: {1}",
					String.valueOf(index),
					this.function.getArgument(1).formatOutput(FormatOptions.DEFAULT, this.function)
			);
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
		Object obj = array.get((int) index);
		assert obj != null;
		return Value.of(obj);
	}

	public IValue getFirst(List<?> array) {
		if (array.isEmpty()) {
			final String description = new StringBuilder("Could not get element of argument: ")
					.append(this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function))
					.append(" of the function: ").append(this.function.getName())
					.toString();
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
		Object obj = array.get(0);
		assert obj != null;
		return Value.of(obj);
	}

	public IValue getLast(List<?> array) {
		if (array.isEmpty()) {
			final String description = new StringBuilder("Could not get element of argument: ")
					.append(this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function))
					.append(" of the function: ").append(this.function.getName())
					.toString();
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}
		Object obj = array.get(array.size()-1);
		assert obj != null;
		return Value.of(obj);
	}

	/**
	 * Scans from the last element backward, skipping null elements, and returns the first one
	 * accepted by filterCondition; an empty list and no match produce the same severe error.
	 */
	public IValue getLast(List<?> array, IFunction filterCondition) {
		String description = new StringBuilder("Could not get element of argument: ")
				.append(this.function.getArgument(0).formatOutput(FormatOptions.DEFAULT, this.function))
				.append(" of the function: ").append(this.function.getName())
				.toString();

		if (array.isEmpty()) {
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
		}

		Object obj;
		IValue lambdaResult;

		for (int index = array.size()-1; index >= 0 ; --index) {
			obj = array.get(index);

			if (obj == null) { // keep searching
				continue;
			}

			lambdaResult = filterCondition.invokeOn(this.argContext, obj);

			if (lambdaResult.getBoolean()) {
				return Value.of(obj);
			} // else continue searching
		}

		return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, this.function);
	}

	public IValue map(List<@NonNull ?> array, IFunction funcExpr) {
		List<Object> newArray = new ArrayList<>();
		for (Object item : array) {
			newArray.add(funcExpr.invokeOn(this.argContext, item).getValue());
		}
		return Value.of(newArray);
	}

	/**
	 * Each lambda result goes through listAdapter: an ExpressionFunctionArrayList is added as is,
	 * other lists lose their null items first, and a node contributes its children.
	 */
	public IValue flatMap(List<@NonNull ?> array, IFunction funcExpr) {
		List<Object> newArray = new ArrayList<>();
		for (Object item : array) {
			final List<@NonNull ?> value = listAdapter(funcExpr.invokeOn(this.argContext, item).getValue());
			newArray.addAll(value);
		}
		return Value.of(newArray);
	}

	/**
	 * Folds left from identity: [1, 2, 3] with identity 0 and (acc, x) -> acc + x gives ((0 + 1) +
	 * 2) + 3 = 6; an empty list returns identity unchanged.
	 */
	public IValue reduce(List<@NonNull ?> array, Object identity, IFunction funcExpr) {
		Object reducedValue = identity;
		for (Object item : array) {
			reducedValue = funcExpr.invokeOn(this.argContext, reducedValue, item).getValue();
		}
		return Value.of(reducedValue);
	}

	public IValue removeDuplicates(List<@NonNull ?> array, IFunction keyExpr) {
		// LinkedHashMap keeps the order of the first insertion of each key; a later item with the same key replaces the stored one.
		Map<Object, Object> map = new LinkedHashMap<>();
		// Items a, b, c with keys k1, k2, k1 give [c, b]: c replaces a but keeps a's position.
		for (Object item : array) {
			Object key = keyExpr.invokeOn(this.argContext, item).getValue();
			map.put(key, item);
		}
		return Value.of(new ArrayList<>(map.values()));
	}

	/**
	 * Returns the zero-based index of the first match, or -1 when none matches.
	 */
	public IValue searchInArray(List<?> array, IFunction condExpr) {
		for (int i = 0; i < array.size(); ++i) {
			if (condExpr.invokeOn(this.argContext, array.get(i)).getBoolean()) {
				return Value.of(i);
			}
		}
		return Value.of(-1L);
	}

	/**
	 * Runs the full, unlimited filter and returns the size of the resulting list.
	 */
	public IValue countOccurrences(List<?> array, IFunction condExpr, boolean recursive) {
		final Object value = filter(array, condExpr, recursive).getValue();
		if (value instanceof List<?>) {
			final List<?> matching = (List<?>) value;
			return Value.of(matching.size());
		}
		return Value.of(0L);
	}

	/**
	 * Stopping after minimum + 1 matches is enough to decide; minimum 2 with five matching items
	 * stops at three and gives true.
	 */
	public IValue minMatch(List<?> array, IFunction condExpr, long minimum, boolean recursive) {
		final Object value = filterLimited(array, condExpr, recursive, minimum + 1, this.argContext).getValue();
		if (value instanceof List<?>) {
			final List<?> matching = (List<?>) value;
			final int size = matching.size();
			return Value.of(size >= minimum);
		}
		return Value.of(false);
	}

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
        // Stopping after maximum + 1 matches is enough: with maximum 2 and five matching items the
        // filter stops at three, and 3 <= 2 is false.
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
        // One match beyond the expected count is enough to detect too many: expected 2 with five
        // matches stops at three and gives false, while exactly two matches give true.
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
     * Copies the varargs into a mutable ArrayList so list functions that change their input can
     * work on it.
     */
    public IValue toArray(Object... values) {
        List<Object> array = new ArrayList<>(Arrays.asList(values));
        return Value.of(array);
    }

    /**
     * Concatenates in argument order and keeps duplicates; no arguments give an empty list.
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
        // stepCount is the number of increments, so stepCount + 1 values are produced: first 0,
        // step 2, count 3 give [0, 2, 4, 6], and count 0 gives only the first value.
        if (stepCount.compareTo(BigInteger.ZERO) < 0) {
            String description = "Number of array value increments cannot be negative. Argument value: " + stepCount
                    + " used for the function: " + function.getName();
            return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
        }

        var result = new ArrayList<>();
        var nextValue = Value.of(firstValue);
        var increment = Value.of(stepValue);
        for (long i = 0; i <= stepCount.longValue(); i++) {
            result.add(nextValue.getValue());
            // Value.add keeps the arithmetic in expression types, and the result is cast back to
            // Value for the next step.
            nextValue = (Value) nextValue.add(increment);
        }
        return Value.of(result);
    }

    /**
     * Compares the given core id with the master core of the MCU held by the root configuration.
     */
    public IValue isCoreMaster(String coreId) {
        var masterCoreId = childContext.getRoot().getMcu().getMasterCore();
        return Value.of(masterCoreId.equals(coreId));
    }

    /**
     * Only enum scalars qualify; other nodes are reported with the argument text.
     */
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

    /**
     * A given default replaces the value when the enum is disabled or unavailable; otherwise the
     * selected item's value is read after the availability warning check, and no selection gives
     * an empty string.
     */
    public IValue getEnumItemValue(IChild node, @Nullable IResolvable defaultValue) {
        if (node instanceof ScalarConfig && ((ScalarConfig)node).getType() == ScalarConfig.Type.ENUM) {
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

    /**
     * Resolves the selected item's Description in the scalar's own expression context rather than
     * argContext; no selected item, a non-enum scalar and a non-scalar node each get their own
     * error.
     */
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

    /**
     * Accepts only a set presence node, the per-item child of a set setting, and returns its
     * item's value, or the resolved default when it is disabled or unavailable.
     */
    public IValue getSetItemValue(IChild node, @Nullable IResolvable defaultValue) {
        if (node instanceof SetConfig.SetPresence) {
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

    /**
     * Groups elements by the key lambda and returns every element whose key occurs more than once;
     * groups follow HashMap order, elements within a group input order. Items a, b, c with keys
     * k1, k2, k1 give [a, c].
     */
    public IValue findDuplicates(List<@NonNull ?> array, IFunction keyExpr) {
        var duplicates = new ArrayList<>();
        Map<Object, List<Object>> map = new HashMap<>(); // key -> items with that key
        for (var element : array) {
            var key = keyExpr.invokeOn(argContext, element).getValue();
            var values = map.getOrDefault(key, new ArrayList<>());
            values.add(element);
            map.put(key, values);
        }
        for (var values : map.values()) {
            if (values.size() > 1) {
                duplicates.addAll(values);
            }
        }
        return Value.of(duplicates);
    }

    /**
     * Formats with MessageFormat, so "{0} Hz" with 5 gives "5 Hz"; a single quote starts quoted
     * text, so a literal apostrophe must be written as two quotes.
     */
    public IValue formatMessage(String message, @Nullable Object... parameters) {
        return Value.of(UtilsText.safeString(MessageFormat.format(message, parameters)));
    }

    /**
     * Both texts are quoted, so the search is literal and $ or backslash in the replacement are
     * copied as is: "a.b" with "." replaced by "$" gives "a$b".
     */
    public IValue replaceText(String original, String textToReplace, String replacement) {
        return Value.of(UtilsText.safeString(original.replaceAll(Pattern.quote(textToReplace),
                Matcher.quoteReplacement(replacement))));
    }

    /**
     * Probes the setting "$param.<name>" in argContext; any exception from that lookup counts as
     * absent.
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

    /**
     * A null node searches from the calling node's own context instead.
     */
    public IValue nodeExists(@Nullable IChild node, String id) {
        return Value
                .of(ChildProviderHelper.getChild(node == null ? childContext : node.getChildContext(), id) != null);
    }

    /**
     * Zero or negative frequencies come back from the helper as "Inactive" and are shown as "0
     * Hz"; a negative decimalPlaces keeps the scale of the exact decimal value.
     */
    public IValue frequencyToString(BigRational frequencyInHertz, int decimalPlaces) {
        Frequency frequency = Frequency.parseRational(frequencyInHertz);
        String frequencyString = frequencyToString(frequency, decimalPlaces);
        if (frequencyString.equals("Inactive")) {
            return Value.of("0 Hz");
        }
        return Value.of(frequencyString);
    }

    /**
     * The input is read in microseconds and normalised by TimeCalculator before formatting, so the
     * printed unit may differ from microseconds.
     */
    public IValue timeToString(BigRational timeInMicroSeconds) {
        TimePeriod time = new TimePeriod(timeInMicroSeconds, com.ralvelor.swtools.common.utils.time.TimeUnit.MICRO_SECOND);
        time = TimeCalculator.normalize(time);
        return Value.of(time.toString());
    }

    /**
     * Lists peripherals of the type for the core of the calling node's functional group, or for a
     * null core when the node has no group.
     */
    public IValue getPeripherals(String type) {
        IFunctionalGroup functionalGroup = childContext.getFunctionalGroup();
        String coreId = null;
        if (functionalGroup != null) {
            coreId = functionalGroup.getCore();
        }
        return Value.of(mcu.getPeripherals(type, coreId));
    }

    /**
     * Tries the signal kinds in a fixed order: an input signal gives the clock signal name plus
     * per-configuration frequencies, a peripheral signal its description and frequency, a pin
     * signal its pins-tool reference as "signal.channel", an unconnected input its description
     * plus " - not connected". Otherwise the result is empty and a severe log is written.
     */
    public IValue getPeripheralClock(String peripheral, String clockRole) {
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

    /**
     * Empty when the peripheral or the role is unknown.
     */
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

    /**
     * Stays NOT_CONNECTED for an unknown peripheral or role and for signal kinds other than the
     * three tested.
     */
    public IValue getPeripheralClockType(String peripheral, String clockRole) {
        String result = "NOT_CONNECTED";
    
        PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheral);
        if (peripheralComponent != null) {
            final var signal = peripheralComponent.findSignal(clockRole);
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

    /**
     * Tries the clock frequency recorded for the named functional group first, then the peripheral
     * signal's fixed frequency; with neither, zero is used. The result is hertz truncated to a
     * long, so 12.7 Hz gives 12.
     */
    public IValue getPeripheralClockFrequency(String peripheral, String clockRole, String functionalGroup) {
        Frequency result = getClockFrequencyFromClocks(peripheral, clockRole, functionalGroup);
        if (result == null) {
            result = getClockFrequencyFromPeripheralSignal(peripheral, clockRole);
        }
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

    /**
     * Roles come from the clock consumer model; an empty list is logged as severe only when
     * verification is on.
     */
    public IValue getPeripheralClockRoles(String peripheral) {
        List<SetSetting.Item> result = getClockRoles(peripheral);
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
     * Orders functional groups for clock code: the default-init id first when funcGroupNames gave
     * any names and SwToolsProduct.isUctProduct() is false, then init groups, then the rest.
     * Groups {A, B, C} with init group B give ClocksTool_DefaultInit, B, then A and C in set
     * order; without a running platform the list is empty.
     */
    public IValue getClockFunctionalGroups() {
        // Create a return list
        var namesWithFinalOrder = new LinkedList<String>();
        // Without a running platform nothing is returned
        if (Platform.isRunning()) {
            // Marks the Clocks tool as required in the root configuration before querying it.
            childContext.getRoot().addRequiredTool("Clocks");
            ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
            IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);

            // Ask for all functional groups and add them as the last in order
            Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration,
                    "Tool", "Clocks", "funcGroupNames");
            // Takes the first Set result whose first element is a String; empty sets are skipped.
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

            if (!names.isEmpty() && !SwToolsProduct.isUctProduct()) {
                namesWithFinalOrder.add("ClocksTool_DefaultInit");
            }
            namesWithFinalOrder.addAll(initFGNames);
            // Removes the init names so they are not listed a second time.
            names.removeAll(initFGNames);// Remaining Functional Group names are kept
            namesWithFinalOrder.addAll(names);
        }
        return Value.of(namesWithFinalOrder);
    }

    /**
     * True when getPeripheralClockSignalName finds a name; an unknown peripheral, an unknown role,
     * or a signal of none of the four kinds gives false.
     */
    public IValue hasPeripheralClockSignal(String peripheral, String clockRole) {
        return Value.of(getPeripheralClockSignalName(peripheral, clockRole) != null);
    }

    /**
     * Returns the raw signal name: the clock signal id for inputs, "signal.channel" for pins, or
     * the description of a peripheral or unconnected signal.
     */
    public IValue getPeripheralClockSignal(String peripheral, String clockRole) {
        String result = getPeripheralClockSignalName(peripheral, clockRole);
        if (result == null) {
            String description =
                    "[DATA] No signal defined for peripheral: " + peripheral + " and clock role: " + clockRole;
            return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
        }
        return Value.of(result);
    }

    /**
     * Key lookup is delegated to the array and evaluated in argContext; a missing key is reported
     * with the array id.
     */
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

    /**
     * The setting must be a direct child of an ArrayConfig parent; otherwise the error names the
     * setting and the parent array, which may be null.
     */
    public IValue getSettingKey(ISettingConfig setting) {
        IChildProvidable parent = setting.getChildContext().getParent();
        var array = !(parent instanceof ArrayConfig) ? null : (ArrayConfig) parent;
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
        // The hertz rational is converted with getBigInteger and then narrowed to long when it
        // fits.
        return getBestFittingTypeOfValue(toHertzFloat(input).getBigInteger());
    }

    /**
     * Returns setting value as decimal number in Hz
     *
     * @param input
     * @return IValue
     */
    public IValue toHertzFloat(String input) {
        // Text that does not end in "hz" in any case gets "Hz" appended, so "48 M" becomes "48
        // MHz" and "1000" becomes "1000Hz"; parse failures are reported with the parser's message.
        if (!input.toLowerCase(Locale.US).endsWith("hz")) {
            input += "Hz";
        }
        try {
            Frequency frequency = Frequency.parseNonNull(input);
            return Value.of(toHertzFloat(frequency));
        } catch (IllegalArgumentException e) {
            return ExpressionFunctionsUtils.throwSevere(UtilsText.safeString(e.getLocalizedMessage()),
                ExpressionFunctions.class, function);
        }
    }

    public IValue isPeripheralAvailable(String peripheralName, String coreId) {
        return Value.of(mcu.isPeripheralAvailableForCore(coreId, peripheralName));
    }

    /**
     * Integer form of getFreqFloat, narrowed to long when it fits.
     */
    public IValue getFreq(String value, String desiredUnits, @Nullable String defaultUnits) {
        return getBestFittingTypeOfValue(getFreqFloat(value, desiredUnits, defaultUnits).getBigInteger());
    }

    /**
     * The default unit, hertz unless given, applies when value carries none; the parsed frequency
     * is then converted to desiredUnits, so "8 MHz" in "kHz" gives 8000. An invalid desired unit
     * is reported as severe.
     */
    public IValue getFreqFloat(String value, String desiredUnits, @Nullable String defaultUnits) {
        if (defaultUnits == null) {
            defaultUnits = UtilsText.safeString(FrequencyUnit.HERTZ.toString());
        }

        Frequency frequency;
        try {
            frequency = getFrequencyObject(value, defaultUnits);
        } catch (ExpressionException e) {
            // Parsing errors get this invocation attached before being rethrown, so the message
            // points at the right expression.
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

    /**
     * A value that parses as a frequency becomes its period: the hertz value is swapped and read
     * as seconds, so "1 kHz" gives 1/1000 s. If that route throws, the text is parsed as a time
     * with microseconds as default unit; either period is then converted to desiredUnits.
     */
    public IValue getTimeFloat(String value, String desiredUnits, @Nullable String defaultUnits) {
        if (defaultUnits == null) {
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
            // Any exception on the frequency route, including a parse failure, selects this
            // fallback; a null from it is reported below.
            timePeriod = TimePeriod.parse(AbstractUnit.prepareForParsing(value, defaultUnits));
        }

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

	/**
	 * returns subtype of a setting with type of integer and float, or referenceID of the array type
	 * @return string for the subtype of a setting
	 */
	public IValue getSubType(final IChild config) {
		// Array settings report their reference id, integer and float settings their subtype; any
		// other setting model gives an empty string.
		String type="";
		if (!(config instanceof ISettingConfig)) {
			final String description = "Function getSubType cannot work with " + config.getTypeName();
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}

		final ISetting setting=((ISettingConfig)config).getModelData();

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
		final IFunctionalGroup functionalGroup = node.getChildContext().getFunctionalGroup();
		if (functionalGroup == null) {
			final String description = "Given IChild node " + function.getArgument(0).formatOutput(FormatOptions.DEFAULT, function)
							+ " has no functional group assigned";
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}

		return Value.of(functionalGroup.getInstancesOfType(componentTypeId));
	}

	/**
	 * Uses the peripheral of the node's component instance and its "sdk_base_pointer" alias in the
	 * registers database, falling back to the peripheral name when the alias is absent; no
	 * peripheral or no database entry logs a warning and gives an empty string.
	 */
	public IValue getSdkBasePointer(final IChild node) {

		final String peripheralName = getPeripheral(node.getChildContext());
		if (peripheralName == null) {
			LOGGER.warning(() -> MessageFormat.format("[DATA] Trying to get SDK base pointer on Setting with ID \"{0}\". Peripheral for component instance config is not defined", node.getId()));
			return Value.of("");
		}

		final IRegistersDatabaseAPI registersDB = mcu.getRegistersDb();
		final IRegParentPeripheralAPI peripheral = registersDB != null ? registersDB.getPeripheral(peripheralName) : null;
		if (peripheral == null) {
			LOGGER.warning(() -> MessageFormat.format("[DATA] Trying to get SDK base pointer on Setting with ID \"{0}\". Peripheral with name \"{1}\" was not found in register DB", node.getId(), peripheralName));
			return Value.of("");
		}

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
		// Nodes that cannot hold children give an empty list rather than an error.
		if (!(node instanceof IChildProvidable)) {
			return Value.of(Collections.emptyList());
		}
		final IChildProvidable nodeWithChildren = (IChildProvidable) node;
		return Value.of(nodeWithChildren.getChildren());
	}

	/**
	 * precision counts significant digits; components whose schema is older than 7.0 keep the
	 * former toString(precision) output, newer ones use formatWithSignificantPlaces. Values above
	 * 34 only log a warning.
	 */
	public IValue floatToString(final BigRational input, final int precision) {
		if (precision < 0) {
			ExpressionFunctionsUtils.throwSevere("[DATA] Significant digits are set below zero!", ExpressionFunctions.class, function);
		}

		if (precision > 34) {
			LOGGER.log(Level.WARNING, "[DATA] Precision of {0} digits is over supported 34 significant digits", precision);
		}

		// components with schema older than 7.0 keep the former formatting
		final IComponentConfig currentComponent = childContext.getComponentConfig();
		if (currentComponent != null && currentComponent.getComponent().schemaVersionOlderThan("7.0")) {
			return Value.of(input.toString(precision));
		}

		return Value.of(input.formatWithSignificantPlaces(precision));
	}

	/**
	 * Static enum settings yield their items available in argContext. Dynamic enums need
	 * evaluationContextChild: their items expression is resolved in that child's context, must
	 * give a list of items only, and availability is tested there too. A dynamic enum without that
	 * child falls through to the not-enum error.
	 */
	public IValue enumItemsOfType(final IChild node, final String path, @Nullable final IChild evaluationContextChild) {
		final IConfigSetConfig configSetConfig = node.getChildContext().getConfigSetConfig();
		if (configSetConfig == null) {
			return ExpressionFunctionsUtils.throwSevere("Config set of given node cannot be found", ExpressionFunctions.class, function);
		}

		final ISetting setting = configSetConfig.getConfigSet().find(path);
		if (setting == null) {
			return ExpressionFunctionsUtils.throwSevere("Setting with given ID \"" + path + "\" was not be found", ExpressionFunctions.class, function);
		}

		if (setting instanceof EnumSetting) {
			final EnumSetting enumSetting = (EnumSetting) setting;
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
			if (list.isEmpty()) {
				return Value.of(list);
			}

			// Collects every bad index so the message lists them all at once, for example [1, 3].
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

			// Availability is tested in the evaluation child's context, the same one the items
			// expression was resolved in.
			final List<SetSetting.Item> items = list.stream().map(i -> (SetSetting.Item) i).filter(i -> i.isAvailable(evaluationContextChild.getExpressionContext())).collect(CollectorsUtils.toList());
			return Value.of(items);
		}

		return ExpressionFunctionsUtils.throwSevere("Found setting is not enum or dynamic enum setting", ExpressionFunctions.class, function);
	}

	/**
	 * Returns the setting definition from the node's config set, found by id, rather than a
	 * configured node.
	 */
	public IValue getSettingPrototype(final IChild node, final String id) {
		final IConfigSetConfig configSetConfig = node.getChildContext().getConfigSetConfig();
		if (configSetConfig == null) {
			return ExpressionFunctionsUtils.throwSevere("Config set of given node cannot be found", ExpressionFunctions.class, function);
		}

		final ISetting setting = configSetConfig.getConfigSet().find(id);
		if (setting == null) {
			return ExpressionFunctionsUtils.throwSevere("Setting with given ID \"" + id + "\" was not be found", ExpressionFunctions.class, function);
		}

		return Value.of(setting);
	}

	/**
	 * These helpers build the messages for the register error codes and return the result of
	 * throwSevere.
	 */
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

	/**
	 * Codes at or above zero are ordinary results and give null; negative codes map to messages
	 * for the database, peripheral, register, bitfield and base address cases, and any other
	 * negative code to an unknown-code message. Missing names appear as "<not available>".
	 */
	@Nullable
	IValue throwIfContainsErrorCode(final BigInteger code, final String peripheralName, @Nullable String registerName, @Nullable String bitfieldName) {
		if (code.compareTo(BigInteger.ZERO) >= 0) {
			return null;
		}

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

		return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Unknown error code {0} inside register function", code), ExpressionFunctions.class, function);
	}

	IValue validateRegisterFunctionResult(final BigInteger result, final String peripheralName, @Nullable final String registerName, @Nullable final String bitfieldName) {
		final IValue error = throwIfContainsErrorCode(result, peripheralName, registerName, bitfieldName);
		if (error != null) {
			return error;
		}

		return Value.of(result);
	}

	/**
	 * String results carry error codes as text; only a whole "-digits" string is treated as a
	 * code, so "-3" is checked while "Reserved" or "-0x3" pass through.
	 */
	IValue validateRegisterFunctionResult(final String result, final String peripheralName, @Nullable final String registerName, @Nullable final String bitfieldName) {
		if (result.matches("-\\d+")) {
			final IValue error = throwIfContainsErrorCode(new BigInteger(result), peripheralName, registerName, bitfieldName);
			if (error != null) {
				return error;
			}
		}

		return Value.of(result);
	}

	/**
	 * Numeric register data is returned as BigInteger, with negative results turned into the
	 * matching error message.
	 */
	public IValue getBitFieldResetValue(final String peripheralName, final String registerName, final String bitfieldName) {
		final BigInteger result = RegistersModelSingleton.getResetValueOfBitfieldInternal(this.mcu, peripheralName, registerName, bitfieldName);
		return validateRegisterFunctionResult(result, peripheralName, registerName, bitfieldName);
	}

	public IValue getRegisterResetValue(final String peripheralName, final String registerName) {
		final BigInteger result = RegistersModelSingleton.getResetValueOfRegisterInternal(this.mcu, peripheralName, registerName);
		return validateRegisterFunctionResult(result, peripheralName, registerName, null);
	}

	/**
	 * The address uses the active core of the root configuration and an optional mode when picking
	 * the peripheral base address.
	 */
	public IValue getRegisterAddress(final String peripheralName, final String registerName, @Nullable String mode) {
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

	/**
	 * Register values come from the calling node's functional group, which must exist.
	 */
	public IValue getBitFieldValue(final String peripheralName, final String registerName, final String bitfieldName) {
		final IFunctionalGroup functionalGroup = this.childContext.getFunctionalGroup();
		if (functionalGroup == null) {
			return ExpressionFunctionsUtils.throwSevere("Functional group is null", ExpressionFunctions.class, this.function);
		}

		final BigInteger result = getBitFieldValueInternal(functionalGroup, peripheralName, registerName, bitfieldName);
		return validateRegisterFunctionResult(result, peripheralName, registerName, bitfieldName);
	}

	/**
	 * The registers database comes from the MCU held by RegistersModelSingleton, not from this
	 * instance's mcu. Each bitfield value becomes an item with the numeric value as id, the
	 * description as label and the value name as value.
	 */
	public IValue getBitfieldValues(String peripheralName, String registerName, String bitfieldName) {
		final IFunctionalGroup functionalGroup = this.childContext.getFunctionalGroup();
		if (functionalGroup == null) {
			return ExpressionFunctionsUtils.throwSevere("Functional group is null", ExpressionFunctions.class, this.function);
		}

		final RegistersModelSingleton registerModel = RegistersModelSingleton.getInstance();

		final IRegistersDatabaseAPI registersDb = registerModel.getMcuNonNull().getRegistersDb();
		if (registersDb == null) {
			return this.throwRegisterDatabaseNotFound();
		}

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
		for (final IRegBitFieldValueAPI regValue : bitfield.getValues()) {
			// pad duplicate descriptions with spaces so that UI names stay unique
			final StringBuilder descriptionBuilder = new StringBuilder().append(regValue.getDescription());
			// Two values both described "Reserved" give "Reserved" and "Reserved " with a trailing
			// space; any description containing "reserved" in any case gets the enable condition
			// "false".
			while (items.stream().anyMatch(x -> descriptionBuilder.toString().equals(x.getUINameString()))) {
				descriptionBuilder.append(' ');
			}
			final String description = descriptionBuilder.toString();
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

	/**
	 * A missing database, peripheral or register gives an empty list rather than an error.
	 */
	public IValue getRegisters(final String peripheralName) {
		return Value.of(getRegistersInternal(this.mcu, peripheralName));
	}

	public IValue getBitfields(final String peripheralName, final String registerName) {
		return Value.of(getBitfieldsInternal(this.mcu, peripheralName, registerName));
	}

	/**
	 * Gives false for a missing database as well as for a missing name.
	 */
	public IValue peripheralExists(final String peripheralName) {
		return Value.of(peripheralExists(this.mcu, peripheralName));
	}

	public IValue registerExists(final String peripheralName, final String registerName) {
		return Value.of(registerExists(this.mcu, peripheralName, registerName));
	}

	public IValue bitfieldExists(final String peripheralName, final String registerName, final String bitfieldName) {
		return Value.of(bitfieldExists(this.mcu, peripheralName, registerName, bitfieldName));
	}

	/**
	 * Base address for the given core and optional mode, or the error for a missing database,
	 * peripheral or address.
	 */
	public IValue getPeripheralBaseAddress(final String peripheralIdentification, final String coreId, @Nullable final String mode) {
		final BigInteger result = getPeripheralBaseAddressInternal(this.mcu, peripheralIdentification, coreId, mode);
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

	/**
	 * The pair's second part is the status, zero on success, and the first part the register name.
	 */
	public IValue getRegisterName(final String peripheralIdentification, final String registerIdentification) {
		final CollectionsUtils.Pair<@Nullable String, BigInteger> result = getRegisterNameInternal(this.mcu, peripheralIdentification, registerIdentification);
		final IValue error = throwIfContainsErrorCode(result.getSecond(), peripheralIdentification, registerIdentification, null);
		if (error != null) {
			return error;
		}

		return Value.of(UtilsText.safeString(result.getFirst()));
	}

	/**
	 * Marker list type produced by filterLimited; listAdapter returns instances of it unchanged
	 * instead of copying them and removing nulls.
	 */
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

	
	//Alias functions
	public IValue getPeripheralAliasValue(final String peripheralIdentification, final String aliasType) {
		// The getters map database, peripheral, register and bitfield failures first and check for
		// a missing alias afterwards.
		final CollectionsUtils.Pair<@Nullable String, BigInteger> result = getPeripheralAliasValueInternal(mcu, peripheralIdentification, aliasType);
		final IValue error = throwIfContainsErrorCode(result.getSecond(), peripheralIdentification, null, null);
		if(error != null) {
			return error;
		}
		if(result.getSecond() == RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND) {
			return throwAliasWithTypeNotFound(peripheralIdentification, aliasType);
		}
		return Value.of(UtilsText.safeString(result.getFirst())); 
	}

	public IValue hasPeripheralAliasValue(final String peripheralIdentification, final String aliasType) {
		final CollectionsUtils.Pair<@Nullable String, BigInteger> result = getPeripheralAliasValueInternal(mcu, peripheralIdentification, aliasType);
		// The has-variants test for a missing alias first, so it yields false while the other
		// failures are still reported as errors.
		if(result.getSecond() == RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND) {
			return Value.of(false);
		}
		final IValue error = throwIfContainsErrorCode(result.getSecond(), peripheralIdentification, null, null);
		if(error != null) {
			return error;
		}
		return Value.of(true); 
	}

	public IValue getRegisterAliasValue(final String peripheralIdentification, final String registerIdentification, final String aliasType) {
		final CollectionsUtils.Pair<@Nullable String, BigInteger> result = getRegisterAliasValueInternal(mcu, peripheralIdentification, registerIdentification, aliasType);
		final IValue error = throwIfContainsErrorCode(result.getSecond(), peripheralIdentification, registerIdentification, null);
		if(error != null) {
			return error;
		}
		if(result.getSecond() == RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND) {
			return throwAliasWithTypeNotFound(peripheralIdentification, registerIdentification, aliasType);
		}
		return Value.of(UtilsText.safeString(result.getFirst())); 
	}

	public IValue hasRegisterAliasValue(final String peripheralIdentification, final String registerIdentification, final String aliasType) {
		final CollectionsUtils.Pair<@Nullable String, BigInteger> result = getRegisterAliasValueInternal(mcu, peripheralIdentification, registerIdentification, aliasType);
		if(result.getSecond() == RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND) {
			return Value.of(false);
		}
		final IValue error = throwIfContainsErrorCode(result.getSecond(), peripheralIdentification, registerIdentification, null);
		if(error != null) {
			return error;
		}
		return Value.of(true); 
	}

	public IValue getBitFieldAliasValue(final String peripheralIdentification, final String registerIdentification, 
			final String bitfieldIdentification, final String aliasType) {
		final CollectionsUtils.Pair<@Nullable String, BigInteger> result = getBitFieldAliasValueInternal(mcu, peripheralIdentification, 
				registerIdentification, bitfieldIdentification, aliasType);
		final IValue error = throwIfContainsErrorCode(result.getSecond(), peripheralIdentification, registerIdentification, bitfieldIdentification);
		if(error != null) {
			return error;
		}
		if(result.getSecond() == RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND) {
			return throwAliasWithTypeNotFound(peripheralIdentification, registerIdentification, bitfieldIdentification, aliasType);
		}
		return Value.of(UtilsText.safeString(result.getFirst())); 
	}

	public IValue hasBitFieldAliasValue(final String peripheralIdentification, final String registerIdentification, 
			final String bitfieldIdentification, final String aliasType) {
		final CollectionsUtils.Pair<@Nullable String, BigInteger> result = getBitFieldAliasValueInternal(mcu, peripheralIdentification, 
				registerIdentification, bitfieldIdentification, aliasType);
		if(result.getSecond() == RegistersModelSingleton.ERROR_ALIAS_WITH_TYPE_NOT_FOUND) {
			return Value.of(false);
		}
		final IValue error = throwIfContainsErrorCode(result.getSecond(), peripheralIdentification, registerIdentification, bitfieldIdentification);
		if(error != null) {
			return error;
		}
		return Value.of(true); 
	}

	
	
	

	//Assigned peripherals, registers and bitfields

	public IValue getAssignedPeripherals(final IChild node) {
		// Peripherals named by register assignments in the node's enabled subtree, without
		// duplicates.
		return Value.of(getAssignedPeripheralsInternal(node));
	}

	public IValue getAssignedRegisters(final IChild node, final String peripheralIdentification) {
		return Value.of(getAssignedRegistersInternal(node, peripheralIdentification));
	}

	
	public IValue getAssignedBitFields(final IChild node, final String peripheralIdentification, final String registerIdentification) {
		return Value.of(getAssignedBitFieldsInternal(node, peripheralIdentification, registerIdentification));
	}

	

	/**
	 * The algorithm name is upper-cased before lookup, so "sha-256" works, and the data is hashed
	 * as UTF-8; an unknown algorithm is reported as severe.
	 */
	public IValue getHash(final String algorithm, final String data) {
		final MessageDigest hashAlgorithm;
		try {
			hashAlgorithm = MessageDigest.getInstance(algorithm.toUpperCase(Locale.US));
			final byte[] hash = hashAlgorithm.digest(data.getBytes("utf-8"));
			final StringBuilder joiner = new StringBuilder();
			for (byte b : hash) {
				// Each byte becomes two lower-case hex digits by adding 0x100 and dropping the
				// leading 1: byte -1 gives 0x1ff and "ff", byte 5 gives 0x105 and "05".
				String string = Integer.toString((b & 0xff) + 0x100, 16);
				joiner.append(string.substring(1));
			}
			
			return Value.of(joiner.toString());
		} catch (NoSuchAlgorithmException e) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Algorithm {0} is not implemented", algorithm), ExpressionFunctions.class, function);
		} catch(UnsupportedEncodingException e) {
			return ExpressionFunctionsUtils.throwSevere("UTF-8 encoding is not supported on this platform", ExpressionFunctions.class, function);
		}
	}

	
	/**
	 * When a toolchain project with the fixed toolchain id was detected, the answer comes from its
	 * SDK components by id; otherwise the root configuration's driver list decides.
	 */
	public IValue isSdkComponentDefined(String id){
		IToolchainProjectWithSdk toolchainProject = SharedConfigurationFactory.getSharedConfigurationSingleton().getToolchainProject();
		if(toolchainProject != null && toolchainProject.wasProjectDetected() && "mcuxpresso".equals(toolchainProject.getToolchainId())) {
			List<ISdkComponentInProject> allSdkComponents = toolchainProject.getAllSdkComponents();
			boolean wasComponentFound = allSdkComponents.stream().anyMatch(comp -> comp.getID().equals(id));
			return Value.of(wasComponentFound);
		}
		return Value.of(childContext.getRoot().isDriverDefined(id));
	}

	
	public IValue getDefinedSdkComponents(String id) {
		return Value.of((Object) childContext.getRoot().getDefinedDrivers(id).stream().collect(CollectorsUtils.toList()));
	}

	
	/**
	 * Versions are sorted as strings in descending order, so "2.9.0" comes before "2.10.0".
	 */
	public IValue getDefinedSdkComponentVersions(String id) {
		return Value.of((Object) childContext.getRoot().getDefinedDrivers(id).stream().map(comp -> comp.getVersionStr()).sorted((a, b) -> b.compareTo(a)).collect(CollectorsUtils.toList()));
	}

	
		
	/**
	 * Invalid version text makes the Version constructor throw IllegalArgumentException, which is
	 * reported as severe with its message.
	 */
	public IValue isVersionInRange(final String versionStringToCheck, final String minimalVersionString, final String maximalVersionString, final @Nullable String mode) {
		try {
			return Value.of(isVersionInRangeInternal(versionStringToCheck, minimalVersionString, maximalVersionString, mode));
		}
		catch (IllegalArgumentException e) {
			return ExpressionFunctionsUtils.throwSevere("Problem occured when checking the range, see following expcetption: " + e.getLocalizedMessage(), ExpressionFunctions.class, function);
		}
	}

	
	/**
	 * Compares a version with another one using the given mode.
	 * @param versionStringToCheck version to check
	 * @param compareVersion version to compare with
	 * @param mode one of LOWER, LOWER_OR_EQUAL, EQUAL, GREATER, GREATER_OR_EQUAL
	 */
	public IValue compareVersions(final String versionStringToCheck, final String compareVersion, final String mode) {
		// The mode is matched case-insensitively and turned into a range check: LOWER uses 0.0.0
		// up to compareVersion with its micro part modified by -1, GREATER compareVersion with
		// micro modified by +1 up to 999.999.999, EQUAL the single point. Unknown modes are
		// reported as severe.
		switch(mode.toUpperCase(Locale.US)) {
			case "LOWER":
				return isVersionInRange(versionStringToCheck, "0.0.0", compareVersion, "MICRO_MAX_EXCLUDE");
			case "LOWER_OR_EQUAL":
				return isVersionInRange(versionStringToCheck, "0.0.0", compareVersion, "ALL_INCLUDE");
			case "EQUAL":
				return isVersionInRange(versionStringToCheck, compareVersion, compareVersion, "ALL_INCLUDE");
			case "GREATER":
				return isVersionInRange(versionStringToCheck, compareVersion, "999.999.999", "MICRO_MIN_EXCLUDE");
			case "GREATER_OR_EQUAL":
				return isVersionInRange(versionStringToCheck, compareVersion, "999.999.999", "ALL_INCLUDE");
		}
		return ExpressionFunctionsUtils.throwSevere(String.format("Unsupported mode %1s of version compare", mode), ExpressionFunctions.class, function);
	}

	
	
	/**
	 * Clock gate of the peripheral's first register; an unknown peripheral or a missing gate is
	 * reported as severe.
	 */
	public IValue getClockGatePeripheral(final String peripheralName) {
		final IRegClockGateConfigAPI peripheral = getClockGateInternal(mcu, peripheralName, null);
		if(peripheral == null) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Clock gate could not be found for given peripheral: {0}", peripheralName), ExpressionFunctions.class, function);
		}
		return Value.of(peripheral.getControlPeripheralName());
	}

	
	
	public IValue getClockGateRegister(final String peripheralName) {
		final IRegClockGateConfigAPI peripheral = getClockGateInternal(mcu, peripheralName, null);
		if(peripheral == null) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Clock gate could not be found for given peripheral: {0}", peripheralName), ExpressionFunctions.class, function);
		}
		return Value.of(peripheral.getControlRegisterName());
	}

	
	public IValue getClockGateBitField(final String peripheralName) {
		final IRegClockGateConfigAPI peripheral = getClockGateInternal(mcu, peripheralName, null);
		if(peripheral == null) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Clock gate could not be found for given peripheral: {0}", peripheralName), ExpressionFunctions.class, function);
		}
		return Value.of(peripheral.getControlBitFieldName());
	}

	
	public IValue getClockGateEnableValue(final String peripheralName) {
		final IRegClockGateConfigAPI peripheral = getClockGateInternal(mcu, peripheralName, null);
		if(peripheral == null) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Clock gate could not be found for given peripheral: {0}", peripheralName), ExpressionFunctions.class, function);
		}
		// The enable value is the value of the gate's "enabled" state; a gate without that state
		// is reported as severe.
		IRegClockGateConfigStateAPI state = peripheral.getState("enabled");
		if(state == null) {
			return ExpressionFunctionsUtils.throwSevere(MessageFormat.format("Clock gate does not specify enable value for given peripheral: {0}", peripheralName), ExpressionFunctions.class, function);
		}
		return Value.of(state.getValue());
	}

	
	public IValue getUniqueInt64() {
		final long now = getUniqueInt64Internal();
		return Value.of(now);
	}

	
	/**
	 * Waits until the UTC millisecond clock changes and returns the new value,
	 * so that successive calls return distinct values.
	 * @return the new epoch time in milliseconds
	 */
	public static long getUniqueInt64Internal() {
		// The wait is a busy loop with no sleep, so the calling thread keeps running until the
		// millisecond value changes.
		final long start = Instant.now(Clock.systemUTC()).toEpochMilli();
		while(true) {
			final long now = Instant.now(Clock.systemUTC()).toEpochMilli();
			if(start != now) {
				return now;
			}
		}
	}

	
	/**
	 * Logs the value's string at INFO, with "prefix: " in front when a prefix is given, and
	 * returns the value unchanged so it can wrap any subexpression.
	 */
	public IValue print(final IValue value, @Nullable final String prefix) {
		final String message;
		if(prefix == null) {
			message = value.getString();
		}
		else {
			message = prefix +  ": " + value.getString();
		}
		LOGGER.log(Level.INFO, message);
		return value;
	}

	
	public IValue hasWarning(final IChild node) {
		return Value.of(node.getWarning() != null);
	}

	
	public IValue hasInfo(final IChild node) {
		return Value.of(node.getInfo() != null);
	}

	
	public IValue hasError(final IChild node) {
		final String error = node.getError();
		return Value.of(error != null);
	}

	
	
	//String functions

	public IValue charAt(final String string, final int index) {
		// Negative and too large indexes both raise StringIndexOutOfBoundsException and are
		// reported as severe.
		try {
			return Value.of(String.valueOf(string.charAt(index)));
		}
		catch(final StringIndexOutOfBoundsException e) {
			return ExpressionFunctionsUtils.throwSevere(
					MessageFormat.format("Function charAt received index ({0}) which is not present in the input string", String.valueOf(index)),
					ExpressionFunctions.class, function);
		}
	}

	
	public IValue split(final String string, final String delimeter, final int limit) {
		// The delimiter is a regex and limit follows String.split: "a,b,," split on "," with 0
		// gives [a, b], with -1 gives [a, b, "", ""].
		final String[] split = string.split(delimeter, limit);
		final ArrayList<String> result = new ArrayList<String>(split.length);
		for(final String part: split) {
			//Keep only non-null parts
			if(part != null) {
				result.add(part);
			}
		}
		return Value.of(result);
	}

	
	public IValue trim(final String string) {
		return Value.of(string.trim());
	}

	
	public IValue substring(final String string, final int start, int end) {
		// An end of -1 means up to the end, so ("hello", 1, -1) gives "ello"; other negative ends
		// are reported as severe.
		if(end == -1) {
			end = string.length();
		}
		if(end < 0) {
			return ExpressionFunctionsUtils.throwSevere("End index is lower than zero", ExpressionFunctions.class, function);
		}
		return Value.of(string.substring(start, end));
	}

	@SuppressWarnings("unchecked")
	public IValue slice(final List<Object> array, int start) {
		// A negative start counts from the end: size 5 and start -2 give 3, the last two elements.
		// A start past the size is caught and reported as severe.
		if(start < 0) {
			start = array.size() + start;
		}
		if(start < 0) {
			return ExpressionFunctionsUtils.throwSevere("Start is bellow zero even after first correction", ExpressionFunctions.class, function);
		}
		final int end = array.size();
		try {
			return Value.of(new ArrayList<Object>(array.subList(start, end)));
		}
		catch(IndexOutOfBoundsException e) {
			return ExpressionFunctionsUtils.throwSevere("Index of start or end was out of bounds", ExpressionFunctions.class, function);
		}
	}

	
	@SuppressWarnings("unchecked")
	public IValue slice(final List<Object> array, int start, int end) {
		// Both bounds may count from the end and the end is exclusive: [a, b, c, d] with 1 and -1
		// gives [b, c]; an end before the start gives an empty list.
		if(start < 0) {
			start = array.size() + start;
		}
		if(end < 0) {
			end = array.size() + end;
		}
		if(start < 0) {
			return ExpressionFunctionsUtils.throwSevere("Start is bellow zero even after correction", ExpressionFunctions.class, function);
		}
		if(end < 0) {
			return ExpressionFunctionsUtils.throwSevere("End is bellow zero even after correction", ExpressionFunctions.class, function);
		}
		if(end < start) {
			return Value.of(Collections.emptyList());
		}
		try {
			return Value.of(new ArrayList<Object>(array.subList(start, end)));
		}
		catch(IndexOutOfBoundsException e) {
			return ExpressionFunctionsUtils.throwSevere("Index of start or end was out of bounds", ExpressionFunctions.class, function);
		}
	}

	public IValue isSdkComponentAvailable(final String sdkComponentId) {
		return Value.of(!childContext.getRoot().getAvailableComponentForSdkComponent(sdkComponentId).isEmpty());
	}

	/**
	 * A null group name checks every functional group by UI name; the first group with a
	 * configured component for the SDK component ends the search with true.
	 */
	public IValue isSdkComponentUsed(final String sdkComponentId, final @Nullable String functionalGroupName) {
		final List<String> functionalGroupNames;
		if(functionalGroupName != null) {
			functionalGroupNames = Arrays.asList(functionalGroupName);
		}else {
			functionalGroupNames = getNamesOfAllFunctionalGroups();
		}
		boolean result = false;
		for(final String groupName: functionalGroupNames) {
			//Is used if there is something in the configured components
			if(!childContext.getRoot().getConfiguredComponentForSdkComponent(sdkComponentId, groupName).isEmpty()){
				result = true;
				break;
			}
		}
		
		return Value.of(result);
	}

	
	/**
	 * Versions of the matching SDK component references across every available configuration
	 * component; duplicates are kept.
	 */
	public IValue getAvailableSdkComponentVersions(final String sdkComponentId) {
		final List<ConfigurationComponentTypeId> components = childContext.getRoot().getAvailableComponentForSdkComponent(sdkComponentId);
		final List<String> versions = components.stream().flatMap(ccti -> ccti.getComponentReferences().stream()).filter(swcomp -> swcomp.getName().equals(sdkComponentId)).map(swcomp -> swcomp.getVersionStr()).collect(CollectorsUtils.toList());
		return Value.of(versions);
	}

	/**
	 * Collects versions across all functional groups, so a component configured in two groups
	 * contributes its version twice.
	 */
	public IValue getCurrentSdkComponentVersions(final String sdkComponentId) {
		final List<String> functionalGroupNames = getNamesOfAllFunctionalGroups();
		final ArrayList<String> versions = new ArrayList<>();
		for(String groupName : functionalGroupNames) {
			final List<ConfigurationComponentTypeId> list = childContext.getRoot().getConfiguredComponentForSdkComponent(sdkComponentId, groupName);
			for(ConfigurationComponentTypeId component : list) {
				final List<String> references = component.getComponentReferences().stream().filter(swcomp -> swcomp.getName().equals(sdkComponentId)).map(swcomp -> swcomp.getVersionStr()).collect(CollectorsUtils.toList());
				versions.addAll(references);
			}
		}
		return Value.of(versions);
	}

	
	public IValue getAvailableComponentsTypeIds(final String type, final String version, final @Nullable String matchType, final @Nullable String untilVersion) {
		return Value.of((Object) childContext.getRoot().getAvailableComponentsTypeIds(type, version, matchType, untilVersion).stream().map(x -> x.getTypeId()).collect(CollectorsUtils.toList()));
	}

	
	//Invokes the given function with the arguments in the argument context
	public IValue executeFunction(final IFunction lambdaFunction, final Object... arguments) {
		return lambdaFunction.invokeOn(argContext, arguments);
	}

	
	public IValue getBacktick() {
		return Value.of("`");
	}

	/**
	 * UI names are what the SDK component lookups receive as group names.
	 */
	private List<String> getNamesOfAllFunctionalGroups() {
		return childContext.getRoot().getFunctionalGroups().stream().map(IChild::getUiName).collect(CollectorsUtils.toList());
	}

	
	/**
	 * With recursive set, the items tested are the top-level items followed by every descendant of
	 * each node item and the flattened contents of each list item. Matches are collected in that
	 * order, and a non-null limit stops once that many are found, which the min, max and exact
	 * checks rely on.
	 */
	@SuppressWarnings("unchecked")
	private static IValue filterLimited(final List<?> array, final IFunction condExpr, boolean recursive, final @Nullable Long limit, final IContext context) {
		final ExpressionFunctionArrayList<Object> newArray = new ExpressionFunctionArrayList<>();
		List<Object> iterableList = (List<Object>) array;
		if(recursive) {
			iterableList = new ArrayList<>(array);
			for(Object item: array) {
				if(item instanceof IChildProvidable) {
					iterableList.addAll(ChildProviderHelper.getAllChildren((IChildProvidable) item));
				}else if(item instanceof List<?>) {
					iterableList.addAll(expandList((List<Object>) item));
				}
			}
		}
		
		for(final Object item: iterableList) {
			if(condExpr.invokeOn(context, new Object[]{item}).getBoolean()) {
				newArray.add(item);
				if(limit != null && newArray.size() >= limit) {
					return Value.of(newArray);
				}
			}
		}
		
		return Value.of(newArray);
	}

	
	@SuppressWarnings("unchecked")
	private static List<Object> expandList(final List<Object> list) {
		final ArrayList<Object> result = new ArrayList<>(list.size());
		for(Object obj : list) {
			if(obj instanceof List<?>) {
				result.addAll(expandList((List<Object>) obj));
			}else if(obj instanceof IChildProvidable) {
				result.addAll(ChildProviderHelper.getAllChildren((IChildProvidable) obj));
			}else {
				result.add(obj);
			}
		}
		
		return result;
	}

	
	/**
	 * Recurses into children only for enabled, available containers, so a disabled branch hides
	 * all its assignments.
	 */
	public static List<String> getAssignedPeripheralsInternal(IChild node) {
		final ArrayList<String> result = new ArrayList<>();
		if(node instanceof IChildProvidable) {
			final IChildProvidable providable = (IChildProvidable) node;
			//Children of a disabled or unavailable node are skipped
			if(providable.isEnabled() && providable.isAvailable()) {
				for(IChild innerNode : providable.getChildren()) {
					result.addAll(getAssignedPeripheralsInternal(innerNode));
				}
			}
		}
		if(node instanceof ISettingConfig) {
			//Assign configs of a disabled or unavailable setting are skipped
			final ISettingConfig setting = (ISettingConfig) node;
			if(!setting.isEnabled() || !setting.isAvailable()) {
				return result;
			}
			
			List<AssignConfig> assigns = setting.getAssignConfigs();
			// Register configs without their own peripheral stand for the node's component
			// instance peripheral, which is added once after the loop.
			boolean addInstancePeripheral = false;
			assigns = addSetPresenceAssigns(node, assigns);
			for(final AssignConfig assign: assigns) {
				if(!assign.isEnabled()) {
					continue;
				}
				for(final RegisterConfig register: assign.getRegisters()) {
					try {
						final String registerPeripheral = register.getPeripheral(assign.getParent().getExpressionContext());
						if(registerPeripheral != null) {
							result.add(registerPeripheral);
						}else {
							addInstancePeripheral = true;
						}
					}
					catch(RegistersModelSingleton.RegisterNotFoundException e) {
						e.log(node.getId());
					}
				}
			}
			if(addInstancePeripheral) {
				final IComponentInstanceConfig instance = node.getChildContext().getComponentInstanceConfig();
				if(instance != null) {
					final String instancePeripheral = UtilsText.safeString(instance.getPeripheral());
					result.add(instancePeripheral);
				}
			}
		}
		// distinct keeps the first occurrence, so the order follows the depth-first walk.
		return result.stream().distinct().collect(CollectorsUtils.toList());
	}

    /**
     * Same walk as getAssignedPeripheralsInternal, keeping names of registers whose peripheral
     * matches; a register without a peripheral matches when the instance peripheral does.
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
                        final String registerPeripheral = register.getPeripheral(assign
                                .getParent().getExpressionContext());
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
        return result.stream().distinct().collect(CollectorsUtils.toList());
    }

    /**
     * Same walk again; a register must pass the same peripheral rule and match the register name
     * before its bitfield is collected.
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
     * Set configs add the assignments of their available, enabled presences to a copy; for other
     * nodes the given list itself is returned.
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
     * Null when the node has no component instance; register configs without a peripheral are
     * compared against this value.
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
        final IRegParentPeripheralAPI peripheral = BitFieldProvider.findPeripheral(
                peripheralIdentification, registersDb);
        if (peripheral == null) {
            return null;
        }
        IRegisterAPI register;
        if (registerName == null) {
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
     * All three versions are parsed first, so bad text throws IllegalArgumentException to the
     * caller. A null or unlisted mode leaves the bounds as given.
     */
    public static final boolean isVersionInRangeInternal(String versionStringToCheck,
									String minimalVersionString,
									String maximalVersionString,
									@Nullable String mode) {
        Version versionToCheck = new Version(versionStringToCheck);
        Version minimalVersion = new Version(minimalVersionString);
        Version maximalVersion = new Version(maximalVersionString);

		if (mode != null) {
			switch (mode.toUpperCase(Locale.US)) {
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
				// Dropping minor and micro compares majors only, so 1.9.3 is checked as 1.0.0.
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
        // Adjustments can invert the range, for example MICRO_BOTH_EXCLUDE with both bounds 1.2.3
        // moves them in opposite directions; the answer is then false.
        if (minimalVersion.compareTo(maximalVersion) > 0) {
			if (Properties.isVerificationOn()) {
				LOGGER.log(Level.SEVERE,  "[DATA] Minimal version is higher than maximal");
			}
            return false;
        }
        return VersionUtils.isInRange(versionToCheck, minimalVersion, maximalVersion);
    }

	/**
	 * Warns only when the node is unavailable, verification is on, the node has no different value
	 * for that state, and it asks for problems to be reported; the message text is built lazily.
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
	 * Feeds only the warning text above; null when the node has no component instance.
	 */
	private static @Nullable String getComponentTypeId(IChild child) {
		final IComponentInstanceConfig componentInstanceConfig = child.getChildContext().getComponentInstanceConfig();
		if (componentInstanceConfig == null) {
			return null;
		}
		return componentInstanceConfig.getConfigCompTypeId().getTypeId();
	}

	/**
	 * Unlike the Internal lookups, which return null, these three throw IllegalArgumentException
	 * for a missing peripheral, register or bitfield.
	 */
	public static IRegParentPeripheralAPI getPeripheral(IRegistersDatabaseAPI registersDb, String peripheralName) {
		IRegParentPeripheralAPI peripheral = RegistersModelSingleton.getPeripheralInternal(registersDb, peripheralName);
		if (peripheral == null) {
			throw new IllegalArgumentException("Peripheral with name " + peripheralName + " does not exist");
		}
		return peripheral;
	}

	public static IRegisterAPI getRegister(IRegParentPeripheralAPI peripheral, String registerName) {
		IRegisterAPI register = RegistersModelSingleton.getRegisterInternal(peripheral, registerName);
		if (register == null) {
			throw new IllegalArgumentException("Register with name " + registerName + " does not exist");
		}
		return register;
	}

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
        final IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();

        return getAddressOfRegisterInternal(registersDb, peripheralName, registerName, coreId, mode);
    }

    /**
     * @return BigInteger representing address of register (peripheral base address plus register offset) or one of
     *         the RegistersModelSingleton error values if registersDb, peripheral, register or base address not found
     */
    public static BigInteger getAddressOfRegisterInternal(final @Nullable IRegistersDatabaseAPI registersDb,
            final String peripheralName, final String registerName, final String coreId, final @Nullable String mode) {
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

		// The base depends on core and mode, so one register can have different addresses per
		// core.
		final BigInteger baseAddress = peripheral.getBaseAddress(coreId, mode);
        if (baseAddress == null) {
            return RegistersModelSingleton.ERROR_REGISTER_BASE_ADDRESS_NOT_FOUND;
        }
        // Adds the register offset to the base, so base 0x40000000 with offset 0x10 gives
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

	// *****************************************************************************************************************
	// PART I. GENERAL FUNCTIONS
	// *****************************************************************************************************************

	/**
	 * Helper method that tries to convert a given object to a list. Will return the object itself if it is already an
	 * ExpressionFunctionArrayList, a new list without null items if it is a regular List, a new list of the children
	 * if it is an IChildProvidable, or null on any other cases.
	 */
	public static @Nullable List<@NonNull ?> listAdapter(final Object object) {
		if (object instanceof ExpressionFunctionArrayList) {
			return (ExpressionFunctionArrayList<?>) object;
		} else if (object instanceof List<?>) {
			@NonNull List<@NonNull ?> list = new ExpressionFunctionArrayList<>((List<?>) object);
			list.removeIf(Objects::isNull);
			return list;
		} else if (object instanceof IChildProvidable) {
			return new ExpressionFunctionArrayList<>(((IChildProvidable) object).getChildren());
		} else {
			return null;
		}
	}

	/**
	 * Unlike listAdapter, null items are kept here and no ExpressionFunctionArrayList is created.
	 */
	public static @Nullable List<@NonNull ?> listAdapterUnmodifiable(final Object object) {
		if (object instanceof List<?>) {
			return CollectionsUtils.unmodifiableList((List<?>) object);
		} else if (object instanceof IChildProvidable) {
			return CollectionsUtils.unmodifiableList(((IChildProvidable) object).getChildren());
		} else {
			return null;
		}
	}

	/**
	 * Resolves the argument in argContext and converts it; a value that is neither list nor node
	 * throws a severe PeripheralExpressionException naming the argument.
	 */
	public static List<@NonNull ?> listAdapter(final FunctionInvocation function, final int argIndex,
			final IContext argContext) throws PeripheralExpressionException {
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
		return componentInstance == null ? null : componentInstance.getPeripheral();
	}

	/**
	 * Returns id of the mode of the node that calls this expression.
	 */
	public static String getModeId(ChildContext childContext) {
		IComponentInstanceConfig componentInstanceConfig = childContext.getComponentInstanceConfig();
		// A missing instance gives a null id, which is passed through UtilsText.safeString.
		String modeId = componentInstanceConfig == null ? null : componentInstanceConfig.getMode().getId();
		return UtilsText.safeString(modeId);
	}

	/**
	 * Returns the name of the functional group of the node that calls this expression.
	 */
	public static String getFunctionalGroupName(ChildContext childContext) {
		IChildProvidable funcGroup = childContext.getFunctionalGroup();
		return funcGroup == null ? "" : funcGroup.getName();
	}

	/**
	 * Success is signalled by BigInteger.ZERO in the second slot; failures carry a null name and
	 * an error code.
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
	 * Returns the alias text with ZERO, or null with an error code;
	 * ERROR_ALIAS_WITH_TYPE_NOT_FOUND means the peripheral exists but lacks that alias type.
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
			// Reserved bitfields are left out of the name list.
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

	/**
	 * An empty prefix, and false from the next helper, when the node belongs to no functional
	 * group.
	 */
	public static String getFnGroupPrefixHelper(final IChild node) {
		final IFunctionalGroup funcGroup = node.getChildContext()
				.getFunctionalGroup();
		return funcGroup == null ? "" : funcGroup.getIdPrefix();
	}

	public static boolean isFnGroupDefaultInitHelper(IChild node) {
		final IFunctionalGroup funcGroup = node.getChildContext()
				.getFunctionalGroup();
		return funcGroup == null ? false : funcGroup.isCalledFromDefaultInit();
	}

	@Deprecated
	public static boolean isCalledFromDefaultInit(final IFunctionalGroup functionalGroup) {
		return functionalGroup.isCalledFromDefaultInit();
	}

	/**
	 * Attaches defaultUnit to a bare value before parsing; a failure throws
	 * PeripheralExpressionException quoting the original value.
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

	private static String trimLeft(String s) {
		return LTRIM.matcher(s)
				.replaceAll("");
	}

	/**
	 * Right-aligns s in a field of length + PAD_LEVEL_SIZE * level, both steps overflow-checked:
	 * "abc" at level 2 with size 2 gives width 7, "    abc". A total of zero returns s unchanged.
	 */
	private static String padLeft(String s, long level) {
		assert 0 != PAD_LEVEL_SIZE;
		long totalLen = Math.addExact(s.length(), Math.multiplyExact(PAD_LEVEL_SIZE, level));
		if (0 == totalLen) {
			return s;
		}
		return UtilsText.safeString(String.format("%1$" + totalLen + "s", s));
	}

	/** Returns a valid provider if the platform is running, or null. */
	private @Nullable PinsSignalsProvider getPinsSignalProvider(String peripheral) {
		// Routable signals are read first because their ids drive the routed-pin queries.
		if (Platform.isRunning()) {
			// Signals / Pin routing:
			ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
			List<RoutableSignal> routableSignals = getRoutableSignals(configuration, peripheral);
			HashMap<String, List<RoutedPin>> routedPins = getRoutedPins(configuration, routableSignals);
			return new PinsSignalsProvider(routableSignals, routedPins);
		}
		return null;
	}

	/**
	 * Returns A map of all {@link RoutableSignal} ids to the corresponding list of {@link RoutedPin}.
	 */
	private static HashMap<String, List<RoutedPin>> getRoutedPins(ISharedConfiguration configuration,
			List<RoutableSignal> routableSignals) {
		// Each signal is queried as "<peripheral>.<signal id>" for routedToPins; only pins whose
		// signal equals that id are kept, duplicates dropped in order, and the map is keyed by the
		// bare signal id.
		HashMap<String, List<RoutedPin>> routedPins = new HashMap<>();
		final IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
		for (final RoutableSignal routableSignal : routableSignals) {
			String resourceId = routableSignal.getPeripheral() + "." + routableSignal.getId();
			final Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration, "PinSignal",
					resourceId, "routedToPins");
			final LinkedHashSet<RoutedPin> routedPinsForSignal = CollectionsUtils
					.getInstancesOf(queryResults.stream() //
							.map(x -> x.getValue()) //
							.filter(y -> y instanceof List<?>) //
							.map(y -> (List<?>) y) //
							.flatMap(z -> z.stream()), RoutedPin.class) //
					.filter(s -> s.getSignal()
							.equals(resourceId)) //
					.collect(Collectors.toCollection(LinkedHashSet::new));
			routedPins.put(routableSignal.getId(), new ArrayList<>(routedPinsForSignal));
		}
		return routedPins;
	}

	private List<RoutableSignal> getRoutableSignals(ISharedConfiguration configuration, String peripheral) {
		// Also marks the Pins tool as required in the root configuration; signals belonging to
		// other peripherals are filtered out.
		final IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
		final Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration, "Peripheral",
				peripheral, "routableSignals");
		childContext.getRoot()
				.addRequiredTool("Pins");
		return CollectionsUtils.getInstancesOf(queryResults.stream() //
				.map(x -> x.getValue()) //
				.filter(y -> y instanceof List<?>) //
				.map(y -> (List<?>) y) //
				.flatMap(z -> z.stream()), RoutableSignal.class) //
				.filter(s -> s.getPeripheral()
						.equals(peripheral)) //
				.collect(CollectorsUtils.toList());
	}

	/**
	 * Accepts a letter or underscore followed by letters, digits or underscores, and rejects names
	 * in the C90 unusable list: "_a1" passes, "1a" fails.
	 */
	private static boolean isCIdentifierHelper(String s) {
		boolean validIdentifier = s.matches("[A-Za-z_][0-9A-Za-z_]*");
		boolean unusableIdentifier = CLanguageConstants.getC90UnusableIdentifiers()
				.contains(s);
		if (validIdentifier && !unusableIdentifier) {
			return true;
		}
		return false;
	}

	/**
	 * Each of these gives an empty string when no item matches the stored id; the label is
	 * resolved in argContext.
	 */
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

	/**
	 * Finds the enum item whose id equals the stored value. Dynamic enums that support custom
	 * values use the string value instead, and any "custom:" text such as "custom:42" maps to the
	 * item with id "custom".
	 */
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
		return CollectionsUtils.nullableOptionalGet(enumConfig.getEnumItems()
				.stream()
				.filter(x -> x.getId()
						.equals(itemId))
				.findFirst());
	}

	/**
	 * Returns a sorted copy of the given list, ordered by the result of the comparator expression invoked on each
	 * pair of items.
	 */
	public IValue sort(final List<?> array, final IFunction comparatorExpr) {
		// Sorts a copy with the comparator lambda invoked in argContext, its long result narrowed
		// to int; the input list is untouched, and List.sort is stable, so equal items keep their
		// order.
		List<Object> newArray = new ArrayList<Object>(array);
		class SortComparator implements Comparator<Object> {
			@Override
			public int compare(@Nullable Object a, @Nullable Object b) {
				assert a != null;
				assert b != null;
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
		// Returns the raw difference from the signal-name ordering, negative, zero or positive.
		int difference = ComparatorHelpers.compareSignalNames(first, second);
		return Value.of(difference);
	}

    /**
     * Frequencies above zero are formatted, zero or negative give "Inactive"; a negative
     * decimalPlaces uses the scale of the exact decimal, so 12.5 Hz keeps one decimal.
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
     * Looks up the input signal's frequency under the functional group name; a group missing from
     * the map gives null so the caller tries other sources.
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
     * Input signals are labelled with the clock signal's name when known, else their id, and carry
     * the clock signal id as value; pin signals carry their signal, peripheral signals their own
     * id. Unconnected roles are not listed.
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
     * Queries the clock output's frequency in every configuration; a configuration called from
     * init is also stored under ClocksTool_DefaultInit. Insertion order follows the query results,
     * and a repeated name keeps the last value.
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
                if (queryConfiguration.isCalledFromInit()) {
                    result.put("ClocksTool_DefaultInit", (Frequency) resultValue);
                }
                result.put(configurationName, (Frequency) resultValue);
            }
        }
        return result;
    }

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

    /**
     * Produces "<signal name> - <cfg>: <freq>, ..." with the default-init entry left out; with no
     * frequencies only the name remains.
     */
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
                String frequenciesString = getClockFrequenciesFromClocks(clockSignalId).entrySet().stream()
                        .filter(x -> !x.getKey().equals("ClocksTool_DefaultInit"))
                        .map(x -> MessageFormat.format("{0}: {1}", x.getKey(),
                                frequencyToString(x.getValue(), -1)))
                        .collect(Collectors.joining(", "));
                return frequenciesString.isEmpty() ? clockSignalName
                        : clockSignalName + " - " + frequenciesString;
            }
        }
        return null;
    }

    /**
     * The description, then " - " and the frequency text when that text is not empty.
     */
    private @Nullable String getClockFrequencyStringFromPeripheralSignal(String peripheral, String clockRole) {
        PeripheralComponent peripheralComponent = mcu.getClockConsumers().findPeriphComponentById(peripheral);
        if (peripheralComponent != null) {
            PeripheralSignal peripheralSignal = peripheralComponent.findPeripheralSignal(clockRole);
            if (peripheralSignal != null) {
                String frequency = peripheralSignal.getFrequency();
                return peripheralSignal.getDescription() + (frequency.isEmpty() ? "" : " - " + frequency);
            }
        }
        return null;
    }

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
                return noSignal.getDescription() + " - not connected";
            }
        }
        return null;
    }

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
     * Joins with a dot only when the channel is not empty: ("SIG", "") gives "SIG", ("SIG", "1")
     * gives "SIG.1".
     */
    private static String createPinSignal(String signal, String channel) {
        return signal + (channel.isEmpty() ? "" : "." + channel);
    }

    /**
     * longValue drops the fraction, so 12.7 Hz gives 12.
     */
    private static long toHertz(Frequency frequency) {
        BigDecimal bigDecimal = toHertzFloat(frequency).toBigDecimal();
        return bigDecimal.longValue();
    }

    private static BigRational toHertzFloat(Frequency frequency) {
        Frequency hertz = FrequencyCalculator.toHertz(frequency);
        return hertz.getValue();
    }

    public IValue execScript(IChild child, String scriptPath) {
        // Holds the engine lock for the whole call, including path resolution and evaluation.
        synchronized (engine) {
            File scriptFile = solveScriptPath(child, scriptPath);
            if (scriptFile == null) {
                String description = "Can't resolve path to javascript in " + function.getName();
                return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
            }
            Object result = null;

            SimpleScriptContext simpleScriptContext = new SimpleScriptContext();

            // A fresh context per call keeps attributes of one evaluation out of the next.
            simpleScriptContext.setAttribute("child", child, ScriptContext.ENGINE_SCOPE);
            simpleScriptContext.setAttribute("debugLogger", LOGGER, ScriptContext.ENGINE_SCOPE);
            setSystemDirectory(child, simpleScriptContext);

            try {
                result = JavaScriptHelper.eval(scriptFile, simpleScriptContext, engine);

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
     * Unlike execScript, this also exposes the root configuration as "profile", reports a null
     * function result, and turns any exception into a severe error carrying its message.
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

    public IValue indexOf(List<?> array, Object child) {
        return Value.of(array.indexOf(child));
    }

    /**
     * Keeps items of the first list not equal to any in the second, in order: [a, b, c] minus [b]
     * gives [a, c]; when nothing remains, defaultArray is returned.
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
     * Absolute paths are used as given; relative ones resolve against the calling node's component
     * location, or the system component's when the node has none, and are normalised. Null when
     * neither component exists.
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

    /**
     * Sets systemDir only when a system component exists, so the attribute can be missing in a
     * script.
     */
    private static void setSystemDirectory(IChild child, ScriptContext context) {
        IComponentConfig systemComp = child.getChildContext().getRoot().getSystemComponentConfig();
        if (systemComp != null) {
            context.setAttribute("systemDir", systemComp.getConfigCompTypeId().getFileLocation().toString(), ScriptContext.ENGINE_SCOPE);
        }
    }

    /**
     * Produces the same list as toArray.
     */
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

    public IValue isArPackageDocumentCreated() {
        return Value.of(utils.getArPackageDocument() != null);
    }

    /**
     * Returns the SDK component references of a type id, a configuration component, or the
     * component behind an instance.
     */
    public IValue getSDKComponents(Object obj) {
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

    /**
     * Version text from the three supported types; a VersionRevision reports only its version
     * part.
     */
    public IValue getVersion(Object obj) {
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
            return Value.of(((SupportedSdkComponent) value).getRevision() != null);
        } else {
            return ExpressionFunctionsUtils.throwSevere("Passed value is not of the type SupportedSdkComponent",
                    ExpressionFunctions.class, function);
        }
    }

    /**
     * A missing revision is passed through UtilsText.safeString.
     */
    public IValue getRevision(Object value) {
        if (value instanceof SupportedSdkComponent) {
            return Value.of(UtilsText.safeString(((SupportedSdkComponent) value).getRevision()));
        } else if (value instanceof VersionRevision) {
            return Value.of(UtilsText.safeString(((VersionRevision) value).getRevision()));
        } else {
            return ExpressionFunctionsUtils.throwSevere(
                    "Passed value is not of the type SupportedSdkComponent or VersionRevision",
                    ExpressionFunctions.class, function);
        }
    }
}
