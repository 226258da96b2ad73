/*
 * Builds and runs the SWT property inspector: a horizontal sash that can hold a navigation tree on
 * the left and, on the right, a scrolled composite whose content panel is filled with property
 * editors that SWTRenderer makes from the PropertyProvider's items. setNavigationTreeEnabled must
 * be called before createControl, and createControl before setInput. setInput builds the editors
 * directly, or with the tree enabled hands that job to setInspectorInput through the tree
 * callbacks. Per-component UI state (scroll origin, sash weights, tree selection, selected tab) is
 * kept on the inspected IComponent through setData. The panel registers as a listener on the
 * component so that bean changes refresh the tree, and needsRecreate tells the owner when the
 * current display rules no longer match what was built.
 */
package com.ralvelor.swtools.ui.inspector.graphical.internal;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.WidgetDecorator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.IInspList;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.PEinterface.IPEBeanEventsListener;
import com.ralvelor.swtools.core.PEinterface.IPESynchronousListener;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPeripheralItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.utils.PropertyProvider;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.ui.inspector.IInspectorPluginViewer;
import com.ralvelor.swtools.ui.inspector.graphical.GraphicalInspectorActivator;
import com.ralvelor.swtools.ui.inspector.graphical.api.IBindingStrategy;
import com.ralvelor.swtools.ui.inspector.graphical.api.IDetailEditorCreator;
import com.ralvelor.swtools.ui.inspector.graphical.api.IGraphicalPropertyEditor;
import com.ralvelor.swtools.ui.inspector.graphical.api.IMasterDetailEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ISWTPropertyEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.SWTRenderer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Objects;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.osgi.service.prefs.BackingStoreException;

public class InspMainPanel implements IPEBeanEventsListener, IPESynchronousListener {
	/**
	 * Pixels reserved beside a label for items that can take an automatic value; also the least
	 * free height below the last child for decorateEmptySpace to paint.
	 */
	private static final int BUTTON_RESERVE_SPACE = 32;

	/**
	 * Fallback when the scrolled client area reports a zero or negative width; at 0 the editors'
	 * minimum width then decides the layout width.
	 */
	static final int INSPECTOR_MIN_WIDTH = 0;

	/**
	 * Key for the scroll origin Point stored on the input. Unlike the other keys it carries no
	 * insp-list hash suffix, so each component keeps one origin.
	 */
	@NonNull
	static final String KEY_SCROLL_ORIGIN = InspMainPanel.class.getCanonicalName() + ".scroll.origin";

	/**
	 * Used with the insp list's hashCode appended; the stored value is the int[] from
	 * SashForm.getWeights.
	 */
	@NonNull
	static final String KEY_SASH_WEIGHTS = InspMainPanel.class.getCanonicalName() + ".sash.weight";

	/**
	 * Used with the insp list's hashCode appended; holds the symbol of the selected tree item, or
	 * null when the root provider is selected.
	 */
	@NonNull
	static final String KEY_TREE_SELECTION = InspMainPanel.class.getCanonicalName() + ".tree.selection";

	/**
	 * Set by createControl; setNavigationTreeEnabled asserts that it is still null.
	 */
	Composite fParent;

	// root composite is sash form on top level
	SashForm rootComposite;

	// drawing canvas composite
	Composite mainPanel;

	/**
	 * Returned by createControl; mainPanel is its content.
	 */
	ScrolledComposite sc;

	/**
	 * A new renderer is created on every setInput call, and every editor lookup in this class goes
	 * through the current one.
	 */
	SWTRenderer renderer;

	// properties and property observer
	PropertyProvider propertyProvider;

	/**
	 * Set when the component was not ready to edit, which makes needsRecreate report true.
	 */
	private boolean fNeedsRecreate = false;

	/**
	 * Items that shouldBeDisplayed rejected; needsRecreate compares them with the current rules.
	 */
	Collection<InspItem> skippedProperties = new ArrayList<InspItem>();

	/**
	 * Items that received an editor slot; needsRecreate checks them against the current rules and
	 * the provider's item set.
	 */
	Collection<InspItem> displayedProperties = new ArrayList<InspItem>();

	/**
	 * Component being inspected; also the store for scroll, sash, tree and tab state.
	 */
	IComponent input;

	private IInspectorPluginViewer inspectorPluginViewer;

	/**
	 * Read only inside createControl, so it must be set before that call.
	 */
	private boolean enableNavigationTree = false;

	private NavigationTree navigationTree;

	/**
	 * Written by ScrollFocusHandler; the weak reference does not keep a disposed control alive,
	 * and the initial null referent makes getLastFocusedControl return null.
	 */
	WeakReference<Control> lastFocusedControl = new WeakReference<Control>(null);

	/**
	 * Holds the show-navigation button and sc; it is maximized in the sash when the tree is
	 * hidden.
	 */
	private Composite scrollContainer;

	/**
	 * Only created when the navigation tree is enabled; setNavigationVisible asserts it is
	 * present.
	 */
	private @Nullable Button btnShowNavigation;

	/**
	 * Holds at most one editor, because createProperties clears the collection before each add.
	 */
	@NonNull
	Collection<IMasterDetailEditor<Composite>> masterDetailEditors = new ArrayList<IMasterDetailEditor<Composite>>();

	public InspMainPanel() {
	}

