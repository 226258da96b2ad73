package com.ralvelor.swtools.provider.configuration;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;
import com.ralvelor.swtools.provider.configuration.storage.StorageTools;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;

import java.io.Serializable;
import java.math.BigDecimal;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.runtime.IPath;

/**
 * Shared configuration holding the MCU selection (common config), the tools data,
 * preferences and the state of the configuration (location, dirty flag, listeners).
 */
public interface ISharedConfiguration extends Serializable {
    
    /** the MEX version as string */
    public static final @NonNull String CONFIG_VERSION_STR = "18";
    
    /** the MEX version (float formatted - ex: 18), as decimal **/
    public static final @NonNull BigDecimal CONFIG_VERSION_DEC = new BigDecimal(CONFIG_VERSION_STR);
    
    /** the MEX version (deprecated, use decimal version instead) */
    @SuppressWarnings("deprecation")
    @Deprecated
    public static final double CONFIG_VERSION = CONFIG_VERSION_DEC.doubleValue();

    /**
     * Never null. It holds the MCU selection, cores and shields. setMcuIdentification,
     * setConfigurationName, switchPackage and switchProcessorAndPackage change this data through
     * the shared configuration. fireCommonConfigChanged is the call that reaches listeners'
     * commonConfigurationChanged, so code that edits the common config directly must fire it for
     * package and core views to update.
     */
    public @NonNull ICommonConfig getCommonConfig();

    /**
     * Method used to attach global preferences to shared configuration.
     */
    public void setPreferences(@NonNull StorageConfigurationPreferences prefs);

    /**
     * Method used to get global preferences attached to shared configuration.
     * @return global preferences
     */
    public @NonNull StorageConfigurationPreferences getPreferences();
    
    /**
     * @return whether this instance is Empty and therefore considered simply a placeholder.
     */
    public boolean isEmpty();
    
    // LISTENING

    /**
     * Add a listener which should be notified when configuration changes
     * 
     * @param listener the listener
     */
    public void addListener(@NonNull ISharedConfigurationListener listener);

    /**
     * Remove a listener
     * 
     * @param listener the listener
     */
    public void removeListener(@NonNull ISharedConfigurationListener listener);

    // DIRTY

    /**
     * Query the dirty state of the configuration
     * 
     * @return true if the configuration is dirty
     */
    public boolean isDirty();

    /**
     * Set the dirty bit due to a change to be done in a key/value of the
     * configuration.
     * 
     * @param key key that is changed
     * @param value new value for key
     * @param displayName display name
     * 
     * @see #setDirty(IConfigChangeContext)
     */
    public void setDirty(@NonNull String key, @NonNull Object value, @Nullable String displayName);

    /**
     * Set the dirty bit due to a change to be done in the configuration configuration
     * 
     * @param changeContext change context (source / type / extra info)
     */
    public void setDirty(@NonNull IConfigChangeContext changeContext);
    
    /**
     * Clear the dirty bit
     */
    public void clearDirty();

    /**
     * <p>
     * Get the shared configuration file name
     * </p>
     * 
     * @return shared configuration file name
     */
    @Nullable
    public String getLocationOnDisk();

    /**
     * Set the location at which this shared configuration must be saved
     * 
     * @param path the location
     */
    public void setLocationPath(@Nullable IPath path);

    /**
     * Get the location at which this shared configuration is saved
     * 
     * @return path
     */
    @Nullable
    public IPath getLocationPath();

    /**
     * Gets the tools from the shared configuration.
     * 
     * @return tools
     */
    public @NonNull StorageTools getTools();

    /**
     * Set the McuIdentification to the shared configuration.
     * 
     * @param mcuIndentification the MCU identification
     */
    public void setMcuIdentification(@NonNull IMcuIdentification mcuIndentification);

    /**
     * Fire the event when MCU selection changed via shared configuration.
     */
    public void fireCommonConfigChanged();

    /**
     * Set the new name of the configuration in both shared configuration fields and
     * common config mcu name fields (e.g.: mcuName)
     * 
     * @param configurationName the new name of the project
     */
    public void setConfigurationName(@Nullable String configurationName);

