/*
 * Single callback that a registry listener receives, named registryUpdated.
 */
package com.ralvelor.s32ds.rcp.collateral;

public interface CollateralListener {

    void registryUpdated();
}