	/**
	 * Creates the root of the entire GUI.
	 *
	 */
	public Control createControl(Composite parent) {
		// Kept for relayout, redraw and the display used by beanChanged.
		fParent = parent;

		// root composite is sash form on top level
		rootComposite = new SashForm(parent, SWT.HORIZONTAL);
		// Grid data assumes the parent uses a GridLayout.
		GridData rootGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		rootComposite.setLayoutData(rootGridData);
		GridLayout rootLayout = new GridLayout(1, true);
		rootLayout.marginHeight = 0;
		rootLayout.marginWidth = 0;
		rootComposite.setLayout(rootLayout);

		// With the tree, the layout gets two columns and the tree is created first, so it becomes
		// the left child of the sash.
		if (enableNavigationTree) {
			rootLayout.numColumns = 2;

			assert rootComposite != null;
			navigationTree = createNavigationTree(rootComposite);
			// Resizing the tree, for example by dragging the sash, stores the current weights per
			// insp list so restoreSashForm can apply them again.
			navigationTree.getFilteredTree().addListener(SWT.Resize, new Listener() {

				@Override
				public void handleEvent(Event event) {
					// Guards resize events that arrive before setInput has set the input.
					if (input != null && rootComposite != null)
						input.setData(KEY_SASH_WEIGHTS + propertyProvider.getInspList().hashCode(), rootComposite.getWeights());
				}
			});
		}

		// Uses the root column count, so with the tree the hide/show button and sc sit side by
		// side in one row.
		scrollContainer = new Composite(rootComposite, SWT.NONE);
		scrollContainer.setLayout(GridLayoutFactory.swtDefaults().margins(0, 0).spacing(1, 0)
			.numColumns(rootLayout.numColumns).create());

		if (enableNavigationTree) {
			assert scrollContainer != null;
			// Created before sc, so the button occupies the first column.
			btnShowNavigation = navigationTree.createHideNavigationButton(scrollContainer);
		}

		// Create the scrolled composite
		sc = new ScrolledComposite(scrollContainer, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		sc.setLayout(new GridLayout(1, true));

		if (enableNavigationTree) {
			// Default split gives the tree one third and the inspector two thirds; restoreSashForm
			// may override it.
			rootComposite.setWeights(new int[] { 1, 2 });
			// Applies the stored visibility, which defaults to visible.
			setNavigationVisible(getNavigationVisiblePreference());
		}

		// The handler registers itself as a display filter in its constructor, so no reference
		// needs to be kept here.
		new ScrollFocusHandler(sc);

		// main property panel
		mainPanel = new Composite(sc, SWT.NONE);
		mainPanel.setLayout(createDefaultLayout());
		mainPanel.setBackground(mainPanel.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		// Makes children inherit the list background colour.
		mainPanel.setBackgroundMode(SWT.INHERIT_DEFAULT);

		GridDataFactory.fillDefaults().grab(true, true).applyTo(mainPanel);

		sc.setContent(mainPanel);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		// Starting minimum equals the parent's current size; reLayoutWholePage recomputes it
		// later.
		sc.setMinSize(parent.getSize());

		final ScrollBar verticalBar = sc.getVerticalBar();

		// Under RAP the increment is left alone; elsewhere setIncrement(8) is called through
		// reflection, and a failure only trips an assertion.
		if (!Rap.isActive()) {
			// set the scroll increment reflectively
			try {
				verticalBar.getClass().getMethod("setIncrement", int.class).invoke(verticalBar, 8);
			} catch (Exception e) {
				assert false;
			}
		}

		mainPanel.addListener(SWT.Resize, new MainPanelResizeHandler());
		sc.addListener(SWT.Resize, new ScrollPanelResizeHandler());

		// Every scroll-bar movement stores the new origin on the input, and setInput later
		// restores it through restoreScrollBars.
		SelectionListener scrollListener = new SelectionAdapter() {
			// on selection update origin in the input
			@Override
			public void widgetSelected(SelectionEvent e) {
				input.setData(KEY_SCROLL_ORIGIN, sc.getOrigin());
			}
		};

		sc.getHorizontalBar().addSelectionListener(scrollListener);
		verticalBar.addSelectionListener(scrollListener);
		// Automatic scrolling to the focused control is off because ScrollFocusHandler does it
		// selectively.
		sc.setShowFocusedControl(false);
		return sc;
	}

	private static boolean getNavigationVisiblePreference() {
		IEclipsePreferences prefs = getPreferenceStore();
		// Missing key yields true, so the tree starts visible.
		return prefs.getBoolean("navigationVisible", true);

	}

	/**
	 * Writes and flushes at once; a store failure is logged, not thrown.
	 */
	private static void setNavigationVisiblePreference(boolean value) {
		IEclipsePreferences prefs = getPreferenceStore();
		try {
			prefs.putBoolean("navigationVisible", value);
			prefs.flush();
		} catch (BackingStoreException e) {
			GraphicalInspectorActivator.log(e);
		}
	}

	private static IEclipsePreferences getPreferenceStore() {
		// Instance-scope preference node named after the graphical inspector bundle.
		return new InstanceScope().getNode("com.ralvelor.swtools.ui.inspector.graphical");
	}

	private static GridLayout createDefaultLayout() {
		// Column count comes from the renderer; rows are spaced one pixel apart.
		GridLayout layout = new GridLayout(SWTRenderer.getLayoutTotalColumnCount(), false);
		layout.verticalSpacing = 1;
		return layout;
	}

	/***************************************************************************
	 * Activate component and display its details
	 *
	 * @param aComponent
	 * @param aProperties
	 */
	public void setInput(IComponent aComponent, IInspList aProperties) {
		// Only the first call creates the provider; later calls reuse it, so it keeps the insp
		// list passed first.
		if (propertyProvider == null)
			propertyProvider = new PropertyProvider(aProperties);
		// Hidden properties are shown exactly when PEApplication.getItemsLevel() returns 3.
		propertyProvider.setShowHiddenProperties(PEApplication.getItemsLevel() == 3);

		input = aComponent;
		// Must follow the provider setup because the sash key uses the provider's insp list.
		restoreSashForm(aComponent);

		renderer = new SWTRenderer();
		renderer.setInspectorPlugin(inspectorPluginViewer);
		renderer.setRootPanel(mainPanel);
		// Lets the renderer ask for a full page relayout.
		renderer.setLayouter(new Runnable() {

			@Override
			public void run() {
				reLayoutWholePage();
			}
		});

		// Editors are gathered here instead of bound at once; they are bound after layout and
		// scroll restoration.
		final Collection<IGraphicalPropertyEditor<Composite>> editorsToBind = new LinkedList<IGraphicalPropertyEditor<Composite>>();

		IBindingStrategy<Composite> bindingStrategy = new IBindingStrategy<Composite>() {

			@Override
			public boolean bindEditor(IGraphicalPropertyEditor<Composite> aEditor) {
				editorsToBind.add(aEditor);
				// Returning false after collecting the editor leaves binding to the
				// renderer.bindEditors call at the end of setInput.
				return false;
			}
		};

		// Three outcomes: unsupported notice, wait notice with a rebuild flag, or real content.
		if (aComponent.isUnsupported()) {
			createUnsupportedComponent(mainPanel);
		}
		else if (!aComponent.isReadyToEdit()) {
			createWaitContent(mainPanel);
			fNeedsRecreate = true;
		}
		else {
			// With the tree present, mainPanel is not filled here; setInspectorInput, reached
			// through the tree's treeFocusChanged callback, builds content for the selected
			// object.
			TreeViewer treeViewer = getNavigationTreeViewer();
			if (treeViewer != null) {
				assert propertyProvider != null;
				navigationTree.setPropertyProvider(propertyProvider);
				treeViewer.setInput(aProperties);

				// Opens the tree three levels deep.
				treeViewer.expandToLevel(3);

				Object symbolObj = aComponent.getData(KEY_TREE_SELECTION + propertyProvider.getInspList().hashCode());
				// Default selection is the provider itself, which setInspectorInput treats as the
				// root showing all top-level elements.
				ISelection selection = new StructuredSelection(propertyProvider);

				// restore tree selection
				if (symbolObj != null) {
					// A stored symbol that no longer resolves leaves the root selection in place.
					final InspItem selectedProperty = aComponent.findBySymbol(symbolObj.toString());
					if (selectedProperty != null) {
						selection = new StructuredSelection(selectedProperty);
					}
				}

				TreeViewer viewer = getNavigationTreeViewer();
				if (viewer != null)
					viewer.setSelection(selection);
			}
			else {
				// Without the tree, every top-level element is built straight into mainPanel.
				createContent(
					propertyProvider.getElements(), mainPanel, null, bindingStrategy);
			}
		}

		// Layout runs before the origin is restored so the origin applies to the final content
		// size.
		reLayoutWholePage();

		restoreScrollBars();

		// Binds everything collected by the strategy once the widgets exist and are laid out.
		renderer.bindEditors(editorsToBind);

		((Comp)input).addListener(this);
	}

	private void restoreSashForm(IComponent aComponent) {
		// Stored weights are applied only when their count matches the sash's current children;
		// for example, a stored {1, 2} is ignored when the sash has one child.
		final Object weightsObj = aComponent.getData(KEY_SASH_WEIGHTS + propertyProvider.getInspList().hashCode());
		if (weightsObj != null) {
			int[] weights = (int[])weightsObj;
			if (rootComposite.getWeights().length == weights.length) {
				rootComposite.setWeights(weights);
			}
		}
	}

	private void restoreScrollBars() {
		// Read without a hash suffix, matching the scroll-bar listener in createControl.
		Point origin = (Point)input.getData(KEY_SCROLL_ORIGIN);
		if (origin != null)
			sc.setOrigin(origin);

		fParent.redraw();
	}

	/**
	 * The wait notice switches the panel to the widget background and spans three grid columns.
	 */
	private static void createWaitContent(Composite aPanel) {
		final Label text = new Label(aPanel, SWT.NONE);
		aPanel.setBackground(aPanel.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		text.setText("Component is being initialized...");
		GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.CENTER).span(3, 1).applyTo(text);
	}

	/**
	 * Same as the wait notice but spanning two columns.
	 */
	private static void createUnsupportedComponent(Composite aPanel) {
		final Label text = new Label(aPanel, SWT.NONE);
		aPanel.setBackground(aPanel.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		text.setText("Component is not supported or installed ...");
		GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.CENTER).span(2, 1).applyTo(text);
	}

	/**
	 * Lays out the panel and parent, then sets sc's minimum size so content never shrinks below
	 * the widest editor. Example without extra columns: client width 300 and editor minimum 350
	 * give a minimum size of 350 wide, with the height computed at 350.
	 */
	void reLayoutWholePage() {
		mainPanel.layout();
		fParent.layout(true, true);

		int clientAreaWidth = sc.getClientArea().width;
		if (clientAreaWidth <= 0)
			clientAreaWidth = INSPECTOR_MIN_WIDTH;

		final int editorsMinWidth = computeEditorsMinWidth();

		if (clientAreaWidth < editorsMinWidth)
			clientAreaWidth = editorsMinWidth;

		// In multi-column mode the natural width is capped at editor minimum times column count;
		// for example, minimum 350 and 2 columns cap a natural width of 900 at 700 and recompute
		// the height for 700.
		if (SWTRenderer.isMorePropertyColumnsEnabled()) {
			final Point computedSize = mainPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			if (computedSize.x > editorsMinWidth * PEApplication.graphicalInspectorColumns) {
				clientAreaWidth = editorsMinWidth * PEApplication.graphicalInspectorColumns;
				sc.setMinSize(clientAreaWidth, mainPanel.computeSize(clientAreaWidth, SWT.DEFAULT).y);
			}
			else {
				sc.setMinSize(computedSize);
			}
		}
		else {
			sc.setMinSize(clientAreaWidth, mainPanel.computeSize(clientAreaWidth, SWT.DEFAULT).y);
		}
		fParent.redraw();

		// Display.getCurrent is null off the UI thread, so only the UI thread dispatches one
		// pending event here to let the new layout paint.
		Display display = Display.getCurrent();
		if (display != null && !display.isDisposed()) {
			display.readAndDispatch();
		}
	}

	/**
	 * Returns the largest per-editor minimum width, or 0 when there are no editors. Each editor
	 * adds 5 for every item on its chain, from its own input up to the root, that has an editor,
	 * and 11 for each one shown as a tab. Example: own minimum 120, own item has an editor (+5),
	 * parent group has an editor (+5) and is a tab (+11), and the root has neither, giving 141.
	 */
	int computeEditorsMinWidth() {
		final Collection<IGraphicalPropertyEditor<Composite>> editors = renderer.getEditors();
		int totalMinWidth = 0;

		for (IGraphicalPropertyEditor<Composite> editor : editors) {
			final ISWTPropertyEditor swtEditor = (ISWTPropertyEditor)editor;
			int editorWidth = swtEditor.computeEditorMinWidth();
			InspItem item = swtEditor.getInput();

			while (item != null) {
				final IGraphicalPropertyEditor<Composite> parentEditor = renderer.getEditor(item);
				if (parentEditor != null) {
					// Add group margin
					editorWidth += 5;
				}

				if (renderer.isPropertyCreatedAsTab(item)) {
					editorWidth += 11;
				}

				item = (InspItem)item.getParent();
			}

			totalMinWidth = Math.max(editorWidth, totalMinWidth);
		}

		return totalMinWidth;
	}

	// create new content containing the passed collection
	void createContent(Collection<InspItem> aProperties, Composite aParent, @Nullable IGraphicalPropertyEditor<Composite> aParentEditor,
		IBindingStrategy<Composite> aBindingStrategy) {
		// Rejected items are recorded so needsRecreate can spot them becoming visible later.
		Collection<InspItem> itemsTheRest = new ArrayList<InspItem>();
		for (InspItem i : aProperties) {
			if (!shouldBeDisplayed(i)) {
				skippedProperties.add(i);
				continue;
			}
			itemsTheRest.add(i);
		}
		createProperties(itemsTheRest, aParent, aParentEditor, aBindingStrategy);
	}

	/***************************************************************************
	 * iterate over collection of property items and create editors for them.
	 *
	 * in case there are subproperties do recursive call to find their
	 * childrens.
	 *
	 * @param aProperties
	 * @param aParentComposite
	 * @param aParentEditor
	 */
	private void createProperties(Collection<InspItem> aProperties, Composite aParentComposite,
		IGraphicalPropertyEditor<Composite> aParentEditor, IBindingStrategy<Composite> aBindingStrategy) {
		assert aParentComposite != null;

		// Items are first passed through propertyProvider.getElements before the label width is
		// measured.
		Collection<InspItem> propertiesCollection = propertyProvider.getElements(aProperties);

		int width = computeControlWidth(aParentComposite, propertiesCollection);

		// -1 means no visible item had text; otherwise the widest label plus 16 is stored on the
		// parent for the editors to read.
		if (width > -1)
			aParentComposite.setData("propertyTextWidth", new Integer(width + 16));

		for (final InspItem p : propertiesCollection) {
			// do not create editor if is not intended to be shown
			if (PEApplication.getItemsLevel() != 3) {
				if (!p.getVisibleIn().canBeDisplayedInGraphical())
					continue;
			}

			// Recorded before creation, so an item counts as displayed even if no editor results.
			displayedProperties.add(p);

			IGraphicalPropertyEditor<Composite> editor = null;

			// Groups get an editor only when they have children or are list items; an empty plain
			// group gets nothing and falls through to the debug log.
			if (p instanceof IPEInspectorGroupPredItem) {
				if (propertyProvider.hasChildren(p) || p instanceof IPEInspectorListItem) {
					// replace previous editor by the new one
					editor = renderer.createEditor(aParentComposite, p, propertyProvider, aParentEditor, aBindingStrategy);

					Composite propertyComposite = null;

					// Without a group editor, a plain panel from the renderer hosts the children.
					if (editor == null)
						propertyComposite = renderer.createPanel(aParentComposite, p);
					else
						propertyComposite = editor.getContainer();

					// Master-detail editors do not get their children built now; the detail
					// creator builds the chosen row's item on demand.
					if (editor instanceof IMasterDetailEditor) {
						masterDetailEditors.clear();
						masterDetailEditors.add((IMasterDetailEditor<Composite>)editor);
						final IMasterDetailEditor<Composite> masterDetailEditor = (IMasterDetailEditor<Composite>)editor;
						if (masterDetailEditor.showDetailPane()) {
							masterDetailEditor.setDetailCreator(new IDetailEditorCreator<Composite>() {

								@Override
								public Collection<IGraphicalPropertyEditor<Composite>> createDetailEditor(
									IGraphicalPropertyEditor<Composite> aParentEditor, Composite detailParent, InspItem aInput) {
									// Builds the single chosen item into the detail area, relays
									// out, binds those editors and returns them; with a null input
									// it only packs the detail area.
									final Collection<IGraphicalPropertyEditor<Composite>> editors = new ArrayList<IGraphicalPropertyEditor<Composite>>();
									if (aInput != null) {
										createContent(Arrays.asList(new InspItem[] { aInput }), detailParent, aParentEditor,
											new IBindingStrategy<Composite>() {

												@Override
												public boolean bindEditor(IGraphicalPropertyEditor<Composite> aDetailEditor) {
													editors.add(aDetailEditor);
													return false;
												}
											});
									}
									else {
										detailParent.pack(true);
									}
									reLayoutWholePage();
									renderer.bindEditors(editors);
									return editors;
								}
							});
						}
					} else {
						// Recurses into the children, passing this group's editor as the parent
						// editor when one exists.
						createContent(
							propertyProvider.getChildren(p), propertyComposite, editor == null ? aParentEditor : editor,
							aBindingStrategy);
					}
				}
			}
			else {
				editor = renderer.createEditor(aParentComposite, p, propertyProvider, aParentEditor, aBindingStrategy);
			}

			if (editor == null)
				Logging.logDebug("Null property editor for property " + p.toString(), "com.ralvelor.swtools.ui.inspector.graphical");
		}
	}

	/**
	 * Measures, for each graphically visible item, its automatic text when one is assigned and
	 * non-empty, otherwise its UI text, and returns the widest. Example: a 30-pixel label on an
	 * item that can take an automatic value counts as 62. The GC is released in the finally block.
	 */
	private static int computeControlWidth(Composite aParent, Collection<InspItem> aProperties) {
		int width = -1;

		GC gc = new GC(aParent);
		try {
			for (final InspItem item : aProperties) {
				if (item.getVisibleIn().canBeDisplayedInGraphical()) {
					String value = null;
					if (item.isAutomaticValueAssigned())
						value = item.getAutoSelectedText();

					if (UtilsText.isEmpty(value))
						value = item.getUI_Text();

					if (value != null) {
						Point extent = gc.textExtent(value);
						int extraSpace = 0;

						// Force to display at least 8 chars for peripherals
						// with empty text
						if (item instanceof IPEInspectorPeripheralItem && value.isEmpty()) {
							// A peripheral with empty text is measured as eight digits so the
							// field stays usable.
							extent = gc.textExtent("12345678");
						}

						if (item.isAutomaticValueAssignable())
							extraSpace = BUTTON_RESERVE_SPACE;
						width = Math.max(width, extent.x + extraSpace);
					}
				}
			}
		}
			finally {
				gc.dispose();
			}
		return width;
	}

	boolean itemAsTab(InspItem aItem) {
		return itemAsTab(aItem, true);
	}

	boolean itemAsTab(InspItem aItem, boolean aCheckRenderer) {
		// Only non-list groups can be tabs. A group the renderer already built as a tab returns
		// false when aCheckRenderer is true; otherwise TAB style gives true, PANE gives false, and
		// any other style falls back to getUI_DisplayedAtTab.
		if (aItem instanceof IPEInspectorGroupPredItem && !(aItem instanceof IPEInspectorListItem)) {
			final IPEInspectorGroupPredItem group = (IPEInspectorGroupPredItem)aItem;
			final Types.GroupItemStyle groupStyle = group.getUI_GroupStyle();
			if (aCheckRenderer && renderer.isPropertyCreatedAsTab(aItem)) {
				return false;
			}
			else if (Types.GroupItemStyle.TAB.equals(groupStyle))
				return true;
			else if (Types.GroupItemStyle.PANE.equals(groupStyle))
				return false;
			else
				return group.getUI_DisplayedAtTab();
		}
		return false;
	}
	/**
	 * Stores the chosen tab name on the input under a key built from the item's parent.
	 */
	protected void saveSelectedTab(InspItem sourceItem, String aTabName) {
		String id = getTabKey(sourceItem);
		input.setData(id, aTabName);
	}
	private @NonNull String getTabKey(InspItem sourceItem) {
		IPEInspectorGroupPredItem parent = sourceItem.getParent();
		// Key is this class name plus the parent's id symbol, or "root" for top-level items, so
		// sibling tabs share one key.
		return getClass().getCanonicalName() + "." + (parent == null ? "root" : parent.getIdSymbol());
	}

	/**
	 * Builds one tab's content when run, keeping the editors made, and can act as its own binding
	 * strategy.
	 */
	class DeferredCreateProperties implements Runnable, IBindingStrategy<Composite> {
		private Collection<InspItem> items;
		Composite parent;
		private IGraphicalPropertyEditor<Composite> parentEditor;
		private Collection<IGraphicalPropertyEditor<Composite>> editors = new LinkedList<IGraphicalPropertyEditor<Composite>>();
		IBindingStrategy<Composite> bindingStrategy;
		private InspItem tabItem;
		private boolean proxying = false;

		/**
		 * No outside strategy is set yet; until setBindingStrategy is called, run binds through
		 * this object.
		 */
		public DeferredCreateProperties(InspItem tabItem, Collection<InspItem> aProperties, Composite aParentComposite,
			IGraphicalPropertyEditor<Composite> aParentEditor) {
			this.items = aProperties;
			this.parent = aParentComposite;
			this.parentEditor = aParentEditor;
			this.tabItem = tabItem;
		}

		/**
		 * When true, bindEditor both records each editor and forwards it to the outside strategy.
		 */
		public void setBindingProxy(boolean value) {
			this.proxying = value;
		}

		public void setBindingStrategy(IBindingStrategy<Composite> bindingStrategy) {
			this.bindingStrategy = bindingStrategy;
		}

		@Override
		public void run() {
			editors.clear();
			// The outside strategy is used directly only when set and not proxying; otherwise this
			// object collects the editors.
			createContent(items, parent, parentEditor, bindingStrategy != null && !proxying ? bindingStrategy : this);
			decorateEmptySpace();
		}

		/**
		 * Paints the decoration below the lowest child only when more than 32 pixels remain; for
		 * example, parent height 300 and lowest bottom 200 leave 100, so the margin becomes 204.
		 */
		private void decorateEmptySpace() {
			WidgetDecorator decorator = new WidgetDecorator(parent, 1) {

				@Override
				public void paintControl(PaintEvent e) {
					int maxY = 0;
					for (Control ctrl : DeferredCreateProperties.this.parent.getChildren()) {
						maxY = Math.max(ctrl.getLocation().y + ctrl.getSize().y, maxY);
					}

					if (DeferredCreateProperties.this.parent.getSize().y - maxY > BUTTON_RESERVE_SPACE) {
						setMarginTop(maxY + 4);
						super.paintControl(e);
					}
				}
			};
			decorator.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_GRAY));
		}

		public Collection<IGraphicalPropertyEditor<Composite>> getEditors() {
			return editors;
		}
		public InspItem getTabItem() {
			return tabItem;
		}

		@Override
		public boolean bindEditor(IGraphicalPropertyEditor<Composite> aEditor) {
			editors.add(aEditor);
			if (proxying && bindingStrategy != null)
				bindingStrategy.bindEditor(aEditor);
			return false;
		}

	}

