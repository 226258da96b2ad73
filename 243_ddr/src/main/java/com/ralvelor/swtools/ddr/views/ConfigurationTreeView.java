package com.ralvelor.swtools.ddr.views;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ConfiguredSash;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ConfiguredTreeViewer;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.Messages;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.model.DDRProblem;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.periphs.model.config.ASettingConfig;
import com.ralvelor.swtools.periphs.model.config.ArrayConfig;
import com.ralvelor.swtools.periphs.model.config.ComponentConfig;
import com.ralvelor.swtools.periphs.model.config.ComponentInstanceConfig;
import com.ralvelor.swtools.periphs.model.config.ConfigSetConfig;
import com.ralvelor.swtools.periphs.model.config.IChild;
import com.ralvelor.swtools.periphs.model.config.IChildProvidable;
import com.ralvelor.swtools.periphs.model.config.IStructuredSettingConfig;
import com.ralvelor.swtools.periphs.model.config.StructConfig;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.ArrayList;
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
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.progress.UIJob;

/**
 * View that shows the config sets and structs of the current component instance as a tree on the
 * left and, to the right of a sash, the settings editor of the selected tree node. It is its own
 * tree viewer delegate, so execute() rebuilds the editor on each viewer callback.
 */
@SuppressWarnings("restriction")
public class ConfigurationTreeView extends DDRViewBase implements ConfiguredTreeViewer.ITreeViewerDelegate {

  @Nullable
  private ToolItem expandCollapseTree;

  /**
   * The parent for the treeViewer.
   */
  @Nullable
  private Composite treeViewComposite;
  /**
   * The container for 'struct' components.
   */
  @Nullable
  private ConfiguredTreeViewer treeViewer;
  /**
   * Contains the parent component settings, including mode combo
   */
  @Nullable
  private Composite disposableSettingsEditorComposite;
  @Nullable
  private UIJob refreshUiJob;
  @Nullable
  private ConfiguredSash sash;
  /**
   * This is the container for the settings viewer.
   */
  @Nullable
  private ScrolledComposite settingsComposite;

  /**
   * The unique ID for this view
   */
  public static final String ID = "com.ralvelor.swtools.ddr.views.ConfigurationTreeView";

  /**
   * The numeric limits for the margins
   */
  private static final byte MAXIMUM_MARGIN_VALUE = 100;
  private static final byte MINIMUM_MARGIN_VALUE = 0;
  /**
   * The number of columns for the entire view
   */
  private static final byte NUMBER_OF_COLUMNS_FOR_ENTIRE_VIEW = 1;
  /**
   * The number of columns for the settings editor
   */
  private static final byte NUMBER_OF_COLUMNS_FOR_SETTINGS_AREA = 2;
  /**
   * The value for the top margin
   */
  private static final byte TOP_MARGIN = MINIMUM_MARGIN_VALUE;
  /**
   * the value for the bottom margin
   */
  private static final byte BOTTOM_MARGIN = MAXIMUM_MARGIN_VALUE;

  @Nullable
  private Composite parentContainerComposite;

  /**
   * The constant for no offset
   */
  private static final byte NO_OFFSET = (byte) MINIMUM_MARGIN_VALUE;

  @Nullable
  private Display display;

  /**
   * The selection is cleared before the new input is set so the editor is not rebuilt for a node
   * of the old configuration. The content provider ignores the input object and reads the current
   * component from the controller, so any fresh object forces a full reload.
   */
  private final IEventListener configurationReloadedListener = event -> {
    UIJobHelper.runUIJob(() -> {
      final ConfiguredTreeViewer viewer = getTreeViewer();
      viewer.setSelection(StructuredSelection.EMPTY, false);
      viewer.setInput(new Object());
      askForRefresh();

    }, UtilsText.safeString(Messages.ConfigurationTreeView_ConfigurationReloaded_Job), false);
  };

