package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Lookup service for processors, part numbers, DB links, boards, kits, templates and config
 * components. The shared instance comes from
 * SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().
 */
public interface ISupportedDerivativesForSwTools extends ISupportedDerivatives {

	public @Nullable String getDefaultVariantForMasterToolName(@NonNull String masterToolName,
			@NonNull String partNumber, @Nullable IProcessorFilterForSwTools filter);

	public @Nullable String getDbFileName(@NonNull IProcessorMasterToolInfo processorMasterToolInfo,
			@NonNull String partNumber, @NonNull String dbLinkType, int formatVersionMajor, int formatVersionMinor);

	/**
	 * Returns null when no link matches. SupportedToolsByProcessor asks for format version 1.0 of
	 * a model type and treats null as the tool being unsupported.
	 */
	public @Nullable IProcessorDbLink getDbLink(@NonNull IProcessorMasterToolInfo processorMasterToolInfo,
			@NonNull String partNumber, @NonNull String dbLinkType, int formatVersionMajor, int formatVersionMinor);

	public @Nullable String getSeries(@NonNull String partNumber, @NonNull String dbLinkType);

	public @NonNull Collection<@NonNull String> getMasterToolNamesForSeries(@NonNull String series,
			@Nullable IProcessorFilterForSwTools filter, @NonNull String producer);

	/**
	 * The producer may be null here, unlike in getMasterToolNamesForSeries, where it is required.
	 */
	public @NonNull Collection<String> getAllSeries(@Nullable IProcessorFilterForSwTools filter,
			@Nullable String producer);

	public @Nullable IProcessorMasterToolInfo getProcessorMasterToolInfo(@NonNull String masterToolName,
			@NonNull String partNumber);

	public @NonNull Collection<@NonNull String> getAllSwtoolsFolderIDs();

	public @Nullable String getSwtoolsFolderIDName(@NonNull String swtoolsFolderID);

	public @NonNull Collection<@NonNull String> getAllSwtoolsFolderIDsForMasterTool(@NonNull String masterToolName);

	/**
	 * A returned Stream can be consumed only once, so call again for another pass. The same holds
	 * for getAllProcessorMasterToolInfos.
	 */
	public @NonNull Stream<@NonNull IProcessorMasterToolInfo> getProcessorMasterToolInfos(
			@NonNull String masterToolName);

	public @NonNull Stream<@NonNull IProcessorMasterToolInfo> getAllProcessorMasterToolInfos();

	public @Nullable IProcessorMasterToolInfo getProcessorInfoForPartNumber(@NonNull String partNumber);

	public void refreshSupportedDerivatives();

	public void refreshComponents();

	/**
	 * Base directory that TemplateInfo and MasterToolDerivativeInfo prepend to their relative
	 * paths when reading files.
	 */
	public @NonNull String getDataDir();

	/**
	 * Returns all boards with the information about their XZipFileName, processor, ID
	 * etc
	 */
	public @NonNull Collection<@NonNull ITemplateInfo> getAllBoardsInfos();

	/**
	 * Returns an instance which has the see information describing specific board for
	 * only the passed id exist and if that id is unique.
	 * 
	 * @param masterToolName only used if id is not unique
	 * @param id
	 */
	public @Nullable ITemplateInfo getBoardById(@NonNull String masterToolName, @NonNull String id);

	/**
	 * Returns an instance which has the see information describing specific kit for
	 * only the passed id exist and if that id is unique.
	 * 
	 * @param masterToolName only used if id is not unique
	 * @param id
	 */
	public @Nullable ITemplateInfo getKitById(@NonNull String masterToolName, @NonNull String id);

	/**
	 * Returns all kits with the information about their XZipFileName, processor, ID etc
	 */
	public @NonNull Collection<@NonNull ITemplateInfo> getAllKitsInfos();

	/**
	 * Returns all templates with the information about their XZipFileName that could be
	 * used for any device, processor, ID etc
	 */
	public @NonNull Collection<@NonNull ITemplateInfo> getAllTemplatesInfos();

	/**
	 * Returns an instance which has the see information describing specific template
	 * for only the passed id exist and if that id is found.
	 * 
	 * @param id
	 */
	public @Nullable ITemplateInfo getTemplateById(@NonNull String id);

	/**
	 * Returns all config components info with the information about their component
	 * content
	 */
	public @NonNull Collection<@NonNull IConfigComponentInfo> getAllComponentsInfos();

	/**
	 * Returns all config components info for a specific masterToolName with the
	 * information about their component content
	 */
	public @NonNull Map<String, IConfigComponentInfo> getComponentsInfoMap(@NonNull String masterToolName);

	/**
	 * Returns an instance which has the see information describing specific config
	 * component for only the passed id exist and if that id is unique.
	 * 
	 * @param masterToolName only used if id is not unique
	 * @param id
	 */
	public @Nullable IConfigComponentInfo getComponentById(@NonNull String masterToolName, @NonNull String id);

	/**
	 * returns the producer by the first part number and series
	 * 
	 * @return the name of the producer by first part number and series
	 */
	public @Nullable String getProducer(@NonNull String partNumber, @NonNull String series);

	/**
	 * Returns the SdkComponentsTable associated to the passed processor master tool
	 * info. The SdkComponentsTable contains the data for the SDK components available
	 * for the associate Kit / Board. If the associated master processor does not
	 * support SdkComponentsTable information this method will return null.
	 */
	public @Nullable SdkComponentsTable getSdkComponentsTable(@NonNull IProcessorMasterToolInfo processorMasterToolInfo);
}
