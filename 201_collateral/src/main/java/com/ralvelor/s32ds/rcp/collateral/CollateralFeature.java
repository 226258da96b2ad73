/*
 * Collateral feature that belongs to one pack and groups a set of resources.
 */
package com.ralvelor.s32ds.rcp.collateral;

import java.util.Set;

public interface CollateralFeature extends CollateralObject {

    Set<CollateralResource> getResources();
    
    CollateralPack getPack();
}
