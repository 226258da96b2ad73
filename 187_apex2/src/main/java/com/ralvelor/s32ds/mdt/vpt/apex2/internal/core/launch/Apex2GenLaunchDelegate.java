/*
 * Runs code generation for an APEX2 model as an external tool launch, then performs
 * post-generation steps. launch loads the model named by the configuration's parameters. In
 * "emit_build" mode it skips generation when the output looks current, comparing model file times
 * with a marker file in each output directory; in "emit" mode it generates whenever the model
 * validates. launchGeneration applies the tool attributes to a working copy and runs the inherited
 * external tool launch. Only when generation reports success does launch hand off to
 * Apex2LaunchDelegateUtil.doPostGenerate for the target project.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.launch;

import com.ralvelor.s32ds.ext.emf.validation.EmfValidation;
import com.ralvelor.s32ds.ext.ide.externaltools.ExternalToolsLaunchDelegate;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.mdt.ide.launch.core.BuildParticipant;
import com.ralvelor.s32ds.mdt.ide.launch.core.MdtLaunchDelegate;
import com.ralvelor.s32ds.mdt.ide.launch.core.MdtLaunchParams;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchConfigurationUtil;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchParams;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchUtil;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.Apex2CoreActivator;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

/**
 * Launch delegate for code generation.
 */
public class Apex2GenLaunchDelegate extends ExternalToolsLaunchDelegate implements BuildParticipant, MdtLaunchDelegate {
	//static file in apu config for checking modified time
	private static final String STATIC_FILE_NAME = "apu_app_config.cpp"; 

	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {

		boolean codeEmitFinished = false;

		Apex2LaunchParams params = Apex2LaunchParams.getParams(configuration);
		Apex2LaunchUtil.getOutput(params.getOutputPath());
		IFile sourcePath = Apex2LaunchUtil.getModelFile(params.getSourcePath(), params.getSourceType());
		EObject source = Apex2LaunchDelegateUtil.load(sourcePath, params.getSourceType());
		// Variable references in the configured output path are resolved here so the host and test
		// directories below can be checked on disk.
		String path = VariablesPlugin.getDefault().getStringVariableManager()
				.performStringSubstitution(params.getOutputPath());
		
		try {
			switch (mode) {
			case "emit_build":
				if (monitor.isCanceled()) {
					throw Apex2CoreActivator.cancel();
				}
				// do nothing if model is not modified
				if (!modelModified(source, path + File.separator + params.getHostDir()) 
						|| !modelModified(source, path + File.separator + params.getTestDir())) {
					return;
				}

				// In build mode an invalid model or a cancel aborts with a cancel exception, while
				// emit mode below just returns quietly.
				if (!EmfValidation.validate(source) || monitor.isCanceled() ) {
					throw Apex2CoreActivator.cancel();
				}

				codeEmitFinished = launchGeneration(configuration, mode, launch, monitor, params);
				if (!codeEmitFinished) {
					throw Apex2CoreActivator.cancel();
				}
				break;

			case "emit": {
				if (!EmfValidation.validate(source) || monitor.isCanceled()) {
					return;
				}
				
				codeEmitFinished = launchGeneration(configuration, mode, launch, monitor, params);
				if (codeEmitFinished) {
					showFinish();
				}
				break;
			}
			default:
				break;

			}
		} finally {
			// The flag is set only after launchGeneration returns true, so a validation failure, a
			// cancel or an exception before then skips post-generation. A missing target project
			// is logged and ends the launch.
			if (codeEmitFinished) {
				IProject project = getTargetProject(configuration);
				if (project == null) {
					Apex2CoreActivator.getInstance().logWarning(Messages.Apex2GenLaunchDelegate_invalid_launch_cfg);
					return;
				}
				doPostGenerate(params, project, source, monitor);
			}
		}
	}

	public void doPostGenerate(MdtLaunchParams parameters, IProject project, EObject eObject, IProgressMonitor monitor)
				throws CoreException {
		Apex2LaunchParams params = (Apex2LaunchParams)parameters;
		Apex2LaunchDelegateUtil.doPostGenerate(params, project);
	}

