/*
 * Builds the MCU model object for either of two tool configurations, "dcd_config" or "dcf_config".
 * It reads a dcd_model.xml index from the MCU's external data folder and resolves the
 * configuration and register file paths listed there. Peripherals come either from a register
 * description file parsed through the shared ContentProvider, or from the registers database
 * filtered by the processor cores. The configuration XML is then deserialized with Simple XML and
 * everything is wrapped in a DCFMcu or DCDMcu. Failures return null, and most of them also set the
 * error flag on the caller's McuErrorParseStatus.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.common.uct.mcu.McuErrorParseStatus;
import com.ralvelor.swtools.common.uct.mcu.UctToolModelFile;
import com.ralvelor.swtools.common.uct.svd.utils.ContentProvider;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.utils.CustomMap;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.mcu.DCDMcu;
import com.ralvelor.swtools.dcd.mcu.DCDModelFile;
import com.ralvelor.swtools.dcd.mcu.IDCDMcu;
import com.ralvelor.swtools.dcd.model.DCDCustomModel;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.mcu.DCFMcu;
import com.ralvelor.swtools.dcf.model.settings.DCFModel;
import com.ralvelor.swtools.expert.processordb.ExternalMcuDataHelper;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.logging.Logger;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Static-only factory with no state of its own; the only shared state it touches is the
 * ContentProvider singleton and the controllers' McuErrorParseStatus objects.
 */
public class DCDCommonMcuFactory {

	/** Application logger. */
	private static final Logger LOGGER = LogManager.getLogger(DCDCommonMcuFactory.class);

	/**
	 * Creates the IDCDMcu corresponding to the mcuSelection object received as parameter
	 *
	 * @param config DCD or DCF config
	 */
	public static @Nullable IDCDMcu create(final @NonNull ISupportedDerivativesForSwTools supportedDerivatives, final @NonNull IMcuIdentification mcuSelection,
			String config) {
		// The error status object comes from the controller singleton matching the config string.
		// A null config throws here, because equals is called on it.
		if(config.equals("dcd_config"))
			return createDCDMcu(supportedDerivatives, mcuSelection,DCDController.getInstance().getMcuErrorParseStatus());
		else if(config.equals("dcf_config"))
			return createDCFMcu(supportedDerivatives, mcuSelection,DCFController.getInstance().getMcuErrorParseStatus());
		// Any other config string gives null and leaves every error status untouched.
		return null;
	}