  /**
   * The event data is a pair of an ID string and, optionally, a component instance that becomes
   * the current component and the view title. askForRefresh runs for every event, whatever its
   * originator.
   */
  private final IEventListener guiRefreshListener = event -> {
    if (event.originator instanceof DDRProblem) {
      // The event is sent from a DDR parser problem
      final Object data = event.object;
      if (data instanceof CollectionsUtils.Pair<?, ?>) {
        final Object instanceConfig = ((CollectionsUtils.Pair<?, ?>) data).getSecond();
        if (instanceConfig instanceof ComponentInstanceConfig) {
          final ComponentInstanceConfig openNewInstance = (ComponentInstanceConfig) instanceConfig;
          setPartName(openNewInstance.getName());

          controller.getDataModel().setCurrentComponent(new CollectionsUtils.Pair<>(openNewInstance.getName(), openNewInstance));
        }

        // The tree is refreshed before setSelection so that the items it searches belong to the
        // new current component.
        getTreeViewer().refresh();
        final String first = (String) ((CollectionsUtils.Pair<?, ?>) data).getFirst();
        setSelection(UtilsText.safeString(first));

      }
    }
    askForRefresh();
  };
  /**
   * Instantiates the data model change listener
   */
  private final IEventListener dataModelChangeListener = event -> {
    // The current component is read while holding the parsing sync flag, so it is not observed
    // halfway through a parse. The expand/collapse button is enabled only while a component
    // exists.
    UIJobHelper.runUIJob(() -> {
      // Refresh the GUI elements with data model values
      if (controller.isOn()) {

        synchronized (DDRController.getParsingSyncflag()) {

          final CollectionsUtils.Pair<String, ComponentInstanceConfig> component = controller.getDataModel().getCurrentComponent();

          setPartName(component != null ? component.getFirst() : Messages.DefaultViewName);

          final ToolItem toolItem = getExpandCollapseTree();

          toolItem.setEnabled(component != null);
          askForRefresh();
        }
      } else {
        // clear the GUI elements
        getTreeViewer().refresh();
        // With the controller off, a null node makes the editor show an empty composite.
        createSettingsEditorContent(getSettingsComposite(), null);
        getParentContainerComposite().layout();
      }

    }, UtilsText.safeString(Messages.ConfigurationTreeView_UpdateDataModel_JobName), false);
  };

  /**
   * The selected control is updated first, then the tree is refreshed so getImage re-evaluates the
   * error icons.
   */
  private final IEventListener errorDecorationListener = event -> {
    final IChildControl control = getSelectedNode();
    if (control != null) {
      control.update(IChildControl.UpdateType.NORMAL);
    }
    getTreeViewer().refresh();
  };

  /**
   * Returns null when there is no current component, or when the selected tree element has no
   * control registered for that component.
   */
  @Nullable
  private IChildControl getSelectedNode() {
    IChildControl control = null;
    final CollectionsUtils.Pair<String, ComponentInstanceConfig> currentComponent = controller.getDataModel().getCurrentComponent();
    if (currentComponent != null) {
      final Map<IChildProvidable, IChildControl> controls = controller.getControlsFor(currentComponent.getFirst());
      control = controls.get(getTreeViewer().getFirstElement());
    }
    return control;
  }

  /**
   * The constructor.
   */
  public ConfigurationTreeView() {
    controller.addListener(4, configurationReloadedListener);
    controller.addListener(17, guiRefreshListener);
    controller.addListener(10, dataModelChangeListener);
    controller.addListener(DDRController.SETTING_CHANGE, errorDecorationListener);

  }

  /**
   * This is the method to refresh the whole view
   */
  protected void askForRefresh() {
    // This is a no-op while no MCU is configured, before createPartControl has stored the display,
    // and after the display is disposed. Events arriving in those states do not refresh the view.
    if (!((CommonConfigImpl) SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig()).getMcu().isEmpty()) {
      if (display != null) {
        if (!display.isDisposed()) {
          refresh();
        }
      }
    }
  }

