/*
 * Creates unsaved Eclipse launch configurations of the ISP emit type and stores the emitter
 * settings in them through IspLaunchParams. The graph overload checks that the model is an
 * IspGraph backed by an existing workspace file. It names the configuration from the container and
 * graph projects, then calls the name overload to create the working copy. It then reads the
 * params back, adds the graph and output paths, and in host mode the generated-source folders,
 * before writing them again. The class is a singleton that supplies the ISP VSDK helper to its
 * base.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.core.launch;

import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.mdt.ide.core.MdtIdeCore;
import com.ralvelor.s32ds.mdt.ide.core.vsdk.MdtVsdkHelper;
import com.ralvelor.s32ds.mdt.ide.launch.core.MdtLaunchConfiguration;
import com.ralvelor.s32ds.mdt.vpt.isp.core.vsdk.IspVsdkHelper;
import com.ralvelor.s32ds.mdt.vpt.isp.internal.launch.IspLaunchActivator;
import com.ralvelor.s32ds.mdt.vpt.isp.internal.launch.Messages;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class IspLaunchConfigurationUtil extends MdtLaunchConfiguration {

	public static final String CONFIGURATION_TYPE = "com.ralvelor.s32ds.mdt.vpt.isp.core.ispEmit"; //$NON-NLS-1$
	
	/**
	 * The only instance, since the constructor is private; getInstance returns it.
	 */
	private static IspLaunchConfigurationUtil INSTANCE = new IspLaunchConfigurationUtil();
	
	/**
	 * Folder for the generated dynamic source code (inside generated project for sequencer). E.g: A53_gen
	 */
	private static final String DYNAMIC_SOURCE_FOLDER = "A53_gen"; //$NON-NLS-1$
	
	/**
	 * Folder for the generated static source code (inside generated project for sequencer). E.g: SEQ_gen
	 */
	private static final String STATIC_SOURCE_FOLDER = "SEQ_gen"; //$NON-NLS-1$
	
	public static IspLaunchConfigurationUtil getInstance() {
		return INSTANCE;
	}
	
	private IspLaunchConfigurationUtil() {
		super("isp"); //$NON-NLS-1$
	}

	@Override
	protected MdtVsdkHelper getVsdkHelper() {
		return IspVsdkHelper.getInstance();
	}
	
	/**
	 * Sets only the static-sequencer flag, so every other attribute gets the IspLaunchParams
	 * defaults: empty paths, no validation, validation results ignored, no host emission.
	 */
	public static ILaunchConfigurationWorkingCopy createConfiguration(IContainer container, String nameOfConfiguration, boolean staticSequencer)
			throws CoreException {
		ILaunchManager lm = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType lct = lm.getLaunchConfigurationType(CONFIGURATION_TYPE);

		ILaunchConfigurationWorkingCopy lcwc = lct.newInstance(container, nameOfConfiguration);
		
		IspLaunchParams params = new IspLaunchParams();
		params.setStaticSequencer(staticSequencer);
		params.applyParams(lcwc);
		
		return lcwc;
	}

	/**
	 * Fails with a CoreException from abort when the model is not an IspGraph or has no existing
	 * workspace file.
	 */
	public static ILaunchConfigurationWorkingCopy createConfiguration(IContainer container, EObject semanticType, boolean staticSequencer) throws CoreException {
		if (!(semanticType instanceof IspGraph)) {
			throw IspLaunchActivator.abort(Messages.IspCore_e_missed_graph);
		}

		IspGraph graph = (IspGraph) semanticType;
		IFile graphFile = MdtIdeCore.toWorkspaceFile(graph);
		if (graphFile == null || !graphFile.exists()) {
			throw IspLaunchActivator.abort(Messages.IspLaunch_model_file_not_found);
		}

		IProject graphProject = graphFile.getProject();
		IProject containerProject = container.getProject();
		String projectPattern;
		// Same project uses the two-argument model pattern; a different container project uses the
		// three-argument host pattern, which also names the container project.
		if (containerProject.equals(graphProject)) {
			projectPattern = NLS.bind(Messages.IspEmitter_model_project_pattern_0_1, graphProject.getName(), graph.getName());
		} else {
			projectPattern = NLS.bind(Messages.IspEmitter_host_project_pattern_0_1_2, new Object[] { containerProject.getName(), graphProject.getName(), graph.getName() });
		}

		ILaunchConfigurationWorkingCopy lcwc = createConfiguration(container, NLS.bind(Messages.IspEmitter_name_pattern, projectPattern), staticSequencer);
		// Reading the params back from the working copy keeps the static-sequencer flag written by
		// the first overload when they are applied again.
		IspLaunchParams params = IspLaunchParams.getParams(lcwc);
		// The output is the container project given as a workspace-variable path, not the
		// container folder itself.
		params.setOutputPath(MdtIdeCore.toWorkspaceVariabled(containerProject.getName()));
		
		if (!graphProject.equals(containerProject)) {
			params.setDynamicSourceFolder(DYNAMIC_SOURCE_FOLDER);
			params.setStaticSourceFolder(STATIC_SOURCE_FOLDER);
			params.setEmitHost(true);
		}
		
		params.setGraphPath(graphFile.getFullPath().toPortableString());
		// Must run after the changes above or they never reach the configuration; saving the
		// working copy is left to the caller.
		params.applyParams(lcwc);
		return lcwc;
	}
}
