/*
 * Answers device-selection queries for the pins tool. The series, processor and package lists come
 * from the shared supported-derivatives registry and are sorted alphabetically. The selected name,
 * package and series are read from the single ProcessorForPinsTool held in selectedProcessor. That
 * field starts from the constructor argument and is replaced by setProcessor or by
 * changeProcessor, which switches the project's active CPU variant and then stores the CPU it read
 * from the project. getPackages() without arguments needs a selected processor, while the other
 * getters fall back to an empty string when none is set.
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
import java.util.Collections;

import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Devices provider using processor settings that are defined within the pins tool (FilterProcessorForPinsTool).
 *
 */
public class DevicesProviderForPinsTool implements IDevicesProvider {

	/**
	 * The currently selected processor
	 */
	private @Nullable ProcessorForPinsTool selectedProcessor;

	
	/**
	 * Constructor for creation of devices provider with the given processor selected (may be null)
	 */
	public DevicesProviderForPinsTool(@Nullable ProcessorForPinsTool selectedProcessor)
	{
		this.selectedProcessor = selectedProcessor;
	}

	
	@Override
	public
	String getSelectedProcessorName() {
		// Empty string is the documented result while no processor is selected.
		String selectedProcessorName = "";
		if (selectedProcessor != null) {
			selectedProcessorName = UtilsText.safeString(selectedProcessor.getMasterToolsIdentification());
		}
		return selectedProcessorName;
	}

	@Override
	public
	@NonNull
	Collection<String> getAllProcessorSeries(@NonNull String swtools_dataID) {
		final ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		ArrayList<String> result = new ArrayList<String>();
		// Series are restricted by the pins-tool processor filter.
		result.addAll(sd.getAllSeries(FilterProcessorForPinsTool.getInstance(), swtools_dataID));
		Collections.sort(result);
		return result;
	}

	@Override
	public
	@NonNull
	Collection<String> getProcessors(
			@NonNull String series, 
			@NonNull String swtools_dataID) {
		final ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		// The null second argument passes no processor filter, unlike getAllProcessorSeries and
		// getPackages, which pass FilterProcessorForPinsTool. Copying into a new ArrayList lets
		// the list be sorted without touching the registry's collection.
		ArrayList<String> result = new ArrayList<String>(sd.getMasterToolNamesForSeries(series, null, swtools_dataID));
		Collections.sort(result);
		return result;
	}

	@Override
	public Collection<String> getPackages() {
		final @Nullable ProcessorForPinsTool processor = selectedProcessor;
		// Precondition: a processor must already be selected, because its part name and data ID
		// feed the two-argument overload below.
		assert (processor != null);
		return getPackages(
				processor.getProcessorPartName(), 
				processor.getSwToolsDataID());
	}
	
	
	@Override
	public 
	@NonNull
	Collection<@NonNull String> getPackages(
			@NonNull String processorName,
			@NonNull String swtools_dataID) {
		final ISupportedDerivatives sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		// Variants are the packages of the named processor, filtered by the pins-tool filter.
		ArrayList<@NonNull String> result = new ArrayList<@NonNull String>(sd.getVariantsForMasterToolName(
				processorName, 
				swtools_dataID, 
				FilterProcessorForPinsTool.getInstance()));
		Collections.sort(result);
		return result;
	}
	
	@Override
	public
	String getSelectedPackage() {
		// The conditional supplies an empty string when nothing is selected, so the result is
		// never null.
		return UtilsText.safeString(
				selectedProcessor != null
				? selectedProcessor.getCpuVariant()
				: "");
	}
	
	
	private void setSelectedProcessor(@Nullable ProcessorForPinsTool processor) {
		selectedProcessor = processor;
	}

	
	@Override
	public void changeProcessor(
			@NonNull ProjectPE project,
			@NonNull String masterToolProcessorName,
			@NonNull String packageName,
			@NonNull String swtools_dataID) {
		// The shared configuration's package must already equal packageName. A mismatch only trips
		// the assertion, and with assertions disabled the change still goes ahead.
		if (!packageName.equals(SharedConfigurationFactory.getSharedConfigurationSingleton().
				getCommonConfig().
				getPackage()))
		{
			assert (false) : "Shared configuration processor/package must be set first!";
		}
		// Stays -1 when the project has no active CPU, and in that case no variant change is
		// attempted.
		int cpuCompID = -1;
		final ProcessorForPinsTool cpu = (ProcessorForPinsTool) project.getActiveCpu();
		if (cpu != null) {
			cpuCompID = cpu.getCompID();
			// A failed variant change is only logged at severe level, and the CPU is still stored
			// below.
			if (!project.changeCpuVariant(cpuCompID, masterToolProcessorName, packageName, swtools_dataID, new NullProgressMonitor())) {
				ProjectPE.LOGGER.severe(MessageFormat.format("Could not change processor to {0}, {1}, {2}",
						masterToolProcessorName, packageName, swtools_dataID));
			}
		}
		
		// Stores the CPU object read before the change, or null when the project had none, after
		// which the getters report empty strings.
		setSelectedProcessor(cpu);
	}

	@Override
	public @NonNull String getSelectedSeries() {
		// The local copy makes the null check and the later calls use the same reference.
		ProcessorForPinsTool selectedProc = selectedProcessor;
		String series = "";
		
		if (selectedProc != null) {
			final ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
			return UtilsText.safeString(sd.getSeries(selectedProc.getMasterToolsIdentification(), selectedProc.getSwToolsDataID()));
		}

		return series;
	}

	@Override
	public void setProcessor(CPU processor) {
		 // Any other CPU type is ignored and leaves the current selection unchanged.
		 if (processor instanceof ProcessorForPinsTool) {
			 selectedProcessor = (ProcessorForPinsTool) processor;
		 }
		
	}

	@Override
	public @NonNull Collection<@NonNull String> getAllSwDataFoldersIDs() {
		final ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		// Returned as the registry gives it and not sorted, unlike the other lists.
		return sd.getAllSdkIDs();
	}

}
