/*
 * Adds a process to the first selected program for a graph the user picks. The graphs already
 * referenced by the program's processes are handed to the selection dialog. A non-OK diagnostic
 * from adding the process is shown in a problem dialog, and the diagram is saved whenever a graph
 * was chosen.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuPrograms;
import com.ralvelor.s32ds.vgt.ide.ui.VgtIdeUi;
import com.ralvelor.s32ds.vgt.vpt.graph.ui.VGraphUI;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.ui.dialogs.DiagnosticDialog;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class CreateProcessFromGraphAction extends CreateProcessAction {

	@Override
	public void execute(Collection<? extends EObject> selections, Map<String, Object> parameters) {

		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell shell = window.getShell();
		// Assumes the selection contains an ApuProgram; otherwise program is null and the next
		// line throws.
		ApuProgram program = EObjects.firstOrNull(selections, ApuProgram.class);

		Set<ApuGraph> addedGraphs = program.getProcesses().stream().map(it -> it.getGraph()).collect(Collectors.toSet());
		ApuGraph graph = VGraphUI.selectGraph(shell, addedGraphs);
		if (graph != null) {
			Diagnostic diagnostic = ApuPrograms.addProcess(program, graph);
			if (diagnostic.getSeverity() != Diagnostic.OK) {
				String title = "Graph from Registry";
				String message = "Error during process creation.";
				DiagnosticDialog.openProblem(shell, title, message, diagnostic);
			}
			// Saves even after an error diagnostic, so any partial changes are persisted.
			VgtIdeUi.saveDiagram(window);
		}
	}
}
