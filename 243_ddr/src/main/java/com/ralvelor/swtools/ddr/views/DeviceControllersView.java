package com.ralvelor.swtools.ddr.views;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ConfiguredTreeViewer;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ExpandableSection;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.Messages;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.model.DDRDataModel;
import com.ralvelor.swtools.ddr.swt.DDRMenuCreator;
import com.ralvelor.swtools.periphs.model.config.ComponentInstanceConfig;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.provider.configuration.storage.ddr.StorageDDRTool;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * The DeviceControllersView class represents a view in the DDR tool for showing the device controllers.
 * It allows managing device controllers and provides methods for configuring and interacting with them.
 * The view provides listeners for various events related to device controllers and configuration.
 */
public class DeviceControllersView extends DDRViewBase implements ConfiguredTreeViewer.ITreeViewerDelegate,
		DDRMenuCreator.IComponentDelegate {

	/**
	 * Treeviewer to view the available components
	 */
	@Nullable
	private ConfiguredTreeViewer availableComponentsTreeViewer;
	/**
	 * Section frame for available components
	 */
	@Nullable
	private ExpandableSection availableComponentsSection;
	/**
	 * Treeviewer to view configured components
	 */
	@Nullable
	private ConfiguredTreeViewer configuredComponentsTreeViewer;
	/**
	 * Section frame configured components
	 */
	@Nullable
	private ExpandableSection configuredComponentsSection;
	/**
	 * Top container
	 */
	@Nullable
	private Composite container;
	/**
	 * View ID
	 */
	public static final String ID = "com.ralvelor.swtools.ddr.views.DeviceControllersView"; //$NON-NLS-1$

	/**
	 * Set only in createPartControl. While it is null or disposed, askForRefresh and refresh do
	 * nothing, so events that arrive before the view has widgets are ignored.
	 */
	@Nullable
	private Display display;

	/*
	 * Active workbench page
	 */
	@SuppressWarnings("null")
	@Nullable
	final protected IWorkbenchPage activePage = findActivePage();

	/*
	 * Return the page of the active workbench window, or null if no window is active
	 */
	@Nullable
	private static IWorkbenchPage findActivePage() {
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return (window != null) ? window.getActivePage() : null;
	}

	/*
	 * Default constructor
	 */
	public DeviceControllersView() {
		// Field initializers, including activePage and the three listener lambdas, run right after
		// this call. So the listeners registered below are already non-null, and activePage comes
		// from the window that is active when the view object is built.
		super();
		// Each registration here must be matched by a removeListener call in dispose, or the
		// controller keeps calling into a closed view.
		controller.addListener(4, configurationReloadedListener);
		controller.addListener(17, refreshNeededListener);
		controller.addListener(2, dataModelChangeListener);
	}

	/**
	 * The check runs in a separate job and holds the lock from getParsingSyncflag. Changes to the
	 * trees and the data model are scheduled as UI jobs.
	 */
	private final IEventListener configurationReloadedListener = (event) -> {
		final String jobName = UtilsText.safeString(Messages.DeviceControllersView_ConfigurationReloaded_Listener);

		JobsHelper.runjob(jobName, () -> {

			synchronized (DDRController.getParsingSyncflag()) {
				final StorageDDRTool tool = SharedConfigurationFactory.getSharedConfigurationSingleton()
						.getTools().getDDRTool();

				// If stored components exist, the configured section is shown and the
				// configuration tree is brought up. Otherwise both providers are reset, and the
				// configured reset clears the component manager in the data model itself, not just
				// the tree.
				if ((tool != null) && (tool.getComponents().isEmpty() == false)) {
					final String configuredJobName = Messages.DeviceControllersView_ConfigurationReloaded_Job;
					// Widgets may only be touched on the UI thread, so this part is scheduled as a
					// UI job even though the check above ran in the surrounding job.
					UIJobHelper.runUIJob(() -> {

						/* show configured components */
						getConfiguredComponentsSection().setExpanded(true);

						/* sync available components */
						((AvailableComponentTreeContentProvider) getAvailableComponentsTreeViewer()
								.getContentProvider()
								).syncWithConfiguredComponentsTree();

						/* show the configuration tree */
						try {
							final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
							window.getActivePage().showView("com.ralvelor.swtools.ddr.views.ConfigurationTreeView");

							// Fired only after showView succeeded; a PartInitException skips the
							// event.
							controller.fireListeners(
								new ToolEvent.Builder(DDRController.VIEW_REOPENED)
									.setOriginator(this)
									.build()
								);
						} catch (final PartInitException e) {
							LOGGER.log(Level.SEVERE, e.getMessage());
						}
					}, UtilsText.safeString(configuredJobName), false);
				} else {
					/* clean all data model */
					UIJobHelper.runUIJob(() -> {
						((AvailableComponentTreeContentProvider) getAvailableComponentsTreeViewer()
								.getContentProvider()
								).resetAvailableComponentsTreeContentProviderData();
						((ConfiguredComponentTreeContentProvider) getConfiguredComponentsTreeViewer()
								.getContentProvider()
								).resetConfiguredComponentsTreeContentProviderData();

						// Has no effect until the common configuration names an MCU and the display is
						// live.
						askForRefresh();
					}, jobName, false);
				}
			}
		});
	};

	private final IEventListener refreshNeededListener = (event) -> {
		/* make sure to ask for refresh */
		askForRefresh();
	};

	/**
	 * Touches widgets directly, so SWT requires it to be called on the display thread.
	 */
	private final IEventListener dataModelChangeListener = (event) -> {
		/* Set available components if there is at least one */
		final boolean availableComponentsExist = (controller.getDataModel().getAvailableComponents().size()
				- controller.getDataModel().getDdrComponentManager().getComponents().size()) > 0;

		// The check compares counts, not keys. For example, 5 available and 3 configured gives 2,
		// so the section shows; equal counts hide it. Both sections are hidden while the
		// controller is off.
		setAvailableComponentsVisible(controller.isOn() && availableComponentsExist);

		/* Set configured components if there is at least one */
		final boolean configuredComponentsExist = !controller.getDataModel().getDdrComponentManager()
				.getComponents().isEmpty();

		setConfiguredComponentsVisible(controller.isOn() && configuredComponentsExist);

		/* sync available components with the one configured to manage the "new configuration" case */
		AvailableComponentTreeContentProvider contentProvider =
				(AvailableComponentTreeContentProvider) getAvailableComponentsTreeViewer().getContentProvider();

		// Rebuilds the available set from the model before refreshing, so a newly loaded
		// configuration does not keep names from the previous one.
		contentProvider.syncWithConfiguredComponentsTree();
		getAvailableComponentsTreeViewer().refresh();
		getConfiguredComponentsTreeViewer().refresh();
		// Layout is redone because the visibility changes above alter the sections' sizes.
		getContainerComposite().layout();
	};

	/*
	 * Ask for a view refresh
	 */
	private void askForRefresh() {
		/*
		 * No MCU in configuration? Not ready to refresh.
		 */
		if (((CommonConfigImpl) SharedConfigurationFactory.getSharedConfigurationSingleton()
				.getCommonConfig()).getMcu().isEmpty() == false) {
			// display is null until createPartControl has run, and it is disposed after the view
			// closes; in both cases nothing is scheduled.
			if (display != null && display.isDisposed() == false) {
				refresh();
			}
		}
	}

	/*
	 * Refresh the view
	 */
	private void refresh() {
		final String jobName = Messages.DeviceControllersView_RefreshGUI_Job;
		// The display is checked again inside the job, because the view may be disposed between
		// scheduling and running.
		UIJobHelper.runUIJob(() -> {
			if (display != null && display.isDisposed() == false) {
				getAvailableComponentsTreeViewer().refresh();
				getConfiguredComponentsTreeViewer().refresh();

				getContainerComposite().requestLayout();
			}
		}, UtilsText.safeString(jobName), false);
	}

	/**
	 * Create the available and configured components sections of the view
	 *
	 * @see com.ralvelor.swtools.utils.view.ToolView#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPartControl(@Nullable Composite parent) {
		// With a null parent no widgets are created, and later getters such as
		// getContainerComposite throw NullPointerException.
		if (parent != null) {
			// Must be set before the setup methods, which create tree viewers only when the
			// display is live.
			display = parent.getDisplay();
			container = createDefaultComposite(parent);
			getContainerComposite().setLayout(GridLayoutFactory.swtDefaults().numColumns(1).margins(0, 0).create());
			/* Top component, available components, everything packed in an expandablesection */
			setupAvailableComponentsArea();

			/* Configured components */
			setupConfiguredComponentsArea();
			/* complete the initialization */
			getContainerComposite().layout();
		}
	}

	/*
	 * Create available components section
	 */
	@SuppressWarnings("null")
	private void setupAvailableComponentsArea() {
		// Starts collapsed when every available component is already configured, judged by equal
		// counts, e.g. 4 and 4.
		final DDRDataModel dataModel = controller.getDataModel();
		/* Default status */
		final ExpandableSection.Status defaultStatus = (dataModel.getAvailableComponents().size()
				== dataModel.getDdrComponentManager().getComponents().size())
				?
				ExpandableSection.Status.COLLAPSED
				:
				ExpandableSection.Status.EXPANDED;

		/* Create container */
		final ExpandableSection sectionsContainer =
				new ExpandableSection(
						getContainerComposite(),
						UtilsText.safeString(Messages.DeviceControllersView_AvailableComponents_SectionTitle),
						defaultStatus
						);
		// Must be assigned before the content provider is built below, because its constructor
		// schedules a UI job that reads getAvailableComponentsSection.
		availableComponentsSection = sectionsContainer;

		sectionsContainer.setLayoutData(
				GridDataFactory.swtDefaults()
					.align(SWT.FILL, SWT.TOP)
					.grab(true, false)
					.span(1, 1)
					.create()
				);
		sectionsContainer.getContent().setLayout(new GridLayout());
		sectionsContainer.getContent().setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
		sectionsContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
		/* Available components tree viewer */
		final Display displayLoc = display;
		// Without a live display the section has no tree, and getAvailableComponentsTreeViewer
		// throws later.
		if(displayLoc != null && displayLoc.isDisposed() == false) {
			final ConfiguredTreeViewer treeViewerLoc = new ConfiguredTreeViewer(
					sectionsContainer.getContent(),
					new AvailableComponentTreeContentProvider(),
					new AvailableComponentTreeLabelProvider(),
					displayLoc,
					this,
					true
					);
			availableComponentsTreeViewer = treeViewerLoc;

			treeViewerLoc.getTree().addMouseListener(new MouseListener() {
				@Override
				public void mouseUp(@Nullable MouseEvent e) {
					/* nothing*/
				}

				@Override
				public void mouseDown(@Nullable MouseEvent e) {
					/* nothing*/
				}

				/**
				 * When double clicking on a component, add the component as a current component
				 */
				@SuppressWarnings("null")
				@Override
				public void mouseDoubleClick(@Nullable MouseEvent e) {
					// The selected name must be a key of the available components; otherwise
					// requireNonNull throws and nothing is added.
					final ConfiguredTreeViewer availableComponentsTreeViewerLoc = getAvailableComponentsTreeViewer();
					/* get component to add */
					final String component = UtilsText.safeString((String)availableComponentsTreeViewerLoc.getFirstElement());

					/* create corresponding entry in the controller */
					final CollectionsUtils.Pair<String, ComponentInstanceConfig> newComponent = new CollectionsUtils.Pair<>(
							UtilsText.safeString(component),
							Objects.requireNonNull(controller.getDataModel().getAvailableComponents().get(component))
							);

					/* configured components must have this one added */
					controller.getDataModel().getDdrComponentManager().add(
							component,
							Objects.requireNonNull(controller.getDataModel().getAvailableComponents().get(component))
							);
					/* set the current component */
					controller.getDataModel().setCurrentComponent(
							newComponent
							);
					/* update availablecomponents */
					AvailableComponentTreeContentProvider contentProvider =
							(AvailableComponentTreeContentProvider) availableComponentsTreeViewerLoc.getContentProvider();

					// Only this name is dropped from the provider's set instead of resyncing. The
					// section stays shown only while other unconfigured names remain.
					contentProvider.removeComponent(component);
					setAvailableComponentsVisible(contentProvider.isEmpty() == false);
					/* configured components is shown*/
					setConfiguredComponentsVisible(true);
					/* refresh configured components and available components*/
					getConfiguredComponentsTreeViewer().refresh();
					availableComponentsTreeViewerLoc.refresh();

					/* make sure our configuration tree is shown */
					try {
						if (activePage != null) {
							activePage.showView("com.ralvelor.swtools.ddr.views.ConfigurationTreeView");
						}
					} catch (final PartInitException err) {
						getLogger().log(Level.SEVERE, err.getMessage());
					}

					// Storage is updated in its own job after the UI has changed, so the double
					// click does not wait for it.
					JobsHelper.runjob(UtilsText.safeString(Messages.DeviceControllersView_UpdateStorage_Job), () -> {
						controller.updateStorage();/* make sure events are up to date*/
					});
				}
			});
		}
		sectionsContainer.requestLayout();
	}

	/*
	 * Return the logger
	 */
	protected Logger getLogger() {
		return LOGGER;
	}

	/*
	 * Tries to construct the ConfiguredComponents area
	 */
	private void setupConfiguredComponentsArea() {
		// Starts collapsed when no component is configured yet.
		final ExpandableSection.Status defaultStatus = (controller.getDataModel().getDdrComponentManager().getComponents().isEmpty())
				?
				ExpandableSection.Status.COLLAPSED
				:
				ExpandableSection.Status.EXPANDED;

		final ExpandableSection sectionContainer =
				new ExpandableSection(
						getContainerComposite(),
						UtilsText.safeString(Messages.DeviceControllersView_ConfiguredComponents_SectionTitle),
						defaultStatus
						);

		sectionContainer.setLayoutData(
				GridDataFactory.swtDefaults()
					.align(SWT.FILL, SWT.TOP)
					.grab(true, false)
					.span(1, 1)
					.create()
				);

		sectionContainer.getContent().setLayout(new GridLayout());
		sectionContainer.getContent().setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
		sectionContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));

		final Display displayLoc = display;

		if(displayLoc != null && displayLoc.isDisposed() == false) {
			/* Create configured components tree viewer */
			final ConfiguredTreeViewer treeViewerLoc = new ConfiguredTreeViewer(
					sectionContainer.getContent(),
					new ConfiguredComponentTreeContentProvider(),
					new ConfiguredComponentTreeLabelProvider(),
					displayLoc,
					this,
					true
					);

			Viewer viewer = treeViewerLoc;

			/* Make sure the viewSite is valid */
			final IViewSite viewSite = getViewSite();

			// Without a view site no context menu is attached; double click still works.
			if (viewSite != null) {
				final DDRMenuCreator menu = new DDRMenuCreator(this);
				menu.create(viewer, viewSite);
			} else {
				LOGGER.warning("ViewSite is null in DeviceControllersView::setupConfiguredComponentsArea");
			}

			treeViewerLoc.getTree().addMouseListener(new MouseListener() {
				@Override
				public void mouseUp(@Nullable MouseEvent e) {
					/* nothing*/
				}

				@Override
				public void mouseDown(@Nullable MouseEvent e) {
					/* nothing*/
				}

				/**
				 * When double clicking on a component, set the component
				 * as the "current" component(only one current component at a time).
				 * If the configuredcomponent list does not contain it, add it too.
				 */
				@SuppressWarnings("null")
				@Override
				public void mouseDoubleClick(@Nullable MouseEvent e) {
					/* get configured components tree viewer */
					final CollectionsUtils.Pair<String, ComponentInstanceConfig> newCurrentComponent = new CollectionsUtils.Pair<>(
							UtilsText.safeString((String)getConfiguredComponentsTreeViewer().getFirstElement()),
							Objects.requireNonNull(controller.getDataModel()
										.getDdrComponentManager()
										.getComponents()
										.get(getConfiguredComponentsTreeViewer().getFirstElement())
									)
							);

					/* Add to configured component if is not yet */
					if (controller.getDataModel().getDdrComponentManager().getComponents()
							.containsKey(newCurrentComponent.getFirst()) == false) {
						controller.getDataModel().getDdrComponentManager()
								.add(
										newCurrentComponent.getFirst(),
										Objects.requireNonNull(newCurrentComponent.getSecond())
									);
					}
					/* set the selected component as the current component */
					controller.getDataModel().setCurrentComponent(newCurrentComponent);
					/* show configuration tree view */
					try {
						// The event is fired only if showView succeeded.
						PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow()
								.getActivePage()
								.showView("com.ralvelor.swtools.ddr.views.ConfigurationTreeView");
						controller.fireListeners(
								new ToolEvent.Builder(DDRController.VIEW_REOPENED)
									.setOriginator(this)
									.build()
								);
					} catch (final PartInitException err) {
						getLogger().log(Level.SEVERE, err.getMessage());
					}
				}
			});
			// Assigned only after the listener is attached; until then
			// getConfiguredComponentsTreeViewer throws.
			configuredComponentsTreeViewer = treeViewerLoc;
		}
		sectionContainer.requestLayout();
		configuredComponentsSection = sectionContainer;
	}

	/**
	 * Get the configured components tree viewer
	 *
	 * @return the treeviewer
	 */
	public ConfiguredTreeViewer getConfiguredComponentsTreeViewer() {
		// Throws NullPointerException before createPartControl has built the tree, or when no live
		// display was available then.
		return Objects.requireNonNull(configuredComponentsTreeViewer);
	}

	/**
	 * Holds the names of available components that are not configured, sorted in natural String
	 * order. The viewer input is ignored, and elements come only from this set.
	 */
	private class AvailableComponentTreeContentProvider implements ITreeContentProvider {
		private final TreeSet<String> controllers;

		public AvailableComponentTreeContentProvider() {
			controllers = new TreeSet<>();
			// The constructor already fills the set and schedules the section expansion.
			resetAvailableComponentsTreeContentProviderData();
		}

		public boolean isEmpty() {
			return controllers.isEmpty();
		}

		public void resetAvailableComponentsTreeContentProviderData() {
			/* Update available components counter */
			final List<String> unconfiguredComponents = new ArrayList<>(controller.getDataModel().getAvailableComponents().keySet());
			// For example, available {A, B, C} with configured {B} leaves {A, C}.
			unconfiguredComponents.removeAll(controller.getDataModel().getDdrComponentManager().getComponents().keySet());

			controllers.clear();
			controllers.addAll(unconfiguredComponents);

			/* expand the section if there are available components */
			UIJobHelper.runUIJob(
					() -> {
							// Reads the set when the UI job runs, not when it is scheduled.
							getAvailableComponentsSection().setExpanded(controllers.isEmpty() == false);
					},
					UtilsText.safeString(Messages.DeviceControllersView_AvailableComponents_SectionExpandedState),
					false
					);
		}

		public void removeComponent(String name) {
			if (controllers.contains(name)) {
				controllers.remove(name);
			}
		}

		/**
		 * Gives the same set as the reset method but schedules no UI job, so the section's
		 * expanded state is left as it is.
		 */
		public void syncWithConfiguredComponentsTree() {
			controllers.clear();
			controllers.addAll(controller.getDataModel().getAvailableComponents().keySet());
			controllers.removeAll(controller.getDataModel().getDdrComponentManager().getComponents().keySet());
		}

		public void addComponent(String name) {
			// Only names still present among the available components are re-added; a name no
			// longer in the model is dropped.
			synchronized (this) {
				if (controller.getDataModel().getAvailableComponents().keySet().contains(name)) {
					controllers.add(name);
				}
			}
		}

		@Override
		public @Nullable Object[] getElements(@Nullable Object inputElement) {
			// Shows nothing while the controller is off, whatever the set holds.
			return controller.isOn()
					?
					Objects.requireNonNull(controllers.toArray())
					:
					new Object[0];
		}

		@Override
		public @Nullable Object[] getChildren(@Nullable Object parentElement) {
			// The tree is flat: no element has children or a parent.
			return new Object[0];
		}

		@Override
		public @Nullable Object getParent(@Nullable Object element) {
			return null;
		}

		@Override
		public boolean hasChildren(@Nullable Object element) {
			return false;
		}
	}

	/**
	 * Elements are the component names themselves; a non-String element gets an empty label, and
	 * no element gets an image.
	 */
	private static class AvailableComponentTreeLabelProvider implements ILabelProvider {

		public AvailableComponentTreeLabelProvider() {
		}

		/*
		 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
		 */

		@Override
		public @Nullable Image getImage(@Nullable Object element) {
			return null;
		}

		/*
		 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
		 */

		@Override
		public @Nullable String getText(@Nullable Object element) {
			return element instanceof String ? (String) element : "";
		}

		@Override
		public void addListener(@Nullable ILabelProviderListener listener) {
			/* nothing to do */
		}

		@Override
		public void dispose() {
			/* nothing to do */
		}

		@Override
		public boolean isLabelProperty(@Nullable Object element, @Nullable String property) {
			return false;
		}

		@Override
		public void removeListener(@Nullable ILabelProviderListener listener) {
			/* nothing to do */
		}
	}

	/**
	 * Reads configured names directly from the component manager instead of keeping its own copy.
	 */
	private class ConfiguredComponentTreeContentProvider implements ITreeContentProvider {
		@SuppressWarnings("unused")
		public ConfiguredComponentTreeContentProvider() {
			/* nothing specific */
		}

		public void resetConfiguredComponentsTreeContentProviderData() {
			// Clears the manager in the data model, not just this tree.
			controller.getDataModel().getDdrComponentManager().clear();
		}

		/*
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */

		@Override
		public @Nullable Object[] getElements(@Nullable Object inputElement) {
			// Empty while the controller is off.
			return
					controller.isOn() ?
					Objects.requireNonNull(
							controller.getDataModel().getDdrComponentManager().getComponents()
								.keySet().toArray()
							)
							:
								new Object[0];
		}

		@Override
		public @Nullable Object[] getChildren(@Nullable Object parentElement) {
			return new Object[0];
		}

		@Override
		public @Nullable Object getParent(@Nullable Object element) {
			return null;
		}

		@Override
		public boolean hasChildren(@Nullable Object element) {
			return false;
		}

	}

	/**
	 * Same labelling as the available tree: names as text, empty text for non-Strings, no image.
	 */
	private static class ConfiguredComponentTreeLabelProvider implements ILabelProvider {

		public ConfiguredComponentTreeLabelProvider() {
		}

		/*
		 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
		 */

		@Override
		public @Nullable Image getImage(@Nullable Object element) {
			return null;
		}

		/*
		 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
		 */

		@Override
		public @Nullable String getText(@Nullable Object element) {
			return element instanceof String ? (String) element : "";
		}

		@Override
		public void addListener(@Nullable ILabelProviderListener listener) {
			/* nothing to do */
		}

		@Override
		public void dispose() {
			/* nothing to do */
		}

		@Override
		public boolean isLabelProperty(@Nullable Object element, @Nullable String property) {
			return false;
		}

		@Override
		public void removeListener(@Nullable ILabelProviderListener listener) {
			/* nothing to do */
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	@Override
	public void setFocus() {
		/* nothing to do */
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralvelor.swtools.utils.view.ToolView#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();

		// The isDisposed checks allow a widget to have been disposed already, for example together
		// with its parent.
		final ExpandableSection availableComponentsSectionLoc = getAvailableComponentsSection();
		if(availableComponentsSectionLoc.isDisposed() == false) {
			availableComponentsSectionLoc.dispose();
		}
		final ExpandableSection configuredComponentsSectionLoc = getConfiguredComponentsSection();
		if (configuredComponentsSectionLoc.isDisposed() == false) {
			configuredComponentsSectionLoc.dispose();
		}
		final Composite containerLoc = getContainerComposite();
		if (containerLoc.isDisposed() == false) {
			containerLoc.dispose();
		}
		// These must mirror the three registrations in the constructor.
		controller.removeListener(configurationReloadedListener);
		controller.removeListener(refreshNeededListener);
		controller.removeListener(dataModelChangeListener);
	}

	@Override
	public void execute(ConfiguredTreeViewer widget) {
		/* nothing to do */
	}

	/**
	 * Reached through delete. Removes the name from the manager, makes the first remaining entry
	 * current or clears the current component, returns the name to the available list, and
	 * persists the change.
	 */
	private void removeConfiguredComponent(final String component) {
		final Map<String, ComponentInstanceConfig> components = controller
				.getDataModel().getDdrComponentManager().getComponents();
		/* clear selected component if necessary */
		controller.getDataModel().resetComponent(component);

		/* Remove component */
		components.remove(component);
		/* select the first remaining component, or clear the current component if none is left */
		if (components.isEmpty() == false) {
			// The first entry in the map's iteration order becomes the current component.
			final Object obj = components.entrySet().toArray()[0];
			if (obj instanceof Map.Entry) {
				@SuppressWarnings("unchecked")
				final
				Map.Entry<String, ComponentInstanceConfig> entry = (Map.Entry<String, ComponentInstanceConfig>) obj;
				final String key = UtilsText.safeString(entry.getKey());
				final ComponentInstanceConfig value = entry.getValue();
				// An entry with a null value is not made current.
				if(value != null) {
					controller.getDataModel().setCurrentComponent(new CollectionsUtils.Pair<>(key, value));
				}
			}
		} else {
			/* clear selection */
			controller.getDataModel().setCurrentComponent(null);
		}

		/* Configured components */
		setConfiguredComponentsVisible(!components.isEmpty());
		/* Available components */
		setAvailableComponentsVisible(true);

		/* add the removed component to the available components tree viewer */
		final ConfiguredTreeViewer treeViewer = getAvailableComponentsTreeViewer();
		((AvailableComponentTreeContentProvider)treeViewer.getContentProvider()).addComponent(component);
		// Refreshed right after addComponent so the returned name appears at once.
		treeViewer.refresh();
		/* Show configuration tree view */
		try {
			final IWorkbenchPage activePageLoc = activePage;
			if(activePageLoc != null) {
				activePageLoc.showView("com.ralvelor.swtools.ddr.views.ConfigurationTreeView");
				// Fired only when a page was captured and showView succeeded.
				controller.fireListeners(
						new ToolEvent.Builder(DDRController.VIEW_REOPENED)
							.setOriginator(this)
							.build()
						);
			}
		} catch (final PartInitException e) {
			LOGGER.log(Level.INFO, e.getMessage());
		}

		/* updatestorage*/
		JobsHelper.runjob(
				UtilsText.safeString(Messages.DeviceControllersView_UpdateStorage_Job),
				() -> controller.updateStorage()
		);

		/* Ask for last refresh */
		askForRefresh();
	}

	/*
	 * Return the available components section
	 */
	protected ExpandableSection getAvailableComponentsSection() {
		// Throws NullPointerException if createPartControl has not created the section.
		return Objects.requireNonNull(availableComponentsSection);
	}

	/*
	* Return the configured components section
	*/
	protected ExpandableSection getConfiguredComponentsSection() {
		return Objects.requireNonNull(configuredComponentsSection);
	}

	/*
	* Return the container composite
	*/
	private Composite getContainerComposite() {
		return Objects.requireNonNull(container);
	}


	/**
	 * Sets the specified section to visible state.
	 *
	 * @param visible
	 *            indicates if the section must be shown
	 */
	protected void setAvailableComponentsVisible(final boolean visible) {
		// Content visibility and expansion are always set together, so a hidden section is also
		// collapsed.
		getAvailableComponentsSection().setContentVisible(visible);
		getAvailableComponentsSection().setExpanded(visible);
	}

	/**
	 * Sets the specified section to visible state.
	 *
	 * @param visible
	 *            indicates if the section must be shown
	 */
	protected void setConfiguredComponentsVisible(final boolean visible) {
		getConfiguredComponentsSection().setContentVisible(visible);
		getConfiguredComponentsSection().setExpanded(visible);
	}

	@Override
	public void setSelection(String id) {
		/* nothing to do */
	}

	@Override
	public void stateChanged() {
		/* nothing to do */
	}

	@Override
	public String getSelection() {
		// The cast relies on both content providers supplying String elements.
		return UtilsText.safeString((String)getConfiguredComponentsTreeViewer().getFirstElement());
	}

	@Override
	public void delete(String name) {
		removeConfiguredComponent(name);
	}

	/*
	 * Return the available components treeviewer
	 */
	@Override
	public ConfiguredTreeViewer getAvailableComponentsTreeViewer() {
		return Objects.requireNonNull(availableComponentsTreeViewer);
	}
}
