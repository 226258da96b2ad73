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

public class ExpressionFunctions {

	private static final String MCUXPRESSO_IDE_TOOLCHAIN_ID = "mcuxpresso";

	/**
	 * Functional group name of the special context, which generates default values initialization.
	 */
	private static final String DEFAULT_INIT_CLOCKS_FUNCTIONAL_GROUP_ID = "ClocksTool_DefaultInit";

	private static final String FREQUENCY_TO_STRING_INACTIVE = "Inactive";

	private static final Logger LOGGER = LogManager.getLogger(ExpressionFunctions.class);

	private static final String TYPE_NO_SIGNAL = "NOT_CONNECTED";
	private static final String TYPE_INPUT_SIGNAL = "INPUT_SIGNAL";
	private static final String TYPE_PIN_SIGNAL = "PIN_SIGNAL";
	private static final String TYPE_PERIPHERAL_SIGNAL = "PERIPHERAL_SIGNAL";

	private static final String SCRIPT_CONTEXT_CHILD_ATTRIBUTE = "child";
	private static final String SCRIPT_CONTEXT_PROFILE_ATTRIBUTE = "profile";
	private static final String SCRIPT_CONTEXT_DEBUG_LOGGER = "debugLogger";
	private static final String SCRIPT_CONTEXT_SYSTEM_DIR = "systemDir";

	private static final String COULD_NOT_GET_SETTING_OF_ARGUMENT_MESSAGE = "Could not get setting of argument: {0} with ID: {1} of the function: {2}";

	private static final Pattern LTRIM = Pattern.compile("^\\s+");

	public static long PAD_LEVEL_SIZE = 2;
	public static final String REGISTER_CLOCK_GATE_ENABLED_STATE_ID = "enabled";

	private final FunctionInvocation function;
	final IContext argContext;

	private final ChildContext childContext;
	private final ICommonMcu mcu;
	public final ScriptUtils utils;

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
	 * The error names the function and the formatted argument at the given index.
	 */
	private IValue throwUnknownFunctionForArgument(int index) {
		String description = new StringBuilder("Function: ")
				.append(function.getName())
				.append(" undefined for: ")
				.append(function.getArgument(index).formatOutput(FormatOptions.DEFAULT, function)).toString();
		return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
	}

	public IValue featureDefined(String feature) {
		/* determine the currently selected core */
		IFunctionalGroup functionalGroup = childContext.getFunctionalGroup();
		// With no functional group the core is null, and the lookup is made without a core.
		String core = functionalGroup == null ? null : functionalGroup.getCore();
		
		String peripheral = getPeripheral(childContext);
		return Value.of(mcu.hasFeature(feature, core, peripheral));
	}

	public IValue peripheralFeatureDefined(String feature, String peripheral) {
		/* determine the currently selected core */
		IFunctionalGroup functionalGroup = childContext.getFunctionalGroup();
		String core = functionalGroup == null ? null : functionalGroup.getCore();

		return Value.of(mcu.hasFeature(feature, core, peripheral));
	}

	public IValue getFeature(String feature, @Nullable IResolvable defaultValue) {
		return getPeripheralFeature(feature, getPeripheral(childContext), defaultValue);
	}

