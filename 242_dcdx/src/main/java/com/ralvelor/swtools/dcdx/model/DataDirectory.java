package com.ralvelor.swtools.dcdx.model;

import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.dcdx.ProcessorFilterForDCDxTool;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;

/**
 * Utils for reading DCDx data model and other files for DCDx.
 *
 */
public class DataDirectory {

    /**
     * Returns the path to the .xml file that describes the DCDx data model for the given MCU.
     * If no model file is associated with the MCU, an empty string is returned.
     *
     * @param mcuIdentification IMcuIdentification of the MCU
     * @return The path to the .xml file that describes the DCDx data model for the given MCU.
     */
    public static String getDCDxDataFile(IMcuIdentification mcuIdentification) {
        String mcuRelFile = getMcuRelFile(mcuIdentification);
        // Return "" rather than the bare data directory plus separator, so callers can test
        // isEmpty() for "no model".
        if (mcuRelFile.isEmpty()) {
            return "";
        }
        return getDataDir() + File.separator + mcuRelFile;
    }

    /**
     * Get path to the Data directory.
     *
     * @return Data directory path
     */
    public static String getDataDir() {
        return DataDirectoryUtils.getDataDir();
    }

    /**
     * Find file with associated data mcu model config file in xml.
     *
     * @param mcuIdentification IMcuIdentification of the MCU
     * @return Relative path to file with associated data mcu model config file in xml.
     */
    public static String getMcuRelFile(IMcuIdentification mcuIdentification) {
        return ProcessorFilterForDCDxTool.getDbFileDcdxModel(mcuIdentification);
    }

    /**
     * Return absolute file path for provided mcu and template file name.
     *
     * @param mcuIdentification {@link IMcuIdentification} for MCU
     * @param fileName template file name relative to the DCDx data directory
     * @return templates absolute file path, or empty string if data directory is not known
     */
    public static String getTemplateFile(IMcuIdentification mcuIdentification, String fileName) {
        String dcdxDataFile = getDCDxDataFile(mcuIdentification);
        // Templates are resolved next to the model file, not in the data directory root. An empty
        // model path gives an empty directory here.
        String dcdxDataDir = UtilsFile.getFilePath(dcdxDataFile);
        if (dcdxDataDir.isEmpty()) {
            return "";
        }
        // Example: model at <dataDir>/m/model.xml with fileName "templates/dcd_c.template" gives
        // <dataDir>/m/templates/dcd_c.template.
        return dcdxDataDir + File.separator + UtilsFile.convertToOSPathFormat(fileName);
    }

}
