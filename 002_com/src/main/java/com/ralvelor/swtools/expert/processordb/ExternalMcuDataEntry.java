/*
 * Maps one mcu_data element of an external MCU data file to an object through Simple XML
 * annotations. The required sdk_version and mcu_name attributes and the inline tool elements
 * become the three fields. ExternalMcuDataHelper matches entries by MCU name and SDK version, and
 * in one lookup also by tool id.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Simple Java class for parsing an MCU entry of the external MCU data file
 */
@Root(name = "mcu_data")
public class ExternalMcuDataEntry {

    @Attribute(name = "sdk_version", required = true)
    @NonNull
    private String sdkVersion;

    @Attribute(name = "mcu_name", required = true)
    @NonNull
    private String mcuName;

    /**
     * Each tool child element adds one string. The helper checks a tool id with contains, so an id
     * must match a listed string exactly.
     */
    @ElementList(entry = "tool", inline = true)
    @NonNull
    private List<@NonNull String> supportedTools;

    protected ExternalMcuDataEntry() {
        this("", "", new ArrayList<>());
    }

    public ExternalMcuDataEntry(final @NonNull String sdkVersion, final @NonNull String mcuName,
            final @NonNull List<@NonNull String> supportedTools) {
        this.sdkVersion = sdkVersion;
        this.mcuName = mcuName;
        this.supportedTools = supportedTools;
    }

    public @NonNull String getSdkVersion() {
        return this.sdkVersion;
    }

    public @NonNull String getMcuName() {
        return this.mcuName;
    }

    public @NonNull List<@NonNull String> getSupportedToolsIds() {
        return this.supportedTools;
    }
}