	public Composite getParent() {
		return fParent;
	}

	/**
	 * Null checks let dispose run before createControl or setInput; disposing the sash also
	 * disposes every child widget.
	 */
	public void dispose() {
		if (rootComposite != null)
			rootComposite.dispose();
		if (renderer != null)
			renderer.dispose();
		if (input != null)
			((Comp)input).removeListener(this);
	}

	/**
	 * True while waiting for the component or when the display rules have changed; false when
	 * nothing was built yet. Example: an item skipped earlier that now passes shouldBeDisplayed
	 * returns true.
	 */
	public boolean needsRecreate() {
		if (fNeedsRecreate)
			return true;

		if (displayedProperties.isEmpty() && skippedProperties.isEmpty())
			return false;

		Collection<InspItem> allProperties = new HashSet<InspItem>(propertyProvider.getAllProperties());
		for (InspItem item : allProperties) {
			boolean shouldBeDisplayed = shouldBeDisplayed(item);
			if (skippedProperties.contains(item) && shouldBeDisplayed)
				return true;

			if (displayedProperties.contains(item) && !shouldBeDisplayed)
				return true;
		}

		// A displayed item that the provider no longer lists also forces a rebuild.
		for (InspItem item : displayedProperties) {
			if (!allProperties.contains(item))
				return true;
		}

		return false;
	}

