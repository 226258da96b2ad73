/*
 * Service contract whose single method returns the collateral registry.
 */
package com.ralvelor.s32ds.rcp.collateral;

public interface CollateralService {

    CollateralRegistry getCollateralRegistry();
}
