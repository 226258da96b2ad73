package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui;

import com.ralvelor.s32ds.cle.cdt.memory.spaces.base.MemorySpace;
import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data.MemoryBase;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * The memory spaces view's "add" action: offers the memory spaces of the current debug context's
 * device core and adds the chosen one to the view.
 */
public class MemorySpaceDelegate implements IViewActionDelegate {

	private MemorySpacesViewer viewer;

	@Override
	public void init(IViewPart view) {
		viewer = (MemorySpacesViewer) view;
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// The view runs the action from its own buttons too.
		viewer.setAddMemorySpaceAction(action);
		action.setEnabled(!MemoryBase.getInstance().getMemorySpacesByContext().isEmpty());
	}

	@Override
	public void run(IAction action) {
		ElementListSelectionDialog dialog = createSelectionDialog(viewer.getSite().getShell());
		if (dialog.open() == Window.OK && dialog.getFirstResult() instanceof MemorySpace) {
			try {
				viewer.addTabForMemorySpace((MemorySpace) dialog.getFirstResult(),
						MemoryBase.getInstance().getMemoryAccessor().getLaunch());
			} catch (CoreException e) {
				MemorySpacesUIActivator.getInstance().log(e.getStatus());
			}
		}
	}

	/** The selection dialog listing the memory spaces of the current debug context, by name. */
	static ElementListSelectionDialog createSelectionDialog(Shell shell) {
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell, new LabelProvider() {
			@Override
			public String getText(Object element) {
				return element instanceof MemorySpace ? ((MemorySpace) element).getName() : super.getText(element);
			}
		});
		dialog.setTitle(Messages.MemorySpaceDelegate_selection_dialog_title);
		dialog.setMessage(Messages.MemorySpaceDelegate_selection_dialog_title);
		dialog.setMultipleSelection(false);
		dialog.setElements(MemoryBase.getInstance().getMemorySpacesByContext().toArray());
		return dialog;
	}
}
