/*
 * Describes the peripherals tool's data requirements. Each instance registers the
 * peripherals-components database entry. preprocessReplacements maps the "$COMMON" token for that
 * entry to a "components" directory, prefixed by the frozen API version's component data folder
 * when one is set. A shared static instance backs getInstance and isSupported.
 */
package com.ralvelor.swtools.periphs.model.resources;

import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.IProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;

import java.io.File;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Defined list of resources needed for components and their versions for peripherals. 
 */
public class ProcessorFilterForPeripherals extends AProcessorFilterForPeripherals {

	private static final ProcessorFilterForPeripherals INSTANCE = new ProcessorFilterForPeripherals();
	private static final Logger LOGGER = LogManager.getLogger(ProcessorFilterForPeripherals.class);

	/**
	 * Constructor
	 */
	public ProcessorFilterForPeripherals() {
		super();
		addRequrement(DB_TYPE_PERIPHERALS_COMPONENTS);
	}

	public static ProcessorFilterForPeripherals getInstance() {
		return INSTANCE;
	}

	protected Logger getLogger() {
		return LOGGER;
	}

	@Override
	public String getToolId() {
		return "Peripherals"; // NON-NLS-1
	}
	
	public static boolean isSupported(ICommonConfig mcuId) {
		return INSTANCE.isConfigurationSupported(mcuId);
	}

	protected void preprocessReplacements(
			Set<Triplet<IProcessorFilterForSwTools.RequiredDbType, String, String>> replacements,
			IProcessorMasterToolInfo masterToolInfo, ISupportedDerivativesForSwTools sd) {
		String freezeApi = masterToolInfo.getFrozenApiVersion();
		String freezePath = "";
		if (freezeApi != null) {
			// The frozen version's component directory is made relative by removing the data
			// directory and one separator. For example, data dir "/db" and component dir "/db/v2"
			// give "v2/", so the value becomes "v2/components". This requires the component dir to
			// lie under the data dir.
			freezePath = sd.getComponentDataDir(freezeApi).substring(sd.getDataDir().length() + 1) + File.separator;
		}
		replacements.add(new Triplet<IProcessorFilterForSwTools.RequiredDbType, String, String>(DB_TYPE_PERIPHERALS_COMPONENTS, "$COMMON", freezePath + DEFAULT_COMPONENTS_DIRECTORY));
	}


}
