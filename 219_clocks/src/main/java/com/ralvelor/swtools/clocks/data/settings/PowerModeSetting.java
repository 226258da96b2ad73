package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.elements.PowerMode;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Class represents specific setting of Power Mode within Clocks Tool.
 * It stores list of available power modes in {@link #powerModeValues}.
 *
 */
public class PowerModeSetting extends AGlobalSetting {

	/** List of available power mode setting values. */
	@NonNull
	private List<@NonNull SettingValue> powerModeValues = new ArrayList<>();
	/** Reserved setting name for Power Mode */
	@NonNull
	public static final String SETTING_NAME = "powerMode"; //$NON-NLS-1$

	/**
	 * Constructor.
	 *
	 * @param powerModes - list of available power modes
	 * @param customPowerModesDescription - custom power modes description
	 */
	public PowerModeSetting(@NonNull final List<@NonNull PowerMode> powerModes, @Nullable final String customPowerModesDescription) {
		// Backed by a fixed anonymous element whose ID is always SETTING_NAME and which is always
		// enabled.
		super(new IElement() {

			@Override
			public @NonNull String getName() {
				// safeString guards against a missing label message.
				return UtilsText.safeString(Messages.get().PowerModeSetting_PowerModeLabel);
			}

			@Override
			public @NonNull String getID() {
				return SETTING_NAME;
			}

			@Override
			public boolean isEnabled(final @NonNull IClocksConfig clocksConfig) {
				return true;
			}

			@Override
			public @Nullable EnableSetting getEnableSetting() {
				return null;
			}

			@Override
			public @Nullable String getDescription() {
				// A custom description, when given, replaces the default message.
				if(customPowerModesDescription != null) return customPowerModesDescription;
				return Messages.get().PowerModeSetting_Description;
			}

			@Override
			public @Nullable String getModuleRef() {
				return null;
			}

			@Override
			public void setModuleRef(@Nullable String moduleRef) {
				// This element has no module reference, so setting one is rejected.
				throw new UnsupportedOperationException();
			}
		});
		// Wrap each power mode as a setting value
		powerModes.forEach( x -> powerModeValues.add(new SettingValue(x, x.getName()) ));
	}


	@Override
	public @NonNull String getId() {
		// The ID is always "powerMode", with no power mode prefix.
		return element.getID();
	}

	@Override
	public @NonNull String getName() {
		return element.getName();
	}

	@Override
	public @Nullable List<@NonNull SettingValue> getValues(@NonNull IClocksConfig clocksConfig) {
		// The internal list is returned directly, so a caller that changes it changes this
		// setting's values.
		return powerModeValues;
	}

	@Override
	public @Nullable SettingValue parseUiValue(@NonNull final String uiValue, @NonNull IClocksConfig clocksConfig) {
		for (SettingValue settingVal : powerModeValues) {
			// Matches the power mode name exactly; with duplicate names the first one wins.
			if (settingVal.getUiValue().equals(uiValue)) {
				return settingVal;
			}
		}
		return null;
	}

	@Override
	public boolean isValid(@NonNull SettingValue settingValue, @NonNull IClocksConfig config) {
		if (settingValue.isN_A()) return false;

		// Problems are looked up under the fixed ID.
		if (config.getProblemsOfElement(this.getId(), 2).isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public @Nullable SettingValue getDefaultValue(IClocksConfig clockConfig) {
		// If several power modes are marked default, the first in list order is used.
		Optional<SettingValue> def = powerModeValues.stream() //
			.filter(x -> {
				Object value = x.getValue();
				if (value instanceof PowerMode && ((PowerMode)value).isDefault()) return true;
				return false;
			}).findFirst();
		if (def.isPresent()) return def.get();

		LOGGER.severe("There is no default power mode. First available power mode will be used instead"); //$NON-NLS-1$
		// This needs at least one power mode; with an empty list, get(0) throws
		// IndexOutOfBoundsException.
		return powerModeValues.get(0);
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
	 * @param value Object, which represents Power Mode setting value.
	 * @return {@link SettingValue} object or null, if the value parameter is not part of any setting value.
	 */
	@Override
	public @Nullable SettingValue parseValue(final @NonNull Object value, @NonNull final IClocksConfig clocksConfig) {
		for (SettingValue settingVal : powerModeValues) {
			// Compared against the wrapped PowerMode objects, so a name string never matches here.
			if (settingVal.getValue().equals(value)) {
				return settingVal;
			}
		}
		return null;
	}


	@Override
	public @Nullable SettingValue fromString(@NonNull String string, @NonNull IClocksConfig config) {
		SettingValue result = parseUiValue(string, config);
		// Unknown text becomes N_A rather than null, and isValid then reports it invalid.
		if (result == null) result = SettingValue.N_A;
		return result;
	}

	@Override
	public @NonNull String toString(@NonNull SettingValue settingValue) {
		// The name is written out and read back by fromString through parseUiValue, so the names
		// must be unique for a round trip.
		return settingValue.getUiValue();
	}

	@Override
	public boolean hasConflicts(@NonNull SettingValue value, @NonNull IClocksConfig config) {
		// Power mode values never report conflicts.
		return false;
	}

	@Override
	public @Nullable String getToolTipText(@NonNull SettingValue value, @NonNull IClocksConfig config) {
		@Nullable String description = null;
		final Object settingValue = value.getValue();
		// Only PowerMode values have a tooltip, which is the mode's description; any other value
		// gives null.
		if (settingValue instanceof PowerMode) {
			description = ((PowerMode) settingValue).getDescription();
		}
		return description;
	}
}
