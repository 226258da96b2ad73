package com.ralvelor.s32ds.mdt.vpt.apex2.core.usages;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.registry.ApuGraphOrigin;
import com.ralvelor.s32ds.gte.apugraph.registry.ApuGraphRegistry;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.mdt.ide.core.usages.SemanticUsagesFinder;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.osgi.util.NLS;

/**
 * The Class APEX2 kernel usages finder.
 */
@SuppressWarnings("nls")
public class Apex2KernelUsagesFinder implements SemanticUsagesFinder {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralvelor.s32ds.mdt.ide.core.usages.SemanticUsagesFinder#find(org.eclipse.emf.
	 * ecore.EObject, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public List<EObject> find(EObject eObject, IProgressMonitor monitor) {
		// Unsupported objects yield an empty mutable list, never null.
		if (!(eObject instanceof ApuKernelInfo)) {
			return new ArrayList<>();
		}

		return getGraphsWithKernel((ApuKernelInfo) eObject, monitor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralvelor.s32ds.mdt.ide.core.usages.SemanticUsagesFinder#isApplicable(org.
	 * eclipse.emf.ecore.EObject)
	 */
	@Override
	public boolean isApplicable(EObject eObject) {
		return eObject instanceof ApuKernelInfo;
	}

	/**
	 * Gets the graphs with kernel.
	 *
	 * @param kernelInfo the kernel info
	 * @param monitor    the monitor
	 * @return the graphs with kernel
	 */
	public List<EObject> getGraphsWithKernel(ApuKernelInfo kernelInfo, IProgressMonitor monitor) {
		// collect all elements from different origins
		List<ApuGraphOrigin> origins = ApuGraphRegistry.getGraphOrigins();
		for (ApuGraphOrigin origin : origins) {
			if (origin != null) {
				monitor.subTask(NLS.bind(Messages.Apex2KernelUsagesFinder_loading_origin, origin.getName()));
				// Each origin is disposed and reloaded so the search sees current graphs instead
				// of cached ones; every call reloads all origins.
				origin.dispose();
				origin.load(monitor);
			}
		}

		// origin list
		List<ApuGraph> srcList = ApuGraphRegistry.getGraphs();

		// return filtered copy of the origin list
		monitor.subTask(Messages.Apex2KernelUsagesFinder_filtering_graphs);
		return filterGraphs(kernelInfo, srcList);
	}

	/**
	 * Filter graphs.
	 *
	 * @param ki      the kernel info
	 * @param srcList the source list
	 * @return the filtered list
	 */
	public List<EObject> filterGraphs(ApuKernelInfo ki, List<ApuGraph> srcList) {
		List<EObject> dstList = new ArrayList<>();
		for (ApuGraph graph : srcList) {
			EList<ApuKernel> kernels = graph.getKernels();
			for (ApuKernel k : kernels) {
				ApuKernelInfo info = k.getKernelInfo();
				// Matched by URI because the graph's kernel info may be another instance of the
				// same model element; kernels without info are skipped, and break adds a graph
				// once.
				if ((info != null) && EcoreUtil.getURI(ki).equals(EcoreUtil.getURI(info))) {
					dstList.add(graph);
					break;
				}
			}
		}

		return dstList;
	}
}
