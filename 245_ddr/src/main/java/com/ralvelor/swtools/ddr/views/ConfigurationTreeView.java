/*
 * Builds an Eclipse view with a toolbar, a tree of configuration sets and their structs on the
 * left, and a scrollable settings editor on the right, with a sash between them. The tree's
 * content provider takes the config sets of every available component in the data model, sorted by
 * name, and shows only struct children that are available, visible and not marked
 * UI_CONTROL_HIDDEN. Selecting a config set makes its component the data model's current
 * component. Controller events are routed to listeners that refresh the tree, rebuild the settings
 * editor through a cancellable UI job, or scroll to the control tied to a problem id.
 * createPartControl must run before any of the Objects.requireNonNull getters, because it creates
 * the widgets they return; dispose tears those widgets down and removes the listeners.
 */
package com.ralvelor.swtools.ddr.views;

import com.ralvelor.swtools.common.ui.utils.GcUtils;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ConfiguredSash;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ConfiguredTreeViewer;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.Messages;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.model.DDRDataModel;
import com.ralvelor.swtools.ddr.model.DDRProblem;
import com.ralvelor.swtools.ddr.model.DDRYamlConverter;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.controller.GenericDataModel;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ComponentSettingViewHelper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.periphs.model.config.ConfigSetConfig;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.resourcetables.model.config.ASettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.IStructuredSettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.StructConfig;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StringSetting;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.IToolsImages;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.progress.UIJob;

/**
 * Passed as the delegate to the ConfiguredTreeViewer built in configureTreeViewerComposite;
 * execute and stateChanged are the delegate methods.
 */
public class ConfigurationTreeView extends DDRViewBase implements ConfiguredTreeViewer.ITreeViewerDelegate {

	/**
	 * Class used to sort ConfigSets by name by default
	 */
	protected static class ConfigSetConfigComparator implements Comparator<@Nullable IConfigSetConfig> {

		@Override
		public int compare(@Nullable IConfigSetConfig configSet1, @Nullable IConfigSetConfig configSet2) {
			// Orders by the natural String order of the names, so a set named "ADC" sorts before
			// one named "DMA"; when either side is null the result is -1 whatever the order of the
			// arguments.
			return configSet1 != null && configSet2 != null ? configSet1.getName().compareTo(configSet2.getName()) : -1;
		}
	}

	/**
	 * Tree and table provider for the structures and arrays of the peripheral
	 */
	protected class StructTreeContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getChildren(@Nullable Object element) {
			// Empty default: a null element, an ArrayConfig and any unrecognised element type all
			// end up with no children.
			Object[] kids = new Object[0];

			if (element == null) {
				return kids;
			} else {
				@SuppressWarnings("null")
				List<@NonNull Object> childrenToReturn = new ArrayList<>();

				// Arrays are always leaves, so their contents are never expanded in the tree.
				if (element instanceof ArrayConfig) {

					return kids;
				} else if (element instanceof StructConfig) {
					kids = ((StructConfig) element).getChildren().toArray();
				} else if (element instanceof IConfigSetConfig) {
					kids = ((ConfigSetConfig) element).getChildren().toArray();
				}

				// Only StructConfig children pass this filter; every other child kind is dropped,
				// so the tree shows the struct hierarchy only.
				for (Object child : kids) {
					if (child instanceof StructConfig) {
						if (((StructConfig) child).isAvailable() && ((StructConfig) child).isVisible()) {
							// A struct is shown only if it passes three checks: it is available,
							// it is visible, and it does not have the UI_CONTROL_HIDDEN option
							// set.
							if (!((StructConfig) child).isOptionSet("UI_CONTROL_HIDDEN")) {
								childrenToReturn.add((@NonNull Object) child);
							}
						}
					}
				}
				return Objects.requireNonNull(childrenToReturn.toArray());
			}
		}

		@Override
		public Object[] getElements(@Nullable Object inputElement) {

			List<@Nullable IConfigSetConfig> returnable = new ArrayList<>();
			// Roots are produced only when the shared configuration has a non-empty MCU and the
			// controller is on; otherwise the list stays empty.
			if (!SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getMcu().isEmpty() && controller.isOn()) {
				try {
					Collection<IComponentInstanceConfig> components = dataModel.getAvailableComponents().values();
					for (IComponentInstanceConfig component : components) {
						// Flattens the config sets of every available component into one list, so
						// the tree roots are config sets, not components.
						returnable.addAll(component.getConfigSets().values());
					}
					Collections.sort(returnable, new ConfigSetConfigComparator());
				} catch (Exception e) {
					getLogger().warning(e.getMessage());
				}
			}
			// controller.isOn() is read again here, so if the controller switched off after the
			// first check an empty array is returned.
			return controller.isOn() ? Objects.requireNonNull(returnable.toArray()) : new Object[0];
		}

		@Override
		public @Nullable Object getParent(@Nullable Object element) {
			if (element instanceof StructConfig) {
				// Only structs report a parent, through their child context; config sets, which
				// are the roots, and all other elements return null.
				return ((StructConfig) element).getChildContext().getParent();
			}
			return null;
		}

