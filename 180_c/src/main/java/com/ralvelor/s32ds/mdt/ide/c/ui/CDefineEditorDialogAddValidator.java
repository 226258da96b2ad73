/*
 * Validator for adding a define: it passes no current name, so every existing user define name
 * counts as a duplicate, and it asks the registry manager whether the new name/value pair can be
 * added.
 */
package com.ralvelor.s32ds.mdt.ide.c.ui;

import com.ralvelor.s32ds.ext.orbit.c.defines.impl.CDefineImpl;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;

public class CDefineEditorDialogAddValidator<T extends EObject> extends CDefineEditorDialogValidatorBase<T> {

	public CDefineEditorDialogAddValidator(T root, MdtCDefineRegistryManager<T> registryManager) {
		super(root, registryManager, null);
	}

	@Override
	protected IStatus validateEvaluation(String name, String value) {
		return registryManager.canAddDefine(root, new CDefineImpl(name, value));
	}

}
