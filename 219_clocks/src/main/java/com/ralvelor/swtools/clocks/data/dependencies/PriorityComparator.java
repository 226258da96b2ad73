package com.ralvelor.swtools.clocks.data.dependencies;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.BitFieldSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.Comparator;

/**
 * A settings priority comparator to prioritize a setting (given by its id).
 */
public class PriorityComparator implements Comparator<@NonNull String> {

	@NonNull
	private final IClocksConfig config;
	@Nullable
	private final ISetting prioritizedSetting;
	@NonNull
	private final Collection<@NonNull String> unprioritizedSettings;

	/**
	 * Create a node priority comparator.
	 * 
	 * @param config
	 *            the {@link IClocksConfig} used to find lockable settings
	 *            i.e. elements descriptors
	 * @param prioritizedSetting
	 *            the setting to be prioritized
	 * @param unprioritizedSettings
	 *            any additional setting that is not considered a priority
	 *            addition
	 */
	public PriorityComparator(@NonNull IClocksConfig config, @Nullable ISetting prioritizedSetting,
			@NonNull Collection<@NonNull String> unprioritizedSettings) {
		this.config = config;
		this.prioritizedSetting = prioritizedSetting;
		this.unprioritizedSettings = unprioritizedSettings;
	}

	@Override
	public int compare(@NonNull String o1, @NonNull String o2) {
		// Ascending order: a higher priority sorts later. Priorities stay within 0..2025, so the
		// subtraction cannot overflow.
		return getPriority(o1, config, prioritizedSetting, unprioritizedSettings)
				- getPriority(o2, config, prioritizedSetting, unprioritizedSettings);
	}

	/**
	 * Calculates the priority of the given setting compared to the
	 * prioritized setting for this comparator.
	 * 
	 * @param settingId
	 * @return the priority as an integer value
	 */
	public int getPriority(@NonNull String settingId) {
		return getPriority(settingId, config, prioritizedSetting, unprioritizedSettings);
	}

	/**
	 * Calculates the priority of the given setting compared to the
	 * prioritized setting.
	 * 
	 * @param settingId
	 * @param config
	 * @param prioritizedSetting
	 * @param unprioritizedSettings
	 * @return the priority as an integer value
	 */
	public static int getPriority(@NonNull String settingId, @NonNull IClocksConfig config,
			@Nullable ISetting prioritizedSetting, @NonNull Collection<@NonNull String> unprioritizedSettings) {
		// Listed IDs get 400 whatever their type, even the prioritized setting, and skip the
		// bonuses below.
		if (unprioritizedSettings.contains(settingId)) {
			return 400;
		}
		ISetting setting = config.getMcu().getSettings().findSettingWithId(settingId);
		// IDs not found in the MCU settings keep 0 and sort first.
		int priority = 0;
		if (setting != null) {
			if (setting.getType() == SettingType.GLOBAL_CONFIG_ELEMENT) {
				priority = 900;
			} else if (setting.getType() == SettingType.LOCAL_CONFIG_ELEMENT) {
				priority = 800;
			} else if (setting.isUserLockable() && config.getSettingsConfig().isLocked(setting)) {
				priority = 700;
				if (setting instanceof BitFieldSetting) {
					priority += 275;
				}
			} else if (setting.getType() != SettingType.BIT_FIELD) {
				priority = 600;
			} else {
				priority = 500;
			}
			if (setting.isPrioritized()) {
				priority += 50;
			}
			// Identity check. The +1000 puts the prioritized setting above all others: a global
			// config element becomes 1900, or 1950 with the isPrioritized bonus.
			if (setting == prioritizedSetting) {
				priority += 1000;
			}
		}
		return priority;
	}
}