		@Override
		public boolean hasChildren(@Nullable Object element) {
			// Computes the full filtered children array just to test its length, so hasChildren
			// always agrees with getChildren.
			Object[] children = getChildren(element);
			if (children.length > 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Tree and table label provider for the structures and arrays of the
	 * peripheral
	 */
	private static class StructTreeLabelProvider implements ILabelProvider, IColorProvider {

		/**
		 * Static, so a single status icon is fetched when the class loads and is shared by every
		 * provider instance.
		 */
		private static final Image errorDecoration = ToolsImages.getStatusIcon(2);
		private final List<ILabelProviderListener> listeners = new ArrayList<>();

		protected StructTreeLabelProvider() {
		}

		@Override
		public void addListener(@Nullable ILabelProviderListener listener) {
			if (listener != null) {
				listeners.add(listener);
			}
		}

		@Override
		public void dispose() {
			// helper class doesn't save the resources to within it
		}

		@Override
		public @Nullable Color getBackground(@Nullable Object element) {
			// Display.getCurrent is null off the UI thread; in that case null is returned and the
			// viewer uses its default colour.
			Display d = Display.getCurrent();

			return (d != null) ? d.getSystemColor(SWT.COLOR_TRANSPARENT) : null;
		}

		@Override
		public @Nullable Color getForeground(@Nullable Object element) {
			@Nullable
			Display d = Display.getCurrent();
			return (d != null) ? d.getSystemColor(SWT.COLOR_BLACK) : null;
		}

		@Override
		public @Nullable Image getImage(@Nullable Object element) {
			if (element instanceof StructConfig) {
				StructConfig node = (StructConfig) element;
				// Only structs whose getError is non-null get the decoration; every other element
				// has no image.
				if (node.getError() != null) {
					return errorDecoration;
				}
			}
			return null;
		}

		@Override
		public @Nullable String getText(@Nullable Object element) {
			if (element == null) {
				return null;
			}
			StringBuilder text = new StringBuilder();
			// The UI name is preferred. Any element that is neither a struct nor an array is cast
			// to ConfigSetConfig, and if that cast or the name lookup throws, the label is the
			// empty string.
			if (element instanceof StructConfig || element instanceof ArrayConfig) {
				text.append(((ASettingConfig) element).getUiName());
			} else {
				try {
					text.append(((ConfigSetConfig) element).getUiName());
				} catch (Exception e) {
					getLogger().severe(e.getMessage());
					return "";
				}
			}
			// Falls back to the internal name when the UI name is empty; for example, a struct
			// with UI name "" and name "ctrl" is labelled "ctrl".
			if (text.length() == 0) {
				if (element instanceof StructConfig) {
					text.append(((StructConfig) element).getName());
				} else if (element instanceof ArrayConfig) {
					text.append(((ArrayConfig) element).getName());
				} else {
					text.append(((ConfigSetConfig) element).getName());
				}
			}
			return text.toString();
		}

		@Override
		public boolean isLabelProperty(@Nullable Object element, @Nullable String property) {
			// Returning false means no property change ever forces a label update on its own.
			return false;
		}

		@Override
		public void removeListener(@Nullable ILabelProviderListener listener) {
			listeners.remove(listener);
		}
	}

	/**
	 * Also used by showProblem to check whether this view is visible and to open it if not.
	 */
	public static final String ID = "com.ralvelor.swtools.ddr.views.ConfigurationTreeView"; //$NON-NLS-1$

	/** ddr root id */
	public static final String DDR_ROOT_TEXT = "ddr_root_text"; //$NON-NLS-1$

	/** gui maximum margin value for window */
	private static final byte MAXIMUM_MARGIN_VALUE = 100;

	/** gui minimum margin value for window */
	private static final byte MINIMUM_MARGIN_VALUE = 0;

	/**
	 * The minimum width of the settings composite in ems
	 */
	private static final int MIN_WIDTH_EMS = 45;

	/** number of columns for the entire view */
	private static final byte NUMBER_OF_COLUMNS_FOR_ENTIRE_VIEW = 1;

	/** number of columns for the settings area */
	private static final byte NUMBER_OF_COLUMNS_FOR_SETTINGS_AREA = 3;

	/** gui top margin */
	private static final byte TOP_MARGIN = MINIMUM_MARGIN_VALUE;

	/** gui bottom margin */
	private static final byte BOTTOM_MARGIN = MAXIMUM_MARGIN_VALUE;
	/** gui no offset */
	private static final byte NO_OFFSET = 0;

	protected static Logger getLogger() {
		return LOGGER;
	}

	/**
	 * True as soon as one direct child is itself a child provider; createSettingsEditorContent
	 * uses the result to decide whether a structured node's border is hidden.
	 */
	private static boolean nodeHasChildren(IChildProvidable node) {

		for (IChild child : node.getChildren()) {
			if (child instanceof IChildProvidable) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Defaults to the DDR controller singleton; the two-argument constructor replaces it.
	 */
	protected APeriphController controller = DDRController.getInstance();

	protected GenericDataModel dataModel;

	@Nullable
	private Display display;
	@Nullable
	private ToolItem expandCollapseTree;
	/**
	 * Dotted id of the setting to reveal. showProblemListener sets it, generateUINode checks it
	 * after a rebuild, and showProblem consumes it and resets it to null.
	 */
	@Nullable
	private String problemID = null;

	@Nullable
	private Composite treeViewComposite;
	@Nullable
	private ConfiguredTreeViewer treeViewer;

	/**
	 * The current content of settingsComposite. createSettingsEditorContent replaces and disposes
	 * it on each run, and viewEnableListener enables or disables its children.
	 */
	@Nullable
	private Composite disposableSettingsEditorComposite;

	/**
	 * The last scheduled rebuild job, kept so that the next call to generateUINode can cancel it
	 * first.
	 */
	@Nullable
	private UIJob refreshUiJob;
	@Nullable
	private ConfiguredSash sash;
	@Nullable
	private ScrolledComposite settingsComposite;
	@Nullable
	private Composite parentContainerComposite;
	/**
	 * Handles configuration reloads: it resets the viewer input so the roots are read again,
	 * selects the first root and refreshes. The input object itself is never read by getElements.
	 */
	protected final IEventListener configurationReloadedListener = new IEventListener() {

		@Override
		public void handle(final ToolEvent event) {
			UIJobHelper.runUIJob(() -> {
				ConfiguredTreeViewer treeViewerLoc = getTreeViewer();
				treeViewerLoc.setInput(new Object());
				// After setInput the items reflect the new roots; selecting the first one and
				// revealing it gives the settings editor a node to show.
				TreeItem[] treeItems = getTreeViewer().getItems();
				if (treeItems.length > 0) {
					getTreeViewer().setSelection(new StructuredSelection(treeItems[0].getData()), true);
				}
				askForRefresh();
			}, UtilsText.safeString(Messages.ConfigurationTreeView_ConfigurationReloaded_Job), false);
		}
	};
	protected final IEventListener guiRefreshListener = new IEventListener() {
		@Override
		public void handle(final ToolEvent event) {
			// Selects the first root only when the selection is empty, so a selection the user
			// already made is kept across refreshes.
			TreeItem[] treeItems = getTreeViewer().getItems();

			if (treeItems.length > 0 && getTreeViewer().getSelection().isEmpty()) {
				getTreeViewer().setSelection(new StructuredSelection(treeItems[0].getData()), true);
			}

			askForRefresh();
		}
	};

	protected final IEventListener showProblemListener = new IEventListener() {
		@Override
		public void handle(final ToolEvent event) {
			// For problem events, event.object is cast to a Pair whose first value is the dotted
			// id of the setting with the problem.
			if (event.originator instanceof DDRProblem) {
				Object data = event.object;
				StringBuilder problemParent = new StringBuilder();
				String problemRoot = null;
				IChildControl control = getSelectedNode();
				// Makes sure some node is selected before the problem is located, falling back to
				// the first node.
				if (control == null) {
					control = getFirstNode();
					if (control != null) {
						setSelection(control.getChild().getId());
					}
				}
				if (data != null && control != null) {
					problemID = ((CollectionsUtils.Pair<String, IComponentInstanceConfig>) data).getFirst();
					if (problemID != null) {
						// Tracing "cfg.a.b.c": problemRoot becomes "cfg" and problemParent becomes
						// "cfg.a.b", which is every segment but the last.
						String[] ids = problemID.split("\\."); //$NON-NLS-1$
						if (ids.length > 0) {
							problemRoot = ids[0];
							problemParent.append(ids[0]);
							for (int i = 1; i < ids.length - 1; i++) {
								problemParent.append("." + ids[i]); //$NON-NLS-1$
							}
							// If neither the root nor the parent path matches the selected node,
							// the tree is moved to the root and problemID stays set, so a later
							// generateUINode run shows it; otherwise the problem is shown now.
							if (!problemRoot.equals(control.getChild().getId())
									&& !problemParent.toString().equals(control.getChild().getId())) {
								setSelection(problemRoot);
							} else {
								showProblem();
							}

						}
					}
				}
			}
		}
	};
	/**
	 * This is the observer for the data model change event
	 */
	protected final IEventListener dataModelChangeListener = new IEventListener() {

		@Override
		public void handle(final ToolEvent event) {
			UIJobHelper.runUIJob(() -> {
					CollectionsUtils.Pair<String, IComponentInstanceConfig> component;
					if(controller.isOn()) {
						// Reads the current component and refreshes while holding the controller's
						// parsing lock, so this work does not overlap other code that synchronizes
						// on the same flag.
						synchronized (DDRController.getParsingSyncflag()) {
							component = dataModel.getCurrentComponent();
							ToolItem expandCollapseTreeLoc = getExpandCollapseTree();
							// Enable/disable the top level btns based on
							// whether the data model got loaded
							expandCollapseTreeLoc.setEnabled(component != null);

							askForRefresh();
						}
					} else {
						// When the controller is off, getElements yields no roots and the editor
						// is rebuilt with a null node, which leaves an empty composite if no first
						// node can be found.
						getTreeViewer().refresh();
						createSettingsEditorContent(getSettingsComposite(), null);
						getParentContainerComposite().layout();
					}
			}, UtilsText.safeString(Messages.ConfigurationTreeView_UpdateDataModel_JobName), false);
		}
	};
	protected final IEventListener errorDecorationListener = new IEventListener() {
		@Override
		public void handle(final ToolEvent event) {
			if (display != null) {
				// syncExec blocks the thread that fired the setting change until the update, the
				// tree refresh and the height change have finished on the UI thread.
				display.syncExec(() -> {
					IChildControl.UpdateType updateType = IChildControl.UpdateType.NORMAL;
					Object evObj = event.object;
					// event.object may carry an UpdateType that replaces the default NORMAL
					// update.
					if (evObj instanceof IChildControl.UpdateType) {
						updateType = (IChildControl.UpdateType) evObj;
					}
					IChildControl control = getSelectedNode();

					if (control == null) {
						control = getFirstNode();
					}
					if (control != null) {
						control.update(updateType);
					}
					getTreeViewer().refresh();

					ScrolledComposite settingComposite = getSettingsComposite();
					// Recomputes the content height at the current client width so the scrolled
					// composite's minimum height follows content that grew or shrank after the
					// update.
					int currentHeight = settingComposite
							.getContent()
							.computeSize(
							settingComposite.getClientArea().width,
							SWT.DEFAULT).y;
					settingComposite.setMinHeight(currentHeight);

				});
			}
		}
	};
	private final IEventListener viewEnableListener = new IEventListener() {
		@Override
		public void handle(final ToolEvent event) {
			if (display != null) {
				display.syncExec(() -> {
					// event.object is cast to Boolean; a null value, or an editor not built yet,
					// changes nothing.
					Boolean enableObj = (Boolean) (event.object);
					if (enableObj != null && disposableSettingsEditorComposite != null) {
						for (Control child : disposableSettingsEditorComposite.getChildren()) {
							child.setEnabled(enableObj);
						}
					}
				});
			}
		}
	};

	/**
	 * The constructor.
	 */
	public ConfigurationTreeView() {
		// Registers six listeners, and dispose removes the same six. The data model is read from
		// the controller through a DDRController cast.
		controller.addListener(DDRController.CONFIGURATION_RELOADED, configurationReloadedListener);
		controller.addListener(17, guiRefreshListener);
		controller.addListener(DDRController.SHOW_PROBLEM, showProblemListener);
		controller.addListener(72, dataModelChangeListener);
		controller.addListener(DDRController.SETTING_CHANGE, errorDecorationListener);
		controller.addListener(DDRController.ENABLE_STATE_CHANGED, viewEnableListener);
		dataModel = ((DDRController) controller).getDataModel();
	}

	/**
	 * Constructor with an explicit controller and data model, no listeners are registered
	 * @param controller a controller for DDR
	 * @param dataModel data model to use/set into the view
	 */
	public ConfigurationTreeView(APeriphController controller, GenericDataModel dataModel) {
		// Registers no listeners, so controller events never reach a view built this way.
		this.controller = controller;
		this.dataModel = dataModel;
	}

	/**
	 * Refreshes the view when an MCU is set and the display is still alive
	 */
	protected void askForRefresh() {
		// The shared common configuration is cast to CommonConfigImpl; an empty MCU string skips
		// the refresh.
		CommonConfigImpl commonConf = (CommonConfigImpl) (SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig());
		if (!commonConf.getMcu().isEmpty()) {
			// Do not touch a disposed display
			if (display != null && !display.isDisposed()) {
				refresh();
			}
		}

	}

	private void configureBody(Composite container) {

		// The body uses a FormLayout. The tree composite is attached to the left of the sash and
		// the settings container to its right, so the sash is created before either of them.
		Composite body = new Composite(container, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A span of two matches the two-column grid set in configureToolBar, so the body fills the
		// width under both toolbars.
		gridData.horizontalSpan = 2;
		body.setLayoutData(gridData);
		body.setLayout(new FormLayout());

		treeViewComposite = new Composite(body, SWT.NONE);
		sash = new ConfiguredSash(body);
		getSash().setCollapserVisible(false);

		// Resizing the tree can show or hide its vertical scrollbar, so the sash offset is
		// recomputed each time.
		getTreeViewComposite().addListener(SWT.Resize, e -> {
				updateSashCheckingForScrollBar();
			});
		// Must run before setupSettingsEditorComposite, which reads
		// getTreeViewer().getFirstElement() and would throw if the viewer were still null.
		configureTreeViewerComposite();

		ScrolledComposite settingsCompositeContainer = new ScrolledComposite(body, SWT.V_SCROLL | SWT.H_SCROLL);
		settingsCompositeContainer.setBackground(settingsCompositeContainer.getDisplay().getSystemColor(
				SWT.COLOR_TRANSPARENT));

		setupSettingsEditorComposite(settingsCompositeContainer);

		// Settings composite should be big enough to show a lot of functions
		settingsCompositeContainer.setMinWidth(GcUtils.getEmWidth(settingsCompositeContainer, true) * MIN_WIDTH_EMS);

		body.pack();
		body.layout();
		// Hooks mouse-move tracking on the tree composite so the sash collapser follows the
		// pointer.
		updateCollapserLocation(getTreeViewComposite());

	}

	private void configureToolBar(Composite container) {
		// Data model buttons
		GridLayout layout = new GridLayout(2, false/* not even width */);
		// Two columns hold the expand/collapse toolbar on the left and the help toolbar on the
		// right.
		container.setLayout(layout);

		ToolBar expandBar = new ToolBar(container, SWT.HORIZONTAL);
		expandBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		final ToolItem expandCollapseTreeLoc = new ToolItem(expandBar, SWT.PUSH);
		// No way for this image to be missing
		expandCollapseTreeLoc.setImage(ToolsImages.getImage("icons/plus_circle.png")); //$NON-NLS-1$
		expandCollapseTreeLoc.setToolTipText(UtilsText.safeString(Messages.ConfigurationTreeView_ExpandCollapse_ButtonTooltip));
		expandCollapseTreeLoc.addSelectionListener(new SelectionAdapter() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
			 * .swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(@Nullable SelectionEvent e) {
				getLogger().severe(new DDRYamlConverter().createYamlProfile(DDRController.getInstance().getDataModel().getProfileInfo()));
				ConfiguredTreeViewer tree = getTreeViewer();
				// The icon shows what the next click will do: plus after collapsing and minus
				// after expanding.
				if (tree.isExpanded()) {
					tree.collapseAll();
					// No way for this image to be missing
					expandCollapseTreeLoc.setImage(ToolsImages.getImage("icons/plus_circle.png")); //$NON-NLS-1$
				} else {
					tree.expandAll();
					// No way for this image to be missing
					expandCollapseTreeLoc.setImage(ToolsImages.getImage("icons/minus_circle.png")); //$NON-NLS-1$
				}
				// Refresh to fake toolbar item getting small/large on
				// hover
				if (null != e) {
					e.widget.reskin(SWT.ALL);
				}
			}
		});

		ToolBar helpBar = new ToolBar(container, SWT.HORIZONTAL);
		helpBar.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));

		final ToolItem helpTreeLoc = new ToolItem(helpBar, SWT.PUSH);

		// The help icon comes from a platform plugin; if its URL cannot be resolved the item has
		// no image but still opens the documentation.
		final URL url = IToolsImages.getPluginIconUrl("org.eclipse.ui/icons/full/etool16/help_contents.png"); //$NON-NLS-1$
		if (url != null) {
			helpTreeLoc.setImage(UtilsImage.getImage(url));
		}

		helpTreeLoc.setToolTipText(Messages.Help_Message_ToolTip);
		helpTreeLoc.addSelectionListener(new SelectionAdapter() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
			 * .swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				DDRDocUtils.openDocumentation(EnumDocSection.DDR_CONFIGURATION);
			}
		});

		// Disabled until a current component exists; dataModelChangeListener switches it later.
		expandCollapseTreeLoc.setEnabled(dataModel.getCurrentComponent() != null);
		// Stored only after the setup is complete; getExpandCollapseTree throws if it is called
		// before this point.
		expandCollapseTree = expandCollapseTreeLoc;
	}

