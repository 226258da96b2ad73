/*
 * Tag type that adds nothing beyond the shared name, id, description and image path.
 */
package com.ralvelor.s32ds.rcp.collateral;

public interface CollateralTag extends CollateralObject {
}
