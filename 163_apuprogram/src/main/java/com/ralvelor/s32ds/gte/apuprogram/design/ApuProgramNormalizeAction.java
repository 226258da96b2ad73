/*
 * Normalizes an APU program from the active Sirius diagram editor. canExecute enables the action
 * only when the selection holds an ApuProgram. execute finds that program again, gets the active
 * DiagramEditor, runs the normalization inside a RecordingCommand on that editor's command stack,
 * and then marks the diagram resource as modified. Failures to find the editor are shown in an
 * error dialog instead of being thrown.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramNormalizationUtils;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.sirius.tools.api.ui.IExternalJavaAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * This action is to be used for normalize
 */

public class ApuProgramNormalizeAction implements IExternalJavaAction {

    /* (non-Javadoc)
     * @see org.eclipse.sirius.tools.api.ui.IExternalJavaAction#canExecute(java.util.Collection)
     */
    public boolean canExecute(Collection<? extends EObject> collection) {
        // Enablement depends only on whether the selection holds an ApuProgram; the editor is not
        // checked here.
        ApuProgram program = EObjects.firstOrNull(collection, ApuProgram.class);
        if (program != null) {
            return true; 
        }
        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.sirius.tools.api.ui.IExternalJavaAction#execute(java.util.Collection, java.util.Map)
     */
    public void execute(Collection<? extends EObject> selection, Map<String, Object> parameters) {
        ApuProgram program = EObjects.firstOrNull(selection, ApuProgram.class);
        // Without a program, an error dialog opens on the active shell and the model is left
        // untouched.
        if ( program == null ) {
            final Shell shell = Display.getDefault().getActiveShell();
            MessageDialog.openError(shell, DesignMessages.NormalizeDiagram_wrongDiagramTitle, DesignMessages.NormalizeDiagram_wrongDiagramMessage);
            return;
        }
        
        try {
            DiagramEditor diagramEditor;
           
            // A null result means the active part is not a DiagramEditor; the action then does
            // nothing and shows no message.
            diagramEditor = getDiagramEditor();
            
            if (diagramEditor != null) {
                final TransactionalEditingDomain editingDomain = diagramEditor.getEditingDomain();
                final CommandStack commandStack = editingDomain.getCommandStack();
                // Changes to a transactional editing domain must run inside a command; the
                // recording command also makes the normalization one undoable step.
                RecordingCommand rcommand = new RecordingCommand(editingDomain) {
                    @Override
                    protected void doExecute() {
                        ApuProgramNormalizationUtils.normalize(program);
                        // Setting the name to empty and then back leaves it unchanged but still
                        // records attribute changes on the program.
                        String name = program.getName();
                        program.setName(""); //$NON-NLS-1$
                        program.setName(name);
                    }
                };
                commandStack.execute(rcommand);
                // Marks the diagram resource dirty so that it can be saved.
                diagramEditor.getDiagram().eResource().setModified(true);
            }
        } catch (CoreException ce) {
            final Shell shell = Display.getDefault().getActiveShell();
            MessageDialog.openError(shell, DesignMessages.NormalizeDiagram_normalizationFailed, ce.getMessage());
            return;
        }
    }

    /**
     * Get current active DiagramEditor
     * 
     * @return The diagram editor
     * @throws CoreException
     *             an exception thrown if an internal error occurs
     */
    private DiagramEditor getDiagramEditor() throws CoreException {
        try {
            // Any exception in this chain, such as a missing window or page, is caught below and
            // wrapped as an error-status CoreException.
            IWorkbenchPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart();
            if (!(part instanceof DiagramEditor)) {
                return null;
            }
            return (DiagramEditor)part;
        } catch (Exception e) {
            throw new CoreException(new Status(IStatus.ERROR, "com.ralvelor.s32ds.gte.apuprogram.design", //$NON-NLS-1$
                    DesignMessages.NormalizeDiagram_ErrorMessage));
        }
    }

}