	/**
	 * Level 3 shows everything; otherwise items disabled by a conditional group or hidden by an
	 * enum group are left out.
	 */
	boolean shouldBeDisplayed(InspItem item) {
		if (PEApplication.getItemsLevel() == 3)
			return true;

		if (item.isDisabledByCondGroup(true) || item.isHiddenByEnumGroupInNewUI())
			return false;

		return true;
	}

	/**
	 * Sets each scroll bar's page increment to its thumb size so one page step moves one visible
	 * page. Sizes start at -1 to force the first update and are stored only after a successful
	 * reflective call, so a failure is retried on the next event.
	 */
	private class MainPanelResizeHandler implements Listener {
		protected int		height	= -1;
		protected int		width	= -1;

		public void handleEvent(Event e) {
			if (!Rap.isActive()) {
				final ScrollBar verticalBar = sc.getVerticalBar();
				final ScrollBar horizontalBar = sc.getHorizontalBar();
				final int newHeight = verticalBar.getThumb();
				final int newWidth = horizontalBar.getThumb();

				if (newHeight != height) {
					try {
						verticalBar.getClass().getMethod("setPageIncrement", int.class).invoke(verticalBar, newHeight);
						height = newHeight;
					} catch (Exception e1) {
						assert false;
					}
				}

				if (newWidth != width) {
					try {
						horizontalBar.getClass().getMethod("setPageIncrement", int.class).invoke(horizontalBar, newWidth);
						width = newWidth;
					} catch (Exception e1) {
						assert false;
					}
				}
			}
		}

	}

