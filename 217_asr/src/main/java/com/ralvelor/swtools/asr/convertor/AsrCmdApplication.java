/*
 * Runs the ECU configuration import from a command-line section into the peripherals tool of the
 * shared configuration. The -ImportEcuConf key chooses a functional group and builds the merged
 * AR-PACKAGE document through AsrImporterHelper from all the given paths. It then loads each path
 * as an EpcConfig and passes the loaded ones to EpcToPeriphConvertor. The -Load key turns off
 * import-as-new mode and -DisableEcuVersionCheck turns off the version check. The returned boolean
 * says whether the import produced a conversion.
 */
package com.ralvelor.swtools.asr.convertor;

import com.ralvelor.swtools.asr.epc.model.EpcConfig;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.cmd.ICmdApplication;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p><b>General description</b></p>
 * 
 * CmdApplication for AsrConvertor
 * 
 * <p><b>Usage restrictions</b></p>
 * None known
 *
 */
public class AsrCmdApplication implements ICmdApplication
{
    private static final Logger LOGGER = LogManager.getLogger(AsrCmdApplication.class);
	///////////////////////////////////////////////////////////////////////////
	//                        ICmdApplication methods
	///////////////////////////////////////////////////////////////////////////
	@Override
    public boolean run(@NonNull CmdSection cmdSection) {
		// Starts as true, so a section that has no -ImportEcuConf key reports success.
		boolean result = true;

		Set<String> keys = cmdSection.getCmdMap().keySet();
		//If is -Load received, instructs the provider to use addMode=false
		boolean importAsNew = !keys.contains("-Load");  
		
		// Only -ImportEcuConf does work here; the other keys are read as options inside that case.
		// Each break leaves only the switch, so the loop goes on with the remaining keys.
		for(String entry: keys) {
			switch (entry) {
			case "-ImportEcuConf":
	    		ISharedConfiguration targetConf = SharedConfigurationFactory.getSharedConfigurationSingleton();
	    		// An empty shared configuration fails the import before any file is read.
	    		if(targetConf.isEmpty()) {
	    			LOGGER.log(Level.SEVERE,"No configuration found. ECU Configuration will not be loaded.");
	    			result = false;
	    			break;
	    		}
	        
	    		StoragePeriphsTool stPeriphs = targetConf.getTools().getPeripherals();
	    		if(stPeriphs != null) {
    				StoragePeriphsFuncGroup fcGroup = null;
	    			// Groups are matched by exact name. If the option is missing or no name
	    			// matches, fcGroup stays null and the fallback below applies.
	    			if(cmdSection.hasOption("-FunctionalGroup")) {
	    				String fcGrName = cmdSection.getOptionValue("-FunctionalGroup");
	    				for(StoragePeriphsFuncGroup fcGr : stPeriphs.getFuncGroups()) {
	    					if(fcGr.getName().equals(fcGrName)) {
	    						fcGroup = fcGr;
	    						break;
	    					}
	    				}
	    			}
	    			if(fcGroup == null) {
	    				// The fallback is the first functional group of the peripherals tool.
	    				fcGroup = stPeriphs.getFuncGroups().get(0);
	    				LOGGER.log(Level.WARNING,"Default functional group will be used:" + fcGroup.getName());
	    			}
	    			
	    			List<@NonNull String> filePathsToImport = cmdSection.getOptionValues("-ImportEcuConf");
	    			
	
	    			List<EpcConfig> epcConfigs = new ArrayList<>();
	    			if(filePathsToImport!=null) {	    				
	    				// The combined document is built from every path at once, before any file
	    				// is loaded on its own below.
	    				AsrImporterHelper.getInstance().buildArPackageDOM(filePathsToImport);
		    			for(String file: filePathsToImport) {
		    				File fileInst = new File(file);
		    				EpcConfig epcConf = EpcConfig.loadEpcFile(fileInst);
		    				// A file that fails to load is only logged and skipped, so the rest
		    				// are still converted.
		    				if(null != epcConf) {
		    					epcConfigs.add(epcConf);
		    				}
		    				else { 
		    					LOGGER.log(Level.WARNING,"ECU Configuration couldn't be loaded from the " + file);
		    				}
		    			}
	    			} else {
	    				result = false;
	    				LOGGER.log(Level.SEVERE,"ECU Configuration files wasn't provided to the \"-ImportEcuConf\" option");
	    				break;
	    			}

	    			// Conversion runs if at least one file loaded. For example, with three paths
	    			// of which one fails, two configs are converted and result is true; if all
	    			// three fail, result is false.
	    			if(!epcConfigs.isEmpty()) {
	    				boolean checkVersion = !cmdSection.hasOption("-DisableEcuVersionCheck");
	    				EpcToPeriphConvertor convertorInstance = new EpcToPeriphConvertor(epcConfigs, targetConf, checkVersion, importAsNew);
	    				convertorInstance.convertEpc();
	    				result = true;
	    			} else {
	    				result = false;
	    			}
	    		} else {
	    			LOGGER.log(Level.SEVERE,"The selected processor doesn't have support for the Peripherals Tool. The ECU Configuration can't be imported.");
	    			result = false;
	    			break;
    				}
	    		break;
			}
		}

		return result;
	}
}