    /**
     * Creates the DCF IDCDMcu corresponding to the mcuSelection object received as parameter
     */
    private static @Nullable IDCDMcu createDCFMcu(final @NonNull ISupportedDerivativesForSwTools supportedDerivatives, final @NonNull IMcuIdentification mcuSelection,McuErrorParseStatus 
    		mcuErrorParseStatus) {
        final String mcuSdkVersion = mcuSelection.getSdkVersion();
        // The "dcd_model" entry names the subfolder holding dcd_model.xml; both tools look it up
        // under this same key.
        final String selectedDir = DataDirectoryUtils.getDbFile(mcuSelection, "dcd_model");
        // An empty folder name means the MCU has no model data, which is not a parse error, so the
        // flag is cleared rather than set.
        if (selectedDir.isEmpty()) {
        	mcuErrorParseStatus.setErrorParseStatus(false);
            return null;
        }
        final String exMcuDir = ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(mcuSelection.getMcu(), mcuSdkVersion, "DCD");
        // For example, a data dir "/ext/m1" and a folder "v2" lead to the index file
        // "/ext/m1/v2/dcd_model.xml".
        final String dcdModelFolder = exMcuDir + File.separator + selectedDir;
        final String mcuName = mcuSelection.getMcu();
        File f = new File(dcdModelFolder + File.separator + "dcd_model.xml");
                
        if(!f.exists()) {
        	// The log line depends on verification mode, but the error flag below is set in both
        	// modes.
        	if(SWToolsProperties.isVerificationOn())
        	LOGGER.severe("Cannot find the DCF model file for: "+ mcuSelection);
        	mcuErrorParseStatus.setErrorParseStatus(true);
        	return null;
        }
        
		// The outer catch handles any exception from the index stream, from path resolution or
		// from register parsing. Exceptions raised inside the nested configuration block are
		// handled there instead.
		try(InputStream dcdModelFileInStr = UtilsDecryption.getFileInputStream(f)){
            final DCDModelFile dcdModelFile = loadDCDModelFile(dcdModelFileInStr);
            // The loader has already logged the parse failure; this return leaves the error flag
            // unchanged.
            if (dcdModelFile == null)
                return null;

            // The DCF tool prefers its own "dcf_config" entry and only falls back to "dcd_config".
            // If neither entry exists, it returns null without setting the flag.
            String dcdModelFileRelPath = getFilePathByName(dcdModelFile,"dcf_config");
            if (dcdModelFileRelPath.isEmpty()) { // fall back to the DCD config
                dcdModelFileRelPath = getFilePathByName(dcdModelFile,"dcd_config");
                if (dcdModelFileRelPath.isEmpty()) // Not using for DCF any other config
                	return null;
            }
            // Relative paths in the index are resolved against the model folder; absolute paths
            // are used as they are.
            File dcdModelFilePath = new File(dcdModelFileRelPath);
            if(!dcdModelFilePath.isAbsolute()) {
            	dcdModelFilePath = new File(dcdModelFolder + File.separator + dcdModelFileRelPath);
            }
            
            if(!dcdModelFilePath.exists()) {
            	if(SWToolsProperties.isVerificationOn())
                LOGGER.severe("Cannot find the DCF configuration file for: "+ mcuSelection);
            	mcuErrorParseStatus.setErrorParseStatus(true);
            	return null;
            }

            // Load all peripherals descriptions based on the registers file if set, otherwise from mcu registers
            CustomMap<@NonNull String, PeripheralInfo> peripherals = new CustomMap<@NonNull String, PeripheralInfo>();
            Map<@NonNull String, RegisterInfo> registers = null;

            SWToolsPlatform.CoresInfoLoader coresInfos = SWToolsPlatform.getCoresInfo(mcuName, mcuSdkVersion, supportedDerivatives);
            // Missing core info becomes an empty list, so DCFMcu and parseRegisterDb never receive
            // null cores.
            Collection<@NonNull ProcessorCore> cores = coresInfos == null ? new ArrayList<>() : coresInfos.cores;

            // When the index has no "dcd_svd" entry, peripherals are taken from the registers
            // database instead of a register file.
            String dcdModelRegistersFileRelPath = getFilePathByName(dcdModelFile,"dcd_svd");
            if (dcdModelRegistersFileRelPath.isEmpty()) {
                // Get registers from Core
                IRegistersDatabaseAPI registersDb = RegistersFactory.loadRegistersDB(supportedDerivatives, mcuSelection);
                // In verification mode a missing database is logged and replaced by an empty one,
                // so creation goes on with no peripherals. Otherwise the error flag is set and
                // creation stops.
                if (registersDb == null) {
                	if(SWToolsProperties.isVerificationOn()) {
                    LOGGER.severe(MessageFormat.format("Cannot load registers for: {0}", mcuSelection));
                    registersDb = EmptyRegistersDB.INSTANCE; // provide empty DB instead of null
                	}
                	else {
                		mcuErrorParseStatus.setErrorParseStatus(true);
                		return null;
                	}
                }
                // Replaces the empty map with the peripherals built from the database for the
                // given cores.
                peripherals = UctUtils.parseRegisterDb(registersDb, cores);
            }
            else {
                File dcdModelRegistersFilePath = new File(dcdModelRegistersFileRelPath);
                if(!dcdModelRegistersFilePath.isAbsolute())
                	dcdModelRegistersFilePath = new File(dcdModelFolder + File.separator + dcdModelRegistersFileRelPath);
                
                if(!dcdModelRegistersFilePath.exists()) {
                	if(SWToolsProperties.isVerificationOn())
                    LOGGER.severe("Cannot find the DCF registers file for: "+ mcuSelection);
                	mcuErrorParseStatus.setErrorParseStatus(true);
                	return null;
                }
                
                // The path variable is reused to hold the absolute path that parseDocument
                // receives.
                dcdModelRegistersFileRelPath = dcdModelRegistersFilePath.getAbsolutePath();
                
                // ContentProvider is a singleton, so its peripheral and register lists must be
                // read right after this parse, in this order.
                ContentProvider.getInstance().parseDocument(dcdModelRegistersFileRelPath, mcuName, mcuSdkVersion);
                peripherals.putAll(ContentProvider.getInstance().getPeripheralsList());
                registers = ContentProvider.getInstance().getRegistersList();
            }
            // This second stream is closed by its own try. Its catch reports configuration
            // failures separately from failures in the index file.
            try(InputStream dcdConfInStr = UtilsDecryption.getFileInputStream(dcdModelFilePath)){
                final DCFModel dcdModel = loadDCFConfiguration(dcdConfInStr);
                // Unlike the DCD path, a configuration that will not deserialize also sets the
                // error flag.
                if (dcdModel == null) {
                	mcuErrorParseStatus.setErrorParseStatus(true);
                    return null;
                }
                else {
                    // Without processor tool info, control falls through to the final null return
                    // without setting the flag.
                    final IProcessorMasterToolInfo processorMasterToolInfo = supportedDerivatives.getProcessorMasterToolInfo(mcuName, mcuSdkVersion);
                    if (processorMasterToolInfo != null) {
                        return new DCFMcu(mcuSelection, processorMasterToolInfo, cores, peripherals, registers, dcdModel);
                    }
                }
            } catch (Exception e1) {
            	mcuErrorParseStatus.setErrorParseStatus(true);
            	LOGGER.severe("Cannot find the DCF configuration file" + e1.getMessage());
            	return null;
            }
        } catch(Exception e){
            mcuErrorParseStatus.setErrorParseStatus(true);
        	LOGGER.severe("Cannot load the .xml file with the DCF model" + e.getMessage());
        	return null;
        }
        // Reached only when the configuration loaded but no processor tool info was found for the
        // MCU name and SDK version.
        return null;
    }