    /**
     * Gets the shared configuration UUID, used to identify each configuration.
     * 
     * @return configuration UUID
     */
    public @NonNull String getUUID();

    /**
     * Sets the shared configuration UUID, used to identify each configuration.
     * It is expected to execute ONLY ONCE at creation/load time.
     * 
     * @param UUID the UUID to set
     */
    public void setUUID(final @NonNull String UUID);

    /**
     * Sets the user template flag. Only used once at creation time of each user
     * template mex for delete.
     * 
     * @param value true if the mex was generated from a user template, false
     *        otherwise
     */
    public void setCreatedFromUserTemplate(final boolean value);

    /**
     * Gets the user template flag. true only if the mex was generated from a
     * user template, false otherwise
     * 
     * @return true if the mex was generated from a user template, false
     *         otherwise
     */
    public boolean isCreatedFromUserTemplate();
    
    /**
     * @return the MEX version (deprecated - use getVersionDecimal() instead)
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    public double getVersion();
    
    /**
     * @return the MEX version (as BigDecimal)
     */
    public @NonNull BigDecimal getVersionDecimal();

    /**
     * Switch the current configuration to the given package
     * 
     * @param newPackageName the name/id of the new package to set
     */
    public void switchPackage(final @NonNull String newPackageName);

    /**
     * Switch the current configuration to the given coreName and packageName
     * 
     * @param newCoreName the name/id of the new core to set
     * @param newPackageName the name/id of the new package to set
     * @param kitOrBoard the kit or board to set
     */
    public void switchProcessorAndPackage(final @NonNull String newCoreName, final @NonNull String newPackageName, final @NonNull String kitOrBoard);
    
    /**
     * Sets a general data map value (OBSERVATION: this data is NOT saved to MEX file)
     * 
     * @param key the key for the data object
     * @param value the value for the data object
     */
    public void setData(@NonNull String key, @Nullable Object value);
    
    /**
     * Gets a general data map value (OBSERVATION: this data is NOT saved to MEX file)
     * 
     * @param key the key for the data object
     * @return the data object as given
     */
    @Nullable
    public Object getData(@NonNull String key);

    /**
     * @return the toolchain project - appears only if application is SDK / Toolchain driven, otherwise null
     */
    @Nullable
    public IToolchainProjectWithSdk getToolchainProject();
    
    /**
     * @return the toolchain project provider - appears only if the application is SDK / Toolchain driven, otherwise null
     */
    @Nullable
    public IToolchainProjectProvider getToolchainProjectProvider();

    /**
     * sets the toolchain project provider
     */
    public void setToolchainProjectProvider(@NonNull IToolchainProjectProvider toolchainProjectProvider);
    
    /**
     * gets the undo context for this SharedConfig
     */
    public @NonNull IUndoContext getUndoContext();
    
    /**
     * Sets the boolean state of first time open
     * 
     * @param firstState boolean to indicate if the user is opening this mex for the first time
     */    
    public void setFirstTimeOpen(final boolean firstState);
    
    /**
     * @return boolean first time open state
     */
    public boolean isFirstTimeOpen();
    
    /**
     * Sets the boolean state of if the current config is being modified
     * 
     * @param modificationState boolean to indicate if the current config is being modified
     */    
    public void setModificationInProgress(final boolean modificationState);

    /**
     * @return boolean modification in progress state
     */
    public boolean isModificationInProgress();


    /**
     * Getter avoid UI callout in the UI thread.
     *
     * @return gpdscFilePath or null
     */
    @Nullable
    public String getOpencmsisGeneratorGpdscFilePath();

    /**
     * Setter to avoid UI callout in the UI thread.
     */
    public void setOpencmsisGeneratorGpdscFilePath(final @Nullable String gpdscFilePath);

    /**
     * Getter avoid UI callout in the UI thread.
     *
     * @return cgenFilePath or null
     */
    @Nullable
    public String getOpencmsisGeneratorCgenFilePath();

    /**
     * Setter to avoid UI callout in the UI thread.
     */
    public void setOpencmsisGeneratorCgenFilePath(final @Nullable String cgenFilePath);

}
