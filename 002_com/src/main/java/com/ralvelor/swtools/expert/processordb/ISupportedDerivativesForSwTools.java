package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;
import com.ralvelor.swtools.kex.api.IConfigFileInfo;

import java.util.Collection;
import java.util.stream.Stream;

import org.osgi.framework.Version;

/**
 * Access to the processor, SDK, board, kit, template and component data kept in the local
 * swtools-data folder.
 */
@NonNullByDefault
public interface ISupportedDerivativesForSwTools extends ISupportedDerivatives {
    /**
     * List series present in given SDK, optionally restricted by the filter.
     */
    Collection<String> getAllSeries(@Nullable IProcessorFilterForSwTools filter, @Nullable String sdkId);

    /**
     * Get info about master tool for given processor in given SDK
     */
    @Nullable
    IProcessorMasterToolInfo getProcessorMasterToolInfo(String partNumber, String sdkId);

    /**
     * List all known SDK ids.
     */
    Collection<String> getAllSdkIDs();

    /**
     * Get SDK name by SDK id.
     */
    @Nullable
    String getSdkName(String sdkId);

    /**
     * List all known SDK SWTools folder ids for given master tool.
     */
    Collection<String> getAllSwtoolsFolderIDsForMasterTool(String masterToolName);

    /**
     * Infos about all known processors with given master tool name.
     */
    Stream<IProcessorMasterToolInfo> getProcessorMasterToolInfos(String masterToolName);

    /**
     * Infos about all known processors.
     */
    Stream<IProcessorMasterToolInfo> getAllProcessorMasterToolInfos();

    /**
     * Info about processor that has given part number.
     */
    @Nullable
    IProcessorMasterToolInfo getProcessorInfoForPartNumber(String partNumber);

    /**
     * Read info from .swtools-data
     */
    void refreshSupportedDerivatives();

    void refreshComponents();

    /**
     * Local dir containing the local swtools-data structure.
     */
    String getDataDir();

    String getComponentDataDir(String configComponentApiVersion);

    /**
     * Info about all known boards.
     */
    Collection<ITemplateInfo> getAllBoardsInfos();

    /**
     * Info about board with given id in given SDK.
     */
    @Nullable
    ITemplateInfo getBoardById(String sdkId, String templateId);

    /**
     * Info about kit with given id in given SDK.
     */
    @Nullable ITemplateInfo getKitById(String sdkId, String templateId);

    /**
     * Info about all known kits.
     */
    Collection<ITemplateInfo> getAllKitsInfos();

    /**
     * Info about templates installed in SDKs, all together.
     */
    Collection<ITemplateInfo> getAllTemplatesInfos();

    /**
     * Info about template with given id in one of locally visible SDKs.
     */
    @Nullable
    ITemplateInfo getTemplateById(String templateId);

    Collection<String> getAllComponentsApiVersions();

    Collection<IConfigComponentApi> getAllComponentsApis();

    Collection<IConfigComponentInfo> getAllComponentsInfos(String configComponentApiVersion);

    /**
     * Lookup needs the component API version, the component id and the SDK id together.
     */
    @Nullable
    IConfigComponentInfo getComponentById(String componentId, String sdkId, String configComponentApiVersion);

    Collection<IConfigFileInfo> getAllConfigItems();

    @Nullable
    IConfigFileInfo getConfigFileByName(String configFileName);

    @Nullable
    String getProducer(String sdkId, String masterTool);

    @Nullable
    SdkComponentsTable getSdkComponentsTable(IProcessorMasterToolInfo processorDbInfo);

    /**
     * A null filter is accepted here; the variant may still be null.
     */
    @Nullable String getDefaultVariantForMasterToolName(String masterToolName, String sdkId, @Nullable IProcessorFilterForSwTools filter);

    String getBaseApiVersion();

    /**
     * Get file name of given FormatVersion range
     */
    @Deprecated
    @Nullable String getDbFileName(IProcessorMasterToolInfo masterToolInfo, String sdkId, String dbType, int formatMinVer, int formatMaxVer);

    /** Get file name of given db of given format version. */
    @Nullable String getDbFileName(IProcessorMasterToolInfo masterToolInfo, String sdkId, String dbType, Version formatMinVer, Version formatMaxVer);

    /**
     * Get file name of given RequiredDbType
     */
    default @Nullable String getDbFileName(IProcessorMasterToolInfo masterToolInfo, String sdkId, IProcessorFilterForSwTools.RequiredDbType dbType) {
        // Passes the bounds on as Version, so this goes to the Version overload, not the
        // deprecated int one.
        return getDbFileName(masterToolInfo, sdkId, dbType.getTypeName(), dbType.getMin(), dbType.getMax());
    }

    /** Get best link for given db of given format version. */
    @Deprecated
    @Nullable IProcessorDbLink getDbLink(IProcessorMasterToolInfo masterToolInfo, String sdkId, String dbType, int formatMinVer, int formatMaxVer);

    /** Get best link for given db of given format version. */
    @Nullable IProcessorDbLink getDbLink(IProcessorMasterToolInfo masterToolInfo, String sdkId, String dbType, Version min, Version max);

    /**
     * Get best link for given db of given format version.
     */
    default @Nullable IProcessorDbLink getDbLink(IProcessorMasterToolInfo processorInfo, String sdkId, IProcessorFilterForSwTools.RequiredDbType requiredDb) {
        // Passes the bounds on as Version, so this goes to the Version overload, not the
        // deprecated int one.
        return getDbLink(processorInfo, sdkId, requiredDb.getTypeName(), requiredDb.getMin(), requiredDb.getMax());
    }

    /**
     * Get series in which given masterTool is present
     */
    @Nullable String getSeries(String sdkId, String masterToolName);

    /**
     * Get master tools present in given series
     */
    Collection<String> getMasterToolNamesForSeries(String series, @Nullable IProcessorFilterForSwTools filter, String sdkId);
}