	/**
     * Creates the DCD IDCDMcu corresponding to the mcuSelection object received as parameter
     */
    private static @Nullable IDCDMcu createDCDMcu(final @NonNull ISupportedDerivativesForSwTools supportedDerivatives, final @NonNull IMcuIdentification mcuSelection,McuErrorParseStatus 
    		mcuErrorParseStatus) {
        // Follows the same steps as the DCF path, with three differences. Only "dcd_config" is
        // accepted, a configuration that fails to deserialize leaves the flag unset, and the
        // result is a DCDMcu built from a DCDCustomModel.
        final String mcuSdkVersion = mcuSelection.getSdkVersion();
        final String selectedDir = DataDirectoryUtils.getDbFile(mcuSelection, "dcd_model");
        // Same rule as the DCF path: no model folder means no data, so the flag is cleared rather
        // than set.
        if (selectedDir.isEmpty()) {
        	mcuErrorParseStatus.setErrorParseStatus(false);
            return null;
        }
        final String exMcuDir = ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(mcuSelection.getMcu(), mcuSdkVersion, "DCD");
        final String dcdModelFolder = exMcuDir + File.separator + selectedDir;
        final String mcuName = mcuSelection.getMcu();
        File f = new File(dcdModelFolder + File.separator + "dcd_model.xml");
                
        if(!f.exists()) {
        	if(SWToolsProperties.isVerificationOn())
        	LOGGER.severe("Cannot find the DCD model file for: "+ mcuSelection);
        	mcuErrorParseStatus.setErrorParseStatus(true);
        	return null;
        }
        
		try(InputStream dcdModelFileInStr = UtilsDecryption.getFileInputStream(f)){
            final DCDModelFile dcdModelFile = loadDCDModelFile(dcdModelFileInStr);
            if (dcdModelFile == null)
                return null;

            // There is no fallback here, so a missing "dcd_config" entry returns null with the
            // error flag untouched.
            String dcdModelFileRelPath = getFilePathByName(dcdModelFile,"dcd_config");
            if (dcdModelFileRelPath.isEmpty()) { // mandatory
                return null;
            }
            File dcdModelFilePath = new File(dcdModelFileRelPath);
            if(!dcdModelFilePath.isAbsolute()) {
            	dcdModelFilePath = new File(dcdModelFolder + File.separator + dcdModelFileRelPath);
            }
            
            if(!dcdModelFilePath.exists()) {
            	if(SWToolsProperties.isVerificationOn())
                LOGGER.severe("Cannot find the DCD configuration file for: "+ mcuSelection);
            	mcuErrorParseStatus.setErrorParseStatus(true);
            	return null;
            }

            // Load all peripherals descriptions based on the registers file if set, otherwise from mcu registers
            CustomMap<@NonNull String, PeripheralInfo> peripherals = new CustomMap<@NonNull String, PeripheralInfo>();
            Map<@NonNull String, RegisterInfo> registers = null;

            SWToolsPlatform.CoresInfoLoader coresInfos = SWToolsPlatform.getCoresInfo(mcuName, mcuSdkVersion, supportedDerivatives);
            Collection<@NonNull ProcessorCore> cores = coresInfos == null ? new ArrayList<>() : coresInfos.cores;

            String dcdModelRegistersFileRelPath = getFilePathByName(dcdModelFile,"dcd_svd");
            // Same branch rule as the DCF path: an absent "dcd_svd" entry means registers come
            // from the database and the registers map stays null.
            if (dcdModelRegistersFileRelPath.isEmpty()) {
                // Get registers from Core
                IRegistersDatabaseAPI registersDb = RegistersFactory.loadRegistersDB(supportedDerivatives, mcuSelection);
                if (registersDb == null) {
                	// Verification mode substitutes an empty database so creation continues with
                	// no peripherals; otherwise creation stops with the flag set.
                	if(SWToolsProperties.isVerificationOn()) {
                    LOGGER.severe(MessageFormat.format("Cannot load registers for: {0}", mcuSelection));
                    registersDb = EmptyRegistersDB.INSTANCE; // provide empty DB instead of null
                	}
                	else {
                		mcuErrorParseStatus.setErrorParseStatus(true);
                		return null;
                	}
                }
                peripherals = UctUtils.parseRegisterDb(registersDb, cores);
            }
            else {
                File dcdModelRegistersFilePath = new File(dcdModelRegistersFileRelPath);
                if(!dcdModelRegistersFilePath.isAbsolute())
                	dcdModelRegistersFilePath = new File(dcdModelFolder + File.separator + dcdModelRegistersFileRelPath);
                
                if(!dcdModelRegistersFilePath.exists()) {
                	if(SWToolsProperties.isVerificationOn())
                    LOGGER.severe("Cannot find the DCD registers file for: "+ mcuSelection);
                	mcuErrorParseStatus.setErrorParseStatus(true);
                	return null;
                }
                
                dcdModelRegistersFileRelPath = dcdModelRegistersFilePath.getAbsolutePath();
                
                // The shared ContentProvider is parsed and then read at once, so nothing may be
                // moved between these three calls.
                ContentProvider.getInstance().parseDocument(dcdModelRegistersFileRelPath, mcuName, mcuSdkVersion);
                peripherals.putAll(ContentProvider.getInstance().getPeripheralsList());
                registers = ContentProvider.getInstance().getRegistersList();
            }
            try(InputStream dcdConfInStr = UtilsDecryption.getFileInputStream(dcdModelFilePath)){
                final DCDCustomModel dcdModel = loadDCDConfiguration(dcdConfInStr);
                // The loader has already logged the failure; this path returns null without
                // setting the error flag.
                if (dcdModel == null) {
                    return null;
                }
                else {
                    final IProcessorMasterToolInfo processorMasterToolInfo = supportedDerivatives.getProcessorMasterToolInfo(mcuName, mcuSdkVersion);
                    if (processorMasterToolInfo != null) {
                        // The cores, peripherals and optional registers gathered above are handed
                        // over together with the deserialized model.
                        return new DCDMcu(mcuSelection, processorMasterToolInfo, cores, peripherals, registers, dcdModel);
                    }
                }
            } catch (Exception e1) {
            	mcuErrorParseStatus.setErrorParseStatus(true);
            	LOGGER.severe("Cannot find the DCD configuration file" + e1.getMessage());
            	return null;
            }
        } catch(Exception e){
            mcuErrorParseStatus.setErrorParseStatus(true);
        	LOGGER.severe("Cannot load the .xml file with the DCD model" + e.getMessage());
        	return null;
        }
        // Reached only when no processor tool info exists for the MCU name and SDK version.
        return null;
    }

