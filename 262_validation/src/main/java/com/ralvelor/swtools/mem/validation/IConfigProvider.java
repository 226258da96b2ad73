/*
 * Defines what a memory validation tool needs from the component it validates: identity,
 * configuration maps, property values, MCU and register data, change listeners, and report and UI
 * texts. Implementations come from the extension point read by getConfigProviders. Most optional
 * hooks default to no-ops, empty strings or false, so an implementation overrides only what it
 * supports. getVModel turns the provider's data path into a new configuration manager, stores it
 * on the shared Activator, and builds the validation model from it.
 */
package com.ralvelor.swtools.mem.validation;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.config.ConfigManager;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.registers.RegisterInfo;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Interface that provides the basic elements required by a validation setup tool so it can be launched from the UI
 */
public interface IConfigProvider {

    public IComponentInfo getComponentInfo();

    public String getConfigDataPath();

    public Map<String, String> getConfiguration(final String componentId);

    public IMcuInfo getMCUInfo();

    @SuppressWarnings("null")
    public List<@Nullable String> getPropertyRange(final String id);

    public @Nullable String getPropertyValueId(final String id);

    public boolean isEnabled();

    public void performBulkChange(final Map<String, String> configuration);

    public void removeDataChangeListener();

    /**
     * Default no-op, paired with the no-op addSettingChangeListener, so a provider that never
     * registers a setting listener needs neither.
     */
    public default void removeSettingChangeListener() {/*
     * no changes required here, default implementation
     */}

    ;

    public void setDataChangeListener(final IEventListener listener);

    public default void addSettingChangeListener(final IEventListener settingChangeListener) {/*
     * no changes required here, default implementation
     */}

    ;

    public void updatePropertyValue(final String propertyId, final String newValue, final boolean fireEvent,
            final boolean userInputRequired);

    List<String> getConfiguredComponentInstances();

    @Nullable
    IComponentInstanceConfig getInstance(String instanceName);

    String getCurrentInstanceName();

    @Nullable
    String getPropertyValue(String instanceName, String propertyId);

    void refreshSourcesView();

    @Nullable
    File getResourceFile(String string);

    @Nullable
    Map<String, RegisterInfo> getRegisters();

    IControllerWrapper getControllerWrapper();

    byte[] getBinaryFileContent(String propertyId);

    List<Long[]> getDdrcConfigSeq();

    /**
     * This and the other report and label texts default to empty strings, which callers receive
     * whenever a provider does not override them.
     */
    default String getConfigurationReport() {
        return "";
    }

    default String getCurrentDdrType() {
        return "";
    }

    public @Nullable String getPropertyEnumId(String attributeValue);

    /**
     * Reads the extension point whose id is the plug-in id plus ".configProvider"; each returned
     * element is one contributed provider declaration.
     */
    static IConfigurationElement[] getConfigProviders() {
        return Platform.getExtensionRegistry()
                .getConfigurationElementsFor(Activator.PLUGIN_ID + ".configProvider");
    }

    /**
     * Get the identifier of the UI perspective associated with the component being validated.
     */
    default String getPerspectiveId() {
        return "";
    }

    default public void customPostValidationEndEvent(final @Nullable String status) {/* default no changes required */};

    default void customPostValidationApplySelection(final String fragment) {/* default no changes required */}

    /**
     * Needs the plug-in to be started, since Activator.getDefault throws a NullPointerException
     * otherwise. Each call with a non-empty path replaces the configuration manager held by the
     * Activator, so later getConfigManager calls return this one.
     */
    default @Nullable VModel getVModel() {
        final String dataPath = this.getConfigDataPath();
        ConfigManager configManager = null;
        // An empty data path yields null and leaves the Activator's configuration manager
        // unchanged.
        if (!dataPath.isEmpty()) {
            configManager = Activator.getDefault().updateConfigManager(dataPath);
            configManager.createValidationSpecificFolders();
        }
        if (configManager == null) {
            return null;
        } else {
            return VModel.newInstance(ValidationContext.getInstance(), configManager);
        }
    }

    default String getReportLabel() {
        return "";
    }

    default String getReportFileDialogTitle() {
        return "";
    }

    default String getFileReportName() {
        return "";
    }

    default String getRelatedParam(final Object source, final @Nullable String fragment) {
        return "";
    }

    /**
     * Returns a new, empty, mutable map on each call, so a caller may add entries without
     * affecting other calls.
     */
    default Map<String, String> getPythonEnv() {
        return new HashMap<>();
    }

    default void setScriptResultsUpdate(final boolean updateScriptResultsFlag) {/* default no changes required */}

    ;

    default void setConfigurationReloaded(final boolean configurationReloaded) {/* default no changes required */}

    ;

    default boolean isGenerateItemPresent() {
        return false;
    }
}
