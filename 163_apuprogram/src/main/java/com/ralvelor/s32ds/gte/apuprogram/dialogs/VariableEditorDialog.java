/*
 * Wraps a VariableDialog. The setters prefill it, and getVariable opens it modally and turns the
 * confirmed input into a new ApuVariable.
 */
package com.ralvelor.s32ds.gte.apuprogram.dialogs;

import com.ralvelor.s32ds.ext.rcp.jface.KeyValueValidator;
import com.ralvelor.s32ds.gte.apuprogram.ApuCpuType;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramFactory;
import com.ralvelor.s32ds.gte.apuprogram.ApuVariable;
import com.ralvelor.s32ds.gte.apuprogram.impl.ApuVariableImpl;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class VariableEditorDialog
{

	/**
	 * Titles that callers pass to the constructor for adding or editing a variable.
	 */
	public static final String ADD_VARIABLE_TITLE	= "Add variable";
	public static final String EDIT_VARIABLE_TITLE	= "Edit variable";

	private final VariableDialog dialog;

	public VariableEditorDialog(Shell parent, String title, KeyValueValidator<String, String> defineValidator)
	{
		dialog = new VariableDialog(parent, title, defineValidator);
		// Configures the wrapped dialog once, before any setter or getVariable call reaches it.
		dialog.setContinueMessage("continue");
		dialog.setHelpAvailable(false);
	}
	
	/**
	 * Returns null when the dialog closes with anything but OK. Otherwise it creates the variable
	 * through ApuProgramFactory, copies in the name, value, qualifier, CPU type and init flag, and
	 * casts the result to ApuVariableImpl.
	 */
	public ApuVariableImpl getVariable()
	{
		if (dialog.open() != Window.OK)
		{
			return null;
		}
		
		ApuVariable variable = ApuProgramFactory.eINSTANCE.createApuVariable();
		variable.setName(dialog.getName());
		variable.setValue(dialog.getValue());
		variable.setQualifier(dialog.getQualifier());
		variable.setCpuType(dialog.getApuCpuType());
		variable.setInitHere(dialog.getInitHere());
		
		return (ApuVariableImpl) variable;
	}

	public void setName(String name)
	{
		dialog.setName(name);
	}

	public void setValue(String value)
	{
		dialog.setValue(value);
	}
	
	/**
	 * Must be called before getVariable, because the dialog reads the qualifier and type while
	 * building its widgets.
	 */
	public void setQualifier(String qualifier)
	{
		dialog.setQualifier(qualifier);
	}
	
	public void setApuCpuType(ApuCpuType type)
	{
		dialog.setApuCpuType(type);
	}
	
	public void setInitHere(boolean isInitHere)
	{
		dialog.setInitHere(isInitHere);
	}

}
