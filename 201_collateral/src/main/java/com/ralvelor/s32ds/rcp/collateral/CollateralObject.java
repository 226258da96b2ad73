/*
 * Base contract of name, id, description and image path shared by collateral types.
 */
package com.ralvelor.s32ds.rcp.collateral;

public interface CollateralObject {

    String getName();

    String getId();

    String getDescription();
    
    String getImagePath();
}
