package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.IMcuDescriptor;
import com.ralvelor.swtools.clocks.data.elements.ComputationalModel;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;
import com.ralvelor.swtools.utils.scripting.ScriptResult;

import java.util.List;

/**
 * A profile owns one MCU and an ordered list of configs. getActiveConfig may return null, so at
 * most one config is active. EmptyProfile implements this interface with mutators that do nothing.
 */
public interface IClocksProfile {

	/** Get the MCU of this profile */ 
	@NonNull IMcu getMcu();

	/** Get the MCU descriptor of this profile */ 
	@NonNull IMcuDescriptor getMcuDescriptor();

	/** Get the config list of this profile */ 
	@NonNull List<@NonNull IClocksConfig> getConfigs();

	/** Get the active config of this profile */ 
	@Nullable IClocksConfig getActiveConfig();
	
	/** Recompute the config with default settings */
	@NonNull IClocksConfig resetToDefaults(@NonNull IClocksConfig config);

	/** Reset the original config into a new default one. The config names are reset as well */
	@NonNull IClocksConfig resetActiveConfigToDefaults();
	
	
	/** Recompute the active config */
	void recomputeActiveConfig(boolean ignoreAutoPll);
	
	/** @return true if the config contains generation errors */
	boolean containsErrors();

	/** Add a new config using the aliasing mechanism. 
	 * The new alias is selected as active and initialized to the MCU default settings. */
	@NonNull IClocksConfig createDefaultConfig();

	/** Add the given config to this profile */
	void addConfig(@NonNull IClocksConfig config);
	
	/** Update the config with the given ID if exists, or add the config if it doesn't exist */
	boolean updateConfig(@NonNull IClocksConfig config);

	/** Set the given config to the active one */
	void setActiveConfig(@NonNull IClocksConfig config);

	/** Remove the given config from the list of configs */
	@Nullable IClocksConfig removeConfig(@NonNull IClocksConfig config);

	/** Clone this profile with the option to clone it with the old or with the same model */
	@NonNull IClocksProfile clone(boolean sameModel);
	
	/** Change current configurations to storage configuration */
	@NonNull StorageClocksTool toStorageProfile(@Nullable StorageClocksTool prevProfile);

	/***
	 * Switches configurations on given position
	 * @param config1 - first selected option
	 * @param config2 - second selected option
	 */
	void switchPositionsOf(@NonNull IClocksConfig config1, @NonNull IClocksConfig config2);

	/***
	 * Adds configuration on selected position
	 * @param config - selected configuration
	 * @param pos - new position after drag and drop
	 */
	void addConfigToPos(@NonNull IClocksConfig config, int pos);

	/** get board under configuration */
	@Nullable String getBoard();
	
	/** get kit under configuration */
	@Nullable String getKit();

	/** Reset given configuration to the given storage configuration */
	@NonNull IClocksConfig resetToStorageConfig(@NonNull IClocksConfig config, @NonNull StorageClocksConfiguration storage);

	/**
	 * Active-config counterpart of resetToStorageConfig. It returns the resulting config, which is
	 * never null.
	 */
	@NonNull IClocksConfig resetActiveConfigToStorageConfig(@NonNull StorageClocksConfiguration storage);
	
	/** The main operation of this class: generate the new clocks including the 
	 * 	init methods. All the stored configs will be added into 1 single code.
	 * @implSpec config.getProblems and generator.getErrors should be both empty in order to go on!
	 */
	void regenerateCode();

	/**
	 * Never null, even when generation failed. EmptyProfile returns a failed result carrying its
	 * reason.
	 */
	@NonNull ScriptResult getGeneratedCode();

	/**
	 * Also never null. EmptyProfile returns the same failed result here as from getGeneratedCode.
	 */
	@NonNull ScriptResult getLastWorkingGeneratedCode();

	/** Generate unique name for created configuration */
	@NonNull String createUniqueConfigName();

	/** Remove all configurations (needed for import) */
	void removeAllConfigs();

	/** Add configurations (needed for import). Must be added as one collection to be initialized properly. */
	void addConfigs(@NonNull List<@NonNull IClocksConfig> configs);

	/** Get configuration by name */
	@Nullable IClocksConfig getConfigByName(@NonNull String name);

	/**
     * Get information if profile generates his configs in a readable yaml format
     * @return true if the profile generates his configs in readable yaml format, otherwise false
     */
    boolean isYamlEnabled();

    /**
     * Change the generation of readable yaml format of notations.
     * Affects only for configs which are export/import-ed.
     * For the actual C source files the parameter would not make any difference.
     * @param yamlNotation
     */
    void setYamlEnabled(boolean yamlNotation);

    /**
     * @return The Model of the profile.
     */
	@NonNull ComputationalModel getModel();

	/**
	 * Forces the regeneration of the source files (*.c, *.h), even if there are no any changes since last generation.
	 */
	void forceCodeRegeneration();
}