	/**
	 * After a shrink of the horizontal thumb that is not at the maximum, schedules a relayout when
	 * the editors' minimum width times the column count fits the client area. layoutReq, guarded
	 * by this handler's monitor, collapses several quick resizes into one relayout: later queued
	 * runnables find it false and return.
	 */
	private class ScrollPanelResizeHandler extends MainPanelResizeHandler {
		boolean layoutReq = false;

		public void handleEvent(Event e) {
			int prevWidth = width;
			super.handleEvent(e);

			final int thumb = sc.getHorizontalBar().getThumb();
			final int maximumThumb = sc.getHorizontalBar().getMaximum();
			if (width < prevWidth && thumb < maximumThumb) {
				int editorsMinWidth = computeEditorsMinWidth();
				editorsMinWidth *= PEApplication.graphicalInspectorColumns;
				if (editorsMinWidth < sc.getClientArea().width) {
					synchronized (this) {
						layoutReq = true;
					}
					UIJobHelper.runUIJobSystem(new Runnable() {

						@Override
						public void run() {
							synchronized (ScrollPanelResizeHandler.this) {
								if (!layoutReq)
									return;
								layoutReq = false;
							}
							reLayoutWholePage();
						}
					});
				}
			}
		}
	}



	/**
	 * Find a property in the currently visible property editors and focus it.
	 *
	 * @param property
	 *            A property to focus.
	 * @return <code>true</code> if the property was focused, <code>false</code> otherwise.
	 */
	public boolean focusProperty(InspItem property) {
		// Selects every ancestor built as a tab; CTabFolder.setSelection sends no selection event,
		// so one is sent by hand to let tab listeners react.
		for (InspItem parent : property.getParentPath()) {
			if (renderer.isPropertyCreatedAsTab(parent)) {
				CTabItem tab = renderer.getTabForProperty(parent);
				assert tab != null;
				CTabFolder tabFolder = tab.getParent();
				tabFolder.setSelection(tab);
				Event event = new Event();
				event.item = tab;
				tabFolder.notifyListeners(SWT.Selection, event);
			}
		}

		// Falls back to the nearest ancestor that has an editor when the property itself has none.
		IGraphicalPropertyEditor<Composite> editor = renderer.getEditor(property);
		if (editor == null) {
			InspItem parent = property;

			while (parent != null && editor == null) {
				parent = (InspItem)parent.getParent();
				if (parent != null)
					editor = renderer.getEditor(parent);
			}
		}

		if (editor != null) {
			Object widget = editor.getEditControl();
			if (widget instanceof Control) {
				Control control = (Control)widget;
				// forceFocus is tried when setFocus is refused, then the control is scrolled into
				// view.
				if (!control.setFocus())
					control.forceFocus();
				sc.showControl(control);
				return true;
			}
		}

		return false;
	}

