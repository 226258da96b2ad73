/*
 * Static helpers that find DCD file locations for an MCU through DataDirectoryUtils, using the
 * file codes dcd_scripts and dcd_model. A relative path found in the MCU database is joined to the
 * data directory with the platform file separator.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;

/**
 * @see DataDirectoryUtils
 */
public class DataDirectory {

    // -------------------------------------------------------------------------
    // Static methods
    // -------------------------------------------------------------------------

    /**
     * 
     * @param requestedMcu
     * @return MCU file inside MCU DB for DCD scripting mode
     */
    static public @NonNull String getDCDJavaScriptDir(@NonNull IMcuIdentification requestedMcu) {
        // For java scripts we use dedicated folder
        String javaScriptFile = getDBFile(requestedMcu, "dcd_scripts"); //$NON-NLS-1$
        // An empty relative path yields an empty string rather than the bare data directory, so
        // callers can test for a missing entry with isEmpty.
        return javaScriptFile.isEmpty() ? "" : DataDirectory.getDataDir() + File.separator + javaScriptFile; //$NON-NLS-1$
    }

    static public @NonNull String getDCDDataDir(@NonNull IMcuIdentification requestedMcu) {
        String dcdFileRelPath = getMcuRelFile(requestedMcu);
        // Follows the same empty-path rule as the scripts lookup; otherwise the result is the data
        // directory, a separator and the relative model file.
        return dcdFileRelPath.isEmpty() ? "" : DataDirectory.getDataDir() + File.separator + dcdFileRelPath; //$NON-NLS-1$
    }

    static protected @NonNull String getDBFile(@NonNull IMcuIdentification requestedMcu, @NonNull String fileCode) {
        return DataDirectoryUtils.getDbFile(requestedMcu, fileCode);
    }

    static public @NonNull String getDataDir() {
        return DataDirectoryUtils.getDataDir();
    }

    static public @NonNull String getMcuRelFile(@NonNull IMcuIdentification requestedMcu) {
        return getDBFile(requestedMcu, "dcd_model"); //$NON-NLS-1$
    }

}
