/*
 * Declares which processor database files the TEE tool needs and resolves them for a given MCU
 * through one shared instance. Each required DB type names a file kind and lists
 * DB_TYPE_VERSION_1_0 and DB_TYPE_VERSION_2_0. The private constructor registers the TEE model and
 * memory map requirements. The static helpers pass the MCU or configuration to that instance's
 * inherited lookup and support checks.
 */
package com.ralvelor.swtools.tee.model.data;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.IProcessorFilterForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.resourcetables.model.resources.AProcessorFilterForResourceTable;

import java.util.logging.Logger;

public class ProcessorFilterForTeeTool extends AProcessorFilterForResourceTable {

    public static final IProcessorFilterForSwTools.RequiredDbType DB_TYPE_MEMORY_MAP = new IProcessorFilterForSwTools.RequiredDbType("memory_map",DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);
    public static final IProcessorFilterForSwTools.RequiredDbType DB_TYPE_TEE_SCRIPTS = new IProcessorFilterForSwTools.RequiredDbType("tee_scripts",DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);


    /**
     * Created when the class loads; the private constructor ensures it is the only instance, so
     * every static helper shares its registered requirements.
     */
    private static final ProcessorFilterForTeeTool INSTANCE = new ProcessorFilterForTeeTool();

    private static final Logger LOGGER = LogManager.getLogger(ProcessorFilterForTeeTool.class);

    private ProcessorFilterForTeeTool() {
        // Registers DB_TYPE_TEE_MODEL and DB_TYPE_MEMORY_MAP; DB_TYPE_TEE_SCRIPTS is not added
        // here, though getDbFileTeeScripts still queries it.
        addRequrement(DB_TYPE_TEE_MODEL);
        addRequrement(DB_TYPE_MEMORY_MAP);
    }

    protected Logger getLogger() {
        return LOGGER;
    }

    /**
     * Fixed tool identifier reported to the inherited filter logic.
     */
    public String getToolId() {
        return "TEE";
    }

    public static String getDbFileTeeModel(IMcuIdentification mcu) {
        return INSTANCE.getRequiredDbFile(mcu, DB_TYPE_TEE_MODEL);
    }

    public static String getDbFileMemoryMap(IMcuIdentification mcu) {
        return INSTANCE.getRequiredDbFile(mcu, DB_TYPE_MEMORY_MAP);
    }

    public static String getDbFileTeeScripts(IMcuIdentification mcu) {
        return INSTANCE.getRequiredDbFile(mcu, DB_TYPE_TEE_SCRIPTS);
    }

    /**
     * Delegates the support decision for the selected configuration to the shared instance.
     */
    public static boolean isSupported(ICommonConfig mcuSelection) {
        return INSTANCE.isConfigurationSupported(mcuSelection);
    }


    public static AProcessorFilterForResourceTable getInstance() {
        return INSTANCE;
    }
}