	public void setInspectorPlugin(IInspectorPluginViewer inspectorPluginViewer) {
		this.inspectorPluginViewer = inspectorPluginViewer;
	}

	/**
	 * Adapter between the tree and this panel: tree focus rebuilds the editors, and layout and
	 * visibility requests are forwarded.
	 */
	private NavigationTree createNavigationTree(@NonNull Composite aParent) {
		final NavigationTree navTree = new NavigationTree(
			new IInspectorPanel() {

				@Override
				public void treeFocusChanged(Object focusedObject) {
					setInspectorInput(focusedObject);
				}

				@Override
				public boolean showPropertyInTree(InspItem item) {
					// An item appears in the tree if it passes the display rules and its group is
					// not table-styled; a top-level item appears only if it is a group.
					if (shouldBeDisplayed(item)) {
						IPEInspectorGroupPredItem group = item.getParent();
						if (group != null) {
							return !group.getUI_GroupStyle().isTableStyle();
						}
						else if (item instanceof IPEInspectorGroupPredItem) {
							return true;
						}
					}
					return false;
				}

				@Override
				public void layout() {
					reLayoutWholePage();
				}

				@Override
				public void setNavigationVisible(boolean visible) {
					InspMainPanel.this.setNavigationVisible(visible);
				}
			});

		final Control control = navTree.createControl(aParent);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(control);

		return navTree;
	}