    /**
     * Creates a new Persister on each call. Any read exception is logged and swallowed, so null
     * means the XML did not match DCDCustomModel. The stream is closed by the caller's
     * try-with-resources, not here.
     */
    private static @Nullable DCDCustomModel loadDCDConfiguration(InputStream xmlFile) {
        DCDCustomModel dcdModel = null;
        try {
            Serializer serializer = new Persister();
            dcdModel = serializer.<DCDCustomModel>read(DCDCustomModel.class, xmlFile);
        } catch (Exception ex) {
            LOGGER.severe("Cannot load the DCD data model" + ex.getMessage());
        }

        return dcdModel;
    }
    
    /**
     * Same pattern as the DCD loader, but targets DCFModel. A null return is turned into a set
     * error flag by createDCFMcu.
     */
    private static @Nullable DCFModel loadDCFConfiguration(InputStream xmlFile) {
    	DCFModel dcfModel = null;
        try {
            Serializer serializer = new Persister();
            dcfModel = serializer.<DCFModel>read(DCFModel.class, xmlFile);
        } catch (Exception ex) {
            LOGGER.severe("Cannot load the DCF data model" + ex.getMessage());
        }
        
        return dcfModel;
    }

    /**
     * Deserializes the dcd_model.xml index whose file entries drive every later lookup. A parse
     * failure is logged and returned as null.
     */
    private static @Nullable DCDModelFile loadDCDModelFile(InputStream xmlFile) {
        DCDModelFile dcdModelFile = null;
        try {
            Serializer serializer = new Persister();
            dcdModelFile = serializer.<DCDModelFile>read(DCDModelFile.class, xmlFile);
        } catch (Exception ex) {
            LOGGER.severe("Cannot load the .xml file with the DCD data model" + ex.getMessage());
        }
        return dcdModelFile;
    }

    /**
     * Linear search over the index entries; with duplicate names, the first entry wins. An empty
     * string signals "not found", so an entry whose path is empty is treated exactly like a
     * missing one by every caller's isEmpty check.
     */
    private static String getFilePathByName(DCDModelFile dcdModelFile,String name) {
        for (UctToolModelFile f : dcdModelFile.getFiles()) {
            if (f.getName().equals(name)) {
                return f.getPath();
            }
        }
        return "";
    }

}