	public IValue getPeripheralFeature(String feature, @Nullable String peripheral, @Nullable IResolvable defaultValue) {
		/* determine the currently selected core */
		IFunctionalGroup functionalGroup = childContext.getFunctionalGroup();
		String core = functionalGroup == null ? null : functionalGroup.getCore();

		// A null value means the feature is not defined for this part, core and peripheral. The
		// default is used only in that case.
		String featureValue = mcu.getFeature(feature, core, peripheral);
		if (featureValue == null) {
			if (defaultValue != null) {
				// The default is resolved in argContext, the same context used for feature
				// expressions.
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
		if (expression == null) {
			String description = MessageFormat.format("Expression with code: {0} cannot be parsed.", featureValue);
			return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
		}
		/* The feature expression is resolved in argContext, not in childContext */
		return new CastableValue(expression.resolve(argContext).getValue());
	}

	public IValue hasOption(IChild settingConfig, String optionName) {
		// Make sure the value is normalized
		optionName = SettingOptions.normalize(optionName);

		// The option counts only when it is both set and available.
		return Value.of(settingConfig.isOptionSet(optionName) && settingConfig.isOptionAvailable(optionName));
	}

	public IValue getOptionValue(IChild node, String name, @Nullable IResolvable defaultValue) {
		// Make sure the value is normalized
		name = SettingOptions.normalize(name);

		// A missing option and an option present with a null value both fall back to the default.
		// Without one, each reports its own error.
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

	public IValue value(Object node, @Nullable IResolvable defaultValue) {
		if (node instanceof IChild) {
			IChild child = (IChild) node;
			// Without a default the child must pass the availability check. With a default, an
			// unavailable or disabled child returns the resolved default instead.
			if (defaultValue == null) {
				checkAvailabilityOfChild(child, "value");
			} else {
				/* If default value is defined for given function, use it if child is disabled */
				if (!child.isAvailable() || !child.isEnabled()) {
					// The resolved default is returned directly, without wrapping it in a new
					// Value.
					return defaultValue.resolve(argContext);
				}
			}

			/*
			 * Smart parsing of file setting value
			 */
			if (node instanceof ScalarConfig) {
				ScalarConfig config = (ScalarConfig) node;
				if (config.getType() == ScalarConfig.Type.FILE) {
					Object value = config.getValue();
					String string = (String) value;
					// An empty FILE value yields an empty string before the type and content parts
					// are split out.
					if (string.isEmpty()) {
						return Value.of("");
					}
					String type = FileSetting.getTypePart(string);
					String content = FileSetting.getContentPart(string);
					// Types other than CONTENT and LINK fall through to the plain value returned
					// below.
					switch (type) {
					case "CONTENT": {
						// The regex matches the two characters backslash and n stored in the
						// content. Each one becomes the platform line ending.
						return Value.of(content.replaceAll("\\\\n", UtilsText.platformEOL));
					}
					case "LINK": {
						File file = new File(content);
						// A missing linked file is logged and yields an empty string, not an
						// expression error.
						if (!file.exists()) {
							LOGGER.log(Level.SEVERE, "[TOOL] File \"{0}\" is not available", file.getAbsolutePath());
							return Value.of("");
						}
						String contentOfFile = UtilsFile.readFileToString(content, null);
						// If the file cannot be read, the result is also an empty string.
						if (contentOfFile == null) {
							return Value.of("");
						}
						return Value.of(contentOfFile);
					}
					}
				}
			}

			return Value.of(((IChild) node).getValue());
		} else if (node instanceof SetSetting.Item) {
			SetSetting.Item value = (SetSetting.Item) node;
			return Value.of(value.getValue());
		}
		String description = MessageFormat.format("Cannot obtain value of a: {0}", node);
		return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
	}

	public IValue getUserEnteredValue(Object node) {
		if (node instanceof ScalarConfig) {
			ScalarConfig child = (ScalarConfig) node;
			checkAvailabilityOfChild(child, "value");
			// The string value is returned as the user typed it, after the availability check.
			return Value.of(child.getStringValue());
		}
		String description = MessageFormat.format("Cannot obtain user entered value of a: {0}", node);
		return ExpressionFunctionsUtils.throwSevere(description, ExpressionFunctions.class, function);
	}

	public IValue getDescription(Object node, @Nullable IResolvable defaultDescription) {
		if (node instanceof IChild) {
			IChild child = (IChild) (node);
			// The default description replaces the child's description only when the child is
			// unavailable or disabled. Otherwise the child's own description is returned even for
			// an inactive child.
			if (!child.isAvailable() || !child.isEnabled()) {
				if (defaultDescription != null) {
					return defaultDescription.resolve(argContext);
				}
			}
			return Value.of(UtilsText.safeString(child.getDescription()));
		}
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

	public IValue getLabel(Object node) {
		// IUIName is checked first and resolves its name in argContext. Plain children fall back
		// to their UI name.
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
	 * Checks run in order, so IID takes precedence over IChild. For an IChild the short name is
	 * returned here, while getFullID returns getId.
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

	public IValue getFullID(Object node) {
		if (node instanceof IID) {
			return Value.of(((IID) node).getId());
		}
		if (node instanceof IChild) {
			return Value.of(((IChild) (node)).getId());
		}
		return throwUnknownFunctionForArgument(0);
	}

	public IValue getPeripheral(IChild child) {
		if (child instanceof IComponentInstanceConfig) {
			return Value.of(UtilsText.safeString(getPeripheral(((IComponentInstanceConfig) child).getChildContext())));
		}
		return throwUnknownFunctionForArgument(0);
	}

	public IValue getMode(IChild child) {
		return Value.of(getModeId(child.getChildContext()));
	}

	public IValue getFnGroupName(IChild child) {
		// A functional group takes its name from its own child context and fails if that context
		// has none.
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

	public IValue getTypeOfValue(IValue value) {
		String result = "unknown";
		final IValue.Type type = value.getType();
		switch (type) {
		case FLOAT:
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
		// List is checked after IChild, so an object that is both reports "array".
		case OBJECT:
			result = "object";
			Object valueObject = value.getValue();
			if (valueObject instanceof IChild) {
				result = "node";
			}
			if (valueObject instanceof List) {
				result = "array";
			}
			break;
		case LAMBDA_FUNCTION:
			result = "lambdaFunction";
			break;
		default:
			break;
		}
		return Value.of(result);
	}

	public IValue isAvailable(Object node) {
		// IAvailable is evaluated in argContext and takes precedence over the IChild check.
		if (node instanceof IAvailable) {
			return Value.of(((IAvailable) node).isAvailable(argContext));
		}
		if (node instanceof IChild) {
			return Value.of(((IChild) node).isAvailable());
		}
		return throwUnknownFunctionForArgument(0);
	}

	public IValue isEnabled(Object node) {
		// IEnabled is evaluated in argContext and takes precedence over the IChild check.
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
	 * A fixed locale keeps the case mapping the same whatever the default locale, which matters
	 * for the Turkish dotted and dotless i.
	 */
	public IValue toLowerCase(String text) {
		return Value.of(UtilsText.safeString(text.toLowerCase(Locale.US)));
	}

	/**
	 * Same fixed locale as toLowerCase.
	 */
	public IValue toUpperCase(String text) {
		return Value.of(UtilsText.safeString(text.toUpperCase(Locale.US)));
	}

	public IValue getCValue(IChild child, @Nullable IResolvable defaultValue) {
		// && binds tighter than ||, so without a default the value is formatted even for an
		// unavailable or disabled child. The default is used only when one is given and the child
		// is unavailable or disabled.
		if (child.isAvailable() && child.isEnabled() || defaultValue == null) {
			if (child instanceof ScalarConfig) {
				ScalarConfig scalarConfig = (ScalarConfig) child;
				switch (scalarConfig.getType()) {
				case STRING:
				case MULTILINE_STRING:
					// Strings are wrapped in double quotes as they stand; the value itself is not
					// changed.
					return Value.of("\"" + scalarConfig.getValue() + "\"");
				case ENUM:
				case FILE:
					return Value.of(scalarConfig.getValueName());
				case BOOLEAN:
					return Value.of((boolean) scalarConfig.getValue());
				case INTEGER:
					// The base is detected from the text the user typed. Binary input is written
					// out in base 16, so a binary entry comes back as hex text rather than in base
					// 2.
					int radix = ScalarUtils.detectIntegerBase(scalarConfig.getStringValue().trim());
					if (radix == 2) {
						radix = 16;
					}
					return toString(Value.of(scalarConfig.getValue()).getBigInteger(), radix);
				default:
					break;
				}
			} else if (child instanceof SetConfig) {
				// Joins the IDs of available items whose value is true, for example "A | B" when
				// items A and B are checked.
				return Value.of(((SetConfig) (child)).getChildren().stream()
					.filter(x -> x.isAvailable())
					.filter(x -> x.getBoolValue())
					.map(x -> x.getItem().getId())
					.collect(CollectorsUtils.joining(" | ")));
			}
			return throwUnknownFunctionForArgument(0);
		}
		return defaultValue.resolve(argContext);
	}

	public IValue leftPadding(String argument, long level) {
		return Value.of(padLeft(trimLeft(argument), level));
	}

	public IValue hasResource(String tableId, String definitionId) {
		ISettingConfig setting = childContext.getRoot().getResource(tableId, definitionId);
		return Value.of(setting != null);
	}

	public IValue hasResource(String tableId, String definitionId, String component) {
		ConfigurationComponentTypeId configurationComponentTypeId = childContext.getRoot()
			.getComponentTypeIdByType(component);
		// A known component type is mapped to its type ID. An unknown name is passed through as
		// the type ID itself.
		String typeId = (configurationComponentTypeId != null)
			? configurationComponentTypeId.getTypeId()
			: component;
		ISettingConfig setting = childContext.getRoot().getResource(tableId, definitionId, typeId);
		return Value.of(setting != null);
	}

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
		// Same type ID mapping as in hasResource.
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

	public IValue getPeripheralSignals(String peripheral) {
		PinsSignalsProvider pinsSignalsProvider = null;
		final IConfigSetConfig configSetConfig = childContext.getConfigSetConfig();
		if (configSetConfig != null) {
			// The provider is cached per config set under a key built from the peripheral name.
			// With no config set it is rebuilt on every call.
			pinsSignalsProvider = CacheHelper.getValueCaching(configSetConfig, "pinSignalProvider" + peripheral,
					() -> getPinsSignalProvider(peripheral));
		} else {
			pinsSignalsProvider = getPinsSignalProvider(peripheral);
		}

		// A provider that cannot be built gives false with a warning rather than an expression
		// error.
		if (pinsSignalsProvider == null) {
			LOGGER.warning(MessageFormat.format("[DATA] Cannot resolve query: getPeripheralSignals({0})", peripheral));
			return Value.of(false);
		}

		return Value.of(pinsSignalsProvider.createItemsFromSignals());
	}

	/**
	 * Integer syntax is tried first. If that fails, the text is parsed as a rational and
	 * truncated, so "3.9" gives 3. Only text that is neither an integer nor a rational raises an
	 * error.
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
	 * Any text that fails to parse yields false rather than an error. Only numbers that parse to
	 * an integer type count.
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
	 * Values within the long range come back as long and anything wider stays BigInteger.
	 * Long.MAX_VALUE becomes a long, while Long.MAX_VALUE + 1 stays BigInteger.
	 */
	private static IValue getBestFittingTypeOfValue(BigInteger bigInteger) {
		if (bigInteger.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) <= 0
				&& bigInteger.compareTo(BigInteger.valueOf(Long.MIN_VALUE)) >= 0) {
			return Value.of(bigInteger.longValue());
		}
		return Value.of(bigInteger);
	}

	/**
	 * The message is built up front because a thrown parse exception and a null result report the
	 * same error.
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

	public IValue toInt(BigRational rational) {
		// DOWN truncates toward zero, so 7/2 gives 3 and -7/2 gives -3.
		return getBestFittingTypeOfValue(rational.toBigIntegerRounded(RoundingMode.DOWN));
	}

	public IValue toString(Object node) {
		return Value.of(UtilsText.safeString(node.toString()));
	}

}
