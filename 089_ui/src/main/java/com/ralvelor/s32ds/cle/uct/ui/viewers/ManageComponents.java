package com.ralvelor.s32ds.cle.uct.ui.viewers;

import com.ralvelor.s32ds.cle.uct.core.ISDKProjectHandler;
import com.ralvelor.s32ds.cle.uct.core.Messages;
import com.ralvelor.s32ds.cle.uct.internal.core.ProjectPropertiesManager;
import com.ralvelor.s32ds.cle.uct.internal.core.SDKProjectHandler;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ComponentType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ComponentTypeEnum;
import com.ralvelor.s32ds.cle.uct.providers.ISDKManifest;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.sdkproject.ToolchainProjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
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
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Handler used to configure software components in the projects.
 *
 */
public class ManageComponents extends AbstractHandler {

	private static final Logger LOGGER = LogManager.getLogger(ManageComponents.class);

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// The project may be null here; manageComponents shows a warning instead of opening the
		// dialog.
		manageComponents(HandlerUtil.getActiveShell(event), getProject(event));
		return null;
	}

	/**
	 * It opens a Components Wizard (Dialog) to configure components for the
	 * selected Project.
	 */
	private void manageComponents(Shell shell, IProject project) {

		if (project != null) {
			ComponentsDialog dialog = new ComponentsDialog(shell, project);
			// The project is changed only when the dialog closes with OK. Cancel leaves it
			// untouched.
			if (dialog.open() == Window.OK) {
				handleResult(project, dialog);
			}
		} else {
			MessageDialog.openWarning(shell, Messages.ComponentsDialog_ManageSDKComp,
					Messages.ComponentsDialog_NoProjectFound);
		}
	}

	/**
	 * Gets the corresponding {@link IProject} from selection or from the active
	 * perspective
	 *
	 * @param event the received ExecutionEvent
	 * @return valid {@link IProject}
	 */
	private IProject getProject(ExecutionEvent event) {

		String currentPerspective = UtilsText.safeString(PerspectivesHelper.getActivePerspectiveId());
		// A perspective with no registered product falls back to the workbench selection.
		// Otherwise the toolchain's project is used and the selection is ignored.
		if (SwToolsProductConfiguration.getRegisteredProductForPerspective(currentPerspective) == null) {
			return getProjectFromSelection(event);
		}
		return ToolchainProjectFactory.getEclipseProjectFromToolchainProject();
	}

	/**
	 * Gets the selected project. If there is no selection, then the project will be
	 * determined based on the active editor.
	 *
	 * @param event the received ExecutionEvent
	 * @return valid {@link IProject}, or null if the project cannot be found
	 */
	private IProject getProjectFromSelection(ExecutionEvent event) {

		ISelection selection = HandlerUtil.getCurrentSelection(event);

		if (!(selection instanceof IStructuredSelection) || selection.isEmpty()) {
			selection = getEditorLinkedSelection(HandlerUtil.getActiveEditorInput(event));
		}

		return findProject(selection);
	}

	/**
	 * Gets the selection based on the an editor input
	 *
	 * @param activeEditorInput the active editor input
	 * @return a selection holding the editor's project, or null if the input is not a file
	 */
	private ISelection getEditorLinkedSelection(IEditorInput activeEditorInput) {

		if (activeEditorInput instanceof FileEditorInput) {

			IProject project = ((FileEditorInput) activeEditorInput).getFile().getProject();
			return new StructuredSelection(project);
		}
		return null;
	}

	/**
	 * Gets the {@link IProject} that corresponds to the given selection
	 *
	 * @param selection the selection to inspect
	 * @return the project of the first selected element, or null if none
	 */
	private IProject findProject(ISelection selection) {

		if (selection != null && !selection.isEmpty()) {
			// Only the first selected element counts. Any further selected elements are ignored.
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj != null) {
				IResource resource = Adapters.adapt(obj, IResource.class);
				if (resource != null) {
					// This may still be null, because the workspace root has no project.
					return resource.getProject();
				}
			}
		}

		return null;
	}

	private void handleResult(IProject project, ComponentsDialog dialog) {

		List<ComponentType> components = dialog.getResult();
		List<ComponentType> projectComponents = dialog.getProjectComponents();
		List<ComponentTypeEnum> AVAILABLE_TYPES = dialog.getAVAILABLE_TYPES();

		if (projectComponents != null) {
			try {
				// Add components to project
				ISDKProjectHandler handler = new SDKProjectHandler(project);
				ISDKManifest manifestInst = dialog.getManifest();
				List<String> addIds = new LinkedList<>();
				List<String> remIds = new ArrayList<>();

				// Gather the ids for the including dependencies
				List<ComponentType> addComponents = new ArrayList<>(components);
				// What is left are the newly selected components, matched by ComponentType
				// equality.
				addComponents.removeAll(projectComponents);

				List<ComponentType> compDependencies = new LinkedList<>();
				for (ComponentType component : addComponents) {
					if (manifestInst != null) {
						manifestInst.getDependencies(component, compDependencies);
					}
				}

				// All dependency ids go into addIds before the ids of the selected components.
				compDependencies.forEach(comp -> addIds.add(comp.getId()));

				addComponents.forEach(comp -> addIds.add(comp.getId()));

				// Gather the ids to be removed
				for (ComponentType component : projectComponents) {
					// Only user-visible components whose type is offered by the dialog can be
					// removed. Hidden components, and types the dialog does not list, are never
					// removed here.
					if (component.isUserVisible() && !components.contains(component) && AVAILABLE_TYPES.contains(component.getType())) {
						remIds.add(component.getId());
					}
				}

				// This adds the dependencies of removed components that nothing kept still needs
				// enough. It returns a new list, so the peripheral removal below also sees those
				// extra ids.
				remIds = scanDependencies(remIds, addComponents, projectComponents, dialog.getManifest());

				// Update the project
				boolean componentsRemoved = handler.remComponent(remIds, false);
				boolean componentsAdded = handler.addComponent(addIds, dialog.isStandalone(), dialog.isOtherFiles(), true, false);

				// Synchronize also with the Peripherals
				boolean syncWithPeriph = ProjectPropertiesManager.getSyncWithPeriphToolPreferencesStatus(project);
				// Peripheral instances are kept in step only for the toolchain project, and only
				// for the operations that reported a change.
				if (syncWithPeriph && project.equals(ToolchainProjectFactory.getEclipseProjectFromToolchainProject())) {

					if (componentsRemoved) {
						removePeripheralComponents(project, remIds);
					}
					if (componentsAdded) {
						addPeripheralComponents(project, addIds);
					}
				}

			} catch (Exception e) {
				// A failure part way through is only logged. A removal already done stays in
				// effect.
				LOGGER.log(java.util.logging.Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	private boolean isCMSIS(ComponentType component) {

		// CMSIS include components are never counted and never removed as a dependency.
		if ((component.getType().equals(ComponentTypeEnum.CMSIS) && component.getId().equals("CMSIS_Include"))
				|| component.getType().equals(ComponentTypeEnum.CMSIS_INCLUDE)
				|| component.getId().equals("platform.Include_common")) {
			return true;
		}
		return false;
	}

	private List<String> scanDependencies(List<String> remIds, List<ComponentType> addComponents,
			List<ComponentType> projectComponents, ISDKManifest manifest) {

		List<String> ids = new ArrayList<>();
		Map<ComponentType, Integer> counts = new HashMap<>();
		

		// Get counts for selected project components

		for (ComponentType component : projectComponents) {
			// Non-visible project components do not seed counts. Newly added components do,
			// whatever their visibility.
			if (!remIds.contains(component.getId()) && component.isUserVisible() && !isCMSIS(component)) {
				addDependencies(remIds, manifest, counts, component, 1);
			}
		}

		// Get counts for components to be added

		for (ComponentType component : addComponents) {
			if (!remIds.contains(component.getId()) && !isCMSIS(component)) {
				addDependencies(remIds, manifest, counts, component, 1);
			}
		}

		// Get the list of dependencies for each remove component
		// and remove them if needed

		for (String id : remIds) {

			// The result lists the removed ids first, each followed by its dependencies, with no
			// duplicates.
			if (!ids.contains(id)) {
				ids.add(id);
			}

			// Dependencies are collected from every component that shares this id.
			List<ComponentType> components = manifest != null ? manifest.getComponentsById(id, true)
					: new ArrayList<>();
			List<ComponentType> dependencies = new ArrayList<>();

			for (ComponentType component : components) {
				try {
					manifest.getDependencies(component, dependencies);
				} catch (Exception e) {
					LOGGER.log(java.util.logging.Level.SEVERE, e.getMessage(), e);
				}
			}

			for (ComponentType component : dependencies) {

				// A dependency is removed unless its count exceeds 1. For example, a kept
				// user-visible component starts at 1, gets +1 for visibility and +1 each time it
				// is seen again, so it reaches at least 2 and is never removed as someone's
				// dependency.
				if (!isCMSIS(component)
						&& (!counts.containsKey(component) || counts.get(component) <= 1)
						&& !ids.contains(component.getId())) {
					ids.add(component.getId());
				}
			}
		}

		return ids;
	}

	private void addDependencies(List<String> remIds, ISDKManifest manifest,
			Map<ComponentType, Integer> counts, ComponentType component, int initCount) {

		if (!remIds.contains(component.getId())) {

			Integer value = initCount;
			
			if (counts.containsKey(component)) {
				value = counts.get(component);
				value++;
			}
			
			if (component.isUserVisible()) {
				value++;
			}
			counts.put(component, value);
		}

		List<ComponentType> dependencies = new ArrayList<>();
		
		try {
			manifest.getDependencies(component, dependencies);
		} catch (Exception e) {
			// Do not SEVERE log Exception!!!
		}

		for (ComponentType dep : dependencies) {

			// References to components that are being removed do not count.
			if (remIds.contains(dep.getId()))
				continue;

			// The first sighting of a dependency stores initCount + 1, so one reference keeps it,
			// and each later sighting adds 1.
			Integer value = initCount + 1;

			if (counts.containsKey(dep)) {
				value = counts.get(dep);
				value++;
			}

			counts.put(dep, value);
		}
	}

	private void addPeripheralComponents(IProject project, List<String> addIds) {

		Controller controllerInstance = Controller.getInstance();

		if (controllerInstance.isMcuSupported()) {

			Map<String, @Nullable List<String>> peripheralsComponents = controllerInstance
					.getPeripheralsForComponents(addIds);

			if (peripheralsComponents.isEmpty()) {
				return;
			}

			Map<String, String> selectedPeripherals = new LinkedHashMap<>();

			peripheralsComponents.keySet().forEach(x -> {
				if (peripheralsComponents.get(x) == null) {
					selectedPeripherals.put(x, null);
				}
			});

			// When no component offers a peripheral choice, instances are created directly without
			// asking the user.
			if (peripheralsComponents.size() == selectedPeripherals.size()) {
				controllerInstance.createComponentInstance(selectedPeripherals);
			} else {
				Shell parentShell = Display.getDefault().getActiveShell();
				ComponentPeripheralsDialog addDialog = new ComponentPeripheralsDialog(parentShell, peripheralsComponents);
				if (addDialog.open() == Dialog.OK) {
					controllerInstance.createComponentInstance(addDialog.getResult());
				}
			}
		}
	}

	private void removePeripheralComponents(IProject project, List<String> remIds) {

		Controller controllerInstance = Controller.getInstance();

		if (controllerInstance.isMcuSupported()) {
			controllerInstance.removeComponentsSwCompInstances(remIds);
		}
	}
}
