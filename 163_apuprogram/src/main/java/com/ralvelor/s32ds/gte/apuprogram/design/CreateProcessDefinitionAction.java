/*
 * Opens the model wizard configured with an APU graph representer so the user can create a new
 * graph model. The selections and parameters are not used except to be printed to standard output
 * once the dialog closes.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.gte.apugraph.design.ApuGraphRepresenter;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.VgtModelWizard;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class CreateProcessDefinitionAction extends CreateProcessAction {

	@Override
	public void execute(Collection<? extends EObject> selections, Map<String, Object> parameters) {

		ApuGraphRepresenter graphRepresenter = new ApuGraphRepresenter();
		VgtModelWizard wizard = new VgtModelWizard(graphRepresenter);
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		wizard.setWindowTitle("Create APU Graph");
		// The active workbench window is dereferenced without a check, so this must run on the UI
		// thread with a window open.
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.open();

		System.out.println(selections.toString());
		System.out.println(parameters.toString());
	}
}
