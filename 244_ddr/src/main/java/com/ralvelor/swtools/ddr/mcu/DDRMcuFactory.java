/*
 * Builds the DDR variant of an Mcu from the MCU identification in the common configuration. The
 * steps run in order and stop with null at the first missing piece: empty MCU name, no SDK
 * features, empty DDR data directory, or no master tool info, which is also logged as severe. The
 * DDR data directory serves both as the data path of the available components and as the only
 * script folder. Registers, resource tables and cores are looked up for the same MCU and SDK
 * version and passed together to the Mcu constructor.
 */
package com.ralvelor.swtools.ddr.mcu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.ddr.model.DDRReferenceResolver;
import com.ralvelor.swtools.ddr.model.DataDirectoryForDDR;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.data.AvailableResourceTables;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.data.mcu.Mcu;
import com.ralvelor.swtools.periphs.model.data.mcu.McuFactory;
import com.ralvelor.swtools.periphs.model.resources.AProcessorFilterForPeripherals;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.features.SdkFeatures;
import com.ralvelor.swtools.resourcetables.model.data.McuResourceTables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

/**
 * Factory for {@link Mcu} DDR controller variant.
 */
public class DDRMcuFactory extends McuFactory {

	/** Local logger */
	private static final Logger LOGGER = LogManager.getLogger(DDRMcuFactory.class);

	/**
	 * Create method specific for DDR tool.
	 * 
	 * @param supportedDerivatives supported derivatives
	 * @param commonConfig common configuration
	 * @param toolFilter processor filter of the tool
	 * @return created MCU or {@code null} when it cannot be created
	 */
	public static @Nullable IMcu create(ISupportedDerivativesForSwTools supportedDerivatives, ICommonConfig commonConfig,
			AProcessorFilterForPeripherals toolFilter) {
		final IMcuIdentification mcuSelection = commonConfig.getMcuIdentification();
		final String mcuName = mcuSelection.getMcu();
		// Without a selected MCU name no lookup below can work, so creation stops here.
		if (UtilsText.isEmpty(mcuName)) {
			return null;
		}
		// Registers are fetched before the SDK-feature check, so this lookup runs even when
		// creation then stops on missing features.
		final IRegistersDatabaseAPI registers = getRegisters(supportedDerivatives, mcuSelection);
		final SdkFeatures sdkFeatures = getSdkFeatures(supportedDerivatives, mcuSelection);
		if (sdkFeatures == null) {
			return null;
		}
		final String sdkVersion = mcuSelection.getSdkVersion();
		final SWToolsPlatform.CoresInfoLoader coresInfo = SWToolsPlatform.getCoresInfo(mcuName, sdkVersion, supportedDerivatives);
		// A missing cores record turns into an empty list, so Mcu always receives a collection.
		final Collection<ProcessorCore> cores = coresInfo == null ? new ArrayList<>() : coresInfo.cores;

		// The name is read again from the configuration; an empty name yields "" here, and the
		// next check then returns null, as does an empty data directory.
		final String path = !UtilsText.isEmpty(commonConfig.getMcuIdentification().getMcu())
				? DataDirectoryForDDR.getDDRDataDir(commonConfig.getMcuIdentification())
				: ""; //$NON-NLS-1$
		if (path.isEmpty()) { 
			return null;
		}
		
		// A one-element array holding the DDR data directory; it is the only script folder given
		// to the Mcu.
		final String[] scriptFileFolders = { UtilsText.safeString(path) };

		// Components are built with a DDRReferenceResolver and the DDR data path, and the resource
		// tables then join the MCU's tables with those components under the same tool filter.
		final AvailableComponents availableComponents = new AvailableComponents(mcuSelection, registers, new DDRReferenceResolver(), path, toolFilter);
		final McuResourceTables mcuResourceTables = McuResourceTables.getInstance(mcuSelection, toolFilter);
		final AvailableResourceTables availableResourceTables = new AvailableResourceTables(mcuResourceTables, availableComponents, toolFilter);
		// Clock consumers start as a new, empty component file.
		final PeripheralComponentFile clockConsumers = new PeripheralComponentFile();

		final IProcessorMasterToolInfo masterToolInfo =
				supportedDerivatives.getProcessorMasterToolInfo(mcuName, sdkVersion);
		if (masterToolInfo != null) {
			// The null arguments leave those optional Mcu inputs unset; the rest come from the
			// lookups above.
			return new Mcu(
					availableComponents, mcuResourceTables, availableResourceTables, sdkFeatures, registers, mcuSelection,
					masterToolInfo, cores, clockConsumers,
					null, scriptFileFolders, null, null, null);
		} else {
			// After logging, control falls through to the final return null.
			LOGGER.severe("Could not get info about processor: " + mcuName); //$NON-NLS-1$
		}
		return null;
	}

}
