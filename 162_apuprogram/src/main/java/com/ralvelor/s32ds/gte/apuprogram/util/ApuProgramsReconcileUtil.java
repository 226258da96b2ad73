package com.ralvelor.s32ds.gte.apuprogram.util;

import com.ralvelor.s32ds.ext.rcp.runtime.Log;
import com.ralvelor.s32ds.gte.apuflow.ApuUsages;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcesses;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.Messages;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.osgi.util.NLS;

public class ApuProgramsReconcileUtil {
	
 	/**
 	 * Reconciles a graph reference in process. All connections and ports will be 
 	 * reconciled.
 	 *  
 	 * @param the process to reconcile
 	 * @return status of reconcile action, OK in case of ok, 
 	 * and ERROR in case there is no matching graph
 	 */
	public static IStatus handleReconcile(ApuProcess process) {
		// Reloading unloads the old resource, which leaves other processes pointing at graphs
		// without a resource. That is why reconcileBrokenGraphs must run after this reload.
		try {
			ApuGraph graph = reloadResource(process);
			reconcileSingleGraph(process, graph, false);
			reconcileBrokenGraphs(process, graph);
			return Status.OK_STATUS;
		} catch (CoreException ex) {
			// the graph could not be reloaded, remove the process
			EcoreUtil.delete(process);
			// The process has already been deleted when this status is returned.
			return ex.getStatus();
		}
	}

	/**
	 * Removes all processes that use graph with unloaded resource.
	 * This can happen when the reference is broken.
	 * 
	 * @param program to remove the broken processes from
	 * @return status of cleanup action, OK in case of ok, 
	 * and WARNING in case there were broken references that has been removed
	 */
	public static IStatus cleanupApuProgram(ApuProgram program) {
		// Processes are collected first and deleted afterwards. Deleting removes them from the
		// list being iterated.
		EList<ApuProcess> toBeDeleted = new BasicEList<>();
		for (ApuProcess process : program.getProcesses()) {
			// A graph with no resource is treated as a broken reference.
			if (process.getGraph().eResource() == null) {
				toBeDeleted.add(process);
			}
		}

		for (ApuProcess process : toBeDeleted) {
			EcoreUtil.delete(process);
		}

		if (!toBeDeleted.isEmpty()) {
			return new Status(IStatus.WARNING, "com.ralvelor.s32ds.gte.apugraph", //$NON-NLS-1$
					Messages.ReconcileGraphAction_warning_graphs_have_been_removed_reason);
		}
		return Status.OK_STATUS;
	}

	private static ApuGraph reloadResource(ApuProcess process) throws CoreException {
		ApuGraph suspectGraph = process.getGraph();
		Resource suspectResource = suspectGraph.eResource();
		try {
			// we try to reload the resource, to check whether it can be done
			String uriFragment = suspectResource.getURIFragment(suspectGraph);
			suspectResource.unload();
			Map<Object, Object> options = new HashMap<>();
			options.put(XMLResource.OPTION_ENCODING, StandardCharsets.UTF_8.name());
			suspectResource.load(options);

			EObject obj = suspectResource.getEObject(uriFragment);
			// If the fragment resolves to nothing, or to something other than a graph, the result
			// is the same not-found error.
			if (obj instanceof ApuGraph) {
				return (ApuGraph) obj;
			} else {
				throw new CoreException(new Status(IStatus.ERROR, "com.ralvelor.s32ds.gte.apugraph", //$NON-NLS-1$
						Messages.ReconcileGraphAction_graph_not_found));
			}
		} catch (IOException ex) {
			// A load failure gets the same not-found status, so handleReconcile deletes the
			// process.
			throw new CoreException(new Status(IStatus.ERROR, "com.ralvelor.s32ds.gte.apugraph", //$NON-NLS-1$
					Messages.ReconcileGraphAction_graph_not_found));
		}
	}

	private static void reconcileSingleGraph(ApuProcess process, ApuGraph graph, boolean replacePorts) {
		// unify graph reference
		EcoreUtil.replace(process.getGraph(), graph);
		// reload all kernel info proxies
		reloadKernels(graph);
		// reconcile inputs/outputs with ports
		ApuProcesses.reconcileInputs(process, graph.getGraphSources(), replacePorts);
		ApuProcesses.reconcileOutputs(process, graph.getGraphSinks(), replacePorts);

		ApuProgramsReconcileUtil.updateGraphName(process, graph);
		// The process ends up referencing the reloaded graph.
		process.setGraph(graph);
	}

	private static void reconcileBrokenGraphs(ApuProcess process, ApuGraph graph) {
		ApuProgram program = process.getProgram();
		for (ApuProcess p : program.getProcesses()) {
			// Only processes whose graph lost its resource and has the same identifier are
			// matched. These are reconciled with replacePorts set to true.
			if (p.getGraph().eResource() == null && graph.getIdentifier().equals(p.getGraph().getIdentifier())) {
				reconcileSingleGraph(p, graph, true);
			}
		}
	}

	/**
	 * Renames the process in case its current name has a numeric postfix
	 * and does not start with the graph name. Finds a new name and sets
	 * it as the process's name.
	 * 
	 * @param process an APU process of an APU program
	 * @param graph an APU graph in an APU flow
	 */
	public static void updateGraphName(ApuProcess process, ApuGraph graph) {
		String identifier = graph.getName();
		String orgProcessName = process.getName();
		int len = orgProcessName.length();
		if (len < 1) {
			return;
		}
		// Only one trailing digit is stripped. For graph "blur", "blur1" is kept, but "blur12" and
		// "sharpen2" are renamed.
		String lastSymbol = orgProcessName.substring(len - 1, len);
		if (!Character.isDigit(lastSymbol.charAt(0))) {
			return;
		}
		String nameBeforePostfix = orgProcessName.substring(0, len - 1);
		if (nameBeforePostfix.equals(identifier)) {
			return;
		}
		
        // The list includes this process's current name, so the new name also differs from it.
        List<String> list = process.getProgram().getProcesses().stream().map(ApuProcess::getName)
        		.collect(Collectors.toList());

        String pattern = identifier + "{0}"; //$NON-NLS-1$ 
        String newName = ApuUsages.composeNextName(list, pattern);
        process.setName(newName);
	}

 	/**
 	 * Reloads all kernel info in a APU graph.
 	 * 
 	 * @param apu graph that contains kernels to be reloaded.
 	 */
	private static void reloadKernels(ApuGraph graph) {
		for (ApuKernel kernel : graph.getKernels()) {
			Resource suspectResource = kernel.getKernelInfo().eResource();
			if (suspectResource == null) {
				logKernelNotFoundError(kernel);
				// A kernel whose info has no resource is skipped, and the kernels after it
				// are still reloaded.
				continue;
			}

			suspectResource.unload();
			Map<Object, Object> options = new HashMap<>();
			options.put(XMLResource.OPTION_ENCODING, StandardCharsets.UTF_8.name());
			try {
				suspectResource.load(options);
			} catch (IOException ex) {
				// A failed load is only logged, and the remaining kernels are still reloaded.
				logKernelNotFoundError(kernel);
			}
		}
	}

	private static void logKernelNotFoundError(ApuKernel kernel) {
		String errorMsg = NLS.bind(Messages.ReconcileGraphAction_error_kernel_info_not_found,
				kernel.getIdentifier());
		IStatus theStatus = new Status(IStatus.ERROR, "com.ralvelor.s32ds.gte.apugraph", errorMsg); //$NON-NLS-1$
		Log.log(theStatus, "com.ralvelor.s32ds.gte.apugraph"); //$NON-NLS-1$
	}
}
