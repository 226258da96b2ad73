package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.clocks.data.settings.AGeneralSetting;
import com.ralvelor.swtools.clocks.data.settings.AGlobalSetting;
import com.ralvelor.swtools.clocks.data.settings.BitFieldSetting;
import com.ralvelor.swtools.clocks.data.settings.ClockOutputSetting;
import com.ralvelor.swtools.clocks.data.settings.ClockSourceSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * The class representing database of fixed settings and clock model. It is immutable database of settings. For data
 * regarding current model (setting values, locks and invalid states) see {@link SettingsConfig} class.
 */
public class SettingsDB {

	@NonNull
	final Collection<@NonNull ClockSourceSetting> clockSources;


	/**
	 * Collection of clock source settings that contains only the settings that are present in configuration of the
	 * device regardless the current power modes (Power modes specific settings ...).
	 */
	@NonNull
	final Collection<@NonNull ClockSourceSetting> powerModeSpecificClockSources;

	@NonNull
	final Collection<@NonNull ClockOutputSetting> clockOutputs;

	@NonNull
	final Collection<@NonNull AGeneralSetting> generalSettings;

	/**
	 * Collection of the setting that are present in configuration of the device regardless the current power modes.
	 */
	@NonNull
	final Collection<@NonNull ISetting> powerModeSpecificSettings;

	@NonNull
	final Collection<@NonNull AGlobalSetting> globalSettings;

	@NonNull
	final Collection<@NonNull BitFieldSetting> globalBitFieldAssignsSettings;

	/**
	 * Map of all settings id - setting
	 */
	@NonNull
	final Map<@NonNull String, @NonNull ISetting> allSettings;


	/**
	 * Map of setting id - setting that contains all power mode specific settings.
	 */
	@NonNull
	final Map<@NonNull String, @NonNull ISetting> powerModeSpecificAllSettings;



	/*
	 * The database is not meant to be modifiable, because it provides constant info of a huge set of settings.
	 * It is filled by the {@link Builder}.
	 */
	SettingsDB() {
		// These are lists, not sets, because the builder has already removed duplicates and fixed
		// the order. The constructor is package-private and leaves everything empty, and only
		// Builder.build() fills it.
		clockSources = new ArrayList<>();
		powerModeSpecificClockSources = new ArrayList<>();
		clockOutputs = new ArrayList<>();
		generalSettings = new ArrayList<>();
		powerModeSpecificSettings = new ArrayList<>();
		globalSettings = new ArrayList<>();
		globalBitFieldAssignsSettings = new ArrayList<>();
		allSettings = new HashMap<>();
		powerModeSpecificAllSettings = new HashMap<>();

	}

	public @NonNull Collection<@NonNull ClockSourceSetting> getClockSources() {
		return CollectionsUtils.unmodifiableCollection(clockSources);
	}

	/**
	 * Collection of clock source settings that contains only the settings that are present in configuration of the
	 * device regardless the current power modes (Power modes specific settings ...).
	 */
	public @NonNull Collection<@NonNull ClockSourceSetting> getPowerModeSpecificClockSources() {
		return CollectionsUtils.unmodifiableCollection(powerModeSpecificClockSources);
	}


	public @NonNull Collection<@NonNull ClockOutputSetting> getClockOutputs() {
		return CollectionsUtils.unmodifiableCollection(clockOutputs);
	}

	public @NonNull Collection<@NonNull AGlobalSetting> getGlobalSettings() {
		return CollectionsUtils.unmodifiableCollection(globalSettings);
	}

	public @NonNull Collection<@NonNull AGeneralSetting> getGeneralSettings() {
		return CollectionsUtils.unmodifiableCollection(generalSettings);
	}

	/**
	 * Collection of the setting that are present in configuration of the device regardless the current power modes.
	 */
	public @NonNull Collection<@NonNull ISetting> getPowerModeSpecificSettings() {
		return CollectionsUtils.unmodifiableCollection(powerModeSpecificSettings);
	}

	public @NonNull Collection<@NonNull ISetting> getAllSettings() {
		// These are HashMap values, so the iteration order is not defined and may differ from the
		// order in which settings were added to the builder.
		return CollectionsUtils.unmodifiableCollection(allSettings.values());
	}

