/*
 * Loads an APEX2 program or graph model and finishes a generation run. load reads the file as a
 * platform resource and picks the first root of the type the source type asks for. It resolves
 * that root's references through the VSDK URI converter, aborting with a CoreException when no
 * such root exists. doPostGenerate reloads the model and registers launch configuration support
 * when the target project is not the model's own project. It then takes the target project name
 * from the last output path segment and notifies component listeners about each graph's kernel
 * libraries.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.launch;

import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeEvent;
import com.ralvelor.s32ds.cle.ide.core.listener.ComponentListenerManager;
import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.ext.orbit.strings.SeparatedStrings;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.mdt.ide.launch.core.MdtLaunchConfigSupports;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.converter.Apex2PluginVsdkUriConverter;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchParams;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchUtil;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2SourceType;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.libs.Apex2KernelLibInformationCollector;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.Apex2CoreActivator;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class Apex2LaunchDelegateUtil {

	public static EObject load(IFile sourcePath, Apex2SourceType sourceType) throws CoreException {
		URI uri = URI.createPlatformResourceURI(sourcePath.getFullPath().toString(), true);
		List<EObject> load = EmfResources.load(uri);
		IPath iSourcePath = sourcePath.getFullPath();

		// Any source type other than PROGRAM or GRAPH aborts, so a new type must be handled here
		// before it can be loaded.
		switch (sourceType) {
		case PROGRAM: {
			ApuProgram program = EObjects.firstOrNull(load, ApuProgram.class);
			if (program == null) {
				throw Apex2CoreActivator.abort(
						NLS.bind(Messages.Apex2LaunchDelegateUtil_cannot_load_apex2_program_from_0, iSourcePath));
			}
			Apex2PluginVsdkUriConverter.resolveProgram(program);
			return program;
		}
		case GRAPH: {
			ApuGraph graph = EObjects.firstOrNull(load, ApuGraph.class);
			if (graph == null) {
				throw Apex2CoreActivator
						.abort(NLS.bind(Messages.Apex2LaunchDelegateUtil_cannot_load_graph, iSourcePath));
			}
			Apex2PluginVsdkUriConverter.resolveGraph(graph);
			return graph;
		}
		default:
			throw Apex2CoreActivator.abort(NLS.bind(Messages.Apex2LaunchDelegateUtil_cannot_load_source, iSourcePath));
		}
	}

	public static void doPostGenerate(Apex2LaunchParams params, IProject project) throws CoreException {
		if (params == null) {
			return;
		}

		Apex2LaunchUtil.getOutput(params.getOutputPath());
		IFile sourcePath = Apex2LaunchUtil.getModelFile(params.getSourcePath(), params.getSourceType());
		EObject source = load(sourcePath, params.getSourceType());
		String path = VariablesPlugin.getDefault().getStringVariableManager()
				.performStringSubstitution(params.getOutputPath());
		// Support is registered only in the given project. Nothing is created when the model lives
		// in that same project, and a failed status is logged rather than thrown.
		IProject modelingProject = sourcePath.getProject();
		if (!project.equals(modelingProject)) {
			// scope of launch configuration support project is restricted only to target project
			IStatus status = MdtLaunchConfigSupports.createLaunchConfigSupport(project, source, getGraphNames(source), null);
			if (!status.isOK()) {
				Apex2CoreActivator.getInstance().log(status);
			}
		}

		// Backslashes become slashes so Windows and POSIX paths split alike. For example,
		// "C:\ws\Target" gives segments "C:", "ws" and "Target", and "Target" is passed on as the
		// project name.
		path = path.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$

		SeparatedStrings ss = new SeparatedStrings("/"); //$NON-NLS-1$
		String[] pathSegments = ss.asArray(path);

		if (pathSegments.length == 0) {
			Apex2CoreActivator.getInstance().logError(Messages.Apex2GenLaunchDelegate_target_project_empty);
			return;
		}

		notifyComponentChange(sourcePath, source, pathSegments[pathSegments.length - 1]);
	}

	private static void notifyComponentChange(IFile sourcePath, EObject source, String targetProjectName) {
		String sourceProjectName = sourcePath.getProject().getName();
		// no compoment change if no external project(s) influence
		if (sourceProjectName.equals(targetProjectName)) {
			return;
		}

		Set<ApuGraph> graphs = new HashSet<>();

		if (source instanceof ApuProgram) {// TODO: Program -> Graphs could be contextually cached
			// Collecting into a set keeps one entry for a graph shared by several processes.
			graphs = ((ApuProgram) source).getProcesses().stream().map(p -> p.getGraph()).collect(Collectors.toSet());
		}

		if (source instanceof ApuGraph) {
			graphs.add((ApuGraph) source);
		}
		
		// Every collector receives this same single-entry archetype list.
		List<String> availableKernelsArchetypes = new ArrayList<String>(Arrays.asList("apex_kernel_vsdk_root")); //$NON-NLS-1$

		graphs.forEach(g -> {
			ComponentChangeEvent event = new Apex2KernelLibInformationCollector(g, g.getName(), targetProjectName,
					sourceProjectName, availableKernelsArchetypes).createComponentChangeEvent();
			ComponentListenerManager.INSTANCE.notifyComponentChange(event);
		});
	}

	private static Set<String> getGraphNames(EObject source) {
		if (source instanceof ApuProgram) {
			ApuProgram program = (ApuProgram) source;
			Set<String> names = new HashSet<>();
			for (ApuProcess process : program.getProcesses()) {
				// Names go into a set, so processes sharing a graph name yield one entry. A source
				// that is neither a program nor a graph yields an empty set.
				names.add(process.getGraph().getName());
			}
			return names;
		}

		if (source instanceof ApuGraph) {
			return Collections.singleton(((ApuGraph) source).getName());
		}

		return Collections.emptySet();
	}

}
