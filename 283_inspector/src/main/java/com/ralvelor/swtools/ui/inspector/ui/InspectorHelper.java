package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.utils.SynchronizedNumber;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.Messages;
import com.ralvelor.swtools.ui.inspector.internal.InspectorPaintListener;
import com.ralvelor.swtools.ui.inspector.providers.PropertyContentProvider;
import com.ralvelor.swtools.ui.inspector.providers.PropertyLabelProvider;
import com.ralvelor.swtools.ui.inspector.views.InspectorViewerFilter;
import com.ralvelor.swtools.ui.inspector.views.geditors.CustomPropertyEditorExtension;
import com.ralvelor.swtools.ui.inspector.views.geditors.DatePropertyEditor;
import com.ralvelor.swtools.ui.inspector.views.geditors.GraphicalPropertyEditorDescr;
import com.ralvelor.swtools.ui.inspector.views.geditors.InPlaceDlgLauncherPropertyEditor;
import com.ralvelor.swtools.ui.inspector.views.geditors.MultilineTextPropertyEditor;
import com.ralvelor.swtools.ui.inspector.views.geditors.MutexListPropertyEditor;
import com.ralvelor.swtools.ui.inspector.views.geditors.NonEditablePropertyEditor;
import com.ralvelor.swtools.ui.inspector.views.geditors.NumberPropertyEditor;
import com.ralvelor.swtools.ui.inspector.views.geditors.PlusMinusEditor;
import com.ralvelor.swtools.ui.inspector.views.geditors.StdDialogPropertyEditor;
import com.ralvelor.swtools.ui.inspector.views.geditors.TextPropertyEditor;
import com.ralvelor.swtools.ui.inspector.views.geditors.TimePropertyEditor;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.osgi.service.prefs.Preferences;

/**
 * Acts as the IGraphicalAreaActivator through showPropertyInGraphicalArea. The constructor creates
 * SWT widgets at once, so it must run on the display thread of the parent composite.
 */
public class InspectorHelper implements IGraphicalAreaActivator, IAdaptable {
	@SuppressWarnings("null")
	@NonNull
	Logger LOGGER = LogManager.getLogger(InspectorHelper.class);
	/**
	 * True while the side panel currently takes layout space; it changes only inside
	 * showGraphicalArea, after the new columns and layout data have been chosen.
	 */
	boolean fGraphicalAreaIsShowing;
	/**
	 * Sticky user choice, set to show && requestedByUser on every showGraphicalArea call. An area
	 * shown automatically for a single editor leaves this false, so that area is hidden again on
	 * new input or on a selection without an editor.
	 */
	private boolean fGraphicalMode;
	/**
	 * Editor currently hosted in the graphical area; it is disposed and cleared before another
	 * editor is created or the area is emptied.
	 */
	IInspectorGraphicalPropertyEditor lastShowedEditor;

	/**
	 * Milliseconds passed to Object.wait in refresh: the longest a caller off the display thread
	 * blocks while a cell editor is open before scheduling the refresh anyway.
	 */
	private static final int WAIT_FOR_EDITING_CELL_CLOSE = 10000; // 10 sec

	TreeViewer viewer;
	private InspectorViewerFilter viewerFilter;
	/**
	 * Set by lockedRefresh for the duration of a viewer refresh, so the tree selection listener
	 * drops the selection events that the refresh fires.
	 */
	protected boolean inChange;

	/**
	 * Starts at 0, so createControl first turns the content provider's debug flag off; the
	 * constructor then replaces it with the application level through setViewLevel.
	 */
	private byte viewLevel = 0;
	private TreeViewerColumn columnNames;
	private TreeViewerColumn columnValues;
	private TreeViewerColumn columnHintValues;
	private TreeViewerColumn columnAutoTest;

	/**
	 * Preference keys under which loadPreferences and savePreferences store each column's width.
	 */
	@NonNull
	private static final String PREF_NODE_COLUMN_WIDTH_SYMBOLS = "columnSymbols"; //$NON-NLS-1$
	@NonNull
	private static final String PREF_NODE_COLUMN_WIDTH_VALUES = "columnValues"; //$NON-NLS-1$
	@NonNull
	private static final String PREF_NODE_COLUMN_WIDTH_HINT_VALUES = "columnHintValues"; //$NON-NLS-1$
	@NonNull
	private static final String PREF_NODE_COLUMN_WIDTH_AUTOTEST = "columnAutoTest"; //$NON-NLS-1$
	protected Object inspectorsOwner;
	/**
	 * Holds 1 between editingStarted and editingEnded of the value column's cell editor, else 0.
	 * The same object is the monitor that refresh waits on and that editingEnded notifies.
	 */
	protected SynchronizedNumber<Integer> editingFlag = new SynchronizedNumber<Integer>(0);
	/**
	 * Holds 1 while a refresh runnable is queued or running; further refresh calls return at once
	 * until the runnable's finally block resets it to 0.
	 */
	protected SynchronizedNumber<Integer> waitingForRefreshFlag = new SynchronizedNumber<Integer>(0);
	PropertyContentProvider propertyContentprovider;
	Composite fGraphicalComp;
	/**
	 * Maps a property view type to the editor class that propertySelected instantiates for
	 * properties without a custom editor; every selection gets a fresh instance.
	 */
	private @NonNull Map<Integer, Class<? extends IInspectorGraphicalPropertyEditor>> fStdGraphicalEditors = new HashMap<>();
	protected Composite fParent;
	private boolean fGuiInitialized;
	/**
	 * Apply and Restore buttons of the last shown editor implementing
	 * IInspectorPropertyApplyRestore. They can still point to disposed widgets after the area is
	 * cleared, hence the isDisposed checks in the dirty listener.
	 */
	Button fApplyButton;

	Button fRestoreButton;


