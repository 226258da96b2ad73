package com.ralvelor.s32ds.mdt.vpt.apex2.core.usages;

import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.ext.ide.resources.WorkspaceResources;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.mdt.ide.core.usages.SemanticUsagesFinder;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.Apex2CoreActivator;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The Class APEX2 graph usages finder.
 */
@SuppressWarnings("nls")
public class Apex2GraphUsagesFinder implements SemanticUsagesFinder {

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
		if (!(eObject instanceof ApuGraph)) {
			return new ArrayList<>();
		}

		return getProgramsWithGraph((ApuGraph) eObject, monitor);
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
		return eObject instanceof ApuGraph;
	}

	/**
	 * Gets the programs with graph.
	 *
	 * @param graph   the graph
	 * @param monitor the monitor
	 * @return the programs with graph
	 */
	public	List<EObject> getProgramsWithGraph(ApuGraph graph, IProgressMonitor monitor) {
		// all IFile resources with the given file extension collection
		List<IFile> files = new ArrayList<>();

		// read the files from the workspace
		try {
			monitor.subTask(Messages.Apex2GraphUsagesFinder_loading_workspace_resources);
			// Only files with the "apuprogram" extension are searched.
			List<IFile> collected = WorkspaceResources.collectFiles(new String[] { "apuprogram" });
			files.addAll(collected);
		}
		catch (CoreException e) {
			// A failed scan is logged and reported as no usages, indistinguishable from a real
			// empty result.
			Apex2CoreActivator.getInstance().log(e.getStatus());
			return new ArrayList<>();
		}

		// list with APEX2 programs
		List<ApuProgram> infos = new ArrayList<>();

		// read the content of the IFiles (if they are ApuProgram type)
		// into a shared intermediate ResourceSet
		monitor.subTask(Messages.Apex2GraphUsagesFinder_reading_programs);
		// One resource set for all files, so a graph referenced by several programs is loaded
		// once; returned programs stay attached to it.
		ResourceSet rs = EmfResources.createResourceSet();
		for (IFile file : files) {
			URI uri = URI.createPlatformResourceURI(file.getFullPath().toString(), true);

			List<EObject> contents = EmfResources.load(uri, rs);
			// Root objects that are not programs are ignored.
			for (EObject eObject : contents) {
				if (eObject instanceof ApuProgram) {
					ApuProgram info = (ApuProgram) eObject;
					infos.add(info);
				}
			}
		}

		// return filtered copy of the origin list
		monitor.subTask(Messages.Apex2GraphUsagesFinder_filtering_programs);
		return filterPrograms(graph, infos);
	}

	/**
	 * Filter programs.
	 *
	 * @param graph   the graph
	 * @param srcList the source list
	 * @return the list
	 */
	public List<EObject> filterPrograms(ApuGraph graph, List<ApuProgram> srcList) {
		List<EObject> dstList = new ArrayList<>();
		for (ApuProgram program : srcList) {
			EList<ApuProcess> processes = program.getProcesses();
			for (ApuProcess p : processes) {
				ApuGraph g = p.getGraph();
				// Processes without a graph are skipped; break adds a program once even if several
				// processes use the graph.
				if ((g != null) && compareGraphs(g, graph)) {
					dstList.add(program);
					break;
				}
			}
		}

		return dstList;
	}

	/**
	 * Compare items by their URIs
	 *
	 * @param g1 the first graph
	 * @param g2 the second graph
	 *
	 * @return <b>true</b> if the URIs match
	 */
	private boolean compareGraphs(ApuGraph g1, ApuGraph g2) {
		// Compared by URI string rather than identity because the programs' graphs come from a
		// different resource set than the one passed in.
		String uri1 = EcoreUtil.getURI(g1).toString();
		String uri2 = EcoreUtil.getURI(g2).toString();

		// collapse double slashes so that e.g.
		// platform://resource/proj/models/legacy.apuprogram and
		// platform:///resource/proj/models/legacy.apuprogram compare equal
		uri1 = uri1.replaceAll(Pattern.quote("//"), "/");
		uri2 = uri2.replaceAll(Pattern.quote("//"), "/");

		return (uri1.equals(uri2));
	}
}
