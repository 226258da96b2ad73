package com.ralvelor.s32ds.cle.runtime.toolchain.sdk;

/**
 * A toolChain SDK contributor.
 *
 */
public interface ToolChainSdkContributor {
    /**
     * Contributes to the given ToolChainSdkRegistry.
     *
     */
    void contribute(ToolChainSdkRegistry toolChainSdkRegistry);
}
