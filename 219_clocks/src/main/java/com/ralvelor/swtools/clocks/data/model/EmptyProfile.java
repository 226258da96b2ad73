package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.IMcuDescriptor;
import com.ralvelor.swtools.clocks.data.elements.ComputationalModel;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;
import com.ralvelor.swtools.utils.scripting.ScriptResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Empty implementation of the {@link IClocksProfile} interface that reports the given reason as error.
 */
public class EmptyProfile implements IClocksProfile {

	/**
	 * Holds exactly the active config once the constructor has run.
	 */
	@NonNull
	private final List<@NonNull IClocksConfig> configs = new ArrayList<>();

	@NonNull
	private final IMcu mcu;

	@NonNull
	private final IClocksConfig activeConfig;

	@NonNull
	private final StorageClocksTool storageTool = new StorageClocksTool();

	@NonNull
	private final ScriptResult generationResult;

	public EmptyProfile(@NonNull String reason) {
		// This MCU creates its own default EmptyConfig, which is a separate object from the active
		// config built on the next line.
		this.mcu = new EmptyMcu(reason);
		this.activeConfig = new EmptyConfig(mcu, reason);
		// Links the config to this profile before it is added to the list, so the only config in
		// the list already knows its profile.
		activeConfig.setProfile(this);
		this.configs.add(activeConfig);
		// Both getGeneratedCode and getLastWorkingGeneratedCode return this failed result with the
		// reason as its only error.
		generationResult = new ScriptResult.Builder().appendError(reason).fail().build();
	}

	@Override
	public @NonNull IMcu getMcu() {
		return mcu;
	}

	@Override
	public @NonNull IMcuDescriptor getMcuDescriptor() {
		return mcu.getMcuDescriptor();
	}

	@Override
	public @NonNull List<@NonNull IClocksConfig> getConfigs() {
		// Returns the internal list itself, not a copy.
		return configs;
	}

	@Override
	public @Nullable IClocksConfig getActiveConfig() {
		return activeConfig;
	}

	@Override
	public @NonNull IClocksConfig resetToDefaults(@NonNull IClocksConfig config) {
		// Ignores the given config and returns the one active config.
		return activeConfig;
	}

	@Override
	public @NonNull IClocksConfig resetActiveConfigToDefaults() {
		return activeConfig;
	}

	@Override
	public void recomputeActiveConfig(boolean forceAuto) {
	}

	@Override
	public boolean containsErrors() {
		// Always true, so callers treat this profile as being in an error state.
		return true;
	}

	@Override
	public @NonNull IClocksConfig createDefaultConfig() {
		return activeConfig;
	}

	@Override
	public void setActiveConfig(@NonNull IClocksConfig config) {
	}

	@Override
	public @Nullable IClocksConfig removeConfig(@NonNull IClocksConfig config) {
		return null;
	}

	@Override
	public @NonNull IClocksProfile clone(boolean useSameModel) {
		// Returns this same object, so a "clone" shares all of its state with the original.
		return this;
	}

	@Override
	public @NonNull StorageClocksTool toStorageProfile(@Nullable StorageClocksTool prevProfile) {
		// One storage tool is kept per profile and reused; when prevProfile is null, the update
		// code from any earlier call is kept.
		if (prevProfile != null) {
			storageTool.setUpdateCode(prevProfile.getUpdateCode());
		}
		return storageTool;
	}

	@Override
	public void addConfig(@NonNull IClocksConfig config) {
	}

	@Override
	public void switchPositionsOf(@NonNull IClocksConfig config1, @NonNull IClocksConfig config2) {
	}

	@Override
	public void addConfigToPos(@NonNull IClocksConfig config, int position) {
	}

	@Override
	public @Nullable String getBoard() {
		return null;
	}

	@Override
	public @Nullable String getKit() {
		return null;
	}
	
	@Override
	public void regenerateCode() {}
	
	@Override
	public void forceCodeRegeneration() {}

	@Override
	public @NonNull ScriptResult getGeneratedCode() {
		return generationResult;
	}

	@Override
	public @NonNull ScriptResult getLastWorkingGeneratedCode() {
		return generationResult;
	}

	@Override
	public @NonNull IClocksConfig resetToStorageConfig(@NonNull IClocksConfig config, @NonNull StorageClocksConfiguration storageConfig) {
		// Hands back the passed config unchanged, whereas resetActiveConfigToStorageConfig returns
		// the active one.
		return config;
	}

	@Override
	public @NonNull IClocksConfig resetActiveConfigToStorageConfig(@NonNull StorageClocksConfiguration storageConfig) {
		return activeConfig;
	}

	@Override
	public @NonNull String createUniqueConfigName() {
		// Always the empty string; no unique name is generated.
		return "";
	}

	@Override
	public void removeAllConfigs() {
	}

	@Override
	public void addConfigs(@NonNull List<@NonNull IClocksConfig> configurations) {
	}

	@Override
	public @Nullable IClocksConfig getConfigByName(@NonNull String configName) {
		return null;
	}

	@Override
	public boolean isYamlEnabled() {
		return false;
	}

	@Override
	public void setYamlEnabled(boolean generateYaml) {
	}

	@Override
	public @NonNull ComputationalModel getModel() {
		// Builds a new empty ComputationalModel for the MCU on each call.
		return ComputationalModel.createEmptyFor(getMcu());
	}

	@Override
	public boolean updateConfig(@NonNull IClocksConfig config) {
		return false;
	}

}
