package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.IProcessorFilterForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.model.resources.AProcessorFilterForPeripherals;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.util.logging.Logger;

/**
 * Data directory for DDR Tool model.
 * It provides support check for DDR Tool and paths to the DDR model database and JavaScripts.
 */
public class DataDirectoryForDDR extends AProcessorFilterForPeripherals {

    /**
     * Database type to specify DDR Tool model DB
     */
    protected static final IProcessorFilterForSwTools.RequiredDbType DB_TYPE_DDR_MODEL = new IProcessorFilterForSwTools.RequiredDbType("ddr_model", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);
    /**
     * Database type to specify set of DDR Tool JavaScripts
     */
    protected static final IProcessorFilterForSwTools.RequiredDbType DB_TYPE_DDR_SCRIPTS = new IProcessorFilterForSwTools.RequiredDbType("ddr_scripts", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);
    /**
     * Singleton instance of this class.
     *
     * @see IProcessorFilterForSwTools
     */
    private static final DataDirectoryForDDR INSTANCE = new DataDirectoryForDDR();
    /**
     * This is assigned after INSTANCE, so while the singleton is being constructed LOGGER is still
     * null and getLogger returns null.
     */
    private static final Logger LOGGER = LogManager.getLogger(DataDirectoryForDDR.class);

    /**
     * Hidden constructor method, simulating Singleton.
     *
     * @see #getInstance
     */
    protected DataDirectoryForDDR() {
        // Only the model database type is added as a requirement. The scripts type is used only
        // for the lookup in getDDRJavaScriptDir.
        addRequrement(DB_TYPE_DDR_MODEL);
    }

    /**
     * Returns the ID of the DDR tool.
     */
    @Override
    public String getToolId() {
        return "DDR"; //$NON-NLS-1$
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

    /**
     * Retrieves a singleton instance of this class.
     *
     * @return DataDirectoryForDDR singleton object.
     */
    public static DataDirectoryForDDR getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true if the DDR tool is supported,
     *
     * @param mcuId The MCU ID
     * @return true if the DDR tool supports this configuration.
     */
    public static boolean isSupported(ICommonConfig mcuId) {
        return getInstance().isConfigurationSupported(mcuId);
    }

    /**
     * Returns the DDR model database file with full path for given MCU ID.
     *
     * @param mcuId the MCU identifier
     * @return full path of the DDR model database file
     */
    public static String getDDRDataDir(IMcuIdentification mcuId) {
        // The database file is resolved through the model requirement for this MCU and then
        // expanded to a full path.
        return DataDirectoryUtils.getDbFileWithPath(getInstance().getRequiredDbFile(mcuId, DB_TYPE_DDR_MODEL), mcuId);
    }

    /**
     * Get Java scripts directory which should be added to JS sources path.
     *
     * @param mcuId the MCU identifier
     * @return path to JS script sources
     */
    public static String getDDRJavaScriptDir(IMcuIdentification mcuId) {
        return DataDirectoryUtils.getDbFileWithPath(getInstance().getRequiredDbFile(mcuId, DB_TYPE_DDR_SCRIPTS), mcuId);
    }
}
