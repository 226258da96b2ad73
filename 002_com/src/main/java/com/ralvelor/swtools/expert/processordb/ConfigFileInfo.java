/*
 * Describes one configuration item found through a properties file and reports its name relative
 * to a base directory and its version. A file named dir.properties stands for its whole parent
 * directory; any other properties file stands for a sibling whose name is the properties file name
 * without its extension. The version is read from the properties file on every call rather than
 * held.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.PropertiesHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.api.IConfigFileInfo;

import java.io.File;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.Properties;

@NonNullByDefault
/**
 * Information about config file
 */
public class ConfigFileInfo implements IConfigFileInfo {

    public static final String DIR_PROPERTIES = "dir.properties";

    private final Path propertiesFile;

    private final Path baseDir;

    private final Path configPath;

    public ConfigFileInfo(Path propertiesFile, Path baseDir) {
        this.propertiesFile = propertiesFile;
        this.baseDir = baseDir;
        // propertiesFile must be assigned before this check, because isDirectory reads it while
        // configPath is still unset; a path without a parent makes requireNonNull throw.
        if (isDirectory()) {
            configPath = Objects.requireNonNull(propertiesFile.getParent());
        } else {
            configPath = new File(Objects.requireNonNull(propertiesFile.getParent()).toFile(), UtilsFile.getFileNameWithoutExtension(Objects.requireNonNull(propertiesFile.getFileName()).toString())).toPath();
        }
    }

    @Override
    public @NonNull String getName() {
        // For example, base /cfg with properties file /cfg/boards/dir.properties gives configPath
        // /cfg/boards and the name boards.
        return baseDir.relativize(configPath).toString();
    }

    public @Nullable String getAttribute(String key) {
        return null;
    }

    public Collection<String> getAttributeKeys() {
        return Collections.emptyList();
    }

    public String getVersion() {
        Properties prop = PropertiesHelper.getPropertiesFile(propertiesFile.toFile());
        if (prop == null) {
            // An unreadable or absent properties file and a missing version key both give 0.0.0.
            return "0.0.0";
        } else {
            return UtilsText.safeString(prop.getProperty("version", "0.0.0")); //$NON-NLS-1$
        }
    }

    public boolean isDirectory() {
        return DIR_PROPERTIES.equals(Objects.requireNonNull(propertiesFile.getFileName()).toString());
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ConfigFileInfo [propertiesFile=" + propertiesFile + ", configPath=" + configPath + "]";
    }

    /**
     * Checks if filePropertiesFile is properties file for config directory or config file.
     *
     * @param propertiesFile path of *.properties file
     * @return TRUE if it is properties file for config directory or config file, FALSE otherwise.
     */
    public static boolean isConfigFileProperties(Path propertiesFile) {
        Path parent = propertiesFile.getParent();
        if (parent == null) {
            return false;
        }
        // A dir.properties file passes without further checks; any other file passes only when the
        // sibling it describes exists on disk, and a path with no parent never passes.
        if (!DIR_PROPERTIES.equals(Objects.requireNonNull(propertiesFile.getFileName()).toString())) {
            File propertiesFileFile = new File(parent.toFile(), UtilsFile.getFileNameWithoutExtension(Objects.requireNonNull(propertiesFile.getFileName()).toString()));
            if (!propertiesFileFile.exists()) {
                return false;
            }
        }
        return true;
    }
}
