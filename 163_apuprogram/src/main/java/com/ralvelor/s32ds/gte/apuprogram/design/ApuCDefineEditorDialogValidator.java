/*
 * Validates a name and value entered in an APU program's define editor dialog: the base-class
 * checks run first, and only when they pass is the name checked against the program's variables.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryManager;
import com.ralvelor.s32ds.mdt.ide.c.ui.CDefineEditorDialogValidatorBase;

import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public abstract class ApuCDefineEditorDialogValidator extends CDefineEditorDialogValidatorBase<ApuProgram> {

	public ApuCDefineEditorDialogValidator(ApuProgram root, MdtCDefineRegistryManager<ApuProgram> registryManager,
			String currentName) {
		super(root, registryManager, currentName);
	}

	@Override
	public IStatus validate(String name, String value) {
		IStatus status = super.validate(name, value);
		if (!status.isOK()) {
			return status;
		}

		// The entry's own currentName is left out, so editing an entry without renaming it does
		// not clash with itself. For example, editing variable x and keeping the name x passes.
		Set<String> variablesNames = root.getVariables().stream().map(v -> v.getName())
				.filter(n -> !n.equals(currentName)).collect(Collectors.toSet());
		if (variablesNames.contains(name))
			return ApuProgramDesignActivator.getInstance()
					.createError(NLS.bind("Variable with name {0} already defined.", name));

		return Status.OK_STATUS;
	}

}
