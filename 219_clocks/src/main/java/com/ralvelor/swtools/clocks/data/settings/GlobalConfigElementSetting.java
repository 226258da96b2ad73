/*
 * Presents a global configuration element as a setting whose values are the element's items, or
 * free values when the element is a ValueConfigElement without items. IDs and names are decorated
 * with the power mode; values, defaults, item tooltips and conflicts are found by matching item
 * IDs. Writes, bit fields, dependencies and visibility are passed through to the element, and the
 * save decision compares against the MCU's default configuration.
 */
package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElementItem;
import com.ralvelor.swtools.clocks.data.elements.ValueConfigElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.utils.ParenthesesType;
import com.ralvelor.swtools.clocks.utils.Text;
import com.ralvelor.swtools.clocks.utils.ToolTipBuilder;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class GlobalConfigElementSetting extends AGlobalSetting {

	/**
	 * The same object passed to the superclass, kept with its interface type for element-specific
	 * calls.
	 */
	private @NonNull IConfigElement configElement;


	public GlobalConfigElementSetting(@NonNull IConfigElement element)
	{
		super(element);
		this.configElement = element;
	}

	@Override
	public @NonNull String getId() {
		String id = configElement.getID();
		if (powerMode != null) {
			id = powerMode + ":" + id;
		}
		return id;
	}

	@Override
	public @NonNull String getName() {
		String lName = configElement.getName();
		// With a power mode, the mode is appended in round parentheses after the element name.
		return powerMode != null ? lName + " " + Text.wrapWithParentheses(powerMode, ParenthesesType.ROUND) : lName;
	}

	@Override
	public @NonNull SettingType getType() {
		return SettingType.GLOBAL_CONFIG_ELEMENT;
	}

	@Override
	public @Nullable List<@NonNull SettingValue> getValues(@NonNull IClocksConfig clocksConfig) {
		Collection<@NonNull IConfigElementItem> items = configElement.getItems();
		// A null item list means the element offers no choices; parseUiValue then falls back to
		// the element's own parsing.
		if (items == null)
			return null;

		return items.stream()
				.map(x -> new SettingValue(x.getID(), x.getName()))
				.collect(CollectorsUtils.<SettingValue> toList());
	}

	@Override
	public @Nullable SettingValue parseUiValue(@NonNull String uiValue, @NonNull IClocksConfig clocksConfig) {
		// Matched by UI text; when an item list exists but nothing matches, null is returned
		// without asking the element.
		List<@NonNull SettingValue> values = getValues(clocksConfig);
		if (values != null) {
			for (SettingValue settingVal : values) {
				if (settingVal.getUiValue().equals(uiValue)) {
					return settingVal;
				}
			}
		}
		else
		{
			if (configElement instanceof ValueConfigElement)
			{
				ValueConfigElement valueConfigElement = (ValueConfigElement)configElement;
				return valueConfigElement.parseUiValue(uiValue, clocksConfig);
			}
		}
		return null;
	}

	@Override
	public @NonNull SettingValue createCurrentValue(@NonNull IClocksConfig config) {
		return configElement.createCurrentValue(config);
	}

	@Override
	public boolean isWritable() {
		return configElement.isWritable();
	}

	@Override
	public boolean canWrite(@NonNull IClocksConfig config, @NonNull Collection<@NonNull String> resolvedSettingIds) throws UnsupportedOperationException {
		// A writable element is ready once its own dependencies are resolved; otherwise the
		// superclass rule applies.
		if (isWritable())
			return resolvedSettingIds.containsAll(configElement.getDependencies(config.getMcu()));
		else
			return super.canWrite(config, resolvedSettingIds);
	}

	public @NonNull IConfigElement getConfigElement() {
		return configElement;
	}

	@Override
	public @Nullable SettingValue getDefaultValue(IClocksConfig clockConfig) {
		// Prefers the item whose ID equals the default ID; without items or a match, the default
		// ID is used for both parts of the value.
		String defaultItem = configElement.getDefaultItem();

		Collection<@NonNull IConfigElementItem> items = configElement.getItems();
		if (items != null) {
			Optional<IConfigElementItem> item = items.stream().filter(it -> it.getID().equals(defaultItem)).findFirst();
			if (item.isPresent()) {
				return new SettingValue(item.get().getID(), item.get().getName());
			}
		}
		return new SettingValue(defaultItem, defaultItem);
	}

	@Override
	public @NonNull Collection<@NonNull String> getDependencies(@NonNull IMcu mcu) {
		Collection<@NonNull String> dependencies = configElement.getDependencies(mcu);
		dependencies.addAll(getInfluencedSettings(mcu));
		return dependencies;
	}

	@Override
	public @NonNull Collection<@NonNull String> getUsedBitFields() {
		return configElement.getItemsBitFields();
	}

	@Override
	public @NonNull Collection<@NonNull String> getInfluencedSettings(@NonNull IMcu mcu) {
		return configElement.getAllControledSettings(mcu);
	}

	@Override
	public boolean canRead(@NonNull IClocksConfig config, @NonNull Collection<@NonNull String> resolvedSettingIds) {
		return resolvedSettingIds.containsAll(config.getMcu().getSettingDependencies().getPredecessors(getId()));
	}

	@Override
	public @NonNull Map<@NonNull ISetting, @NonNull SettingValue> getBitFieldsToWrite(@NonNull IClocksConfig config, @NonNull SettingValue value) throws UnsupportedOperationException {
		// The stored value is turned into text before the element maps it to bit-field writes.
		return configElement.getBitFieldsToWrite(UtilsText.safeToString(value.getValue()), config);
	}

	@Override
	public boolean isUserLockable() {
		// Because this returns false, settingShouldBeSaved never takes its lock-comparison branch
		// in this class.
		return false;
	}

	@Override
	public boolean isLockedByDefault() {
		return true;
	}

	@Override
	public @Nullable SettingValue parseValue(@NonNull Object value, @NonNull IClocksConfig clocksConfig) {
		List<@NonNull SettingValue> values = getValues(clocksConfig);
		if (values != null) {
			for (SettingValue settingVal : values) {
				// Matched by stored value; with no match a warning is logged and a new value is
				// built from the raw object, so this never returns null.
				if (settingVal.getValue().equals(value)) {
					return settingVal;
				}
			}
		}
		LOGGER.warning( () -> MessageFormat.format("Cannot find coresponding setting value: {0} for global configuration element: {1}, creating one.", value, getId()));
		return new SettingValue(value);
	}

	@Override
	public boolean isValid(@NonNull SettingValue settingValue, @NonNull IClocksConfig clocksConfig) {
		// Invalid when the value is N/A or the configuration reports any problem for this element
		// with the argument 2.
		if (settingValue.isN_A() || !clocksConfig.getProblemsOfElement(element.getID(), 2).isEmpty())
			return false;
		return true;
	}

	@Override
	public boolean isVisible(@Nullable IClocksConfig config) {
		// Without a configuration only the hidden flag counts; with one, the element must also be
		// available.
		if (config == null) {
			return !configElement.isHidden();
		}
		if (!configElement.isHidden() && configElement.isAvailable(config)) {
			return true;
		}

		return false;
	}

	@Override
	public boolean settingShouldBeSaved(@NonNull IClocksConfig currentConfig) {
		IClocksConfig defaultConfig = currentConfig.getMcu().getDefaultConfig();

		boolean differs;
		if (isUserLockable() && (currentConfig.isLocked(this) || defaultConfig.isLocked(this)))
			differs = isLockDifferent(currentConfig, defaultConfig);
		else
			differs = isValueDifferent(currentConfig, defaultConfig);

		// Saved when the value (or lock) differs from the default configuration, or when the
		// setting is user-enableable and its enable state differs.
		if (differs || isUserEnableable() && isUserEnableDifferent(currentConfig, defaultConfig))
			return true;
		return false;
	}

	@Override
	public @Nullable String getToolTipText(@NonNull IClocksConfig clocksConfig) {
		return ToolTipBuilder.create(configElement, clocksConfig);
	}

	@Override
	public boolean hasConflicts(@NonNull SettingValue value, @NonNull IClocksConfig clocksConfig) {
		// Only constraints that fail at ERROR level count; failing warnings do not make a
		// conflict.
		String stringValue = UtilsText.safeToString(value.getValue());
		List<@NonNull Constraint> constraints = configElement.getConstraintsOf(stringValue);
		for (Constraint constraint : constraints) {
			if (!constraint.isValid(clocksConfig) && constraint.getLevel() == Constraint.Level.ERROR)
				return true;
		}
		return false;
	}

	@Override
	public @Nullable String getToolTipText(@NonNull SettingValue value, @NonNull IClocksConfig clocksConfig) {
		// With an item list, the description comes from the item whose ID equals the value, or
		// stays null on no match; the element's own description is used only when there are no
		// items.
		String description = null;
		Collection<@NonNull IConfigElementItem> items = configElement.getItems();
		if (items != null) {
			for (IConfigElementItem item : items) {
				if (item.getID().equals(value.getValue())) {
					description = item.getDescription();
					break;
				}
			}
		} else {
			description = configElement.getDescription();
		}
		return description;
	}

}
