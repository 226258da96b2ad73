package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.expression.IFunction;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigRationalRange;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsScalarSetting;
import com.ralvelor.swtools.resourcetables.model.Messages;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSetting;
import com.ralvelor.swtools.resourcetables.model.data.SortTarget;
import com.ralvelor.swtools.resourcetables.model.data.Validation;
import com.ralvelor.swtools.resourcetables.model.data.setting.ABaseModel;
import com.ralvelor.swtools.resourcetables.model.data.setting.AValueSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.BoolSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ButtonSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.DynamicEnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.EnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.FileSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.FloatSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.InfoSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IntegerSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StringSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.VariableSetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;
import com.ralvelor.swtools.utils.profiler.Profiler;

import java.io.File;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IPath;

/**
 * Simple non - composed setting config optionaly with it's value.
 *
 */
public class ScalarConfig extends ASettingConfig {

	private static final String RESTRICTION_BINARY = Messages.get().ScalarConfig_RestrictionBinary;
	private static final String RESTRICTION_OCTAL = Messages.get().ScalarConfig_RestrictionOctal;
	private static final String RESTRICTION_DECIMAL = Messages.get().ScalarConfig_RestrictionDecimal;
	private static final String RESTRICTION_HEXADECIMAL = Messages.get().ScalarConfig_RestrictionHexadecimal;

	private static final String VALUE_NOT_INITIALIZED = "Not initialized";
	private static final int TEXT_CUTOFF_LINES = 10;

	private String value;
	private final Type type;

	@Nullable
	private SetSetting.CustomItem customItem = null;

	private static final Pattern NEW_LINE_ESCAPED_PATTERN = Pattern.compile("\\\\n");
	private static final Pattern TABS_ESCAPED_PATTERN = Pattern.compile("\\\\t");

	/** Config copy constructor */
	public ScalarConfig(ScalarConfig original) {
		// The copy gets its own storage object and uses the original's parent context rather than
		// its child context.
		super(original.id, original.name, original.setting,
				new StoragePeriphsScalarSetting(), original.getChildContext().getParentContext(), original.mcu);

		type = detectType();

		if (setting instanceof DynamicEnumSetting dynamicEnumSetting) {
			DynamicEnumSetting.CustomValueSupport customValueSupport = dynamicEnumSetting
					.getCustomValueSupport();
			if (customValueSupport != null) {
				Description description = new Description("Custom value", null);

				String defaultValue = customValueSupport.getDefaultValue(getExpressionContext());

				customItem = new SetSetting.CustomItem("custom", "Custom...", null, defaultValue, //$NON-NLS-1$
						description, customValueSupport.getAvailableExprString(), null);
			}
		}

		// The value is copied exactly as the original holds it, including the sentinel identity.
		value = original.value;

		((StoragePeriphsScalarSetting)storageSetting).setValue(value);

		if (type == Type.BOOL || type == Type.ENUM || type == Type.INTEGER || type == Type.STRING || type == Type.VARIABLE) {
			// Each decrease is matched by exactly one increase at the end of createAssignConfig,
			// so the latch counts assign jobs that are scheduled but not yet done. The decrease
			// must come before the job is scheduled, or the job could increase first.
			RegistersModelSingleton.getInstance().getAssignCreationLatch().decrease();
			JobsHelper.runjob(UtilsText.safeString(Messages.get().ScalarConfig_JobTitle_CreateAssigns),
					this::createAssignConfig);
		}
	}

	protected ScalarConfig(String id, String name, ISetting setting, ChildContext parentContext,
			ICommonMcu mcu) {
		super(id, name, setting,
				new StoragePeriphsScalarSetting(), parentContext, mcu);

		type = detectType();

		if (setting instanceof DynamicEnumSetting dynamicEnumSetting) {
			DynamicEnumSetting.CustomValueSupport customValueSupport = dynamicEnumSetting
					.getCustomValueSupport();
			if (customValueSupport != null) {
				Description description = new Description("Custom value", null);

				String defaultValue = customValueSupport.getDefaultValue(getExpressionContext());

				customItem = new SetSetting.CustomItem("custom", "Custom...", null, defaultValue, //$NON-NLS-1$
						description, customValueSupport.getAvailableExprString(), null);
			}
		}

		// These types get their default value at once. All others hold the sentinel until
		// initValue or the first read fills in the default.
		if (type == Type.VARIABLE || type == Type.INFO || type == Type.BUTTON || type == Type.FILE) {
			value = getDefaultValue();
		} else {
			value = VALUE_NOT_INITIALIZED;
		}

		((StoragePeriphsScalarSetting)storageSetting).setValue(value);

		if (type == Type.BOOL || type == Type.ENUM || type == Type.INTEGER || type == Type.STRING
				|| type == Type.VARIABLE || type == Type.INFO || type == Type.FLOAT) {
			// This constructor also schedules assign creation for INFO and FLOAT settings; the
			// other constructors do it only for BOOL, ENUM, INTEGER, STRING and VARIABLE.
			RegistersModelSingleton.getInstance().getAssignCreationLatch().decrease();
			JobsHelper.runjob(UtilsText.safeString(Messages.get().ScalarConfig_JobTitle_CreateAssigns),
					this::createAssignConfig);
		}
	}

	private void createAssignConfig() {
		if (setting instanceof ABaseModel baseSetting) {
			baseSetting.getAssigns().forEach(e -> addAssign(new AssignConfig(e, this)));
		}
		// Runs even when the setting has no assigns, so every scheduled job releases the latch.
		RegistersModelSingleton.getInstance().getAssignCreationLatch().increase();
	}

	@Override
	public void applyOther(ISettingConfig config) {
		applyOtherInternal(config, false);
	}

	@Override
	public void applySynchronizedSetting(ISettingConfig config) {
		applyOtherInternal(config, true);
	}

	private void applyOtherInternal(ISettingConfig config, boolean checkSynchronization) {
		if (!(config instanceof ScalarConfig scalar)) {
			throw new IllegalArgumentException(
					String.format("Unexpected setting type with id %1s - expected %2s", //$NON-NLS-1$
							config.getId(), ScalarConfig.class.getName()));
		}

		if (!checkSynchronization) {
			// Both branches write without the validity check. In synchronized mode the value is
			// copied only when the source allows synchronization, which INFO, VARIABLE and BUTTON
			// never do.
			setValue(scalar.getStringValue(), false); // we need write value with no sync check (except INFO, VARIABLE,
														// BUTTON)
		} else if (scalar.isSynchronizationEnabled()) {
			setValue(scalar.getStringValue(), false); // we need write value with no sync check (except INFO, VARIABLE,
														// BUTTON)
		}
	}

