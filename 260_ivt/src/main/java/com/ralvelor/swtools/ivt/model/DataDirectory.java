package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;

/**
 * Utils class for data and database file utilities
 */
public class DataDirectory {

    /**
     * Get the IVT JavaScript directory for the given MCU
     * 
     * @param mcuIdentification
     *            the MCU identification
     * 
     * @return
     *          A String containing the path to the IVT scripts directory (or an empty String if none is defined)
     */
    @NonNull
    public static String getIVTJavaScriptDir(@NonNull IMcuIdentification mcuIdentification) {
        // "ivt_scripts" is the database key for this MCU's script folder.
        String relPath = getDBFile(mcuIdentification, "ivt_scripts");
        
        // With no entry this returns "" rather than the bare data directory, so callers can test
        // for "no scripts" with isEmpty.
        if (relPath.isEmpty()) {
            return "";
        } else {
            return getDataDir() + File.separator + relPath;
        }
    }
    
    /**
     * Get the IVT data directory that's containing files for the given MCU 
     * 
     * @param mcuIdentification
     *            the MCU identification
     * 
     * @return
     *          A String containing the path to the directory containing information for the MCU
     *          (or an empty String if none is defined)
     */
    @NonNull
    public static String getIVTDataDir(@NonNull IMcuIdentification mcuIdentification) {
        // Same rule as the script directory: an MCU with no "ivt_model" entry yields "", not the
        // data directory.
        String relPath = getMcuRelFile(mcuIdentification);
        
        if (relPath.isEmpty()) {
            return "";
        } else {
            return getDataDir() + File.separator + relPath;
        }
        
    }
    /**
     * Get data file from DB
     * 
     * @param mcuIdentification
     *            the MCU identification
     * @param fileType
     *            the file type
     * 
     * @return a String containing the path to the file chosen
     *         based on the type passed as parameter
     */
    @NonNull
    protected static String getDBFile(@NonNull IMcuIdentification mcuIdentification, @NonNull String fileType) {
        // Both directory lookups and getMcuRelFile go through this one method.
        return DataDirectoryUtils.getDbFile(mcuIdentification, fileType);
    }
    
    /**
     * Get the path to the data folder
     * 
     * @return a String with the path to data folder
     */
    @NonNull
    public static String getDataDir() {
        return DataDirectoryUtils.getDataDir();
    }

    /**
     * Get the relative path of the IVT model for the given MCU
     * 
     * @param mcuIdentification
     *            the MCU identification
     * 
     * @return a String containing the relative path of the IVT model
     */
    @NonNull
    public static String getMcuRelFile(@NonNull IMcuIdentification mcuIdentification) {
        return getDBFile(mcuIdentification, "ivt_model");
    }
}
