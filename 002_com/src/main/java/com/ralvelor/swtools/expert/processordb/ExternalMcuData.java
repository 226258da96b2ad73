/*
 * Holds the parsed root of an external MCU data file through Simple XML annotations: the required
 * folder_name attribute and the mcu_data entries map to the two fields. ExternalMcuDataHelper
 * reads it with a Persister, takes the folder name and copies the entries into its own list. The
 * getters return the stored objects themselves.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Simple Java class for parsing the external MCU data file
 */
@Root(name = "external_mcu_data")
public class ExternalMcuData {

    /**
     * With inline set, mcu_data elements sit directly under the root element, with no wrapping
     * list element.
     */
    @ElementList(required = true, inline = true)
    @NonNull
    private List<@NonNull ExternalMcuDataEntry> mcuDataEntires;

    @Attribute(name = "folder_name", required = true)
    @NonNull
    private String folderName;

    protected ExternalMcuData() {
        this(new ArrayList<>(), "");
    }

    public ExternalMcuData(final @NonNull List<@NonNull ExternalMcuDataEntry> mcuDataEntries, final @NonNull String folderName) {
        this.mcuDataEntires = mcuDataEntries;
        this.folderName = folderName;
    }

    public @NonNull List<@NonNull ExternalMcuDataEntry> getExternalMcuDataEntries() {
        return this.mcuDataEntires;
    }

    public @NonNull String getFolderName() {
        return this.folderName;
    }
}
