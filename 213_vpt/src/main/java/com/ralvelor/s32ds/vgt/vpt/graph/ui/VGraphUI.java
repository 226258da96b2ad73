package com.ralvelor.s32ds.vgt.vpt.graph.ui;

import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.registry.ApuGraphOrigin;
import com.ralvelor.s32ds.gte.apugraph.registry.ApuGraphRegistry;
import com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.Messages;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * A class that provides ApuGraph UI operations.
 */
public class VGraphUI {

	/**
	 * Opens graph selection dialog. 
	 * 
	 * @param shell
	 * @param filter 
	 * @return selected {@link ApuGraph}
	 */
	public static ApuGraph selectGraph(Shell shell, Set<ApuGraph> filter) {

		// Only the origin registered as "workspace" is reloaded; when none is registered, the
		// dialog lists whatever the registry already holds.
		ApuGraphOrigin origin = ApuGraphRegistry.getGraphOrigin("workspace"); //$NON-NLS-1$
		if(origin != null) {

			// reload workspace origin to make sure all graphs from the workspace are indexed
			origin.dispose();
			// run(false, false, ...) loads on the UI thread without a Cancel button, so the dialog
			// cannot open before indexing finishes.
			ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell);
			try {
				pmd.run(false, false, new IRunnableWithProgress() {
					@Override
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						origin.load(monitor);
					}
				});
			} catch (InterruptedException e) {
				// An interrupted load is treated like a cancelled dialog, and null is returned.
				return null;
			} catch (InvocationTargetException e) {
				MessageDialog.openError(shell, Messages.VGraphUI_error, e.getTargetException().getMessage());
				return null;
			}
		}
		
		LabelProvider labelProvider = new LabelProvider() {
			@Override
			public String getText(Object element) {
				if(element instanceof ApuGraph) {
					ApuGraph graph = (ApuGraph) element;
					String name = graph.getName();
					Resource eResource = graph.eResource();
					// A graph without a resource is labelled by its name only, because there is no
					// path to add.
					if(eResource == null) return name;
					String platformString = eResource.getURI().toPlatformString(false);
					Object path = platformString != null ? Paths.get(platformString) : eResource.getURI();
					
					String message = "{0} ({1})"; //$NON-NLS-1$
					return NLS.bind(message, name, path);
				}
				return super.getText(element);
			}
		};

		List<ApuGraph> graphs = ApuGraphRegistry.getGraphs();
		// A graph counts as a duplicate when its name occurs more than once in the list. For
		// example, names A, A, B give both A graphs. The name list is rebuilt for every graph, so
		// the cost is quadratic in the number of graphs.
		Set<ApuGraph> duplicates = graphs.stream()
				.filter(g -> Collections.frequency(graphs.stream()
													.map(ApuGraph::getName)
													.collect(Collectors.toList()), g.getName()) > 1)
				.collect(Collectors.toSet());
		
		List<ApuGraph> toRemove = new ArrayList<>();
		duplicates.forEach(d -> {
			filter.forEach(f -> {  
				if(EmfResources.compareByAbsolutePath(d, f)) {
					toRemove.add(d);
				}
			});
		});
		
		// Pruning happens only when a duplicate matches a filter graph by absolute path. The other
		// duplicates of that name are then removed; duplicates of unrelated names stay. For example,
		// with A1, A2, B1, B2 and A1 in the filter, A1, B1 and B2 are kept.
		if(!toRemove.isEmpty()) {
			duplicates.removeAll(toRemove);
			Set<String> matchedNames = toRemove.stream().map(ApuGraph::getName).collect(Collectors.toSet());
			duplicates.removeIf(d -> !matchedNames.contains(d.getName()));
			graphs.removeAll(duplicates);
		}
		
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell, labelProvider);
		dialog.setTitle(Messages.VGraphUI_select_graph);
		dialog.setMessage(Messages.VGraphUI_enter_graph_name_prefix_or_pattern);
		dialog.setMultipleSelection(false);
		dialog.setElements(graphs.toArray());
		dialog.setHelpAvailable(false);
		if (dialog.open() != ElementListSelectionDialog.OK) {
			return null;
		}
		// Multiple selection is off, so the first result is the only one.
		return (ApuGraph) dialog.getFirstResult();
	}
}
