package com.ralvelor.swtools.framework.ui.newconfig.containers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.processors.OnlineDataInfo;

/**
 * Interface for any UI element which gives you access to the full processor definition (MCU/Board/MEX variant/Package/SDK/Core)
 */
public interface IProcessorSelectionContainer
{
    /**
     * Get MCU from MCU selection UI if applicable.
     */
    @Nullable String getSelectedMcu();

    /**
     * Get board
     */
    @Nullable String getSelectedBoard();

    /**
     * Get MEX Variant. 
     * In case of a board, this returns null.
     */
    @Nullable String getSelectedMexVariant();
    
    /**
     * Get board MCU selection from the ProcessorDB JSON loaded information.
     * @return null if it was not found (e.g. for local boards)
     */
    default @Nullable ITemplateInfo getSelectedBoardTemplateOnline() 
    {
        // The selected ids are only ever the argument of equals, so a null board or SDK selection
        // matches no online entry instead of throwing here.
        final String boardId = getSelectedBoard();        
        final String reqSdkVersion = getSelectedSdk();
        
        // An entry must match both the board id and the selected SDK version. A board listed
        // online only for other SDK versions still yields null.
        return CollectionsUtils.findAny(getOnlineDataInfo().getOnlineBoards().stream().filter(b -> b.getId().equals(boardId)), b -> b.getSdkVersion().equals(reqSdkVersion));                
    }

    /**
     * Get kit
     */
    @Nullable String getSelectedKit();    
    
    /**
     * Get kit from the ProcessorDB JSON loaded information.
     * @return null if it was not found (e.g. for local boards)
     */
    default @Nullable ITemplateInfo getSelectedKitTemplateOnline() 
    {
        final String kitId = getSelectedKit();        
        final String reqSdkVersion = getSelectedSdk();
        
        // This follows the same rule as the board lookup: both the kit id and the SDK version must
        // match, and a null kit selection matches nothing.
        return CollectionsUtils.findAny(getOnlineDataInfo().getOnlineKits().stream().filter(b -> b.getId().equals(kitId)), b -> b.getSdkVersion().equals(reqSdkVersion));                
    }
    
    /**
     * Get template
     */
    @Nullable String getSelectedTemplate();

    /**
     * Get SDK version (object).
     */
    @Nullable Object getSelectedSdkVersion();

    /**
     * Get SDK version.
     */
    @Nullable String getSelectedSdk();

    /**
     * Get package.
     */
    @Nullable String getSelectedPackage();

    /**
     * Get core.
     */
    @Nullable ProcessorCore getSelectedCore();
    
    /**
     * @return name of the new configuration.
     */
    @Nullable String getConfigurationName();
    
    /**
     * Both default template lookups dereference this without a check, so implementations must
     * never return null.
     */
    @NonNull OnlineDataInfo getOnlineDataInfo();

    /**
     * @return whether is in the scope of switching the selected MCU/board (e.g. changing most of selections like of MCU/Board/SDK etc).
     */
    boolean isSwitchingProcessor();
}
