/*
 * Resource type that adds no members to the shared collateral object contract.
 */
package com.ralvelor.s32ds.rcp.collateral;

public interface CollateralResourceType extends CollateralObject {
}
