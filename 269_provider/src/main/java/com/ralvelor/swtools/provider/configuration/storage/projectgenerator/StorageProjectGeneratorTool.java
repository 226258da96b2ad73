/*
 * Reads and writes the prjgen XML element: an optional toolchain and any number of inline
 * project_config entries, each a StorageProjectConfig. The whole class is deprecated; it reports
 * no functional groups and no dependencies, and its mode-based comparison and hashing fail when
 * assertions are enabled.
 */
package com.ralvelor.swtools.provider.configuration.storage.projectgenerator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "prjgen", strict = false)
@Deprecated 
public class StorageProjectGeneratorTool extends StorageTool {
 
    /**
     * serial version UID
     */
    static final long serialVersionUID = 1L;

    @Nullable
    @Element(name = "toolchain", required = false)
    StorageToolchain toolchain; 

    @ElementList(entry = "project_config", inline = true, required = false)
    @NonNull
    List<@NonNull StorageProjectConfig> projectConfig = new ArrayList<>();

    /**
     * Creates an empty Project Generator
     */
    @Deprecated
    public StorageProjectGeneratorTool() {
        super();
        // Name and version are set directly rather than through a version lookup, so every new
        // instance starts at version 1.0.
        name = "Project Generator";
        version = "1.0";
    }

    @Deprecated
    @Nullable
    public StorageToolchain getToolchain() {
        return toolchain;
    }

    @Deprecated
    public void setToolchain(@Nullable StorageToolchain toolchain) {
        this.toolchain = toolchain;
    }

    @Deprecated
    @NonNull
    public List<@NonNull StorageProjectConfig> getProjectConfig() {
        // Returns the live list, so callers add or remove project configurations through it.
        return projectConfig;
    }

    /** {@inheritDoc} */
    @Override
    public List<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups() {
        // Returns null, not an empty list, so callers of getFunctionalGroups must check for null.
        return null;
    }

    @NonNull
    @Override
    public Collection<@NonNull IDependency> getDependencies() {
        // prjgen doesn't support dependencies
        return CollectionsUtils.emptyList();
    }

    @Override
    public boolean equals(Object obj) {
        // Defers to StorageTool for plain equality; unlike the mode-based overload below, this
        // path has no assertion.
        return super.equals(obj);
    }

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
