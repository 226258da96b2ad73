/*
 * Collateral pack holding a set of features and an ordered list of family names.
 */
package com.ralvelor.s32ds.rcp.collateral;

import java.util.List;
import java.util.Set;

public interface CollateralPack extends CollateralObject {
    
    Set<CollateralFeature> getFeatures();
    
    List<String> getFamiliesName();
}
