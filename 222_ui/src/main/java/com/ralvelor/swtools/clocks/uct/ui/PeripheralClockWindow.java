/*
 * Builds a single-selection SWT table with one row for each peripheral clock gate in the current
 * MCU model, and lets the user view and edit the settings along that gate's clock path. refresh
 * visits every ClockGate and tries two fixed neighbour shapes, case 1 and then case 2. Each match
 * gathers the gate's clock output, prescaler, clock select and clock monitor settings into a
 * PeripheralClockElement, and the rows are sorted by clock output name. Each column reads one
 * setting of a row through shared providers that consult the active configuration. Edits are
 * reported as GuiController events, and an event with id 226 makes the window run refresh again.
 */
package com.ralvelor.swtools.clocks.uct.ui;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.ClockGate;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.ClockSelect;
import com.ralvelor.swtools.clocks.data.elements.ComponentOutput;
import com.ralvelor.swtools.clocks.data.elements.ConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElementItem;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.elements.Prescaler;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.ui.SettingEditorHelper;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * Peripheral clock window view
 */
public class PeripheralClockWindow {

	/**
	 * Orders rows by the name of their clock output element, and returns 0 when either row lacks a
	 * clock output. refresh stores rows in a TreeSet with this comparator, so a row that compares
	 * as 0 with one already added is not added: either its name is equal or it has no clock
	 * output.
	 */
	static class SortAscend implements Comparator<PeripheralClockElement>, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public int compare(PeripheralClockElement o1, PeripheralClockElement o2) {
			ISetting firstSetting = o1.getClockOutput();
			ISetting secondSetting = o2.getClockOutput();
			if (firstSetting != null && secondSetting != null)
				return firstSetting.getElement().getName().compareTo(secondSetting.getElement().getName());
			return 0;
		}
	}

	@NonNull
	static final Logger LOGGER = LogManager.getLogger(PeripheralClockWindow.class);

	/**
	 * The table widget under tableViewer. The editing support uses it as the parent of cell
	 * editors, and the label providers use its display for system colors.
	 */
	@NonNull
	final Table table;

	@NonNull
	private final TableViewer tableViewer;

	/**
	 * Listeners this window registered with GuiController, kept so that the dispose listener can
	 * remove each one when the table is disposed.
	 */
	@NonNull
	Set<@NonNull IEventListener> listeners = new HashSet<>();

	/** Icons for checkbox like behavior **/
	@Nullable
	static final Image ICON_CHECKED = ToolsImages
			.getImage("icons/icons_for_table_viewers/checkbox_checked_left_transparent_pixel.png"); //$NON-NLS-1$
	/**
	 * The disabled variants are shown for rows whose gate has no main setting, and for any row
	 * while no configuration is active.
	 */
	@Nullable
	static final Image ICON_CHECKED_DISABLED = ToolsImages
			.getImage("icons/icons_for_table_viewers/checkbox_checked_disabled_left_transparent_pixel.png"); //$NON-NLS-1$
	@Nullable
	static final Image ICON_UNCHECKED = ToolsImages
			.getImage("icons/icons_for_table_viewers/checkbox_unchecked_left_transparent_pixel.png"); //$NON-NLS-1$
	@Nullable
	static final Image ICON_UNCHECKED_DISABLED = ToolsImages
			.getImage("icons/icons_for_table_viewers/checkbox_unchecked_disabled_left_transparent_pixel.png"); //$NON-NLS-1$

	/** The width of the column that holds the module names. */
	private static final int COLUMN_NAME_WIDTH = 200;

	/** The width of the column that holds the clock monitor status. */
	private static final int COLUMN_MONITOR_WIDTH = 100;

	/** The fallback width of a column that packs to zero width. */
	private static int MAX_COLUMN_WIDTH = 110;

	/**
	 * Controller that supplies the profile and its active configuration, receives selection
	 * changes and fires the events after edits.
	 */
	@NonNull
	final GuiController guiController = GuiController.getInstance();

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            Parent composite
	 */
	public PeripheralClockWindow(@NonNull Composite parent) {
		// A FillLayout with zero margins makes the table cover the whole parent, and it replaces
		// any layout the parent had before.
		FillLayout layout = new FillLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		parent.setLayout(layout);

		table = new Table(parent, SWT.FULL_SELECTION | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		tableViewer = new TableViewer(table);

		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// Defining columns
		createNameColumn();
		// Columns are created in display order, starting with the name column. Each create method
		// binds its own label provider and editing support, so changing the order of these calls
		// changes the order of the columns.
		createEnableColumn();
		createControlColumn();
		createSourceColumn();
		createDividerColumn();
		createDivTypeColumn();
		createFrequencyColumn();
		createMonitorColumn();
		createLowFrequencyColumn();
		createHighFrequencyColumn();
		registerSelectionListeners();
		// The content provider expects the Object[] that refresh passes to setInput, so it has to
		// be set before the first refresh below.
		tableViewer.setContentProvider(createContentProvider());

		// Any event delivered under id 226 rebuilds the whole row list, and the event's contents
		// are not read.
		IEventListener listener = new IEventListener() {
			@Override
			public void handle(@NonNull ToolEvent event) {
				refresh();
			}
		};
		GuiController.getInstance().addListener(226, listener);
		listeners.add(listener);

		// Fills the table once while it is being built, so rows appear before any controller event
		// arrives.
		refresh();

		// When the table is disposed, each stored listener is removed from the controller, so
		// later events no longer drive refresh on a disposed viewer.
		table.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				listeners.forEach(x -> {
					GuiController.getInstance().removeModelListener(x);
				});
			}

		});

		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(tableViewer);

		// set SWTBot test id
		SWTFactoryProxy.INSTANCE.setTestId(table, "peripheralClockViewTable");
	}

	/**
	 * Shows the clock output element's name, or empty text when the row has no clock output. The
	 * tooltip comes from that setting under the active configuration. The width is fixed at
	 * COLUMN_NAME_WIDTH and the column has no editing support.
	 */
	private void createNameColumn() {
		TableViewerColumn colClocks = new TableViewerColumn(tableViewer, SWT.NONE);
		colClocks.getColumn().setText(Messages.get().PeripheralClockWindow_ClockName);
		colClocks.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (!(element instanceof PeripheralClockElement))
					return null;
				ISetting setting = ((PeripheralClockElement) element).getClockOutput();

				if (setting != null)
					return setting.getElement().getName();
				else
					return "";
			}

			@Override
			public String getToolTipText(Object element) {
				if (!(element instanceof PeripheralClockElement))
					return null;
				ISetting setting = ((PeripheralClockElement) element).getClockOutput();
				IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
				if (activeConfig != null && setting != null) {
					return setting.getToolTipText(activeConfig);
				}
				return "";
			}
		});
		TableColumn column = colClocks.getColumn();
		column.setWidth(COLUMN_NAME_WIDTH);
	}

	/**
	 * Mirrors the table selection into GuiController. When the first selected row has a clock
	 * output whose element is a ClockOutput, that element's ID is published with this window as
	 * the source. An empty selection, or a row without such an output, publishes nothing.
	 */
	private void registerSelectionListeners() {
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				PeripheralClockElement selectedSettingSelection = (PeripheralClockElement) ((StructuredSelection) tableViewer
						.getStructuredSelection()).getFirstElement();
				if (selectedSettingSelection != null) {
					ISetting selectedSetting = selectedSettingSelection.getClockOutput();
					if (selectedSetting != null) {
						IElement clockOutputElement = selectedSetting.getElement();
						if (clockOutputElement instanceof ClockOutput) {
							String clockOutputId = ((ClockOutput) clockOutputElement).getID();
							guiController.setSelectedElement(clockOutputId, PeripheralClockWindow.this);
						}
					}
				}
			}
		});
	}

	/**
	 * Shows only a checkbox icon for the gate, since getText is empty, and toggles the gate when
	 * clicked instead of opening an editor.
	 */
	private void createEnableColumn() {
		TableViewerColumn colClocks = new TableViewerColumn(tableViewer, SWT.NONE);
		colClocks.getColumn().setText(Messages.get().PeripheralClockWindow_Enable);
		colClocks.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				return "";
			}

			@Override
			public Image getImage(Object element) {
				if (!(element instanceof PeripheralClockElement))
					return null;
				PeripheralClockElement peripheralClockElement = (PeripheralClockElement) element;
				ISetting clockGateEnableSetting = peripheralClockElement.getClockGateEnableSetting();
				// The checked state comes from the gate's enable setting. Rows without a main
				// setting get disabled icons, because canEdit below never lets them toggle.
				IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
				if (activeConfig != null) {
					// get value from active config
					boolean checked = clockGateEnableSetting.isEnabled(activeConfig);
					if (peripheralClockElement.getClockGateMainSetting() == null) {
						return checked ? ICON_CHECKED_DISABLED : ICON_UNCHECKED_DISABLED;
					} else {
						return checked ? ICON_CHECKED : ICON_UNCHECKED;
					}
				}
				return ICON_UNCHECKED_DISABLED;
			}
		});

		// getValue and setValue do nothing because getCellEditor never returns an editor. The
		// toggle happens as a side effect when the viewer asks for an editor.
		colClocks.setEditingSupport(new EditingSupport(tableViewer) {

			@Override
			protected void setValue(Object element, Object value) {
			}

			@Override
			protected Object getValue(Object element) {
				return null;
			}

			@Override
			protected CellEditor getCellEditor(Object element) {
				if (!(element instanceof PeripheralClockElement))
					return null;
				ISetting setting = ((PeripheralClockElement) element).getClockGateMainSetting();
				IClocksProfile profile = guiController.getProfile();
				IClocksConfig config = profile.getActiveConfig();
				if (config != null && setting != null) {
					// getPeripheralClockElement only builds rows whose main setting element has
					// exactly two items, so the filter below finds the item that is not active.
					// Example: with items A and B and A active, it picks B.
					ConfigElement configElem = (ConfigElement) setting.getElement();
					Collection<@NonNull IConfigElementItem> elemList = configElem.getItems();
					IConfigElementItem activeItem = configElem.getActiveItem(config);
					IConfigElementItem negatedItem = elemList.stream()
							.filter(item -> !item.equals(activeItem))
							.findFirst()
							.get();
					// Writes the other item into the active configuration, regenerates the
					// profile's code and fires a GuiController event with id 2. Returning null
					// means no editor opens, so each editor request flips the value once.
					config.setSettingValue(setting, new SettingValue(negatedItem.getID(), negatedItem.getName()), true,
							true);
					profile.regenerateCode();
					guiController.fireListeners(new ToolEvent.Builder(2).build());
				}
				return null;
			}

			// Editing is allowed only when the gate has a main setting. When this returns false
			// the viewer never calls getCellEditor, so the toggle cannot run.
			@Override
			protected boolean canEdit(Object element) {
				if (!(element instanceof PeripheralClockElement))
					return false;
				ISetting setting = ((PeripheralClockElement) element).getClockGateMainSetting();
				if (setting != null)
					return true;
				return false;
			}
		});

		// pack sizes the column to fit its header and cells. A width of zero falls back to
		// MAX_COLUMN_WIDTH so the column stays visible. The other packed columns use the same
		// rule.
		TableColumn column = colClocks.getColumn();
		column.pack();
		int colWidth = column.getWidth();
		if (colWidth == 0) {
			column.setWidth(MAX_COLUMN_WIDTH);
		}
	}

	/**
	 * Displays and edits the row setting of type CONTROL, which setCMUSettings fills from the
	 * clock output's monitor data.
	 */
	private void createControlColumn() {
		TableViewerColumn colClocks = new TableViewerColumn(tableViewer, SWT.NONE);
		colClocks.getColumn().setText(Messages.get().PeripheralClockWindow_Control);
		colClocks.setLabelProvider(createColumnLabelProvider(PeripheralClockElement.PeripheralSettingType.CONTROL));
		colClocks.setEditingSupport(createEditingSupport(PeripheralClockElement.PeripheralSettingType.CONTROL));
		TableColumn column = colClocks.getColumn();
		column.pack();
		int colWidth = column.getWidth();
		if (colWidth == 0) {
			column.setWidth(MAX_COLUMN_WIDTH);
		}
	}

	/**
	 * Displays and edits the row setting of type SELECT, which is set only when a ClockSelect was
	 * found upstream of the gate.
	 */
	private void createSourceColumn() {
		TableViewerColumn colClocks = new TableViewerColumn(tableViewer, SWT.NONE);
		colClocks.getColumn().setText(Messages.get().PeripheralClockWindow_Source);
		colClocks.setLabelProvider(createColumnLabelProvider(PeripheralClockElement.PeripheralSettingType.SELECT));
		colClocks.setEditingSupport(createEditingSupport(PeripheralClockElement.PeripheralSettingType.SELECT));
		TableColumn column = colClocks.getColumn();
		column.pack();
		int colWidth = column.getWidth();
		if (colWidth == 0) {
			column.setWidth(MAX_COLUMN_WIDTH);
		}
	}

	/**
	 * Displays and edits the row setting of type DIVIDE through the shared label provider and
	 * editing support.
	 */
	private void createDividerColumn() {
		TableViewerColumn colClocks = new TableViewerColumn(tableViewer, SWT.NONE);
		colClocks.getColumn().setText(Messages.get().PeripheralClockWindow_Divider);
		colClocks.setLabelProvider(createColumnLabelProvider(PeripheralClockElement.PeripheralSettingType.DIVIDE));
		colClocks.setEditingSupport(createEditingSupport(PeripheralClockElement.PeripheralSettingType.DIVIDE));
		TableColumn column = colClocks.getColumn();
		column.pack();
		int colWidth = column.getWidth();
		if (colWidth == 0) {
			column.setWidth(MAX_COLUMN_WIDTH);
		}
	}

	/**
	 * Displays and edits the row setting of type DIV_TYPE. setCMUSettings finds that setting only
	 * when the row has a prescaler.
	 */
	private void createDivTypeColumn() {
		TableViewerColumn colClocks = new TableViewerColumn(tableViewer, SWT.NONE);
		colClocks.getColumn().setText(Messages.get().PeripheralClockWindow_DivType);
		colClocks.setLabelProvider(createColumnLabelProvider(PeripheralClockElement.PeripheralSettingType.DIV_TYPE));
		colClocks.setEditingSupport(createEditingSupport(PeripheralClockElement.PeripheralSettingType.DIV_TYPE));
		TableColumn column = colClocks.getColumn();
		column.pack();
		int colWidth = column.getWidth();
		if (colWidth == 0) {
			column.setWidth(MAX_COLUMN_WIDTH);
		}
	}

	/**
	 * Displays and edits the row setting of type OUTPUT through the shared providers.
	 */
	private void createFrequencyColumn() {
		TableViewerColumn colClocks = new TableViewerColumn(tableViewer, SWT.NONE);
		colClocks.getColumn().setText(Messages.get().PeripheralClockWindow_Frequency);
		colClocks.setLabelProvider(createColumnLabelProvider(PeripheralClockElement.PeripheralSettingType.OUTPUT));
		colClocks.setEditingSupport(createEditingSupport(PeripheralClockElement.PeripheralSettingType.OUTPUT));
		TableColumn column = colClocks.getColumn();
		column.pack();
		int colWidth = column.getWidth();
		if (colWidth == 0) {
			column.setWidth(MAX_COLUMN_WIDTH);
		}
	}

	/**
	 * Unlike the packed columns, the monitor column always takes the fixed COLUMN_MONITOR_WIDTH.
	 */
	private void createMonitorColumn() {
		TableViewerColumn colClocks = new TableViewerColumn(tableViewer, SWT.NONE);
		colClocks.getColumn().setText(Messages.get().PeripheralClockWindow_Monitor);
		colClocks.setLabelProvider(createColumnLabelProvider(PeripheralClockElement.PeripheralSettingType.CMU_ENABLE));
		colClocks.setEditingSupport(createEditingSupport(PeripheralClockElement.PeripheralSettingType.CMU_ENABLE));
		TableColumn column = colClocks.getColumn();
		column.setWidth(COLUMN_MONITOR_WIDTH);
	}

	/**
	 * Displays and edits the row setting of type LOW_FREQ, which is left empty for clock outputs
	 * without monitor data.
	 */
	private void createLowFrequencyColumn() {
		TableViewerColumn colClocks = new TableViewerColumn(tableViewer, SWT.NONE);
		colClocks.getColumn().setText(Messages.get().PeripheralClockWindow_LowFrequency);
		colClocks.setLabelProvider(createColumnLabelProvider(PeripheralClockElement.PeripheralSettingType.LOW_FREQ));
		colClocks.setEditingSupport(createEditingSupport(PeripheralClockElement.PeripheralSettingType.LOW_FREQ));
		TableColumn column = colClocks.getColumn();
		column.pack();
		int colWidth = column.getWidth();
		if (colWidth == 0) {
			column.setWidth(MAX_COLUMN_WIDTH);
		}
	}

	/**
	 * Displays and edits the row setting of type HIGH_FREQ, which is left empty for clock outputs
	 * without monitor data.
	 */
	private void createHighFrequencyColumn() {
		TableViewerColumn colClocks = new TableViewerColumn(tableViewer, SWT.NONE);
		colClocks.getColumn().setText(Messages.get().PeripheralClockWindow_HighFrequency);
		colClocks.setLabelProvider(createColumnLabelProvider(PeripheralClockElement.PeripheralSettingType.HIGH_FREQ));
		colClocks.setEditingSupport(createEditingSupport(PeripheralClockElement.PeripheralSettingType.HIGH_FREQ));
		TableColumn column = colClocks.getColumn();
		column.pack();
		int colWidth = column.getWidth();
		if (colWidth == 0) {
			column.setWidth(MAX_COLUMN_WIDTH);
		}
	}

	/**
	 * Treats the viewer input as the ready-made row array that refresh builds, and casts it
	 * directly. inputChanged and dispose do nothing because nothing is cached.
	 */
	private static @NonNull IStructuredContentProvider createContentProvider() {
		return new IStructuredContentProvider() {
			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			@Override
			public void dispose() {
			}

			@Override
			public Object[] getElements(Object inputElement) {
				return (Object[]) inputElement;
			}
		};
	}

	/**
	 * Returns the first direct successor whose runtime class equals target exactly, so subclasses
	 * of target do not match. Returns null for a null root or when no successor matches.
	 */
	private static @Nullable IClockElement getIClockElementSuccesor(@Nullable IClockElement root, Class<?> target) {
		if (root == null)
			return null;
		for (IClockElement elem : root.getSuccessors()) {
			if (elem.getClass().equals(target)) {
				return elem;
			}
		}
		return null;
	}

	/**
	 * The caller must pass a ClockGate. A row is created only when the gate has an enable setting,
	 * and either no main setting or one whose ConfigElement has exactly two items. The enable
	 * column's toggle relies on that two-item rule. Any other gate yields null and gets no row.
	 */
	private static @Nullable PeripheralClockElement getPeripheralClockElement(@NonNull IClockElement gate) {
		ClockGate clockGate = (ClockGate) gate;
		EnableSetting enableSetting = clockGate.getEnableSetting();
		ISetting clockGateSetting = clockGate.getMainSetting();
		if (enableSetting != null
				&& (clockGateSetting == null || ((ConfigElement) clockGateSetting.getElement()).getItems().size() == 2)) {
			return new PeripheralClockElement(clockGateSetting, enableSetting);
		}
		return null;
	}

	/**
	 * Follow this path:
	 * <code>ClockGate --> ComponentOutput --> ClockOutput --> Prescaler --> ClockSellect</code>
	 * 
	 * @param gate
	 *            Clock gate element
	 * @return {@link PeripheralClockElement} based on clock check approach (see description)
	 */
	private static @Nullable PeripheralClockElement getClockElementCase1(@NonNull IClockElement gate) {
		// The row is created first and returned only if the whole path matches. A partial match
		// returns null, which lets refresh try getClockElementCase2 on the same gate.
		PeripheralClockElement newElement = getPeripheralClockElement(gate);
		if (newElement == null)
			return null;
		// Downstream the path must be gate, then a ComponentOutput successor, then a ClockOutput
		// successor of that.
		IClockElement element = getIClockElementSuccesor(gate, ComponentOutput.class);
		if (element != null) {
			element = getIClockElementSuccesor(element, ClockOutput.class);
			if (element != null) {
				newElement.setClockOutput(((ClockOutput) element).getMainSetting());
				// Upstream, the walk follows only the first predecessor of each element in its
				// collection's order, and expects the gate to have at least one predecessor.
				IClockElement elementPredecessor = (IClockElement) gate.getPredecessors().toArray()[0];
				// The prescaler is optional. When one is present its setting is recorded and the
				// walk moves one level further up, so both ClockSelect, Prescaler, gate and
				// ClockSelect, gate match.
				if (elementPredecessor instanceof Prescaler) {
					newElement.setPrescaler(((Prescaler) elementPredecessor).getFrequencyModifierSetting());
					elementPredecessor = (IClockElement) elementPredecessor.getPredecessors().toArray()[0];
				}
				// This must run after setPrescaler, because setCMUSettings looks up the division
				// type among the prescaler element's settings.
				setCMUSettings(element, newElement);
				// A path that does not end at a ClockSelect returns null, even though some
				// settings were already filled in.
				if (elementPredecessor instanceof ClockSelect) {
					newElement.setClockSelect(((ClockSelect) elementPredecessor).getMainSetting());
					return newElement;
				}
			}
		}
		return null;
	}

	/**
	 * Follow this path:
	 * <code>ClockGate --> ClockOutput --> ComponentOutput --> Prescaler --> ClockSellect</code>
	 * 
	 * @param gate
	 *            Clock gate element
	 * @return {@link PeripheralClockElement} based on clock check approach (see description)
	 */
	private static @Nullable PeripheralClockElement getClockElementCase2(@NonNull IClockElement gate) {
		PeripheralClockElement newElement = getPeripheralClockElement(gate);
		if (newElement == null)
			return null;
		// In this shape the ClockOutput is a direct successor of the gate.
		IClockElement element = getIClockElementSuccesor(gate, ClockOutput.class);
		if (element != null) {
			newElement.setClockOutput(((ClockOutput) element).getMainSetting());
			IClockElement elementPredecessor = (IClockElement) gate.getPredecessors().toArray()[0];
			// A ComponentOutput must be the gate's first predecessor. Above it, an optional
			// Prescaler is followed by a required ClockSelect, as in case 1.
			if (elementPredecessor instanceof ComponentOutput) {
				elementPredecessor = (IClockElement) elementPredecessor.getPredecessors().toArray()[0];
				if (elementPredecessor instanceof Prescaler) {
					newElement.setPrescaler(((Prescaler) elementPredecessor).getFrequencyModifierSetting());
					elementPredecessor = (IClockElement) elementPredecessor.getPredecessors().toArray()[0];
				}
				setCMUSettings(element, newElement);
				if (elementPredecessor instanceof ClockSelect) {
					newElement.setClockSelect(((ClockSelect) elementPredecessor).getMainSetting());
					return newElement;
				}
			}
		}
		return null;
	}

	/**
	 * Copies the clock monitor settings of the ClockOutput into the row. When the output has no
	 * CMU data, control, division type, monitor enable, low and high frequency stay unset, and
	 * those cells show empty text.
	 */
	private static void setCMUSettings(IClockElement clockOutput, PeripheralClockElement newElement) {
		ClockOutput.CMU cmuFreq = ((ClockOutput) clockOutput).getCmuFreq();
		if (cmuFreq != null) {
			newElement.setControl(cmuFreq.getControlSetting());
			ISetting prescaler = newElement.getPrescaler();
			if (prescaler != null) {
				// The division type is the first of the prescaler element's local config settings
				// whose ID equals the CMU's division type ID. With no prescaler, or no matching
				// ID, it stays unset.
				IClockElement clockElement = (IClockElement) prescaler.getElement();
				List<@NonNull ISetting> clockElementSettings = clockElement.getLocalConfigElementSettings();
				for (ISetting setting : clockElementSettings) {
					if (setting.getId().equals(cmuFreq.getDivTypeID())) {
						newElement.setDivType(setting);
						break;
					}
				}
			}
			newElement.setEnableCMU(cmuFreq.getEnableCMUSetting());
			newElement.setLowFreq(cmuFreq.getLowFreqSetting());
			newElement.setHighFreq(cmuFreq.getHighFreqSetting());
		}
	}

	/**
	 * Rebuilds every row from the MCU of the current profile and creates new row objects on each
	 * call, so no row state carries over between refreshes.
	 */
	void refresh() {
		@NonNull
		IMcu mcu = GuiController.getInstance().getProfile().getMcu();
		Set<@NonNull PeripheralClockElement> peripheralElements = new TreeSet<>(new SortAscend());
		for (Map.Entry<@NonNull String, @NonNull IClockElement> elem : mcu.getAllElements().entrySet()) {
			IClockElement val = elem.getValue();
			// Only ClockGate elements can start a row. Case 1 is tried first and case 2 only when
			// case 1 returns null, so a gate that matches both shapes gets the case 1 row.
			if (val instanceof ClockGate) {
				PeripheralClockElement newElement = getClockElementCase1(val);
				if (newElement == null)
					newElement = getClockElementCase2(val);
				if (newElement != null) {
					peripheralElements.add(newElement);
				}
			}
		}
		// The TreeSet's array is already sorted by clock output name, so rows appear in that
		// order.
		tableViewer.setInput(peripheralElements.toArray());
	}

	/**
	 * One provider class serves all setting columns, and type selects which of the row's settings
	 * the column reads.
	 */
	private @NonNull ColumnLabelProvider createColumnLabelProvider(
			PeripheralClockElement.@NonNull PeripheralSettingType type) {
		return new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (!(element instanceof PeripheralClockElement))
					return null;
				ISetting setting = ((PeripheralClockElement) element).getSetting(type);
				if (setting != null) {
					// get currently active configuration
					IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
					if (activeConfig != null) {
						// get value from active config
						SettingValue value = activeConfig.getSettingsConfig().getSettingValue(setting);
						// For a lockable setting whose lock state differs from the current value,
						// the cell shows both values. Example: lock value 48 MHz with current
						// value 24 MHz gives "48 MHz [24 MHz]". Otherwise SettingEditorHelper
						// formats the value.
						String uiValue = value.getUiValue();
						if (setting.isUserLockable()) {
							LockState lockState = activeConfig.getSettingsConfig().getLockState(setting);
							if (lockState != null && !lockState.getUiValue().equals(uiValue)) {
								return UtilsText.safeString(String.format("%s [%s]", lockState.getUiValue(), uiValue)); //$NON-NLS-1$
							}
							
						}
						return SettingEditorHelper.getUiValueToShow(setting, value);
					}
				}
				// A missing setting, or no active configuration, gives an empty cell.
				return "";
			}

			@Override
			public String getToolTipText(Object element) {
				if (!(element instanceof PeripheralClockElement))
					return null;
				ISetting setting = ((PeripheralClockElement) element).getSetting(type);
				IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
				if (activeConfig != null && setting != null) {
					return setting.getToolTipText(activeConfig);
				}
				return "";
			}

			@Override
			public Color getForeground(Object element) {
				if (!(element instanceof PeripheralClockElement))
					return null;
				ISetting setting = ((PeripheralClockElement) element).getSetting(type);
				if (setting != null) {
					IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
					if (activeConfig != null) {
						SettingValue value = activeConfig.getSettingsConfig().getSettingValue(setting);
						// An invalid value takes precedence over dimming, so it shows the error
						// color even when the setting is not editable. A valid setting that is not
						// editable or not enabled gets the shadow color, and anything else uses
						// the default color.
						if (!setting.isValid(value, activeConfig)) {
							return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG"); //$NON-NLS-1$
						} else if (!setting.isEditable(activeConfig) || !setting.isEnabled(activeConfig)) {
							return table.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
						}
					}
				}
				return super.getForeground(element);
			}
		};
	}

	/**
	 * Shared editing support for all setting columns. type selects the row setting, and all reads
	 * and writes go against the active configuration.
	 */
	private @NonNull EditingSupport createEditingSupport(PeripheralClockElement.@NonNull PeripheralSettingType type) {
		return new EditingSupport(tableViewer) {

			@Override
			protected Object getValue(Object element) {
				if (!(element instanceof PeripheralClockElement))
					return null;
				ISetting setting = ((PeripheralClockElement) element).getSetting(type);
				if (setting != null) {
					IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
					if (activeConfig != null) {
						SettingValue selectedValue = activeConfig.getSettingsConfig().getSettingValue(setting);
						List<SettingValue> allowedValues = setting.getValues(activeConfig);
						// Returns an index when an allowed-value list exists and either combo
						// suppression is not allowed or the list has at most 256 entries; indexOf
						// gives -1 for a value not in the list. Example: 300 values with
						// suppression allowed returns SettingEditorHelper's value instead.
						if (allowedValues != null
								&& (!setting.isComboSuppressionAllowed() || allowedValues.size() <= 256)) {
							return allowedValues.indexOf(selectedValue);
						}
						return SettingEditorHelper.getValue(setting, activeConfig);
					}
				}
				return null;
			}

			@Override
			protected void setValue(Object element, Object value) {
				if (!(element instanceof PeripheralClockElement))
					return;
				ISetting setting = ((PeripheralClockElement) element).getSetting(type);
				if (setting != null) {
					// SettingEditorHelper applies the new value, and the event with id 162 is
					// fired only when it returns true.
					if (SettingEditorHelper.setValue(setting, value, null)) {
						guiController.fireListeners(new ToolEvent.Builder(162).build());
					}
				}
			}

			@Override
			protected CellEditor getCellEditor(Object element) {
				if (!(element instanceof PeripheralClockElement))
					return null;
				ISetting setting = ((PeripheralClockElement) element).getSetting(type);
				if (setting != null) {
					IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
					if (activeConfig != null) {
						CellEditor editor = null;
						// When SettingEditorHelper supplies combo values, the editor is a
						// searchable list, and a FREQUENCY_OUTPUT setting also accepts typed
						// values outside the list. Otherwise a text editor limited to 20
						// characters is used.
						String[] values = SettingEditorHelper.getUiValuesForCombo(setting);
						if (values != null) {
							InstantSearchCellEditor instantSearchListEditor = new InstantSearchCellEditor(table,
									values, SWT.NONE);
							if (setting.getType().equals(SettingType.FREQUENCY_OUTPUT)) {
								instantSearchListEditor.setAllowCustomValue(true);
							}
							editor = instantSearchListEditor;
						}
						if (editor == null) {
							editor = new TextCellEditor(table);
							Control editorControl = editor.getControl();
							if (editorControl instanceof Text) {
								((Text) editorControl).setTextLimit(20);
							}
						}
						// The editor's control gets the setting's editor tooltip from
						// SettingEditorHelper, whichever editor was chosen.
						SWTFactoryProxy.INSTANCE.setHtmlTooltip(editor.getControl(),
								SettingEditorHelper.getEditorToolTip(setting));
						return editor;
					}
				}
				return null;
			}

			// A cell is editable only when the row has the setting, a configuration is active and
			// the setting is editable under it. Returning false keeps getCellEditor from being
			// called.
			@Override
			protected boolean canEdit(Object element) {
				if (!(element instanceof PeripheralClockElement))
					return false;
				ISetting setting = ((PeripheralClockElement) element).getSetting(type);
				if (setting != null) {
					IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
					if (activeConfig != null) {
						return setting.isEditable(activeConfig);
					}
				}
				return false;
			}
		};
	}
}
