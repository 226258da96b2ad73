/*
 * Holds a TEE profile's header data (product, package, processor, board, kit and related fields)
 * plus its tool options as a string map. The fields are either copied from a TeeProfile or filled
 * in through the no-args constructor and setters. The options can then be rebuilt as a list of
 * StorageTeeGlobalOption objects.
 */
package com.ralvelor.swtools.tee.model.yaml;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeGlobalOption;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTool;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.utils.scripting.ProfileInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TeeProfileInfo extends ProfileInfo {
    /**
     * A LinkedHashMap keeps insertion order, so the options list comes out in the order the
     * entries were added.
     */
    private Map<String, String> toolOptions = new LinkedHashMap<>();

    /**
     * No args constructor used for YAML load
     */
    public TeeProfileInfo() {
        // dummy constructor
    }

    /**
     *
     * @param profile - TEE profile
     */
    public TeeProfileInfo(TeeProfile profile) {
        // The product is the tool name, " v", then TOOL_VERSION if it is non-empty, or else the
        // tool's own version. For example, name "T", an empty TOOL_VERSION and version "2.1" give
        // "T v2.1".
        setProduct(profile.getStorageTeeTool().getName() + " v"
                + (StorageTeeTool.TOOL_VERSION.isEmpty() ? profile.getStorageTeeTool().getVersion()
                        : StorageTeeTool.TOOL_VERSION));
        setPackage_id(profile.getMcu().getPackage());
        setProcessor_version(profile.getMcu().getDataVersion());
        setMcu_data(profile.getMcu().getSdkVersion());
        setProcessor(profile.getMcu().getPartNumber());
        setBoard(profile.getMcu().getBoard());
        setKit(profile.getMcu().getKit());
        setMex_variant(profile.getMcu().getMexVariant());
        setToolOptions(profile.getStorageTeeTool().getTeeProfile().getToolOptionsMap());
    }

    public Map<String, String> getToolOptions() {
        return toolOptions;
    }

    public void setToolOptions(Map<String, String> toolOptions) {
        // Stores the caller's map reference itself, so later changes the caller makes to that map
        // show up here.
        this.toolOptions = toolOptions;
    }

    public @Nullable ArrayList<StorageTeeGlobalOption> getToolOptionsStorages() {
        // With no options this returns null rather than an empty list, so callers must check for
        // null.
        if (toolOptions.isEmpty()) {
            return null;
        }
        ArrayList<StorageTeeGlobalOption> result = new ArrayList<>();
        toolOptions.entrySet()
                .forEach(entry -> result.add(new StorageTeeGlobalOption(entry.getKey(), entry.getValue())));

        return result;
    }
}
