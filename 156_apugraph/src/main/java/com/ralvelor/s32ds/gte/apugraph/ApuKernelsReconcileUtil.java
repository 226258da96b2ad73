/*
 * Brings an ApuKernel's input and output port objects in line with a list of port infos, and
 * reloads a kernel's info from its resource. reconcilePorts runs the input pass and then the
 * output pass. Each pass keys the existing ports by their port info, reuses the ports that match,
 * creates ports for new infos and removes ports whose info is no longer listed. With replace
 * enabled, a newly created port takes over the connections of an unmatched old port that has the
 * same identifier. handleReconcile reloads the info, reconciles the kernel, and then reconciles
 * kernels in the same graph whose info lost its resource but shares the identifier.
 */
package com.ralvelor.s32ds.gte.apugraph;

import com.ralvelor.s32ds.gte.apuflow.ApuUsages;
import com.ralvelor.s32ds.gte.apugraph.validation.internal.ValidationMessages;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuPortType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class ApuKernelsReconcileUtil 
{
    
    
    public static void reconcileOutputs(ApuKernel kernel, EList<ApuKernelPortInfo> ports) 
    {
    	reconcileOutputs(kernel, ports, false);
    }

    public static void reconcileInputs(ApuKernel kernel, EList<ApuKernelPortInfo> ports) 
    {
    	reconcileInputs(kernel, ports, false);
    }
    
    /**
     * Only infos of type ATTR_OUT are handled. An existing output is kept only if its port info is
     * equal, as a map key, to one of the listed infos.
     */
    public static void reconcileOutputs(ApuKernel kernel, EList<ApuKernelPortInfo> ports, boolean withReplace)
    {
        // Build old instances map
        EList<ApuKernelOutput> kernelOutputs = kernel.getKernelOutputs();
        Map<ApuKernelPortInfo, ApuKernelOutput> outputs = buildPortMap(kernelOutputs);
        
        Map<ApuGraphSink, ApuKernelOutput> sinksMap = new LinkedHashMap<>();
        Map<ApuKernelInput, ApuKernelOutput> inputsMap = new LinkedHashMap<>();
        
        // Reconcile incoming ports
        for (ApuKernelPortInfo portInfo : ports) {

            ApuPortType portType = portInfo.getPortAttrbutesInfo().getPortType();
            if (ApuPortType.ATTR_OUT.equals(portType)) {
                
                // Reuse existing output or create a new one
                ApuKernelOutput  existing = outputs.remove(portInfo);
                if (existing == null) {
                    existing = ApuGraphFactory.eINSTANCE.createApuKernelOutput();
                    if (withReplace) {
                        // The search covers only outputs not yet claimed, so each old output is
                        // taken over at most once. For example, if the info for "a" was reloaded
                        // as a new object, the key lookup misses, a fresh output is created, and
                        // the old output for "a" hands over its sinks and inputs.
                        Optional<ApuKernelPortInfo> opt =  outputs.keySet().stream()
                                .filter(p -> p.getIdentifier().equals(portInfo.getIdentifier()))
                                .findFirst();
                        if (opt.isPresent()) {
                            ApuKernelPortInfo same = opt.get();
                            ApuKernelOutput old = outputs.remove(same);
                            // The connections are only recorded here. They are applied after the
                            // loop, once every new output has been set up.
                            for (ApuGraphSink sink : old.getGraphSinks()) {
                                sinksMap.put(sink, existing);
                            }
                            for (ApuKernelInput input : old.getKernelInputs()) {
                                inputsMap.put(input, existing);
                            }
                            kernelOutputs.remove(old);
                        }
                    }
                }
                    
                // Reconcile existing output
                existing.setName(portInfo.getIdentifier());
                existing.setPortInfo(portInfo);
                // Nothing else in this method adds a created output to kernelOutputs, so this call
                // is the only step that links a new output to the kernel.
                existing.setKernel(kernel);
            }
        }
        
        if (withReplace){
            sinksMap.forEach((k, v)->k.setKernelOutput(v));
            inputsMap.forEach((k, v)->k.setKernelOutput(v));
        }
        
        // Remove the rest
        Collection<ApuKernelOutput> remains = outputs.values();
        for (ApuKernelOutput remained : remains) {
            kernelOutputs.remove(remained);
        }
    }

    /**
     * This mirrors reconcileOutputs for ATTR_IN infos. An input carries a single graph source and
     * a single kernel output, so those two values are saved for each new input.
     */
    public static void reconcileInputs(ApuKernel kernel, EList<ApuKernelPortInfo> ports, boolean withReplace)
    {
        // Build old instances map
        EList<ApuKernelInput> kernelInputs = kernel.getKernelInputs();
        Map<ApuKernelPortInfo, ApuKernelInput> inputs = buildPortMap(kernelInputs);
        
        Map<ApuKernelInput, ApuGraphSource> sourcesMap = new HashMap<>();
        Map<ApuKernelInput, ApuKernelOutput> outputsMap = new HashMap<>();
        
        // Reconcile incoming ports
        for (ApuKernelPortInfo portInfo : ports) {

            ApuPortType portType = portInfo.getPortAttrbutesInfo().getPortType();
            if (ApuPortType.ATTR_IN.equals(portType)) {
                
                // Reuse existing input or create a new one
                ApuKernelInput existing = inputs.remove(portInfo);
                if (existing == null) {
                    existing = ApuGraphFactory.eINSTANCE.createApuKernelInput();
                    if (withReplace) {
                        Optional<ApuKernelPortInfo> opt =  inputs.keySet().stream()
                                .filter(p -> p.getIdentifier().equals(portInfo.getIdentifier()))
                                .findFirst();
                        if (opt.isPresent()) {
                            ApuKernelPortInfo same = opt.get();
                            ApuKernelInput old = inputs.remove(same);
                            // The saved values may be null. When they are applied after the loop,
                            // a null clears that link on the new input.
                            sourcesMap.put(existing, old.getGraphSource());
                            outputsMap.put(existing, old.getKernelOutput());
                            kernelInputs.remove(old);
                        }
                    }
                    
                }
                    
                // Reconcile existing input
                existing.setName(portInfo.getIdentifier());
                existing.setPortInfo(portInfo);
                existing.setKernel(kernel);
            }
            
        }
        
        if (withReplace){
            sourcesMap.forEach((k, v)->k.setGraphSource(v));
            outputsMap.forEach((k, v)->k.setKernelOutput(v));
        }

        // Remove the rest
        Collection<ApuKernelInput> remains = inputs.values();
        for (ApuKernelInput remained : remains) {
            kernelInputs.remove(remained);
        }

    }

	public static void reconcilePorts(ApuKernel kernel, EList<ApuKernelPortInfo> ports) 
    {
    	reconcilePorts(kernel, ports, false);
    }
	
    public static void reconcilePorts(ApuKernel kernel, EList<ApuKernelPortInfo> ports, boolean withReplace) {
    	
    	reconcileInputs(kernel, ports, withReplace);
    	reconcileOutputs(kernel, ports, withReplace);
    }

    
    /**
     * The order matters: the reload must succeed before any reconciling. If it throws a
     * CoreException, the kernel is deleted from the model and the error status is returned.
     */
    public static IStatus handleReconcile(ApuKernel apuKernel) {
    	try 
    	{
			ApuKernelInfo ki = reloadResource(apuKernel);            	
    		reconcileSingleKernel(apuKernel, ki, false);
    		reconcileBrokenKernels(apuKernel, ki);
    		return Status.OK_STATUS;
		} catch (CoreException ex) {
			EcoreUtil.delete(apuKernel);
			return ex.getStatus();
		}
    }
    
    /**
     * Kernels whose info has no resource are collected first and deleted afterwards, so the
     * kernels list is not changed while it is being iterated. A warning is returned only if at
     * least one kernel was removed.
     */
    public static IStatus cleanupApuGraph(ApuGraph graph) {
    	EList<ApuKernel> toBeDeleted = new BasicEList<>();
		for (ApuKernel kernel : graph.getKernels()) {
			if (kernel.getKernelInfo().eResource() == null) {
				toBeDeleted.add(kernel);
			}
		}
    	for (ApuKernel kernel : toBeDeleted) {
    		EcoreUtil.delete(kernel);
    	}
    	if (!toBeDeleted.isEmpty())
    		return new Status(IStatus.WARNING, 
    				"com.ralvelor.s32ds.gte.apugraph", 
    				ValidationMessages.ReconcileKernelAction_warning_kernels_have_been_removed_reason);
    	else 
    		return Status.OK_STATUS;
    }
    

	/**
	 * Only a name ending in a digit is a candidate, and it is renamed only when the name without
	 * that final character differs from the info identifier. For example, "blur1" with identifier
	 * "blur" is left alone, while "blur1" with identifier "sharpen" gets the next free name for
	 * the pattern "sharpen{0}" among the graph's kernel names. An empty name returns early.
	 */
	public static void updateKernelName(ApuKernel apuKernel, ApuKernelInfo ki) {
        
        String identifier = ki.getIdentifier();
        String orgKernelName = apuKernel.getName();

        // Check the kernel name is valid
    	int len = orgKernelName.length();
    	if (len < 1) 
    		return;
    	
    	// Check the last char is digit
    	String lastSymbol = orgKernelName.substring(len - 1, len);
    	if (!Character.isDigit(lastSymbol.charAt(0))) 
    	{
    		return;
    	}
    	
        // Check the kernel name has been changed
    	String nameBeforePostfix = orgKernelName.substring( 0, len - 1 );
    	if( nameBeforePostfix.equals( identifier ) )
    	{
    		return;
    	}
    	
        ApuGraph graph = apuKernel.getGraph();

        List<String> list = graph.getKernels().stream().map(ApuKernel::getName).collect(Collectors.toList());
        String pattern = identifier + "{0}";

        String newName = ApuUsages.composeNextName(list, pattern);
        apuKernel.setName(newName);
	}

	/**
	 * EcoreUtil.replace swaps the old info for the reloaded one wherever it is referenced, before
	 * the ports are reconciled against the new port infos. setKernelInfo then sets the feature on
	 * the kernel explicitly.
	 */
	private static void reconcileSingleKernel(ApuKernel apuKernel, ApuKernelInfo ki, boolean replacePorts) {

		EcoreUtil.replace( apuKernel.getKernelInfo(),  // Replaced object
		           ki );  // Object to replace with

        reconcilePorts(apuKernel, ki.getPortInfos(), replacePorts);
        updateKernelName(apuKernel, ki);

        apuKernel.setKernelInfo(ki);
	}
	
	/**
	 * After a reload, other kernels still holding an info object from the unloaded resource see
	 * eResource return null. Those with the same identifier are repointed at the reloaded info
	 * with replace on, so their connections move to the recreated ports.
	 */
	private static void reconcileBrokenKernels(ApuKernel apuKernel, ApuKernelInfo ki) {
        
		ApuGraph graph = apuKernel.getGraph();
		
		for (ApuKernel kernel : graph.getKernels()) {
			
			if (kernel.getKernelInfo().eResource() == null && ki.getIdentifier().equals(kernel.getKernelInfo().getIdentifier())) {
		    	reconcileSingleKernel(kernel, ki, true);
			}
		}
	}
	
    /**
     * The URI fragment is read before unload, while the old info is still in the resource. After
     * the load, the same fragment locates the fresh object. An IOException and a missing or
     * wrongly typed object both end in the same error status.
     */
    private static ApuKernelInfo reloadResource(ApuKernel apuKernel) throws CoreException 
    {

    	ApuKernelInfo suspectKernelInfo = apuKernel.getKernelInfo();
        Resource suspectResource = suspectKernelInfo.eResource();

        try {
            String uriFragment = suspectResource.getURIFragment(suspectKernelInfo);
            suspectResource.unload();
            Map<Object, Object> options = new HashMap<Object, Object>();
            options.put("ENCODING", StandardCharsets.UTF_8.name());
            suspectResource.load(options);
            EObject obj = suspectResource.getEObject(uriFragment);
            if( !(obj instanceof ApuKernelInfo))
            {
                throw new CoreException( new Status(IStatus.ERROR, 
                                                     "com.ralvelor.s32ds.gte.apugraph", 
                                                     ValidationMessages.ReconcileKernelAction_kernel_info_not_found) ); 
                                        
            }
            return (ApuKernelInfo) obj;
        } catch (IOException e) {
            throw new CoreException( new Status(IStatus.ERROR, 
                                                 "com.ralvelor.s32ds.gte.apugraph", 
                                                 ValidationMessages.ReconcileKernelAction_kernel_info_not_found) );
        }

    }

	/**
	 * Ports without a port info are left out of the map, so the reconcile passes never remove
	 * them. If two ports share an info, the later one replaces the earlier one in the map, and
	 * only the later one can be reused or removed.
	 */
	private static <P extends ApuKernelPort> Map<ApuKernelPortInfo, P> buildPortMap(EList<P> list) 
    {
        Map<ApuKernelPortInfo, P> result = new LinkedHashMap<>();
        for (P port : list) {
        	ApuKernelPortInfo portInfo = port.getPortInfo();
        	if (portInfo != null) {
        		result.put(portInfo, port);
        	}
        }
        return result;
    }

}