  @Override
  public void createPartControl(@Nullable Composite parent) {
    final CollectionsUtils.Pair<String, ComponentInstanceConfig> currentComponent = controller.getDataModel().getCurrentComponent();
    setPartName(currentComponent != null ? currentComponent.getFirst() : Messages.DefaultViewName);

    final Composite container = createDefaultComposite((Composite) Objects.requireNonNull(parent));

    // The display must be stored before configureBody runs: configureTreeViewerComposite only
    // creates the tree viewer when a live display is known, and every later getTreeViewer() call
    // throws if it was not created.
    this.display = parent.getDisplay();

    this.parentContainerComposite = parent;

    /**
     * Set the view layout as a 1x1 grid.
     */
    final GridLayout gridLayout = new GridLayout(NUMBER_OF_COLUMNS_FOR_ENTIRE_VIEW, false);
    container.setLayout(gridLayout);

    configureToolBar(container);
    configureBody(container);
  }

  /**
   * This is the method that creates and adds the body to the container.
   * 
   * @param container
   *          The container for the body.
   */
  private void configureBody(Composite container) {
    final Composite body = new Composite(container, SWT.NONE);

    body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    body.setLayout(new FormLayout());

    // The sash is created before both side panels because their form attachments refer to it: the
    // tree's right edge and the editor's left edge are attached to the sash.
    this.treeViewComposite = new Composite(body, SWT.NONE);
    this.sash = new ConfiguredSash(body);
    getSash().setCollapserVisible(false);

    /*
     * A listener needs to update the area on how much space we use for the sash collapser BEFORE treeViewerComposite tries to resize.
     * Otherwise if user collapses the tree, we might end up with tree that is only half visible under the button.
     */
    getTreeViewComposite().addListener(SWT.Resize, new Listener() {

      @Override
      public void handleEvent(@Nullable Event e) {
        updateSashCheckingForScrollBar();
      }
    });

    // This must run before setupSettingsEditorComposite, which reads the tree viewer's first
    // element to build the initial editor.
    configureTreeViewerComposite();

    final ScrolledComposite settingsCompositeContainer = new ScrolledComposite(body, SWT.V_SCROLL | SWT.H_SCROLL);

    settingsCompositeContainer.setBackground(settingsCompositeContainer.getDisplay().getSystemColor(SWT.COLOR_TRANSPARENT));

    setupSettingsEditorComposite(settingsCompositeContainer);

    body.pack();

    body.layout();

    updateCollapserLocation(getTreeViewComposite());
  }

  /**
   * Adds a listener which updates the collapser location after the mouse is moved.
   * 
   * @param parent
   *          the composite whose mouse moves are tracked
   */
  protected void updateCollapserLocation(Composite parent) {
    parent.addMouseMoveListener(new MouseMoveListener() {

      @Override
      public void mouseMove(@Nullable MouseEvent e) {
        getSash().updateCollapser();
      }
    });
  }

  /**
   * Configure the tree viewer composite
   * 
   */
  private void configureTreeViewerComposite() {
    final Composite treeComposite = getTreeViewComposite();
    treeComposite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
    treeComposite.setLayout(new GridLayout(NUMBER_OF_COLUMNS_FOR_ENTIRE_VIEW, false));
    /*
     * Setup the layout data right away
     */
    FormData treeViewerData = new FormData();

    // Form attachments are percentages of the body: top at 0 %, bottom at 100 %, left at 0 %, and
    // right attached to the sash.
    treeViewerData.top = new FormAttachment(TOP_MARGIN, NO_OFFSET);

    treeViewerData.bottom = new FormAttachment(BOTTOM_MARGIN, NO_OFFSET);

    treeViewerData.left = new FormAttachment(MINIMUM_MARGIN_VALUE, NO_OFFSET);

    treeViewerData.right = new FormAttachment(getSash(), NO_OFFSET);

    treeComposite.setLayoutData(treeViewerData);

    final Display currentDisplay = this.display;
    if (currentDisplay != null) {
      if (!currentDisplay.isDisposed()) {
        this.treeViewer = new ConfiguredTreeViewer(treeComposite, new StructTreeContentProvider(), new StructTreeLabelProvider(), currentDisplay,
            this, true);
      }
    }

    treeComposite.requestLayout();
    treeComposite.pack();
  }