	@Override
	public void applyQuickSelection(final @Nullable IQuickSelection quickSelection, final IChild relativeTo) {
		var customItemLoc = customItem;
		// The custom item is reset first so a value left from before does not survive the quick
		// selection.
		if (type == Type.ENUM && (customItemLoc != null)) {
			customItemLoc.reset();
		}

		// A quick selection taken from a resource takes precedence and ends processing.
		if (applyQuickSelectionFromResource(quickSelection, relativeTo)) {
			return;
		}

		IQuickSetting setToUse = QuickSelectionHelper.getQuickSelection(quickSelection, this, relativeTo);
		final String valToUse;

		if (setToUse != null) {
			valToUse = setToUse.getValue();
		} else {
			valToUse = null;
		}

		if (valToUse != null) {
			// These types take their value from an expression or a file, so a quick selection
			// value is logged and ignored.
			if (setting instanceof VariableSetting || setting instanceof InfoSetting || setting instanceof FileSetting) {
				IComponentConfig componentConfig = getChildContext().getComponentConfig();
				String componentId = (componentConfig != null) ? componentConfig.getId() : "unknown"; //$NON-NLS-1$
				LOGGER.log(Level.SEVERE,
						MessageFormat.format(
						"[DATA] [{0}] Trying to apply item defaults or quick selection on setting with id \"{1}\" that is of type \"{2}\" which is not supported", //$NON-NLS-1$
						componentId, getId(), setting.getClass().getSimpleName()));
			} else {
				setValue(valToUse, false);
			}
		}
	}

	public String getDefaultValue() {
		// The DEFAULT_VALUE option is used only when it is both set and available; otherwise a
		// default is derived from the type.
		if (isOptionSet("DEFAULT_VALUE") && isOptionAvailable("DEFAULT_VALUE")) {
			Object defaultValue = getOptionValue("DEFAULT_VALUE");
			return String.valueOf(defaultValue);
		} else {
			switch (type) {
			case BOOL:
				return UtilsText.safeString(Boolean.FALSE.toString());
			case ENUM:
				SetSetting.Item item = null;
				try {
					// The ENUM default is the first item that is both available and enabled. If
					// there is none, or the lookup fails, the result is an empty string.
					List<SetSetting.Item> items = getEnumItems();
					item = CollectionsUtils.nullableOptionalGet(items.stream().filter(
							x -> x.isAvailable(expressionContext) && x.isEnabled(expressionContext)).findFirst());
				} catch (ExpressionException ex) {
					ex.log();
				} catch (Exception ex) {
					LOGGER.log(Level.INFO, MessageFormat.format(
							"[TOOL] Could not obtain default value of a \"{0}\" because of exception: {1}", //$NON-NLS-1$
							setting, ex.getLocalizedMessage()));
				}

				if (item == null)
					return "";

				// A custom item is returned in its storable "custom:" form so it parses back the
				// same way setValue expects.
				if (item instanceof SetSetting.CustomItem) {
					return SetSetting.CustomItem.getStorableFormat(item.getValue());
				} else {
					return item.getId();
				}
			case FILE:
			case STRING:
				return ""; //$NON-NLS-1$
			case INFO:
				return ((InfoSetting)setting).getValueExpression();
			case VARIABLE:
				return ((VariableSetting)setting).getValueExpression();
			case BUTTON:
				return ((ButtonSetting)setting).getValueExpression();
			case FLOAT:
			case INTEGER:
				return getDefaultValueFromRange();
			default:
				return ""; //$NON-NLS-1$
			}
		}
	}

