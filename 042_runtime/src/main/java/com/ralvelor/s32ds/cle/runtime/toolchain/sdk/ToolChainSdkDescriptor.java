package com.ralvelor.s32ds.cle.runtime.toolchain.sdk;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Descriptor for generic many-to-many relationship between toolChain and sdk.
 *
 */
public interface ToolChainSdkDescriptor extends ReferenceDescriptor {
    /**
     * Returns an identifier of the toolChain(source) from which sdk(target) is referenced.
     *
     * @return an identifier of the toolChain
     */
    String getToolChainId();

    /**
     * Returns an identifier of the sdk(target).
     *
     * @return an identifier of the sdk
     */
    String getSdkId();

    /**
     * Returns an alias for this reference
     *
     * @return an alias for this reference
     */
    String getAlias();
}
