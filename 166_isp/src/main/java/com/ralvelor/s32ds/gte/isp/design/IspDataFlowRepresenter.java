/*
 * Supplies the ISP data-flow model type to the generic VgtRepresenter framework by building a new
 * named IspGraph and its descriptor, naming the model's semantic and representation files, and
 * creating a launch configuration. The descriptor it creates is an IspProgramDescriptor, and only
 * when one of that type reaches createLaunchConfiguration is its static-sequencer setting used;
 * otherwise the flag is false. No generator model or generator file is produced, so those methods
 * and getGeneratorFileExtension return null.
 */
package com.ralvelor.s32ds.gte.isp.design;

import com.ralvelor.s32ds.gte.isp.IspFactory;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.internal.design.Messages;
import com.ralvelor.s32ds.mdt.ide.launch.core.MdtIdeLaunchCore;
import com.ralvelor.s32ds.mdt.vpt.isp.core.launch.IspLaunchConfigurationUtil;
import com.ralvelor.s32ds.mdt.vpt.isp.core.vsdk.IspVsdkHelper;
import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;
import com.ralvelor.s32ds.vgt.ide.core.VgtRepresenter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.ecore.EObject;

public class IspDataFlowRepresenter implements VgtRepresenter {

    /**
     * Holds the one viewpoint id that the constructor adds, and getViewpointNames hands back this
     * same list.
     */
    private List<String> viewpointNames = new ArrayList<>();

    public IspDataFlowRepresenter() {
        this.viewpointNames.add(IspDesign.ISP_DESIGN_VIEWPOINT);
    }

    @Override
    public String getId() {
        return IspDesign.ISP_DESIGN_VIEWPOINT;
    }

    @Override
    public IspGraph createSemanticModel(VgtDescriptor descriptor) {
        // A new graph starts with the VSDK default kernels root; when a session opens,
        // IspSessionManagerListener rewrites any root lacking "${" into VSDK-relative form.
        IspGraph graph = IspFactory.eINSTANCE.createIspGraph();
        graph.setKernelsRootDirectory(IspVsdkHelper.getInstance().getDefaultKernelsRoot());
        String semanticModelName = descriptor.getSemanticModelName();
        graph.setName(semanticModelName);
        return graph;
    }

    @Override
    public IspProgramDescriptor createGraphDescriptor() {
        IspProgramDescriptor descriptor = new IspProgramDescriptor();
        // The target folder starts as "A53_gen", and IspProgramDescriptor.getFields exposes it for
        // editing with a resource-name validator.
        descriptor.setStringValueInitial(IspProgramDescriptor.TARGET_FOLDER_NAME,
            IspProgramDescriptor.SOURCE_FOLDER_DEFAULT);
        return descriptor;
    }

    @Override
    public EObject createGeneratorModel(VgtDescriptor descriptor, EObject semanticModel) {
        return null;
    }

    @Override
    public ILaunchConfigurationWorkingCopy createLaunchConfiguration(VgtDescriptor descriptor, EObject semanticModel,
            IProgressMonitor monitor) throws CoreException {
        String targetProjectName = descriptor.getTargetProjectName();
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(targetProjectName);
        // The configuration is stored in the emit-configurations folder of the project whose name
        // the descriptor gives.
        IFolder folder = MdtIdeLaunchCore.createEmitConfigurationsFolder(project, monitor);
        // This default applies to any descriptor that is not an IspProgramDescriptor.
        String strStaticSequencer ="false";
        if(descriptor instanceof IspProgramDescriptor) {
            strStaticSequencer = ((IspProgramDescriptor) descriptor).getStaticSequencer();
        }
        // Boolean.valueOf yields true only for "true" in any letter case, so "yes", "1" or null
        // all give false.
        boolean boolStaticSequencer = Boolean.valueOf(strStaticSequencer);
        return IspLaunchConfigurationUtil.createConfiguration(folder,semanticModel,boolStaticSequencer);
    }

    @Override
    public String getSemanticFileName(VgtDescriptor descriptor) {
        String modelName = descriptor.getSemanticModelName();
        // For example, a model named "cam" gives "cam.isp", which matches
        // getSemanticFileExtension.
        return modelName + '.' + "isp";
    }

    @Override
    public String getGeneratorFileName(VgtDescriptor descriptor) {
        return null;
    }

    @Override
    public String getRepresentationFileName(VgtDescriptor descriptor) {
        String modelName = descriptor.getSemanticModelName();
        // For example, a model named "cam" gives "cam.aird" beside "cam.isp".
        return modelName + '.' + "aird";
    }

    @Override
    public String getLabel() {
        return Messages.IspDataFlowRepresenter_isp_data_flow;
    }

    @Override
    public String getDescription() {
        return Messages.IspDataFlowRepresenter_creates_new_isp_data_flow_model;
    }

    @Override
    public List<String> getViewpointNames() {
        return viewpointNames;
    }

    @Override
    public String getSemanticFileExtension() {
        return "isp";
    }

    @Override
    public String getGeneratorFileExtension() {
        return null;
    }

}