	@SuppressWarnings("deprecation")
	public InspectorHelper(Composite parent) {
		// Builds all widgets first; filling the map afterwards works because the initial
		// showGraphicalArea(false, true) inside createControl never reaches propertySelected.
		createControl(parent);
		// Pushes the application's level through setViewLevel, which also updates the content
		// provider's debug flag that createControl set from the default 0.
		setViewLevel(PEApplication.getItemsLevel());
		// Built-in graphical editors keyed by property view type
		fStdGraphicalEditors.put(6, MutexListPropertyEditor.class);
		fStdGraphicalEditors.put(12, TextPropertyEditor.class);

		fStdGraphicalEditors.put(1, NumberPropertyEditor.class);
		fStdGraphicalEditors.put(0, TextPropertyEditor.class);
		fStdGraphicalEditors.put(4, DatePropertyEditor.class);
		fStdGraphicalEditors.put(5, TimePropertyEditor.class);
		
		fStdGraphicalEditors.put(3, StdDialogPropertyEditor.class);
		fStdGraphicalEditors.put(2, StdDialogPropertyEditor.class);

		fStdGraphicalEditors.put(9, PlusMinusEditor.class);
		fStdGraphicalEditors.put(11, MultilineTextPropertyEditor.class);
		fStdGraphicalEditors.put(8, NonEditablePropertyEditor.class);
		fStdGraphicalEditors.put(16, NonEditablePropertyEditor.class);
	}


	/**
	 * Lays out a two-column grid with the tree on the left and fGraphicalComp on the right, with
	 * zero margins so the panel sits flush against the tree. fParent keeps the caller's composite,
	 * whose shell later parents the editor dialogs.
	 */
	protected Control createControl(Composite parent) {
		fParent = parent;
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout glParent = new GridLayout(2, false);
		glParent.marginHeight = 0;
		glParent.marginWidth = 0;
		comp.setLayout(glParent);

		viewer = new TreeViewer(comp, SWT.FULL_SELECTION | SWT.BORDER);
		// On RAP the JFace column tooltips are switched on here; both platforms then get the HTML
		// tooltip helper at the end, with a different second argument.
		if (Rap.isActive()) {
			ColumnViewerToolTipSupport.enableFor(viewer);
		}
		fGraphicalComp = new Composite(comp, SWT.NONE);

		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		fGraphicalComp.setLayout(gridLayout);

		viewer.getTree().setToolTipText(""); //$NON-NLS-1$
		viewer.getTree().setLinesVisible(true);
		viewer.getTree().setHeaderVisible(true);
		// Hash lookup lets refresh(element), expandToLevel and setExpandedElements find tree items
		// from the property objects, so those objects' equals and hashCode decide which item
		// matches.
		viewer.setUseHashlookup(true);
		
		propertyContentprovider = new PropertyContentProvider();
		propertyContentprovider.setDebug(viewLevel == 3);
		viewer.setContentProvider(propertyContentprovider);
		viewer.setLabelProvider(new PropertyLabelProvider());
		
		// Must come after the providers are set: this first call creates the columns even though
		// visibility does not change, because fGuiInitialized is still false.
		showGraphicalArea(false, true);

		viewerFilter = new InspectorViewerFilter(this);
		viewer.addFilter(viewerFilter);

		createTreeListeners();
		if (Rap.isActive()) {
			SWTFactoryProxy.INSTANCE.getHtmlTooltipSupport(viewer, 0, false, null);
		} else {
			SWTFactoryProxy.INSTANCE.getHtmlTooltipSupport(viewer, 2, false, null);
		}
		return comp;
	}


