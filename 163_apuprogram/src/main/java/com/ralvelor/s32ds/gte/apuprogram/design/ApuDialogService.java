/*
 * Opens modal editor dialogs for the variables and defines of an APU program on the SWT display
 * thread, and turns what the user enters into model objects. Each public method passes a lambda to
 * showDialog, which runs it synchronously on the default display. showDialog returns the lambda's
 * result, or null when the lambda returns null or throws a CoreException. Add methods build fresh
 * objects through the factory and copy the dialog's fields into them. Edit methods prefill the
 * dialog from the current object and write the accepted values back into it.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramFactory;
import com.ralvelor.s32ds.gte.apuprogram.ApuVariable;
import com.ralvelor.s32ds.gte.apuprogram.dialogs.VariableEditorDialog;
import com.ralvelor.s32ds.gte.apuprogram.impl.ApuDefineImpl;
import com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramFactoryImpl;
import com.ralvelor.s32ds.gte.apuprogram.impl.ApuVariableImpl;
import com.ralvelor.s32ds.mdt.ide.c.ui.CDefineEditorDialog;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.defines.ApexDefineRegistryManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Service for showing dialogs that add or edit variables and defines of an
 * APU program.
 */
public class ApuDialogService {

	@FunctionalInterface
	public static interface ShowDialogFunction<T, R> {
		R apply(T shell) throws CoreException;
	}

	/**
	 * Blocks the caller until the action has finished on the UI thread. The action receives the
	 * display's active shell, which SWT returns as null when no shell is active.
	 */
	private static <R> R showDialog(ShowDialogFunction<Shell, R> action) {

		Display defaultDisplay = Display.getDefault();
		// A list carries the result out of the syncExec lambda, which cannot assign a local
		// variable. The list stays empty when the action returns null or throws.
		List<R> result = new ArrayList<>();
		defaultDisplay.syncExec(() -> {
			try {
				R r = action.apply(defaultDisplay.getActiveShell());
				if (r != null)
					result.add(r);
			} catch (CoreException e) {
				// The failure is shown to the user here, so the caller sees only a null result.
				ErrorDialog.openError(defaultDisplay.getActiveShell(), DesignMessages.ApuDialogService_error, null,
						e.getStatus());
			}
		});

		if (result.size() == 0) {
			return null;
		}
		return result.get(0);
	}

	public ApuVariableImpl addVariable(ApuProgram program) {
		return showDialog(shell -> {
			ApuCDefineAddValidator validator = new ApuCDefineAddValidator(program, ApexDefineRegistryManager.getInstance());
			VariableEditorDialog dialog = new VariableEditorDialog(shell, "Add variable", validator);
			ApuVariableImpl variable = dialog.getVariable();
			if (variable == null)
				return null;
			
			// A new variable is created through the factory, and the dialog's fields are copied
			// into it. The object the dialog returned is not handed back.
			ApuVariableImpl variableImpl = (ApuVariableImpl) ((ApuProgramFactoryImpl) ApuProgramFactory.eINSTANCE).createApuVariable();
			variableImpl.setName(((ApuVariable) variable).getName());
			variableImpl.setValue(((ApuVariable) variable).getValue());
			variableImpl.setCpuType(((ApuVariable) variable).getCpuType());
			variableImpl.setQualifier(((ApuVariable) variable).getQualifier());
			variableImpl.setInitHere(((ApuVariable) variable).isInitHere());
			
			return variableImpl;
		});
	}
	
	public void editVariable(ApuProgram program, ApuVariableImpl current) {
		showDialog(shell -> {
			ApuCDefineEditValidator validator = new ApuCDefineEditValidator(program, ApexDefineRegistryManager.getInstance(), current.getName());
			VariableEditorDialog dialog = new VariableEditorDialog(shell, "Edit variable", validator);
			dialog.setName(current.getName());
			dialog.setValue(current.getValue());
			dialog.setQualifier(current.getQualifier());
			dialog.setApuCpuType(current.getCpuType());
			dialog.setInitHere(current.isInitHere());
			// A null result from the dialog leaves current untouched. The setters below run only
			// when the user accepts the edit.
			ApuVariableImpl variable = dialog.getVariable();
			if(variable == null)
				return null;
			
			current.setName(((ApuVariable) variable).getName());
			current.setValue(((ApuVariable) variable).getValue());
			current.setQualifier(((ApuVariable) variable).getQualifier());
			current.setCpuType(((ApuVariable) variable).getCpuType());
			current.setInitHere(((ApuVariable) variable).isInitHere());
			
			// editVariable ignores this return value. The edit takes effect through the setters
			// called on current.
			return current;
		});
	}

	public ApuDefineImpl addDefine(ApuProgram program) {
		return showDialog(shell -> {
			ApuCDefineAddValidator validator = new ApuCDefineAddValidator(program, ApexDefineRegistryManager.getInstance());
			CDefineEditorDialog dialog = new CDefineEditorDialog(shell, CDefineEditorDialog.ADD_DEFINE_TITLE, validator);
			CDefine result = dialog.getDefine();
			if (result == null)
				return null;

			// Only the name and value of the dialog's define are copied into a new factory-created
			// define.
			ApuDefineImpl define = (ApuDefineImpl) ((ApuProgramFactoryImpl)ApuProgramFactory.eINSTANCE).createApuDefine();
			define.setName(result.getName());
			define.setValue(result.getValue());
			return define;
		});
	}

	public void editDefine(ApuProgram program, ApuDefineImpl current) {
		showDialog(shell -> {
			ApuCDefineEditValidator validator = new ApuCDefineEditValidator(program, ApexDefineRegistryManager.getInstance(), current.getName());
			CDefineEditorDialog dialog = new CDefineEditorDialog(shell, CDefineEditorDialog.EDIT_DEFINE_TITLE, validator);
			dialog.setName(current.getName());
			dialog.setValue(current.getValue());
			CDefine result = dialog.getDefine();
			if (result == null)
				return null;

			// The existing define is changed in place, so the caller's reference sees the new name
			// and value.
			current.setName(result.getName());
			current.setValue(result.getValue());
			return current;
		});
	}

}