	/**
	 * Collection of all settings that contains only the settings that are present in configuration of the
	 * device regardless the current power modes.
	 */
	public @NonNull Collection<@NonNull ISetting> getPowerModeSpecificAllSettings() {
		return CollectionsUtils.unmodifiableCollection(powerModeSpecificAllSettings.values());
	}

	public @NonNull Collection<@NonNull ISetting> getAllEnableSettings() {
		// The filtered getters build a new list on every call, scanning all settings each time.
		return CollectionsUtils.unmodifiableCollection(allSettings.values()
														  .stream()
														  .filter(x -> x.getType() == SettingType.ENABLE_DISABLE)
														  .collect(CollectorsUtils.toList()));
	}

	public @NonNull Collection<@NonNull ISetting> getAllConfigElementSettings() {
		return CollectionsUtils.unmodifiableCollection(allSettings.values()
														  .stream()
														  .filter(x -> x.getType() == SettingType.GLOBAL_CONFIG_ELEMENT
																  || x.getType() == SettingType.LOCAL_CONFIG_ELEMENT)
														  .collect(CollectorsUtils.toList()));
	}

	public @NonNull Collection<@NonNull ISetting> getAllBitFieldSettings() {
		return CollectionsUtils.unmodifiableCollection(allSettings.values()
				.stream()
				.filter(x -> x.getType() == SettingType.BIT_FIELD)
				.collect(CollectorsUtils.toList()));
	}

	/**
	 * Method to find setting with give {@code id}.
	 *
	 * @param id
	 *            the id of the setting, not {@code null}
	 * @return the setting that match the id, or {@code null}, if none found
	 */
	public @Nullable ISetting findSettingWithId(@NonNull String id) {
		return allSettings.get(id);
	}

	/**
	 * Method to find bit field assign setting among global bit field assigns settings.
	 *
	 * @param id
	 *            the id of the setting, not {@code null}
	 * @return the setting that match the id, or {@code null}, if none found
	 */
	public @Nullable ISetting findGlobalBitFieldAssignSettingWithId(@NonNull String id) {
		// This searches the assign collection by predicate rather than an id map, because these
		// settings are never put into allSettings.
		return CollectionsUtils.findAny(globalBitFieldAssignsSettings, s -> s.getId().equals(id));
	}

	public @NonNull Collection<@NonNull ISetting> getGlobalBitFieldAssignSettings() {
		// Collections.unmodifiableCollection accepts a collection of a subtype, so the
		// BitFieldSetting collection is returned as a collection of ISetting without copying.
		return Collections.unmodifiableCollection(globalBitFieldAssignsSettings);
	}

	/**
	 * Method to find power mode specific setting with give {@code id}.
	 *
	 * @param id
	 *            the id of the setting, not {@code null}
	 * @param powerMode
	 *            the power mode, not {@code null}
	 * @return the setting that match the id, or {@code null}, if none found
	 */
	public @Nullable ISetting findPowerModeSpecificSettingWithId(@NonNull String id, @NonNull String powerMode) {
		// This matches only an entry stored under exactly the power mode, a colon and the id.
		// Power mode specific settings are never in allSettings, so findSettingWithId does not
		// find them.
		return powerModeSpecificAllSettings.get(powerMode + ":" + id);
	}




	/**
	 * The class for building a model database.
	 */
	public static class Builder {
		@NonNull
		final Collection<@NonNull ClockSourceSetting> clockSources;

		/**
		 * Collection of clock source settings that contains only the settings that are present in configuration of the
		 * device regardless the current power modes (Power modes specific settings ...).
		 */
		@NonNull
		final Collection<@NonNull ClockSourceSetting> powerModeSpecificClockSources;

		@NonNull
		final Collection<@NonNull ClockOutputSetting> clockOutputs;

		@NonNull
		final Collection<@NonNull AGeneralSetting> generalSettings;

		/**
		 * Collection of the setting that are present in configuration of the device regardless the current power modes.
		 */
		@NonNull
		final Collection<@NonNull ISetting> powerModeSpecificSettings;

		@NonNull
		final Collection<@NonNull AGlobalSetting> globalSettings;

		/**
		 * Collection of global bit assign settings.
		 */
		@NonNull
		final Collection<@NonNull BitFieldSetting> globalBitFieldAssignsSettings;

		/**
		 * Map of all settings id - setting
		 */
		@NonNull
		final Map<@NonNull String, @NonNull ISetting> allSettings;


		/**
		 * Map of setting id - setting that contains all power mode specific settings.
		 */
		@NonNull
		final Map<@NonNull String, @NonNull ISetting> powerModeSpecificAllSettings;

