/*
 * Builds the IMcu for the MCU selected in commonConfig. Cores come from SWToolsPlatform, or an
 * empty list when it has none, and tool info comes from the supported derivatives. The IVT
 * configuration is read from an XML file located through the "ivt_model" database entry. create
 * returns null when that entry is empty or the configuration cannot be loaded. It logs those cases
 * as severe only when verification is on.
 */
package com.ralvelor.swtools.ivt.mcu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.ivt.model.setting.ImageHeader;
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

public class McuFactory {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(McuFactory.class);

	public static @Nullable IMcu create(@NonNull ISupportedDerivativesForSwTools supportedDerivatives, @NonNull ICommonConfig commonConfig) {
		@NonNull IMcuIdentification mcuSelection = commonConfig.getMcuIdentification();
		String sdkVersion = mcuSelection.getSdkVersion();
		String mcuName = mcuSelection.getMcu();
		SWToolsPlatform.CoresInfoLoader coresInfo = SWToolsPlatform.getCoresInfo(mcuName, sdkVersion, supportedDerivatives);
		Collection<@NonNull ProcessorCore> cores = (coresInfo == null) ? new ArrayList<>() : coresInfo.cores;
		IProcessorMasterToolInfo masterToolInfo = supportedDerivatives.getProcessorMasterToolInfo(mcuName, sdkVersion);
		assert masterToolInfo != null;

		String ivtModelFile = DataDirectoryUtils.getDbFile(mcuSelection, "ivt_model");
		if (ivtModelFile.isEmpty()) {
			if (SWToolsProperties.isVerificationOn())
			    LOGGER.severe("Cannot load boot target for: " + mcuSelection);
			return null;
		}
	    // The path is data dir, model entry, then the MCU name with ".xml": data dir "d", entry
	    // "m" and MCU "X" give "d/m/X.xml" with a "/" separator.
	    String xmlFilePath = supportedDerivatives.getDataDir() + File.separator + ivtModelFile + File.separator + mcuName + ".xml";

	    IVTConfiguration ivtConfig = getIvtConfiguration(xmlFilePath);
	    if (ivtConfig == null) {
            if (SWToolsProperties.isVerificationOn())
                LOGGER.severe("Cannot read the xml file for: " + mcuSelection);
            return null;
        }

		IMcu mcu = new Mcu(mcuSelection, masterToolInfo, cores, ivtConfig);
		return mcu;
	}

	/**
	 * Returns null in four cases: the file does not exist, the parser returns null, the header
	 * lacks an offset or size, or any exception is thrown. Unlike create, the exception case is
	 * always logged as severe. The stream is opened through UtilsDecryption and closed by
	 * try-with-resources on every path.
	 */
	public static @Nullable IVTConfiguration getIvtConfiguration(@NonNull String filePath) {
		try {
            File ivtConfigFile = new File(filePath);
            if (ivtConfigFile.exists()) {
                try (InputStream ivtConfInStr = UtilsDecryption.getFileInputStream(ivtConfigFile)) {
                    IVTConfiguration ivtConfig = IVTConfiguration.loadIvtXmlConfig(ivtConfInStr);
                    if (ivtConfig == null) {
                        return null;
                    }
                    ImageHeader header = ivtConfig.getIVTHeader();
                    // A configuration whose header has an empty offset or size string is rejected
                    // as unusable, so callers get null rather than a partly defined header.
                    if (header.getOffset().equals("") || header.getSize().equals("")) {
                        return null;
                    }
                    return ivtConfig;
                }
            }
        } catch (Exception e) {
            LOGGER.severe("Cannot read the IVT config file." + e.getMessage());
        }
        return null;
	}
}
