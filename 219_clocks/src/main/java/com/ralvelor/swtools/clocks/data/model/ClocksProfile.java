/*
 * Holds an ordered list of clock configurations for one MCU, all sharing one ComputationalModel,
 * and tracks which of them is active. Static factories rebuild a profile from storage: each stored
 * configuration starts as a clone of the MCU default config, gets its stored values mapped to
 * settings, and is recomputed; toStorageProfile turns the list back into storage objects in the
 * same order. The reset and update methods replace a config at its own index, so list order and
 * the active selection survive. forceCodeRegeneration runs the MCU's compiled script over the
 * profile unless some config has a level-2 problem, and keeps both the latest result and the last
 * error-free one.
 */
package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.IMcuDescriptor;
import com.ralvelor.swtools.clocks.data.McuDB;
import com.ralvelor.swtools.clocks.data.McuDescriptor;
import com.ralvelor.swtools.clocks.data.elements.ComputationalModel;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.settings.BitFieldSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.resources.DataDirectory;
import com.ralvelor.swtools.clocks.script.RegistersDefinesGenerator;
import com.ralvelor.swtools.clocks.script.ScriptProfileProvider;
import com.ralvelor.swtools.codemanager.CodeManager;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksIdValue;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksOutput;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksProfile;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksSource;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.scripting.CodeGenerator;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.ScriptResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javax.script.CompiledScript;

/**
 * Configs are cloned against this profile's model and linked back with setProfile when added.
 * setActiveConfig only accepts a config already in the list.
 */
public class ClocksProfile implements IClocksProfile {

