/*
 * Removes and recreates generated artifacts around an ISP graph code generation run in a target
 * project. preGenerate clears the kernels folder, the generated kmem.c and the static sequencer
 * source folder. postGenerate first checks for cancellation and an accessible project, then runs
 * doPostGenerate and refreshes the project. doPostGenerate deletes the graph's .dat file; when the
 * target project differs from the project holding the graph, it also links each IPU engine's
 * kernel file into the kernels folder, registers launch configuration support listing the engines,
 * and copies headers into the includes folder. Project-side work is skipped when the graph lives
 * in the target project itself, and each stage stops early on cancellation.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.internal.launch.delegate;

import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.ext.rcp.variables.VariableManager;
import com.ralvelor.s32ds.gte.isp.Import;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernel;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRegistry;
import com.ralvelor.s32ds.mdt.ide.launch.core.MdtLaunchConfigSupports;
import com.ralvelor.s32ds.mdt.vpt.isp.core.kernels.IspKernelRegistryManager;
import com.ralvelor.s32ds.mdt.vpt.isp.core.kernels.IspKernels;
import com.ralvelor.s32ds.mdt.vpt.isp.core.launch.IspLaunchParams;
import com.ralvelor.s32ds.mdt.vpt.isp.core.launch.IspLaunchUtil;
import com.ralvelor.s32ds.mdt.vpt.isp.core.vsdk.IspVsdkHelper;
import com.ralvelor.s32ds.mdt.vpt.isp.internal.launch.IspLaunchActivator;
import com.ralvelor.s32ds.mdt.vpt.isp.internal.launch.Messages;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IPathVariableManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class IspLaunchDelegateUtil {
    /**
     * Suffix of the generated GTE data file that doPostGenerate deletes; the base name is the
     * graph name in lower case.
     */
    private static final String EXTENSION_DAT = ".dat";

    /**
     * Load graph from .mgraph file
     *
     * @param modelFile
     *            Path to .mgraph file
     * @return IspGraph in mgraph file
     * @throws CoreException
     *             if unsolvable problem is encountered, for example loading was unsuccessful
     */
    static IspGraph loadGraph(IFile modelFile) throws CoreException {
        IspGraph ispGraph = null;
        String graphPath = modelFile.getFullPath().toString();

        /* Load graph */
        URI uri = URI.createPlatformResourceURI(graphPath, true);
        // The file's contents are loaded as EMF objects from a platform resource URI built from
        // the workspace full path; only the first IspGraph among them is used and any other root
        // objects are ignored.
        List<EObject> load = EmfResources.load(uri);
        ispGraph = EObjects.firstOrNull(load, IspGraph.class);
        // No IspGraph in the resource ends the launch with a CoreException naming the workspace
        // path of the file.
        if (ispGraph == null) {
            throw IspLaunchActivator.abort(
                    NLS.bind(Messages.IspGenLaunchDelegate_cannot_load_isp_graph_from_0, graphPath));
        }
        return ispGraph;
    }

    /**
     * Performs exactly the removals of preGenerate; the graph argument is passed along but
     * preGenerate does not read it.
     */
    static void cleanup(IspLaunchParams params, IProject module, IspGraph graph, IProgressMonitor monitor)
            throws CoreException {
        preGenerate(params, module, graph, monitor);
    }
    /**
     * Cleanup done before the generation is executed
     */
    public static void preGenerate(IspLaunchParams params, IProject module, IspGraph graph, IProgressMonitor monitor)
            throws CoreException {
        // When the graph file's own project is the target, nothing is removed; the kernels, kmem.c
        // and static sequencer files are only cleared in a different output project.
        IProject isp_module = IspLaunchUtil.getModelFile(params.getGraphPath()).getProject();
        if (isp_module.equals(module)) {
            return;
        }
        // Each removal step reports 10 units on the caller's monitor and is followed by a
        // cancellation check, so a cancel leaves the later removals undone.
        monitor.setTaskName(Messages.IspGenLaunchDelegateUtil_Removing_kernels_file);
        removeKernelFiles(params, module, monitor);
        monitor.worked(10);
        if (monitor.isCanceled()) {
            return;
        }
        monitor.setTaskName(Messages.IspLaunchDelegateUtil_removing_kmem_file);
        removeKmem(params, module, monitor);
        monitor.worked(10);
        if (monitor.isCanceled()) {
            return;
        }
        monitor.setTaskName(Messages.IspLaunchDelegateUtil_removing_static_sequencer_files);
        removeStaticSequencerFiles(params, module, monitor);
        monitor.worked(10);
        if (monitor.isCanceled()) {
            return;
        }
    }

    /**
     * Cleanup done after the generation has finished
     */
    static void postGenerate(IspLaunchParams params, IProject module, IspGraph graph, IProgressMonitor progress)
            throws CoreException {
        // A cancelled run skips all post-generation work, including the project refresh.
        if (progress.isCanceled()) {
            return;
        }

        // A null or closed project has nothing to write into or refresh.
        if (module == null || !module.isAccessible()) {
            return;
        }

        doPostGenerate(params, module, graph, progress);

        progress.worked(10);

        progress.setTaskName(Messages.IspGenLaunchDelegateUtil_Refreshing_local_project);

        // The .dat and kmem.c deletions go through java.nio and bypass the workspace, so a
        // full-depth refresh brings the workspace tree in line with the disk.
        module.refreshLocal(IResource.DEPTH_INFINITE, progress);

    }

    // Remove generated GTE dat files from codebase
    private static void removeDatFiles(IspLaunchParams params, IProject module, IspGraph graph,
            IProgressMonitor monitor) throws CoreException {
        // Path is <sources output>/<target src folder>/<lower-case graph name>.dat; for example a
        // graph named MyGraph gives .../mygraph.dat.
        String datFile = getSourcesOutputPath(params).append(IspLaunchParams.getTargetSrcFolder())
                .append(graph.getName().toLowerCase() + EXTENSION_DAT).toOSString();
        java.nio.file.Path path = Paths.get(datFile);
        // A missing path, or one that is a directory, is not an error and nothing is deleted.
        if (!Files.exists(path) || !Files.isRegularFile(path)) {
            return;
        }
        try {
            // A failed delete is only logged, so generation carries on.
            Files.delete(path);
        } catch (IOException e) {
            IspLaunchActivator.getInstance()
                    .logError(Messages.IspGenLaunchDelegateUtil_cannot_delete_file_ + datFile, e);
        }
    }

    /**
     * Method for post generation actions, invoked every time when generation is executed.
     */
    static void doPostGenerate(IspLaunchParams params, IProject module, IspGraph graph, IProgressMonitor monitor)
            throws CoreException {
        // Work is split out of 100: 20 for the dat removal, 30 for kernel links, 30 for launch
        // support and 20 for headers; the same-project path credits the remaining 80 at once.
        SubMonitor subMonitor = SubMonitor.convert(monitor, 100);

        subMonitor.setTaskName(Messages.IspGenLaunchDelegateUtil_delete_dat_files);
        removeDatFiles(params, module, graph, subMonitor);
        subMonitor.worked(20);
        if (subMonitor.isCanceled()) {
            return;
        }

        subMonitor.setTaskName(Messages.IspGenLaunchDelegateUtil_Processing_creating_launch_file);

        // Graph in the target project: only the dat file is removed, while kernel links, launch
        // support and header copies are skipped.
        IProject isp_module = IspLaunchUtil.getModelFile(params.getGraphPath()).getProject();
        if (isp_module.equals(module)) {
            subMonitor.worked(80);
            return;
        }

        /* Kernels */
        subMonitor.setTaskName(Messages.IspGenLaunchDelegateUtil_Copying_kernels_file);
        // A kernel whose file cannot be found throws here, so launch support and header copying do
        // not run.
        copyKernelFiles(params, module, graph, subMonitor);
        if (subMonitor.isCanceled()) {
            return;
        }
        subMonitor.worked(30);

        subMonitor.setTaskName(Messages.IspGenLaunchDelegateUtil_Preparing_data_for_creating_launch_file);
        // Failures here are logged inside createHostLaunchConfiguration rather than thrown, so
        // header copying still runs afterwards.
        createHostLaunchConfiguration(module, graph);

        if (subMonitor.isCanceled()) {
            return;
        }
        subMonitor.worked(30);

        // Copy user files
        subMonitor.setTaskName(Messages.IspGenLaunchDelegateUtil_Copying_user_define_files);
        copyUserDefinedFiles(params, module, graph, subMonitor);
        subMonitor.worked(20);

    }

    /**
     * Registers launch configuration support for the project with the graph name as the only entry
     * and the engine lines from createEnginesList; a non-OK status is logged as returned, and any
     * exception is logged as a warning instead of propagating.
     */
    private static void createHostLaunchConfiguration(IProject module, IspGraph graph) {
        Set<String> engines = createEnginesList(graph);

        try {
            IStatus status = MdtLaunchConfigSupports.createLaunchConfigSupport(module, graph,
                    Collections.singleton(graph.getName()), engines);
            if (!status.isOK()) {
                IspLaunchActivator.getInstance().log(status);
            }
        } catch (Exception ex) {
            IspLaunchActivator.getInstance()
                    .logWarning(Messages.IspGenLaunchDelegateUtil_failed_to_create_launch_config_support, ex);
        }

    }

    /*
     * Format each line as "<type>,<index>,<kernel>", e.g. "IPUS,0,<kernel>"
     */
    private static Set<String> createEnginesList(IspGraph graph) {
        // HashSet keeps no order and merges duplicate lines, so two engines with the same type,
        // index and kernel give one entry.
        Set<String> result = new HashSet<>();

        for (IspEngine engine : graph.getEngines()) {
            if (!(engine instanceof IspIpuEngine)) {
                continue;
            }
            IspIpuEngine ipuEngine = (IspIpuEngine) engine;
            // Type names other than SCALAR or VECTOR, compared trimmed and case-insensitively,
            // leave the type empty; for example a VECTOR engine with index 1 and kernel k gives
            // "IPUV,1,k", an unknown type gives ",1,k".
            String engineType = "";
            if (ipuEngine.getEngineType().getName().trim().equalsIgnoreCase("SCALAR")) {
                engineType = "IPUS";
            }
            if (ipuEngine.getEngineType().getName().trim().equalsIgnoreCase("VECTOR")) {
                engineType = "IPUV";
            }
            result.add(String.format("%s,%s,%s", engineType, ipuEngine.getEngineIndex(), ipuEngine.getKernel()));
        }
        return result;

    }

    private static void removeStaticSequencerFiles(IspLaunchParams params, IProject module, IProgressMonitor monitor)
            throws CoreException {

        // The folder cleared is <static source folder>/<target src folder> inside the project; a
        // missing resource or one that is not a folder means nothing to clear.
        IResource staticSourceResource = module.findMember(
                params.getStaticSourceFolder() + '/' + IspLaunchParams.getTargetSrcFolder());
        if (staticSourceResource == null || !staticSourceResource.exists()) {
            return;
        }

        if (!(staticSourceResource instanceof IFolder)) {
            return;
        }

        IFolder staticSourceFolder = (IFolder) staticSourceResource;

        IResource[] folderResource = staticSourceFolder.members();
        SubMonitor subMonitorClear = SubMonitor.convert(monitor, folderResource.length);
        subMonitorClear.beginTask(Messages.IspGenLaunchDelegateUtil_Clear_resources, folderResource.length);

        // Every member, file or subfolder, is force-deleted; the delete call gets the parent
        // monitor while the SubMonitor counts one unit per member.
        for (IResource res : folderResource) {
            res.delete(true, monitor);
            if (subMonitorClear.isCanceled()) {
                return;
            }
            subMonitorClear.worked(1);
        }

    }

    private static void removeKernelFiles(IspLaunchParams params, IProject module, IProgressMonitor monitor)
            throws CoreException {
        // Clears the kernels folder that copyKernelFiles fills with links, so kernels from an
        // earlier generation do not remain; a missing or non-folder resource is left alone.
        IResource kernelSrcResource = module.findMember(IspLaunchParams.getKernelsFolder());
        if (kernelSrcResource == null || !kernelSrcResource.exists()) {
            return;
        }

        if (!(kernelSrcResource instanceof IFolder)) {
            return;
        }

        IFolder kernelSrcFolder = (IFolder) kernelSrcResource;

        IResource[] folderResource = kernelSrcFolder.members();
        SubMonitor subMonitorClear = SubMonitor.convert(monitor, folderResource.length);
        subMonitorClear.beginTask(Messages.IspGenLaunchDelegateUtil_Clear_resources, folderResource.length);

        for (IResource res : folderResource) {
            res.delete(true, monitor);
            if (subMonitorClear.isCanceled()) {
                return;
            }
            subMonitorClear.worked(1);
        }

    }

    // Remove generated kmem.c file from codebase
    private static void removeKmem(IspLaunchParams params, IProject module, IProgressMonitor monitor)
            throws CoreException {
        // kmem.c sits next to the .dat file in <sources output>/<target src folder>; an absent or
        // non-regular path means nothing to do, and a failed delete is only logged.
        String datFile = getSourcesOutputPath(params).append(IspLaunchParams.getTargetSrcFolder()).append("kmem.c")
                .toOSString();

        java.nio.file.Path path = Paths.get(datFile);
        if (!Files.exists(path) || !Files.isRegularFile(path)) {
            return;
        }
        try {
            Files.delete(path);
        } catch (IOException e) {
            IspLaunchActivator.getInstance()
                    .logError(Messages.IspGenLaunchDelegateUtil_cannot_delete_file_ + datFile, e);
        }
    }

    /** @return folder where sources will be copied */
    private static IPath getSourcesOutputPath(IspLaunchParams params) throws CoreException {
        // Resolved output path, with the dynamic source folder appended unless it is empty; for
        // example output out and folder gen give out/gen, while an empty folder gives out.
        IPath outputPath = IspLaunchUtil.getOutput(params.getOutputPath());
        String sourceFolder = params.getDynamicSourceFolder();
        if (!sourceFolder.isEmpty()) {
            outputPath = outputPath.append(sourceFolder);
        }
        return outputPath;
    }

    /**
     * copy link to kernel file
     */
    private static void copyKernelFiles(IspLaunchParams params, IProject module, IspGraph graph,
            IProgressMonitor monitor) throws CoreException {

        // The kernels folder is created when absent, reused when it is a folder, and any other
        // resource of that name aborts the launch.
        IResource kernelSrcResource = module.findMember(IspLaunchParams.getKernelsFolder());
        IFolder folder;
        if (kernelSrcResource == null || !kernelSrcResource.exists()) {
            folder = module.getFolder(new org.eclipse.core.runtime.Path(IspLaunchParams.getKernelsFolder()));
            folder.create(false, true, monitor);
        } else if (kernelSrcResource instanceof IFolder) {
            folder = (IFolder) kernelSrcResource;
        } else {
            throw IspLaunchActivator
                    .abort(NLS.bind(Messages.IspGenLaunchDelegateUtil_resource_0_should_be_a_folder, kernelSrcResource));
        }

        // Work is sized by all engines, but only IPU engines with a non-blank kernel name report a
        // unit, so other engines leave the count short.
        SubMonitor subMonitorCopy = SubMonitor.convert(monitor, graph.getEngines().size());
        subMonitorCopy.beginTask(Messages.IspGenLaunchDelegateUtil_Copy_resources, graph.getEngines().size());

        IPathVariableManager pathVariableManager = folder.getWorkspace().getPathVariableManager();
        String vsdkPathVariable = IspVsdkHelper.getInstance().getVsdkPathVariable();

        for (IspEngine engine : graph.getEngines()) {
            if (!(engine instanceof IspIpuEngine)) {
                continue;
            }
            IspIpuEngine ipuEngine = (IspIpuEngine) engine;
            IcfKernelRegistry icfkernelRegistry = IspKernelRegistryManager.getInstance().getKernelRegistry(graph);
            String kernelName = ipuEngine.getKernel();

            if (kernelName != null && !(kernelName.trim().isEmpty())) {
                // The kernel is looked up by name and by the type derived from the engine; its
                // path must be an existing regular file, otherwise the launch aborts with the
                // kernel name.
                IcfKernel kernel = icfkernelRegistry.getKernel(kernelName, IspKernels.getType(ipuEngine));
                java.nio.file.Path nioPath = kernel.getPath();
                if (Files.exists(nioPath) && Files.isRegularFile(nioPath)) {
                    // The link is named after the kernel's file name, so engines sharing one
                    // kernel file resolve to the same IFile in the folder.
                    IFile iFileKernel = folder.getFile(nioPath.getFileName().toString());

                    // when the VSDK path variable is defined, link the kernel relative to it
                    boolean linkCreated = false;
                    // With the VSDK path variable defined, the link location is stored relative to
                    // it so the link follows the variable's value; a failed conversion or link is
                    // logged and the absolute path is used instead.
                    if (pathVariableManager.isDefined(vsdkPathVariable)) {
                        try {
                            java.net.URI absoluteUri = URIUtil.toURI(nioPath.toString());
                            java.net.URI relativeUri = pathVariableManager.convertToRelative(absoluteUri, false,
                                    vsdkPathVariable);
                            iFileKernel.createLink(relativeUri, 0x100, subMonitorCopy);
                            linkCreated = true;
                        } catch (CoreException ex) {
                            // fall back to a link with the plain path below
                            IspLaunchActivator.getInstance()
                                    .logError(
                                            NLS.bind(
                                                    Messages.IspLaunchDelegateUtil_cannot_convert_kernel_path_0_relative_to_1_path_variable,
                                                    nioPath.toString(), vsdkPathVariable),
                                            ex);
                        }
                    }
                    if (!linkCreated) {
                        iFileKernel.createLink(new org.eclipse.core.runtime.Path(nioPath.toString()), 0x100,
                                subMonitorCopy);
                    }
                } else {
                    throw IspLaunchActivator
                            .abort(NLS.bind(Messages.IspGenLaunchDelegateUtil_cannot_find_file_for_kernel_0, kernelName));
                }
                if (subMonitorCopy.isCanceled()) {
                    return;
                }
                subMonitorCopy.worked(1);
            }
        }
    }

    /*
     * copy user defined file / registry file(iofiles.h)
     */
    @SuppressWarnings("resource")
    private static void copyUserDefinedFiles(IspLaunchParams params, IProject module, IspGraph graph,
            IProgressMonitor monitor) throws CoreException {

        // Headers go only into an existing includes folder; if the folder is missing or the graph
        // has no headers, nothing is copied.
        IFolder incFolder = module.getFolder(IspLaunchParams.getIncludesFolder());
        if (!incFolder.exists()) {
            return;
        }

        if (graph.getHeaders().isEmpty()) {
            return;
        }

        SubMonitor subMonitorCopy = SubMonitor.convert(monitor, graph.getHeaders().size());
        subMonitorCopy.beginTask(Messages.IspGenLaunchDelegateUtil_Copy_user_resources, graph.getHeaders().size());

        for (Import header : graph.getHeaders()) {
            // Headers whose file name ends in iofiles.h are always copied; any other header only
            // when marked user-defined.
            if (!header.getFileName().endsWith("iofiles.h")) {
                if (header.isUserDefined() == false) {
                    continue;
                }
            }
            // The header path may contain variables, resolved here to a file-system path before
            // reading.
            String pathFSImport = VariableManager.INSTANCE.performSubstitution(header.getPath());
            IFile fileInclude = incFolder.getFile(header.getFileName());
            // An existing include file is kept, not overwritten, and does not count toward
            // progress.
            if (fileInclude.exists()) {
                continue;
            }
            // The file's bytes are streamed into a new workspace file; a read failure aborts the
            // launch with the IO message.
            try (FileInputStream fileStream = new FileInputStream(pathFSImport)) {
                fileInclude.create(fileStream, false, subMonitorCopy);
                if (subMonitorCopy.isCanceled()) {
                    return;
                }
                subMonitorCopy.worked(1);
            } catch (IOException e) {
                throw IspLaunchActivator.abort(e.getMessage(), e);
            }
        }

    }

}
