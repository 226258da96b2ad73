/*
 * Builds C include paths for APEX2 kernels and decides whether to generate their sources, based on
 * the archetype the registry reports for each kernel. Kernels of the vsdk root archetype are
 * included by bare meta header name and get no generated sources; all other kernels are included
 * as base path plus "/" plus meta header.
 */
package com.ralvelor.s32ds.clt.apex2.apugen.common.util;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.gte.apukernel.util.ApuKernelHelper;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.Apex2KernelRegistryManager;

import java.util.HashSet;
import java.util.Set;

public class Apex2EmitUtil {

    private static final String APEX2_KERNEL_VSDK_ROOT = "apex_kernel_vsdk_root";
	
    // Collects the meta header includes of the given kernels; vsdk root kernels also get the bare header name
    public static Set<String> getOriginSpecificIncludes(final Set<ApuKernelInfo> kernels) {
        Set<String> headers = new HashSet<>();
        // The set removes duplicates, so a vsdk root kernel with an empty base path adds its bare
        // header once.
        kernels.forEach(k -> {
            String archetypeIdentifier = Apex2KernelRegistryManager.INSTANCE.getArchetype(k);
            if (APEX2_KERNEL_VSDK_ROOT.equals(archetypeIdentifier)) {
                headers.add(ApuKernelHelper.getKernelMetaHeader(k));
            }
            String path = ApuKernelHelper.getKernelBasePath(k);
            // With base path "a" and meta header "m.h", this adds "a/m.h"; with an empty base path
            // it adds just "m.h".
            headers.add(path.isEmpty() ? ApuKernelHelper.getKernelMetaHeader(k) : path + "/" + ApuKernelHelper.getKernelMetaHeader(k)); 
        });
        return headers;
    }
    
    /**
     * Unlike the set version, a vsdk root kernel yields only its bare header, never the path form.
     */
    public static String getOriginSpecificInclude(ApuKernelInfo kernel) {
    	String archetypeIdentifier = Apex2KernelRegistryManager.INSTANCE.getArchetype(kernel);
        if (APEX2_KERNEL_VSDK_ROOT.equals(archetypeIdentifier)) {
            return ApuKernelHelper.getKernelMetaHeader(kernel);
        }
        String path = ApuKernelHelper.getKernelBasePath(kernel);
        return path.isEmpty() ? ApuKernelHelper.getKernelMetaHeader(kernel) : path + "/" + ApuKernelHelper.getKernelMetaHeader(kernel);
    }
    
    /**
     * Returns false only for the vsdk root archetype; any other archetype, including null, returns
     * true.
     */
    public static boolean generateSources(ApuKernelSource kernel) {
    	String archetypeIdentifier = Apex2KernelRegistryManager.INSTANCE.getArchetype(kernel);
        if (APEX2_KERNEL_VSDK_ROOT.equals(archetypeIdentifier)) {
            return false;
        }
        return true;
    }
}
