package com.ralvelor.s32ds.gte.apugraph.validation;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;
import com.ralvelor.s32ds.gte.apugraph.validation.internal.ValidationMessages;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;

import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Utility class to provide validation functionality of APEX 2 Graph.
 *
 */
public class ApuGraphValidationUtil {
    /**
     * Plugin identifier reported in every status this class creates.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.gte.apugraph.validation"; //$NON-NLS-1$

    public static final int MAX_KERNEL_INPUTS = 25;

    public static final int MAX_KERNEL_OUTPUTS = 25;

	/**
	 * Validates if the total number of sources in the graph is not exceeded.
	 *
	 * @param graph Graph to validate
	 * @return OK status if the constraint is validated successfully or error stating the limit is exceeded
	 */
	public static IStatus numberOfSourcesIsNotExceeded(ApuGraph graph) {
        // The limit is exclusive: 100 sources pass and 101 fail. The same 100 is bound into the
        // message.
        if (graph.getGraphSources().size() > 100)
            return new Status(IStatus.ERROR, BUNDLE_NAME,
                    NLS.bind(ValidationMessages.LimitOfSourcesIsExceeded,
                    Integer.valueOf(100)
                    ));
        return Status.OK_STATUS;
	}
	
	/**
	 * Validates if the total number of sinks in the graph is not exceeded.
	 *
	 * @param graph Graph to validate
	 * @return OK status if the constraint is validated successfully or error stating the limit is exceeded
	 */
    public static IStatus numberOfSinksIsNotExceeded(ApuGraph graph) {
        // Same rule for sinks: a count of 100 is still valid, 101 is an error.
        if (graph.getGraphSinks().size() > 100)
            return new Status(IStatus.ERROR, BUNDLE_NAME,
                    NLS.bind(ValidationMessages.LimitOfSinksIsExceeded,
                    Integer.valueOf(100)
                    ));
        return Status.OK_STATUS;
    }
	
	/**
	 * Validates if the number of connections for the given source is not exceeded.
	 *
	 * @param apuGraphSource Source to validate
	 * @return OK status if the constraint is validated successfully or error stating the limit is exceeded
	 */
    public static IStatus numberOfConnectionsIsNotExceeded(ApuGraphSource apuGraphSource) {
        // Counts the kernel inputs fed by this one source. Up to 100 connections pass.
        if (apuGraphSource.getKernelInputs().size() > 100)
            return new Status(IStatus.ERROR, BUNDLE_NAME,
                    NLS.bind(ValidationMessages.LimitOfConnectionsIsExceeded,
                    Integer.valueOf(100)
                    ));
        return Status.OK_STATUS;
    }

    /**
     * Checks that if the kernel input is connected to a kernel output then their port attributes aspects memory parts are equal
     * @param apuKernelInput the input to be examined
     * @return the status of the constraint check
     */
    public static IStatus inputMemoryPartShouldMatchOutput(ApuKernelInput apuKernelInput) {
    	// An input not connected to any kernel output has nothing to match and passes.
    	ApuKernelOutput output = apuKernelInput.getKernelOutput();
    	if (output != null) {
    		ApuMemoryPart inputMemoryPart = apuKernelInput.getPortInfo().getPortAttrbutesInfo().getMemoryPart();
    		ApuMemoryPart outputMemoryPart = output.getPortInfo().getPortAttrbutesInfo().getMemoryPart();
    		if (outputMemoryPart != inputMemoryPart) {
    			return new Status(IStatus.ERROR, BUNDLE_NAME,ValidationMessages.MemoryPartsOfPortsAreNotEqual);
    		}
    	}
    	return Status.OK_STATUS;
    }

    /**
     * Checks that if the kernel output is connected to a kernel input then their port attributes aspects memory parts are equal
     * @param apuKernelOutput the output to be examined
     * @return the status of the constraint check
     */
    public static IStatus outputMemoryPartShouldMatchInput(ApuKernelOutput apuKernelOutput) {
    	Collection<ApuKernelInput> inputs = apuKernelOutput.getKernelInputs();
    	// An output with no connected inputs passes. Otherwise the first input whose memory part
    	// differs ends the check with an error.
    	if(!inputs.isEmpty()) {
    	ApuMemoryPart outputMemoryPart = apuKernelOutput.getPortInfo().getPortAttrbutesInfo().getMemoryPart();
    		for(ApuKernelInput apuKernelInput : inputs) {
        		ApuMemoryPart inputMemoryPart = apuKernelInput.getPortInfo().getPortAttrbutesInfo().getMemoryPart();
        		if (inputMemoryPart != outputMemoryPart) {
        			return new Status(IStatus.ERROR, BUNDLE_NAME,ValidationMessages.MemoryPartsOfPortsAreNotEqual);
        		}
    		}
    	}
    	return Status.OK_STATUS;
    }

    /**
     * Checks if all kernel ports correspond to port infos in the kernel info
     * @param apuKernel the kernel to be checked
     * @return the status of the check
     */
    public static IStatus kernelShouldBeConsistentWithKernelInfo(ApuKernel apuKernel) {
    	// Three passes run in order: inputs, then outputs, then the kernel info's port infos. The
    	// first failure is returned, so only one problem is reported per call.
    	for(ApuKernelInput input : apuKernel.getKernelInputs()) {
    		if(!portInfoExists(input.getPortInfo(), apuKernel)) {
    			return errorStatus(ValidationMessages.PortInfoForInputIsNotFound, input.getName());
    		}
    	}
    	for(ApuKernelOutput output : apuKernel.getKernelOutputs()) {
    		if(!portInfoExists(output.getPortInfo(), apuKernel)) {
    			return errorStatus(ValidationMessages.PortInfoForOutputIsNotFound, output.getName());
    		}
    	}
    	// Reverse direction: every declared port info must be used by some input or output. An
    	// unused entry fails even when every port resolves.
    	for(ApuKernelPortInfo portInfo : apuKernel.getKernelInfo().getPortInfos()) {
    		if(!kernelPortExists(portInfo, apuKernel)) {
    			return errorStatus(ValidationMessages.KernelPortForPortInfoIsNotFound, portInfo.getName());
    		}
    	}
    	return Status.OK_STATUS;
    }

    /**
     * Linear search by equals. For n port infos and m ports the whole consistency check costs
     * about n times m comparisons.
     */
    private static boolean portInfoExists(ApuKernelPortInfo portInfo, ApuKernel apuKernel) {
    	for(ApuKernelPortInfo currPortInfo : apuKernel.getKernelInfo().getPortInfos()) {
    		if(portInfo.equals(currPortInfo)) {
    			return true;
    		}
    	}
    	return false;
    }

    private static boolean kernelPortExists(ApuKernelPortInfo portInfo, ApuKernel apuKernel) {
    	for(ApuKernelInput input : apuKernel.getKernelInputs()) {
    		if(input.getPortInfo().equals(portInfo)) {
    			return true;
    		}
    	}
    	for(ApuKernelOutput output : apuKernel.getKernelOutputs()) {
    		if(output.getPortInfo().equals(portInfo)) {
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * Creates an error status from given error message and message binding
     * @param errorMessage the error message to return
     * @param messageBinding The object to bind to the error message pattern
     * @return the error status with the message bound to the pattern
     */
    private static IStatus errorStatus(String errorMessage, String messageBinding) {
    	// The single binding fills placeholder {0} of the message pattern.
    	return new Status(IStatus.ERROR, BUNDLE_NAME, NLS.bind(errorMessage, messageBinding));
    }

}