	/**
	 * The show button is visible and laid out only while the tree is hidden; maximizing
	 * scrollContainer hides the tree. The choice is saved as a preference.
	 */
	protected void setNavigationVisible(boolean visible) {
		final Button btnShowNavigationLoc = btnShowNavigation;
		assert btnShowNavigationLoc != null;
		btnShowNavigationLoc.setVisible(!visible);
		((GridData)Objects.requireNonNull(btnShowNavigationLoc.getLayoutData())).exclude = visible;

		if (visible) {
			rootComposite.setMaximizedControl(null);
		} else {
			rootComposite.setMaximizedControl(scrollContainer);
		}
		setNavigationVisiblePreference(visible);
	}

	/**
	 * Replaces mainPanel's content with the editors for the tree's focused object and remembers
	 * the selection on the input. Objects that are neither items nor the provider leave the panel
	 * empty.
	 */
	protected void setInspectorInput(Object focusedObject) {
		disposeAllEditors();

		final Collection<IGraphicalPropertyEditor<Composite>> editorsToBind = new LinkedList<IGraphicalPropertyEditor<Composite>>();

		final IBindingStrategy<Composite> bindingStrategy = new IBindingStrategy<Composite>() {

			@Override
			public boolean bindEditor(IGraphicalPropertyEditor<Composite> aEditor) {
				editorsToBind.add(aEditor);
				return false;
			}
		};

		if (focusedObject instanceof InspItem) {
			InspItem item = (InspItem)focusedObject;
			input.setData(KEY_TREE_SELECTION + propertyProvider.getInspList().hashCode(), item.getSymbol());
			Collection<InspItem> children = propertyProvider.getChildren(item);
			// Table-styled items are shown as themselves, forced into tab form, instead of listing
			// their children.
			if (Types.GroupItemStyle.MASTER_DETAIL_TABLE.equals(item.getUI_StyleRaw())
				|| Types.GroupItemStyle.TABLE.equals(item.getUI_StyleRaw())) {
				children = Arrays.asList(new InspItem[] { item });
				renderer.forceInformationPropertyAsTab(item);
			}

			createContent(children, mainPanel, null, bindingStrategy);
		}
		else if (focusedObject instanceof PropertyProvider) {
			input.setData(KEY_TREE_SELECTION + propertyProvider.getInspList().hashCode(), null);
			createContent(propertyProvider.getElements(), mainPanel, null, bindingStrategy);
		}

		reLayoutWholePage();

		renderer.bindEditors(editorsToBind);
	}

