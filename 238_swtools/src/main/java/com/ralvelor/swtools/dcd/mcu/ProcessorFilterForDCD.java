package com.ralvelor.swtools.dcd.mcu;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.IProcessorFilterForSwTools;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;

import java.util.logging.Logger;

/**
 * Filter for the Configuration by DCD.
 */
public class ProcessorFilterForDCD extends AProcessorFilterForSwTools {

	/** The LOGGER. */
	private static final Logger LOGGER = LogManager.getLogger(ProcessorFilterForDCD.class);

	/** Required type of model database */
	public static final IProcessorFilterForSwTools.RequiredDbType DB_TYPE_DCD_MODEL = new IProcessorFilterForSwTools.RequiredDbType("dcd_model",
			DB_TYPE_VERSION_1_0,
			DB_TYPE_VERSION_2_0);

	/** Required type of scripts database */
	public static final IProcessorFilterForSwTools.RequiredDbType DB_TYPE_DCD_SCRIPTS = new IProcessorFilterForSwTools.RequiredDbType("dcd_scripts",
			DB_TYPE_VERSION_1_0,
			DB_TYPE_VERSION_2_0);
	
	/**
	 * Creates new filter instance.
	 */
	private ProcessorFilterForDCD() {
		// Registers both the model and the scripts database as requirements, each with the two
		// version constants.
		addRequrement(DB_TYPE_DCD_MODEL);
		addRequrement(DB_TYPE_DCD_SCRIPTS);
	}

	public String getToolId() {
		return "DCD";
	}

	protected Logger getLogger() {
		return LOGGER;
	}

	public static ProcessorFilterForDCD getInstance() {
		return INSTANCE;
	}
	
	/**
	 * This must stay below DB_TYPE_DCD_MODEL and DB_TYPE_DCD_SCRIPTS. Static fields initialize in
	 * source order, so if it moved above them the constructor would add null requirements.
	 */
	private static final ProcessorFilterForDCD INSTANCE = new ProcessorFilterForDCD();

	/**
	 * Checks whether given processor is supported by DCD.
	 * 
	 * @return true if supported, false otherwise
	 */
	public static boolean isSupported(ICommonConfig mcuId) {
		// Delegates to the shared instance, so every caller checks against the same requirements.
		return INSTANCE.isConfigurationSupported(mcuId);
	}
	
}
