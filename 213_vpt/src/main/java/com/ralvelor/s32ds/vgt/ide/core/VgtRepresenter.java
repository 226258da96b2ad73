package com.ralvelor.s32ds.vgt.ide.core;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.ecore.EObject;

/**
 * Describes one kind of vision model: how its descriptor, semantic model, generator model,
 * launch configuration and file names are made, and which Sirius viewpoints show it.
 */
public interface VgtRepresenter {

	/**
	 * @return the id of the representer, the name of its main viewpoint
	 */
	String getId();

	String getLabel();

	String getDescription();

	/**
	 * @return a new descriptor holding the values the model wizard asks for
	 */
	VgtDescriptor createGraphDescriptor();

	/**
	 * @return the root of a new semantic model built from the descriptor
	 */
	EObject createSemanticModel(VgtDescriptor descriptor);

	/**
	 * @return the root of the generator model for the semantic model, or null when the model has none
	 */
	EObject createGeneratorModel(VgtDescriptor descriptor, EObject semanticModel);

	ILaunchConfigurationWorkingCopy createLaunchConfiguration(VgtDescriptor descriptor, EObject semanticModel,
			IProgressMonitor monitor) throws CoreException;

	String getSemanticFileName(VgtDescriptor descriptor);

	String getGeneratorFileName(VgtDescriptor descriptor);

	String getRepresentationFileName(VgtDescriptor descriptor);

	String getSemanticFileExtension();

	String getGeneratorFileExtension();

	/**
	 * @return the names of the Sirius viewpoints to enable on the modeling project
	 */
	List<String> getViewpointNames();
}
