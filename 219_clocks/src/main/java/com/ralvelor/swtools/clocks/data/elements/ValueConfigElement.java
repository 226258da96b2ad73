/*
 * Configuration element whose single item takes a directly entered value, stored in one setting
 * that is global or local depending on a constructor flag. parseUiValue checks text from the UI
 * according to the input type chosen at construction. createCurrentValue either reads the stored
 * value or, while importing, recomputes it from the item's reverse expression. Bit field writes,
 * used bit fields, dependencies and constraints all derive from the one valueItem. The element
 * also links itself into a parent/children tree and delegates power-mode specific settings to a
 * PowerModeSpecificElement.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.ClocksProblem;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.GlobalConfigElementSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.LocalConfigElementSetting;
import com.ralvelor.swtools.clocks.data.settings.OutputFrequencySetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyCalculator;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Config element with only one item available. Simply writes input to setting.
 */
public class ValueConfigElement implements IConfigElement {

	/**
	 * Input limit of the element.
	 */
	public static final int INPUT_LIMIT = 250;

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ValueConfigElement.class);

	// Mandatory params
	@NonNull
	private String id;
	@NonNull
	private String name;
	@NonNull
	private String description;
	@NonNull
	private IConfigElementItem valueItem;
	@NonNull
	private String defaultItem;
	@NonNull
	private ISetting setting;
	@NonNull
	protected final PowerModeSpecificElement powerModeSpecific;
	@NonNull
	private List<@NonNull Constraint> constraints;

	// Optional params
	@Nullable
	private EnableSetting enableSetting;
	@Nullable
	private Boolean signed;
	@NonNull
	private Expression availability;
	private boolean hidden;
	private boolean componentOnly;
	@NonNull
	private ConfigElemInputType configElemInputType;

	@Nullable
	private IConfigElement parent;
	@NonNull
	private List<@NonNull IConfigElement> children = new ArrayList<>();
	@Nullable
	private String moduleRef;

	@NonNull
	private static final String FREQUENCY_TYPE_INPUT_STRING = "freq";

	@NonNull
	private static final String INTEGER_TYPE_INPUT_STRING = "integer";

	/**
	 * Creates a value config element.
	 *
	 * @param id
	 *            ID of the element
	 * @param name
	 *            Display name of the element
	 * @param description
	 *            Description of the element
	 * @param item
	 *            Item associated with the element
	 * @param defaultItem
	 *            Default item associated with the element
	 * @param global
	 *            if the element is global scope or local
	 * @param constraints
	 *            Constraints attached to the element
	 * @param enableDisableConditions
	 *            Enable/disable conditions attached to the element
	 * @param signed
	 *            if the element is signed
	 * @param configElemInputType
	 *            inputType.
	 * @param availability
	 *            expression.
	 * @param hidden
	 *            if the ConfigElement is hidden
	 * @param powerModeSpecific
	 *            if element is power mode specific
	 * @param parent
	 *            The parent config element of the element
	 * @param componentOnly
	 *            indicates that this element is used only for components
	 */
	public ValueConfigElement(@NonNull String id, @NonNull String name, @NonNull String description, @NonNull IConfigElementItem item, @NonNull String defaultItem, boolean global,
			@NonNull List<@NonNull Constraint> constraints, @NonNull List<@NonNull EnableDisableCondition> enableDisableConditions, @NonNull String signed,
			@NonNull String configElemInputType, @NonNull String availability, boolean hidden, boolean powerModeSpecific, @Nullable IConfigElement parent, boolean componentOnly) {
		this.id = id;
		this.name = name;
		this.description = description;
		valueItem = item;
		this.defaultItem = defaultItem;
		this.componentOnly = componentOnly;
		this.parent = parent;
		if (parent != null) {
			// Registration with the parent happens during construction, so a parent's children
			// list grows with every element built under it.
			parent.addChild(this);
		}
		if (global) {
			setting = new GlobalConfigElementSetting(this);
		} else {
			setting = new LocalConfigElementSetting(this);
		}
		// Each call to the supplier builds a fresh setting of the same scope as the main one,
		// bound to this element, and the power-mode specific copies come from it.
		this.powerModeSpecific = new PowerModeSpecificElement(() -> global ? new GlobalConfigElementSetting(this) : new LocalConfigElementSetting(this), Collections::emptyList);
		this.constraints = new ArrayList<>(constraints);
		if (!enableDisableConditions.isEmpty()) {
			// Without conditions, enableSetting stays null and isEnabled always reports true.
			this.enableSetting = new EnableSetting(id, this, enableDisableConditions);
		}
		// An empty string leaves the sign unknown (null). Any other text goes through
		// Boolean.valueOf, so only a case-insensitive "true" gives TRUE. This step must come
		// before the input type lookup, which reads getSign().
		this.signed = signed.isEmpty() ? null : Boolean.valueOf(signed);
		this.configElemInputType = getConfigElemInputTypeByType(configElemInputType);
		this.availability = Expression.create(availability);
		this.hidden = hidden;
		// Must run after powerModeSpecific is created, since it delegates to that object.
		setPowerModeSpecific(powerModeSpecific);
	}

	@Override
	public @NonNull String getName() {
		return name;
	}

	@Override
	public @NonNull String getID() {
		return id;
	}
	
	@Override
	public @NonNull String getDescription() {
		return description;
	}	

	@Override
	public boolean isEnabled(@NonNull IClocksConfig config) {
		final EnableSetting settingEnable = getEnableSetting();
		if (settingEnable != null) {
			// The enable setting's value is recomputed and written into the config before it is
			// queried, so this call changes the settings config as a side effect.
			config.getSettingsConfig().setSettingValue(settingEnable, settingEnable.createCurrentValue(config));
			return settingEnable.isEnabled(config);
		} else {
			return true;
		}
	}

	@Override
	public @Nullable EnableSetting getEnableSetting() {
		return enableSetting;
	}

	@Override
	public @Nullable Collection<@NonNull IConfigElementItem> getItems() {
		// The single item is exposed only through getItemNames and getActiveItem; this method
		// returns null.
		return null;

	}

	@Override
	public @NonNull Collection<@NonNull String> getItemNames() {
		return Arrays.asList(valueItem.getName());
	}

	@Override
	public @NonNull String getDefaultItem() {
		return defaultItem;
	}

	@Override
	public boolean isWritable() {
		return true;
	}

	@Override
	public @Nullable IConfigElementItem getActiveItem(@NonNull IClocksConfig config) {
		return valueItem;
	}

	@Override
	public @NonNull ISetting getSetting() {
		return setting;
	}

	@Override
	public @NonNull SettingValue createCurrentValue(@NonNull IClocksConfig config) {
		String exp = valueItem.getReverseExpr();
		// The value is derived only while importing and only when the item has a reverse
		// expression. The expression is resolved against the config, its rational is converted to
		// a BigInteger, and that number's text becomes the value. Otherwise the setting's stored
		// value is returned.
		if (config.isImporting() && exp != null) {
			try {
				Expression revExp = Expression.create(exp);
				IValue valueExpressionResult = revExp.resolve(config);
				BigInteger value = valueExpressionResult.getRational().toBigIntegerRounded(false);
				return new SettingValue(value.toString());
			} catch (IllegalArgumentException ex) {
				LOGGER.log(Level.SEVERE, ex, () -> "Fail parsing expression: ");
				return new SettingValue(BigRational.ZERO.toString());
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, ex, () -> "Fail resolving setting: " + id);
				return new SettingValue(BigRational.ZERO.toString());
			}
		} else {
			return config.getSettingsConfig().getSettingValue(setting);
		}
	}

	public @Nullable SettingValue parseUiValue(@NonNull String uiValue, @NonNull IClocksConfig clocksConfig) {
		switch (configElemInputType) {
		case FREQUENCY:
			// Frequencies are parsed relative to the element's previous value, and a null result
			// from parseFrequency rejects the input.
			Frequency frequencyValue = parseFrequency(uiValue, clocksConfig);
			if (frequencyValue != null) {
				return OutputFrequencySetting.parseValue(frequencyValue);
			} else {
				return null;
			}
		case INTEGER:
			// The original text is stored, not the parsed rational. Negative numbers are rejected
			// only when signed is explicitly false. With signed false, -5 gives null; with signed
			// null or true, it gives a value holding -5. Text that tryParse cannot read gives
			// null.
			BigRational rationalValue = BigRational.tryParse(uiValue);
			if (rationalValue != null) {
				if (signed != null && !signed && (rationalValue.compareTo(BigRational.ZERO) < 0)) {
					return null;
				} else {
					return new SettingValue(uiValue);
				}
			} else {
				return null;
			}
		case STRING:
		default:
			// Any other input type accepts the text unchanged.
			return new SettingValue(uiValue);
		}
	}

	public @Nullable Frequency parseFrequency(String uiValue, IClocksConfig clocksConfig) {
		// The stored value may be held as text or as a Frequency. Text is parsed first so that the
		// calculator receives a Frequency as the previous value.
		Object prevValue = clocksConfig.getSettingsConfig().getSettingValue(setting).getValue();
		Frequency prevValueFreq = prevValue instanceof String ? Frequency.parseNonNull((String) prevValue) : (Frequency) prevValue;
		return uiValue != null ? FrequencyCalculator.fromUiValue(uiValue, prevValueFreq) : null;
	}

	@Override
	public @NonNull List<@NonNull Constraint> getElementConstraints(@NonNull IClocksConfig clocksConfig) {
		// getActiveItem returns valueItem, so the result holds the constraints keyed by this
		// element's id together with the single item's id.
		IConfigElementItem item = getActiveItem(clocksConfig);
		if (item != null) {
			return getConstraintsOf(item.getID());
		} else {
			return Collections.emptyList();
		}
	}

	@Override
	public @NonNull Collection<@NonNull String> getAllControledSettings(@NonNull IMcu mcu) {
		Set<@NonNull String> bitFieldSettings = new HashSet<>();
		// Bit fields without a bit field setting are skipped, and the set drops duplicate setting
		// ids.
		valueItem.getUsedBitFields().forEach(x -> SettingProvider.addBitFieldSetting(bitFieldSettings, x, mcu));
		return bitFieldSettings;
	}

	@Override
	public @NonNull Collection<@NonNull String> getDependencies(@NonNull IMcu mcu) {
		Collection<@NonNull String> dependencies = new HashSet<>(valueItem.getDependencies(mcu));
		// The element's own id is removed, so it never lists itself as a dependency.
		dependencies.remove(id);
		return dependencies;
	}

	@Override
	public @NonNull Map<@NonNull ISetting, @NonNull SettingValue> getBitFieldsToWrite(@NonNull String item, @NonNull IClocksConfig config) {
		@NonNull
		Map<@NonNull ISetting, @NonNull SettingValue> bitFieldSettings = new HashMap<>();
		// The item argument is not consulted; the single valueItem supplies the bit field
		// assignments.
		IConfigElementItem configElementItem = valueItem;
		Set<Map.Entry<@NonNull String, @NonNull Long>> assignEntries = configElementItem.getBitFieldsToAssignForConfig(config).entrySet();

		for (Map.Entry<@NonNull String, @NonNull Long> assignEntry : assignEntries) {
			// Bit fields that have no bit field setting are left out of the result.
			ISetting bitFieldSetting = SettingProvider.getBitFieldSetting(assignEntry.getKey(), config.getMcu());
			if (bitFieldSetting != null) {
				SettingValue settingValue = bitFieldSetting.parseValue(assignEntry.getValue(), config);

				// A value the setting cannot parse aborts the whole write. If the setting's range
				// maximum is below the value, an overflow error is first recorded against this
				// element. In every case an UnsupportedOperationException is then thrown. For
				// example, range max 7 with value 9 records the error before throwing.
				if (settingValue == null) {
					Range range = bitFieldSetting.getRangeOfValues(config);

					if (range != null && range.getMax().longValue() < assignEntry.getValue().longValue()) {
						config.addError(id, MessageFormat.format(Messages.get().BitFieldSetting_Overflow, assignEntry.getKey()), ClocksProblem.Type.LOCAL);
					}
					throw new UnsupportedOperationException();
				}
				bitFieldSettings.put(bitFieldSetting, settingValue);
			}
		}

		return bitFieldSettings;
	}

	@Override
	public @NonNull List<@NonNull Constraint> getConstraintsOf(@NonNull String itemId) {
		// Constraints are keyed as element id, a dot, then item id. For element DIV and item
		// value, only constraints with element ID DIV.value are kept.
		return constraints.stream()
				.filter(x -> x.getElementID().equals(id +"."+itemId))
				.collect(CollectorsUtils.toList());
	}
	
	@Override
	public @NonNull Collection<@NonNull String> getItemsBitFields() {
		return valueItem.getUsedBitFields();
	}
	
	@Override
	public boolean isSharingRegisters(@NonNull IClocksConfig config) {
		// The element shares no registers, so the shared list below is a new empty list on each
		// call.
		return false;
	}

	@Override
	public @NonNull List<@NonNull ISetting> getSharedList() {
		return new ArrayList<>();
	}
	
	@Override
	public @NonNull Map<@NonNull String, @NonNull ISetting> createPowerModeSpecificSettings(@NonNull List<@NonNull PowerMode> powerModes) {
		return powerModeSpecific.createPowerModeSpecificSettings(powerModes);
	}
	
	@Override
	public void setPowerModeSpecific(boolean isPowerModeSpecific) {
		powerModeSpecific.setPowerModeSpecific(isPowerModeSpecific);
	}

	@Override
	public boolean isPowerModeSpecific() {
		return powerModeSpecific.isPowerModeSpecific();
	}

	@Override
	public boolean isAvailable(@NonNull IClocksConfig config) {
		// The availability expression parsed in the constructor is resolved against the config on
		// every call.
		return availability.resolve(config).getBoolean();
	}

	public @Nullable Boolean getSign() {
		return signed;
	}

	public @NonNull ConfigElemInputType getConfigElemInputType() {
		return configElemInputType;
	}

	@Override
	public boolean isHidden() {
		return this.hidden;
	}

	/**
	 * @return the powerModeSpecificSettings
	 */
	@Override
	public @NonNull List<@NonNull ISetting> getPowerModeSpecificSettings() {
		return powerModeSpecific.getPowerModeSpecificSettings();
	}

	private @NonNull ConfigElemInputType getConfigElemInputTypeByType(@NonNull String inputType) {
		if (FREQUENCY_TYPE_INPUT_STRING.equals(inputType)) {
			// Because && binds tighter than ||, INTEGER is chosen for "integer" or for an empty
			// type with a known sign. "freq" gives FREQUENCY, and anything else gives STRING. For
			// example, an empty type with signed "false" gives INTEGER, while with signed "" it
			// gives STRING.
			return ConfigElemInputType.FREQUENCY;
		} else if (INTEGER_TYPE_INPUT_STRING.equals(inputType) || inputType.isEmpty() && getSign() != null) {
			return ConfigElemInputType.INTEGER;
		} else {
			return ConfigElemInputType.STRING;
		}
	}

	@Override
	public @Nullable IConfigElement getParent() {
		return parent;
	}

	@Override
	public @NonNull List<@NonNull IConfigElement> getChildren() {
		// The list object itself is returned, so children added through addChild are visible to
		// callers.
		return children;
	}

	@Override
	public void addChild(@NonNull IConfigElement child) {
		children.add(child);
	}

	@Override
	public boolean isComponentOnly() {
		return componentOnly;
	}

	@Override
	public @Nullable String getModuleRef() {	
		return moduleRef;
	}

	@Override
	public void setModuleRef(@Nullable String moduleRef) {
		this.moduleRef = moduleRef;	
	}

	public enum ConfigElemInputType {
		FREQUENCY, INTEGER, STRING;
	}
}
