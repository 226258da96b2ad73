/*
 * Opens a dialog to add and remove SDK components of the project behind the current selection, and
 * applies the user's choice. When the selection is not structured, the project comes from the file
 * in the active editor. The dialog opens only when the shared configuration's MCU equals the
 * project's processor; otherwise a warning is shown. After OK, the chosen list is compared with
 * the project's components to get ids to add and ids to remove. The removal list is then widened
 * by dependencies that no kept or added component still uses, and removal is issued before
 * addition.
 */
package com.ralvelor.s32ds.cle.uct.ui.viewers;

import com.ralvelor.s32ds.cle.uct.core.ISDKProjectHandler;
import com.ralvelor.s32ds.cle.uct.core.Messages;
import com.ralvelor.s32ds.cle.uct.core.ProjectContextHelper;
import com.ralvelor.s32ds.cle.uct.internal.core.SDKProjectHandler;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ComponentType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ComponentTypeEnum;
import com.ralvelor.s32ds.cle.uct.providers.ISDKManifest;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;

public class ManageComponentsHandler extends AbstractHandler {
    /** The LOGGER */
    private static final Logger LOGGER = LogManager.getLogger(ManageComponentsHandler.class);

    /**
     * Always returns null; with no active workbench window the command does nothing.
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);

        if (window != null) {
            ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
            if (currentSelection instanceof IStructuredSelection) {
                manageComponents(window, currentSelection);
            } else {
                // A text or empty selection falls back to the project of the file in the active
                // editor, which may be null; manageComponents then returns without action.
                currentSelection =
                        getEditorLinkedSelection(HandlerUtil.getActiveEditorInput(event));
                manageComponents(window, currentSelection);
            }
        }
        return null;
    }

    /**
     * Get the selection which is currently linked to the active editor
     *
     * @param activeEditorInput the input of the active editor
     * @return the project of the edited file as selection, or null
     */
    protected ISelection getEditorLinkedSelection(IEditorInput activeEditorInput) {
        // Editor inputs that are not file inputs give null.
        ISelection linkedSelection = null;
        if (activeEditorInput instanceof FileEditorInput) {
            // The edited file is replaced by its project, so the dialog manages the whole project
            // of that file.
            IProject project = ((FileEditorInput) activeEditorInput).getFile().getProject();
            linkedSelection = new StructuredSelection(project);
        }
        return linkedSelection;
    }

    /**
     * Open manage components dialog.
     *
     * @param window the workbench window
     * @param currentSelection the selection.
     */
    private void manageComponents(IWorkbenchWindow window, ISelection currentSelection) {
        if (!(currentSelection instanceof IStructuredSelection))
            return;
        Object obj = ((IStructuredSelection) currentSelection).getFirstElement();
        if (obj == null)
            return;

        // Adapting lets any selected element that maps to a resource pick the project; elements
        // that do not adapt end the command silently.
        IResource resource = Adapters.adapt(obj, IResource.class);
        if (resource != null) {
            Shell parentShell =
                    window != null ? window.getShell() : Display.getDefault().getActiveShell();
            IProject project = resource.getProject();
            if (parentShell != null && project != null) {
                // The dialog needs the project to match the MCU of the loaded shared
                // configuration; a mismatch shows a warning titled with the project name instead.
                if (isConfigurationLoaded(project)) {
                    ComponentsDialog dialog = new ComponentsDialog(parentShell, project);
                    // Changes are applied only on OK; cancelling leaves the project untouched.
                    if (dialog.open() == Window.OK) {
                        handleResult(project, dialog);
                    }
                } else {
                    MessageDialog.openWarning(parentShell,
                            NLS.bind(Messages.ComponentsDialog_ManageSDKComp, project.getName()),
                            Messages.ComponentsDialog_OpenConfig);
                }
            }
        }
    }

