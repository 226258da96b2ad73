/*
 * Serves the processor-selection view with series, processor names, packages and data folder IDs,
 * all taken from the shared supported-derivatives registry, and holds the Pins Tool processor that
 * is currently selected. List queries return new lists sorted in natural String order. The
 * selection is set by the constructor, by setProcessor or by changeProcessor; changeProcessor asks
 * the project to switch its active CPU variant and then stores that CPU. Getters that read the
 * selection return an empty string when nothing is selected, except getPackages(), which asserts
 * that a selection exists.
 */
package com.ralvelor.swtools.mux.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.FilterProcessorForPinsTool;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivatives;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.NullProgressMonitor;

public class DevicesProviderForPinsTool implements IDevicesProvider {
	/**
	 * Null means no processor is selected; the getters below check for it.
	 */
	@Nullable
	private ProcessorForPinsTool selectedProcessor;

	public DevicesProviderForPinsTool(@Nullable ProcessorForPinsTool selectedProcessor) {
		this.selectedProcessor = selectedProcessor;
	}

	
	@Override
	public String getSelectedProcessorName() {
		// Stays empty when there is no selection.
		String selectedProcessorName = "";
    	if (selectedProcessor != null) {
    		selectedProcessorName = UtilsText.safeString(selectedProcessor.getMasterToolsIdentification());
    	}
		return selectedProcessorName;
	}
	
	
	// ===================================================
	// ===                                             ===
	// === Support for processor selection in the view ===
	// ===                                             ===
	// ===================================================

	@Override
	public @NonNull Collection<String> getAllProcessorSeries(@NonNull String swtools_dataID) {
    	ISupportedDerivativesForSwTools sd =  SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();  
		ArrayList<String> result = new ArrayList<>();
  		result.addAll(sd.getAllSeries(
  				FilterProcessorForPinsTool.instance,
  				swtools_dataID));
		// A null comparator sorts in natural String order, so the view shows series
		// alphabetically.
		result.sort(null);
		return result;
	}

	
	@Override
	public @NonNull Collection<String> getProcessors(
			@NonNull String series,
			@NonNull String swtools_dataID) {
    	ISupportedDerivativesForSwTools sd =  SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		// Names are narrowed by series and data folder ID only; no tool ID is passed.
		ArrayList<String> result = 
		new ArrayList<>(			
				sd.getMasterToolNamesForSeries(
							series,
							null, //swtools_toolID -> could be filtered on
							swtools_dataID));
		result.sort(null);
		return result;

	}

	@Override
	public Collection<String> getPackages() {
		@Nullable
		ProcessorForPinsTool processor = selectedProcessor;
		// Precondition: a processor must be selected first. With assertions disabled, a null
		// selection fails with a NullPointerException on the next line instead.
		assert(processor != null);
		return getPackages(processor.getProcessorPartName(), processor.getSwToolsDataID());
	}
	
	@Override
	public @NonNull Collection<@NonNull String>  getPackages(@NonNull String processorName, @NonNull String swtools_dataID) {
     	// Packages come from the variants of the named processor, narrowed by the Pins Tool
     	// filter.
     	ISupportedDerivatives sd =  SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();		
		
    	// Variant filter: it uses tag list from filter, only it has some logic
    	ArrayList<@NonNull String> result = 
		    	new ArrayList<@NonNull String>(
			sd.getVariantsForMasterToolName(
					processorName,
					swtools_dataID,
					FilterProcessorForPinsTool.instance
			));
		result.sort(null);
		return result;
	}

	@Override
	public String getSelectedPackage() {
		// Gives an empty string when no processor is selected.
		return UtilsText.safeString(selectedProcessor != null ? selectedProcessor.getCpuVariant() : "");
	}


	private void setSelectedProcessor(@Nullable ProcessorForPinsTool processor) {
		this.selectedProcessor = processor;
	}
	

	@Override
	public void changeProcessor(
			@NonNull ProjectPE project,
			@NonNull String masterToolProcessorName,
			@NonNull String packageName,
			@NonNull String swtools_dataID
		) 
	{
		// Precondition: the shared configuration must already hold this package before the project
		// is switched. This is checked only when assertions are enabled.
		assert packageName
				.equals(SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getPackage())
				: "Shared configuration processor/package must be set first!";
		
		int cpuCompID = -1;
		// Assumes the project's active CPU is a Pins Tool processor; any other type throws
		// ClassCastException.
		ProcessorForPinsTool cpu = (ProcessorForPinsTool) project.getActiveCpu();
		if (cpu != null) {
			cpuCompID = cpu.getCompID();
			// A failed change is only logged and does not stop the method, so the selection below
			// is still updated.
			if (!project.changeCpuVariant( cpuCompID, masterToolProcessorName, packageName,
					swtools_dataID,
					new NullProgressMonitor()
			)) {
					ProjectPE.LOGGER.severe(MessageFormat.format("Could not change processor to {0}, {1}, {2}", //$NON-NLS-1$
					masterToolProcessorName, packageName, swtools_dataID));
			}
		}

		// Stores the active CPU read before the change. If the project had no active CPU, this
		// stores null and clears the selection.
		setSelectedProcessor( cpu
		);

	}

	@Override
	public @NonNull String getSelectedSeries() {
		ProcessorForPinsTool selectedProc = selectedProcessor;
		String series = "";
		if (selectedProc != null) {
			ISupportedDerivativesForSwTools sd =  SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
			// The series is looked up from the processor's master tools identification together
			// with its data folder ID.
			return UtilsText.safeString(sd.getSeries(selectedProc.getMasterToolsIdentification(),
					selectedProc.getSwToolsDataID()));
		}
		return series;
	}

	@Override
	public void setProcessor(CPU processor) {
		// A CPU of any other type is ignored and leaves the previous selection in place.
		if (processor instanceof ProcessorForPinsTool) {
			this.selectedProcessor = (ProcessorForPinsTool) processor;
		}
	}

	@Override
	public @NonNull Collection<@NonNull String> getAllSwDataFoldersIDs() {
    	ISupportedDerivativesForSwTools sd =  SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
    	return sd.getAllSwtoolsFolderIDs();
	}
}
