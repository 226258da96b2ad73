/*
 * Describes a configuration file or directory by the name, version and attributes it inherits from
 * BaseInfo, plus a flag that says whether the entry is a directory.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.IConfigFileInfo;

import java.util.Map;

public class ConfigFileInfo extends BaseInfo implements IConfigFileInfo {

    boolean directory = false;

    public ConfigFileInfo(String name, String version, boolean directory,
            @com.ralvelor.annotation.Nullable Map<String, String> attributes) {
        super(name, version, attributes);
        this.directory = directory;
    }

    @Override
    public boolean isDirectory() {
        return directory;
    }

    @Override
    public String toString() {
        // Skips any null name, version or attribute map along with its label, while the directory
        // flag is always printed.
        return "ConfigFileInfo [" + "directory=" + directory + ", "
                + (name != null ? "name=" + name + ", " : "")
                + (version != null ? "version=" + version + ", " : "")
                + (attributes != null ? "attributes=" + attributes : "")
                + "]";
    }
}
