/*
 * Connects APU kernel models to the VGT framework under one viewpoint. The semantic model name on
 * the descriptor drives three things: the id of the root ApuKernelSource built by
 * createSemanticModel, the ".apukernel" semantic file name and the ".aird" representation file
 * name. No generator model or launch configuration is supplied, so those methods, along with the
 * generator file extension and name, return null.
 */
package com.ralvelor.s32ds.gte.apukernel.design;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfos;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;
import com.ralvelor.s32ds.vgt.ide.core.VgtRepresenter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.ecore.EObject;

/**
 * The VGT representer for APU kernels.
 */
public class ApuKernelRepresenter implements VgtRepresenter {

    /**
     * Filled once by the constructor. getViewpointNames hands out this list itself, so a caller
     * that modifies it changes what later calls return.
     */
    private List<String> viewpointNames = new ArrayList<>();
	
    public ApuKernelRepresenter() {
        viewpointNames.add(ApuKernelDesign.APU_KERNEL_DESIGN_VIEWPOINT);
    }
    
    @Override
    public String getId() {
        return ApuKernelDesign.APU_KERNEL_DESIGN_VIEWPOINT;
    }

    @Override
    public VgtDescriptor createGraphDescriptor() {
        return createApuKernelDescriptor();
    }

    /**
     * Creates a new descriptor.
     * 
     * @return the initialized descriptor
     */
    public VgtDescriptor createApuKernelDescriptor() {
        // Returned with no fields set; callers fill in the semantic model name before the naming
        // and model-creation methods read it.
        VgtDescriptor descriptor = new VgtDescriptor();

        return descriptor;
    }

    @Override
    public EObject createSemanticModel(VgtDescriptor descriptor) {
        // The descriptor's semantic model name becomes the id of the new root ApuKernelSource.
        return createInitData(descriptor.getSemanticModelName());
    }

    private ApuKernelSource createInitData(String id) {
        return ApuKernelInfos.createApuKernelSource(id);
    }

    @Override
    public EObject createGeneratorModel(VgtDescriptor descriptor, EObject semanticModel) {
        // No associated generator model
        return null;
    }

    @Override
    public ILaunchConfigurationWorkingCopy createLaunchConfiguration(VgtDescriptor descriptor, EObject semanticModel,
            IProgressMonitor monitor) throws CoreException {
        // No launch configuration
        return null;
    }

    @Override
    public String getSemanticFileExtension() {
        return "apukernel";
    }

    @Override
    public String getSemanticFileName(VgtDescriptor descriptor) {
        String modelName = descriptor.getSemanticModelName();
        // String.valueOf turns a null name into "null", so the name "demo" gives "demo.apukernel"
        // and no name gives "null.apukernel".
        return new StringBuilder(String.valueOf(modelName)).append('.').append("apukernel").toString();
    }

    @Override
    public String getGeneratorFileExtension() {
        // No associated generator model
        return null;
    }

    @Override
    public String getGeneratorFileName(VgtDescriptor descriptor) {
        // No associated generator model
        return null;
    }

    @Override
    public String getRepresentationFileName(VgtDescriptor descriptor) {
        String modelName = descriptor.getSemanticModelName();
        // Uses the same base name as getSemanticFileName, e.g. "demo" gives "demo.aird".
        return new StringBuilder(String.valueOf(modelName)).append('.').append("aird").toString();
    }

    @Override
    public String getLabel() {
    	return DesignMessages.ApuKernelRepresenter_label;
    }

    @Override
    public String getDescription() {
        // The description reuses the label message, so both show the same text.
        return DesignMessages.ApuKernelRepresenter_label;
    }

	@Override
	public List<String> getViewpointNames() {
		return viewpointNames;
	}
	
}
