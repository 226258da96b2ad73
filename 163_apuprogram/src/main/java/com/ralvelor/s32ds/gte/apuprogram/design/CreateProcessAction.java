/*
 * Base for the program diagram's external Java actions; canExecute always returns true, so
 * subclasses only implement execute.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.sirius.tools.api.ui.IExternalJavaAction;

public abstract class CreateProcessAction implements IExternalJavaAction {

	public CreateProcessAction() {
	}

	@Override
	public boolean canExecute(Collection<? extends EObject> selections) {
		return true;
	}
}
