package com.ralvelor.swtools.clocks.data.settings;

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

/**
 * Setting implementation for {@link IConfigElement} based local configuration element. <br>
 * Its values are taken from the items of the configuration element.
 *
 */
public class LocalConfigElementSetting extends AGeneralSetting {

	/**
	 * Kept with its IConfigElement type so that items, dependencies and bitfields can be reached
	 * without casting the element held by the superclass.
	 */
	@NonNull private IConfigElement configElement;

	/**
	 * Constructor, Creates settings object based on config element.
	 *
	 * @param element configuration element object {@link IConfigElement}
	 */
	public LocalConfigElementSetting(@NonNull final IConfigElement element) {
		// The superclass gets the plain element ID; getId adds the power mode prefix each time it
		// is called, so a later setPowerMode is reflected.
		super(element.getID(), SettingType.LOCAL_CONFIG_ELEMENT, element);
		this.configElement = element;
		this.editable = true;
		this.editableByDefault = true;
		this.enabled = true;
	}

	/*
	* (non-Javadoc)
	* @see com.ralvelor.swtools.clocks.data.settings.ISetting#getId()
	*/
	@Override
	public @NonNull String getId() {
		// The ID is power-mode specific, e.g. power mode "PM1" and element ID "CLK" give
		// "PM1:CLK". With no power mode it is the element ID alone.
		String id = configElement.getID();
		if (powerMode != null) id = powerMode + ":" + id;
		return id;
	}

	/*
	* (non-Javadoc)
	* @see com.ralvelor.swtools.clocks.data.settings.ISetting#getName()
	*/
	@Override
	public @NonNull String getName() {
		// The name is power-mode specific too: the power mode is appended in round parentheses.
		// With no power mode the element name is used unchanged.
		final String lName = configElement.getName();
		return powerMode != null
			? lName + " " + Text.wrapWithParentheses(powerMode, ParenthesesType.ROUND)
			: lName;
	}

	public IConfigElement getConfigElement() {
		return configElement;
	}

	@Override
	public @NonNull SettingValue createCurrentValue(@NonNull final IClocksConfig config) {
		return configElement.createCurrentValue(config);
	}

	@Override
	public @Nullable List<@NonNull SettingValue> getValues(@NonNull IClocksConfig clocksConfig) {
		final Collection<@NonNull IConfigElementItem> items = configElement.getItems();
		// Null items mean there are no enumerated values; parseUiValue then falls back to
		// ValueConfigElement parsing.
		if (items == null) return null;
		// Each item becomes a value whose value is the item ID and whose UI text is the item name.
		return items.stream().map(x -> new SettingValue(x.getID(), x.getName())).collect(CollectorsUtils.toList());
	}

	@Override
	public boolean isWritable() {
		return configElement.isWritable();
	}

	@Override
	public boolean canWrite(@NonNull IClocksConfig config, @NonNull Collection<@NonNull String> resolvedSettingIds) throws UnsupportedOperationException {
		if (this.isWritable()) {
			// The collection returned here is changed in place by remove, so it must be mutable.
			Collection<@NonNull String> dependencies = configElement.getDependencies(config.getMcu());
			dependencies.remove(name);
			// Writable only once every remaining dependency is already resolved; an empty
			// dependency set means it can always be written.
			return resolvedSettingIds.containsAll(dependencies);
		} else {
			// Non-writable settings defer to the superclass, which the interface allows to throw
			// UnsupportedOperationException.
			return super.canWrite(config, resolvedSettingIds);
		}
	}

	/**
	 * Parses UI value into setting value.
	 * If the element has no items, a {@link ValueConfigElement} parses the value itself.
	 *
	 * @param uiValue value string
	 * @param clocksConfig board configuration
	 * @return {@link SettingValue} object or null, if the uiValue does not match any setting value.
	 */
	@Override
	public @Nullable SettingValue parseUiValue(@NonNull final String uiValue, @NonNull final IClocksConfig clocksConfig) {
		final List<@NonNull SettingValue> values = getValues(clocksConfig);
		if (values != null) {
			for (SettingValue settingVal : values) {
				// Exact, case-sensitive match on the item name; the first match wins.
				if (settingVal.getUiValue().equals(uiValue)) {
					return settingVal;
				}
			}
			// When items exist, an unmatched text gives null and never reaches the
			// ValueConfigElement fallback.
			return null;
		} else {
			// Without items, only a ValueConfigElement can parse free text; any other element
			// yields null.
			if (configElement instanceof ValueConfigElement) {
				final ValueConfigElement valueConfigElement = (ValueConfigElement) configElement;
				return valueConfigElement.parseUiValue(uiValue, clocksConfig);
			}
			return null;
		}
	}

