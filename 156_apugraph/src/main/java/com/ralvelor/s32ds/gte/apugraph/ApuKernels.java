/*
 * Creates kernels from a kernel info and reads their ports back in info order. A new kernel is
 * named from the info identifier, gets the info set, and has its ports built by
 * ApuKernelsReconcileUtil. Names follow one shared format of identifier and index.
 */
package com.ralvelor.s32ds.gte.apugraph;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

public class ApuKernels 
{
    /**
     * Identifier, underscore, index; for example identifier k with index 0 gives k_0.
     */
    static final String KERNEL_NAME = "%s_%s";

    /**
     * A null info yields an empty identifier, but the overload below then sets no name at all.
     */
    public static ApuKernel createKernel(ApuKernelInfo kernelInfo)
    {
        String identifier = kernelInfo != null ? kernelInfo.getIdentifier() : "";
        String name = String.format(KERNEL_NAME, identifier, 0);
        return createKernel(kernelInfo, name);
    }

    /**
     * With a null info this returns a bare kernel with no name, info or ports. Otherwise it
     * creates one input or output for each in- or out-typed port info.
     */
    public static ApuKernel createKernel(ApuKernelInfo kernelInfo, String name) {
        ApuKernel kernel = ApuGraphFactory.eINSTANCE.createApuKernel();
        if (kernelInfo != null) { 
            kernel.setName(name);
            kernel.setKernelInfo(kernelInfo);
            ApuKernelsReconcileUtil.reconcilePorts(kernel, kernelInfo.getPortInfos());
        }
        return kernel;
    }
    
    /**
     * Returns the kernel's existing ports ordered as its info lists their port infos. Port infos
     * that have no port are skipped, and so are ports whose info is not in the list. If an input
     * and an output share one info, the output wins because outputs are mapped second.
     */
    public static List<ApuKernelPort> getKernelPortInfos(ApuKernel kernel) 
    {
        List<ApuKernelPort> result = new ArrayList<>();
        if (kernel == null) return result;
        if (kernel.getKernelInfo() == null) return result;
            
        EList<ApuKernelPortInfo> kernelPortInfos = kernel.getKernelInfo().getPortInfos();
        List<ApuKernelInput> kernelInputs = kernel.getKernelInputs();
        List<ApuKernelOutput> kernelOutputs = kernel.getKernelOutputs();
         
        // Create mappings from ApuKernelPortInfo to ApuKernelPort
        Map<ApuKernelPortInfo, ApuKernelPort> portInfo2port = new HashMap<>();
        for (ApuKernelInput input : kernelInputs) {
            portInfo2port.put(input.getPortInfo(), input); 
        }
        for (ApuKernelOutput output : kernelOutputs) {
            portInfo2port.put(output.getPortInfo(), output); 
        }

        // Add pairs to the result list
        for (ApuKernelPortInfo portInfo : kernelPortInfos) {
            ApuKernelPort port = portInfo2port.get(portInfo);
            if (port != null) result.add(port);
        }

        return result;
    }

    public static String getKernelName(String name, int idx) {
        return String.format(KERNEL_NAME, name, idx);
    }

}
