package com.ralvelor.swtools.periphs.model.resources;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;

/**
 * Static helpers that resolve peripheral database directories of an MCU inside the data directory.
 */
public class DataDirectory {

    @NonNull private static final String COMMON = "$COMMON";
    @NonNull private static final String DEFAULT_COMPONENTS_DIRECTORY = "components";
    @NonNull private static final String DEFAULT_RESOURCE_TABLES_DIRECTORY = "resource_tables";

    /**
     * It gives the components directory path for the given mcuId
     * @param mcu The MCU identification to get the components directory from
     * @return The PERIPHERALS Components directory path
     */
    @NonNull
    public static String getPeripheralsComponentsDir(@NonNull IMcuIdentification mcu) {
        return getPeripheralsDir(mcu, "cfg_components", DEFAULT_COMPONENTS_DIRECTORY);
    }

    /**
     * It gives the resource tables directory path for the given mcuId
     * @param mcu The MCU identification to get the resource tables directory from
     * @return The PERIPHERALS Resource Tables directory path
     */
    @NonNull
    public static String getPeripheralsResourceTablesDir(@NonNull IMcuIdentification mcu) {
        return getPeripheralsDir(mcu, "resource_tables", DEFAULT_RESOURCE_TABLES_DIRECTORY);
    }

    /**
     * Resolves the directory of the given database type inside the data directory. A link starting with the
     * common prefix is mapped to the given folder and suffixed with the SDK version of the MCU.
     * @param mcu The MCU identification
     * @param dbType The database type
     * @param folder The folder replacing the common prefix
     * @return The directory path
     */
    @NonNull protected static String getPeripheralsDir(@NonNull IMcuIdentification mcu, @NonNull String dbType,
            @NonNull String folder) {
        String rtDir = "";
        String dbLink = DataDirectoryUtils.getDbLink(mcu, dbType);
        final Path path = Paths.get(dbLink);
        // Path.startsWith compares whole name elements, so "$COMMON/x" matches but "$COMMONx" does
        // not.
        if (path.startsWith(COMMON)) {
            rtDir = dbLink.replaceFirst(Matcher.quoteReplacement(COMMON), folder) + File.separator
                    + mcu.getSdkVersion();
        } else {
            // Links without the common prefix are not used directly; the database file entry for
            // the same type is taken instead.
            rtDir = DataDirectoryUtils.getDbFile(mcu, dbType);
        }
        // The result is always under the data directory; an empty rtDir yields the data directory
        // followed by a trailing separator.
        return getDataDir() + File.separator + rtDir;
    }

    /**
     * Only the database file entry is checked, under the same "cfg_components" type that
     * getPeripheralsComponentsDir uses.
     */
    public static boolean isPeripheralsComponentsDirDefined(@NonNull IMcuIdentification mcu) {
        if (UtilsText.isEmpty(DataDirectoryUtils.getDbFile(mcu, "cfg_components"))) {
            return false;
        }
        return true;
    }

    /**
     * The type string must stay equal to the one getPeripheralsResourceTablesDir passes.
     */
    public static boolean isPeripheralsResourceTablesDirDefined(@NonNull IMcuIdentification mcu) {
        if (UtilsText.isEmpty(DataDirectoryUtils.getDbFile(mcu, "resource_tables"))) {
            return false;
        }
        return true;
    }

    /**
     * @return the path to the data directory
     */
    @NonNull public static String getDataDir() {
        return DataDirectoryUtils.getDataDir();
    }

}