	/**
	 * Disposes the panel's widgets, then the renderer's editors, and clears the forced-tab marks.
	 */
	private void disposeAllEditors() {
		for (Control child : mainPanel.getChildren())
			child.dispose();
		renderer.disposeEditors(renderer.getEditors());

		renderer.clearInformationPropertyAsTab();
	}

	public void beanChanged(IComponent currentInput, final int eventType) {
		// Event type 3 is ignored; any other schedules a tree refresh on the panel's display.
		switch (eventType) {
			case 3:
				break;

			default:
				if (getNavigationTreeViewer() != null) {
					UIJobHelper.runUIJobSystem(new Runnable() {

						@Override
						public void run() {
							// Rechecked inside the job because the component may be deleted or the
							// tree disposed before it runs.
							if (input != null && !input.isComponentDeleted()) {
								final TreeViewer treeViewer = getNavigationTreeViewer();
								if (treeViewer != null && !treeViewer.getTree().isDisposed())
									treeViewer.refresh();
							}
						}
					}, fParent.getDisplay());
				}
		}
	}

	public Control getLastFocusedControl() {
		return lastFocusedControl.get();
	}

	@Nullable TreeViewer getNavigationTreeViewer() {
		return navigationTree != null ? navigationTree.getTreeViewer() : null;
	}

	public @Nullable ScrolledComposite getScrolledComposite() {
		return sc;
	}

	public boolean isNavigationTreeEnabled() {
		return enableNavigationTree;
	}

	public void setNavigationTreeEnabled(boolean enableNavigationTree) {
		// The assertion enforces the call order: this only takes effect if made before
		// createControl.
		assert fParent == null;
		this.enableNavigationTree = enableNavigationTree;
	}

	/**
	 * Display-wide FocusIn filter that scrolls focused descendants of the scrolled composite into
	 * view and records them; it removes itself when the composite is disposed.
	 */
	class ScrollFocusHandler implements Listener {
		private ScrolledComposite scrollComposite;

		public ScrollFocusHandler(final ScrolledComposite composite) {
			this.scrollComposite = composite;
			scrollComposite.getDisplay().addFilter(SWT.FocusIn, this);
			scrollComposite.addDisposeListener(new DisposeListener() {

				@Override
				public void widgetDisposed(DisposeEvent e) {
					scrollComposite.getDisplay().removeFilter(SWT.FocusIn, ScrollFocusHandler.this);
				}
			});
		}

		@Override
		public void handleEvent(Event event) {
			if (event.widget instanceof Control) {
				Control control = (Control)event.widget;
				if (contains(control) && canScroll(control)) {
					scrollComposite.showControl(control);
					lastFocusedControl = new WeakReference<Control>(control);
				}
			}
		}

		private boolean canScroll(Control control) {
			if (control == null)
				return false;

			// Exact-class check: plain Composite is skipped, but its subclasses still scroll; tab
			// folders, tables and tool bars never trigger scrolling.
			return Composite.class != control.getClass() && !(control instanceof CTabFolder) && !(control instanceof Table) &&
				!(control instanceof ToolBar);
		}

		/**
		 * @return <code>true</code> if control is a child of this panel, false
		 *         otherwise
		 */
		private boolean contains(Control control) {
			if (control == null || control.isDisposed())
				return false;

			Composite par = control.getParent();
			// Walks up the parents, stopping at the Shell, looking for the scrolled composite.
			while (par != null && !(par instanceof Shell)) {
				if (scrollComposite == par)
					return true;
				par = par.getParent();
			}

			return false;
		}
	}

	/**
	 * Returns the live collection, not a copy.
	 */
	public @NonNull Collection<IMasterDetailEditor<Composite>> getMasterDetailEditors() {
		return masterDetailEditors;
	}

}
