/*
 * Exposes an FnPllConfigElement as a writable general setting whose value is an integer string.
 * Range, default, bit-field writes, used bit fields and controlled settings all come from the
 * wrapped element. The setting adds the power-mode prefix on its ID and the read/write readiness
 * checks, where reading waits on the MCU dependency graph and writing waits only on the element's
 * own dependencies.
 */
package com.ralvelor.swtools.clocks.data.settings;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.FnPllConfigElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FnPllConfigSetting extends AGeneralSetting {

	/**
	 * The same object handed to the superclass, kept with its concrete type so element-specific
	 * methods need no cast.
	 */
	private @NonNull FnPllConfigElement fnPllConfigElement;

	public FnPllConfigSetting(@NonNull String name, @NonNull SettingType type, @NonNull FnPllConfigElement element) {
		super(name, type, element, true, true, true);
		this.fnPllConfigElement = element;
	}

	@Override
	public @NonNull String getId() {
		String id = element.getID();
		// A power mode prefixes the ID, e.g. mode "RUN" and element ID "PLL" give "RUN:PLL".
		if (powerMode != null) {
			id = powerMode + ":" + id;
		}
		return id;
	}

	@Override
	public @Nullable List<@NonNull SettingValue> getValues(@NonNull IClocksConfig clocksConfig) {
		// No fixed list; values are free integers bounded by getRangeOfValues.
		return null;
	}

	@Override
	public @Nullable Range getRangeOfValues(@NonNull IClocksConfig config) {
		return fnPllConfigElement.getRange();
	}

	@Override
	public SettingValue parseUiValue(String uiValue, IClocksConfig clocksConfig) {
		try {
			// Parsed only to validate: any decimal integer of any size passes, while "12.5" or
			// empty text returns null. The original text is stored unchanged.
			new BigInteger(uiValue);
		} catch (NumberFormatException e) {
			return null;
		}
		return new SettingValue(uiValue);
	}

	@Override
	public @Nullable SettingValue getDefaultValue(@NonNull IClocksConfig clockConfig) {
		return fnPllConfigElement.getDefaultValue();
	}

	@Override
	public boolean isValid(@NonNull SettingValue settingValue, @NonNull IClocksConfig clocksConfig) {
		return true;
	}

	@Override
	public boolean isComboSuppressionAllowed() {
		return true;
	}

	@Override
	public @NonNull Map<@NonNull ISetting, @NonNull SettingValue> getBitFieldsToWrite(@NonNull IClocksConfig config, @NonNull SettingValue value) throws UnsupportedOperationException {
		return fnPllConfigElement.getBitFieldsToWrite(config, value);
	}

	@Override
	public @NonNull Collection<@NonNull String> getUsedBitFields() {
		return fnPllConfigElement.getUsedBitFields();
	}

	@Override
	public @NonNull Collection<@NonNull String> getDependencies(@NonNull IMcu mcu) {
		// A new list, so adding the dependencies leaves the element's collection untouched;
		// duplicates are kept.
		Collection<@NonNull String> settings = new ArrayList<>(fnPllConfigElement.getAllControledSettings());
		settings.addAll(fnPllConfigElement.getDependencies());
		return settings;
	}

	@Override
	public @NonNull Collection<@NonNull String> getInfluencedSettings(@NonNull IMcu mcu) {
		return fnPllConfigElement.getAllControledSettings();
	}

	@Override
	public boolean canRead(@NonNull IClocksConfig config, @NonNull Collection<@NonNull String> resolvedSettingIds) {
		// Ready to read once every predecessor of this ID in the MCU's setting dependency graph is
		// resolved.
		return resolvedSettingIds.containsAll(config.getMcu().getSettingDependencies().getPredecessors(getId()));
	}

	@Override
	public boolean canWrite(@NonNull IClocksConfig config, @NonNull Collection<@NonNull String> resolvedSettingIds) throws UnsupportedOperationException {
		return resolvedSettingIds.containsAll(fnPllConfigElement.getDependencies());
	}

	@Override
	public boolean isWritable() {
		return true;
	}
}