	/**
	 * Finds default configuration element item value.
	 * The value is taken from setting's configuration element item that matches default item of the setting's configuration element.
	 * If no matching configuration element item is available, the default item ID is used for creating {@link SettingValue} instance.
	 *
	 * @return default configuration element item value related to setting from element item.
	 */
	@Override
	public @Nullable SettingValue getDefaultValue(final IClocksConfig clockConfig) {
		String defaultItem = configElement.getDefaultItem();

		final Collection<@NonNull IConfigElementItem> items = configElement.getItems();
		if (items != null) {
			Optional<IConfigElementItem> item = items
							.stream()
							.filter(it -> it.getID().equals(defaultItem))
							.findFirst();
			if (item.isPresent()) {
				return new SettingValue(item.get().getID(), item.get().getName());
			}
		}
		// When the default item ID matches no item, or there are no items, that ID serves as both
		// the value and the UI text.
		return new SettingValue(defaultItem, defaultItem);
	}

	@Override
	public @NonNull Collection<@NonNull String> getDependencies(@NonNull final IMcu mcu) {
		Collection<@NonNull String> dependencies = configElement.getDependencies(mcu);
		// Controlled settings are counted as dependencies too. The merged collection is modified
		// in place and must be mutable.
		dependencies.addAll(this.getInfluencedSettings(mcu));
		dependencies.remove(name);
		return dependencies;
	}

	@Override
	public @NonNull Collection<@NonNull String> getInfluencedSettings(@NonNull IMcu mcu) {
		return configElement.getAllControledSettings(mcu);
	}

	@Override
	public @NonNull Collection<@NonNull String> getUsedBitFields() {
		return configElement.getItemsBitFields();
	}

	@Override
	public boolean canRead(@NonNull final IClocksConfig config, @NonNull Collection<@NonNull String> resolvedSettingIds) {
		// Uses the power-mode-prefixed ID, so predecessors are looked up per power mode.
		return resolvedSettingIds.containsAll(config.getMcu().getSettingDependencies().getPredecessors(getId()));
	}

	@Override
	public @NonNull Map<@NonNull ISetting, @NonNull SettingValue> getBitFieldsToWrite(@NonNull IClocksConfig config,
					@NonNull SettingValue value) throws UnsupportedOperationException {
		// The value is passed on as text, because the element resolves bitfields from the item ID
		// string.
		return configElement.getBitFieldsToWrite(UtilsText.safeToString(value.getValue()), config);
	}

	@Override
	public boolean isUserLockable() {
		return false;
	}

	@Override
	public boolean isLockedByDefault() {
		return true;
	}

	/**
	 * Parses setting value based on setting value object {@link Object} type object.
	 *
	 * @param value      Object, which represents configuration element setting value.
	 * @param clocksConfig board configuration
	 * @return matching {@link SettingValue} object, or a new one created from the value parameter if none matches.
	 */
	@Override
	public @Nullable SettingValue parseValue(@NonNull Object value, @NonNull final IClocksConfig clocksConfig) {
		final List<@NonNull SettingValue> values = getValues(clocksConfig);
		if (values != null) {
			for (SettingValue settingVal : values) {
				// Item values are item IDs, so only an equal object of the same type matches.
				if (settingVal.getValue().equals(value)) {
					return settingVal;
				}
			}
		}
		/* No matching item, create a value from the given object */
		LOGGER.warning(() -> MessageFormat.format("Cannot find coresponding setting value: {0} for local configuration element: {1}, creating one.", value, getId()));
		// Never returns null: an unmatched value is logged and kept as a new value, so loaded data
		// is not lost.
		return new SettingValue(value);
	}

	@Override
	public boolean isValid(@NonNull SettingValue settingValue, @NonNull final IClocksConfig clocksConfig) {
		// N/A is never valid. Problems are looked up by the plain element ID, without the power
		// mode prefix.
		if (settingValue.isN_A()) return false;
		if (clocksConfig.getProblemsOfElement(element.getID(), 2).isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isVisible(@Nullable final IClocksConfig config) {
		// Without a configuration, only the hidden flag can be checked, because availability needs
		// a configuration.
		if (config == null) return !configElement.isHidden();
		if (!configElement.isHidden() && configElement.isAvailable(config)) return true;
		return false;
	}

	/**
	 * Returns tool tip text for cell of table of settings.
	 *
	 * @param clocksConfig configuration
	 * @return tool tip text for cell of table of settings.
	 */
	@Override
	public @Nullable String getToolTipText(@NonNull final IClocksConfig clocksConfig) {
		return ToolTipBuilder.create(configElement, clocksConfig);
	}
}
