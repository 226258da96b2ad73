/*
 * Builds the MCU model used by the DDR tool from the MCU selected in the common configuration. It
 * needs a registers database and SDK features for that selection, and yields null when either is
 * missing. It then gathers processor cores, the DDR data directory and the processor master tool
 * info. These feed an Mcu together with component and resource tables that resolve references
 * through the DDR resolver. resetPath forwards to the code generation controller so that it drops
 * its cached resources folder.
 */
package com.ralvelor.swtools.ddr.mcu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.ddr.codegen.CodeGenerationController;
import com.ralvelor.swtools.ddr.model.DDRReferenceResolver;
import com.ralvelor.swtools.ddr.model.DataDirectory;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.data.AvailableResourceTables;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.data.mcu.Mcu;
import com.ralvelor.swtools.periphs.model.data.mcu.McuFactory;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.features.SdkFeatures;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public class DDRMcuFactory extends McuFactory
{
    
    /**
     * Returns null rather than throwing when the registers or the SDK features cannot be found. A
     * missing master tool info instead throws NullPointerException.
     */
    public static @Nullable IMcu create(ISupportedDerivativesForSwTools supportedDerivatives, ICommonConfig commonConfig)
    {
        
        IMcuIdentification mcuSelection = commonConfig.getMcuIdentification();        
        
        IRegistersDatabaseAPI registers = getRegisters(supportedDerivatives, mcuSelection);
        if (registers == null)
        {
            return null;
        }
        
        SdkFeatures sdkFeatures = getSdkFeatures(supportedDerivatives, mcuSelection);
        if (sdkFeatures == null)
        {
            return null;
        }
        
        String mcuName = mcuSelection.getMcu();
        String sdkVersion = mcuSelection.getSdkVersion();
        
        SWToolsPlatform.CoresInfoLoader coresInfo = SWToolsPlatform.getCoresInfo(mcuName, sdkVersion, supportedDerivatives);
        // With no core info, the MCU is built with an empty core list instead of failing.
        Collection<ProcessorCore> cores = (coresInfo == null ? new ArrayList<>() : coresInfo.cores);
        
        // the DDR data directory is only resolved when an MCU name is set
        String path = !UtilsText.isEmpty(commonConfig.getMcuIdentification().getMcu()) ? DataDirectory.getDDRDataDir(commonConfig.getMcuIdentification()) : "";
        // The array always has exactly one folder; it holds the empty string when no MCU name is
        // set.
        String[] scriptFileFolders =  new String[] { UtilsText.safeString(path) };
        
        AvailableComponents availableComponents = new AvailableComponents(mcuSelection, registers, new DDRReferenceResolver(), path);        
        AvailableResourceTables availableResourceTables = new AvailableResourceTables(mcuSelection, availableComponents);
        PeripheralComponentFile clockConsumers = new PeripheralComponentFile();
        // requireNonNull turns a missing master tool info for this MCU and SDK pair into a
        // NullPointerException.
        IProcessorMasterToolInfo masterToolInfo = Objects.requireNonNull(supportedDerivatives.getProcessorMasterToolInfo(mcuName, sdkVersion));
        
        IMcu mcu = new Mcu(availableComponents, availableResourceTables, sdkFeatures, registers, mcuSelection,
            masterToolInfo, cores, clockConsumers, null, scriptFileFolders, null, null);
        
        return mcu;
    }

    /**
     * Drops the code generation controller's cached path to its resources folder, so the next
     * lookup resolves it again.
     */
    public static void resetPath()
    {
        CodeGenerationController.getInstance().resetPathToResourcesFolder();   
    }
}
