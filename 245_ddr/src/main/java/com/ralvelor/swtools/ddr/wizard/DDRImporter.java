/*
 * Imports DDR tool settings from a YAML configuration stream, tells the import framework which
 * file name it recognises, and merges two DDR storage tools into one. In parse, the YAML is
 * converted, then turned into a shared configuration for the target MCU. The DDR storage built
 * with the supported-derivatives database is then set on that configuration. Bit-field state
 * import is not supported by this tool. Merging combines the component instances of both storages
 * and passes along a user logger. That logger is fetched by running a UI job and waiting for it.
 */
package com.ralvelor.swtools.ddr.wizard;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ddr.model.DDRProfileInfo;
import com.ralvelor.swtools.ddr.model.DDRYamlConverter;
import com.ralvelor.swtools.ddr.model.DDRYamlStorageConverter;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.ddr.StorageDDRTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.progress.UIJob;

public class DDRImporter implements IToolImporter {

	private final static Logger LOGGER = LogManager.getLogger(DDRImporter.class);
	/**
	 * Holds a single pattern in an unmodifiable list, which is returned as is by
	 * getImportibleFilesRegexes.
	 */
	private static final List<Pattern> FILES_REGEX = CollectionsUtils.unmodifiableList(CollectionsUtils.asList(
		    Pattern.compile("setup_lpddr2.c")));

	@Override
	public String getToolId() {
		return "DDR";
	}

	@Override
	public @Nullable ISharedConfiguration parse(InputStream inputStream, StringBuffer outMessage,
			ParseMode mode, @Nullable IMcuIdentification targetMcuConfig, @Nullable String coreId) throws IOException {
		DDRYamlConverter converter = new DDRYamlConverter();
		FileYamlContent<DDRProfileInfo, IYamlStorable> parsedYamlFile = converter.parse(inputStream);
		// A null conversion result ends the import with null; outMessage is not written to here.
		if (parsedYamlFile == null){			//something went completely wrong
			return null;
		}
		
		// Only in headless runs is the device data checked or downloaded before the configuration
		// is built from it.
		if(SWToolsProperties.isHeadlessOn()){
			ImportHelper.checkOrDownloadDevice(parsedYamlFile);
		}
		
		ISharedConfiguration result = parsedYamlFile.toConfiguration(targetMcuConfig);
		ISupportedDerivativesForSwTools db = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		// The DDR storage replaces the tool entry in the configuration that was just created from
		// the YAML.
		result.getTools().setTool(DDRYamlStorageConverter.toStorage(parsedYamlFile, db));
		
		return result;
	} 

	@Override
	public boolean importConfigurationFromBitFieldState(@NonNull Collection<?> bitFieldInfos, @Nullable Map<String, String> specificSettings) {
		// Always false because this tool does not import from bit-field state; the same holds for
		// the overload below.
		return false;
	}

	@Override
	public boolean importConfigurationFromBitFieldState(@NonNull Collection<?> bitFieldInfos, @NonNull String functionalGroupName, @Nullable Map<String, String> specificSettings) {
		return false;
	}

	@Override
	public @NonNull
	List<@NonNull Pattern> getImportibleFilesRegexes() {
		return FILES_REGEX;
	}

	@Override
	public @NonNull StorageTool mergeStorageTools(@NonNull StorageTool storageTool1,
			@NonNull StorageTool storageTool2, boolean mergeFcGrStorages) {
		
		StorageDDRTool result = new StorageDDRTool();
		// Both inputs must be DDR storages; otherwise the error is logged and a new, empty DDR
		// storage is returned instead of a merge.
		boolean valid = storageTool1 instanceof StorageDDRTool && storageTool2 instanceof StorageDDRTool;
		if(!valid){
			LOGGER.log(Level.SEVERE,"Trying to merge ddr storages that are not instances of \"StorageDDRTool\"");
			return result;
		}
		
		// The result is disabled only when both inputs are disabled; otherwise it keeps the
		// enabled state of a new StorageDDRTool.
		if(!storageTool1.isEnabled() && !storageTool2.isEnabled()){
			result.setEnabled(false);
		}
		
		StorageDDRTool oldDDR = (StorageDDRTool) storageTool1;
		StorageDDRTool _newDDR = (StorageDDRTool)storageTool2;
		
		List<@NonNull StoragePeriphsComponentInstance> oldComponents = oldDDR.getComponentsInstances();
		List<@NonNull StoragePeriphsComponentInstance> newComponents = _newDDR.getComponentsInstances();
		// The user logger may be null if the UI job could not be scheduled.
		ArrayList<@NonNull StoragePeriphsComponentInstance> components = DDRYamlStorageConverter.mergeComponentsStorages(oldComponents, newComponents, getUserLogger());
		result.setComponentsInstances(components);
		return result;
	}
	
	/**
	 * @return Logger that should log into the user log console or <b>null</b> if some error occurs
	 */
	@Nullable Logger getUserLogger(){
		// The AtomicReference carries the logger from the UI job's thread back to the calling
		// thread.
		AtomicReference<@Nullable Logger> result = new AtomicReference<>(null);
		UIJob job = UIJobHelper.runUIJobSystem(() -> result.set(UserLogger.getInstance()));
		// If no job was created, no logger can be obtained, so null is returned.
		if(job == null){
			return null;
		}
		// join blocks until the UI job has run, so the reference is set before it is read.
		try {
			((Job) job).join();
		} catch (InterruptedException e) {
			// The interrupt flag is restored, and whatever the reference holds at that moment is
			// returned, possibly null.
			Thread.currentThread().interrupt();
		}
		return result.get();
	}
}
