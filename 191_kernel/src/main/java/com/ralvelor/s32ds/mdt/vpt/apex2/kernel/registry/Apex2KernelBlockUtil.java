package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;

import org.eclipse.emf.ecore.resource.Resource;

public class Apex2KernelBlockUtil {

    /**
     * @param info
     * @return ApuKernelInfo's EMF model URI and fragment e.g. file:///path/to/my/file.type_sync_request_ui#//@apuKernelsGroups.0/@kernels.6
     */
    public static String getBlockId(ApuKernelInfo info) {
        Resource resource = info.eResource();
        // Every kernel info without a resource gets the same empty id.
        if (resource == null) {
            return "";
        }
        // A '#' separator is inserted. For example, URI "file:/a.k" and fragment "//@k.0" give
        // "file:/a.k#//@k.0".
        return resource.getURI().toString()
                       .concat("#")
                       .concat(resource.getURIFragment(info));
    }
}
