/*
 * Describes a storage tool entry labelled "Toolchain/IDE project", shares one instance through a
 * static constant, and reports no functional groups.
 */
package com.ralvelor.swtools.provider.configuration.storage.sdkproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.List;

public class StorageToolchainProjectTool extends StorageTool
{
    /**
     * Shared instance, built once when the class loads, so callers can refer to this tool without
     * constructing their own.
     */
    public static final @NonNull StorageToolchainProjectTool STORAGE_TOOLCHAIN_PROJECT_TOOL = new StorageToolchainProjectTool();

    public StorageToolchainProjectTool()
    {
        super();
        name = "Toolchain/IDE project";
    }

    @Override
    public List<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups()
    {
        return null;
    }

    @Override
    public boolean equals(@Nullable StorageTool obj, CompareMode compareMode)
    {
        assert false;
        return super.equals(obj, compareMode);
    }

    @Override
    public int hashCode()
    {
        assert false;
        return super.hashCode();
    }
}