	/**
	 * Rebuilds the columns for the current fGraphicalAreaIsShowing. The name column survives
	 * across rebuilds and only its width changes; every other column is disposed, which also
	 * disposes the previous editing support through its dispose listener.
	 */
	private void createColumns() {
		for (TreeColumn column : viewer.getTree().getColumns()) {
			if ((columnNames == null) || (columnNames.getColumn() != column)) {
				column.dispose();
			}
		}
		// With the area showing, the name column fills the tree's inner width: a 304 px tree with
		// 2 px borders gives 304 - 4 = 300. showGraphicalArea then sets it to its 300 px width
		// hint anyway.
		int columnNamesWidth = 200;
		if (fGraphicalAreaIsShowing) {
			columnNamesWidth = viewer.getTree().getSize().x - (viewer.getTree().getBorderWidth() * 2);
		}
		if (columnNames != null) {
			columnNames.getColumn().setWidth(columnNamesWidth);
		} else {
			columnNames = new TreeViewerColumn(viewer, SWT.NONE);
			columnNames.getColumn().setWidth(columnNamesWidth);
			columnNames.getColumn().setMoveable(true);
			columnNames.getColumn().setText(Messages.get().InspectorHelper_ColumnNames);

			// Name column: bold for bold-named or parent properties, italic for hidden ones or
			// visibility level 3, red with a status icon when the enabled property or any sub item
			// reports a status above 0, and dark gray when disabled.
			columnNames.setLabelProvider(new ColumnLabelProvider() {
				// Both fonts are fetched once per provider from the JFace font registry, keyed by
				// the tree font's string form; the registry owns them, so they are not disposed
				// here.
				Font boldFont = JFaceResources.getFontRegistry().getBold(getViewer().getTree().getFont().toString());
				Font italicFont = JFaceResources.getFontRegistry().getItalic(getViewer().getTree().getFont().toString());

				private boolean hasPropertyError(IPropertyView property) {
					// A disabled property never counts as failing, whatever its status. Sub item
					// status counts too, so a parent is flagged when one of its children fails.
					if (!property.isDisabled() && ((property.getStatus() > 0) || (property.getStatusSubItems() > 0))) {
						return true;
					}

					return false;
				}

				@Override
				public Font getFont(Object element) {
					IPropertyView property = (IPropertyView) element;

					// The italic test runs before the bold one, so a hidden parent property is
					// shown italic rather than bold.
					if (!property.isVisible() || property.getVisibilityLevel() == 3) {
						return italicFont;
					}
					return (property.isBoldName() || property.hasChildren()) ? // Topmost items and items with
																				// children are bold
							boldFont : null;
				}

				@Override
				public Point getToolTipShift(Object object) {
					return getUniformToolTipShift(object);
				}

				@Override
				public Color getForeground(Object element) {
					IPropertyView property = (IPropertyView) element;
					if (hasPropertyError(property)) {
						return getViewer().getTree().getDisplay().getSystemColor(SWT.COLOR_RED);
					} else if (property.isDisabled()) {
						return getViewer().getTree().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
					}
					return null;
				}

				@Override
				public String getText(Object element) {
					IPropertyView property = (IPropertyView) element;
					return property.getLabel();
				}


				@Override
				public String getToolTipText(Object element) {
					String result = ((IPropertyView) element).getHint();
					// On RAP the HTML hint is reduced to plain text with UtilsText.html2Text;
					// elsewhere the HTML string is returned as is.
					if (Rap.isActive()) {
						return UtilsText.html2Text(result);
					}
					return result;
				}

				@Override
				public Image getImage(Object element) {
					// The status icon replaces whatever the base provider returns; the same
					// hasPropertyError test drives the red text in getForeground.
					Image img = super.getImage(element);

					IPropertyView property = (IPropertyView) element;
					if (hasPropertyError(property)) {
						return ToolsImages.getStatusIcon(2);
					}

					return img;
				}

			});
		}

		// Value and details columns exist only while the graphical area is hidden. Nulling the
		// fields makes loadPreferences, savePreferences and the edit-support wiring skip them.
		if (fGraphicalAreaIsShowing) {
			columnValues = null;
		} else {

			columnValues = new TreeViewerColumn(viewer, SWT.NONE);
			columnValues.getColumn().setWidth(200);
			columnValues.getColumn().setMoveable(true);
			columnValues.getColumn().setText(Messages.get().InspectorHelper_ColumnValues);
			columnValues.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public Point getToolTipShift(Object object) {
					return getUniformToolTipShift(object);
				}

				@Override
				public Font getFont(Object element) {
					IPropertyView property = (IPropertyView) element;

					// Type 15 values, which getText and propertySelected route through the custom
					// editor lookup, are drawn in italic; every other value uses the tree font.
					if (property.getPropertyViewType() == 15) {
						return JFaceResources.getFontRegistry().getItalic(getViewer().getTree().getFont().toString());
					}
					return ((property.isBoldName() || property.hasChildren()) ?
							getViewer().getTree().getFont() : getViewer().getTree().getFont());
				}

				@Override
				public Color getForeground(Object element) {
					IPropertyView property = (IPropertyView) element;

					// Only the property's own status turns the value red, unlike the name column,
					// which also counts sub items; read-only values are dark gray and all others
					// dark blue.
					if (!property.isDisabled() && (property.getStatus() > 0)) {
						return getViewer().getTree().getDisplay().getSystemColor(SWT.COLOR_RED);
					} else if (property.isReadOnly()) {
						return getViewer().getTree().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
					}
					return getViewer().getTree().getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE);
				}

				@Override
				public String getText(Object element) {
					IPropertyView property = (IPropertyView) element;

					// For type 15 with a required custom editor, a click prompt replaces the
					// value. The descriptor's delegate is disposed in finally right after the flag
					// is read, since it is fetched only for this check.
					if (property.getPropertyViewType() == 15) {
						String editorId = property.getCustomEditorId();

						if (editorId != null && editorId.length() > 0) {
							GraphicalPropertyEditorDescr ceditor = CustomPropertyEditorExtension.getEditor(editorId);

							if (ceditor != null) {
								try {
									if (ceditor.required) {
										return Messages.get().InspectorHelper_ClickToView;
									}
								} finally {
									ceditor.delegate.dispose();
								}
							}
						}
						
					}
					
					// For multi-line text properties the value is an array of lines
					if (property.getPropertyViewType() == 11) {
						String[] s = (String[]) property.getExtraValue(0);
						// Shows the line count followed by a localized suffix: three lines give
						// "3" plus the suffix, and a null array gives "0".
						return (s == null ? "0" : String.valueOf(s.length)) + Messages.get().InspectorHelper_LinesToEdit; //$NON-NLS-1$
					}

					// Types 6 and 15 whose property can override its value show the override text
					// from extra value 0 when it is non-empty, ahead of the normal value.
					if ((property.getPropertyViewType() == 6
							|| property.getPropertyViewType() == 15)
							&& property.isAbleOverrideValue()
							&& !UtilsText.isEmpty((String) property.getExtraValue(0))) {
						return "Custom Value: " + property.getExtraValue(0).toString(); //$NON-NLS-1$
					}
					// On RAP, type 1 values carry the radix name of the current format mode; for
					// example, value 255 with mode 3 is shown as "255 HEX".
					if (Rap.isActive() && (property.getPropertyViewType() == 1)) {
						StringBuilder buffer = new StringBuilder();
						buffer.append(property.getValue().toString());
						buffer.append(" "); //$NON-NLS-1$
						buffer.append(getRadixName(property.getCurentFormatMode()));
						return buffer.toString();
					}
					return property.getValue().toString();
				}


				// Maps format modes 0 to 3 to BIN, OCT, DEC and HEX; any other mode yields
				// "unknown base".
				private @NonNull String getRadixName(int base) {
					switch (base) {
						case 0:
							return "BIN"; //$NON-NLS-1$
						case 1:
							return "OCT"; //$NON-NLS-1$
						case 2:
							return "DEC"; //$NON-NLS-1$
						case 3:
							return "HEX"; //$NON-NLS-1$
					}
					return "unknown base"; //$NON-NLS-1$
				}


				@Override
				public String getToolTipText(Object element) {
					String result = ((IPropertyView) element).getHint();
					if (Rap.isActive()) {
						return UtilsText.html2Text(result);
					}
					return result;
				}

			});
		}

		if (fGraphicalAreaIsShowing) {
			columnHintValues = null;
		} else {

			columnHintValues = new TreeViewerColumn(viewer, SWT.NONE);
			columnHintValues.getColumn().setWidth(200);
			columnHintValues.getColumn().setMoveable(true);
			columnHintValues.getColumn().setText(Messages.get().InspectorHelper_Details);

			// Details column: text from getInspectorMessage, red when the enabled property has a
			// status above 0, and always the plain tree font.
			columnHintValues.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public Point getToolTipShift(Object object) {
					return getUniformToolTipShift(object);
				}

				@Override
				public Color getForeground(Object element) {
					IPropertyView property = (IPropertyView) element;

					if (!property.isDisabled() && (property.getStatus() > 0)) {
						return getViewer().getTree().getDisplay().getSystemColor(SWT.COLOR_RED);
					}
					return null;
				}

				@Override
				public Font getFont(Object element) {
					return getViewer().getTree().getFont();
				}

				@Override
				public String getText(Object element) {
					IPropertyView property = (IPropertyView) element;
					return property.getInspectorMessage();
				}

				@Override
				public String getToolTipText(Object element) {
					String result = ((IPropertyView) element).getHint();
					if (Rap.isActive()) {
						return UtilsText.html2Text(result);
					}
					return result;
				}

			});

			// Editing support exists only in the table layout, so cells cannot be edited in place
			// while the graphical area is showing. Its listener passes changes to
			// propertyChangedFromUI and keeps editingFlag in step for refresh.
			final PropertyEditingSupport editSupport = new PropertyEditingSupport(viewer, this);
			editSupport.setChangeListener(new IPropertyChangedEvent() {

				@Override
				public void propertyBeforeChange(IPropertyView prop) {
				}

				@Override
				public void propertyChanged(IPropertyView property) {
					propertyChangedFromUI(property);
				}

				@Override
				public void editingEnded(IPropertyView property, CellEditor editor, boolean cancelled) {
					// Resets the flag and wakes a refresh thread blocked in editingFlag.wait, so
					// that thread proceeds without waiting out the timeout.
					synchronized (editingFlag) {
						editingFlag.setValue(new Integer(0));
						editingFlag.notifyAll();
					}
					// On cancel the row is refreshed, so it again shows the model's value.
					if (cancelled) {
						getViewer().refresh(property);
					}
				}

				@Override
				public void editingStarted(IPropertyView property, CellEditor editor) {
					synchronized (editingFlag) {
						// Raised to 1, so a refresh from another thread waits up to
						// WAIT_FOR_EDITING_CELL_CLOSE before the tree is refreshed under the open
						// editor.
						editingFlag.setValue(new Integer(1));
						editingFlag.notifyAll();
					}
				}
			});

			if (columnValues != null) {
				columnValues.setEditingSupport(editSupport);
				// Tied to the value column's lifetime: when createColumns disposes that column,
				// the edit support is disposed with it.
				columnValues.getColumn().addDisposeListener(
						new DisposeListener() {
							@Override
							public void widgetDisposed(DisposeEvent e) {
								editSupport.dispose();
							}
						});
			}
		}
	}


	/**
	 * Shared by all columns: the tooltip appears 10 px to the right of the cursor and one row
	 * height below it, so it does not cover the hovered row.
	 */
	protected Point getUniformToolTipShift(Object object) {
		return new Point(10, viewer.getTree().getItemHeight());
	}

	private void createTreeListeners() {
		viewer.getTree().addTreeListener(new TreeListener() {
			// Mirrors the tree's expansion into the property's flag, which
			// getExpandedListForInputData reads later to restore the same items after a refresh or
			// new input.
			private void handleExpandCollapse(TreeEvent e, boolean expanded) {
				if (e.item != null && e.item.getData() != null && e.item.getData() instanceof IPropertyView) {
					IPropertyView prop = (IPropertyView) e.item.getData();
					assert prop != null;
					prop.setExpanded(expanded);
					if (expanded) {
						expandNestedPropertiesIfNeeded(e);
					}
				}
			}

			private void expandNestedPropertiesIfNeeded(TreeEvent e) {
				// Expand direct sub-items whose properties are flagged as expanded
				if (e.getSource() instanceof Tree) {
					// Only direct sub items are checked, and each flagged one is expanded a single
					// level.
					TreeItem item = (TreeItem)e.item;
					for (TreeItem subItm : item.getItems()) {
						if (subItm.getData() instanceof IPropertyView) {
							IPropertyView nestedProperty = (IPropertyView)subItm.getData();
							assert nestedProperty != null;
							/*
							 * New items may be created in a collapsed state even though their
							 * property is flagged as expanded, so expand them explicitly
							 */
							if (nestedProperty.isExpanded() && !subItm.getExpanded()) {
								getViewer().expandToLevel(nestedProperty, 1);
							}
						}
					}
					return;
				}
			}

			@Override
			public void treeCollapsed(TreeEvent e) {
				handleExpandCollapse(e, false);
			}

			@Override
			public void treeExpanded(TreeEvent e) {
				handleExpandCollapse(e, true);
			}

		});
		viewer.getTree().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// Toggles the item under the cursor: the viewer's current state is inverted,
				// stored in the property flag and applied. A double click on an expanded parent
				// therefore collapses it and records it as collapsed.
				if (e.count > 1) {
					Tree tree = (Tree) e.getSource();
					TreeItem item = tree.getItem(new Point(e.x, e.y));
					if (item == null) {
						return;
					}
					Object d = item.getData();
					if (d != null) {
						boolean expanded = !getViewer().getExpandedState(d);
						if (d instanceof IPropertyView) {
							IPropertyView prop = (IPropertyView) d;
							prop.setExpanded(expanded);
						}
						getViewer().setExpandedState(d, expanded);
					}
				}
			}
		});
		if (!Rap.isActive()) {// No custom item painting on Rap
			viewer.getTree().addListener(SWT.EraseItem, new InspectorPaintListener());
		}

		viewer.getTree().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				if (inChange) { // Right now under change - do not interfere
					return;
				}
				// The viewer's first selected element takes precedence; the event item is used
				// only when the structured selection is empty.
				Object data = (event.item != null) ? event.item.getData() : null;
				ISelection selection = getViewer().getSelection();
				Object reallySelected = ((IStructuredSelection) selection).getFirstElement();
				if (reallySelected != null) {
					data = reallySelected;
				}
				if (data instanceof IPropertyView) {
					IPropertyView prop = (IPropertyView) data;
					// withMouse is true when a mouse button was held during the selection, which
					// is the only case that opens a dialog-hosted editor. Properties that can
					// override their value always force their graphical editor.
					propertySelected(prop, (event.stateMask & SWT.BUTTON_MASK) != 0, prop.isAbleOverrideValue());
				} else {
					assert data != null;
					assert false : "unexpected type data model type: " + data.getClass(); //$NON-NLS-1$
				}
			}
		});
	}

	/**
	 * A common method for collapsing and for expanding all nodes.
	 * <p>
	 * Iterates over all the properties of the viewer input and flags each of them
	 * as expanded, if "expanded" is true; or collapsed, if "expanded" is false.
	 * </p>
	 *
	 * @param expanded Expand all items, if true; otherwise collapse all items
	 */
	private void handleCollapseExpandAll(boolean expanded) {
		ITreeContentProvider treeProvider = (ITreeContentProvider) viewer.getContentProvider();
		Object input = viewer.getInput();
		// With no input there is nothing to traverse, and the call changes no flag.
		if (input != null) {
			// Get the input elemets
			Object[] elements = treeProvider.getElements(input);

			IPropertyView.IElementsTraverseAction setExpandedNewState = new IPropertyView.IElementsTraverseAction() {

				@Override
				public void processProperty(final IPropertyView property) {
					property.setExpanded(expanded);
				}

			};

			IPropertyView.ElementsTraverseHelper helper = new IPropertyView.ElementsTraverseHelper(setExpandedNewState);
			helper.traverseAllProperties(elements, true);
		}
	}

	/**
	 * Collapses all nodes
	 */
	public void handleAllCollapsed() {
		handleCollapseExpandAll(false);
	}

	/**
	 * Expands all nodes
	 */
	public void handleAllExpanded() {
		handleCollapseExpandAll(true);
	}

	/**
	 * Dispose all contents contained in the graphical area. Dismiss the current
	 * graphical editor if any
	 */
	private void disposeGraphicalAreaContents() {
		// Disposes the editor first, then every child widget of the panel, including the label,
		// buttons and hint text, and lays out the now empty panel.
		if (lastShowedEditor != null) {
			lastShowedEditor.dispose();
			lastShowedEditor = null;
		}
		for (Control child : fGraphicalComp.getChildren()) {
			child.dispose();
		}
		fGraphicalComp.layout(true);
	}


	/**
	 * Checks only the given elements, not their children, and expects each to be an IPropertyView.
	 * Unlike getExpandedListForInputData, it returns an empty array rather than null when none is
	 * expanded.
	 */
	protected Object[] getExpandedItems(Object[] elements) {
		Vector<IPropertyView> list = new Vector<IPropertyView>();
		for (int i = 0; i < elements.length; i++) {
			IPropertyView prop = (IPropertyView) elements[i];
			if (prop.isExpanded()) {
				list.add(prop);
			}
		}
		return list.toArray();
	}

	public int getViewLevel() {
		return viewLevel;
	}

	/**
	 * Sets the property view level
	 * @param viewLevel The desired view level
	 */
	public void setViewLevel(byte viewLevel) {
		this.viewLevel = viewLevel;
		// A failure while pushing the level to PEApplication is swallowed. The field is already
		// set, but the provider's debug flag keeps its old value.
		try {
			PEApplication.setItemsLevel(viewLevel);
			if(propertyContentprovider != null) propertyContentprovider.setDebug(viewLevel == 3);
		} catch (Exception e1) {
			// Do nothing
		}
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	public Object getInput() {
		return viewer.getInput();
	}
	
	/**
	 * Sets the properties view
	 * @param input The properties model
	 */
	public void setInput(Object input) {
		// Calls made after the tree is disposed do nothing.
		if (viewer.getControl().isDisposed()) {
			return;
		}
		Object currentInput = viewer.getInput();
		// equals decides sameness, so an equal model object is treated as the current one and only
		// refreshed, keeping the expansion and the graphical area as they are.
		if ((currentInput != null) && currentInput.equals(input)) {
			// Input is the same - but the model may be updated - need to refresh tree
			lockedRefresh(null);
		} else {
			try {
				// Redraw is switched off while the tree is rebuilt and re-expanded, and switched
				// back on in finally even if setInput throws.
				viewer.getControl().setRedraw(false);

				viewer.setInput(input);
				// Items are re-expanded from the properties' own expanded flags, so a model shown
				// before comes back as the user left it.
				Object[] forcedExpanedElements = getExpandedListForInputData(input);
				if (forcedExpanedElements != null) {
					viewer.setExpandedElements(forcedExpanedElements);
				}

				disposeGraphicalAreaContents();

				// On model updates the graphical area is hidden unless in graphical mode
				if (fGraphicalAreaIsShowing && !fGraphicalMode) {
					showGraphicalArea(false, false);
				} else if (fGraphicalMode && viewer.getSelection().isEmpty()) {
					focusFirstItem();
				}
			} finally {
				viewer.getControl().setRedraw(true);
			}
		}

	}


	/**
	 * Selects the topmost visible tree item, if any, and runs it through propertySelected as a
	 * keyboard selection, so a dialog-hosted editor is not opened. SWT errors are printed and
	 * otherwise ignored.
	 */
	private void focusFirstItem() {
		try {
			TreeItem topitem = viewer.getTree().getTopItem();
			if (topitem != null) {
				Object data = topitem.getData();
				if (data != null && data instanceof IPropertyView) {
					viewer.setSelection(new TreeSelection(new TreePath(new Object[] { data })));
					IPropertyView prop = (IPropertyView) data;
					propertySelected(prop, false, prop.isAbleOverrideValue());
				}

			}
		} catch (SWTException ex) {
			ex.printStackTrace();
		}
	}

	protected void propertyChangedFromUI(IPropertyView property) {
		// Refresh ALL values in order to copy REAL to 'old value'
		saveOldPropertiesValues();
	}

	/**
	 * Copy the REAL property values to the OLD values of all properties in the input
	 */
	public void saveOldPropertiesValues() {
		if (viewer.getControl().isDisposed()) {
			return;
		}
		Object inp = viewer.getInput();
		final ITreeContentProvider provider = (ITreeContentProvider) viewer.getContentProvider();

		// Walks the whole tree: properties descend through getChildren, other elements through the
		// content provider, so models mixing both kinds are covered. A null child array ends that
		// branch.
		class Helper {
			public void processElements(Object[] elements) {
				if (elements == null) {
					return;
				}
				for (Object obj : elements) {
					if (obj instanceof IPropertyView) {
						((IPropertyView) obj).saveOldValue();
					}
					if (obj instanceof IPropertyView) {
						IPropertyView prop = (IPropertyView) obj;
						if (prop.hasChildren()) {
							processElements(prop.getChildren());
						}
					} else if (provider.hasChildren(obj)) {
						processElements(provider.getChildren(obj));
					}
				}
			}
		}

		assert inp != null;
		Helper helper = new Helper();
		Object[] treeElements = provider.getElements(inp);
		helper.processElements(treeElements);
	}

	/**
	 * Collects all {@link IPropertyView} items reachable from the input that are
	 * flagged as {@link IPropertyView#isExpanded()}.
	 *
	 * @param input Either an {@link IPropertyView} or the "UI data model"
	 * @return An array of the expanded property objects, or null if there are none.
	 */
	Object[] getExpandedListForInputData(Object input) {
		// Stays null when no property is flagged expanded; refresh reads that as collapse all, and
		// setInput leaves the expansion alone.
		Object[] forcedExpanedElements = null;

		if (input != null) {
			Object provider = viewer.getContentProvider();
			if (provider instanceof ITreeContentProvider) {
				Vector<Object> expandedVector = new Vector<Object>();

				class ExpandElementsHelper {
					public void traverseAllProperties(Object[] elements, Vector<Object> tgt) {
						if (elements == null) {
							return;
						}
						// Recursion descends only through IPropertyView elements, so any other
						// element and everything below it is skipped. A parent need not be
						// expanded for its expanded children to be listed.
						for (Object obj : elements) {
							if (obj instanceof IPropertyView) {
								IPropertyView prop = (IPropertyView) obj;
								if (prop.isExpanded()) {
									tgt.addElement(obj);
								}
								traverseAllProperties(prop.getChildren(), tgt);
							}
						}
					}
				}

				ITreeContentProvider treeProvider = (ITreeContentProvider) provider;
				Object[] elements = treeProvider.getElements(input);

				ExpandElementsHelper helper = new ExpandElementsHelper();
				helper.traverseAllProperties(elements, expandedVector);
				if (expandedVector.size() > 0) {
					forcedExpanedElements = expandedVector.toArray(new Object[expandedVector.size()]);
				}
			}
		}
		return forcedExpanedElements;
	}

	/**
	 * This method is intended for models interested in external changes(to model)
	 * and therefore need to reload all properties.
	 */
	public void itemsReloaded() {
		propertyContentprovider.discardCache();
		refresh();
	}

	/**
	 * Refresh the inspector tree<br/>
	 * This method also update the current graphical editor if present
	 */
	@SuppressWarnings("unlikely-arg-type")
	public void refresh() {
		// Coalesces requests: while one runnable is queued or running, further calls return
		// immediately, and the pending runnable reads the model state only when it runs.
		synchronized (waitingForRefreshFlag) {
			if (waitingForRefreshFlag.getValue().longValue() > 0) {
				// A refresh is already pending
				return;
			} else {
				waitingForRefreshFlag.setValue(1);
			}
		}

		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (getViewer().getControl().isDisposed()) {
					return;
				}
				try {
					getViewer().getControl().setRedraw(false);

					// Expanded flags are read before the refresh and reapplied after it, so the
					// tree matches the model even for items the refresh recreated; with none
					// flagged, everything is collapsed.
					Object[] forcedExpanedElements = getExpandedListForInputData(getInput());

					lockedRefresh(null);

					if (forcedExpanedElements != null) {
						getViewer().setExpandedElements(forcedExpanedElements);
					} else {
						getViewer().collapseAll();
					}

					// In the graphical layout the hint text and the hosted editor are refreshed
					// too; the hint widget is found through the HINT_PROPERTY data set by
					// showPropertyInGraphicalArea.
					if (fGraphicalAreaIsShowing) {
						for (Control child : fGraphicalComp.getChildren()) {
							if (child instanceof StyledText) {
								StyledText styled = (StyledText) child;
								if (styled.getData("HINT_PROPERTY") instanceof IPropertyView) {
									updateGraphicalTooltipArea((IPropertyView) styled.getData("HINT_PROPERTY"),
											styled);
								}
							}
						}
						if (lastShowedEditor != null) {
							lastShowedEditor.refresh();
						}
					}
				} finally {
					if (getViewer().getControl().isDisposed()) {
						return;
					}
					getViewer().getControl().setRedraw(true);
					synchronized (waitingForRefreshFlag) {
						waitingForRefreshFlag.setValue(new Integer(0));
					}
				}
			}
		};

		if (viewer.getControl().isDisposed()) {
			return;
		}
		// On the display thread the refresh runs synchronously; any other thread hands it to a UI
		// job below.
		if (Thread.currentThread().equals(viewer.getTree().getDisplay().getThread())) {
			// In the same thread
			runnable.run();
		} else {
			synchronized (editingFlag) {
				// The wait applies only in the table layout, the only layout with cell editors.
				// The caller blocks on editingFlag until editingEnded notifies or the timeout
				// passes, and schedules the refresh either way.
				if (!fGraphicalAreaIsShowing) {
					if (editingFlag.getValue().longValue() > 0) {
						try {
							// A cell editor may be open - wait until it is closed or the timeout expires
							UIJobHelper.runUIJobSystem(new Runnable() {
								@Override
								public void run() {
									getViewer().getTree().redraw(); // forces redraw of the position
								}
							}, getViewer().getTree().getDisplay());
							editingFlag.wait(WAIT_FOR_EDITING_CELL_CLOSE);
						} catch (InterruptedException e1) {
							// intentionally swallowed
						}
					}
				}
			}
			UIJobHelper.runUIJobSystem(runnable, viewer.getControl().getDisplay());
		}
	}

	public Object getInspectorsOwner() {
		return inspectorsOwner;
	}

	public void setInspectorsOwner(Object inspectorsOwner) {
		this.inspectorsOwner = inspectorsOwner;
	}

	/**
	 * Load preference values related to the inspector view
	 *
	 * @param pref Holds the preferences information
	 */
	public void loadPreferences(Preferences pref) {
		// Each width falls back to the column's current width when no value is stored. Columns
		// absent in the graphical layout are skipped, so their stored widths are not applied.
		columnNames.getColumn().setWidth(pref.getInt(PREF_NODE_COLUMN_WIDTH_SYMBOLS, columnNames.getColumn().getWidth()));
		if (columnValues != null)
			columnValues.getColumn().setWidth(pref.getInt(PREF_NODE_COLUMN_WIDTH_VALUES, columnValues.getColumn().getWidth()));
		if (columnHintValues != null)
			columnHintValues.getColumn().setWidth(
					pref.getInt(PREF_NODE_COLUMN_WIDTH_HINT_VALUES, columnHintValues.getColumn().getWidth()));
		if (columnAutoTest != null) {
			columnAutoTest.getColumn().setWidth(
					pref.getInt(PREF_NODE_COLUMN_WIDTH_AUTOTEST, columnAutoTest.getColumn().getWidth()));
		}
	}

	/**
	 * Save preference values related to the inspector view
	 *
	 * @param pref Holds the preferences information
	 */
	public void savePreferences(Preferences pref) {
		// Writes only the columns that exist; in the graphical layout the stored value and details
		// widths keep whatever was saved before.
		pref.putInt(PREF_NODE_COLUMN_WIDTH_SYMBOLS, columnNames.getColumn().getWidth());
		if (columnValues != null)
			pref.putInt(PREF_NODE_COLUMN_WIDTH_VALUES, columnValues.getColumn().getWidth());
		if (columnHintValues != null)
			pref.putInt(PREF_NODE_COLUMN_WIDTH_HINT_VALUES, columnHintValues.getColumn().getWidth());
		if (columnAutoTest != null) {
			pref.putInt(PREF_NODE_COLUMN_WIDTH_AUTOTEST, columnAutoTest.getColumn().getWidth());
		}
	}

	/**
	 * Returns the graphical mode state
	 * @return True if the graphical mode is set ; False otherwise
	 */
	public boolean isGraphicalMode() {
		return fGraphicalMode;
	}

	/**
	 * Shows the graphical area
	 * @param show If true shows the graphical area ; hides it otherwise
	 * @param requestedByUser If true indicates that the request was made by the user
	 */
	public void showGraphicalArea(boolean show, boolean requestedByUser) {
		// Hiding while in graphical mode is allowed only on user request; automatic hides are
		// expected only when graphical mode is off.
		assert (show || !fGraphicalMode || requestedByUser);

		// Recomputed on every call: an automatic show leaves graphical mode off, and any hide
		// clears it.
		fGraphicalMode = show && requestedByUser;
		boolean doNothing = false;
		// Unchanged visibility is a no-op. A hide is refused when the selected property has a
		// required custom editor that is not hosted in a dialog.
		if (show == fGraphicalAreaIsShowing) {
			doNothing = true;
		} else if (!show) {
			ITreeSelection selection = (ITreeSelection) viewer.getSelection();
			if (selection != null) {
				Object element = selection.getFirstElement();
				if (element instanceof IPropertyView) {
					IPropertyView property = (IPropertyView) element;
					String editorId = property.getCustomEditorId();
					if (editorId != null && editorId.length() > 0) {
						GraphicalPropertyEditorDescr geditor = CustomPropertyEditorExtension.getEditor(editorId);
						if (geditor != null) {
							if (geditor.required && !geditor.hostInDialog) {
								doNothing = true;
							}
							// The looked-up delegate is disposed right after its flags are read,
							// since no editor is shown from it here.
							geditor.delegate.dispose();
						}
					}
				}
			}
		}

		// fGuiInitialized lets the very first call through even when nothing changes, so the
		// columns and layout data are set up once.
		if (!doNothing || !fGuiInitialized) {
			fGraphicalAreaIsShowing = show;
			fGuiInitialized = true;
			createColumns();
			if (show) {
				// Shown: the tree gets a fixed 300 px width hint and the panel takes the remaining
				// space. Hidden: the tree fills everything and the panel is squeezed to 0 x 0 but
				// not disposed.
				GridData gd = new GridData(SWT.DEFAULT, SWT.FILL, false, true);
				gd.widthHint = 300;
				viewer.getTree().setLayoutData(gd);
				columnNames.getColumn().setWidth(gd.widthHint);

				fGraphicalComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			} else {
				viewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				GridData gd = new GridData(SWT.DEFAULT, SWT.DEFAULT, false, false);
				gd.widthHint = 0;
				gd.heightHint = 0;
				fGraphicalComp.setLayoutData(gd);
			}
			assert(fGraphicalComp.getParent() == viewer.getTree().getParent());
			// Lays out the shared parent again so the new layout data take effect.
			Objects.requireNonNull(fGraphicalComp.getParent()).layout(true);

			// After showing, the current selection is passed through propertySelected with the
			// editor forced, so the panel fills with that property's editor at once.
			if (show) {
				ITreeSelection selection = (ITreeSelection) viewer.getSelection();
				if (selection != null) {
					Object element = selection.getFirstElement();
					if (element instanceof IPropertyView) {
						propertySelected((IPropertyView) element, false, true);
					}
				}
			}
			lockedRefresh(null); // update any property name/label
		}
	}

	@Override
	public void showPropertyInGraphicalArea(IPropertyView property, IInspectorGraphicalPropertyEditor editor) {
		// Called while the area is hidden, this shows the area and returns. The show path runs
		// propertySelected again for the current selection, which comes back here with the area
		// visible.
		if (!fGraphicalAreaIsShowing) {
			showGraphicalArea(true, false);
			return;
		}

		if (lastShowedEditor != null) {
			lastShowedEditor.dispose();
			lastShowedEditor = null;
		}
		for (Control child : fGraphicalComp.getChildren()) {
			child.dispose();
		}

		Label label = new Label(fGraphicalComp, SWT.NONE);
		label.setText(property.getLabel());
		label.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, true, false));
		label.setFont(JFaceResources.getFontRegistry().getBold(getViewer().getTree().getFont().toString()));

		Composite comp = new Composite(fGraphicalComp, SWT.NONE);
		GridData gdForEditor = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The editor area is at least 60 px tall or a quarter of the panel height, whichever is
		// larger: a 400 px panel gives 100, and a 200 px panel gives 60.
		gdForEditor.minimumHeight = Math.max(60, fGraphicalComp.getSize().y / 4);
		comp.setLayoutData(gdForEditor);
		comp.setLayout(new FillLayout());
		editor.createControl(comp);
		// Apply and Restore buttons are added only for editors that support them; the dirty
		// listener enables or disables both together.
		if (editor instanceof IInspectorPropertyApplyRestore) {
			((IInspectorPropertyApplyRestore) editor).init(new IInspectorPropertyDirtyListener() {
				@Override
				public void markDirty(boolean value) {
					if (fApplyButton != null && !fApplyButton.isDisposed()) {
						fApplyButton.setEnabled(value);
					}
					if (fRestoreButton != null && !fRestoreButton.isDisposed()) {
						fRestoreButton.setEnabled(value);
					}
				}
			});
			Composite buttonComp = new Composite(fGraphicalComp, SWT.NONE);
			buttonComp.setLayoutData(new GridData());
			buttonComp.setLayout(new RowLayout());
			final IInspectorGraphicalPropertyEditor _editor = editor;
			fRestoreButton = new Button(buttonComp, SWT.PUSH);
			fRestoreButton.setText(Messages.get().InspectorHelper_Restore);
			fRestoreButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					((IInspectorPropertyApplyRestore) _editor).restore();
				}
			});
			fApplyButton = new Button(buttonComp, SWT.PUSH);
			fApplyButton.setText(Messages.get().InspectorHelper_Apply);
			fApplyButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					((IInspectorPropertyApplyRestore) _editor).apply();
				}	
			});
		}
		// The input is set after the controls and buttons exist, and the editor becomes
		// lastShowedEditor, so the next show, clear or refresh reaches it.
		editor.setInput(property);
		this.lastShowedEditor = editor;
		Label divider = new Label(fGraphicalComp, SWT.HORIZONTAL | SWT.SEPARATOR);
		divider.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, true, false));
		StyledText styledText = new StyledText(fGraphicalComp, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.minimumHeight = 60;
		styledText.setLayoutData(gd);
		styledText.setBackground(fGraphicalComp.getBackground());
		// Tagged so refresh can find this text widget and rewrite it from the property's current
		// hint.
		styledText.setData("HINT_PROPERTY", property);
		updateGraphicalTooltipArea(property, styledText);
		fGraphicalComp.layout(true);
	}


	/**
	 * The HTML hint is parsed into plain text and matching style ranges. The text must be set
	 * before the ranges, because StyledText rejects ranges beyond its current text.
	 */
	protected void updateGraphicalTooltipArea(IPropertyView property, StyledText styledText) {
		String htmlString = property.getHint();

		HtmlStyledText styledHelper = (new HtmlStyledText(fGraphicalComp.getDisplay()));
		styledHelper.setText(htmlString);
		styledText.setText(styledHelper.toPlainText());
		styledText.setStyleRanges(styledHelper.getStyleRanges());
	}


	/**
	 * Called when a property is selected; shows its graphical editor, if any, either
	 * in the graphical area or in a dialog
	 */
	void propertySelected(IPropertyView property, boolean withMouse, boolean forceGraphicalEditor) {
		// For type 15, a required or forced custom editor is used with the descriptor's dialog
		// setting. Otherwise a custom editor is shown only in graphical mode, where a
		// dialog-hosted one is wrapped in an inline launcher. Other types get a new instance of
		// the mapped built-in class, but only in graphical mode or when forced.
		IInspectorGraphicalPropertyEditor editor = null;
		boolean hostInDialog = false;
		if (property.getPropertyViewType() == 15) {
			String editorId = property.getCustomEditorId();
			if (editorId != null && editorId.length() > 0) {
				GraphicalPropertyEditorDescr geditor = CustomPropertyEditorExtension.getEditor(editorId);
				if (geditor != null) {
					if (geditor.required || forceGraphicalEditor) {
						editor = geditor.delegate;
						hostInDialog = geditor.hostInDialog;
					} else if (fGraphicalMode) {
						if (geditor.hostInDialog) {
							editor = new InPlaceDlgLauncherPropertyEditor(
									(IInspectorGraphicalPropertyEditorModal) geditor.delegate);
							hostInDialog = false;
						} else if (!geditor.hostInDialog) {
							editor = geditor.delegate;
							hostInDialog = false;
						}
					}
				}
			}
		} else if (fGraphicalMode || forceGraphicalEditor) {
			Class<? extends IInspectorGraphicalPropertyEditor> editorClass = fStdGraphicalEditors
					.get(property.getPropertyViewType());
			if (editorClass != null) {
				// Reflective creation needs an accessible no-argument constructor. On failure the
				// editor stays null, which falls through to clearing the panel.
				try {
					editor = editorClass.newInstance();
				} catch (InstantiationException e) {
					assert (false);
				} catch (IllegalAccessException e) {
					assert (false);
				}
			} else {
				// A type without a mapped class trips this assertion when assertions are enabled;
				// otherwise the editor stays null.
				assert (false) : "missing built-in graphical editor for standard property type " + //$NON-NLS-1$
						property.getPropertyViewType();
			}
		}

		if (editor != null) {
			// Dialog editors open only on mouse selection, so moving through the tree with the
			// keyboard never opens a dialog. Before opening, the panel is cleared in graphical
			// mode or hidden otherwise.
			if (hostInDialog) {
				if (withMouse) {
					if (fGraphicalMode) {
						disposeGraphicalAreaContents();
					} else if (fGraphicalAreaIsShowing) {
						showGraphicalArea(false, false);
					}
					PropertyModificationListener.IRefreshable refreshable = new PropertyModificationListener.IRefreshable() {
						@Override
						public void refresh(Object element) {
							lockedRefresh(element);
						}
					};
					// The listener gets lockedRefresh as its refresh callback for this property,
					// and a last refresh is scheduled with the argument 1000 once the dialog's
					// open call returns.
					PropertyModificationListener listener = new PropertyModificationListener(refreshable, property);
					(new GraphicalPropertyEditorDialog(fParent.getShell(),
							(IInspectorGraphicalPropertyEditorModal) editor, property)).open();
					listener.scheduleFinalRefresh(1000);
				}
			} else {
				showPropertyInGraphicalArea(property, editor);
			}
		} else if (fGraphicalAreaIsShowing) {
			disposeGraphicalAreaContents();
			if (!fGraphicalMode) {
				showGraphicalArea(false, false);
			}
		}

	}


	/**
	 * Synchronized on this helper, so two lockedRefresh calls never overlap. The finally block
	 * clears inChange even when the viewer throws, and a null element refreshes the whole tree.
	 */
	protected synchronized void lockedRefresh(Object element) {
		// Selection events are ignored while the refresh is in progress
		try {
			inChange = true;
			if (element != null) {
				viewer.refresh(element);
			} else {
				viewer.refresh();
			}
		} finally {
			inChange = false;
		}
	}

	public void dispose() {
	}

	public InspectorViewerFilter getViewerFilter() {
		return viewerFilter;
	}


	/**
	 * No adapters are offered; every request yields null.
	 */
	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
