/*
 * Shows the project's external user signals in an editable table with an ID column, a pins column
 * and one column per user-defined property, and keeps that table in step with the project. The
 * constructor takes the selected project and its signal set, and createPartControl builds the
 * table, toolbar, menus and listeners before setting the signal list as input. Cell edits, toolbar
 * buttons, menu actions and column moves change the signal set and then call notifyProject, which
 * marks the project dirty and invalidates it. Project and pins-configuration events reload the
 * table when the signal set was replaced and otherwise only relabel rows; highlight events recolor
 * the matching rows. A background job applies the filter text and refreshes the table on the UI
 * thread, and dispose removes the registered listeners.
 */
package com.ralvelor.swtools.mux.view.externalusersignals;

import com.ralvelor.swtools.common.ui.utils.advancedtable.AdvancedTable;
import com.ralvelor.swtools.common.ui.utils.advancedtable.MenuHelper;
import com.ralvelor.swtools.common.ui.utils.advancedtable.TableArea;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.tables.InvertableTableSorter;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.ExternalUserSignalToPinDialog;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.HighlightingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.IListener;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinPeripheralSignalsDialog;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinsBGACoordsComparator;
import com.ralvelor.swtools.externalusersignals.AddRenameColumnDialog;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignal;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignals;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.view.ToolView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ExternalUserSignalsView extends ToolView {

	public static final String ID = "com.ralvelor.swtools.mux.ExternalUserSignalsView"; //$NON-NLS-1$
	static final Logger LOGGER = LogManager.getLogger(ExternalUserSignalsView.class);

	/**
	 * These references keep the exact listener instances that were added, so
	 * unregisterConfigurationListeners can remove them; each stays null until the method that
	 * registers it has run.
	 */
	@Nullable PEProjectSynchronousEventsAdapter projectListener;
	@Nullable IListener functionSelectionListener;
	@Nullable IListener highlightListener;

	ExternalUserSignals signals;
	/**
	 * Holds the names of the two fixed columns, ID and pins. removePropertiesColumns and the
	 * column move listener subtract these names from the table's column list to leave only the
	 * property columns.
	 */
	List<String> nonPropertyColumns;

	private static final String ID_COLUMN_NAME = Messages.get().ExternalUserSignalsView_ColumnNameId;
	static final String PINS_COLUMN_NAME = Messages.get().ExternalUserSignalsView_ColumnNamePins;

	/**
	 * Stays null until createPartControl runs, so setHighlightingInfo, createPropertiesColumns,
	 * removePropertiesColumns, update and reload check it before touching the table.
	 */
	@Nullable AdvancedTable table;

	/**
	 * Both factories are created lazily and shared by every property column. Each label provider
	 * or editing support they create works out its own column name, so one factory serves all
	 * property columns.
	 */
	@Nullable private AdvancedTable.EditingSupportFactory propertyEditingSupportFactory;
	@Nullable private AdvancedTable.IColumnLabelProviderFactory propertyLabelProviderFactory;

	ProjectPE project;
	/**
	 * Holds the signals whose rows get the highlight background. setHighlightingInfo replaces it
	 * as a whole, and the label provider of every column reads it.
	 */
	Collection<ExternalUserSignal> highlightedSignals = new ArrayList<>();
	/**
	 * There is a single filter instance, installed on the table once. The filter job changes its
	 * text and then refreshes the table.
	 */
	Filter filter = new Filter();

	/**
	 * The project is read here and is never reassigned in this class, so every listener registered
	 * later attaches to this project. Only the signals field can change later, through reload.
	 */
	public ExternalUserSignalsView() {
		this.nonPropertyColumns = new ArrayList<>();
		this.nonPropertyColumns.add(ID_COLUMN_NAME);
		this.nonPropertyColumns.add(PINS_COLUMN_NAME);
		this.project = FoldableMUXViewCreator.getInstance().getSelectedProject();
		this.signals = this.project.getExternalUserSignals();
	}

	@Override
	public void createPartControl(final Composite parent) {
		Composite composite = createDefaultComposite(parent);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);

		AdvancedTable advancedTable = new AdvancedTable(composite, SWT.MULTI | SWT.FULL_SELECTION, 13);
		this.table = advancedTable;
		advancedTable.setTestId("pinsExternalUserSignalsTable"); //$NON-NLS-1$
		addMoveListener(advancedTable);

		advancedTable.setContentProvider(ArrayContentProvider.getInstance());

		createToolBar(advancedTable);

		// The ID column gets in-place editing and a sorter. The pins column below gets no editing
		// support, so pin connections are changed only through the connection dialog that a
		// double-click opens.
		advancedTable.addColumn(ID_COLUMN_NAME, 30, createIdColumnLableProviderFactory(),
				createIdEditingSupportFactory(advancedTable), createIdSorter());
		advancedTable.setColumnFixed(ID_COLUMN_NAME, true);

		advancedTable.addColumn(PINS_COLUMN_NAME, 100, createPinsColumnLabelProviderFactory(), null,
				createPinsSorter());
		// A double-click acts only on the first selected signal. It looks up the selected project
		// again at click time instead of using the project field.
		advancedTable.addDoubleClickListener(PINS_COLUMN_NAME, (@Nullable DoubleClickEvent event) -> {
			if (event != null) {
				ISelection selection = event.getSelection();
				if (selection instanceof StructuredSelection) {
					Object signal = ((StructuredSelection) selection).getFirstElement();
					if (signal instanceof ExternalUserSignal) {
						new ExternalUserSignalToPinDialog(composite.getShell(),
								FoldableMUXViewCreator.getInstance().getSelectedProject(),
								(ExternalUserSignal) signal).open();
					}
				}
			}
		});
		advancedTable.setColumnFixed(PINS_COLUMN_NAME, true);

		addDeviceHighlightingListeners(advancedTable);
		createMenu(composite.getShell(), advancedTable);

		// Property columns are appended after the two fixed columns, one column for each property
		// of the current signal set.
		createPropertiesColumns();

		// The add and remove actions later call only refresh and do not set the input again.
		advancedTable.setInput(this.signals.getAll());

		// The listeners are registered last, after the table exists, because their handlers call
		// update and reload, and both of those work on the table.
		registerConfigurationListeners();
	}

	/**
	 * Sorts rows by the same joined pin text that the pins column shows, for example "[A1] n1;
	 * [B2] n2". A signal with no pins compares as the empty string. Elements that are not signals
	 * fall back to the default comparison.
	 */
	private static InvertableTableSorter createPinsSorter() {
		return new InvertableTableSorter() {
			@Override
			public int compare(@Nullable Viewer viewer, Object e1, Object e2) {
				if (e1 instanceof ExternalUserSignal && e2 instanceof ExternalUserSignal) {
					String pins1 = getPinConnectionsAsString((ExternalUserSignal) e1);
					String pins2 = getPinConnectionsAsString((ExternalUserSignal) e2);
					return getComparator().compare(pins1, pins2);
				}
				return super.compare(viewer, e1, e2);
			}

		};
	}

	/**
	 * Sorts rows by their ID strings using the sorter's comparator. Elements that are not signals
	 * fall back to the default comparison.
	 */
	private static InvertableTableSorter createIdSorter() {
		return new InvertableTableSorter() {
			@Override
			public int compare(@Nullable Viewer viewer, Object e1, Object e2) {
				if (e1 instanceof ExternalUserSignal && e2 instanceof ExternalUserSignal) {
					return getComparator().compare(((ExternalUserSignal) e1).getId(),
							((ExternalUserSignal) e2).getId());
				}
				return super.compare(viewer, e1, e2);
			}

		};
	}

	/**
	 * Sorts rows by the value of one property. createPropertiesColumns builds an equivalent sorter
	 * inline for the properties that exist when the columns are built.
	 */
	static InvertableTableSorter createPropertySorter(final String property) {
		return new InvertableTableSorter() {
			@Override
			public int compare(@Nullable Viewer viewer, Object e1, Object e2) {
				if (e1 instanceof ExternalUserSignal && e2 instanceof ExternalUserSignal) {
					return getComparator().compare(((ExternalUserSignal) e1).getProperty(property),
							((ExternalUserSignal) e2).getProperty(property));
				}
				return super.compare(viewer, e1, e2);
			}
		};
	}

	/**
	 * Wires highlighting in both directions. Selecting rows highlights their pins on the device,
	 * and device highlight events from the pins configuration mark the matching rows.
	 */
	private void addDeviceHighlightingListeners(AdvancedTable advancedTable) {
		advancedTable.addListener(SWT.Selection, e -> {
			IStructuredSelection signalsSelection = advancedTable.getSelection();
			if (signalsSelection != null) {
				// A set is used so that a pin shared by several selected signals is passed to
				// highlight only once. An empty row selection still calls highlight, with an empty
				// pin list.
				Set<ICpuPin> pins = new HashSet<>();
				for (Object element : signalsSelection.toList()) {
					if (element instanceof ExternalUserSignal) {
						pins.addAll(((ExternalUserSignal) element).getPinConnections());
					}
				}
				PeripheralsPinsUtils.highlight(new StructuredSelection(new ArrayList<>(pins)), null);
			}
		});
		PeripheralsPinsConfiguration pinsConfiguration = FoldableMUXViewCreator.getInstance()
				.getConfigurationHelper();
		// The field and the local variable are assigned in one statement, so the same instance
		// that is added here is the one unregisterConfigurationListeners later removes.
		IListener highlightListener = this.highlightListener = event -> {
			if (event.object instanceof HighlightingEventInfo) {
				HighlightingEventInfo highlighInfo = (HighlightingEventInfo) event.object;
				setHighlightingInfo(highlighInfo);
			}
		};
		pinsConfiguration.addListener(2, highlightListener);
	}

	/**
	 * Both the old and the new collections are passed to update. Rows that lose the highlight
	 * repaint with the default background, and newly matched rows repaint highlighted. For
	 * example, when the highlight moves from signal A to signal B, row A is updated first and then
	 * row B.
	 */
	protected void setHighlightingInfo(HighlightingEventInfo highlightingInfo) {
		AdvancedTable advancedTable = this.table;
		if (advancedTable == null) {
			return;
		}
		Collection<ExternalUserSignal> oldSignals = this.highlightedSignals;
		this.highlightedSignals = getSignalsToHighlight(highlightingInfo);
		advancedTable.update(oldSignals.toArray());
		advancedTable.update(highlightedSignals.toArray());
	}

	/**
	 * Gathers the signals connected to each pin among the event's source devices and ignores
	 * devices that are not pins. A signal wired to two highlighted pins is added twice, which does
	 * not change the contains checks in the label providers.
	 */
	private Collection<ExternalUserSignal> getSignalsToHighlight(HighlightingEventInfo highlightingInfo) {

		List<ExternalUserSignal> signalsList = new ArrayList<>();
		highlightingInfo.getSourceDevices().forEach(device -> {
			if (device instanceof ICpuPin) {
				signalsList.addAll(signals.getConnectedSignals((ICpuPin) device));
			}
		});
		return signalsList;

	}

	/**
	 * Builds three toolbar items: the add button, the remove button, and a separator whose control
	 * is the filter text. The width of that separator decides how wide the filter is.
	 */
	private void createToolBar(AdvancedTable advancedTable) {

		ToolBar toolBar = advancedTable.createToolBar(SWT.HORIZONTAL);
		GridLayout toolBarLayout = new GridLayout(3, false);
		toolBar.setLayout(toolBarLayout);

		ToolItem addButton = new ToolItem(toolBar, SWT.PUSH);
		SWTFactoryProxy.INSTANCE.setTestId(addButton, "pinsExternalUserSignalsAddButton"); //$NON-NLS-1$
		addButton.addListener(SWT.Selection, event -> {
			// The new signal shows up as a row only after the refresh. notifyProject then marks
			// the project dirty.
			signals.createAndAdd();
			advancedTable.refresh();
			notifyProject();
		});
		addButton.setImage(ToolsImages.getImage("icons/add_circle.png")); //$NON-NLS-1$
		addButton.setToolTipText(Messages.get().ExternalUserSignalsView_AddButtonToolTip);

		ToolItem removeButton = new ToolItem(toolBar, SWT.PUSH);
		SWTFactoryProxy.INSTANCE.setTestId(removeButton, "pinsExternalUserSignalsRemoveButton"); //$NON-NLS-1$
		removeButton.addListener(SWT.Selection, event -> {
			IStructuredSelection selection = advancedTable.getSelection();
			if (selection != null) {
				// The selection index is captured before anything is removed, so afterwards the
				// selection can move to the row at the same position.
				int selectionIndex = advancedTable.getSelectionIndex();
				selection.toList().forEach(signal -> {
					if (signal instanceof ExternalUserSignal) {
						signals.remove((ExternalUserSignal) signal);
					}
				});
				advancedTable.refresh();
				notifyProject();

				// Clamps the saved index to the new last row. For example, with five signals and
				// the last one (index 4) removed, four remain, maxIndex is 3, and row 3 becomes
				// selected.
				int maxIndex = signals.getAll().size() - 1;
				if (maxIndex < selectionIndex) {
					selectionIndex = maxIndex;
				}
				advancedTable.setSelectionIndex(selectionIndex);

				// The pins of the newly selected row are highlighted here directly, instead of
				// relying on the selection listener to do it.
				selection = advancedTable.getSelection();
				if (selection != null) {
					Object selectedElement = selection.getFirstElement();
					if (selectedElement instanceof ExternalUserSignal) {
						Collection<ICpuPin> selectedPinConnections = ((ExternalUserSignal) selectedElement)
								.getPinConnections();
						PeripheralsPinsUtils.highlight(
								new StructuredSelection(new ArrayList<>(selectedPinConnections)), null);
					}
				}
			}

		});
		removeButton.setImage(ToolsImages.getImage("icons/remove_cross_circle.png")); //$NON-NLS-1$
		removeButton.setToolTipText(Messages.get().ExternalUserSignalsView_RemoveButtonToolTip);

		// The separator item carries the filter text as its control. The width given to the
		// separator becomes the width of the filter field.
		ToolItem sep = new ToolItem(toolBar, SWT.SEPARATOR);

		Composite toolBarComposite = toolBar.getParent();
		if (toolBarComposite != null) {
			// The filter gets the table width minus the widths of both buttons. For example, 400 -
			// 24 - 24 = 352 pixels.
			Supplier<Integer> calculateFilterWidth = () -> {
				return advancedTable.getWidth() - addButton.getWidth() - removeButton.getWidth();
			};

			// checkSubclass is overridden because SWT otherwise rejects subclasses of its widgets.
			Text filterText = new Text(toolBar, SWT.SEARCH | SWT.ICON_CANCEL | SWT.ICON_SEARCH) {

				@Override
				protected void checkSubclass() {
					// do not check subclass
				}

				// Each time the toolbar lays out the text, the separator width is recomputed right
				// away. It is computed again asynchronously after pending events have run, and
				// applied only if the value changed. Redraw is turned off while this happens.
				@Override
				public void setBounds(int x, int y, int width, int height) {
					try {
						setRedraw(false);
						super.setBounds(x, y, width, height);

						final Integer widthFirst = calculateFilterWidth.get();
						sep.setWidth(widthFirst);
						advancedTable.getDisplay().asyncExec(() -> {
							Integer widthSecond = calculateFilterWidth.get();
							if (widthSecond.compareTo(widthFirst) != 0) {
								sep.setWidth(widthSecond);
							}
						});
					} finally {
						// Sits in a finally block, so redraw is turned back on even if sizing
						// throws.
						setRedraw(true);
					}
				}

			};

			filterText.setLayoutData(new GridData((SWT.FILL), SWT.FILL, true, true));
			sep.setControl(filterText);
			// With the initial empty filter text, every signal row passes, because any string
			// contains the empty string.
			advancedTable.setFilter(new ViewerFilter[] { filter });
			SWTFactoryProxy.INSTANCE.setTestId(filterText, "pinsExternalUserSignalsFilter"); //$NON-NLS-1$

			filterText.setMessage(com.ralvelor.swtools.utils.Messages.get().RegistersView_TypeFilterText);
			filterText.setTextLimit(128);
			filterText.setToolTipText(Messages.get().ExternalUserSignalsView_FilterToolTip);

			filterText.addModifyListener(new ModifyListener() {

				@Override
				public void modifyText(@Nullable ModifyEvent event) {
					// cancel a pending filter job
					for (final Job j : Job.getJobManager().find(null)) {
						// Only the first filter job found is cancelled before the loop breaks, so
						// each keystroke cancels at most one earlier job.
						if (j instanceof ExternalUserSignalsFilterJob) {
							j.cancel();
							break;
						}
					}

					// Delaying the job by 50 ms lets a quick next keystroke cancel it before it
					// runs. For example, typing "ab" fast schedules a job for "a", cancels it on
					// "b", and only the job for "ab" applies its text.
					Job job = new ExternalUserSignalsFilterJob(UtilsText.safeString(filterText.getText()));
					// Marked as a non-user job, so the job framework shows no progress dialog for
					// it.
					job.setUser(false);
					job.schedule(50L);
				}
			});

		}

	}

	/**
	 * The ID label shows the signal's ID. Rows in highlightedSignals get the highlight background
	 * color.
	 */
	private AdvancedTable.IColumnLabelProviderFactory createIdColumnLableProviderFactory() {
		return new AdvancedTable.IColumnLabelProviderFactory() {
			@Override
			public ColumnLabelProvider create(String columnName) {
				return new ColumnLabelProvider() {
					@Override
					public @Nullable String getText(Object element) {
						if (element instanceof ExternalUserSignal) {
							return ((ExternalUserSignal) element).getId();
						}
						return super.getText(element);
					}

					@Override
					public @Nullable Color getBackground(Object element) {
						if (highlightedSignals.contains(element)) {
							return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.highlight_BG"); //$NON-NLS-1$
						}
						return super.getBackground(element);
					}
				};
			}
		};
	}

	/**
	 * The pins label shows the sorted, joined pin text. Its tooltip depends on the number of pins.
	 * With one pin, the tooltip is that pin's extended hint. With several, it is a bold HTML
	 * heading followed by one line per pin, in getPinConnections order rather than sorted. With no
	 * pins, the default tooltip applies.
	 */
	private AdvancedTable.IColumnLabelProviderFactory createPinsColumnLabelProviderFactory() {
		return new AdvancedTable.IColumnLabelProviderFactory() {
			@Override
			public ColumnLabelProvider create(String columnName) {
				return new ColumnLabelProvider() {
					@Override
					public @Nullable String getText(Object element) {
						if (element instanceof ExternalUserSignal) {
							return getPinConnectionsAsString((ExternalUserSignal) element);
						}
						return super.getText(element);
					}

					@Override
					public @Nullable Color getBackground(Object element) {
						if (highlightedSignals.contains(element)) {
							return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.highlight_BG"); //$NON-NLS-1$
						}
						return super.getBackground(element);
					}

					@Override
					public @Nullable String getToolTipText(Object element) {
						if (element instanceof ExternalUserSignal) {
							Collection<ICpuPin> pins = ((ExternalUserSignal) element).getPinConnections();
							Iterator<ICpuPin> iterator = pins.iterator();
							if (pins.size() == 1) {
								return iterator.next().getExtendedHint();
							} else if (pins.size() > 1) {
								StringBuilder toolTipBuilder = new StringBuilder(UtilsText.htmlB(PINS_COLUMN_NAME));
								toolTipBuilder.append(":"); //$NON-NLS-1$
								while (iterator.hasNext()) {
									toolTipBuilder.append("<br/>"); //$NON-NLS-1$
									toolTipBuilder.append(
											getPinName(FoldableMUXViewCreator.getInstance(), iterator.next()));
								}
								return toolTipBuilder.toString();
							}
						}
						return super.getToolTipText(element);
					}
				};
			}
		};
	}

	/**
	 * Sorts the pins with PinsBGACoordsComparator and joins their names with "; ". For two pins at
	 * A1 and B2 that sort in that order, the result is "[A1] n1; [B2] n2". A signal with no pins
	 * gives "". The pins column, its sorter and the filter all use this text, so what is shown,
	 * sorted and matched stay the same.
	 */
	static String getPinConnectionsAsString(ExternalUserSignal signal) {
		List<String> pinNames = new ArrayList<>();
		List<ICpuPin> pins = new ArrayList<>(signal.getPinConnections());
		Comparator<ICpuPin> pinsComparator = new PinsBGACoordsComparator();
		Collections.sort(pins, pinsComparator);
		if (!pins.isEmpty()) {
			FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
			pins.forEach(pin -> {
				pinNames.add(getPinName(muxView, pin));
			});
		}
		return !pinNames.isEmpty() ? pinNames.stream().collect(Collectors.joining("; ")) : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Builds the "[coords] name" form, for example "[C3] X". When a component is selected, the pin
	 * name is taken for that component's ID; otherwise the plain pin name is used.
	 */
	static String getPinName(FoldableMUXViewCreator muxView, ICpuPin pin) {
		IComponent pinConnect = muxView.getSelectedComponent();
		String name = new StringBuilder("[").append(pin.getCoords()).append("]").append( //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				" ").toString(); //$NON-NLS-1$
		name = new StringBuilder(name).append(pinConnect != null ? pin.getName(pinConnect.getIDInt()) : pin.getName())
				.toString();
		return name;
	}

	/**
	 * A click on the header builds the column menu, and a click on a signal row builds the row
	 * menu. Any other element gets no entries.
	 */
	private void createMenu(Shell shell, AdvancedTable advancedTable) {
		advancedTable.createMenu(menuHelper -> {
			Object element = menuHelper.getElement();
			if (menuHelper.isHeader()) {
				createHeaderMenu(shell, advancedTable, menuHelper);
			} else if (element instanceof ExternalUserSignal) {
				createViewerMenu(shell, menuHelper, (ExternalUserSignal) element, advancedTable);
			}
		});

	}

	private void createViewerMenu(Shell shell, MenuHelper menuHelper, ExternalUserSignal signal,
			AdvancedTable advancedTable) {

		MenuManager menuManager = menuHelper.getMenuManager();

		ActionAnalyticsBuilder connectAction = ActionAnalyticsBuilder
				.action(() -> new ExternalUserSignalToPinDialog(shell, project, signal).open());
		connectAction.text(Messages.get().ExternalUserSignalsView_Connect);
		connectAction.id("pinsExternalUserSignalsMenuConnectPin"); //$NON-NLS-1$
		menuManager.add(connectAction.build());

		Collection<ICpuPin> pinsUnsorted = signal.getPinConnections();
		if (!pinsUnsorted.isEmpty()) {

			FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
			String routeActionName = Messages.get().ExternalUserSignalsView_RouteAction;

			// A single pin gets one plain action with the route label. Several pins get a submenu
			// with that label, holding one action per pin, named by getPinName and ordered by
			// coordinates.
			if (pinsUnsorted.size() == 1) {
				menuManager
						.add(createPinRouingAction(shell, routeActionName, pinsUnsorted.iterator().next(), muxView));
			} else {
				List<ICpuPin> pins = new ArrayList<>(pinsUnsorted);
				Comparator<ICpuPin> pinsComparator = new PinsBGACoordsComparator();
				Collections.sort(pins, pinsComparator);

				MenuManager routeSubMenu = new MenuManager(routeActionName, null);
				menuManager.add(routeSubMenu);
				pins.forEach(pin -> {
					routeSubMenu.add(createPinRouingAction(shell, getPinName(muxView, pin), pin, muxView));
				});
			}
		}

		IStructuredSelection selection = menuHelper.getSelection();
		if (selection != null) {
			// Removes the whole selection captured when the menu was built, not only the signal
			// that was right-clicked. The table is then refreshed and the project notified.
			ActionAnalyticsBuilder removeAction = ActionAnalyticsBuilder.action(() -> {
				selection.toList().forEach(selectedSignal -> {
					signals.remove((ExternalUserSignal) selectedSignal);
				});
				advancedTable.refresh();
				notifyProject();
			});
			removeAction.text(Messages.get().ExternalUserSignalsView_RemoveAction);
			removeAction.id("pinsExternalUserSignalsRemoveSignal"); //$NON-NLS-1$
			menuManager.add(removeAction.build());
		}

	}

	/**
	 * Each action opens the routing dialog for its pin with that pin's routable signals. All of
	 * these actions share the same id.
	 */
	private static IAction createPinRouingAction(Shell shell, String actionName, ICpuPin pin,
			FoldableMUXViewCreator muxView) {
		ActionAnalyticsBuilder action = ActionAnalyticsBuilder.action(() -> new PinPeripheralSignalsDialog(shell, pin,
				null, pin.getRoutableSignals(), false, muxView.getConfigurationHelper()).open());
		action.text(actionName);
		action.id("pinsExternalUserSignalsMenuRoute"); //$NON-NLS-1$
		return action.build();
	}

	/**
	 * The fixed area, which holds the ID and pins columns, gets no header menu. Add column is
	 * always offered; remove and rename are offered only when a column is under the pointer.
	 */
	private void createHeaderMenu(Shell shell, AdvancedTable advancedTable, MenuHelper menuHelper) {

		if (TableArea.FIXED.equals(menuHelper.getArea())) {
			return;
		}

		MenuManager menuManager = menuHelper.getMenuManager();
		ActionAnalyticsBuilder addAction = ActionAnalyticsBuilder.action(() -> {
			List<String> columnNames = advancedTable.getColumnNames();
			// When the dialog accepts a name, the property is added to the signal set first. Only
			// then is the matching column added, with the shared factories and a sorter for that
			// name, and finally the project is notified.
			Consumer<String> nameConsumer = (String newColumnName) -> {
				signals.addProperty(newColumnName);
				advancedTable.addColumn(newColumnName, getPropertyLabelProviderFactory(), getPropertyEditingFactory(),
						createPropertySorter(newColumnName));
				notifyProject();
			};
			new AddRenameColumnDialog(shell, Messages.get().ExternalUserSignalsView_AddColumn, "", columnNames, //$NON-NLS-1$
					nameConsumer).open();
		});
		addAction.text(Messages.get().ExternalUserSignalsView_AddColumn);
		addAction.id("pinsExternalUserSignalsMenuAdd"); //$NON-NLS-1$
		menuManager.add(addAction.build());

		@Nullable
		String column = menuHelper.getColumn();
		if (column != null) {
			ActionAnalyticsBuilder removeAction = ActionAnalyticsBuilder.action(() -> {
				// The column is removed only after the user confirms. The table column is removed
				// first and then the property is dropped from the signal set.
				boolean yesClicked = MessageDialog.openQuestion(shell,
						Messages.get().ExternalUserSignalsView_RemoveColumn, MessageFormat.format(
								Messages.get().ExternalUserSignalsView_RemoveColumn_Question, column));
				if (yesClicked) {
					advancedTable.removeColumn(column);
					signals.removeProperty(column);
					notifyProject();
				}
			});
			removeAction.text(Messages.get().ExternalUserSignalsView_RemoveColumn);
			removeAction.id("pinsExternalUserSignalsMenuRemoveColumn"); //$NON-NLS-1$
			menuManager.add(removeAction.build());

			ActionAnalyticsBuilder renameAction = ActionAnalyticsBuilder.action(() -> {
				List<String> columns = advancedTable.getColumnNames();
				// The column being renamed is left out of the name list handed to the dialog. The
				// consumer renames the property and the column to the same new name, because the
				// property editor uses the header text as the property key.
				columns.remove(column);
				Consumer<String> nameConsumer = (String newColumn) -> {
					signals.renameProperty(column, newColumn);
					advancedTable.renameColumn(column, newColumn);
					notifyProject();
				};
				new AddRenameColumnDialog(shell, Messages.get().ExternalUserSignalsView_RenameColumn, column, columns,
						nameConsumer).open();
			});
			renameAction.text(Messages.get().ExternalUserSignalsView_RenameColumn);
			renameAction.id("pinsExternalUserSignalsMenuRename"); //$NON-NLS-1$
			menuManager.add(renameAction.build());
		}
	}

	/**
	 * The ID editor writes a new value only when it differs from the current ID. After writing, it
	 * updates that row and notifies the project, so re-entering the same ID does not mark the
	 * project dirty.
	 */
	private AdvancedTable.EditingSupportFactory createIdEditingSupportFactory(AdvancedTable advancedTable) {
		return new AdvancedTable.EditingSupportFactory() {

			@Override
			public EditingSupport create(TableViewerColumn viewerColumn, TableViewer tableViewer) {
				ColumnViewer columnViewer = viewerColumn.getViewer();
				assert columnViewer != null;
				EditingSupport editor = new EditingSupport(columnViewer) {

					@Override
					protected void setValue(Object element, @Nullable Object value) {
						if (element instanceof ExternalUserSignal && value instanceof String) {
							ExternalUserSignal signal = (ExternalUserSignal) element;
							if (!Objects.equals(signal.getId(), value)) {
								signal.setId((String) value);
								advancedTable.update(element);
								notifyProject();
							}
						}
					}

					@Override
					protected @Nullable Object getValue(Object element) {
						if (element instanceof ExternalUserSignal) {
							return ((ExternalUserSignal) element).getId();
						}
						return null;
					}

					@Override
					protected @Nullable CellEditor getCellEditor(Object element) {
						// A new editor, with its own validator bound to its own control, is
						// created for each edit.
						EUSTextCellEditor cellEditor = new EUSTextCellEditor(tableViewer.getTable());
						cellEditor.setValidator(new ICellEditorValidator() {
							@Override
							public @Nullable String isValid(@Nullable Object value) {
								Control control = cellEditor.getControl();
								if (value instanceof String) {
									String text = (String) value;
									if (text.isBlank()) {
										control.setBackground(ToolsColors.SwToolsColors
												.getColor("com.ralvelor.swtools.utils.error_BG")); //$NON-NLS-1$
										return "ID cannot be empty"; //$NON-NLS-1$
									}
									if (text.contains(";")) { //$NON-NLS-1$
										control.setBackground(ToolsColors.SwToolsColors
												.getColor("com.ralvelor.swtools.utils.error_BG")); //$NON-NLS-1$
										return "ID cannot contain semicolon"; //$NON-NLS-1$
									}
									for (ExternalUserSignal signal : signals.getAll()) {
										if (signal.getId().equals(text) && !signal.equals(element)) {
											control.setBackground(ToolsColors.SwToolsColors
													.getColor("com.ralvelor.swtools.utils.error_BG")); //$NON-NLS-1$
											return "ID must be unique"; //$NON-NLS-1$
										}
									}
								}
								control.setBackground(ToolsColors.SwToolsColors
										.getColor("com.ralvelor.swtools.utils.default_BG")); //$NON-NLS-1$
								return null;
							}
						});
						return cellEditor;
					}

					@Override
					protected boolean canEdit(Object element) {
						return true;
					}
				};
				return editor;
			}
		};
	}

	/**
	 * Every change path calls this method. It marks the project dirty and invalidates it with the
	 * flag set to true.
	 */
	void notifyProject() {
		project.setDirty();
		project.invalidate(true);
	}

	/**
	 * Adds one sortable, editable column for each property of the current signal set. Before
	 * createPartControl has stored the table, it does nothing.
	 */
	void createPropertiesColumns() {
		AdvancedTable advancedTable = this.table;
		if (advancedTable == null) {
			return;
		}
		signals.getProperties().forEach((String property) -> {
			InvertableTableSorter sorter = new InvertableTableSorter() {
				@Override
				public int compare(@Nullable Viewer viewer, Object e1, Object e2) {
					if (e1 instanceof ExternalUserSignal && e2 instanceof ExternalUserSignal) {
						return getComparator().compare(((ExternalUserSignal) e1).getProperty(property),
								((ExternalUserSignal) e2).getProperty(property));
					}
					return super.compare(viewer, e1, e2);
				}
			};
			advancedTable.addColumn(property, getPropertyLabelProviderFactory(), getPropertyEditingFactory(), sorter);
		});
	}

	AdvancedTable.IColumnLabelProviderFactory getPropertyLabelProviderFactory() {
		if (propertyLabelProviderFactory == null) {
			propertyLabelProviderFactory = new AdvancedTable.IColumnLabelProviderFactory() {
				@Override
				public ColumnLabelProvider create(String columnName) {
					return new ColumnLabelProvider() {
						@Override
						public @Nullable String getText(Object element) {
							if (element instanceof ExternalUserSignal) {
								// columnName is the name the column had when this provider was
								// created.
								return ((ExternalUserSignal) element).getProperty(columnName);
							}
							return super.getText(element);
						}

						@Override
						public @Nullable Color getBackground(Object element) {
							if (highlightedSignals.contains(element)) {
								return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.highlight_BG"); //$NON-NLS-1$
							}
							return super.getBackground(element);
						}
					};
				}

			};
		}
		assert propertyLabelProviderFactory != null;
		return propertyLabelProviderFactory;
	}

	/**
	 * The table must already exist, because the editing support created here updates rows through
	 * it.
	 */
	AdvancedTable.EditingSupportFactory getPropertyEditingFactory() {
		AdvancedTable advancedTable = this.table;
		assert advancedTable != null;
		if (propertyEditingSupportFactory == null) {
			propertyEditingSupportFactory = new AdvancedTable.EditingSupportFactory() {
				@Override
				public EditingSupport create(TableViewerColumn viewerColumn, TableViewer tableViewer) {
					ColumnViewer columnViewer = viewerColumn.getViewer();
					assert columnViewer != null;
					return new EditingSupport(columnViewer) {

						@Override
						protected void setValue(Object element, @Nullable Object value) {
							if (element instanceof ExternalUserSignal && value instanceof String) {
								// The property key is read from the column header text when an
								// edit is applied, not captured when the column is created.
								String columnName = viewerColumn.getColumn().getText();
								ExternalUserSignal signal = (ExternalUserSignal) element;
								if (!Objects.equals(signal.getProperty(columnName), value)) {
									String property = viewerColumn.getColumn().getText();
									signal.setProperty(property, (String) value);
									advancedTable.update(element);
									notifyProject();
								}
							}
						}

						@Override
						protected @Nullable Object getValue(Object element) {
							String value = null;
							if (element instanceof ExternalUserSignal) {
								value = ((ExternalUserSignal) element).getProperty(viewerColumn.getColumn().getText());
							}

							// An unset property is shown as an empty string, because
							// TextCellEditor accepts only String values.
							return (value != null) ? value : ""; //$NON-NLS-1$
						}

						@Override
						protected @Nullable CellEditor getCellEditor(Object element) {
							EUSTextCellEditor editor = new EUSTextCellEditor(tableViewer.getTable());
							editor.setValidator(new ICellEditorValidator() {
								@Override
								public @Nullable String isValid(@Nullable Object value) {
									Control control = editor.getControl();
									if (value instanceof String) {
										String text = (String) value;
										// Property values reject only semicolons. Blank and
										// duplicate values are allowed.
										if (text.contains(";")) { //$NON-NLS-1$
											control.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG")); //$NON-NLS-1$
											return "ID cannot contain semicolon"; //$NON-NLS-1$
										}
									}
									control.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG")); //$NON-NLS-1$
									return null;
								}
							});
							return editor;
						}

						@Override
						protected boolean canEdit(Object element) {
							return true;
						}
					};
				}
			};
		}
		assert propertyEditingSupportFactory != null;
		return propertyEditingSupportFactory;
	}

	/**
	 * Removes every table column except the ID and pins columns, using the current column names.
	 */
	void removePropertiesColumns() {
		AdvancedTable advancedTable = this.table;
		if (advancedTable == null) {
			return;
		}
		List<String> columnNames = advancedTable.getColumnNames();
		columnNames.removeAll(nonPropertyColumns);
		columnNames.forEach(advancedTable::removeColumn);
	}

	private void addMoveListener(AdvancedTable advancedTable) {
		advancedTable.addColumnsMoveListener(new Listener() {

			@Override
			public void handleEvent(Event event) {
				List<String> columnNames = advancedTable.getColumnNames();
				// The new property order is written back only when the column count equals the
				// property count plus the two fixed columns. For example, with three properties
				// five columns are expected, and any other count leaves the order unchanged.
				if (columnNames.size() == (signals.getProperties().size() + nonPropertyColumns.size())) {
					columnNames.removeAll(nonPropertyColumns);
					signals.reorderProperties(columnNames);
					notifyProject();
				}

			}
		});
	}

	/**
	 * Relabels every row of the current input on a UI job. It only repaints existing rows and does
	 * not add or drop rows.
	 */
	public void update() {
		AdvancedTable advancedTable = this.table;
		if (advancedTable != null) {
			UIJobHelper.runUIJobSystem(() -> {
				Object input = advancedTable.getInput();
				if (input instanceof Collection) {
					advancedTable.update(((Collection<?>) input).toArray());
				}
			});
		}
	}

	private void registerConfigurationListeners() {
		PEProjectSynchronousEventsAdapter listener = new PEProjectSynchronousEventsAdapter() {
			@Override
			public void projectValidated(IPEProject project) {
				// When the validated project now holds a different signal set, as judged by
				// equals, the table is reloaded; otherwise the rows are only relabeled. A reloaded
				// project always triggers a reload.
				if (project instanceof ProjectPE
						&& !((ProjectPE) project).getExternalUserSignals().equals(signals)) {
					reload(project);
				} else {
					update();
				}
			}

			@Override
			public void projectReloaded(IPEProject project) {
				reload(project);
			}
		};
		this.projectListener = listener;
		project.addListener(listener);

		PeripheralsPinsConfiguration pinsConfiguration = FoldableMUXViewCreator.getInstance()
				.getConfigurationHelper();
		// The function-selection event makes the same choice for this view's project: reload when
		// its signal set differs from the one shown, otherwise update.
		IListener functionListener = functionSelectionListener = e -> {
			ExternalUserSignals currentSignals = project.getExternalUserSignals();
			if (!signals.equals(currentSignals)) {
				reload(project);
			} else {
				update();
			}

		};
		pinsConfiguration.addListener(1, functionListener);
	}

	/**
	 * Runs on a UI job, and the order matters. The old property columns are dropped first, then
	 * the new signal set becomes the input, and finally columns are rebuilt from that new set's
	 * properties. The project must be a ProjectPE.
	 */
	void reload(IPEProject project) {
		UIJobHelper.runUIJobSystem(() -> {
			removePropertiesColumns();
			signals = ((ProjectPE) project).getExternalUserSignals();
			AdvancedTable advancedTable = this.table;
			if (advancedTable != null) {
				advancedTable.setInput(signals.getAll());
			}
			createPropertiesColumns();
		});
	}

	/**
	 * Removes only the listeners that were registered. The project listener is removed only when
	 * both it and the project are present.
	 */
	private void unregisterConfigurationListeners() {
		if (projectListener != null && !Objects.isNull(project)) {
			project.removeListener(projectListener);
		}
		PeripheralsPinsConfiguration pinsConfiguration = FoldableMUXViewCreator.getInstance()
				.getConfigurationHelper();
		if (functionSelectionListener != null) {
			pinsConfiguration.removeListener(functionSelectionListener);
		}
		if (highlightListener != null) {
			pinsConfiguration.removeListener(highlightListener);
		}
	}

	/**
	 * The parent is disposed first, then the listeners are unregistered so no event reaches this
	 * view, and then the table is disposed.
	 */
	@Override
	public void dispose() {
		super.dispose();
		unregisterConfigurationListeners();
		if (table != null) {
			table.dispose();
		}
	}

	/**
	 * Runs off the UI thread. It stores the filter text and then schedules the table refresh on
	 * the table's display.
	 */
	class ExternalUserSignalsFilterJob extends Job {

		private String filterText;

		/**
		 * Constructor.
		 * 
		 * @param text filter text
		 */
		public ExternalUserSignalsFilterJob(String text) {
			super(Messages.get().ExternalUserSignalsView_FilterJob);
			this.filterText = text;
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			setFilter(filterText);
			return Status.OK_STATUS;
		}

		private void setFilter(String searchText) {
			filter.setText(searchText);
			AdvancedTable advancedTable = table;
			if (advancedTable != null) {
				// The refresh runs through a UI job because SWT widgets may only be touched on
				// their display thread.
				UIJobHelper.runUIJobSystem(() -> advancedTable.refresh(), advancedTable.getDisplay());
			}
		}

		/**
		 * Cancelling resets the filter to empty text and refreshes the table; the replacement job
		 * then applies the latest text.
		 */
		@Override
		protected void canceling() {
			setFilter(""); //$NON-NLS-1$
			super.canceling();
		}
	}

	/**
	 * Matching ignores case because both sides are uppercased. A signal row is shown when its ID,
	 * any string from its getProperties, or its joined pin text contains the filter text. For
	 * example, the filter "pa" becomes "PA" and matches the ID "Spare". Elements that are not
	 * signals are always hidden.
	 */
	protected static class Filter extends ViewerFilter {

		String text = ""; //$NON-NLS-1$

		void setText(String text) {
			// The filter text is uppercased once here, so select has to uppercase only the
			// candidate strings.
			this.text = text.toUpperCase();
		}

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (element instanceof ExternalUserSignal) {
				ExternalUserSignal signal = (ExternalUserSignal) element;
				if (signal.getId().toUpperCase().contains(text)) {
					return true;
				}
				if (signal.getProperties().stream().filter(property -> property.toUpperCase().contains(text))
						.findAny().isPresent()) {
					return true;
				}

				String pins = getPinConnectionsAsString(signal);
				if (pins.toUpperCase().contains(text)) {
					return true;
				}
			}
			return false;
		}

	}

	/**
	 * A plain text cell editor that tags its control with a test id. Both the ID editor and the
	 * property editors use it.
	 */
	protected static class EUSTextCellEditor extends TextCellEditor {

		protected EUSTextCellEditor(Composite parent) {
			super(parent);
			SWTFactoryProxy.INSTANCE.setTestId(getControl(), "pinsExternalUserSignalsTableCellText"); //$NON-NLS-1$
		}
	}
}
