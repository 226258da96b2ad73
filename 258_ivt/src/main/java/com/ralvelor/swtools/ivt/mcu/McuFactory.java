/*
 * Builds an IVT processor for the currently selected MCU. It first gathers the cores and the
 * master tool info, then locates the "ivt_model" database entry, and from that builds the path of
 * the per-MCU XML file. The XML is loaded into an IVTConfiguration. Any missing piece, whether no
 * model entry, no file, a parse error or an empty header offset or size, makes the factory return
 * null. Failures are logged only when verification is switched on, except for exceptions, which
 * are always logged.
 */
package com.ralvelor.swtools.ivt.mcu;

import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

/**
 * Creates the IVT MCU based on the platform data provided in parameter.
 *
 */


public class McuFactory {
	/**
	 * Logger for load failures.
	 */
	private static final Logger LOGGER = LogManager.getLogger(McuFactory.class);
	
	public static @Nullable IIVTMcu create(ISupportedDerivativesForSwTools supportedDerivatives, ICommonConfig commonConfig) {
		// 1. Read info for the selected MCU from data directory
		@NonNull IMcuIdentification mcuSelection = commonConfig.getMcuIdentification();
		
		final String sdkVersion = mcuSelection.getSdkVersion();
		
		final String mcuName=mcuSelection.getMcu();
		// A null cores loader is turned into an empty list, so the Mcu constructor always receives
		// a collection.
		final SWToolsPlatform.CoresInfoLoader coresInfo = SWToolsPlatform.getCoresInfo(mcuName, sdkVersion, supportedDerivatives); // required by Mcu constructor
		final Collection<@NonNull ProcessorCore> cores = (coresInfo == null) ? new ArrayList<>() : coresInfo.cores;
		final IProcessorMasterToolInfo masterToolInfo = supportedDerivatives.getProcessorMasterToolInfo(mcuName, sdkVersion);
		// The assertion is only evaluated when JVM assertions are enabled.
		assert(masterToolInfo != null);
		final String ivtModelFile = DataDirectoryUtils.getDbFile(mcuSelection, "ivt_model"); //$NON-NLS-1$
		// An empty model file name means this MCU has no IVT model, so no processor is created.
		if(ivtModelFile.isEmpty()) {
			if(SWToolsProperties.isVerificationOn()) {
				LOGGER.severe("Cannot load boot target for: "+mcuSelection); //$NON-NLS-1$
			}
			return null;
		}
		
		// For example, a data dir "d", a model entry "m" and an MCU "X" give "d/m/X.xml" with a
		// "/" separator.
		final String xmlFilePath =  supportedDerivatives.getDataDir()
				+ File.separator + ivtModelFile + File.separator
				+ mcuName + ".xml"; //$NON-NLS-1$
		IVTConfiguration ivtConfig = getIvtConfiguration(xmlFilePath) ;
		
		if(ivtConfig == null) {
			if(SWToolsProperties.isVerificationOn()) {
				LOGGER.severe("Cannot read the xml file for: "+mcuSelection); //$NON-NLS-1$
			}
			return null;
		}
		
		
		IIVTMcu mcu = new IVTMcu(mcuSelection, masterToolInfo, cores, ivtConfig);
		
		return mcu;
	}
	
	/**
	 * Loads the IVT configuration from the given XML file.
	 * 
	 * @param filePath path of the XML file
	 * @return IVTConfiguration object, or null if it cannot be loaded
	 */
	public static @Nullable IVTConfiguration getIvtConfiguration(String filePath) {
		// Load the IVT configuration XML file.
		IVTConfiguration ivtConfig = null;
		// Any exception from opening or parsing is logged with its message and turned into a null
		// result.
		try {
			File xmlFile = new File(filePath);
			// A missing file returns null without writing any log entry.
			if (!xmlFile.exists()) {
				return null;
			}
			// try-with-resources closes the stream on every path, including the early return
			// below.
			try (InputStream is = UtilsDecryption.getFileInputStream(xmlFile)) {
				ivtConfig = IVTConfiguration.loadIvtXmlConfig(is);
				if(ivtConfig != null) {
					ImageHeader header = ivtConfig.getIVTHeader();
					// A configuration whose header offset or size is an empty string is rejected
					// as unusable.
					if(header.getOffset().equals("") || header.getSize().equals("")) 
						return null;
					// The boot config setting is added only after the header check has passed.
					ivtConfig.getIVTComponents().addBootConfigSetting();
				}
			}
		} catch (Exception e) {
			LOGGER.severe("Cannot read the IVT config file."+e.getMessage());//$NON-NLS-1$
			return null;
		}
		return ivtConfig;
	}
}
