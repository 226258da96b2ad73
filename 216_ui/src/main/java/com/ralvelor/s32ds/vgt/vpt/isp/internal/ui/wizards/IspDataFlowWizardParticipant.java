/*
 * Turns a project-creation context into a workspace runnable that builds a companion modeling
 * project beside a host project, but only when the context map enables graph generation. The
 * participant fills a graph descriptor with the host name, the default output folder and the
 * static sequencer flag. It derives the companion project name and location by appending '_' and
 * the viewpoint id to the host's. It then hands them to a creation runnable with itself as
 * configurator, whose configure step does nothing. Subclasses may override the parameter ids and
 * the representer.
 */
package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards;

import com.ralvelor.s32ds.ext.ide.core.IProjectParticipant;
import com.ralvelor.s32ds.gte.isp.design.IspDataFlowRepresenter;
import com.ralvelor.s32ds.gte.isp.design.IspDesign;
import com.ralvelor.s32ds.gte.isp.design.IspProgramDescriptor;
import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;
import com.ralvelor.s32ds.vgt.ide.ui.operations.VgtProjectConfigurator;
import com.ralvelor.s32ds.vgt.ide.ui.operations.VgtProjectCreationRunnable;

import java.net.URI;
import java.util.Map;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IWorkingSet;

@SuppressWarnings("restriction")
public class IspDataFlowWizardParticipant implements IProjectParticipant, VgtProjectConfigurator {

	/**
	 * Default name of the output directory
	 */
	public static String ISP_FOLDER_DEFAULT = "A53_gen"; //$NON-NLS-1$

	@Override
	public String getId() {
		// This id also serves as the suffix of the companion project's name and folder in
		// participate.
		return IspDesign.ISP_DESIGN_VIEWPOINT;
	}

	/**
	 * @return get parameter id associated with enabled/disabled generation of
	 *         the graph
	 */
	protected String getGraphEnableParameterId() {
		return "ispCoProcessorGraphEnable"; //$NON-NLS-1$
	}

	/**
	 * @return get parameter id associated with enabled/disabled generation of
	 *         static sequencer
	 */
	protected String getStaticSequencerEnableParameterId() {
		return "ispCoProcessorStaticSequencerEnable"; //$NON-NLS-1$
	}

	/**
	 * @return the representer
	 */
	protected IspDataFlowRepresenter getRepresenter() {
		// A new representer is built per call; participate keeps one instance for both the
		// descriptor and the creation runnable.
		return new IspDataFlowRepresenter();
	}

	@Override
	public IStatus configure(VgtDescriptor representerData, IProgressMonitor monitor) {
		return Status.OK_STATUS;
	}

	@Override
	public boolean isApplicable(Map<String, String> context) {
		// Boolean.parseBoolean is true only for "true" in any case, so a missing key (null) or any
		// other value disables the participant.
		String id = getGraphEnableParameterId();
		String isPrcoEnabled = context.get(id);
		return Boolean.parseBoolean(isPrcoEnabled);
	}

	@Override
	public IWorkspaceRunnable participate(Map<String, String> context, IProject project) {
		String hostProject = project.getName();
		// For a host project "cam" the model project is "cam_" followed by the viewpoint id.
		String modelProjectName = hostProject + '_' + getId();
		// This is only a handle; the project itself is created later by the returned runnable.
		IProject modelProject = project.getWorkspace().getRoot().getProject(modelProjectName);

		// create descriptor
		IspDataFlowRepresenter representer = getRepresenter();
		IspProgramDescriptor descriptor = representer.createGraphDescriptor();
		descriptor.hostProjectChanged(hostProject);
		descriptor.setTargetFolderName(ISP_FOLDER_DEFAULT);
		String id = getStaticSequencerEnableParameterId();
		String staticSequencer = context.get(id);
		// The raw string is passed on and is null when the context lacks the key.
		descriptor.setStaticSequencer(staticSequencer);

		// Build a modeling project next to the original project
		URI folderURI = project.getLocationURI();
		URI targetURI = null;
		// getLocationURI can be null, in which case targetURI stays null and the location choice
		// is left to the runnable.
		if (folderURI != null) {
			// Decoding before appending keeps the suffix literal, giving a folder beside the
			// host's, e.g. ".../cam" becomes ".../cam_" plus the id.
			targetURI = URIUtil.toURI(URIUtil.toDecodedString(folderURI) + '_' + getId(), false);
		}

		// Do not use working sets
		IWorkingSet[] workingSets = null;

		VgtProjectCreationRunnable operation = new VgtProjectCreationRunnable(representer, descriptor, modelProject,
				project, targetURI, workingSets);
		operation.addConfigurator(this);
		return operation;
	}

}
