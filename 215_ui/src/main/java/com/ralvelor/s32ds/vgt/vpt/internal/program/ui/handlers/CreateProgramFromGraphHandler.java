/*
 * Command handler that turns the current selection into graphs and opens the program project
 * wizard for them. It reads the active page selection and shows an error dialog when nothing is
 * selected or when no graph can be found. Otherwise it adapts each selected element to an EMF
 * object, resolves diagram elements to their semantic element, and collects graphs. The collected
 * list is handed to a CreateProgramFromGraphRepresenter, which the wizard uses to build the new
 * program model.
 */
package com.ralvelor.s32ds.vgt.vpt.internal.program.ui.handlers;

import com.ralvelor.s32ds.ext.emf.ecore.semantic.SemanticElementResolver;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.VgtProjectWizardBase;
import com.ralvelor.s32ds.vgt.vpt.internal.program.ui.Messages;
import com.ralvelor.s32ds.vgt.vpt.internal.program.ui.representers.CreateProgramFromGraphRepresenter;
import com.ralvelor.s32ds.vgt.vpt.internal.program.ui.wizards.VProgramProjectWizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class CreateProgramFromGraphHandler extends AbstractHandler
{

    /**
     * Plug-in id reported in the error statuses shown to the user.
     */
    private static final String PLUGIN_ID = "com.ralvelor.s32ds.vgt.vpt.program.ui";

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
    	ISelection se = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage().getSelection();
		
    	IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

        Shell shell = null;
        Status status;
        String messageTitle, message, errorTitleMessage;
        int severity = IStatus.ERROR;

        if (activeWindow != null) {
            shell = activeWindow.getShell();
        }

        // No selection, display error dialog at shell
        if (se == null || se.isEmpty()) {
            // Without a shell there is nowhere to show the dialog, so the command ends silently.
            if (shell == null) return null;

            severity = IStatus.ERROR;
            errorTitleMessage = Messages.CreateProgramFromGraphHandler_creation_error;
            messageTitle = Messages.CreateProgramFromGraphHandler_should_open_diagram_title;
            message = Messages.CreateProgramFromGraphHandler_should_open_diagram;
            status = new Status(severity, PLUGIN_ID, message);

            ErrorDialog dialog = new ErrorDialog(shell, errorTitleMessage, messageTitle, status, severity);
            dialog.open();

            return null;
        }

		// Only structured selections can be iterated; any other kind ends the command without a
		// message.
		if (!(se instanceof IStructuredSelection)) return null;

		IStructuredSelection selection = (IStructuredSelection) se;

		List<ApuGraph> graphs = new ArrayList<ApuGraph>();

		for (Iterator i = selection.iterator(); i.hasNext();) {
			Object element = i.next(); 
			// Each element is adapted to an EMF object; a diagram element is then mapped to its
			// semantic element through a SemanticElementResolver when one can be adapted from it.
			EObject eob = Adapters.adapt(element, EObject.class, true);
			SemanticElementResolver resolver = Adapters.adapt(eob, SemanticElementResolver.class, true);

			if (resolver != null) {
				eob = resolver.resolveSemanticElement(eob);
			}

			if (eob instanceof ApuGraph) {
				graphs.add((ApuGraph) eob);
			}
			
			// A selected process contributes the graph it runs, so selecting a graph and a process
			// of that graph adds the same graph twice; the list keeps duplicates.
			if ((eob instanceof ApuProcess)) {
				graphs.add(((ApuProcess) eob).getGraph());
			}


		}

        // Reached when the selection held elements but none resolved to a graph or process, for
        // example only unrelated model objects.
        if (graphs.isEmpty()) {
            severity = IStatus.ERROR;
            errorTitleMessage = Messages.CreateProgramFromGraphHandler_creation_error;
            messageTitle = Messages.CreateProgramFromGraphHandler_should_open_diagram_title;
            message = Messages.CreateProgramFromGraphHandler_should_select_graph;
            status = new Status(severity, PLUGIN_ID, message);

            ErrorDialog dialog = new ErrorDialog(shell, errorTitleMessage, messageTitle, status,severity);
            dialog.open();

            return null;
        }

		if (shell == null) return null;

        shell = activeWindow.getShell();
		CreateProgramFromGraphRepresenter representer = new CreateProgramFromGraphRepresenter(graphs);
        VgtProjectWizardBase wizard = new VProgramProjectWizard(representer);
        // The wizard is given an empty selection; the graphs reach it only through the
        // representer.
        wizard.init(PlatformUI.getWorkbench(),StructuredSelection.EMPTY);
        WizardDialog wizardDialog = new WizardDialog(shell, wizard);
        wizardDialog.open();

		return null;
	}
}
