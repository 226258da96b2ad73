/*
 * Command handler that collects ApuKernelInfo objects from the workbench selection and opens the
 * graph project wizard with them. Each selected element is adapted to an EObject and resolved to
 * its semantic element, then expanded: a kernel info itself, every info of a kernel source, or the
 * info of a kernel. An empty selection or a selection holding no kernels yields an error dialog.
 * The wizard opens only when the workbench has an active window shell, and execute always returns
 * null.
 */
package com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.handlers;

import com.ralvelor.s32ds.ext.emf.ecore.semantic.SemanticElementResolver;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.VgtProjectWizardBase;
import com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.Messages;
import com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.representers.CreateGraphFromKernelRepresenter;
import com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.wizards.VGraphProjectWizard;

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

public class CreateGraphFromKernelHandler extends AbstractHandler {

    /**
     * Same text as the bundle symbolic name in GraphUiActivator; it labels the statuses shown in
     * the error dialogs.
     */
    private static final String PLUGIN_ID = "com.ralvelor.s32ds.vgt.vpt.graph.ui";

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // The selection comes from the window that sent the event, while the shell below comes
        // from the workbench's currently active window.
        ISelection selection = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage().getSelection();

        IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        Shell shell = null;
        if(activeWindow != null) {
            shell = activeWindow.getShell();
        }

        if (selection == null || selection.isEmpty()) {
            // Without a shell, an empty selection ends silently.
            if(shell == null) return null;
        	ErrorDialog errorDialog = new ErrorDialog(shell,
                    Messages.CreateGraphFromKernelHandler_creation_error,
                    Messages.CreateGraphFromKernelHandler_should_open_diagram_title,
                    new Status(IStatus.ERROR, PLUGIN_ID, Messages.CreateGraphFromKernelHandler_should_open_diagram),
                    IStatus.ERROR);

            errorDialog.open();
            return null;
        }

        // A selection that is not structured falls through with no message and no wizard.
        if (selection instanceof IStructuredSelection) {
            IStructuredSelection selectedElements = (IStructuredSelection) selection;

            List<ApuKernelInfo> kernels = new ArrayList<>();
            Iterator<?> iterator = selectedElements.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();

                // An element with no EObject adapter leaves eObject null; null matches none of the
                // instanceof checks below, so such elements add nothing.
                EObject eObject = Adapters.adapt(element, EObject.class, true);
                // A resolver maps an object such as a diagram element to the model element it
                // stands for.
                SemanticElementResolver resolver = Adapters.adapt(eObject, SemanticElementResolver.class, true);
                if (resolver != null) {
                    eObject = resolver.resolveSemanticElement(eObject);
                }

                // The three checks are independent, and duplicates are not removed: selecting a
                // kernel source and one of its kernel infos adds that info twice.
                if (eObject instanceof ApuKernelInfo) {
                    kernels.add((ApuKernelInfo) eObject);
                }
                if (eObject instanceof ApuKernelSource) {
                    kernels.addAll(((ApuKernelSource) eObject).getKernelInfos());
                }
                if (eObject instanceof ApuKernel) {
                    kernels.add(((ApuKernel) eObject).getKernelInfo());
                }
            }
            if (kernels.isEmpty()) {
                // Uses the same title as the empty-selection case but the message asking for a
                // kernel selection.
                ErrorDialog errorDialog = new ErrorDialog(shell,
                        Messages.CreateGraphFromKernelHandler_creation_error,
                        Messages.CreateGraphFromKernelHandler_should_open_diagram_title,
                        new Status(IStatus.ERROR, PLUGIN_ID, Messages.CreateGraphFromKernelHandler_should_select_kernel),
                        IStatus.ERROR);

                errorDialog.open();
                return null;
            }

            if(shell != null) {

            	// The wizard receives the kernels through the representer; init gets an empty
            	// selection, so the wizard does not read the workbench selection itself.
            	CreateGraphFromKernelRepresenter wizRep = new CreateGraphFromKernelRepresenter(kernels);
            	VgtProjectWizardBase graphWizard = new VGraphProjectWizard(wizRep);
            	graphWizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
            	WizardDialog wizardDialog = new WizardDialog(shell, graphWizard);

            	// The wizard dialog is modal, so execute returns only after it closes.
            	wizardDialog.open();
            }
        }

        return null;
    }
}
