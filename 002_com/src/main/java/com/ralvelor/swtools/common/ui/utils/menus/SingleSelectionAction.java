/*
 * Remembers the first element of the latest structured selection, for subclass actions that work
 * on one object.
 */
package com.ralvelor.swtools.common.ui.utils.menus;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;

public abstract class SingleSelectionAction implements IObjectActionDelegate {
	private Object selectionElement;

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			selectionElement = ((IStructuredSelection) selection).getFirstElement();
		}
		else {
			// Any other kind of selection clears the remembered element, so it reads as null.
			selectionElement = null;
		}
	}

	public Object getSelectionElement() {
		return selectionElement;
	}
}
