/*
 * Holds one scalar peripheral setting as text, typed by the kind of ISetting it wraps. Changes
 * made through the first constructor, setValue, applyOther and applyQuickSelection are copied into
 * a StoragePeriphsScalarSetting. The first constructor computes a default value, while the
 * restoring constructor keeps the stored text unchecked. Reads go through parseValue, which
 * converts the text according to Type, so getValue, setValue, isParseable and getValueError all
 * rest on the same conversion. Dynamic enums with custom value support get an extra "custom" item,
 * and values prefixed "custom:" are checked by that support's validation expression.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IFunction;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigRationalRange;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.model.Messages;
import com.ralvelor.swtools.periphs.model.data.QuickSelection;
import com.ralvelor.swtools.periphs.model.data.QuickSetting;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.data.setting.BoolSetting;
import com.ralvelor.swtools.periphs.model.data.setting.DynamicEnumSetting;
import com.ralvelor.swtools.periphs.model.data.setting.DynamicEnumSetting.CustomValueSupport;
import com.ralvelor.swtools.periphs.model.data.setting.EnumSetting;
import com.ralvelor.swtools.periphs.model.data.setting.FloatSetting;
import com.ralvelor.swtools.periphs.model.data.setting.ISetting;
import com.ralvelor.swtools.periphs.model.data.setting.InfoSetting;
import com.ralvelor.swtools.periphs.model.data.setting.IntegerSetting;
import com.ralvelor.swtools.periphs.model.data.setting.SetSetting;
import com.ralvelor.swtools.periphs.model.data.setting.SetSetting.CustomItem;
import com.ralvelor.swtools.periphs.model.data.setting.SetSetting.Item;
import com.ralvelor.swtools.periphs.model.data.setting.StringSetting;
import com.ralvelor.swtools.periphs.model.data.setting.VariableSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsScalarSetting;

import java.math.BigInteger;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;

public class ScalarConfig extends ASettingConfig {

	/**
	 * Raw text of the setting. For INFO and VARIABLE it is an expression that is resolved on every
	 * read; for dynamic enums it may be an item id or a "custom:"-prefixed string.
	 */
	@NonNull
	private String value;
	/**
	 * Fixed at construction by detectType and decides how the value is parsed, defaulted and
	 * validated.
	 */
	@NonNull
	private final Type type;

	/**
	 * Set only when the wrapped setting is a DynamicEnumSetting with custom value support;
	 * getEnumItems appends it to the generated items.
	 */
	@Nullable
	private SetSetting.CustomItem customItem = null;

	protected ScalarConfig(@NonNull String id, @NonNull String name,
			@NonNull ISetting setting, @NonNull ChildContext parentContext,
			@NonNull IMcu mcu) {
		super(id, name, setting, new StoragePeriphsScalarSetting(),
				parentContext, mcu);
		// Must come before getDefaultValue, which switches on type.
		this.type = detectType();
		// The custom item is created before the default is computed, so the ENUM default search in
		// getDefaultValue already sees it among the items.
		if (setting instanceof DynamicEnumSetting) {
			DynamicEnumSetting.CustomValueSupport customValueSupport = ((DynamicEnumSetting) setting)
					.getCustomValueSupport();
			if (customValueSupport != null) {
				customItem = new CustomItem("custom", "Custom...",
						customValueSupport.getDefaultValue(), "Custom value",
						null, null);
			}
		}

		// The default is pushed into storage at once, so config and storage agree from the start.
		this.value = getDefaultValue();

		((StoragePeriphsScalarSetting) this.storageSetting)
				.setValue(this.value);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyOther(@NonNull ISettingConfig config) {
		if (!(config instanceof ScalarConfig)) {
			throw new IllegalArgumentException(
					String.format(
							"Unexpected setting type with id %1s - expected %2s",
							config.getId(), ScalarConfig.class.getName()));
		}

		// The other config's text is copied as it is, without parsing or range checks.
		ScalarConfig scalar = (ScalarConfig) config;

		this.value = scalar.value;

		((StoragePeriphsScalarSetting) this.storageSetting)
				.setValue(this.value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyQuickSelection(@NonNull QuickSelection quickSelection) {
		// When the resource-based path reports that it applied the selection, the lookup below is
		// skipped.
		if (applyQuickSelectionFromResource(quickSelection)) {
			return;
		}
		QuickSetting setToUse = QuickSelectionHelper.getQuickSelection(
				quickSelection, this);

		String valToUse = setToUse != null ? setToUse.getValue() : null;

		// A missing quick setting, or one without a value, falls back to the default, so a
		// selection resets any setting it does not mention.
		if (valToUse == null) {
			this.value = getDefaultValue();
		} else {
			this.value = valToUse;
		}

		((StoragePeriphsScalarSetting) this.storageSetting)
				.setValue(this.value);
	}

	/**
	 * Returns default value of the scalar setting.
	 * 
	 * @return returns non-null String that represents setting's default value
	 */
	@NonNull
	private String getDefaultValue() {

		switch (this.type) {
		case INTEGER:
		case FLOAT:
			return getDefaultValueFromRange();
		case BOOL:
			// BOOL defaults to the text "false".
			return UtilsText.safeString(Boolean.FALSE.toString());

		case ENUM:

			Item item = null;
			try {
				// Picks the first item that is both available and enabled in the expression
				// context. Any failure while building or evaluating items is logged and yields an
				// empty id.
				List<@NonNull Item> items = getEnumItems();
				item = CollectionsUtils.nullableOptionalGet(items.stream()
						.filter(x -> x.isAvailable(expressionContext)
								&& x.isEnabled(expressionContext)).findFirst());
			} catch (Exception ex) {
				LOGGER.log(Level.INFO,
						"Could not obtain default value of a: " + setting, ex);
			}
			return item == null ? "" : item.getId();

		case INFO:
			// The default is the expression text itself, and parseValue resolves it lazily.
			return ((InfoSetting) setting).getValueExpression();
		case VARIABLE:
			return ((VariableSetting) setting).getValueExpression();
		case STRING:
		case UNKNOWN:
		default:
			return "";
		}
	}

	// works only for INTEGER and FLOAT
	@NonNull
	private String getDefaultValueFromRange() {
		// Starts from 0 and only when 0 breaks the constraints falls back to the minimum, or to
		// the maximum if there is no minimum. For example, range [5, 10] gives "5", range up to -3
		// with no minimum gives "-3", and a range containing 0 keeps "0". Errors are logged and
		// "0" is returned.
		String result = "0";
		BigRationalRange range = null;
		try {
			if (!ScalarUtils.isInRange(this, result)) {
				range = ScalarUtils.getConstraintsRange(this);
				if (range != null) {
					final BigRational min = range.getMin();
					final BigRational max = range.getMax();
					if (min != null) {
						// There is an explicit minimal value
						result = min.toExactDecimalString();
					} else {
						if (max != null) {
							// There is an explicit maximal value, and no
							// explicit minimal value
							result = max.toExactDecimalString();
						} else {
							LOGGER.severe("0 is out of range even if there is no explicit restriction of min or max value");
						}
					}
				} else {
					LOGGER.severe(
							"0 is out of range even if there is no explicit restriction of min or max value");
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					"Error obtaining default value from range for the setting: "
							+ getId(),
					ex);
		}
		return result;
	}

	// parses the given text according to the type of this setting
	@NonNull
	private Object parseValue(@NonNull String valueToConvert) {

		// Throws on text that INTEGER or FLOAT cannot parse, and on custom enum values that fail
		// validation; isParseable and setValue rely on that exception.
		switch (this.type) {
		case INTEGER:
			// Yields a BigInteger, which getValue then casts.
			return ScalarUtils.parseInteger(valueToConvert);
		case FLOAT:
			return BigRational.parse(valueToConvert);
		case BOOL:
			// Boolean.valueOf never throws: any text other than "true" (ignoring case) becomes
			// false, so BOOL text always parses.
			return Boolean.valueOf(valueToConvert);
		case ENUM:

			if (setting instanceof DynamicEnumSetting) {
				DynamicEnumSetting dynamicEnumSetting = (DynamicEnumSetting) setting;
				CustomValueSupport customValueSupport = dynamicEnumSetting
						.getCustomValueSupport();
				if (customValueSupport != null) {
					// Only "custom:" text is validated here. Plain ids pass through, and their
					// membership in the item list is checked in getValueError.
					if (valueToConvert.startsWith("custom:")) {
						validateCustomValue(valueToConvert, customValueSupport);
					}
				}
			}

			return valueToConvert;
		case INFO:
		case VARIABLE:
			try {
				Expression expr = Expression.create(valueToConvert);
				// Resolved against the current context on every call. A failure is logged and
				// returns 0L, so these types never count as unparseable.
				return expr.resolve(getExpressionContext()).getValue();
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE,
						"Error resolving current value of info/variable setting: "
								+ getId(),
						ex);
				return 0L;
			}
		case STRING:
		case UNKNOWN:
		default:
			return valueToConvert;
		}
	}

	public void validateCustomValue(@NonNull String valueToValidate,
			DynamicEnumSetting.@NonNull CustomValueSupport customValueSupport)
			throws IllegalArgumentException {
		// Strips the "custom:" prefix, so "custom:42" is validated as "42".
		String substring = UtilsText
				.safeString(valueToValidate.substring("custom:".length()));
		Expression validationExpression = customValueSupport
				.getValidationExpression();
		// Without a validation expression, any custom text is accepted.
		if (validationExpression != null) {
			IFunction functionReference = validationExpression
					.resolve(getExpressionContext()).getFunctionReference();
			// The expression resolves to a function, which is invoked on the stripped text; a
			// false result throws.
			boolean result = functionReference
					.invokeOn(getExpressionContext(), substring).getBoolean();
			if (!result) {
				throw new IllegalArgumentException(
						"Value: " + substring + " did not pass validation");
			}

		}
	}

	/**
	 * Determines if given value is parse-able for this setting. Does not check
     * additional constrains like range.
	 * 
	 * @param valueToParse
	 *            value to parse
	 * @return true if scalar can be parsed
	 */
	public boolean isParseable(@NonNull String valueToParse) {
		try {
			parseValue(valueToParse);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static enum Type {
		INTEGER, FLOAT, BOOL, ENUM, STRING, INFO, VARIABLE, UNKNOWN
	}

	/**
	 * Restores from storage, taking both name and value from the storage object. The value is
	 * neither parsed nor validated here, so problems surface later through getValueError.
	 */
	protected ScalarConfig(@NonNull String id, @NonNull ISetting setting,
			@NonNull ChildContext parentContext,
			@NonNull StoragePeriphsScalarSetting storageSetting,
			@NonNull IMcu mcu) {
		super(id, storageSetting.getName(), setting, storageSetting,
				parentContext, mcu);

		this.type = detectType();
		String temporaryValue = storageSetting.getValue();

		if (setting instanceof DynamicEnumSetting) {
			DynamicEnumSetting dynamicEnumSetting = (DynamicEnumSetting) setting;
			CustomValueSupport customValueSupport = dynamicEnumSetting
					.getCustomValueSupport();
			if (customValueSupport != null) {
				CustomItem customItemLoc = new CustomItem("custom", "Custom...",
						customValueSupport.getDefaultValue(), "Custom value",
						null, null);
				// A stored custom value is loaded back into the custom item.
				if (temporaryValue.startsWith("custom:")) {
					customItemLoc
							.setValue(CustomItem.parseValueFromStorableString(
									temporaryValue));
				}
				customItem = customItemLoc;
			}
		}

		this.value = temporaryValue;
	}

	@Nullable
	public CustomItem getCustomItem() {
		return customItem;
	}

	@SuppressWarnings("null")
	// detection of type from setting cannot be easily verified from meaning of
	// parameters
	@NonNull
	private Type detectType() {
		// Checks run in order and the first match wins; EnumSetting and DynamicEnumSetting both
		// map to ENUM.
		if (setting instanceof IntegerSetting) {
			return Type.INTEGER;
		} else if (setting instanceof EnumSetting
				|| setting instanceof DynamicEnumSetting) {
			return Type.ENUM;
		} else if (setting instanceof BoolSetting) {
			return Type.BOOL;
		} else if (setting instanceof FloatSetting) {
			return Type.FLOAT;
		} else if (setting instanceof StringSetting) {// store as string
			return Type.STRING;
		} else if (setting instanceof InfoSetting) {
			return Type.INFO;
		} else if (setting instanceof VariableSetting) {
			return Type.VARIABLE;
		}

		return Type.UNKNOWN;
	}

	public boolean setValue(@NonNull String value) {
		final String prevValue = this.value;
		// The field is assigned first because getValue parses this.value. On an exception, the
		// previous text is restored and storage is left untouched. Range is not checked, so an
		// out-of-range number is still accepted.
		this.value = value;
		try {
			getValue();// checks parsability
			((StoragePeriphsScalarSetting) this.storageSetting).setValue(value);

			return true;
		} catch (Exception e) {
			this.value = prevValue;
			return false;
		}
	}

	@Override
	@NonNull
	public Object getValue() {
		Object parsedValue = parseValue(this.value);

		if (type == Type.INTEGER) {
			// Callers get a Long for INTEGER, not the BigInteger that parsing produced.
			return ((BigInteger) parsedValue).longValue();
		}

		return parsedValue;
	}

	@NonNull
	public String getStringValue() {
		return value;
	}

	@NonNull
	public String getValueName() {
		return UtilsText.safeToString(getValue());
	}

	@Override
	@NonNull
	public String getTypeName() {
		return UtilsText.safeString(type.name().toLowerCase());
	}

	@Override
	@Nullable
	public String getValueDescription() {
		// For enums, shows the UI name of the item whose id equals the value. A "custom:" value
		// matches no id, so it falls through to its text.
		if (getType() == Type.ENUM) {
			Item item = null;
			Optional<@NonNull Item> itemOp = getEnumItems().stream()
					.filter(x -> x.getId().equals(value)).findFirst();
			item = CollectionsUtils.nullableOptionalGet(itemOp);
			if (item != null) {
				return item.getUIName();
			}
		}
		return getValue().toString();
	}

	@Override
	@NonNull
	public AStoragePeriphsSetting getStorageSetting() {
		return this.storageSetting;
	}

	@NonNull
	public Type getType() {
		return type;
	}

	@Override
	public void updateStorageAvailability() {
		// nothing to do
	}

	@Override
	public boolean isStorable() {
		// info and variable setting values are not storable
		if (type == Type.INFO || type == Type.VARIABLE) {
			return false;
		}

		return true;
	}

	@Override
	public @Nullable String getValueError() {
		// The result is cached under the id plus "*value*error". Checks run in order: parseability
		// first, then a type-specific check. Null means no error.
		return getValueCaching(getId() + "*value*error", () -> {
			if (!isParseable(value)) {
				return Messages.get().ScalarConfig_ValueCannotBeParsed;
			}

			if (type == Type.ENUM) {
				String temporaryId = value;
				// A "custom:" value is looked up as the "custom" item id.
				if (setting instanceof DynamicEnumSetting) {
					DynamicEnumSetting dynamicEnumSetting = (DynamicEnumSetting) setting;
					if (dynamicEnumSetting
							.getCustomValueSupport() != null
							&& value.startsWith("custom:")){
						temporaryId = "custom";
					}
				}
				final String itemId = temporaryId;
				final Item item = CollectionsUtils
						.nullableOptionalGet(getEnumItems().stream()
								.filter(x -> x.getId().equals(itemId))
								.findFirst());
				// The item must exist and be available; unlike default selection, being enabled is
				// not required.
				if (item == null || !item.isAvailable(expressionContext)) {
					return Messages.get().ScalarConfig_ValueIsNotAvailable;
				}

			} else if (type == Type.INTEGER || type == Type.FLOAT) {
				if (!ScalarUtils.isInRange(this, value)) {
					return ScalarUtils.getRangeError(this);
				}
			} else if (type == Type.STRING) {
				StringSetting stringSetting = (StringSetting) setting;

				Expression validationExpression = stringSetting
						.getValidationExpression();
				if (validationExpression != null) {
					try {
						IFunction functionReference = validationExpression
								.resolve(getExpressionContext())
								.getFunctionReference();
						Object result = functionReference
								.invokeOn(getExpressionContext(), value)
								.getValue();
						if (result instanceof Boolean) {
							boolean isValid = ((Boolean) result)
									.booleanValue();
							if (!isValid) {
								return Messages.get().ScalarConfig_ValueCannotBeParsed;
							}
						} else {
							// A non-Boolean result from the validation function counts as valid.
							return null;
						}
					} catch (Exception e) {
						// Any exception while validating is reported as unparseable text.
						return Messages.get().ScalarConfig_ValueCannotBeParsed;
					}
				}

			}

			return null;
		});
	}

	@Nullable
	public CustomValueSupport getCustomValueSupport() {

		if (setting instanceof DynamicEnumSetting) {
			return ((DynamicEnumSetting) setting).getCustomValueSupport();
		}

		return null;
	}

	@Nullable
	public Expression getStringValidationExpr() {

		if (setting instanceof StringSetting) {
			return ((StringSetting) setting).getValidationExpression();
		}

		return null;
	}

	/**
	 * Only applicable to the case when Type is ENUM
	 * 
	 * @return returns items for the enum setting
	 */
	@NonNull
	public List<@NonNull Item> getEnumItems() {
		// Static enums return their own item list uncached.
		if (setting instanceof EnumSetting) {
			return ((EnumSetting) setting).getItems();
		}

		if (setting instanceof DynamicEnumSetting) {
			// Dynamic items are built from the expression context and cached under the id plus
			// "*items", with the custom item added last.
			return getValueCaching(getId() + "*items", () -> {
				DynamicEnumSetting dynamicEnumSetting = (DynamicEnumSetting) setting;
				List<@NonNull Item> enumItems = dynamicEnumSetting
						.createItems(getExpressionContext());
				if (customItem != null) {
					enumItems.add(customItem);
				}
				return enumItems;
			});
		}
		// Any setting that is not an enum cannot supply items.
		throw new IllegalStateException(
				"Cannot get enum items from setting of type " + getType());
	}
}