	private void configureTreeViewerComposite() {

		Composite treeViewCompositeLoc = getTreeViewComposite();
		// display is set in createPartControl before configureBody runs. If it is null or disposed
		// nothing is built here, and treeViewer stays null.
		Display displayLoc = display;
		
		if(displayLoc != null && !displayLoc.isDisposed()) {
			
			treeViewCompositeLoc.setBackground(displayLoc.getSystemColor(SWT.COLOR_TRANSPARENT));
	
			treeViewCompositeLoc.setLayout(new GridLayout(NUMBER_OF_COLUMNS_FOR_ENTIRE_VIEW, false/* do not make columns of equal width */));
	
			// Setup the left top component of the tool
			FormData treeViewerData = new FormData();
			treeViewerData.top = new FormAttachment(TOP_MARGIN, NO_OFFSET);
			treeViewerData.bottom = new FormAttachment(BOTTOM_MARGIN, NO_OFFSET);
			treeViewerData.left = new FormAttachment(MINIMUM_MARGIN_VALUE, NO_OFFSET);
			// The right edge follows the sash, so dragging the sash resizes the tree.
			treeViewerData.right = new FormAttachment(getSash(), NO_OFFSET);
			treeViewCompositeLoc.setLayoutData(treeViewerData);
	
			treeViewer = new ConfiguredTreeViewer(treeViewCompositeLoc, new StructTreeContentProvider(), new StructTreeLabelProvider(), displayLoc, this, true);
			treeViewer.getTree().addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					Object data = (event.item != null) ? event.item.getData() : null;
					// Only a click on a config-set root switches the component; clicks on structs
					// leave the current component unchanged.
					if (data instanceof IConfigSetConfig) {
						ConfigSetConfig config = (ConfigSetConfig) data;
						String configName = config.getName();
						// The available-components map is looked up with the config set's name; if
						// there is no match, nothing changes.
						IComponentInstanceConfig instanceConfig = dataModel.getAvailableComponents().get(configName);
						CollectionsUtils.Pair<String, IComponentInstanceConfig> oldCurrentComponent = dataModel.getCurrentComponent();
						if (instanceConfig != null) {
							if (oldCurrentComponent != null) {
								// Clicking the set of the component that is already current
								// returns early, so setCurrentComponent is not called again.
								if (instanceConfig.equals(oldCurrentComponent.getSecond())) {
									return;
								}
							}
							CollectionsUtils.Pair<String, IComponentInstanceConfig> newCurrentComponent = new CollectionsUtils.Pair<>(UtilsText.safeString(configName),
									instanceConfig);
							dataModel.setCurrentComponent(ConfigurationTreeView.this.controller, newCurrentComponent);
						}
					}
				}
			});
			treeViewCompositeLoc.pack();
			treeViewCompositeLoc.requestLayout();
		}

	}

	public ConfiguredTreeViewer getConfiguredComponentsTreeViewer() {
		// Throws NullPointerException if called before createPartControl has built the viewer.
		return Objects.requireNonNull(treeViewer);
	}

	/**
	 * Creates the tool bar and the body of the view
	 * 
	 * @param parent
	 *            the parent of the view, nothing is created if null
	 */
	@Override
	public void createPartControl(@Nullable Composite parent) {
		if (parent == null) {
			return;
		}
		Composite container = createDefaultComposite(parent);

		// display must be set before configureBody, because configureTreeViewerComposite checks
		// it.
		display = parent.getDisplay();

		parentContainerComposite = parent;
		GridLayout grl = new GridLayout(NUMBER_OF_COLUMNS_FOR_ENTIRE_VIEW, false);

		container.setLayout(grl);
		
		// The toolbar is built first so it sits in the grid above the body.
		configureToolBar(container);

		configureBody(container);

		// VIEW_REOPENED is fired through the singleton controller, even when this view was built
		// with an explicit controller.
		DDRController.getInstance().fireListeners(new ToolEvent.Builder(DDRController.VIEW_REOPENED).build());
	}

	/**
	 * Rebuild the links between the left side list and the right side settings.
	 */
	private void createSettingsEditorContent(ScrolledComposite parent, @Nullable IChildProvidable node) {

		// A new composite is always created first; every path then either makes it the content or
		// disposes it.
		Composite settingsEditorCompositeLoc = new Composite(parent, SWT.NONE);
		// A null node falls back to the first node's child, which is the selected element's
		// control or the current config set's control.
		if (node == null) {
			IChildControl firstNode = getFirstNode();
			if (firstNode != null) {
				node = (IChildProvidable) firstNode.getChild();
			}
		}
		// With still no node, the old editor is disposed and an empty composite is shown, as
		// happens when no component is current.
		if (node == null) {
			Composite oldCompositeLoc = disposableSettingsEditorComposite;
			if (oldCompositeLoc != null && !oldCompositeLoc.isDisposed()) {
				oldCompositeLoc.dispose();
			}
			parent.setContent(settingsEditorCompositeLoc);
			disposableSettingsEditorComposite = settingsEditorCompositeLoc;
			return;
		}

		GridLayoutComponents layout = new GridLayoutComponents(NUMBER_OF_COLUMNS_FOR_SETTINGS_AREA, false);
		layout.marginLeft = 3;
		layout.verticalSpacing = 5;
		settingsEditorCompositeLoc.setLayout(layout);
		CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComponent = dataModel.getCurrentComponent();

		if (currentComponent != null) {
			// Controls for mode selection are created only for a whole component
			if (node instanceof IConfigSetConfig) {
				IComponentInstanceConfig componentSetting = currentComponent.getSecond();

				Label modeLabel = new Label(settingsEditorCompositeLoc, SWT.NONE);
				// The label defaults to getRootLabel, but it is replaced by the UI name of a
				// StringSetting found under getRootId in the current config set when one exists.
				String rootLabel = getRootLabel();
				ConfigSetConfig configSet = (ConfigSetConfig) dataModel.getCurrentConfigSet();
				if (configSet != null) {
					String generatedTypeId = this.getRootId();
					ISetting setting = configSet.getConfigSet().find(generatedTypeId);
					if (setting instanceof StringSetting) {
						rootLabel = ((StringSetting) setting).getUINameString();
					}
				}
				modeLabel.setText(UtilsText.safeString(rootLabel));
				modeLabel.setLayoutData(new GridDataComponents(SWT.LEFT/* just a label */, SWT.FILL,
						false,
						false, 1, 1));

				final InstantSearchList modeComboLoc = new InstantSearchList(settingsEditorCompositeLoc, SWT.BORDER);
				modeComboLoc.setLayoutData(new GridDataComponents(SWT.FILL, SWT.FILL, false, false, 2, 1));

				// Offers only the scenarios available in the component's expression context, by UI
				// name, and then selects the current mode by its UI name.
				String[] itemsLoc = componentSetting.getComponent().getScenarios().stream()
						.filter(y -> y.isAvailable(componentSetting.getExpressionContext()))
						.map(y -> y.getUIName(componentSetting.getExpressionContext()))
						.toArray(i -> new String[i]);
				modeComboLoc.setItems(itemsLoc);
				modeComboLoc.select(componentSetting.getMode().getUIName(componentSetting.getExpressionContext()));
				modeComboLoc.addSelectionListener(new SelectionAdapter() {

					@Override
					public void widgetSelected(@Nullable SelectionEvent e) {
						if (null != e) {
							String modeSelection = UtilsText.safeString(((InstantSearchList) e.widget).getText());

							// Only a DDRDataModel supports mode changes; with any other data
							// model, a selection does nothing.
							if (dataModel instanceof DDRDataModel) {
								((DDRDataModel) dataModel).changeMode(modeSelection, ConfigurationTreeView.this);

								// update the scroll size of the settings editor
								ScrolledCompositeHelper.updateScrollSize(settingsEditorCompositeLoc);
							
								// update the problems after the mode change
								UIJobHelper.runNowOrInJob(() ->{
									((DDRController) controller).getProblemManager().update();
								}, "Updating DDR problems after mode change", Display.getCurrent());
							}

						}
					}
				});
			}

			/*
			 * Creates an initial node for peripheral (for instance DMA_HW)
			 * Widget disposal is done as root node doesn't have top level label
			 * for any
			 */
			IChildControl control = getFirstNode();

			// Disposes of settings editor composite that has sub
			// composites but no widgets
			Composite disposableCompositeLoc = disposableSettingsEditorComposite;
			// The previous editor is disposed before the control recreates its widgets in the new
			// composite, so only one editor exists at a time.
			if (disposableCompositeLoc != null && !disposableCompositeLoc.isDisposed()) {
				disposableCompositeLoc.dispose();
				disposableSettingsEditorComposite = null;
			}

			if (control != null) {

				// Add GUI manipulations to first control/old node
				ControlOptions overrideControlOptions = new ControlOptions();
				// Starts with the border hidden. Structured nodes hide it only when they contain
				// nested providers, and they print plainly.
				overrideControlOptions.borderHidden(true);
				if (node instanceof IStructuredSettingConfig) {
					overrideControlOptions.borderHidden(nodeHasChildren(node));
					overrideControlOptions.printAs(ControlOptions.PrintAs.PLAIN);
				}
				overrideControlOptions.labelHidden(false);
				// Merges the overrides into the control's own options rather than replacing them.
				control.getControlOptions().merge(overrideControlOptions);

				// The control's old widgets belonged to the previous editor; disposing them before
				// create leaves a single widget set.
				if (!control.isDisposed()) {
					control.dispose();
				}

				// Creates new set of settings for newly selected node
				control.create(settingsEditorCompositeLoc, NUMBER_OF_COLUMNS_FOR_SETTINGS_AREA);

			}
			// Makes every nested composite transparent and gives labels black text, so the new
			// editor matches the view.
			setBackgroundColorOfComposite(settingsEditorCompositeLoc);
			parent.setContent(settingsEditorCompositeLoc);

			disposableSettingsEditorComposite = settingsEditorCompositeLoc;

			// Runs a NORMAL update after the widgets exist so they show the current values.
			if ((control != null) && (!control.isDisposed())) {
				control.update(IChildControl.UpdateType.NORMAL);
			}
			settingsEditorCompositeLoc.pack();
			// Keeps the scroll extent in step whenever the editor is resized.
			settingsEditorCompositeLoc.addListener(SWT.Resize, (event) -> {
				ScrolledCompositeHelper.updateScrollSize(settingsEditorCompositeLoc);
			});

			// Set the new settings editor as content
			parent.setContent(settingsEditorCompositeLoc);
			settingsEditorCompositeLoc.requestLayout();
		} else {
			// With no current component, the new composite is discarded and whatever editor was
			// shown stays in place.
			settingsEditorCompositeLoc.dispose();
		}
	}

	@Override
	public void dispose() {

		// Each widget is checked before disposal because disposing a parent may already have
		// disposed it; the getters throw if the part was never created.
		super.dispose();

		Composite treeViewCompositeLoc = getTreeViewComposite();
		if (!treeViewCompositeLoc.isDisposed()) {
			treeViewCompositeLoc.dispose();
		}
		ConfiguredSash sashLoc = getSash();
		if (!sashLoc.isDisposed()) {
			sashLoc.dispose();
		}

		ScrolledComposite settingsCompositeLoc = getSettingsComposite();
		if (!settingsCompositeLoc.isDisposed()) {
			settingsCompositeLoc.dispose();
		}
		// Removes the six listeners that the no-argument constructor registered.
		controller.removeListener(configurationReloadedListener);
		controller.removeListener(dataModelChangeListener);
		controller.removeListener(guiRefreshListener);
		controller.removeListener(errorDecorationListener);
		controller.removeListener(showProblemListener);
		controller.removeListener(viewEnableListener);
	}

	public void execute(ConfiguredTreeViewer widget) {
		CollectionsUtils.Pair<String, IComponentInstanceConfig> oldCurrentComponent = dataModel.getCurrentComponent();
		// If a config set is selected while no component is current, there is nothing to switch
		// from, so the method returns.
		if (widget.getFirstElement() instanceof IConfigSetConfig) {
			// No current component, nothing to switch from
			if (oldCurrentComponent == null || oldCurrentComponent.getSecond() == null) {
				return;
			}
		}
		// The selection is read from this view's own viewer and cast to IChildProvidable; the
		// widget argument is used only for the check above.
		IChildProvidable selectedNode = (IChildProvidable) this.getTreeViewer().getFirstElement();

		if (selectedNode != null) {
			// The selected node's component id is looked up; if it matches an available component,
			// that component becomes current.
			IComponentInstanceConfig instanceConfig = dataModel.getAvailableComponents().get(selectedNode.getComponentId());
			if (instanceConfig != null) {
				dataModel.setCurrentComponent(controller, new CollectionsUtils.Pair<>(selectedNode.getComponentId(), instanceConfig));
			}
		}
	}

	/**
	 * Schedules a UI job that rebuilds the settings editor for the selected node
	 */
	private synchronized void generateUINode() {
		//We cancel (if any) prev job generating the content, as we are updating it here
		cancelPrevJob();
		// The job reads the tree selection when it runs, not when it is scheduled, so it builds
		// the editor for the latest selection.
		refreshUiJob = UIJobHelper.runUIJob(() -> {
				createSettingsEditorContent(getSettingsComposite(), (IChildProvidable) getTreeViewer().getFirstElement());
				// A problem id still pending after the rebuild is revealed once the new widgets
				// exist.
				if (problemID != null) {
					showProblem();
				}
			}, UtilsText.safeString(Messages.ConfigurationTreeView_GenerateUISettings_Job), false);

	}

	private void cancelPrevJob() {
		UIJob jobtmp = this.refreshUiJob;
		if (jobtmp != null) {
			// The cancel runs on the job's display, immediately if already on the UI thread or
			// else in a job; the field is cleared at once so a second call does not cancel again.
			UIJobHelper.runNowOrInJob(() ->{
					jobtmp.cancel();
				} , "UI refresh", jobtmp.getDisplay());
			this.refreshUiJob = null;
		}
	}

	private void showProblem() {
		UIJobHelper.runUIJob(() -> {
            // Opens this view first if it is hidden, so the control can be scrolled to.
            if(!PerspectivesHelper.isViewVisible(ID)) {
                PerspectivesHelper.showView(ID);
            }

            IChildControl child = getSelectedNode();
            if (child != null && problemID != null) {
                // Expands and selects the children along the dotted problem path, starting from
                // the selected node's control.
                ComponentSettingViewHelper.selectChildrenOnPath(child, problemID, null, IChildControl.UpdateType.NORMAL);
            }

            ScrolledComposite scrolledComposite = getSettingsComposite();

            // Controls are found by a test id equal to the "periphsSettCtrl_" prefix followed by
            // the problem id.
            String problemTestID =
                    new StringBuilder("periphsSettCtrl_").append(problemID).toString(); //$NON-NLS-1$
            Control control = ScrolledCompositeHelper.getControlWithTestId(scrolledComposite,
                    problemTestID);
            if (control != null) {
                ScrolledCompositeHelper.scrollToControlWithId(scrolledComposite, problemTestID);
                control.setFocus();
            }

            // Cleared at the end so the next editor rebuild does not reveal the same problem
            // again.
            problemID = null;
        }, "Show problem", false);
	}

	private ToolItem getExpandCollapseTree() {
		return Objects.requireNonNull(expandCollapseTree);
	}

	/**
	 * Get the parent composite
	 */
	public synchronized Composite getParentContainerComposite() {
		return Objects.requireNonNull(parentContainerComposite);
	}

	protected ConfiguredSash getSash() {
		return Objects.requireNonNull(sash);
	}

	/** Returns the control of the node selected in the tree */
	private @Nullable IChildControl getSelectedNode() {

		// Controls are kept per component name and keyed by tree element; the result is null if
		// the selection has no control.
		CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComponent = dataModel.getCurrentComponent();
		if (currentComponent != null && controller instanceof DDRController) {
			Map<IChildProvidable, IChildControl> controlsLoc = ((DDRController) controller).getControlsFor(currentComponent.getFirst());
			return controlsLoc.get(getTreeViewer().getFirstElement());
		} else {
			return null;
		}
	}

	/**
	 * This returns the control that correspond to the first node of available
	 * nodes in the component
	 */
	public @Nullable IChildControl getFirstNode() {

		// Falls back to the current config set's control when the selection has none, for example
		// when nothing is selected after a reload.
		CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComponent = dataModel.getCurrentComponent();
		if (currentComponent != null && controller instanceof DDRController) {
			Map<IChildProvidable, IChildControl> controlsLoc = ((DDRController) controller).getControlsFor(currentComponent.getFirst());
			IChildControl selected = controlsLoc.get(getTreeViewer().getFirstElement());

			if (selected == null) {
				selected = controlsLoc.get(dataModel.getCurrentConfigSet());
			}

			return selected;
		} else {
			return null;
		}
	}

	private ScrolledComposite getSettingsComposite() {
		return Objects.requireNonNull(settingsComposite);
	}

	protected Composite getTreeViewComposite() {
		return Objects.requireNonNull(treeViewComposite);
	}

	protected ConfiguredTreeViewer getTreeViewer() {
		return Objects.requireNonNull(treeViewer);
	}

	private void refresh() {
		getTreeViewer().refresh();
		getTreeViewComposite().requestLayout();
		// Moves the collapser above the sash in drawing order so it is painted on top of it.
		Button collapser = getSash().getCollapser();
		if (collapser != null) {
			collapser.moveAbove(getSash());
		}
		// The editor rebuild is scheduled as a job and the problem manager is updated afterwards,
		// still on this thread.
		generateUINode();
		if (controller instanceof DDRController) {
			((DDRController) controller).getProblemManager().update();
		}
	}

	private void setBackgroundColorOfComposite(Composite node) {
		node.setBackground(node.getDisplay().getSystemColor(SWT.COLOR_TRANSPARENT));
		// Recurses into nested composites; each leaf control gets a transparent background, and
		// labels also get black text.
		for (Control control : node.getChildren()) {
			if (control instanceof Composite) {
				setBackgroundColorOfComposite((Composite) control);
			} else {
				control.setBackground(node.getDisplay().getSystemColor(SWT.COLOR_TRANSPARENT));
				if (control instanceof Label) {
					control.setForeground(node.getDisplay().getSystemColor(SWT.COLOR_BLACK));
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	@Override
	public void setFocus() {
	}

	/**
	 * Selects the given id.
	 * 
	 * @param id
	 *            the searched selectable.
	 */
	public void setSelection(String id) {
		// For a dotted id the first and last segments are dropped: "r.x.z" gives "x" and "r.x.y.z"
		// gives "x.y". A single-segment id is used whole.
		String[] ids = id.split("\\."); //$NON-NLS-1$
		TreeItem[] treeItems = getTreeViewer().getItems();
		StringBuilder fstPart = new StringBuilder();
		if (ids.length > 1) {
			fstPart.append(ids[1]);
			for (int i = 2; i < ids.length - 1; i++) {
				fstPart.append("." + ids[i]); //$NON-NLS-1$
			}
		} else {
			fstPart.append(id);
		}

		ConfiguredTreeViewer treeViewerLoc = getTreeViewer();
		// Each root's data is cast to ConfigSetConfig. A root matches by its own id, or else by a
		// child that getChildById finds, and the first match wins and is revealed.
		for (final TreeItem item : treeItems) {
			ConfigSetConfig configSet = (ConfigSetConfig) (item.getData());

			if (configSet != null) {
				if (configSet.getId().equals(fstPart.toString())) {
					treeViewerLoc.setSelection(new StructuredSelection(configSet), true);
					break;
				} else {
					Object childElement = configSet.getChildById(UtilsText.safeString(fstPart.toString()));
					if (childElement != null) {
						treeViewerLoc.setSelection(new StructuredSelection(childElement), true);
						break;
					}
				}
			}
		}

	}

	/*
	 * Sets up the container for the combo of modes and the peripheral settings
	 */
	private void setupSettingsEditorComposite(final ScrolledComposite settingsCompositeContainer) {

		// Stored before the content is built so getSettingsComposite works for listeners that fire
		// afterwards.
		settingsComposite = settingsCompositeContainer;
		// Setup the settings component with the default treeview's selected
		// item.
		settingsCompositeContainer.setLayout(new FormLayout());

		// At creation time the tree usually has no selection, so the editor falls back to the
		// first node.
		createSettingsEditorContent(settingsCompositeContainer,
				(IChildProvidable) getTreeViewer().getFirstElement());

		FormData settingsEditorData = new FormData();
		settingsEditorData.top = new FormAttachment(TOP_MARGIN, NO_OFFSET);
		settingsEditorData.bottom = new FormAttachment(BOTTOM_MARGIN, NO_OFFSET);
		// The left edge follows the sash and the right edge is pinned to the far side of the body.
		settingsEditorData.left = new FormAttachment(getSash(), NO_OFFSET);
		settingsEditorData.right = new FormAttachment(MAXIMUM_MARGIN_VALUE, NO_OFFSET);
		settingsCompositeContainer.setLayoutData(settingsEditorData);

		// With both expand flags set, content fills the viewport, and scrollbars appear only below
		// the minimum width and height set elsewhere.
		settingsCompositeContainer.setExpandVertical(true);
		settingsCompositeContainer.setExpandHorizontal(true);
		settingsCompositeContainer.requestLayout();
		settingsCompositeContainer.pack();

	}

	public void stateChanged() {

		ToolItem expandCollapseTreeLoc = getExpandCollapseTree();
		// Brings the icon in line with the tree's real expanded state, even when that state
		// changed without the button.
		if (getTreeViewer().isExpanded()) {
			// No way for this image to be missing
			expandCollapseTreeLoc.setImage(ToolsImages.getImage("icons/minus_circle.png")); //$NON-NLS-1$
		} else {
			// No way for this image to be missing
			expandCollapseTreeLoc.setImage(ToolsImages.getImage("icons/plus_circle.png")); //$NON-NLS-1$
		}

		// Expanding or collapsing can show or hide the tree's scrollbar, so the sash offset is
		// recomputed.
		updateSashCheckingForScrollBar();
		// Refresh to fake toolbar item getting small/large on
		// hover
		expandCollapseTreeLoc.reskin(SWT.ALL);
	}

	protected void updateCollapserLocation(Composite parent) {
		// Each call adds a new listener that repositions the collapser on every mouse move over
		// the composite.
		parent.addMouseMoveListener(e ->
			getSash().updateCollapser()
		);
	}

	protected void updateSashCheckingForScrollBar() {

		ScrollBar verticalBar = getTreeViewer().getTree().getVerticalBar();
		// The offset is the vertical scrollbar's width when it is visible and zero otherwise, so
		// the collapser stays clear of the scrollbar.
		int offset = verticalBar.isVisible() ? verticalBar.getSize().x : 0;

		getSash().setScrollbarOffset(offset);
		getSash().updateCollapser();
	}

	/**Gets the ID used by the root node*/
	protected String getRootId() {
		// Overridable id used to find the setting whose UI name labels the mode selector.
		return DDR_ROOT_TEXT;
	}

	/**Label used to indicate the root node*/
	protected String getRootLabel() {
		// Default mode-selector label, used when no setting is found under the root id.
		return Messages.ConfigurationTreeView_ModeLabel_Text;
	}

}