	/**
	 * Base for names made by createUniqueConfigName, which appends a number such as 1 to give
	 * ClocksFunc_1.
	 */
	@NonNull
	public static final String DEFAULT_CONFIG_NAME_PREFIX = "ClocksFunc_";
	@NonNull
	public static final String INIT_FUNCTION_NAME = "BOARD_InitBootClocks";
	/**
	 * Name and id prefix given by createDefaultConfig. fromStorageProfile also uses it to find the
	 * init config in old storage.
	 */
	@NonNull
	public static final String DEFAULT_CONFIG_NAME = "BOARD_BootClockRUN";

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ClocksProfile.class);

	/**
	 * One model per profile; the constructors create it and every config clone is built against
	 * it.
	 */
	@NonNull
	private final ComputationalModel model;
	@NonNull
	private final List<@NonNull IClocksConfig> configs;
	/**
	 * Null until set; the reset and update methods repoint it when they replace the active config.
	 */
	@Nullable
	private IClocksConfig activeConfig;

	@Nullable
	private final String board;
	@Nullable
	private final String kit;

	/**
	 * Result of the most recent generation, which may contain errors; starts as an empty built
	 * result.
	 */
	@NonNull
	private ScriptResult codeGenerationResult = new ScriptResult.Builder().build();
	/**
	 * Starts as the same empty result and is replaced only by results without errors.
	 */
	@NonNull
	private ScriptResult lastWorkingGenerationResult = codeGenerationResult;

	/**
	 * Read from shared preferences at construction; setYamlEnabled can override it later.
	 */
	private boolean yamlEnabled;

	/**
	 * Creates a fresh model for the MCU and an empty list with no active config; callers add
	 * configs afterwards.
	 */
	public ClocksProfile(@NonNull IMcu mcu, @Nullable String board, @Nullable String kit) {
		this.model = ComputationalModel.createFor(mcu);
		this.configs = new ArrayList<>();
		this.board = board;
		this.kit = kit;
		yamlEnabled = SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().isYamlOutputEnabled();
	}

	/**
	 * With useSameModel false, a new model is created for the same MCU, so the copy's configs are
	 * independent of the original's model.
	 */
	private ClocksProfile(@NonNull ClocksProfile original, boolean useSameModel) {
		this.model = useSameModel ? original.model : ComputationalModel.createFor(original.getMcu());
		// The active config is carried over by position. If the original's active config is at
		// index 2, the copy's active config is its clone at index 2. A null or unlisted active
		// config gives -1, and then none is set.
		int idxOfActiveConfig = original.configs.indexOf(original.activeConfig);

		this.configs = new ArrayList<>(original.configs.size());
		for (final IClocksConfig originalConfig : original.configs) {
			IClocksConfig configClone = originalConfig.clone(this.model);
			// Each clone is linked to the new profile, not the original.
			configClone.setProfile(this);
			configs.add(configClone);
		}

		if (idxOfActiveConfig >= 0) {
			this.activeConfig = configs.get(idxOfActiveConfig);
		}

		this.board = original.board;
		this.kit = original.kit;

		// Re-read from preferences, so a value changed on the original with setYamlEnabled is not
		// copied.
		yamlEnabled = SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().isYamlOutputEnabled();
	}

	@Override
	public IMcu getMcu() {
		return model.getMcu();
	}

	@Override
	public IMcuDescriptor getMcuDescriptor() {
		return model.getMcu().getMcuDescriptor();
	}

	@Override
	public List<@NonNull IClocksConfig> getConfigs() {
		// Read-only view; changes go through the add and remove methods so that each config's
		// profile link stays in step.
		return CollectionsUtils.unmodifiableList(configs);
	}

	@Override
	public @NonNull ComputationalModel getModel() {
		return model;
	}

	@Override
	public IClocksConfig getActiveConfig() {
		return activeConfig;
	}

	@Override
	public @NonNull IClocksConfig resetToDefaults(@NonNull IClocksConfig config) {
		// Throws when the config is not in the list. Otherwise the config is replaced at its index
		// by a new clone of the MCU default, keeping only its identity fields.
		int configIdx = configs.indexOf(config);
		if (configIdx == -1) {
			throw new IllegalArgumentException("The config is not part of a clocks profile.");
		}

		// Removing then inserting at the same index keeps order: for [A, B, C], resetting B gives
		// [A, C] and then [A, B', C].
		configs.remove(configIdx);
		IClocksConfig copy = model.getMcu().getDefaultConfig().clone(model);
		copy.setName(config.getName());
		copy.setDescription(config.getDescription());
		copy.setCalledFromDefaultInit(config.isCalledFromDefaultInit());
		copy.setPrefixUserDefined(config.isPrefixUserDefined());
		copy.setIdPrefix(config.getIdPrefix());
		// The profile link is taken from the old config.
		copy.setProfile(config.getProfile());

		configs.add(configIdx, copy);

		// Identity check, so the active selection follows the replacement.
		if (this.activeConfig == config) {
			this.activeConfig = copy;
		}

		return copy;
	}

	@Override
	public @NonNull IClocksConfig resetToStorageConfig(@NonNull IClocksConfig config, @NonNull StorageClocksConfiguration storageConfig) {
		int configIdx = configs.indexOf(config);
		if (configIdx == -1) {
			throw new IllegalArgumentException("The config is not part of a clocks profile.");
		}

		configs.remove(configIdx);
		// The config is rebuilt from storage first. Its name, description, flags and id prefix are
		// then overwritten with the old config's, so the stored values for these do not win.
		IClocksConfig copy = fromStorageConfig(this.getMcu(), this, storageConfig);
		copy.setName(config.getName());
		copy.setDescription(config.getDescription());
		copy.setCalledFromDefaultInit(config.isCalledFromDefaultInit());
		copy.setPrefixUserDefined(config.isPrefixUserDefined());
		copy.setIdPrefix(config.getIdPrefix());
		copy.setProfile(this);

		// Clears the recorded changes of the rebuilt settings config before it joins the list;
		// resetToDefaults does not do this.
		copy.getSettingsConfig().clearChanges();

		configs.add(configIdx, copy);

		if (this.activeConfig == config) {
			this.activeConfig = copy;
		}

		return copy;
	}

	@Override
	public @NonNull IClocksConfig resetActiveConfigToDefaults() {
		if (activeConfig != null) {
			return resetToDefaults(activeConfig);
		} else {
			throw new IllegalStateException("No active config");
		}
	}

	@Override
	public @NonNull IClocksConfig resetActiveConfigToStorageConfig(@NonNull StorageClocksConfiguration storageConfig) {
		if (activeConfig != null) {
			return resetToStorageConfig(activeConfig, storageConfig);
		} else {
			throw new IllegalStateException("No active config");
		}
	}

	@Override
	public void recomputeActiveConfig(boolean forceAuto) {
		if (activeConfig != null) {
			activeConfig.recompute(forceAuto, null);
		} else {
			throw new IllegalStateException("No active config");
		}
	}

	@Override
	public boolean containsErrors() {
		// Returns on the first config with a level-2 problem; an empty list gives false.
		for (IClocksConfig config : configs) {
			// problem level 2 is an error
			if (config.getProblems().stream().anyMatch(x -> x.getProblemLevel() == 2)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives one message per config that has a level-2 problem and non-null error text. A config
	 * with errors but no text adds nothing, so the list can be empty even when containsErrors is
	 * true.
	 */
	private List<@NonNull String> getErrors() {
		List<@NonNull String> errors = new ArrayList<>();
		for (IClocksConfig config : configs) {
			if (config.getProblems().stream().anyMatch(x -> x.getProblemLevel() == 2) && config.getErrorText() != null) {
				errors.add(MessageFormat.format("Functional group {0}: {1}", config.getName(), config.getErrorText()));
			}
		}
		return errors;
	}

	@Override
	public @NonNull IClocksProfile clone(boolean useSameModel) {
		return new ClocksProfile(this, useSameModel);
	}

	@Override
	public @NonNull IClocksConfig createDefaultConfig() {
		IClocksConfig defaultConfig = model.getMcu().getDefaultConfig();
		IClocksConfig defaultConfigCopy = defaultConfig.clone(model);
		defaultConfigCopy.setName(DEFAULT_CONFIG_NAME);
		defaultConfigCopy.setCalledFromDefaultInit(true);
		defaultConfigCopy.setPrefixUserDefined(false);
		defaultConfigCopy.setIdPrefix(DEFAULT_CONFIG_NAME);
		return defaultConfigCopy;
	}

	@Override
	public void setActiveConfig(@NonNull IClocksConfig config) {
		if (!configs.contains(config)) {
			LOGGER.warning(
					new StringBuilder("Cannot set configuration ").append(config.getName()).append(" as active configuration of the profile, because this configuration is not registered in the profile").toString());
		} else {
			this.activeConfig = config;
		}
	}

	@Override
	public @Nullable IClocksConfig removeConfig(@NonNull IClocksConfig config) {
		IClocksConfig newActiveConfig = null;
		int removedConfigIndex = configs.indexOf(config);

		if (!configs.remove(config)) {
			LOGGER.warning(
					new StringBuilder("Cannot remove configuration ").append(config.getName()).append(" from the profile, because this configuration is not registered in the profile").toString());
		} else {
			// Detaches the removed config from this profile.
			config.setProfile(null);
		}

		// An unlisted config gives index -1, which is below the size, so no decrement happens and
		// null is returned.
		if (removedConfigIndex >= configs.size()) {
			removedConfigIndex--;
		}

		if (removedConfigIndex >= 0 && removedConfigIndex < configs.size()) {
			newActiveConfig = configs.get(removedConfigIndex);
		}

		return newActiveConfig;
	}

	@Override
	public @NonNull StorageClocksTool toStorageProfile(@Nullable StorageClocksTool prevProfile) {
		StorageClocksTool clocks = new StorageClocksTool();
		if (prevProfile != null) {
			clocks.setUpdateCode(prevProfile.getUpdateCode());
			clocks.setGeneratedProjectFiles(prevProfile.getGeneratedProjectFiles());
		}
		StorageClocksProfile profile = clocks.getClocksProfile();
		profile.setProcessorVersion(model.getMcu().getVersion());
		Collection<StorageClocksConfiguration> configurations = clocks.getConfigurations();
		for (IClocksConfig config : configs) {
			StorageClocksConfiguration configuration = config.getStorageConfig();
			configurations.add(configuration);
		}
		return clocks;
	}

	/**
	 * An unsupported MCU gives an EmptyProfile with a message. Otherwise each stored configuration
	 * is rebuilt and added in order.
	 */
	public static @NonNull IClocksProfile fromStorageProfile(@NonNull StorageClocksTool clocks, @NonNull IMcuDescriptor mcuDescriptor, @Nullable String board, @Nullable String kit) {
		IMcu mcu = McuDB.getInstance().getMcu(mcuDescriptor);
		if (mcu instanceof EmptyMcu) {
			return new EmptyProfile(UtilsText.safeString(Messages.get().ClocksProfile_McuNotSupported));
		}
		IClocksProfile clocksProfile = new ClocksProfile(mcu, board, kit);
		for (StorageClocksConfiguration configuration : clocks.getConfigurations()) {
			IClocksConfig config = fromStorageConfig(mcu, clocksProfile, configuration);
			clocksProfile.addConfig(config);
		}
		// Guarantees at least one config, which the get(0) fallback below relies on.
		if (clocksProfile.getConfigs().isEmpty()) {
			clocksProfile.addConfig(clocksProfile.createDefaultConfig());
		}

		// Storage of version "1.0" or without a version does not store which
		// config is called from the default init, so the default config is marked
		if ("1.0".equals(clocks.getVersion()) || clocks.getVersion().isEmpty()) {
			clocksProfile.getConfigs().forEach(c -> {
				if (DEFAULT_CONFIG_NAME.equals(c.getName())) {
					c.setCalledFromDefaultInit(true);
				}
			});
		}

		// The first config called from the default init becomes active; if there is none, the
		// first config does.
		Optional<IClocksConfig> initConfig = clocksProfile.getConfigs().stream().filter(IClocksConfig::isCalledFromDefaultInit).findFirst();
		IClocksConfig activeConfigToSet = initConfig.orElse(clocksProfile.getConfigs().get(0));
		assert activeConfigToSet != null;
		clocksProfile.setActiveConfig(activeConfigToSet);

		return clocksProfile;
	}

	/**
	 * Starts from the default config and overwrites its identity fields. Stored values are applied
	 * through recompute with the map from createStorageValuesMap. The result is not added to the
	 * profile here.
	 */
	public static @NonNull IClocksConfig fromStorageConfig(@NonNull IMcu mcu, @NonNull IClocksProfile clocksProfile, @NonNull StorageClocksConfiguration configuration) {
		IClocksConfig config = clocksProfile.createDefaultConfig();
		config.setName(configuration.getName());
		config.setDescription(configuration.getDescription());
		config.setCalledFromDefaultInit(configuration.isCalledFromInit());
		config.setPrefixUserDefined(configuration.isPrefixUserDefined());
		// Without a user-defined prefix, the id prefix follows the name: a config named
		// ClocksFunc_1 gets id prefix ClocksFunc_1.
		if (configuration.isPrefixUserDefined()) {
			config.setIdPrefix(configuration.getIdPrefix());
		} else {
			config.setIdPrefix(configuration.getName());
		}

		Map<@NonNull ISetting, @NonNull StorageClocksIdValue> storageValues = createStorageValuesMap(mcu, configuration, config);

		config.recompute(false, null, storageValues);

		return config;
	}

	/**
	 * Creates configuration from given bit field configuration
	 * 
	 * @param mcu
	 *            mcu
	 * @param clocksProfile
	 *            clocks profile
	 * @param bitFieldInfo
	 *            Information about bit field to be changed
	 * @param origName
	 *            name of the config to modify; if there is no such config in the
	 *            profile, a new one with this name is created
	 * @param overrideLocks
	 *            if set, the bit field dependencies are unlocked
	 * @return modified or new clocks configuration
	 */
	public static @NonNull IClocksConfig fromBitFieldConfig(@NonNull IMcu mcu, @NonNull IClocksProfile clocksProfile, @NonNull Collection<@NonNull BitFieldInfo> bitFieldInfo,
			@NonNull String origName, boolean overrideLocks) {
		// Reuses the config with that name when one exists. Otherwise a new default config is
		// recomputed, named and marked as not called from init. That new config is not added to
		// the profile.
		IClocksConfig config = clocksProfile.getConfigByName(origName);
		if (config == null) {
			config = clocksProfile.createDefaultConfig();
			config.recompute(null);
			config.setName(origName);
			config.setCalledFromDefaultInit(false);
		}
		final IClocksConfig configLoc = config;
		// Each bit field is mapped to its setting and value; entries lacking either are logged at
		// fine level and skipped.
		bitFieldInfo.forEach(x -> {
			ISetting setting = SettingProvider.getBitFieldSetting(new BitFieldElement(x.getBitField()), mcu);
			SettingValue value = BitFieldSetting.createValue(x);
			if (setting != null && value != null) {
				configLoc.setSettingValue(setting, value, false, true);
			} else {
				LOGGER.fine(new StringBuilder("Not able to find bit field: ").append(x.getBitFieldName()).toString());
			}
		});
		if (overrideLocks) {
			configLoc.unlockBitFieldDependencies();
		}
		// Recomputes with the third flag set, then locks the bit-field dependencies. The order
		// matters, because an unlock requested by overrideLocks must happen before this recompute.
		config.recompute(false, null, true);
		config.lockBitFieldDependencies();

		// Second pass after locking: each given bit field's own setting is looked up again and
		// unlocked.
		bitFieldInfo.forEach(x -> {
			ISetting setting = SettingProvider.getBitFieldSetting(new BitFieldElement(x.getBitField()), mcu);
			if (setting != null) {
				configLoc.unlockSetting(setting, false);
			} else {
				LOGGER.fine(new StringBuilder("Not able to find bit field: ").append(x.getBitFieldName()).toString());
			}
		});

		return config;
	}

	/**
	 * Unlike createProfileForMcu, a missing MCU selection throws instead of giving an
	 * EmptyProfile.
	 */
	public static @NonNull IClocksProfile fromStorageProfile(@NonNull StorageClocksTool clocks, @NonNull ICommonConfig mcuSelection) {
		IMcuDescriptor mcu = McuDescriptor.fromSharedConfig(mcuSelection);
		if (mcu == null) {
			throw new IllegalStateException("MCU is not selected");
		}
		return fromStorageProfile(clocks, mcu, mcuSelection.getBoard(), mcuSelection.getKit());
	}

	/**
	 * Merges sources, outputs and settings in that order. Ids known to SettingProvider go into the
	 * map as they are, for a later recompute. Other ids are searched among the power-mode-specific
	 * settings, whose values are applied at once. With a HashMap, a repeated id keeps its last
	 * entry.
	 */
	public static @NonNull Map<@NonNull ISetting, @NonNull StorageClocksIdValue> createStorageValuesMap(@NonNull IMcu mcu, @NonNull StorageClocksConfiguration storageClocksConfiguration,
			@NonNull IClocksConfig config) {
		Collection<@NonNull ISetting> powerModeSpecificSettingsCollection = mcu.getSettings().getPowerModeSpecificAllSettings();

		Map<@NonNull ISetting, @NonNull StorageClocksIdValue> storageValues = new HashMap<>();
		List<@NonNull StorageClocksSource> sources = storageClocksConfiguration.getSources();
		List<@NonNull StorageClocksOutput> outputs = storageClocksConfiguration.getOutputs();
		List<@NonNull StorageClocksIdValue> settings = storageClocksConfiguration.getSettings();
		Stream<@NonNull StorageClocksIdValue> streamOfValues = Stream.of(sources, outputs, settings).flatMap(Collection::stream);
		streamOfValues.forEach(x -> {
			ISetting setting = SettingProvider.getSettingById(x.getId(), mcu);
			if (setting == null) {
				try {
					// findFirst().get() throws NoSuchElementException when no power-mode setting
					// matches; the catch below logs the id and drops it.
					setting = powerModeSpecificSettingsCollection.stream().filter(y -> y.getId().equals(x.getId())).findFirst().get();
					SettingValue value = restoreSetting(config, x);
					if (value != null) {
						// Keeps the setting's current lock state. The entry goes into the map only
						// when restoreSetting gave a value.
						config.setSettingValue(setting, value, false, config.isLocked(setting));
						storageValues.put(setting, x);
					}
					// Return inside the lambda skips to the next stored entry.
					return;
				} catch (NoSuchElementException e) {
					LOGGER.warning(() -> new StringBuilder("Cannot find setting with ID: ").append(x.getId()).toString());
				}
				return;
			}

			storageValues.put(setting, x);
		});
		return storageValues;
	}

	public static @NonNull IClocksProfile createProfileForMcu(@NonNull ICommonConfig mcuSelection) {
		McuDescriptor descriptor = McuDescriptor.fromSharedConfig(mcuSelection);
		if (descriptor == null) {
			return new EmptyProfile(UtilsText.safeString(Messages.get().ClocksProfile_McuNotSelected));
		}
		IMcu mcu = McuDB.getInstance().getMcu(descriptor);
		if (mcu instanceof EmptyMcu) {
			return new EmptyProfile(UtilsText.safeString(Messages.get().ClocksProfile_McuNotSupported));
		}
		return new ClocksProfile(mcu, mcuSelection.getBoard(), mcuSelection.getKit());
	}

	/**
	 * An id with exactly one colon, such as modeA:settingB, is looked up as power-mode specific
	 * with settingB as the id and modeA as the second argument. Any other id is looked up by its
	 * first segment, and the full id is tried if that fails.
	 */
	public static @Nullable SettingValue restoreSetting(@NonNull IClocksConfig config, @NonNull StorageClocksIdValue val) {
		String[] split = val.getId().split(":");
		ISetting setting;
		if (split.length == 2) {
			setting = SettingProvider.getPowerModeSpecificSettingById(split[1], split[0], config.getMcu());
		} else {
			setting = SettingProvider.getSettingById(split[0], config.getMcu());
		}
		
		if (setting == null) {
			setting = SettingProvider.getSettingById(val.getId(), config.getMcu());
		}
		
		if (setting != null) {
			// Only source entries carry a UI value; others pass null.
			String uiValue = null;
			if (val instanceof StorageClocksSource) {
				uiValue = ((StorageClocksSource) val).getUiValue();
			}
			SettingValue value = setting.fromStringAndUiValue(val.getValue(), uiValue, config);
			if (value != null) {
				// Power-mode values are written straight into the settings config. Other settings
				// go through setSettingValue with both flags false.
				if (split.length == 2) {
					config.getSettingsConfig().setSettingValue(setting, value);
				} else {
					config.setSettingValue(setting, value, false, false);
				}

				// Lockable settings follow the stored lock flag. A locked output also restores its
				// accuracy, and text that does not parse falls back to
				// SettingsConfig.DEFAULT_ACCURACY.
				if (setting.isUserLockable()) {
					if (val.isLocked()) {
						config.lockSetting(setting);
						if (val instanceof StorageClocksOutput) {
							String accuracyString = ((StorageClocksOutput) val).getAccuracy();
							BigRational accuracy = BigRational.tryParse(accuracyString);
							if (accuracy == null) {
								accuracy = SettingsConfig.DEFAULT_ACCURACY;
							}
							config.changeLockAccuracy(setting, accuracy, false);
						}
					} else {
						config.unlockSetting(setting, false);
					}
				} else {
					// For settings that are not lockable, an existing lock state is rebuilt around
					// the restored value; if there is no lock state, nothing changes.
					LockState lockState = config.getSettingsConfig().getLockState(setting);
					if (lockState != null) {
						lockState = new LockState(lockState, value);
						config.getSettingsConfig().setLockState(setting, lockState);
					}
				}

				// Sources also restore their user-enabled flag.
				if (val instanceof StorageClocksSource) {
					boolean enabled = ((StorageClocksSource) val).isEnabled();
					config.getSettingsConfig().setUserEnabled(setting, enabled);
				}
				return value;
			}

			// Reached only when the stored text could not be turned into a value. An id with no
			// matching setting returns null without a log entry.
			LOGGER.warning(new StringBuilder("Cannot restore value (").append(val.getValue()).append(") of setting: ").append(setting.getId()).toString());
		}

		return null;
	}

	/**
	 * Restores the user enabled state of a clock source from the storage value.
	 */
	public static void restoreUserEnabled(@NonNull IClocksConfig config, @NonNull StorageClocksIdValue val) {
		if (val instanceof StorageClocksSource) {
			// Looks up the full id only, with no power-mode split as in restoreSetting.
			ISetting setting = SettingProvider.getSettingById(val.getId(), config.getMcu());
			if (setting != null) {
				boolean enabled = ((StorageClocksSource) val).isEnabled();
				config.getSettingsConfig().setUserEnabled(setting, enabled);
			}
		}
	}
	
	/**
	 * Adds clock_registers.h, built from all configs. The value from addFile is returned, so
	 * callers must use the returned result.
	 */
	public ScriptResult generateRegistersDefinesFile(ScriptResult scriptResult) {
		scriptResult = scriptResult.addFile("clock_registers.h", RegistersDefinesGenerator.generateContent(this.configs));
		return scriptResult;
	}

	@Override
	public void addConfig(@NonNull IClocksConfig config) {
		// Appends without checking for duplicates, unlike addConfigToPos.
		configs.add(config);
		config.setProfile(this);
	}

	@Override
	public boolean updateConfig(@NonNull IClocksConfig config) {
		IClocksConfig originalConfig = getConfigByName(config.getName());
		if (originalConfig != null) {
			int originalIndex = configs.indexOf(originalConfig);
			boolean isActive = (originalConfig == activeConfig);
			// The neighbour suggested by removeConfig is ignored. The old index is still valid for
			// insertion, because the list is one shorter.
			removeConfig(originalConfig);
			addConfigToPos(config, originalIndex);
			config.setProfile(this);
			if (isActive) {
				this.activeConfig = config;
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void switchPositionsOf(@NonNull IClocksConfig config1, @NonNull IClocksConfig config2) {
		// If either config is unlisted, indexOf gives -1 and nothing is swapped.
		int idx1 = configs.indexOf(config1);
		int idx2 = configs.indexOf(config2);
		if (idx1 >= 0 && idx2 >= 0) {
			Collections.swap(configs, idx1, idx2);
		}
	}

	@Override
	public void addConfigToPos(@NonNull IClocksConfig config, int position) {
		// Skips a config that is already listed or a position past the end. A negative position
		// makes ArrayList.add throw IndexOutOfBoundsException.
		if (!configs.contains(config) && position <= configs.size()) {
			configs.add(position, config);
			config.setProfile(this);
		}
	}

	@Override
	public @Nullable String getBoard() {
		return board;
	}

	@Override
	public @Nullable String getKit() {
		return kit;
	}

	@Override
	public void forceCodeRegeneration() {
		long forceCodeRegenerationStart = System.nanoTime();
		ScriptResult scriptResult = null;
		if (containsErrors()) {
			String message = UtilsText.safeString(Messages.get().ClocksProfile_CannotGenerateCode);
			ScriptResult.Builder builder = new ScriptResult.Builder();
			List<@NonNull String> errors = getErrors();
			if (errors.isEmpty()) {
				builder.appendError(message);
			} else {
				errors.forEach(builder::appendError);
			}
			scriptResult = builder.build();
		} else {
			IMcu mcu = getMcu();
			CompiledScript script = mcu.getCodeGeneratingScript();
			ScriptFileProvider fileProvider = new ScriptFileProvider(DataDirectory.getClocksJavaScriptDir(mcu.getMcuDescriptor()));
			ScriptProfileProvider profileProvider = new ScriptProfileProvider(this);
			ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
			CodeGenerator codeGenerator = new CodeGenerator(profileProvider, fileProvider, sharedConfiguration.getPreferences());
			// Limits script running time to CodeManager.TIMEOUT_GENERATION_MS.
			codeGenerator.setTimeoutMs(CodeManager.TIMEOUT_GENERATION_MS);
			scriptResult = codeGenerator.generate(script);
			// The registers header is added after the script output and only when the preference
			// is on.
			if (sharedConfiguration.getPreferences().isGenerateRegistersDefines()) {
				scriptResult = generateRegistersDefinesFile(scriptResult);
			}
			// The provider is closed with true only when the combined result has no error.
			profileProvider.close(!scriptResult.containsAnyError());
		}

		// An error result still becomes codeGenerationResult, but the last working result is kept.
		if (!scriptResult.containsAnyError()) {
			this.lastWorkingGenerationResult = scriptResult;
		}
		this.codeGenerationResult = scriptResult;
		
		if (SWToolsProperties.isVerificationOn()) {
			// Nanoseconds are divided by 1000000 to give milliseconds; the 150 ms warning is
			// checked only in verification mode.
			long executionTime = (System.nanoTime() - forceCodeRegenerationStart) / 1000000;
			if (executionTime >= 150) {
				LOGGER.warning("Force code regeneration is executed for a long time (more than 150 ms).");
			}
		}
	}

	@Override
	public void regenerateCode() {		
		ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		if (sharedConfiguration.getPreferences().isCodePreviewEnabled() || SWToolsProperties.isHeadlessOn()) {
			forceCodeRegeneration();
		}
	}

	@Override
	public @NonNull ScriptResult getGeneratedCode() {
		return codeGenerationResult;
	}
	
	@Override
	public @NonNull ScriptResult getLastWorkingGeneratedCode() {
		return lastWorkingGenerationResult;
	}

	@Override
	public @NonNull String createUniqueConfigName() {
		for (int i = 1; i <= 20; ++i) {
			String newConfigName = new StringBuilder(DEFAULT_CONFIG_NAME_PREFIX).append(i).toString();
			Stream<@NonNull IClocksConfig> matchingConfigNames = this.getConfigs().stream().filter(x -> x.getName().equals(newConfigName));
			if (matchingConfigNames.count() == 0) {
				return newConfigName;
			}
		}
		LOGGER.warning("No config names availible.");
		return DEFAULT_CONFIG_NAME_PREFIX;
	}

	@Override
	public void removeAllConfigs() {
		// Only the list is cleared; activeConfig and each config's profile link are left as they
		// are.
		this.configs.clear();
	}

	@Override
	public void addConfigs(@NonNull List<@NonNull IClocksConfig> configurations) {
		this.configs.addAll(configurations);
		configurations.forEach(x -> x.setProfile(this));
	}

	@Override
	public @Nullable IClocksConfig getConfigByName(@NonNull String configName) {
		Optional<@NonNull IClocksConfig> optional = this.configs.stream().filter(x -> Objects.equals(x.getName(), configName)).findFirst();
		return CollectionsUtils.nullableOptionalGet(optional);
	}

	@Override
	public boolean isYamlEnabled() {
		return yamlEnabled;
	}

	@Override
	public void setYamlEnabled(boolean generateYaml) {
		this.yamlEnabled = generateYaml;
	}
}
