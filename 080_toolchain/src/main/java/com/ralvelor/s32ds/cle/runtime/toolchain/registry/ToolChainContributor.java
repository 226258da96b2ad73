/*
 * Lets an implementation add its own entries to a given toolchain registry.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.registry;

public interface ToolChainContributor {

    public void contribute(ToolChainRegistry registry);
}
