/*
 * Checks each delta node for an added, changed or removed 'apukernel' file and, for each one
 * found, asks the registry manager to rescan archetypes under the two named roots. visit always
 * returns true, so the walk reaches every child, and several kernel files in one event trigger
 * several rescans.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.ui;

import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.Apex2KernelRegistryManager;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;

class ResourceDeltaVisitor implements IResourceDeltaVisitor {

    ResourceDeltaVisitor(ResourceChangeListener resourceChangeListener) {
        super();
        this.outer = resourceChangeListener;
    }

    final ResourceChangeListener outer;

    @Override
    public boolean visit(IResourceDelta delta) throws CoreException {
        List<Integer> deltaKinds = Arrays.asList(new Integer[] { IResourceDelta.ADDED, IResourceDelta.CHANGED, IResourceDelta.REMOVED });
        if (!deltaKinds.contains(delta.getKind())) {
            return true;
        }

        IResource resource = delta.getResource();

        // The extension match ignores case, and a file with no extension yields null, which never
        // matches.
        if (resource.getType() != IResource.FILE || !"apukernel".equalsIgnoreCase(resource.getFileExtension())) {
            return true;
        }
        Apex2KernelRegistryManager.INSTANCE.rescanArchetypes(Arrays.asList(new String[] { "apex_kernel_workspace_root", "apex_kernel_external_root" }));
        return true;
    }
}