	/**
	 * @return true if code is generated, false if canceled
	 * @throws CoreException
	 */
	private boolean launchGeneration(ILaunchConfiguration configuration, String mode, ILaunch launch,
			IProgressMonitor monitor, Apex2LaunchParams params) throws CoreException {
		ILaunchConfigurationWorkingCopy workingCopy = configuration.getWorkingCopy();
		Apex2LaunchConfigurationUtil.getInstance().applyExternalToolAtributes(workingCopy, params);
		// The external tool runs with the attributes applied to the working copy.
		super.launch(workingCopy, mode, launch, monitor);
		if (monitor.isCanceled()) {
			return false;
		}

		IProject project = getTargetProject(configuration);
		if (project != null) {
			postGenerate(project, monitor);
		} else {
			Apex2CoreActivator.getInstance().logWarning(Messages.Apex2GenLaunchDelegate_invalid_launch_cfg);
		}
		// A missing target project only logs a warning; generation still counts as finished.
		return true;
	}
	
	/**
	 * 
	 * @param source
	 * @param genDir
	 * @return true if model is modified or generated file is missing
	 */
	private static boolean modelModified(EObject source, String genDir) {		
		// Each ApuProcess anywhere in the model contributes its own resource, its graph's resource
		// and the resources of that graph's kernel infos, so a change in any of those files
		// counts.
		TreeIterator<EObject> it = source.eAllContents();
		Set<URI> allObjectsURIs = new HashSet<>();
		
		while(it.hasNext()) {
			EObject obj = it.next();
			if (obj instanceof ApuProcess) {
				ApuProcess aProcess = (ApuProcess) obj;
				ApuGraph aGraph = aProcess.getGraph();
				if (aProcess.eResource() != null && aProcess.eResource().getURI() != null) {
					allObjectsURIs.add(aProcess.eResource().getURI());
				}
				if(aGraph != null && aGraph.eResource() != null && aGraph.eResource().getURI() != null) {
					allObjectsURIs.add(aGraph.eResource().getURI());
					allObjectsURIs.addAll(findKernels(aGraph));
				}
			}
		}
		
		long lastModelMillis = 0;
		
		for ( URI uri : allObjectsURIs) {
			// Only platform resource URIs that resolve to a workspace member are timed. If none
			// resolve, the newest model time stays 0 and the method reports not modified.
			if(uri.isPlatformResource()) {
				String platformString = uri.toPlatformString(true);
				IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(platformString);
				if(res != null) {
					File file = res.getLocation().toFile();
					lastModelMillis = Math.max(lastModelMillis, file.lastModified());
				}
			}
		}
		
		String staticFile = genDir + File.separator + STATIC_FILE_NAME;
		File stFile = new File(staticFile); 
		// File.lastModified returns 0 when the marker file is absent. For example, a model time of
		// 1000 against a missing file gives 1000 > 0 and counts as modified, while a marker at
		// 1000 against a model at 1000 does not.
		long lastSourceMillis = stFile.lastModified();
		
		if(lastModelMillis > lastSourceMillis) {
			return true;
		}
		return false;
	}
	
	private static Set<URI> findKernels(ApuGraph aGraph) {
		Set<URI> result = new HashSet<>();
		
		for (ApuKernel kernel : aGraph.getKernels()) {
			// The guard checks the kernel's own resource, but the URI collected is that of the
			// kernel's kernel info. The set keeps one entry for kernels sharing a file.
			if(kernel != null && kernel.eResource().getURI() != null) {
				result.add(kernel.getKernelInfo().eResource().getURI());
			}
		}
		
		return result;
		
	}

    /**
     * Clean is a no-op for this delegate.
     */
    public void clean(IProject project, ILaunchConfiguration config, IProgressMonitor monitor) throws CoreException {
	}

    /**
     * Resolves the model file the same way launch does, from the configuration's source path and
     * source type.
     */
    public IFile getModelFileFromConfig(ILaunchConfiguration config) throws CoreException {
		Apex2LaunchParams params = Apex2LaunchParams.getParams(config);
		return Apex2LaunchUtil.getModelFile(params.getSourcePath(), params.getSourceType());
	}
}
