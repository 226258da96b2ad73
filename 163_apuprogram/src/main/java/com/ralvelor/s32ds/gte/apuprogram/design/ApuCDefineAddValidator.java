/*
 * Validates a define typed into an add dialog: no current name is passed, and the registry is
 * asked through canAddDefine whether a new CDefineImpl with the entered name and value may join
 * root.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.ext.orbit.c.defines.impl.CDefineImpl;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryManager;

import org.eclipse.core.runtime.IStatus;

public class ApuCDefineAddValidator extends ApuCDefineEditorDialogValidator {

	public ApuCDefineAddValidator(ApuProgram root, MdtCDefineRegistryManager<ApuProgram> registryManager) {
		super(root, registryManager, null);
	}

	@Override
	protected IStatus validateEvaluation(String name, String value) {
		return registryManager.canAddDefine(root, new CDefineImpl(name, value));
	}

}