	/**
	 * Uses "0" when it lies in the constraint range, otherwise the minimum, or the maximum when
	 * there is no minimum. For example, range [5, 10] gives "5" and range up to -3 with no minimum
	 * gives "-3". On any error the result stays "0".
	 */
	private String getDefaultValueFromRange() {
		String result = "0";
		BigRationalRange range = null;
		try {
			if (!ScalarUtils.isInRange(this, result)) {
			range = ScalarUtils.getConstraintsRange(this);
			if (range != null) {
					BigRational min = range.getMin();
					BigRational max = range.getMax();
					if (min != null) {
					result = min.toExactDecimalString();
					} else if (max != null) {
					result = max.toExactDecimalString();
				} else {
						LOGGER.severe(
								"[DATA] 0 is out of range even if there is no explicit restriction of min or max value"); //$NON-NLS-1$
				}
			} else {
					LOGGER.severe(
							"[DATA] 0 is out of range even if there is no explicit restriction of min or max value"); //$NON-NLS-1$
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					MessageFormat.format("[DATA] Error obtaining default value from range for the setting \"{0}\"",
							getId()),
					ex);
		}
		return result;
	}

	/** Converts internal storage value to "real" value */
	private Object parseValue(String valueToConvert) {

		switch (type) {
		case INTEGER:
			Object parsedValue = ScalarUtils.parseInteger(valueToConvert,
					((IntegerSetting) this.getModelData()).getType());

			IntegerSetting integerSetting = (IntegerSetting) this.getModelData();
			if (integerSetting.getType() == IntegerSetting.IntegerType.uint64_t) {
				return parsedValue;
			}

			// Every integer type except uint64_t is narrowed to long. uint64_t stays a BigInteger
			// because its upper half does not fit in a signed long.
			return ((BigInteger) parsedValue).longValue();

		case FLOAT:
			return BigRational.parse(valueToConvert);

		case BOOL:
			return Boolean.valueOf(valueToConvert);

		case ENUM:
			if (setting instanceof DynamicEnumSetting dynamicEnumSetting) {
				DynamicEnumSetting.CustomValueSupport customValueSupport = dynamicEnumSetting
						.getCustomValueSupport();
				// Only values with the "custom:" prefix are validated here. Plain item ids pass
				// through unchanged, and their availability is checked in getValueError.
				if ((customValueSupport != null) && valueToConvert.startsWith("custom:")) { //$NON-NLS-1$
					validateCustomValue(valueToConvert, customValueSupport);
				}
			}
			return valueToConvert;

		case STRING:
			return valueToConvert;

		// Outside UCT, BUTTON deliberately falls through to INFO and VARIABLE, and its value is
		// resolved as an expression below.
		case BUTTON:
			if (SwToolsProduct.isUctProduct()) {
				// the button expression is not resolved in the UCT
				return valueToConvert;
			}
		case INFO:
		case VARIABLE:
			break;
		// A file value with a content part is returned as "LINK=" plus the absolute path. A value
		// stored inline under PERSIST_ON_SELECTION is returned as it is.
		case FILE:
			String filePath = getFilePath(valueToConvert);
			if (filePath == null) {
				return valueToConvert;
			}
				String configAbsoluteFilePath = ScalarUtils.getConfigAbsoluteFilePath(filePath);
				return getFileLink(configAbsoluteFilePath);
		case UNKNOWN:
		default:
			return valueToConvert;
		}

		try {
			return Expression.create(valueToConvert).resolve(getExpressionContext()).getValue();
		} catch (ExpressionException ex) {
			ex.log();
			// A failed expression yields 0L, and unlike the branch below this result may be
			// cached.
			return 0L;
		} catch (Exception ex) {
			String description = new StringBuilder("Error resolving current value of info/variable setting: ") //$NON-NLS-1$
					.append(UtilsText.safeString(ex.getLocalizedMessage())).toString();
			PeripheralExpressionException exception = new PeripheralExpressionException(description, ex,
					ScalarConfig.class);
			exception.addContext(getExpressionContext());
			exception.log();
			// Other failures are logged with the expression context and answered with 0 through
			// DoNotCacheValue, so the fallback is not kept in the value cache.
			throw new CacheHelper.DoNotCacheValue(0L);
		}
	}

	public void validateCustomValue(String valueToValidate, DynamicEnumSetting.CustomValueSupport customValueSupport)
			throws IllegalArgumentException {
		// Strips the prefix, so "custom:42" is validated as "42".
		String valueOfCustomItem = UtilsText.safeString(
				valueToValidate.substring("custom:".length())); //$NON-NLS-1$
		Expression validationExpression = customValueSupport.getValidationExpression();
		// With no validation expression, every custom value is accepted.
		if (validationExpression != null) {
			IValue resolvedExpression = validationExpression.resolve(getExpressionContext());

			IFunction functionReference;
			try {
				functionReference = resolvedExpression.getFunctionReference();
			} catch (ExpressionException e) {
				LOGGER.log(Level.SEVERE,
						"[DATA] Lambda function is required in validation expression of custom value"); //$NON-NLS-1$
				// The validation expression must resolve to a function; any other result is logged
				// and the ExpressionException propagates to the caller.
				throw e;
			}
			try {
				boolean result = functionReference.invokeOn(getExpressionContext(), valueOfCustomItem).getBoolean();
				if (!result) {
					throwCustomItemValidationExpression(valueOfCustomItem);
				}
			} catch (ExpressionException e) {
				// A false result and an evaluation error both end in
				// CustomItemValidationException.
				throwCustomItemValidationExpression(valueOfCustomItem);
			}
		}

	}

	private static void throwCustomItemValidationExpression(String value) {
		throw new SetSetting.CustomItem.CustomItemValidationException(
				MessageFormat.format("Value: {0} did not pass validation", value)); //$NON-NLS-1$
	}

	public boolean isParseable(String valueToParse) {
		try {
			// For info and variable settings, we do not need to parse the value
			if (type != Type.INFO && type != Type.VARIABLE) {
				parseValue(valueToParse);
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	protected ScalarConfig(String id, ISetting setting, ChildContext parentContext,
			StoragePeriphsScalarSetting storageSetting, ICommonMcu mcu) {
		super(id, storageSetting.getName(), setting, storageSetting, parentContext, mcu);

		type = detectType();
		// The stored value is decoded before use, except for file settings, which keep their raw
		// stored form.
		String temporaryValue = storageSetting.getValue();

		if (setting instanceof DynamicEnumSetting dynamicEnumSetting) {
			DynamicEnumSetting.CustomValueSupport customValueSupport = dynamicEnumSetting
					.getCustomValueSupport();
			if (customValueSupport != null) {
				String tempValueFromConfig = customValueSupport.getDefaultValue(getExpressionContext());
				Description description = new Description("Custom value", null);

				SetSetting.CustomItem customItemLoc = new SetSetting.CustomItem("custom", "Custom...", null, //$NON-NLS-1$
						tempValueFromConfig, description, customValueSupport.getAvailableExprString(), null);

				// The custom item is restored from a stored "custom:" value. Otherwise it keeps
				// the default from the custom value support.
				if (temporaryValue.startsWith("custom:")) { //$NON-NLS-1$
					customItemLoc.setValue(SetSetting.CustomItem.parseValueFromStorableString(temporaryValue));
				}
				customItem = customItemLoc;
			}
		}
		if (!(setting instanceof FileSetting)) {
			temporaryValue = ScalarUtils.decodeFromStorageFormat(temporaryValue);
		}
		value = temporaryValue;

		if (type == Type.BOOL || type == Type.ENUM || type == Type.INTEGER || type == Type.STRING || type == Type.VARIABLE) {
			RegistersModelSingleton.getInstance().getAssignCreationLatch().decrease();
			JobsHelper.runjob(UtilsText.safeString(Messages.get().ScalarConfig_JobTitle_CreateAssigns), this::createAssignConfig);
		}
	}

	@Override
	public void initValue() {
		// Initialize the value using setValue() only if it does not have a value.
		if (value == VALUE_NOT_INITIALIZED) {
			setDefaultValue();
		}
	}

	@Override
	public void setDefaultValue() {
		setValue(getDefaultValue(), false);
	}

	public SetSetting.@Nullable CustomItem getCustomItem() {
		return customItem;
	}

	private ScalarConfig.Type detectType() {
		if (setting instanceof IntegerSetting) {
			return Type.INTEGER;
		} else if (setting instanceof EnumSetting || setting instanceof DynamicEnumSetting) {
			return Type.ENUM;
		} else if (setting instanceof BoolSetting) {
			return Type.BOOL;
		} else if (setting instanceof ButtonSetting) {
			return Type.BUTTON;
		} else if (setting instanceof FloatSetting) {
			return Type.FLOAT;
		} else if (setting instanceof StringSetting) {
			return Type.STRING;
		} else if (setting instanceof InfoSetting) {
			return Type.INFO;
		} else if (setting instanceof VariableSetting) {
			return Type.VARIABLE;
		} else if (setting instanceof FileSetting) {
			return Type.FILE;
		} else {
			return Type.UNKNOWN;
		}
	}

	/**
	 * Sets value to this setting If new value can't be set in case of wrong input value, e.g. variable or info
	 * setting, old values remains unchanged.
	 *
	 * @param value
	 *            the new value as a string
	 * @return true, if set was successful, false otherwise
	 */
	public boolean setValue(String value) {
		return setValue(value, true);
	}

	/**
	 * Sets value to this setting If new value can't be set in case of wrong input value, e.g. variable or info
	 * setting, old values remains unchanged.
	 *
	 * @param value
	 *            the new value as a string
	 * @param check
	 *            if true, the value gets checked for validity and the old value stays when the new value is invalid
	 * @return true, if set was successful, false otherwise
	 */
	public boolean setValue(String value, boolean check) {
		// With check off, even a value that cannot be parsed is stored; getValue later falls back
		// to the default if parsing fails.
		if (check) {
			if (type == Type.VARIABLE || type == Type.INFO) {
				LOGGER.log(Level.SEVERE, "[DATA] Setting value to a variable/info setting with ID \"{0}\"", id); //$NON-NLS-1$
			}

			try {
				parseValue(value);
			} catch (Exception ex) {
				LOGGER.warning(MessageFormat.format(
						"[DATA] Error in validity check of new value \"{0}\" for setting \"{1}\". Error message: {2}", //$NON-NLS-1$
						value, getId(), ex.getMessage()));
				return false;
			}
		}

		// Converts CRLF and LF to a single LF before caching and storage. For example "a\r\nb"
		// becomes "a\nb"; a lone CR stays as it is.
		this.value = value.replaceAll("\\r\\n|\\n", "\n");

		// The cache is cleared before the storage value is written, so no cached parse of the old
		// value can outlive the change.
		IRoot profile = getPeriphsProfile();
		if (profile != null) {
			profile.clearCacheForValueChange(this);
		}

		((StoragePeriphsScalarSetting)storageSetting).setValue(ScalarUtils.encodeToStorageFormat(this.value));

		var customItemLoc = customItem;
		// Keeps the custom item in step with a stored "custom:" value so the UI shows the same
		// custom text.
		if (customItemLoc != null) {
			if (value.startsWith("custom:")) { //$NON-NLS-1$
				customItemLoc.setValue(SetSetting.CustomItem.parseValueFromStorableString(value));
			}
		}

		return true;
	}

	/**
	 * Gets the value of this setting, internal representation. This get method caches parsed values of each instance of
	 * ScalarConfig class.
	 *
	 * @return the parsed value
	 */
	@Override
	public Object getValue() {
		// The parsed value is cached per setting id. Every path that changes the value must clear
		// the cache through clearCacheForValueChange.
		return CacheHelper.getValueCaching(this, getId() + "*value", () -> { //$NON-NLS-1$
			if (value == VALUE_NOT_INITIALIZED) {
				initValue();
			}

			// Unavailable info and variable settings evaluate their unavailable value expression if it is set
			if (!isAvailable() && (getType() == Type.INFO || getType() == Type.VARIABLE)) {
				String unavailableValueExpression = ((AValueSetting)setting).getUnavailableValueExpression();

				if (unavailableValueExpression != null) {
					return parseValue(unavailableValueExpression);
				}
			}

			try {
				return parseValue(value);
			} catch (SetSetting.CustomItem.CustomItemValidationException e) {
				LOGGER.log(Level.SEVERE,
						"[DATA] Invalid custom value was found in model. Value was changed to default value."); //$NON-NLS-1$
				var customItemLoc = customItem;
				if (customItemLoc != null) {
					customItemLoc.setUINameString("Custom...");
				}
				resetToDefaultValue();
				return parseValue(value);
			} catch (CacheHelper.DoNotCacheValue e) {
				// Rethrown untouched so the generic catch below does not treat the no-cache signal
				// as a conversion error and reset the value to its default.
				throw e;
			} catch (Exception e) { // That is a very defensive catch that should take care of value conversion errors
									// that are not
									// expected
				LOGGER.log(Level.SEVERE, MessageFormat.format(
						"[TOOL] Unknown exception was caught during getValue function, setting default value instead: {0}", //$NON-NLS-1$
						e.getLocalizedMessage()));
				resetToDefaultValue();
				return parseValue(value);
			}
		});
	}

	/**
	 * Uses setValue with check on, so if the default itself does not parse, the current value
	 * stays and the following parse may fail again.
	 */
	private void resetToDefaultValue() {
		setValue(getDefaultValue());
		IRoot profile = getPeriphsProfile();
		if (profile != null) {
			profile.clearCacheForValueChange(this);
		}
	}

	public String getStringValue() {
		if (value == VALUE_NOT_INITIALIZED) {
			initValue();
		}

		return value;
	}

	/**
	 * Gets the file link of this setting. If the setting is not a File Setting empty string is returned.
	 *
	 * @return the file link of the setting or empty string
	 */
	public String getFileLinkValue() {
		if (value == VALUE_NOT_INITIALIZED) {
			initValue();
		}
		final String file;
		// With PERSIST_ON_SELECTION the value holds content, not a link, so no link is returned.
		if (type == Type.FILE && !isOptionSet("PERSIST_ON_SELECTION")) { //$NON-NLS-1$
			file = FileSetting.getContentPart(value);
		} else {
			file = ""; //$NON-NLS-1$
		}
		return file;
	}

	/**
	 * Gets textual representation of the setting value for modern UI.
	 *
	 * NOTE: Limiting number of characters returned by HTML code is applied only to selected settings, please add to the
	 * logic below if additional settings later require that
	 *
	 * @return the value name in specific context (e.g. may be fixed-point if value is Float)
	 */
	@Override
	public @NonNull String getValueName() {
		Object realValue = getValue();
		if (type == Type.FLOAT) {
			// Float values are shown with the number of significant digits of their float type,
			// not as exact fractions.
			return ((BigRational) realValue)
					.formatWithSignificantPlaces(((FloatSetting) getModelData()).getType().getSignificantDigits());
		} else {
			String text = UtilsText.safeToString(realValue);

			if ((getType() == Type.INFO && isOptionSet("UI_INFO_COPY_BUTTON"))
					|| (getType() == Type.STRING && isOptionSet("UI_MULTI_LINE"))) {
				// Long multi-line text is cut to TEXT_CUTOFF_LINES lines before being passed to
				// htmlCode.
				return UtilsText.htmlCode(UtilsText.cutOffAfter(text, TEXT_CUTOFF_LINES));
			} else {
				return text;
			}
		}
	}

	/**
	 * Gets textual representation of the setting value to display as text for SetSetting. While returning basic value,
	 * this method adjusts value for settings with dynamic value with expression. This method must be used instead of
	 * {@code getValueName} method.
	 *
	 * @return the textual form of the current SetSetting value or null
	 */
	public @Nullable String getSettingValue() {
		String settingValue = getValueName();
		if (getType() == Type.ENUM) {
			SetSetting.Item item = getSelectedEnumItem();
			if (item != null) {
				settingValue = item.getValue();
			}
		}

		return settingValue;
	}

	public @Nullable Expression getOnClickExpression() {
		if (setting instanceof ButtonSetting buttonSetting) {
			return buttonSetting.createOnClickExpression();
		}

		return null;
	}

	private SetSetting.@Nullable Item getSelectedEnumItem() {
		// A "custom:..." value maps to the single enum item with id "custom".
		var valueLoc = value;
		if (valueLoc.startsWith("custom:")) { //$NON-NLS-1$
			valueLoc = "custom"; //$NON-NLS-1$
		}
		// Needed to prevent "Local variable defined in an enclosing scope must be final or effectively final"
		String valueForLambda = valueLoc;

		if (getType() == Type.ENUM) {
			return CollectionsUtils.nullableOptionalGet(
					getEnumItems().stream().filter(x -> x.getId().equals(valueForLambda)).findFirst());
		}
		return null;
	}

	/** Returns item ui name for enum setting. If not, then null */
	public @Nullable String getEnumItemUiName() {
		if (getType() == Type.ENUM) {
			SetSetting.Item item = getSelectedEnumItem();
			if (item != null) {
				return item.getUIName(expressionContext);
			}
		}
		return null;
	}

	/**
	 * Get friendly name of the type.
	 *
	 * @return the string
	 */
	@Override
	public @NonNull String getTypeName() {
		return UtilsText.safeString(type.name().toLowerCase(Locale.US));
	}

	/**
	 * Get description of current value.
	 *
	 * @return short description of selected value in string format; for complex items only UI names are presented
	 */
	@Override
	public @Nullable String getValueDescription() {
		if (getType() == Type.ENUM) {
			SetSetting.Item item = getSelectedEnumItem();
			if (item != null) {
				Description description = item.getDescription();

				if (description != null) {
					String itemDescription = UtilsText.safeString(description.getDescription(expressionContext));
					if (!UtilsText.isEmpty(itemDescription)) {
						String prefix = "";
						if (itemDescription.startsWith("\n")) {
							prefix = "\n";
						}

						// A description that starts with a newline keeps that newline before the
						// UI name. The UI name and the description are joined with CRLF.
						return prefix + item.getUIName(expressionContext) + "\r\n" + itemDescription;
					}
				}

				return item.getUIName(expressionContext);
			}
		}

		String text = getValue().toString();

		if ((getType() == Type.INFO && isOptionSet("UI_INFO_COPY_BUTTON"))
				|| (getType() == Type.STRING && isOptionSet("UI_MULTI_LINE"))) {
			return UtilsText.htmlCode(UtilsText.cutOffAfter(text, TEXT_CUTOFF_LINES));
		} else {
			return text;
		}

	}

	@Override
	public @Nullable String getDescription() {
		var builder = new StringBuilder(UtilsText.safeString(super.getDescription()));

		if (getType() == Type.INTEGER) {
			IntegerSetting integerSetting = (IntegerSetting) setting;

			StringJoiner joiner = new StringJoiner(", ");
			if (integerSetting.isHexInputAllowed()) {
				joiner.add(RESTRICTION_HEXADECIMAL);
			}
			if (integerSetting.isDecInputAllowed()) {
				joiner.add(RESTRICTION_DECIMAL);
			}
			if (integerSetting.isOctInputAllowed()) {
				joiner.add(RESTRICTION_OCTAL);
			}
			if (integerSetting.isBinInputAllowed()) {
				joiner.add(RESTRICTION_BINARY);
			}

			// When no notation flag is set, all four notations are listed, matching the "true"
			// fallback in getStringValidationExpr.
			if (joiner.length() == 0) {
				joiner.add(RESTRICTION_HEXADECIMAL + ", " + //$NON-NLS-1$
						RESTRICTION_DECIMAL + ", " + //$NON-NLS-1$
						RESTRICTION_OCTAL + ", " + //$NON-NLS-1$
						RESTRICTION_BINARY);
			}

			builder.append("\n"); //$NON-NLS-1$
			builder.append(MessageFormat.format(Messages.get().ScalarConfig_SupportedFormats, joiner.toString()));
		}

		// Returns null rather than an empty string when there is neither a base description nor a
		// notation hint.
		return builder.length() != 0 ? builder.toString() : null;
	}

	/** returns the storage setting */
	@Override
	public AStoragePeriphsSetting getStorageSetting() {
		return storageSetting;
	}

	/**
	 * Get the type of this scalar setting config.
	 *
	 * @return the type
	 */
	public Type getType() {
		return type;
	}

	@Override
	public boolean isStorable() {

		// variables and infos can't and don't need to store their value
		if (type == Type.INFO || type == Type.VARIABLE) {
			return false;
		}

		return true;
	}

	/**
	 * Check if the setting should be visible. Variables should be always hidden
	 */
	@Override
	public boolean isVisible() {
		if (type != Type.VARIABLE) {
			return true;
		}

		return false;
	}

	@Override
	public @Nullable String getValueError() {
		return CacheHelper.getValueCaching(this, getId() + "*value*error", () -> {
			// Check if value can be parsed
			if (!isParseable(value)) {
				return Messages.get().ScalarConfig_ValueCannotBeParsed;
			}

			// Check if value of enum setting is defined as one of possible values
			if (type == Type.ENUM) {
				String temporaryId = value;

				// Needed for custom enum values to get to that correct enum item
				if (setting instanceof DynamicEnumSetting dynamicEnumSetting) {
					DynamicEnumSetting.CustomValueSupport customValueSupport = dynamicEnumSetting
							.getCustomValueSupport();
					// A custom value is looked up under the "custom" item, so its availability is
					// what counts.
					if (((customValueSupport != null) && value.startsWith("custom:"))) { //$NON-NLS-1$
						temporaryId = "custom"; //$NON-NLS-1$
					}
				}

				// Needed to prevent "Local variable defined in an enclosing scope must be final or effectively final"
				String itemId = temporaryId;
				final SetSetting.Item item = CollectionsUtils.nullableOptionalGet(
						getEnumItems().stream().filter(x -> x.getId().equals(itemId)).findFirst());
				if (item == null || !item.isAvailable(expressionContext)) {
					return Messages.get().ScalarConfig_ValueIsNotAvailable;
				}
			} else if (type == Type.INTEGER) {
				if (!ScalarUtils.isInRange(this, value)) {
					return ScalarUtils.getRangeError(this);
				}
			} else if (type == Type.FLOAT) {
				if (!ScalarUtils.isInRange(this, value)) {
					return ScalarUtils.getRangeError(this);
				}
			} else if (type == Type.STRING) {
				StringSetting stringSetting = (StringSetting) setting;
				Expression validationExpression = stringSetting.getValidationExpression();
				if (validationExpression != null) {
					Object result;
					try {
						IFunction functionReference;
						try {
							functionReference = validationExpression
									.resolve(getExpressionContext()).getFunctionReference();
						} catch (ExpressionException e) {
							LOGGER.severe(
									"[DATA] Lambda function is required in validation expression"); //$NON-NLS-1$
							throw e;
						}
						result = functionReference.invokeOn(getExpressionContext(), value).getValue();

						// A result that is not a Boolean counts as valid; only an explicit false
						// marks the string as invalid.
						if (!(result instanceof Boolean) || (boolean) result == true) {
							return null;
						} else {
							return Messages.get().ScalarConfig_ValueCannotBeParsed;
						}
					} catch (Exception e) {
						return Messages.get().ScalarConfig_ValueCannotBeParsed;
					}
				}
			} else if (type == Type.FILE) {
				String filePath = getFilePath();
				if (filePath != null) {
					return getFileError(ScalarUtils.getConfigAbsoluteFilePath(filePath));
				}
			}

			return null;
		});
	}

	/**
	 * Gets the file path if file content is stored in the file and not directly in the config file.
	 *
	 * @return the file path or null
	 */
	public @Nullable String getFilePath() {
		return getFilePath(value);
	}

	/** Implementation of the {@link #getFilePath()} allowing passing custom file setting value */
	public @Nullable String getFilePath(String fileValue) {
		// With PERSIST_ON_SELECTION the file content is stored inline, so there is no path to
		// resolve.
		if (isOptionSet("PERSIST_ON_SELECTION")) { //$NON-NLS-1$
			return null;
		}
		return FileSetting.getContentPart(fileValue);
	}

	/**
	 * Returns a short file selection state message usually displayed next to the File Setting input field or in tool
	 * tip.
	 *
	 * @return a short message about the selected file state
	 */
	public String getFileStateMessage() {
		String content = FileSetting.getContentPart(value);
		if (isOptionSet("PERSIST_ON_SELECTION")) { //$NON-NLS-1$
			if (content.isEmpty()) {
				return Messages.get().FileSetting_NotSpecified;
			} else {
				return Messages.get().FileSetting_Selected;
			}
		} else {
			String fileError = getFileError(ScalarUtils.getConfigAbsoluteFilePath(content));
			if (fileError != null) {
				return fileError;
			} else {
				return content;
			}
		}
	}

	/**
	 * Gets the file error if file selected in File Setting is not valid.
	 *
	 * @return the a long file error message or null if no error was detected
	 */
	public @Nullable String getFileError(String path) {
		// An empty path means nothing is selected, which is not an error.
		if (path.isEmpty()) {
			return null;
		}

		File file = new File(path);
		IPath configPath = SharedConfigurationFactory.getSharedConfigurationSingleton().getLocationPath();

		// A relative path can be resolved only once the configuration has a location, so an
		// unsaved configuration is reported first.
		if (!file.isAbsolute() && configPath == null) {
			return Messages.get().ScalarConfig_ConfigNotSaved;
		} else if (!hasDirectoryType()) {
			if (!file.exists() || !file.isFile()) {
				return MessageFormat.format(Messages.get().ScalarConfig_FileDoesNotExists, file.getAbsolutePath());
			}
		} else {
			if (!file.exists() || !file.isDirectory()) {
				return MessageFormat.format(Messages.get().ScalarConfig_DirectoryDoesNotExists,
						file.getAbsolutePath());
			}
		}

		return null;
	}

	/**
	 * Gets formatted file link for file selected in File Setting
	 *
	 * @param filePath
	 *            - the file path or directory path
	 * @return the a formatted file link
	 */
	private static String getFileLink(String filePath) {
		return "LINK=" + UtilsText.safeString(filePath); //$NON-NLS-1$
	}

	/**
	 * Prepare setting value for File Setting
	 *
	 * @param filePath
	 *            path pointing to the file or directory
	 * @return the a formatted file link, or when option "PERSIST_ON_SELECTION" is set a file content
	 */
	public String prepareFileValue(@Nullable String filePath) {
		switch (((FileSetting) setting).getType()) {
		case binary:
		case image:
			// Binary and image file types always throw here.
			throw new IllegalStateException("Binary files are not yet supported");
		case directory:
			if (filePath != null) {
				return getFileLink(filePath);
			} else {
				// With no path given, the current value is kept; the cast assumes it is a String.
				return (String) getValue();
			}
		case text:
		default:
			if (isOptionSet("PERSIST_ON_SELECTION")) { //$NON-NLS-1$
				String fileContent = "";
				if (filePath != null) {
					// We need to escape the newlines or the serialized configuration will get messed up
					fileContent = UtilsText.safeString(UtilsFile.readFileToString(filePath, null, "\\\\n"));
				}
				// Inline content is marked with "CONTENT=", in contrast to the "LINK=" form
				// produced by getFileLink.
				return "CONTENT=" + fileContent;

			} else if (filePath != null) {
				return getFileLink(filePath);
			} else {
				return (String) getValue();
			}
		}
	}

	public boolean isCustomValueValid(String customValue) {
		var customValueSupport = getCustomValueSupport();
		if (customValueSupport != null) {
			Expression validationExpression = customValueSupport.getValidationExpression();
			if (validationExpression != null) {
				try {
					IFunction functionReference;
					try {
						functionReference = validationExpression
								.resolve(getExpressionContext()).getFunctionReference();
					} catch (ExpressionException e) {
						String description = "[DATA] Lambda function is required in validation expression of custom value";
						LOGGER.severe(description); //$NON-NLS-1$
						throw e;
					}

					// Any failure, including a validation expression that is not a function, makes
					// the custom value invalid.
					return functionReference.invokeOn(getExpressionContext(), customValue).getBoolean();
				} catch (Exception e) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Get the custom value support
	 *
	 * @return the CustomValueSupport instance if exists otherwise null
	 */
	public DynamicEnumSetting.@Nullable CustomValueSupport getCustomValueSupport() {
		if (setting instanceof DynamicEnumSetting dynamicEnumSetting) {
			return dynamicEnumSetting.getCustomValueSupport();
		} else {
			return null;
		}
	}

	public boolean isFeatureComponentAddDefined() {
		if (setting instanceof DynamicEnumSetting) {
			return setting.isOptionSet("FEATURE_COMPONENT_ADD");
		} else return false;
	}

	/**
	 * Get values that should be used as IDs of components that should be added into the set/map.
	 */
	public @Nullable List<String> getFeatureComponentAddValues() {
		if (isFeatureComponentAddDefined()) {
			Object optionValue = setting.getOptionValue("FEATURE_COMPONENT_ADD", expressionContext);
			if (optionValue instanceof String components) {
				// Splits on commas and trims each entry, so "a, b" gives ["a", "b"].
				String[] rawValues = components.split(",");
				return Arrays.stream(rawValues).map(String::trim).collect(CollectorsUtils.toList());
			}
		}

		return null;
	}

	/**
	 * Gets the string validation expression for String and Integer settings.
	 *
	 * For Integer settings it creates an expression that corresponds to the allowed notations.
	 */
	public @Nullable Expression getStringValidationExpr() {
		if (setting instanceof StringSetting) {
			return ((StringSetting) setting).getValidationExpression();
		} else if (setting instanceof IntegerSetting) {
			// Builds a lambda from the allowed notations. For example, with hex and dec allowed it
			// yields "(input) -> (input.regexMatch(`0x[0-9a-fA-F]+`) ||
			// input.regexMatch(`0|-?[1-9][0-9]*`))".
			final String prefix = "(input) -> (";
			final String suffix = ")";
			StringJoiner joiner = new StringJoiner(" || ", prefix, suffix);

			IntegerSetting integerSetting = (IntegerSetting) setting;
			if (integerSetting.isHexInputAllowed()) {
				joiner.add("input.regexMatch(`0x[0-9a-fA-F]+`)");
			}

			if (integerSetting.isDecInputAllowed()) {
				joiner.add("input.regexMatch(`0|-?[1-9][0-9]*`)");
			}

			if (integerSetting.isBinInputAllowed()) {
				joiner.add("input.regexMatch(`0b[0-1]+`)");
			}

			if (integerSetting.isOctInputAllowed()) {
				joiner.add("input.regexMatch(`0[0-7]+`)");
			}

			// An empty StringJoiner reports the length of prefix plus suffix, so this detects that
			// no notation was added, which gives "(input) -> (true)".
			if (joiner.length() == prefix.length() + suffix.length()) {
				joiner.add("true");
			}

			return Expression.tryCreate(joiner.toString());
		}

		return null;
	}

	/**
	 * Get enum items if the setting is a enumeration setting.
	 *
	 * @throws IllegalStateException
	 *             if the setting is not a enumeration setting.
	 */
	public List<SetSetting.Item> getEnumItems() {
		List<SetSetting.Item> result;
		if (setting instanceof EnumSetting) {
			result = ((EnumSetting) setting).getItems();
		} else if (setting instanceof DynamicEnumSetting) {
			// Dynamic items are cached per setting id; sorting below is applied on each call,
			// after the cache lookup.
			result = CacheHelper.getValueCaching(this, getId() + "*items", () -> {
				DynamicEnumSetting dynamicEnumSetting = (DynamicEnumSetting) setting;
				Expression unavailableItemsExpr = dynamicEnumSetting.getUnavailableItemsExpr();
				Expression itemsExpr = dynamicEnumSetting.getItemsExpr();

				// Prefer unavailable_items_expression over items_expression if the setting is unavailable
				if (!isAvailable() && unavailableItemsExpr != null) {
					itemsExpr = unavailableItemsExpr;
				}

				List<SetSetting.Item> enumItems = new ArrayList<>();

				if (itemsExpr != null) {
					Profiler profiler = Profiler.getInstance(getProfilerProductId());
					BigInteger index = profiler.start(ScalarConfig.class,
							!profiler.isEnabled() ? "" : "Dynamic enum createItems for " + getId()); //$NON-NLS-1$ //$NON-NLS-2$

					IValue resolvedValue = itemsExpr.resolve(getExpressionContext());

					Object data = resolvedValue.getValue();

					// Only IChildProvidable or List results supply items; any other result leaves
					// the list empty.
					List<?> inputItems = Collections.emptyList();
					if (data instanceof IChildProvidable) {
						inputItems = ((IChildProvidable)data).getChildren();
					} else if (data instanceof List) {
						inputItems = (List<?>) data;
					}
					inputItems.forEach(item -> {
						if (item instanceof SetSetting.Item enumItem) {
							enumItems.add(enumItem);
						} else if (item instanceof IChild child) {
							String descriptionString = child.getDescription();
							Description itemDescription = (descriptionString == null) ?
									null : new Description(descriptionString, null);
							enumItems.add(new SetSetting.Item(child.getId(), child.getName(), null, child.getId(), itemDescription, null, null));
						} else {
							// Any other element becomes an item whose id, name, value and
							// description are all its string form; null becomes an empty string.
							String stringItem = UtilsText.safeString(item == null ? null : item.toString());
							enumItems.add(
									new SetSetting.Item(
											stringItem,
											stringItem,
											null,
											stringItem,
											new Description(stringItem, null),
											null,
											null));
						}
					});
					profiler.stop(index, ScalarConfig.class, null);
				}

				// For FEATURE_PERIPHERAL_SELECT setting feature we want to have an additional check if selected
				// peripheral is capable for current package
				if (SWToolsProperties.isVerificationOn() && isOptionSet("FEATURE_PERIPHERAL_SELECT")) {
					IConfigSetConfig configSet = getChildContext().getConfigSetConfig();
					if ((configSet != null) && "#global".equals(configSet.getName())) {
						LOGGER.severe(String.format(
								"[DATA] Dynamic enum: %s - The feature %s cannot be used in global config set", getId(),
								"FEATURE_PERIPHERAL_SELECT")); //$NON-NLS-1$
					}

					// This check only logs; items missing on the MCU stay in the list.
					List<String> mcuPeripherals = mcu.getPeripherals();
					enumItems.forEach(ei -> {
						if (!mcuPeripherals.contains(ei.getId()) && ei.isAvailable(getExpressionContext())) {
							LOGGER.severe(
									String.format(
											"[DATA] Dynamic enum: %s - The peripheral with ID %s is not available on the %s MCU",
											getId(), ei.getId(), mcu.getPackage()));
						}
					});
				}

				// Add custom item to items list of this enum setting
				if (customItem != null) {
					// The custom item always goes last, after the resolved items.
					enumItems.add(customItem);
				}

				return enumItems;
			});
		} else {
			// Only EnumSetting and DynamicEnumSetting have items; every other setting type throws.
			throw new IllegalStateException("Cannot get enum items from setting of type " + getType()); //$NON-NLS-1$
		}

		// process UI_SORT_CONTENT_AS option and sort the items if it's needed
		Object optionValue = getOptionValue("UI_SORT_CONTENT_AS");
		if (optionValue instanceof String) {
			SortTarget sortTarget = getSortTargetValue();

			if (sortTarget != SortTarget.UNKNOWN) {
				// copy the list so the original one stays unchanged
				result = new ArrayList<>(result);
				switch ((String) optionValue) {
				case "ASC_NATURAL": //$NON-NLS-1$
					Collections.sort(result, (o1, o2) -> ComparatorHelpers.compareAscendingNatural(
							o1.getTargetValue(sortTarget, getExpressionContext()),
							o2.getTargetValue(sortTarget, getExpressionContext())));
					return result;
				// Only ASC_NATURAL is known; any other value is logged and the list is returned
				// unsorted.
				default:
					// do nothing & notify model data provider
					LOGGER.severe(String.format("[DATA] Unknown %1s option value: %2s of setting: %3s", //$NON-NLS-1$
							"UI_SORT_CONTENT_AS", optionValue, setting.getId()));
				}
			}
		}

		return result;
	}

	@Override
	public void updateStorageAvailability() {
		// There are no storage settings to be updated
	}

	@Override
	public void deInitialize() {
		// Restores the sentinel so the next read or initValue applies the default again; storage
		// holds the sentinel text until then.
		value = VALUE_NOT_INITIALIZED;

		IRoot profile = getPeriphsProfile();
		if (profile != null) {
			profile.clearCacheForValueChange(this);
		}

		((StoragePeriphsScalarSetting)storageSetting).setValue(value);
	}

	/****************************** Escape characters related*******************************/

	/**
	 * Replace all occurrences of "\\n" and "\\t" with system-specific newline characters and tabs in the given string.
	 * This is used when outputting possibly multi-line strings to files or places where the escape characters wouldn't
	 * remain in the output.
	 *
	 * @param input
	 *            the input string containing "\\n" and "\\t" sequences
	 * @return the modified string with newline characters and tabs replacing the escape sequences
	 */
	public static String replaceMarksWithMeanings(String input) {
		String output = input;
		// Matches the two characters backslash and n, not a real newline. For example, "a\nb"
		// written with a literal backslash becomes "a", the platform line end, then "b".
		output = NEW_LINE_ESCAPED_PATTERN.matcher(output).replaceAll(UtilsText.platformEOL);
		output = TABS_ESCAPED_PATTERN.matcher(output).replaceAll("\t");
		return output;
	}

	/****************************** Profile-related *******************************/

	private static @Nullable IRoot getPeriphsProfile(ScalarConfig instance) {
		return instance.childContext.getRoot();
	}

	/**
	 * Get the profile object
	 *
	 * @return the profile or null
	 */
	private @Nullable IRoot getPeriphsProfile() {
		return getPeriphsProfile(this);
	}

	@Override
	public List<DependencyResponseConfig> getDependencyResponses() {
		Validation validation = setting.getValidation();
		if (validation == null) {
			return Collections.emptyList();
		}

		return validation.getDependencyResponses().stream()
				.map(r -> new DependencyResponseConfig(this, r))
				.collect(CollectorsUtils.toList());
	}

	public boolean hasDirectoryType() {
		if (type.equals(Type.FILE)) {
			return FileSetting.FileType.directory.equals(((FileSetting) getModelData()).getType());
		} else {
			return false;
		}
	}

	@Override
	public void synchronizeValue(@Nullable IChild config) {
		// INFO, VARIABLE and BUTTON values come from expressions, so there is nothing to
		// synchronize.
		switch (type) {
		case INFO:
		case VARIABLE:
		case BUTTON:
			// do nothing
			break;
		default:
			super.synchronizeValue(config);
		}
	}

	@Override
	public boolean isSynchronizationEnabled() {
		switch (type) {
		case INFO:
		case VARIABLE:
		case BUTTON:
			return false;
		default:
			return super.isSynchronizationEnabled();
		}
	}

	/**
	 * Checks if setting has an expression for assigning a value with unavailable dependencies.
	 *
	 * @return true if a corresponding value expression is present; false otherwise.
	 */
	@Override
	public boolean hasDifferentValueWhenNotAvailable() {
		boolean isSettingInfoOrVariable = type == Type.INFO || type == Type.VARIABLE;
		if (isSettingInfoOrVariable && setting instanceof AValueSetting) {
			if (((AValueSetting)setting).getUnavailableValueExpression() != null) {
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public boolean providesSnippet() {
		// Both UI_INFO_COPY_BUTTON and SNIPPET_DISABLED are checked by availability, not only by
		// being set.
		if (getType() == Type.INFO && isOptionAvailable("UI_INFO_COPY_BUTTON") && !isOptionAvailable("SNIPPET_DISABLED")) { //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		}
		return false;
	}

	@Override
	public StringBuilder dump(
			StringBuilder builder, DumpFormatOptions options) {
		return DumpHelper.dump(builder, options, this);
	}

	/** Type of scalar settings. */
	public enum Type {
		INTEGER, FLOAT, BOOL, ENUM, STRING, INFO, VARIABLE, FILE, BUTTON, UNKNOWN
	}
}
