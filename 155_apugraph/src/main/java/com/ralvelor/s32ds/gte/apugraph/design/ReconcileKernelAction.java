/*
 * Reconciles one APU kernel of an open diagram with its kernel definition, either as a Sirius
 * external action or through doUpdate. doUpdate runs performReconcile inside a workspace operation
 * on the UI thread, and performReconcile saves the diagram and then picks one of two paths. Each
 * path runs as a RecordingCommand on the editing domain of the diagram editor. A kernel info with
 * no source is fetched again into the editing domain's resource set and its port infos are
 * re-pointed, while a workspace kernel is handed to ApuKernelsReconcileUtil and the resulting
 * statuses are shown in dialogs. Failures of the operation and cancellation are reported in
 * dialogs.
 */
package com.ralvelor.s32ds.gte.apugraph.design;

import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.ext.rcp.jface.WarningDialog;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelPort;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelsReconcileUtil;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.Apex2KernelRegistryManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.sirius.tools.api.ui.IExternalJavaAction;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class ReconcileKernelAction implements IExternalJavaAction {

    /**
     * Enables the action only when EObjects.firstOrNull finds an ApuKernel in the selection.
     */
    @Override
    public boolean canExecute(Collection<? extends EObject> collection) {
        ApuKernel kernel = EObjects.firstOrNull(collection, ApuKernel.class);

        if (kernel != null) {
            return true;
        }
        return false;
    }

    /**
     * Touches the workbench page, the editor and its shell, so it must run on the UI thread, which
     * doUpdate ensures by running the operation unforked.
     */
    private static void performReconcile(final ApuKernel apuKernel, final IWorkbenchWindow activeWorkbenchWindow) {
        Shell shell = activeWorkbenchWindow.getShell();

        IWorkbenchPart activePart = activeWorkbenchWindow.getActivePage().getActivePart();

        // Only a diagram editor supplies the editing domain that the commands need. With any other
        // active part nothing is changed and no message is shown.
        if (!(activePart instanceof DiagramEditor)) {
            return;
        }

        DiagramEditor diagEditor = (DiagramEditor) activePart;

        // a dirty diagram is saved before it is reconciled
        if (diagEditor.isDirty()) {
            diagEditor.doSave(new NullProgressMonitor());
        }
        TransactionalEditingDomain editingDomain = diagEditor.getEditingDomain();

        ApuKernelInfo suspectKernelInfo = apuKernel.getKernelInfo();
        ApuKernelSource source = suspectKernelInfo.getSource();
        if (source == null) {
            // only reload of kernel info from another resource set
            replaceKernelInfo(apuKernel, editingDomain);
        } else {
            // The registry maps the kernel info to an archetype id by comparing URIs. Only the
            // workspace-root archetype is reconciled, and every other kernel with a source is left
            // unchanged without notice.
            String templateId = Apex2KernelRegistryManager.INSTANCE.getArchetypeByComparingURIs(suspectKernelInfo);
            if (!"apex_kernel_workspace_root".equals(templateId)) {
                // reconcile is supported only for workspace kernels
                return;
            }

            // reload the kernel info of a workspace kernel
            reconcileWithReload(apuKernel, editingDomain, shell);
        }
    }

    @Override
    public void execute(Collection<? extends EObject> collection, Map<String, Object> map) {
        // Takes the first ApuKernel of the selection. When there is none, doUpdate receives null
        // and shows the kernel-is-null error.
        ApuKernel apuKernel = EObjects.firstOrNull(collection, ApuKernel.class);

        doUpdate(apuKernel);
    }

    /**
     * Public entry, also used by KernelReconciler for each kernel of a graph. A null kernel
     * produces only an error dialog, and no operation is run.
     */
    public void doUpdate(final ApuKernel apuKernel) {
        final IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        Shell shell = activeWorkbenchWindow.getShell();

        if (apuKernel == null) {
            IStatus theStatus = new Status(IStatus.ERROR, "com.ralvelor.s32ds.gte.apugraph.design",
                    DesignMessages.ReconcileKernelAction_kernel_is_null);

            ErrorDialog.openError(shell, DesignMessages.ReconcileKernelAction_error,
                    DesignMessages.ReconcileKernelAction_kernel_is_null, theStatus);

            return;
        }

        try {
            // Wrapping the work in a WorkspaceModifyOperation batches its workspace changes,
            // including the diagram save, into one workspace operation.
            WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
                @Override
                protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException,
                        InterruptedException {

                    performReconcile(apuKernel, activeWorkbenchWindow);
                }
            };

            // fork is false, so the operation runs on the UI thread that performReconcile and its
            // dialogs need. cancelable is true, and a cancel arrives as InterruptedException.
            new ProgressMonitorDialog(shell).run(false, true, operation);

        } catch (InvocationTargetException e) {

            // The actual failure is the wrapped target exception, and its message is used both as
            // the dialog text and as the status message.
            Throwable target = e.getTargetException();
            IStatus theStatus = new Status(IStatus.ERROR, "com.ralvelor.s32ds.gte.apugraph.design", target.getMessage(), target);

            ErrorDialog.openError(shell, DesignMessages.ReconcileKernelAction_error, target.getMessage(), theStatus);

        } catch (InterruptedException e) {

            // Cancellation is shown through WarningDialog, although the status it carries still
            // has ERROR severity.
            IStatus theStatus = new Status(IStatus.ERROR, "com.ralvelor.s32ds.gte.apugraph.design", e.getMessage());

            WarningDialog.openError(shell, DesignMessages.ReconcileKernelAction_error, e.getMessage(), theStatus);
        }
    }

    /**
     * Replaces the kernel info from another resource set (which is referenced by the kernel) with the one loaded
     * into the resource set of the editing domain.
     */
    private static void replaceKernelInfo(final ApuKernel apuKernel, TransactionalEditingDomain editingDomain) {
        CommandStack commandStack = editingDomain.getCommandStack();
        // Running the changes as a RecordingCommand on the domain's command stack executes them
        // inside a write transaction and records them for undo.
        RecordingCommand command = new RecordingCommand(editingDomain) {
            @Override
            protected void doExecute() {

                ApuKernelInfo suspectKernelInfo = apuKernel.getKernelInfo();

                // This is the proxy URI when the kernel info is unresolved, and otherwise its
                // resource URI with its fragment appended.
                URI uri = resolveUri(suspectKernelInfo);
                String fragment = uri.fragment();

                ResourceSet resourceSet = editingDomain.getResourceSet();
                // Loads the resource into the editing domain's resource set, or finds it there if
                // it is already loaded, so that the kernel ends up referring into the domain's own
                // resource set.
                Resource resource = resourceSet.getResource(uri, true);

                // The same fragment locates the counterpart element in that resource. If nothing
                // is found, or the element found is not an ApuKernelInfo, the kernel keeps its old
                // info and its ports are left untouched.
                EObject aKernekInfo = resource.getEObject(fragment);
                if (aKernekInfo instanceof ApuKernelInfo) {
                    ApuKernelInfo reloadedKernelInfo = (ApuKernelInfo) aKernekInfo;
                    // Reassigned before the old info is deleted at the end, because
                    // EcoreUtil.delete also removes references to the deleted object within its
                    // resource set.
                    apuKernel.setKernelInfo(reloadedKernelInfo);

                    // update all port info links

                    EList<ApuKernelInput> kernelInputs = apuKernel.getKernelInputs();
                    // Each port info is looked up by its own fragment in the same resource, so a
                    // port whose info is not found there keeps its old reference.
                    for (ApuKernelInput port : kernelInputs) {
                        resolveKernelPortInfo(resource, port);
                    }

                    EList<ApuKernelOutput> kernelOutputs = apuKernel.getKernelOutputs();
                    for (ApuKernelOutput port : kernelOutputs) {
                        resolveKernelPortInfo(resource, port);
                    }
                }

                // old kernel info is deleted in any case
                EcoreUtil.delete(suspectKernelInfo);
            }
        };
        commandStack.execute(command);
    }

    /**
     * Runs the ApuKernelsReconcileUtil reconcile of a workspace kernel as one undoable
     * RecordingCommand. The status returned by handleReconcile is used only for its dialogs and is
     * then dropped.
     */
    private static void reconcileWithReload(final ApuKernel apuKernel, TransactionalEditingDomain editingDomain,
            final Shell shell) {
        CommandStack commandStack = editingDomain.getCommandStack();
        RecordingCommand command = new RecordingCommand(editingDomain) {
            @Override
            protected void doExecute() {
                handleReconcile(apuKernel, shell);
            }
        };
        commandStack.execute(command);
    }

    /**
     * Gathers the status of reconciling the kernel and the status of cleaning its graph into one
     * MultiStatus, whose severity is the highest of its children. For example, OK from the
     * reconcile plus WARNING from the cleanup gives WARNING, so the kernels-removed warning
     * appears. OK or INFO shows no dialog, and CANCEL, which ranks above ERROR, shows none either.
     */
    private static IStatus handleReconcile(ApuKernel apuKernel, Shell shell) {

        // We need to save the status in order to report it to the user later
        MultiStatus ms = new MultiStatus("com.ralvelor.s32ds.gte.apugraph.design", 0, new String(), null);

        ApuGraph graph = apuKernel.getGraph();

        ms.add(ApuKernelsReconcileUtil.handleReconcile(apuKernel));

        // The method below also removes all the kernels that were not found from
        // the graph
        ms.add(ApuKernelsReconcileUtil.cleanupApuGraph(graph));

        if (ms.getSeverity() == IStatus.WARNING) {
            WarningDialog.openError(shell, DesignMessages.ReconcileKernelAction_warning,
                    DesignMessages.ReconcileKernelAction_warning_kernels_have_been_removed, ms);
        } else if (ms.getSeverity() == IStatus.ERROR) {
            ErrorDialog.openError(shell, DesignMessages.ReconcileKernelAction_error,
                    DesignMessages.ReconcileKernelAction_kernel_not_found, ms);
        }

        return ms;
    }

    /**
     * Re-points a port to the element at the same fragment in the given resource. If no
     * ApuKernelPortInfo is found there, the port keeps its current info.
     */
    private static void resolveKernelPortInfo(Resource resource, ApuKernelPort port) {
        ApuKernelPortInfo portInfo = port.getPortInfo();

        String portInfoFragment = extractFragment(portInfo);

        EObject aPortInfo = resource.getEObject(portInfoFragment);

        if (aPortInfo instanceof ApuKernelPortInfo) {
            ApuKernelPortInfo reloadedPortInfo = (ApuKernelPortInfo) aPortInfo;

            port.setPortInfo(reloadedPortInfo);
        }
    }

    /**
     * Derives the fragment the same way resolveUri derives a URI. For an unresolved proxy this is
     * the proxy URI's fragment, and otherwise it is the element's fragment within its resource.
     * When the resource gives no fragment, the URI has none and null is returned.
     */
    private static String extractFragment(EObject object) {
        org.eclipse.emf.common.util.URI uri = null;

        if (object.eIsProxy()) {
            uri = ((InternalEObject) object).eProxyURI();
        } else {
            Resource eResource = object.eResource();
            String fragment = eResource.getURIFragment(object);

            if (fragment != null) {
                uri = eResource.getURI().appendFragment(fragment);
            } else {
                uri = eResource.getURI();
            }
        }

        return uri.fragment();
    }

    /**
     * Tells where the kernel info lives. For an unresolved proxy this is the URI the proxy points
     * to, and otherwise it is its resource URI, with the element's fragment appended when the
     * resource provides one.
     */
    private static org.eclipse.emf.common.util.URI resolveUri(ApuKernelInfo info) {
        org.eclipse.emf.common.util.URI original = null;

        if (info.eIsProxy()) {
            original = ((InternalEObject) info).eProxyURI();
        } else {
            Resource eResource = info.eResource();
            String fragment = eResource.getURIFragment(info);

            if (fragment != null) {
                original = eResource.getURI().appendFragment(fragment);
            } else {
                original = eResource.getURI();
            }
        }
        return original;
    }
}
