package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

/**
 * This interface is used to wrap an XML element related to a processor.
 *
 */
public interface IProcessorMasterToolInfo extends ISWToolsDataFolderInfo {

	@NonNull
	public String getSubDir();

	@NonNull
	public String getDefaultPartNumber();

	/**
	 * Get the list of supported derivatives Package part numbers
	 *
	 * @return part numbers
	 */
	@NonNull
	public Collection<@NonNull String> getPartNumbers();

	@NonNull
	public String getSeries();

	@NonNull
	public String getProducer();

	/**
	 * A plain string, unlike the OSGi Version returned by IProcessorDbLink.
	 */
	@NonNull
	public String getVersion();

	@NonNull
	public String getFamily();

	@NonNull
	public Collection<@NonNull String> getTargetProducts();

	@NonNull
	public Collection<@NonNull String> getEnabledTools();

}