		public Builder() {
			// Sets drop a setting added twice to the same category and keep insertion order.
			// build() carries that order into the database lists.
			clockSources = new LinkedHashSet<>();
			powerModeSpecificClockSources = new LinkedHashSet<>();
			clockOutputs = new LinkedHashSet<>();
			generalSettings = new LinkedHashSet<>();
			powerModeSpecificSettings = new LinkedHashSet<>();
			globalSettings = new LinkedHashSet<>();
			globalBitFieldAssignsSettings = new LinkedHashSet<>();
			// Keyed by id. A later setting with the same id replaces the earlier one here, while
			// both stay in their category collections if they are not equal.
			allSettings = new HashMap<>();
			powerModeSpecificAllSettings = new HashMap<>();
		}


		public @NonNull Builder addClockSource(@NonNull ClockSourceSetting clockSource) {
			clockSources.add(clockSource);
			addToAllSettings(clockSource);
			return this;
		}

		public @NonNull Builder addPowerModeSpecificClockSource(@NonNull ClockSourceSetting setting) {
			powerModeSpecificClockSources.add(setting);
			addToPowerModeSpecificAllSettings(setting);
			return this;
		}

		public @NonNull Builder addClockOutput(@NonNull ClockOutputSetting clockOutput) {
			clockOutputs.add(clockOutput);
			addToAllSettings(clockOutput);
			return this;
		}

		public @NonNull Builder addGlobalSetting(@NonNull AGlobalSetting globalSetting) {
			globalSettings.add(globalSetting);
			addToAllSettings(globalSetting);
			return this;
		}

		public @NonNull Builder addGeneralSetting(@NonNull AGeneralSetting generalSetting) {
			generalSettings.add(generalSetting);
			addToAllSettings(generalSetting);
			return this;
		}

		public @NonNull Builder addPowerModeSpecificSetting(@NonNull ISetting setting) {
			powerModeSpecificSettings.add(setting);
			addToPowerModeSpecificAllSettings(setting);
			return this;
		}

		public @NonNull Builder addBitFieldAssignSetting(@NonNull BitFieldSetting setting) {
			// Bit field assign settings are kept out of allSettings, so findSettingWithId and
			// getAllBitFieldSettings do not see them. findGlobalBitFieldAssignSettingWithId
			// searches this collection instead.
			globalBitFieldAssignsSettings.add(setting);
			return this;
		}

		private void addToAllSettings(@NonNull ISetting setting) {
			allSettings.put(setting.getId(), setting);
		}

		private void addToPowerModeSpecificAllSettings(@NonNull ISetting setting) {
			// This map is keyed by the setting's own id. findPowerModeSpecificSettingWithId looks
			// up the power mode, a colon and the id, so it finds only settings whose id already
			// has that form.
			powerModeSpecificAllSettings.put(setting.getId(), setting);

		}

		/**
		 * @return Set of all settings currently in the builder.
		 */
		public @NonNull Collection<@NonNull ISetting> getAllSettings() {
			return CollectionsUtils.unmodifiableCollection(allSettings.values());
		}

		/**
		 * @return Set of all power mode specific settings currently in the builder.
		 */
		public @NonNull Collection<@NonNull ISetting> getPowerModeSpecificAllSettings() {
			return CollectionsUtils.unmodifiableCollection(powerModeSpecificAllSettings.values());
		}

		public @NonNull SettingsDB build() {
			// Each call copies the builder contents into a fresh database, so settings added to
			// the builder afterwards do not reach a database already built.
			SettingsDB settingsDB = new SettingsDB();
			settingsDB.clockOutputs.addAll(clockOutputs);
			settingsDB.clockSources.addAll(clockSources);
			settingsDB.globalSettings.addAll(globalSettings);
			settingsDB.generalSettings.addAll(generalSettings);
			settingsDB.globalBitFieldAssignsSettings.addAll(globalBitFieldAssignsSettings);
			settingsDB.powerModeSpecificSettings.addAll(powerModeSpecificSettings);
			settingsDB.powerModeSpecificClockSources.addAll(powerModeSpecificClockSources);
			settingsDB.powerModeSpecificAllSettings.putAll(powerModeSpecificAllSettings);
			settingsDB.allSettings.putAll(allSettings);

			return settingsDB;
		}
	}


}
