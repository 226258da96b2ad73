/*
 * Maps the power tool to an XML root named power with no fields of its own beyond StorageTool's;
 * it reports no functional groups, and its comparison and hashing fail when assertions are enabled
 * and otherwise defer to StorageTool.
 */
package com.ralvelor.swtools.provider.configuration.storage.power;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.List;

import org.simpleframework.xml.Root;

/**
 * Storage Power tool, containing Power configuration information
 */
@Root(name = "power", strict = false)
public class StoragePowerTool extends StorageTool {
    /**
     * serial version UID
     */
    static final long serialVersionUID = 1L;

    /** {@inheritDoc} */
    @Override
    public List<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups() {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(@Nullable StorageTool other, @NonNull CompareMode mode) {
        assert (false);
        return super.equals(other, mode);
    }

    @Override
    public int hashCode() {
        assert (false);

        return super.hashCode();

    }
}
