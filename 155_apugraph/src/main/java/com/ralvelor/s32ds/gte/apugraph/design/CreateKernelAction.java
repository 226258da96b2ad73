/*
 * Runs the diagram tool that adds kernels to an APU graph. execute takes the graph from the
 * selections and opens a chain of dialogs over the registry's kernel definitions. It then adds
 * each chosen kernel to the graph and saves the diagram after each successful addition. The chain
 * first warns about registry kernels that duplicate ones already used by the graph; this warning
 * can be switched off through a static flag. Next it asks whether to remove hidden duplicates
 * already on the diagram. Finally it shows a filtered list that allows at most 100 choices.
 * Failures from individual additions are gathered and reported together in one error dialog.
 */
package com.ralvelor.s32ds.gte.apugraph.design;

import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.ext.rcp.jface.ListDialogWithToggle;
import com.ralvelor.s32ds.ext.rcp.jface.WarningDialog;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphs;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.filter.KernelDuplicateFilter;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.Apex2KernelRegistryManager;
import com.ralvelor.s32ds.vgt.ide.ui.VgtIdeUi;
import com.ralvelor.s32ds.vgt.vpt.kernel.ui.dialogs.KernelListFilteredSelectionDialog;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.sirius.tools.api.ui.IExternalJavaAction;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class CreateKernelAction implements IExternalJavaAction {

    /**
     * Shared by all instances and cleared when the user ticks the toggle. Once false it stays
     * false, because the only dialog that can set it again opens only while it is true.
     */
    private static boolean show = true;

    @Override
    public boolean canExecute(Collection<? extends EObject> selections) {
        // Always enabled; every check happens inside execute and its dialogs.
        return true;
    }

    @Override
    public void execute(Collection<? extends EObject> selections, Map<String, Object> parameters) {
        IWorkbenchWindow win = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        Shell shell = win.getShell();
        ApuGraph graph = EObjects.firstOrNull(selections, ApuGraph.class);
        List<ApuKernelInfo> selected = openSelectionWindow(graph, shell);

        // Null means a dialog was cancelled or refused, or the 100-selection limit was exceeded.
        // An empty list simply adds nothing.
        if (selected != null) {
            MultiStatus ms = new MultiStatus(ApuGraphDesignActivator.PLUGIN_ID, IStatus.ERROR, new String(), null);
            selected.forEach(kernel -> {
                // Each kernel is added on its own. An IllegalArgumentException is recorded and the
                // loop goes on with the rest, and the save is skipped only for the kernel that
                // failed.
                try {
                    ApuGraphs.addKernel(graph, kernel);
                    VgtIdeUi.saveDiagram(win);
                } catch (IllegalArgumentException e) {
                    IStatus status = new Status(IStatus.ERROR, ApuGraphDesignActivator.PLUGIN_ID, e.getMessage());
                    ms.add(status);
                }
            });

            // The error dialog opens only when at least one addition failed.
            if (ms.getChildren().length > 0) {
                String title = DesignMessages.CreateKernelAction;
                String message = DesignMessages.KernelCreationError;
                new ErrorDialog(shell, title, message, ms, IStatus.ERROR).open();
            }
        }
    }

    private static List<ApuKernelInfo> openSelectionWindow(ApuGraph graph, Shell shell) {
        MultiStatus status = new MultiStatus(ApuGraphDesignActivator.PLUGIN_ID, IStatus.ERROR, new String(), null);
        List<ApuKernelInfo> kernels = Apex2KernelRegistryManager.INSTANCE.getAllArchetypesKernelInfos();
        if (!status.isOK() ) {
            new WarningDialog(shell, DesignMessages.CreateKernelAction_kernel_loading_errors,
                    status, IStatus.ERROR).open();
        }
        // With no registry kernels, the empty list is returned without any dialog, so execute adds
        // nothing.
        if (kernels.isEmpty()) {
            return kernels;
        }
        // Duplicates detection
        Set<ApuKernelInfo> filterSet = graph.getKernels().stream()
                .map(kernel -> kernel.getKernelInfo())
                .collect(Collectors.toSet());
        // The filter compares the registry kernels with the kernel infos already used in the
        // graph; prepareDuplicates is called before the duplicates or the filtered list are read.
        KernelDuplicateFilter kernelDuplicateFilter = new KernelDuplicateFilter(kernels, filterSet);
        kernelDuplicateFilter.prepareDuplicates();
        if (!kernelDuplicateFilter.getDuplicates().isEmpty()) {
            // Each duplicate is shown as "name (category)", e.g. "add (basic)"; collecting into a
            // set drops identical labels.
            Set<Object> duplicates =
                    kernelDuplicateFilter.getDuplicates().stream()
                        .map(duplicate -> NLS.bind("{0} ({1})", duplicate.getName(), duplicate.getSource().getCategory()))
                        .collect(Collectors.toSet());

            if (show) {
                ListDialogWithToggle dialog = ListDialogWithToggle.openWarning(shell,
                        DesignMessages.CreateKernelAction_duplicates_found,
                        DesignMessages.CreateKernelAction_duplicates_warning_message,
                        DesignMessages.CreateKernelAction_do_not_show_message,
                        false,
                        duplicates);
                // A ticked toggle turns the warning off for all later runs.
                show = !dialog.getToggleState();
            }
        }

        // Check Hidden Duplicates from dialog.
        Set<ApuKernelInfo> hiddenDuplicatesOnDiagram = kernelDuplicateFilter.findHiddenDuplicatesInFilter();
        if (hiddenDuplicatesOnDiagram != null && !hiddenDuplicatesOnDiagram.isEmpty()) {
            Set<Object> hiddenKernelInfoNamesAndCategory = hiddenDuplicatesOnDiagram.stream()
                    .map(hiddenKernel ->  NLS.bind("{0} ({1})", hiddenKernel.getName(), hiddenKernel.getSource().getCategory()))
                    .collect(Collectors.toSet());

            // Offers only Yes and No buttons for the list of hidden duplicates.
            ListDialogWithToggle dialog = ListDialogWithToggle.openWithoutToggle(
                        1,
                        shell,
                        DesignMessages.CreateKernelAction_kernel_loading_errors,
                        DesignMessages.CreateKernelAction_hidden_duplictes_found_on_diagram,
                        new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL},// Buttons yes/no
                        hiddenKernelInfoNamesAndCategory);

            // On Yes, the graph's kernels whose kernel info matches a hidden duplicate by absolute
            // resource path are removed before the selection dialog opens. Any other return code
            // abandons the action with null.
            if (dialog.getReturnCode() == IDialogConstants.YES_ID) { // user has pressed yes
                //Then we remove duplicated kernels from ApuGraph before we open selection dialog.
                List<ApuKernel> kernelsToRemove = graph.getKernels().stream()
                        .filter(kernel -> hiddenDuplicatesOnDiagram.stream().anyMatch(hiddenKernel -> EmfResources.compareByAbsolutePath(kernel.getKernelInfo(),
                                hiddenKernel)))
                        .collect(Collectors.toList());

                graph.getKernels().removeAll(kernelsToRemove);
            } else { // user has pressed no
                return null;
            }
        }

        // Open list selection dialog
        KernelListFilteredSelectionDialog dialog = new KernelListFilteredSelectionDialog(
                shell,
                kernelDuplicateFilter.getFilteredList(),
                true);
        if (dialog.open() == Window.OK) {
            // Copies the dialog's untyped result array into an ApuKernelInfo array so it can be
            // returned as a typed list.
            List<ApuKernelInfo> selected = Arrays.asList(Arrays.copyOf(dialog.getResult(), dialog.getResult().length, ApuKernelInfo[].class));
            // The limit applies to this one selection: 100 choices pass, 101 show an error and
            // return null, so nothing is added.
            if (selected.size() > 100) {
                MessageDialog.openError(shell, DesignMessages.CreateKernelAction_error,
                        NLS.bind(DesignMessages.CreateKernelAction_kernel_number_exceeded, Integer.valueOf(100)));
                return null;
            }
            return selected;
        }
        // A cancelled selection dialog returns null, so execute adds nothing.
        return null;
    }
}
