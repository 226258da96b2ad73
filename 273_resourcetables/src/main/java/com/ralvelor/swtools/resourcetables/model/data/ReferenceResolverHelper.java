package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.resourcetables.model.data.setting.ReferenceSetting;

/**
 * Static helper for resolving which configuration set a reference setting points to.
 */
public class ReferenceResolverHelper
{
    /**
     * Detect config set reference ID from either system or resource settings.
     * 
     * @param r Reference setting.
     * @param parentConfSetID ID of parent configuration set.
     * @return ID specified by reference setting. If it is unspecified,
     * ID of configuration set where reference is contained is used.
     */
    public static String getRefConfigSet(ReferenceSetting r, String parentConfSetID)
    {
        String refConfSetID = r.getConfigSetRefID();
        
        // Only null falls back to the parent set; an empty ID is returned as it is.
        if (refConfSetID == null) return parentConfSetID;
        
        return refConfSetID;
    }
}
