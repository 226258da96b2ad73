package com.ralvelor.s32ds.vgt.ide.core;

import com.ralvelor.s32ds.mdt.ide.core.MdtIdeCore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;

/**
 * Core services of the vision model tools: the representers contributed by the model plug-ins
 * and the MDT generator builder of the projects holding a model.
 */
public final class VgtIdeCore {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.vgt.ide.core"; //$NON-NLS-1$

	/**
	 * Extension point where the model plug-ins contribute their {@link VgtRepresenter}s, one
	 * "representer" element with a "class" attribute each.
	 */
	public static final String REPRESENTERS_EXTENSION_POINT = PLUGIN_ID + ".representers"; //$NON-NLS-1$

	/**
	 * The builder that runs the MDT generator on the models of a project.
	 */
	public static final String MDT_BUILDER_ID = "com.ralvelor.s32ds.mdt.ide.builder"; //$NON-NLS-1$

	/**
	 * Builder argument naming the semantic model file the builder generates from.
	 */
	public static final String MDT_BUILDER_SEMANTIC_FILE = "semanticFile"; //$NON-NLS-1$

	/**
	 * Builder argument telling whether the builder generates, "true" or "false"; it keeps the
	 * state for builders that are not configurable per build kind.
	 */
	public static final String MDT_BUILDER_ENABLED = "enabled"; //$NON-NLS-1$

	private static final int[] BUILD_KINDS = { IncrementalProjectBuilder.AUTO_BUILD,
			IncrementalProjectBuilder.INCREMENTAL_BUILD, IncrementalProjectBuilder.FULL_BUILD,
			IncrementalProjectBuilder.CLEAN_BUILD };

	private VgtIdeCore() {
	}

	/**
	 * @return the contributed representer whose id is the given one (the name of its main
	 *         viewpoint), or null when no plug-in contributes it
	 */
	public static VgtRepresenter getRepresenter(String id) {
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor(REPRESENTERS_EXTENSION_POINT)) {
			try {
				Object representer = element.createExecutableExtension("class"); //$NON-NLS-1$
				if (representer instanceof VgtRepresenter && id.equals(((VgtRepresenter) representer).getId())) {
					return (VgtRepresenter) representer;
				}
			} catch (CoreException e) {
				Platform.getLog(VgtIdeCore.class).log(e.getStatus());
			}
		}
		return null;
	}

	/**
	 * Adds the MDT generator builder for the semantic model to the project holding the model (the
	 * descriptor's target project when the model is not in the workspace), switched off for every
	 * kind of build, so generation runs only once the user turns it on.
	 */
	public static void addDisabledMdtBuilder(VgtRepresenter representer, VgtDescriptor descriptor,
			EObject semanticRoot, IProgressMonitor monitor) throws CoreException {
		IFile semanticFile = MdtIdeCore.toWorkspaceFile(semanticRoot);
		IProject project = semanticFile != null ? semanticFile.getProject()
				: ResourcesPlugin.getWorkspace().getRoot().getProject(descriptor.getTargetProjectName());

		IProjectDescription description = project.getDescription();
		ICommand[] commands = description.getBuildSpec();
		for (ICommand command : commands) {
			if (MDT_BUILDER_ID.equals(command.getBuilderName())) {
				return;
			}
		}

		ICommand command = description.newCommand();
		command.setBuilderName(MDT_BUILDER_ID);
		Map<String, String> arguments = new HashMap<>();
		arguments.put(MDT_BUILDER_SEMANTIC_FILE, semanticFile != null
				? semanticFile.getProjectRelativePath().toString() : representer.getSemanticFileName(descriptor));
		arguments.put(MDT_BUILDER_ENABLED, Boolean.FALSE.toString());
		command.setArguments(arguments);
		for (int kind : BUILD_KINDS) {
			command.setBuilding(kind, false);
		}

		ICommand[] newCommands = Arrays.copyOf(commands, commands.length + 1);
		newCommands[commands.length] = command;
		description.setBuildSpec(newCommands);
		project.setDescription(description, monitor);
	}
}
