/*
 * Shared checks for the define name/value dialog, run in a fixed order: duplicate name, then C
 * identifier syntax, then an evaluation that subclasses supply. A duplicate or malformed name
 * gives an error, while a failed evaluation is reported only as a warning that keeps the same
 * message.
 */
package com.ralvelor.s32ds.mdt.ide.c.ui;

import com.ralvelor.s32ds.ext.rcp.databinding.validation.CIdentifierValidator;
import com.ralvelor.s32ds.ext.rcp.jface.KeyValueValidator;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryManager;
import com.ralvelor.s32ds.mdt.ide.c.internal.ui.MdtCUiActivator;
import com.ralvelor.s32ds.mdt.ide.c.internal.ui.Messages;

import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public abstract class CDefineEditorDialogValidatorBase<T extends EObject>
		implements KeyValueValidator<String, String> {

	private static final CIdentifierValidator C_IDENTIFIER_VALIDATOR = new CIdentifierValidator();

	protected final T root;
	protected final MdtCDefineRegistryManager<T> registryManager;
	protected String currentName;

	private final Set<String> names;

	public CDefineEditorDialogValidatorBase(T root, MdtCDefineRegistryManager<T> registryManager, String currentName) {
		this.root = root;
		this.registryManager = registryManager;
		this.currentName = currentName;
		// Snapshot of user define names taken once, leaving out the name being edited; for
		// example, defines A and B while editing A give {B}, so entering A again passes. On add
		// the current name is null, nothing matches it, and all names stay. Registry changes made
		// after construction are not seen.
		names = registryManager.getUserDefines(root).stream()
				.map(i -> i.getName())
				.filter(n -> !n.equals(currentName))
				.collect(Collectors.toSet());
	}

	@Override
	public IStatus validate(String name, String value) {
		if (names.contains(name)) {
			return MdtCUiActivator.getInstance().createError(NLS.bind(Messages.CDefineEditorDialogValidator_0, name));
		}
		IStatus status = C_IDENTIFIER_VALIDATOR.validate(name);
		if (!status.isOK()) {
			return status;
		}
		IStatus iStatus = validateEvaluation(name, value);
		if (iStatus.isOK()) {
			return iStatus;
		}
		return MdtCUiActivator.getInstance().createWarning(iStatus.getMessage());
	}

	protected abstract IStatus validateEvaluation(String name, String value);

}
