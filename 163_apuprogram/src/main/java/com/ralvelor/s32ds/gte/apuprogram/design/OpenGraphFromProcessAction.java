/*
 * Opens the diagram of the graph behind the first selected diagram node's process. It returns
 * silently when nothing is selected, when the first selection is not a DNode, or when the process
 * has no graph.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.ext.sirius.SiriusCore;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.sirius.diagram.DNode;

public class OpenGraphFromProcessAction extends CreateProcessAction {

	@Override
	public void execute(Collection<? extends EObject> selections, Map<String, Object> parameters) {
		List<EObject> listProcesses = new ArrayList<>(selections);

		if (listProcesses.isEmpty()) {
			return;
		}
		EObject obj = listProcesses.get(0);

		if (!(obj instanceof DNode)) {
			return;
		}
		DNode node = (DNode) obj;

		// Assumes the node's target is an ApuProcess; any other target throws ClassCastException.
		ApuProcess process = (ApuProcess) node.getTarget();
		ApuGraph graph = process.getGraph();

		if (graph == null) {
			return;
		}

		SiriusCore.findAndOpenDiagram(graph, new NullProgressMonitor());
	}
}
