/*
 * Runs ISP code generation and cleanup as an external-tool launch. Each launch resolves its
 * parameters, output folder and model file from the configuration, loads the graph, then branches
 * on the mode. Generation runs project pre-generation, then the external tool through the
 * superclass on a working copy with tool attributes applied, then post-generation. The build mode
 * skips generation when the generated graph source is newer than the model file.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.internal.launch.delegate;

import com.ralvelor.s32ds.ext.emf.validation.EmfValidation;
import com.ralvelor.s32ds.ext.ide.externaltools.ExternalToolsLaunchDelegate;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.mdt.ide.launch.core.BuildParticipant;
import com.ralvelor.s32ds.mdt.ide.launch.core.MdtLaunchDelegate;
import com.ralvelor.s32ds.mdt.ide.launch.core.MdtLaunchParams;
import com.ralvelor.s32ds.mdt.vpt.isp.core.launch.IspLaunchConfigurationUtil;
import com.ralvelor.s32ds.mdt.vpt.isp.core.launch.IspLaunchParams;
import com.ralvelor.s32ds.mdt.vpt.isp.core.launch.IspLaunchUtil;
import com.ralvelor.s32ds.mdt.vpt.isp.internal.launch.IspLaunchActivator;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.ecore.EObject;

public class IspLaunchDelegate extends ExternalToolsLaunchDelegate implements BuildParticipant, MdtLaunchDelegate {

    @Override
    public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
            throws CoreException {
        // The target project may be null; launchGeneration then skips both the pre-generation and
        // the post-generation steps.
        IProject project = getTargetProject(configuration);
        IspLaunchParams params = IspLaunchParams.getParams(configuration);
        IPath outputPath = IspLaunchUtil.getOutput(params.getOutputPath());
        IFile graphPath = IspLaunchUtil.getModelFile(params.getGraphPath());

        IspGraph graph = IspLaunchDelegateUtil.loadGraph(graphPath);

        switch (mode) {
        // Build mode: a cancel, a failed validation or an interrupted generation all throw the
        // cancel exception, so the calling build stops.
        case "emit_build": //$NON-NLS-1$
            if (monitor.isCanceled()) {
                throw IspLaunchActivator.cancel();
            }
            // The source folder is the output path, or output/dynamicSourceFolder when that
            // setting is not blank.
            IPath source = outputPath;
            String sourceFolder = params.getDynamicSourceFolder().trim();
            if (!sourceFolder.isEmpty()) {
                source = outputPath.append(sourceFolder);
            }
            boolean graphsModified = graphFilesWasModified(graphPath, source, graph.getName());

            // The generated source is up to date, so the build does nothing.
            if (!graphsModified) {
                return;
            }

            if (!EmfValidation.validate(graph) || monitor.isCanceled()) {
                throw IspLaunchActivator.cancel();
            }

            if (!launchGeneration(configuration, mode, launch, monitor, params, graph)) {
                throw IspLaunchActivator.cancel();
            }
            break;
        case "emit": //$NON-NLS-1$
            // Interactive mode: a failed validation or a cancel return quietly instead of
            // throwing.
            if (!EmfValidation.validate(graph) || monitor.isCanceled()) {
                return;
            }
            if (launchGeneration(configuration, mode, launch, monitor, params, graph)) {
                // The finish notice is shown only when the generation ran to completion.
                showFinish();
            }
            break;
        case "clean": //$NON-NLS-1$
            clean(project, configuration, monitor);
            break;
        // Any other mode does nothing.
        default:
            break;
        }
    }

    /**
     * Returns false only when the monitor is cancelled after the external tool runs;
     * post-generation is then skipped.
     */
    private boolean launchGeneration(ILaunchConfiguration configuration, String mode, ILaunch launch,
            IProgressMonitor monitor, IspLaunchParams params, IspGraph graph) throws CoreException {
        IProject project = getTargetProject(configuration);
        if (project != null) {
            IspLaunchDelegateUtil.preGenerate(params, project, graph, monitor);
        }

        // The tool attributes go on a working copy, so they are not saved into the stored
        // configuration unless that copy is saved.
        ILaunchConfigurationWorkingCopy workingCopy = configuration.getWorkingCopy();
        IspLaunchConfigurationUtil.getInstance().applyExternalToolAtributes(workingCopy, params);
        super.launch(workingCopy, mode, launch, monitor);
        if (monitor.isCanceled()) {
            return false;
        }

        if (project != null) {
            IspLaunchDelegateUtil.postGenerate(params, project, graph, monitor);
        }
        return true;
    }

    @Override
    public void doPostGenerate(MdtLaunchParams params, IProject project, EObject eObject, IProgressMonitor monitor)
            throws CoreException {
        // The caller must pass an IspGraph and IspLaunchParams; any other types throw
        // ClassCastException here.
        IspGraph graph = (IspGraph) eObject;
        IspLaunchParams ispParams = (IspLaunchParams) params;
        IspLaunchDelegateUtil.doPostGenerate(ispParams, project, graph, monitor);
    }

    /**
     * Returns true when regeneration is needed. For example, with graph name cam and source
     * /out/gen, the method checks /out/gen/src/cam.c: a missing file gives true, and so does a
     * model timestamp newer than that file's time.
     */
    private static boolean graphFilesWasModified(IFile graph, IPath source, String graphName) {
        File graphSrc = source.append("src/" + graphName + ".c").toFile(); //$NON-NLS-1$ //$NON-NLS-2$
        if (!graphSrc.isFile()) {
            return true;
        }
        if (graph.getLocalTimeStamp() > graphSrc.lastModified()) {
            return true;
        }
        return false;
    }

    @Override
    protected IProject[] getBuildOrder(ILaunchConfiguration configuration, String mode) throws CoreException {
        IspLaunchParams params = IspLaunchParams.getParams(configuration);
        IspLaunchUtil.getOutput(params.getOutputPath());
        IFile graphPath = IspLaunchUtil.getModelFile(params.getGraphPath());
        // The build order holds only the project that contains the model file.
        IProject modelProject = graphPath.getProject();
        if (modelProject != null) {
            return new IProject[] {modelProject};
        }
        return null;
    }

    /**
     * The graph is loaded again from the configuration, so cleanup works on the model file as it
     * stands now on disk.
     */
    public void clean(IProject project, ILaunchConfiguration config, IProgressMonitor monitor) throws CoreException {
        IspLaunchParams params = IspLaunchParams.getParams(config);
        IFile graphPath = IspLaunchUtil.getModelFile(params.getGraphPath());
        IspGraph graph = IspLaunchDelegateUtil.loadGraph(graphPath);
        IspLaunchDelegateUtil.cleanup(params, project, graph, monitor);
    }

    @Override
    public IFile getModelFileFromConfig(ILaunchConfiguration config) throws CoreException {
        return IspLaunchUtil.getModelFile(IspLaunchParams.getParams(config).getGraphPath());
    }
}
