/*
 * One collateral resource, with its tags, owning feature, link string, resource type and a Boolean
 * timestamp.
 */
package com.ralvelor.s32ds.rcp.collateral;

import java.util.Set;

public interface CollateralResource extends CollateralObject {

    Set<CollateralTag> getTags();

    CollateralFeature getFeature();

    String getUrlLink();
    
    Boolean getTimestamp();
    
    CollateralResourceType getResourceType();
}
