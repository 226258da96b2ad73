/*
 * Validates an edited entry: the name it had before editing is kept as currentName, and
 * canModifyDefine checks the change from that name to the new name and value.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryManager;

import org.eclipse.core.runtime.IStatus;

public class ApuCDefineEditValidator extends ApuCDefineEditorDialogValidator {

	public ApuCDefineEditValidator(ApuProgram root, MdtCDefineRegistryManager<ApuProgram> registryManager,
			String currentName) {
		super(root, registryManager, currentName);
	}

	@Override
	protected IStatus validateEvaluation(String name, String value) {
		return registryManager.canModifyDefine(root, currentName, name, value);
	}

}
