/*
 * Deletes APU kernel elements, with the action invoked once per selected element. The first call
 * counts the kernels in the workbench selection. Each call adds its element to a static list
 * shared across calls. Once the count is reached, usages are checked, the user confirms if any
 * exist, and the kernels are removed.
 */
package com.ralvelor.s32ds.gte.apukernel.design;

import com.ralvelor.s32ds.ext.emf.ecore.semantic.SemanticElementResolver;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.sirius.tools.api.ui.IExternalJavaAction;
import org.eclipse.ui.PlatformUI;

public class DeleteKernelAction implements IExternalJavaAction {

	/**
	 * Static, so elements gathered by earlier invocations are still here on later ones.
	 */
	private static List<ApuKernelInfo> currentSelection;
	private static int selectionSize;

	static {
		currentSelection = new LinkedList<>();
		selectionSize = 0;
	}

	@Override
	public boolean canExecute(Collection<? extends EObject> selection) {
		return true;
	}

	@Override
	public void execute(Collection<? extends EObject> selection, Map<String, Object> parameters) {

		// Zero marks a new batch, so the selection is counted once per batch.
		if (selectionSize == 0) {
			setSelecionSize();
		}

		// The action is invoked once per selected kernel; collect them all before deleting
		currentSelection.add((ApuKernelInfo) selection.iterator().next());
		// With three kernels selected, the count is 3: calls one and two return here, and call
		// three deletes all.
		if (currentSelection.size() < selectionSize) {
			return;
		}

		processSelection();
	}

	private static void setSelecionSize() {
		IStructuredSelection selection = (IStructuredSelection) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getSelectionService().getSelection();

		List<?> selectedObjects = selection.toList();
		for (Object o : selectedObjects) {
			EObject eObject = Adapters.adapt(o, EObject.class, true);
			SemanticElementResolver resolver = Adapters.adapt(eObject,
					SemanticElementResolver.class, true);
			// Diagram elements are resolved to their semantic objects, so only kernels are
			// counted.
			eObject = resolver.resolveSemanticElement(eObject);

			if (eObject instanceof ApuKernelInfo) {
				selectionSize++;
			}
		}
	}

	private static void processSelection() {
		Set<Object> usagesFound = FindKernelUsagesUtil.usagesFound(currentSelection);

		if (!usagesFound.isEmpty()) {
			if (!FindKernelUsagesUtil.openDialogAndGetResult(usagesFound)) {
				// Cancelling still resets both fields so the next invocation starts a fresh batch.
				currentSelection.clear();
				selectionSize = 0;
				return;
			}
		}

		// Each kernel leaves the model by removal from its source's kernel list.
		currentSelection.forEach(ki -> ki.getSource().getKernelInfos().remove(ki));
		currentSelection.clear();
		selectionSize = 0;
	}
}
