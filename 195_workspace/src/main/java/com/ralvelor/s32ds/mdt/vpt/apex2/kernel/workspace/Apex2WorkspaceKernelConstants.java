/*
 * Holds the archetype and origin identifiers for kernels loaded from the workspace.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.workspace;

public class Apex2WorkspaceKernelConstants
{
    public static final String ARCHETYPE_ID = "apex_kernel_workspace_root";

    public static final String ORIGIN_ID = "workspace";
}
