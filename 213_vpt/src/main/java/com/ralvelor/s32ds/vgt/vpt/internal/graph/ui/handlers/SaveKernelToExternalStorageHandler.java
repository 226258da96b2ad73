/*
 * Moves the selected kernel source out of its workspace project into an external file, then
 * deletes that project. The selection is adapted to an EObject and resolved to its semantic
 * element, and only an ApuKernelSource goes on. The user confirms the move, and confirms again for
 * each kernel info whose category and name already exist under the external archetype. The source
 * is saved to the external path inside a recording command on its editing domain, the workspace
 * archetype is rescanned and the source is deleted. Only after a successful save are the workspace
 * saved and the owning project deleted with its contents.
 */
package com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.handlers;

import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.ext.emf.ecore.semantic.SemanticElementResolver;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.external.Apex2ExternalHelper;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.Apex2KernelRegistryManager;
import com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.GraphUiActivator;
import com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.Messages;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class SaveKernelToExternalStorageHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        final Shell shell = HandlerUtil.getActiveShell(event);
        // With no active shell no dialog can be shown, so the handler only logs and returns.
        if (shell == null) {
            GraphUiActivator.log(Messages.SaveKernelToExternalStorageHandler_shell_is_null, null);
            return null;
        }

        IStructuredSelection selectionEvent = HandlerUtil.getCurrentStructuredSelection(event);
        final URI uri;
        // An empty selection leaves nothing to extract, so the user is told to open a diagram
        // first.
        if (selectionEvent.isEmpty()) {
            ErrorDialog errorDialog = new ErrorDialog(shell,
                    Messages.SaveKernelToExternalStorageHandler_extracting_error,
                    Messages.SaveKernelToExternalStorageHandler_extracting_error_title,
                    new Status(IStatus.ERROR, GraphUiActivator.BUNDLE_SYMBOLIC_NAME,
                            Messages.SaveKernelToExternalStorageHandler_should_open_diagram),
                    IStatus.ERROR);

            errorDialog.open();
            return null;
        }

        IStructuredSelection selection = selectionEvent;
        Object firstElement = selection.getFirstElement();

        // A diagram element is swapped for the semantic element it shows when a resolver can be
        // adapted from it.
        EObject kernelSource = Adapters.adapt(firstElement, EObject.class, true);
        final SemanticElementResolver resolver = Adapters.adapt(kernelSource, SemanticElementResolver.class, true);
        if (resolver != null) {
            kernelSource = resolver.resolveSemanticElement(kernelSource);
        }

        // Any other result, including a failed adaptation that leaves null, goes to the else
        // branch with its "select a kernel" error.
        if (kernelSource != null && kernelSource instanceof ApuKernelSource) {
            ApuKernelSource source = (ApuKernelSource) kernelSource;

            String externalPath = null;
            try {
                // A failure here is only logged; the user sees no dialog.
                externalPath = Apex2ExternalHelper.getExternalPath(source);
            } catch (final CoreException ex) {
                GraphUiActivator.log(ex.getMessage(), ex);
                return null;
            }

            uri = URI.createFileURI(externalPath);
            MessageDialog dialog = new MessageDialog(shell,
                    Messages.SaveKernelToExternalStorageHandler_move_to_external_title, null,
                    Messages.SaveKernelToExternalStorageHandler_move_to_external_warning_message, MessageDialog.WARNING,
                    0, new String[] { Messages.SaveKernelToExternalStorageHandler_yes,
                            Messages.SaveKernelToExternalStorageHandler_no });

            // Button index 0 is Yes and equals Window.OK, so any other result cancels before
            // anything is changed.
            int result = dialog.open();
            if (result != Window.OK) {
                return null;
            }

            // A match needs both the same category and the same name as an external kernel. Each
            // match asks once, and a No on any of them cancels the whole move before saving.
            for (final ApuKernelInfo info : source.getKernelInfos()) {
                List<ApuKernelInfo> extKernels = Apex2KernelRegistryManager.INSTANCE
                        .getKernelInfosByArchetype("apex_kernel_external_root"); //$NON-NLS-1$
                boolean nameExists = extKernels.parallelStream().anyMatch(
                        ext -> ext.getSource().getCategory().equals(info.getSource().getCategory())
                                && ext.getName().equals(info.getName()));
                if (nameExists) {
                    dialog = new MessageDialog(shell,
                            Messages.SaveKernelToExternalStorageHandler_move_to_external_title, null,
                            NLS.bind(Messages.SaveKernelToExternalStorageHandler_duplicates_found, info.getName()),
                            MessageDialog.WARNING, 0,
                            new String[] { Messages.SaveKernelToExternalStorageHandler_yes,
                                    Messages.SaveKernelToExternalStorageHandler_no });
                    result = dialog.open();
                    if (result != Window.OK) {
                        return null;
                    }
                }
            }

            // The platform path of the source's resource gives the project, from its first
            // segment; for example "/P/kernels/k" resolves to project P. getFile only builds a
            // handle, so the file need not exist.
            final String projectPath = source.eResource().getURI().toPlatformString(true);

            Path projectRelativepath = new Path(projectPath);
            IFile fileInProject = ResourcesPlugin.getWorkspace().getRoot().getFile(projectRelativepath);
            final IProject project = fileInProject.getProject();

            TransactionalEditingDomain domain = TransactionUtil.getEditingDomain(source);
            // A one-element array lets the anonymous command report success, since the local it
            // writes to must be effectively final.
            final boolean[] saved = new boolean[1];
            domain.getCommandStack().execute(new RecordingCommand(domain) {
                @Override
                protected void doExecute() {
                    // Only a status equal to Status.OK_STATUS counts as success; on any other
                    // status the source stays in place and the error message is shown.
                    final IStatus status = EmfResources.save(uri, source);
                    if (status.equals(Status.OK_STATUS)) {
                        MessageDialog.openInformation(shell,
                                Messages.SaveKernelToExternalStorageHandler_saveDialog_title,
                                Messages.SaveKernelToExternalStorageHandler_saveDialog_OK_message);
                        // Rescanning the workspace archetype brings the registry in line with the
                        // workspace before the source is removed from the model.
                        Apex2KernelRegistryManager.INSTANCE
                                .rescanArchetypes(Arrays.asList("apex_kernel_workspace_root")); //$NON-NLS-1$
                        saved[0] = true;
                        // The deletion runs inside the recording command, so it goes onto the
                        // domain's command stack with the rest of doExecute.
                        EcoreUtil.delete(source);
                    } else {
                        MessageDialog.openError(shell,
                                Messages.SaveKernelToExternalStorageHandler_saveDialog_title, NLS.bind(
                                        Messages.SaveKernelToExternalStorageHandler_saveDialog_Error, status.getMessage()));
                    }
                }
            });
            // If the save failed, the project is kept and no further step runs.
            if (!saved[0]) {
                return null;
            }
            try {
                // A failed workspace save is ignored so that project deletion still proceeds.
                ResourcesPlugin.getWorkspace().save(true, null);
            } catch (CoreException ex) {
                // nothing to do;
            }

            // Deletion is posted to the UI thread's queue, so it runs after execute returns. The
            // progress dialog runs it forked and cancelable in a worker thread.
            // ALWAYS_DELETE_PROJECT_CONTENT removes the project's files on disk as well.
            Display.getDefault().asyncExec(() -> {
                        try {
                            new ProgressMonitorDialog(shell).run(true, true, monitor -> {
                                try {
                                    project.delete(IProject.ALWAYS_DELETE_PROJECT_CONTENT, null);
                                } catch (CoreException e) {
                                    // the operation runs in a worker thread, dialogs must be opened on the UI thread
                                    Display.getDefault().asyncExec(() -> MessageDialog.openError(shell,
                                            Messages.SaveKernelToExternalStorageHandler_project_deletion_error_title,
                                            Messages.SaveKernelToExternalStorageHandler_project_deletion_error_msg));
                                    // The log call runs in the worker thread, while the error
                                    // dialog is queued for the UI thread.
                                    GraphUiActivator.log(e.getMessage(), e);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
            );
        } else {
            // Reached when the selection does not resolve to an ApuKernelSource.
            ErrorDialog errorDialog = new ErrorDialog(shell,
                    Messages.SaveKernelToExternalStorageHandler_extracting_error,
                    Messages.SaveKernelToExternalStorageHandler_extracting_error_title,
                    new Status(IStatus.ERROR, GraphUiActivator.BUNDLE_SYMBOLIC_NAME,
                            Messages.SaveKernelToExternalStorageHandler_should_select_kernel),
                    IStatus.ERROR);

            errorDialog.open();
        }
        // The handler returns null on every path; its results reach the user only through dialogs
        // and the log.
        return null;
    }
}
