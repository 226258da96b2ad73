package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponent;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

/**
 * Configuration of one component type, as opposed to its instances. It ties together storage, the
 * static definition, the MCU and the global config set.
 */
public interface IComponentConfig extends IChildProvidable {

    /**
     * Gets storage configuration
     */
    StoragePeriphsComponent getStorageComponent();

    /**
     * Gets static component definition
     */
    IConfigurationComponent getComponent();

    /**
     * General component type, like startup if it needs to be configured
     */
    String getType();

    /**
     * Default config set, used for non-instance
     */
    @Nullable
    IConfigSetConfig getGlobalConfigSet();

    ICommonMcu getMcu();

    /**
     * More concrete ConfigurationComponentTypeId
     */
    ConfigurationComponentTypeId getConfigCompTypeId();
    /**
     * Use from ConfigurationComponentTypeId as ID string
     */
    String getComponentTypeId();

    String getScriptFile();

    /**
     * Yaml resource content
     */
    @Nullable
    String getYaml();

    String readComponentFile(final String relativePath);

    /**
     * Clears cached data since model is changed
     */
    void clearCache();

    /**
     * Gets how many instances to create, if applicable for internal dependencies
     */
    long getAutoAddInstancesExpressionResult(final IContext context);

    /**
     * getGlobalConfigSet is nullable, so code that reads it should not assume this has run.
     */
    void initializeGlobalConfigSet();

}
