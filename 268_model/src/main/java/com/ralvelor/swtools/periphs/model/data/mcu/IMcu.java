/*
 * Extends ICommonMcu with the peripheral model of one MCU: its components and resource tables, SDK
 * features, code generator script, system component, script folders, categories, initialization
 * priorities and a release step. Mcu holds real loaded data, while EmptyMcu returns fixed empty
 * answers.
 */
package com.ralvelor.swtools.periphs.model.data.mcu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.data.AvailableResourceTables;
import com.ralvelor.swtools.periphs.model.data.Categories;
import com.ralvelor.swtools.periphs.model.data.InitializationPriorities;
import com.ralvelor.swtools.provider.features.SdkFeatures;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import javax.script.CompiledScript;

public interface IMcu extends ICommonMcu {

    AvailableComponents getAvailableComponents();

    AvailableResourceTables getAvailableResourceTables();

    SdkFeatures getSdkFeatures();

    @Nullable
    CompiledScript getCodeGeneratorScript();

    @Nullable
    ConfigurationComponentTypeId getSystemComponent();

    String[] getScriptFileFolders();

    @Nullable
    Categories getCategories();
    
    @Nullable
    InitializationPriorities getInitializationPriorities();

    /**
     * In Mcu this disposes the components and resource tables and clears the nullable fields; in
     * EmptyMcu it does nothing.
     */
    void dispose();
}
