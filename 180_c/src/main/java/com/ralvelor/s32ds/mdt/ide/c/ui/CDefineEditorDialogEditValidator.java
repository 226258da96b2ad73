/*
 * Validator for editing a define: the current name is left out of the duplicate set, so keeping
 * the same name passes, and the registry manager judges the rename and the new value.
 */
package com.ralvelor.s32ds.mdt.ide.c.ui;

import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;

public class CDefineEditorDialogEditValidator<T extends EObject> extends CDefineEditorDialogValidatorBase<T> {

	public CDefineEditorDialogEditValidator(T root, MdtCDefineRegistryManager<T> registryManager, String currentName) {
		super(root, registryManager, currentName);
	}

	@Override
	protected IStatus validateEvaluation(String name, String value) {
		return registryManager.canModifyDefine(root, currentName, name, value);
	}

}