    /**
     * Handle the result imported by the {@link ComponentsDialog}
     *
     * @param project the project
     * @param dialog the dialog
     */
    private void handleResult(IProject project, ComponentsDialog dialog) {
        // The result is treated as the full set the user wants, since ids are added for entries
        // missing from the project and removed for project entries missing from it.
        List<ComponentType> components = dialog.getResult();
        List<ComponentType> projectComponents = dialog.getProjectComponents();
        List<ComponentTypeEnum> availableTypes = dialog.getAVAILABLE_TYPES();
        // Without the project's component list no difference can be computed, so nothing changes.
        if (projectComponents != null) {
            try {
                SDKProjectHandler handler = new SDKProjectHandler(project);

                List<String> addIds = new ArrayList<>();
                List<String> remIds = new ArrayList<>();

                List<ComponentType> addComponents = new ArrayList<>();

                // Matching uses List.contains, so it follows ComponentType's equals.
                for (ComponentType c : components) {
                    if (!projectComponents.contains(c)) {
                        addIds.add(c.getId());
                        addComponents.add(c);
                    }
                }

                // Only user-visible project components of a type the dialog offered can be
                // removed; hidden components and other types stay even though they are absent from
                // the result.
                for (ComponentType c : projectComponents) {
                    if (c.isUserVisible() && !components.contains(c)
                            && availableTypes.contains(c.getType())) {
                        remIds.add(c.getId());
                    }
                }

                // The widened list starts with the directly removed ids, followed by their
                // dependencies that are no longer used.
                remIds = scanDependencies(remIds, addComponents, projectComponents,
                        dialog.getManifest());

                ((ISDKProjectHandler) handler).remComponent(remIds, false);
                ((ISDKProjectHandler) handler).addComponent(addIds, dialog.isStandalone(),
                        dialog.isOtherFiles(), true, false);

            } catch (Exception e) {
                // A failure is only logged and not shown to the user; an exception from removal
                // also skips the addition.
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    /**
     * True for the component with id CMSIS_Include of type CMSIS, any component of type
     * CMSIS_INCLUDE, and any with id platform.Include_common. Because && binds tighter than ||,
     * the type check applies only to the first id. Such components are left out of both usage
     * counting and dependency removal.
     */
    private boolean isCMSIS(ComponentType component) {
    	if (component.getType().equals(ComponentTypeEnum.CMSIS) && component.getId().equals("CMSIS_Include")
        		|| component.getType().equals(ComponentTypeEnum.CMSIS_INCLUDE)
        		|| component.getId().equals("platform.Include_common")) //NOSONAR
        	return true;
    	return false;
    }
    
    /**
     * Extend the ids to remove by the dependencies no longer used by other components.
     *
     * @param remIds ids of the components to remove
     * @param addComponents components to add
     * @param projectComponents components of the project
     * @param manifest the SDK manifest
     * @return ids of the components to remove, including unused dependencies
     */
    private List<String> scanDependencies(List<String> remIds, List<ComponentType> addComponents,
            List<ComponentType> projectComponents, ISDKManifest manifest) {
        List<String> ids = new ArrayList<>();

        // Per component, a usage count built from kept and added components; keys follow
        // ComponentType's equals and hashCode.
        Map<ComponentType, Integer> counts = new HashMap<>();

        // Kept project components seed the counts; hidden ones are skipped as roots here but are
        // still counted when a counted component depends on them.
        for (ComponentType component : projectComponents) {
            if (!remIds.contains(component.getId()) && component.isUserVisible() && !isCMSIS(component)) {
                addDependencies(remIds, manifest, counts, component, 1);
            }
        }
        
        // Added components count too, so a dependency shared with a new component is not removed;
        // unlike project components, hidden ones are also roots here.
        for (ComponentType component : addComponents) {
            if (!remIds.contains(component.getId()) && !isCMSIS(component)) {
                addDependencies(remIds, manifest, counts, component, 1);
            }
        }

        for (String id : remIds) {
            ids.add(id);
            // Without a manifest each removed id adds only itself, as no dependencies can be
            // looked up.
            List<ComponentType> components = manifest != null ? manifest.getComponentsById(id, true)
                    : new ArrayList<>();

            List<ComponentType> dependencies = new ArrayList<>();
            for (ComponentType component : components) {
                try {
                    // All components returned for the id feed one dependency list; a lookup
                    // failure is logged and the remaining ones are still scanned.
                    manifest.getDependencies(component, dependencies);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
            }
            
            for (ComponentType component : dependencies) {
                // A dependency that no kept or added component counted is unused and is removed.
                if (!isCMSIS(component) && !counts.containsKey(component)) {
                        ids.add(component.getId());                    
                } else if (!isCMSIS(component) && counts.get(component) <= 1) {
                    // Count 1 marks a hidden root counted only by itself, such as a
                    // non-user-visible added component nothing depends on, and it is removed too.
                    // Example: kept visible P and removed R both use D; P counts 2 and D counts 2,
                    // so D stays, while a D used only by R is absent from counts and goes.
                    ids.add(component.getId());
                        
                }
            }
        }
        return ids;
    }

    /**
     * Count the usage of the component and of its dependencies.
     *
     * @param remIds ids of the components to remove
     * @param manifest the SDK manifest
     * @param counts usage counts per component
     * @param component the component
     * @param initCount the initial count of a not yet counted component
     */
    private void addDependencies(List<String> remIds, ISDKManifest manifest,
            Map<ComponentType, Integer> counts, ComponentType component, int initCount) {
        
    	// Components being removed are not counted themselves, but their dependencies still are.
    	if (!remIds.contains(component.getId())) {
            Integer value = initCount;
            if (counts.containsKey(component)) {
                value = counts.get(component);
                // Each further visit adds 1 to an existing count.
                value += 1;
            }
            // A visible root seen once counts 2 (initCount 1 plus 1), a hidden one counts 1.
            if (component.isUserVisible()) {
                value += 1;
            }
            counts.put(component, value);
        }

        List<ComponentType> dependencies = new ArrayList<>();
        try {
            // Lookup failures are ignored, so the component then contributes no dependency counts.
            manifest.getDependencies(component, dependencies);
        } catch (Exception e) { }

        for (ComponentType dep : dependencies) {
            // Dependencies already scheduled for removal are not counted, so they cannot keep
            // themselves alive.
            if (remIds.contains(dep.getId()))
                continue;

            // Dependencies start at initCount + 1, so one reference keeps them, and each further
            // reference adds 1. Only direct dependencies are counted; this method does not recurse.
            Integer value = initCount + 1;
            if (counts.containsKey(dep)) {
                value = counts.get(dep);
                value += 1;
            }
            counts.put(dep, value);
        }
    }

    /**
     * Check if the configuration is loaded.
     */
    private static boolean isConfigurationLoaded(IProject project) {
        if (project == null) {
            return false;
        }
        final ISharedConfiguration cfg = SharedConfigurationFactory.getSharedConfigurationSingleton();
        String processor = cfg.getCommonConfig().getMcuIdentification().getMcu();
        ProjectContextHelper helper = new ProjectContextHelper(project);
        // With no MCU in the shared configuration, no project counts as loaded.
        if (processor == null) {
            return false;
        }
        // A null processor from the project gives false, since equals with null is false.
        return processor.equals(helper.getProcessor());
    }
}