  /**
   * This is the private method that configures the settings editor composite
   * 
   * @param settingsCompositeContainer
   *          The container for the settings editor
   */
  private void setupSettingsEditorComposite(ScrolledComposite settingsCompositeContainer) {
    this.settingsComposite = settingsCompositeContainer;

    final FormLayout formLayout = new FormLayout();

    settingsCompositeContainer.setLayout(formLayout);

    createSettingsEditorContent(settingsCompositeContainer, (IChildProvidable) getTreeViewer().getFirstElement());

    final FormData settingsEditorData = new FormData();

    settingsEditorData.top = new FormAttachment(TOP_MARGIN, NO_OFFSET);

    settingsEditorData.bottom = new FormAttachment(BOTTOM_MARGIN, NO_OFFSET);

    settingsEditorData.left = new FormAttachment(getSash(), NO_OFFSET);

    settingsEditorData.right = new FormAttachment(MAXIMUM_MARGIN_VALUE, NO_OFFSET);

    settingsCompositeContainer.setLayoutData(settingsEditorData);

    settingsCompositeContainer.setExpandVertical(true);

    settingsCompositeContainer.setExpandHorizontal(true);

    settingsCompositeContainer.requestLayout();

    settingsCompositeContainer.pack();
  }

  /**
   * The button starts with the "plus" image because the tree starts collapsed. It stays disabled
   * until a current component exists.
   */
  private void configureToolBar(Composite container) {
    ToolBar toolbar = new ToolBar(container, SWT.RIGHT | SWT.FLAT);
    toolbar.setBounds(0, 0, 4, 10);

    final ToolItem expandCollapseItem = new ToolItem(toolbar, SWT.PUSH);

    expandCollapseItem.setImage(ToolsImages.getImage("icons/plus_circle.png"));
    expandCollapseItem.setToolTipText(UtilsText.safeString(Messages.ConfigurationTreeView_ExpandCollapse_ButtonTooltip));

    expandCollapseItem.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(@Nullable SelectionEvent e) {
        final ConfiguredTreeViewer tree = getTreeViewer();
        // The toggle follows the tree's real expansion state, not the current image, so the two
        // cannot drift apart. stateChanged resyncs the image when expansion changes elsewhere.
        if (tree.isExpanded()) {
          tree.collapseAll();
          expandCollapseItem.setImage(ToolsImages.getImage("icons/plus_circle.png"));
        } else {
          tree.expandAll();
          expandCollapseItem.setImage(ToolsImages.getImage("icons/minus_circle.png"));
        }
        if (e != null) {
          e.widget.reskin(SWT.ALL);
        }
      } // widgetSelected
    });

    // At creation the button is enabled only if a component is already current. Later the data
    // model listener keeps this state up to date.
    expandCollapseItem.setEnabled(controller.getDataModel().getCurrentComponent() != null);

    this.expandCollapseTree = expandCollapseItem;

  }

  /**
   * This is the method that creates the whole settings content at one time
   * 
   * @param parent
   *          the parent for the composite to be created
   * @param node
   *          the node whose settings are displayed
   */
  private void createSettingsEditorContent(final ScrolledComposite parent, @Nullable IChildProvidable node) {
    /*
     * 1. Create the outline composite that will embed everything.
     */

    final Composite editorComposite = new Composite(parent, SWT.NONE);

    // A null node replaces the scrolled content with an empty composite, which clears whatever
    // editor was shown before.
    if (node == null) {
      parent.setContent(editorComposite);
      parent.layout();
      return;
    }

    final GridLayoutComponents layout = new GridLayoutComponents(NUMBER_OF_COLUMNS_FOR_SETTINGS_AREA, false);

    layout.marginLeft = 3;

    layout.verticalSpacing = 5;

    editorComposite.setLayout(layout);

    final CollectionsUtils.Pair<String, ComponentInstanceConfig> currentComponent = controller.getDataModel().getCurrentComponent();

    if (currentComponent != null) {

      if (node instanceof ConfigSetConfig) {
        // 2. Create the mode selection row
        final ComponentInstanceConfig componentSetting = (ComponentInstanceConfig) currentComponent.getSecond();
        final Label modeLabel = new Label(editorComposite, SWT.NONE);
        modeLabel.setText(UtilsText.safeString(Messages.ConfigurationTreeView_ModeLabel_Text));
        final GridDataComponents gdLabel = new GridDataComponents(SWT.LEFT, SWT.FILL, false, false, 1, 1);
        modeLabel.setLayoutData(gdLabel);
        final InstantSearchList modeCombo = new InstantSearchList(editorComposite, SWT.BORDER);
        modeCombo.setLayoutData(new GridDataComponents(SWT.FILL, SWT.FILL, false, false, 1, 1));
        // Only scenarios available in the instance's expression context are listed, by UI name.
        // The current mode is selected by its UI name, and changeMode later receives that same UI
        // text.
        modeCombo.setItems(componentSetting.getComponent().getScenarios().stream()
            .filter(y -> y.isAvailable(componentSetting.getExpressionContext()))
            .map(y -> y.getUIName(componentSetting.getExpressionContext())).toArray(String[]::new));
        modeCombo.select(componentSetting.getMode().getUIName(componentSetting.getExpressionContext()));
        modeCombo.addSelectionListener(new SelectionAdapter() {

          @Override
          public void widgetSelected(@Nullable SelectionEvent e) {

            // Selections made while this part is not visible are ignored.
            if (getSite().getPage().isPartVisible(ConfigurationTreeView.this) == false) {
              return;
            }
            if (e != null) {

              final InstantSearchList source = (InstantSearchList) e.widget;
              final String modeSelection = UtilsText.safeString(source.getText());
              controller.getDataModel().changeMode(modeSelection, ConfigurationTreeView.this);
            }
          }
        });

      }

      final IChildControl control = getSelectedNode();

      // The previous editor composite is disposed before the new controls are created. The new
      // one is recorded only after it becomes the scrolled content, so at most one recorded
      // editor is alive at a time.
      Composite disposableComposite = this.disposableSettingsEditorComposite;
      if (disposableComposite != null) {
        if (!disposableComposite.isDisposed()) {
          disposableComposite.dispose();
          disposableSettingsEditorComposite = null;
        }
      }

      // 3. Create the content by calling the appropriate node implementation with the current tree-view item
      if (control != null) {
        ControlOptions overrideControlOptions = new ControlOptions();

        // Structured nodes that contain child structs are shown borderless, and all structured
        // nodes are printed plain. Every other node is always borderless, and the label is always
        // shown. The overrides are merged into the control's own options.
        if (node instanceof IStructuredSettingConfig) {
          overrideControlOptions.borderHidden(nodeHasChildren(node));
          overrideControlOptions.printAs(ControlOptions.PrintAs.PLAIN);
        } else {
          overrideControlOptions.borderHidden(true);
        }
        overrideControlOptions.labelHidden(false);
        control.getControlOptions().merge(overrideControlOptions);

        control.create(editorComposite, NUMBER_OF_COLUMNS_FOR_SETTINGS_AREA);

      }

      // 4. Make sure the background for all children is properly propagated
      setBackgroundColorOfComposite(editorComposite);

      // 5. Set the new content for scroll composite.
      parent.setContent(editorComposite);
      // The minimum height is the editor's preferred height, so that together with vertical
      // expansion the scrolled composite shows a scroll bar once the editor is taller than the
      // viewport.
      final Point point = editorComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
      parent.setMinHeight(point.y);
      this.disposableSettingsEditorComposite = editorComposite;
      editorComposite.requestLayout();
      // This update runs after creation so the new widgets show the current values.
      if (control != null) {
        control.update(IChildControl.UpdateType.NORMAL);
      }
    }
  }

  protected static Logger getLogger() {
    return LOGGER;
  }

  /**
   * Checks if specified node contains children
   * 
   * @param node
   * @return <b>true</b> if it contains, <b>false</b> otherwise
   */
  private static boolean nodeHasChildren(IChildProvidable node) {

    // Returns true only if at least one child is itself a child provider. Plain settings do not
    // count, and an empty child list gives false.
    for (final IChild child : node.getChildren()) {
      if (child instanceof IChildProvidable) {
        return true;
      }
    }
    return false;
  }

  /**
   * Applies the background color to the given composite and, recursively, to all its children
   * 
   * @param node
   *          the composite to color
   */
  private void setBackgroundColorOfComposite(Composite node) {
    // Recurses through all nested composites. Non-composite controls get the transparent
    // background, and labels are also forced to a black foreground.
    node.setBackground(node.getDisplay().getSystemColor(SWT.COLOR_TRANSPARENT));
    for (Control control : node.getChildren()) {
      if (control instanceof Composite) {
        setBackgroundColorOfComposite((Composite) control);
      } else {
        control.setBackground(node.getDisplay().getSystemColor(SWT.COLOR_TRANSPARENT));
        if (control instanceof Label) {
          ((Label) control).setForeground(node.getDisplay().getSystemColor(SWT.COLOR_BLACK));
        }
      }
    }
  }

  /**
   * Inner class to provide the contents for the main tree
   * 
   */
  protected class StructTreeContentProvider implements ITreeContentProvider {

    /**
     * The input element is ignored. The roots are the config sets of the current component, and
     * there are none while no MCU is set, while the controller is off, or when there is no
     * component. An exception is only logged, leaving whatever was collected.
     */
    @Override
    public Object[] getElements(@Nullable Object inputElement) {
      final List<@Nullable ConfigSetConfig> returnable = new ArrayList<@Nullable ConfigSetConfig>();
      if (!((CommonConfigImpl) SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig()).getMcu().isEmpty()) {
        if (controller.isOn()) {
          try {
            CollectionsUtils.Pair<String, ComponentInstanceConfig> currentComponent = controller.getDataModel().getCurrentComponent();
            if (currentComponent != null) {
              returnable.addAll(currentComponent.getSecond().getConfigSets().values());
            }
          } catch (Exception e) {
            getLogger().warning(e.getMessage());
          }
        }
      }
      // isOn is checked again here, so a controller switched off during collection yields an empty
      // array.
      return controller.isOn() ? Objects.requireNonNull(returnable.toArray()) : new Object[0];
    }

    /**
     * A struct shows only its struct children, and an array shows none. Any other element is taken
     * as a config set and shows all its children. A null element throws NullPointerException, and
     * any other type throws ClassCastException.
     */
    @Override
    public Object[] getChildren(@Nullable Object element) {
      Object[] returnable;
      if (element instanceof StructConfig) {
        final Object[] kids = ((StructConfig) element).getChildren().toArray();
        final List<Object> childrenToReturn = new ArrayList<Object>();

        for (Object child : kids) {
          if (child instanceof StructConfig) {
            childrenToReturn.add(child);
          }
        }
        returnable = Objects.requireNonNull(childrenToReturn.toArray());
      } else if (element instanceof ArrayConfig) {
        returnable = new Object[0];
      } else {
        returnable = Objects.requireNonNull(((ConfigSetConfig) Objects.requireNonNull(element)).getChildren().toArray());
      }
      return returnable;
    }

    /**
     * Only structs report a parent. Config sets are roots, and arrays report none.
     */
    @Override
    public @Nullable Object getParent(@Nullable Object element) {

      Object returnable = null;
      if (element instanceof StructConfig) {
        returnable = ((StructConfig) element).getChildContext().getParent();
      }
      return returnable;
    }

    /**
     * This builds the full child array, so it follows exactly the filtering of getChildren.
     */
    @Override
    public boolean hasChildren(@Nullable Object element) {
      boolean returnable = false;
      Object[] children = getChildren(element);
      if (children.length > 0) {
        returnable = true;
      }
      return returnable;
    }
  }

  /**
   * Listeners are stored and removed but never notified, and isLabelProperty is always false, so
   * labels change only when the viewer is refreshed.
   */
  private static class StructTreeLabelProvider implements ILabelProvider, IColorProvider {

    private final List<ILabelProviderListener> listeners = new ArrayList<ILabelProviderListener>();
    private static final Image errorDecoration = ToolsImages.getStatusIcon(2);

    @Override
    public void addListener(@Nullable ILabelProviderListener listener) {
      if (listener != null) {
        listeners.add(listener);
      }
    }

    @Override
    public @Nullable String getText(@Nullable Object element) {
      StringBuilder text = new StringBuilder();
      // Structs and arrays use their UI name. A config set is shown as the component type ID in
      // parentheses followed by its UI name, for example "(x)Name", and as "()Name" when there is
      // no component config.
      if (element instanceof StructConfig || element instanceof ArrayConfig) {
        text.append(((ASettingConfig) Objects.requireNonNull(element)).getUiName());
      } else {
        try {
          ComponentConfig componentConfig = ((ConfigSetConfig) Objects.requireNonNull(element)).getChildContext().getComponentConfig();
          text.append(new StringBuilder("(").append(componentConfig != null ? componentConfig.getComponentTypeId() : "").append(")").toString());
          text.append(((ConfigSetConfig) element).getUiName());
        } catch (Exception e) {
          getLogger().severe(e.getMessage());
          // Any failure while building a config set label yields an empty label instead of
          // propagating.
          return "";
        }
      }
      // The name is the fallback when the UI name produced no text.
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
    public @Nullable Image getImage(@Nullable Object element) {
      if (element instanceof StructConfig) {
        StructConfig node = (StructConfig) element;
        // Only structs carry the error icon, and only while they report an error.
        if (node.getError() != null) {
          return errorDecoration;
        }
      }
      return null;
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean isLabelProperty(@Nullable Object element, @Nullable String property) {
      return false;
    }

    @Override
    public void removeListener(@Nullable ILabelProviderListener listener) {
      listeners.remove(listener);
    }

    protected StructTreeLabelProvider() {
      super();
    }

    @Override
    public @Nullable Color getForeground(@Nullable Object element) {
      return Objects.requireNonNull(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
    }

    @Override
    public @Nullable Color getBackground(@Nullable Object element) {
      return Objects.requireNonNull(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
    }

  }

  @Override
  public void setFocus() {

  }

  /**
   * This is the method that refreshes the whole view
   */
  private void refresh() {
    // Order matters here: the tree is refreshed and relaid out first, the collapser is raised
    // above the sash so it stays clickable, then the editor is rebuilt asynchronously and the
    // problems are updated last.
    getTreeViewer().refresh();
    getTreeViewComposite().requestLayout();
    Button collapser = getSash().getCollapser();
    if (collapser != null) {
      collapser.moveAbove(getSash());
    }
    generateUINode();
    controller.getProblemManager().updateProblems();
  }

  /**
   * Gets the composite holding the tree viewer
   */
  protected Composite getTreeViewComposite() {
    return Objects.requireNonNull(treeViewComposite);
  }

  protected ConfiguredSash getSash() {
    return Objects.requireNonNull(sash);
  }

  /**
   * Gets the tree viewer
   */
  protected ConfiguredTreeViewer getTreeViewer() {
    return Objects.requireNonNull(treeViewer);
  }

  /**
   * Wrapper method to have the UI generating operation performed asynchronously
   */
  private synchronized void generateUINode() {

    // Synchronized so that two callers cannot both replace refreshUiJob. A pending job is
    // cancelled so that only the latest request rebuilds the editor.
    if (this.refreshUiJob != null) {
      this.refreshUiJob.cancel();
    }

    // The selected node is read when the job runs, not when it is scheduled, so the editor always
    // follows the selection at that moment.
    this.refreshUiJob = UIJobHelper.runUIJob(
        () -> this.createSettingsEditorContent(getSettingsComposite(), (IChildProvidable) getTreeViewer().getFirstElement()),
        UtilsText.safeString(Messages.ConfigurationTreeView_GenerateUISettings_Job), false);
  }

  /**
   * Sets the tree selection using the given register global ID
   * 
   * @param id
   *          the global ID of the register to set the selection on
   */
  public void setSelection(String id) {
    // The global ID is split on dots, the first and last segments are dropped, and the middle ones
    // are rejoined as the child ID. For example, "a.b.c.d" looks up "b.c". With exactly two
    // segments nothing is dropped at the end, so "a.b" looks up "b".
    String[] ids = id.split("\\.");
    // With no dot the first top-level item is selected, and nothing is selected when the tree has
    // no items.
    if (ids.length <= 1) { // select first element if only one
      if (getTreeViewer().getItems().length > 0) {
        getTreeViewer().setSelection(new StructuredSelection(getTreeViewer().getItems()[0].getData()), true);
      }
    } else {
      StringBuilder fstPart = new StringBuilder();
      fstPart.append(ids[1]);
      for (int i = 2; i < ids.length - 1; ++i) {
        fstPart.append(new StringBuilder(".").append(ids[i]).toString());
      }
      ConfiguredTreeViewer viewer = getTreeViewer();
      // Only the first config set that resolves the child ID gets the selection. If no config set
      // matches, the selection is left unchanged.
      for (TreeItem item : viewer.getItems()) {
        ConfigSetConfig configSet = (ConfigSetConfig) item.getData();
        if (configSet != null) { // item data can be null
          final Object childElement = configSet.getChildById(UtilsText.safeString(fstPart.toString()));
          if (childElement != null) {
            viewer.setSelection(new StructuredSelection(childElement), true);
            break;
          }
        }
      }
    }

  }

  @Override
  public void execute(ConfiguredTreeViewer widget) {
    generateUINode();
  }

  @Override
  public void dispose() {
    super.dispose();
    // The getters throw if createPartControl never ran. Listener removal comes after the widget
    // disposal.
    Composite treeComposite = getTreeViewComposite();
    if (treeComposite.isDisposed() == false) {
      treeComposite.dispose();
    }
    ConfiguredSash sashControl = getSash();
    if (sashControl.isDisposed() == false) {
      sashControl.dispose();
    }
    ScrolledComposite settings = getSettingsComposite();
    if (settings.isDisposed() == false) {
      settings.dispose();
    }

    controller.removeListener(configurationReloadedListener);
    controller.removeListener(dataModelChangeListener);
    controller.removeListener(guiRefreshListener);
    controller.removeListener(errorDecorationListener);
  }

  /**
   * Allows Control Component to send TreeView notifications about specific changes
   */
  public void stateChanged() {
    ToolItem expandCollapseItem = getExpandCollapseTree();
    if (getTreeViewer().isExpanded()) {
      expandCollapseItem.setImage(ToolsImages.getImage("icons/minus_circle.png"));
    } else {
      expandCollapseItem.setImage(ToolsImages.getImage("icons/plus_circle.png"));
    }
    /*
     * In case state has changed we must see if it got bigger or smaller in order to have proper sash behavior.
     */
    updateSashCheckingForScrollBar();
    expandCollapseItem.reskin(SWT.ALL);
  }

  /**
   * The sash needs the scroll bar width to place its collapser beside the visible tree content.
   * The offset is 0 when the vertical bar is hidden.
   */
  protected void updateSashCheckingForScrollBar() {
    /*
     * Tree viewer width consists out of 1. Actual tree size without the scroll bar always shown. 2. Scroll bar size (if any). 100% of the content
     * might not be visible! The ending characters might be partially or fully hidden. There is no property that shows this information.
     */
    final ScrollBar verticalBar = getTreeViewer().getTree().getVerticalBar();
    final int offset = verticalBar.isVisible() ? verticalBar.getSize().x : 0;
    getSash().setScrollbarOffset(offset);
    getSash().updateCollapser();
  }

  /**
   * Gets Tool Items for expand and collapse the Tree
   */
  private ToolItem getExpandCollapseTree() {
    return Objects.requireNonNull(expandCollapseTree);
  }

  /**
   * Gets Scrolled Composite for Settings Composite
   */
  private ScrolledComposite getSettingsComposite() {
    return Objects.requireNonNull(settingsComposite);
  }

  public synchronized Composite getParentContainerComposite() {
    return Objects.requireNonNull(parentContainerComposite);
  }
}
