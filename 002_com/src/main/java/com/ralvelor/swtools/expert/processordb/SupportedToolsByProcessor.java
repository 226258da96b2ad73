/*
 * Decides per processor whether a named tool is disabled or supported. When the processor's
 * enabled-tools list is non-empty, it settles both answers by lowercased name. Otherwise
 * isToolDisabled reports false, and isToolSuported asks the shared supported-derivatives service
 * for a database link of the type that tool needs.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

public final class SupportedToolsByProcessor {

    private SupportedToolsByProcessor() {
        //prevent instance creation for this utility class
    }

    public static boolean isToolDisabled(@NonNull IProcessorMasterToolInfo processorInfo, @NonNull String toolName) {

        Collection<String> enabledTools = processorInfo.getEnabledTools();
        // The tool name is lowercased before lookup, so "Pins" is found only if the list holds
        // "pins".
        if(!enabledTools.isEmpty()) {
            return !enabledTools.contains(toolName.toLowerCase());
        }
        // With an empty list, no tool counts as disabled.
        return false;
    }

    public static boolean isToolSuported(@NonNull IProcessorMasterToolInfo processorInfo, @NonNull String toolName) {

        Collection<String> enabledTools = processorInfo.getEnabledTools();
        
        if(!enabledTools.isEmpty()) {
            return enabledTools.contains(toolName.toLowerCase());
        }
        
        ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();

        IProcessorFilterForSwTools.RequiredDbType tmpRequiredDbType = null;
        // These names are compared case-sensitively, unlike the list lookup above; a name such as
        // "pins" gets no db type and the method returns false.
        if("Pins".equals(toolName)) {
            tmpRequiredDbType = AProcessorFilterForSwTools.DB_TYPE_PINS_MODEL;
        } else if ("Clocks".equals(toolName)) {
            tmpRequiredDbType = AProcessorFilterForSwTools.DB_TYPE_CLOCKS_MODULES;
        } else if ("Peripherals".equals(toolName)) {
            tmpRequiredDbType = AProcessorFilterForSwTools.DB_TYPE_PERIPHERALS_COMPONENTS;
        } else if ("TEE".equals(toolName)) {
            tmpRequiredDbType = AProcessorFilterForSwTools.DB_TYPE_TEE_MODEL;
        } else if ("DCDx".equals(toolName)) {
            tmpRequiredDbType = AProcessorFilterForSwTools.DB_TYPE_DCDX_MODEL;
        }
        if (tmpRequiredDbType == null) {
            return false;
        }
        // Supported only when a link of the required type within its format version range exists.
        if(sd.getDbLink(processorInfo, processorInfo.getDefaultPartNumber(), tmpRequiredDbType) != null){
            return true;
        }

        return false;
    }
}
