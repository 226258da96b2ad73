package com.ralvelor.swtools.kex.api;

import com.ralvelor.annotation.Nullable;

import java.util.Collection;

public interface IMfactApiClient {

    Collection<IProcessorInfo> listProcessors();
    Collection<IProcessorInfo> listProcessors(@Nullable String family);
    Collection<IProcessorInfo> listProcessors(@Nullable String family, @Nullable String subFamily);
    
    @Nullable
    IProcessorInfo getProcessor(String name);

    Collection<IBoardInfo> listBoards();
    Collection<IBoardInfo> listBoards(@Nullable String family);
    Collection<IBoardInfo> listBoards(@Nullable String family, @Nullable String subFamily);
    
    @Nullable
    IBoardInfo getBoard(String name);

    Collection<IKitInfo> listKits();
    Collection<IKitInfo> listKits(@Nullable String family);
    Collection<IKitInfo> listKits(@Nullable String family, @Nullable String subFamily);

    @Nullable
    IKitInfo getKit(String name);
    
    Collection<IComponentInfo> listComponents();
    
    @Nullable
    IComponentInfo getComponent(String name);

    /**
     * Get Last error (if any) occurred during API calls from this client.
     *
     * @return exception or null if no errors occurred
     */
    @Nullable Exception getLastError();

    /**
     * Get supported versions of the server API from this client.
     * <p>
     * Use getLastError() method to check if there was any error during the call.
     *
     * @return List of supported versions or null in case of errors
     */
    @Nullable
    Collection<ToolsApiVersion> listApiVersions();

    Collection<IConfigFileInfo> listConfigs();
}
