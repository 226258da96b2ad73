package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;

/**
 * The Class DataDirectory.
 *
 */
public class DataDirectory {
	
	/**
	 * Gets the DDR java script dir.
	 *
	 * @param mcuIdentification the mcu identification
	 * @return the DDR java script dir
	 */
	public static String getDDRJavaScriptDir(IMcuIdentification mcuIdentification) {
		// The "ddr_scripts" key selects the script location for this MCU.
		String dbFile = getDBFile(mcuIdentification, "ddr_scripts");
		
		// A missing entry gives an empty string rather than the bare data directory. Example:
		// entry "x/y" gives dataDir + separator + "x/y".
		return dbFile.isEmpty() ? "" : (getDataDir() + File.separator + dbFile);
	}
	
	/**
	 * Gets the DDR data dir.
	 *
	 * @param mcuIdentification the mcu identification
	 * @return the DDR data dir
	 */
	public static String getDDRDataDir(IMcuIdentification mcuIdentification) {
		String mcuRelFile = getMcuRelFile(mcuIdentification);
		
		// The same empty-string rule applies, using the "ddr_model" entry.
		return mcuRelFile.isEmpty() ? "" : (getDataDir() + File.separator + mcuRelFile);
	}
	
	/**
	 * Gets the DB file path.
	 *
	 * @param mcuIdentification the mcu identification
	 * @param key the key
	 * @return the DB file path
	 */
	protected static String getDBFile(IMcuIdentification mcuIdentification, String key) {
		return DataDirectoryUtils.getDbFile(mcuIdentification, key);
	}
	
	/**
	 * Gets the data dir.
	 *
	 * @return the data dir
	 */
	public static String getDataDir() {
		return DataDirectoryUtils.getDataDir();
	}

	/**
	 * Gets the mcu rel file.
	 *
	 * @param mcuIdentification the mcu identification
	 * @return the mcu rel file
	 */
	public static String getMcuRelFile(IMcuIdentification mcuIdentification) {
		return getDBFile(mcuIdentification, "ddr_model"); 
	}
}
