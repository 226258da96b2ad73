/*
 * Describes the APU program model kind to the VGT framework through its id and viewpoint name, its
 * label and description, and a descriptor seeded with default folder names. It also creates an
 * empty root ApuProgram named after the descriptor and a launch configuration in the target
 * project. File names are the semantic model name plus a fixed extension. No generator model is
 * created.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramFactory;
import com.ralvelor.s32ds.mdt.ide.launch.core.MdtIdeLaunchCore;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchConfigurationUtil;
import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;
import com.ralvelor.s32ds.vgt.ide.core.VgtRepresenter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.ecore.EObject;

public class ApuProgramRepresenter implements VgtRepresenter {

	/**
	 * Filled with the single design viewpoint in the constructor and returned as is, so callers
	 * share this list.
	 */
	private List<String> viewpointNames = new ArrayList<>();

	public ApuProgramRepresenter() {
		viewpointNames.add(ApuProgramDesign.APU_PROGRAM_DESIGN_VIEWPOINT);
	}

	@Override
	public String getId() {
		return ApuProgramDesign.APU_PROGRAM_DESIGN_VIEWPOINT;
	}

	@Override
	public VgtDescriptor createGraphDescriptor() {
		return createApuProgramDescriptor();		
	}	
	
	/**
	 * Seeds the graph, source and kernel folder settings with the initial values "graphs",
	 * "A53_gen/src" and "APU_kernels".
	 */
	public ApuProgramDescriptor createApuProgramDescriptor() {
		ApuProgramDescriptor descriptor = new ApuProgramDescriptor();		
		descriptor.setStringValueInitial(ApuProgramDescriptor.GRAPH_FOLDER_NAME, "graphs");
		descriptor.setStringValueInitial(ApuProgramDescriptor.SOURCE_FOLDER_NAME, "A53_gen/src");
		descriptor.setStringValueInitial(ApuProgramDescriptor.KERNEL_FOLDER_NAME, "APU_kernels");
		return descriptor;
	}

	@Override
	public EObject createSemanticModel(VgtDescriptor descriptor) {
		ApuProgram root = ApuProgramFactory.eINSTANCE.createApuProgram();
		root.setName(descriptor.getSemanticModelName());
		return root;
	}

	@Override
	public EObject createGeneratorModel(VgtDescriptor descriptor, EObject semanticModel) {
		// No generator model is built for this kind, and callers receive null.
		return null;
	}

	@Override
	public ILaunchConfigurationWorkingCopy createLaunchConfiguration(VgtDescriptor descriptor, EObject semanticModel, IProgressMonitor monitor) throws CoreException {
		// getProject returns a handle for the name whether or not the project exists. The emit
		// configurations folder is then created in it, and the configuration is built there for
		// the semantic model.
		String targetProjectName = descriptor.getTargetProjectName();
		IProject targetProject = ResourcesPlugin.getWorkspace().getRoot().getProject(targetProjectName);
		IContainer settingsContainer = MdtIdeLaunchCore.createEmitConfigurationsFolder(targetProject, monitor);
		return Apex2LaunchConfigurationUtil.createConfiguration(settingsContainer, semanticModel);
	}

	@Override
	public String getSemanticFileName(VgtDescriptor descriptor) {
		// Example: model name "demo" gives "demo.apuprogram", and the other two methods give
		// "demo.apugen" and "demo.aird".
		String fileName = descriptor.getSemanticModelName();
		return fileName + '.' + "apuprogram";
	}

	@Override
	public String getGeneratorFileName(VgtDescriptor descriptor) {
		String fileName = descriptor.getSemanticModelName();
		return fileName + '.' + "apugen";
	}

	@Override
	public String getRepresentationFileName(VgtDescriptor descriptor) {
		String fileName = descriptor.getSemanticModelName();
		return fileName + '.' + "aird";
	}

	@Override
	public String getLabel() {
		return DesignMessages.ApuProgramRepresenter_label;
	}

	@Override
	public String getDescription() {
		return DesignMessages.ApuProgramRepresenter_description;
	}

	@Override
	public String getSemanticFileExtension() {
		return "apuprogram";
	}

	@Override
	public String getGeneratorFileExtension() {
		return "apugen";
	}

	@Override
	public List<String> getViewpointNames() {
		return viewpointNames;
	}
}
