package com.ralvelor.swtools.mux.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.ProjectPE;

import java.util.Collection;

/**
 * Provides information about devices
 *
 */
public interface IDevicesProvider {

	
	/**
	 * @return selected processor or empty string
	 */
	public @NonNull String getSelectedProcessorName();

	/**
	 * @return selected package name or empty string
	 */
	public @NonNull String getSelectedPackage();

	/**
	 * @return collection of all available processor series
	 */
	public @NonNull Collection<String> getAllProcessorSeries(@NonNull String swtools_dataID);

	/**
	 * @param series
	 * @return collection of processors for given series
	 */
	public @NonNull Collection<String> getProcessors(@NonNull String series, @NonNull String swtools_dataID);

	/**
	 * @return collections of all available packages
	 */
	public @NonNull Collection<String> getPackages();
	

	/**
	 * Returns all available packages for selected processor and SW Tools sw data ID.
	 * @param processor
	 * @param swDataFolderID
	 * @return collection of packages for given processor
	 */
	public @NonNull Collection<@NonNull String> getPackages(
			@NonNull String processor, 
			@NonNull String swDataFolderID);



	/**
	 * Changes processor of the specified project to the given processor and package
	 * @param project
	 */
	public void changeProcessor(
			@NonNull ProjectPE project,
			@NonNull String masterToolProcessorName,
			@NonNull String packageName,
			@NonNull String swtools_dataID);
	
	/**
	 * @return processor family or empty string
	 */
	public @NonNull String getSelectedSeries();

	/**
	 * Set the processor to be the current active processor
	 * @param processor
	 */
	public void setProcessor(@NonNull CPU processor);
	
	/**
	 * @return IDs of available SW tools data folders
	 */
	public @NonNull Collection<@NonNull String> getAllSwDataFoldersIDs();
}
