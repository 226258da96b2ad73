package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.tables.FilteredTable;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalRef;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.IConnectorPin;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * A small dialog to display peripheral signals of the processor pin connected to the selected connector pin. Can be used to (un)route signals to the pins/balls
 */
@NonNullByDefault
@SuppressWarnings("nls")
public class HeaderPinPeripheralSignalsDialog extends Dialog {
	
	/**
	 * This constant must be changed whenever some member is modified, renamed, retyped, added etc.
	 */
	protected static final long serialVersionUID = 1;

	/** The filtered table of signals */
	private @Nullable FilteredTable filteredTable;
	
	/** The pin (ball) whose peripheral signals are listed */
	transient ICpuPin pin;
	
	/** The connector pin for which the dialog is opened */
	transient IConnectorPin connectorPin;
	
	/** 
	 * The method how the expansion board identifier is generated
	 */
	private PeripheralsPinsConfiguration.ExpansionBoardIdentifierMode expansionBoardIdentifierMode;
	
	/** The signal type of the connector pin */
	private transient @Nullable SignalType signalType;
	
	/** 
	 * The list of all peripheral signals, both matched and not-matched 
	 */
	private List<IProcessorRoutableDevice> allPrphSignals;

	/** The filtered version of allPrphSignals. Contains only signals that match to signal type */
	List<IProcessorRoutableDevice> acceptedPrphSignals; 
	
	/** The peripheral pin configuration that keeps pin routing information */
	protected transient PeripheralsPinsConfiguration prphPinsConfiguration;
	
	/** Listener to the project that refreshes the dialog after project validation */
	transient @Nullable PEProjectEventsAdapter projectListener;
	/** The project the project listener was added to */
	transient @Nullable IPEProject listenedProject;
	
	/** The last clicked table item in the signal table of this dialog. It is used from the context menu action */
	@Nullable
	TableItem lastClickedItem = null;
	
	/** The font with italic style used in signal table  */
	@Nullable Font italicStyleFont;
	
	/** Row count hint of the filtered table of signals */
	private final static int ROW_COUNT_HINT = 10;
	
	/** The width of first table column (the checkbox column) */
	private final static int CHECK_COLUMN_WIDTH = 24;
	
	/** The width of first table column (the checkbox column) using RAP */
	private final static int CHECK_COLUMN_RAP_WIDTH = 21; // = 24 - 3
	
	/** The index of the signal column. */
	private final static int SIGNAL_COLUMN_INDEX = 1;
	
	/**
	 * Constructs the dialog
	 * 
	 * @param shell The parent shell
	 * @param selectedPin The pin whose peripheral signals are listed in the dialog
	 * @param connectorPin The connector pin 
	 * @param expansionBoardIdentifierMode The mode how the identifier for expansion board pin is generated
	 * @param prphPinsConfiguration Reference to the peripheral pins configuration
	 */
	public HeaderPinPeripheralSignalsDialog(Shell shell, ICpuPin selectedPin, IConnectorPin connectorPin, 
			PeripheralsPinsConfiguration.ExpansionBoardIdentifierMode expansionBoardIdentifierMode, 
			PeripheralsPinsConfiguration prphPinsConfiguration) {
		super(shell);
		
		pin = selectedPin;		
		this.connectorPin = connectorPin;
		this.expansionBoardIdentifierMode = expansionBoardIdentifierMode;
		this.prphPinsConfiguration = prphPinsConfiguration;
	
		ProjectPE project = prphPinsConfiguration.getSelectedProject();
		signalType = project != null ? project.getCommonSignalType(UtilsText.safeString(connectorPin.getSignalType())) : null;
		
		// Dedicated or default signals sort before all others; within each group, signals are
		// ordered by part name followed by name with peripheral id, compared as plain strings.
		Comparator<IProcessorRoutableDevice> comparator = (sig0, sig1) -> {
			boolean is0Default = sig0.isDedicated() || sig0.isDefault();
			boolean is1Default = sig1.isDedicated() || sig1.isDefault();
			if (is0Default != is1Default) {
				return is0Default ? -1 : 1;
			}
	
			String prphSig0Text = sig0.getPartName() + sig0.getNameWithPeripheralId();
			String prphSig1Text = sig1.getPartName() + sig1.getNameWithPeripheralId();
			return prphSig0Text.compareTo(prphSig1Text);
		};
		
		// prepare list of signals to display in the table - The goal is to display all signals matching to signal name
		// on the connector's pin first and to display signals not matching to signal type bellow in separate part
		Collection<IProcessorRoutableDevice> allRoutableSignals = selectedPin.getRoutableSignals();
		// Accepted signals keep the order in which the matching step returns them. Only the
		// non-matching rest is sorted with the comparator.
		Collection<IProcessorRoutableDevice> acceptedRoutableSignals
			= PeripheralsPinsUtils.getMatchingPeriperalSignals(allRoutableSignals, signalType);
		acceptedPrphSignals = new ArrayList<>(acceptedRoutableSignals);
		// The table input always lists accepted signals first and non-matching ones after them.
		// The tooltip, paint and color code checks membership in acceptedPrphSignals with
		// contains(), so both lists must hold the same instances.
		allPrphSignals = new ArrayList<>(acceptedRoutableSignals);
		// Every routable signal not in the accepted set goes here, so the two parts together cover
		// all routable signals of the pin.
		List<IProcessorRoutableDevice> notAcceptedSignals 
			= CollectionsUtils.findAll(allRoutableSignals, (s -> !acceptedRoutableSignals.contains(s)));

		// sort non accepted signals
		Collections.sort(notAcceptedSignals, comparator);
		
		// append not accepted signals (with warning) bellow
		allPrphSignals.addAll(notAcceptedSignals);
	}
	
	@Override
	protected void configureShell(@Nullable Shell newShell) {
		super.configureShell(newShell);		
		// String.valueOf keeps MessageFormat from applying locale number grouping to the pin id.
		// Connector "J1" and pin 5 give "J1[5]".
		String pinName = MessageFormat.format("{0}[{1}]", connectorPin.getConnectorName(),
											  String.valueOf(connectorPin.getConnectorPinId()));
		newShell.setText(MessageFormat.format(Messages.get().HeaderPinPeripheralSignalsDialog_ConnectorPin, pinName));
		newShell.setMinimumSize(350, 400);
	}
	
	@Override
	protected Control createDialogArea(@Nullable Composite parent) {
		Composite peripheralSignalsComp = (Composite) super.createDialogArea(parent);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		peripheralSignalsComp.setLayoutData(gridData);
		peripheralSignalsComp.setLayout(new GridLayout());
		
		Label pinDescriptionLabel = new Label(peripheralSignalsComp, SWT.NONE);
		String headerName = connectorPin.getConnectorHeaderPinName();
		// some headers don't have name assigned
		if (UtilsText.nonEmpty(headerName)) {
			// With a header name this gives "J1[5] (name)"; without one it falls back to the same
			// "J1[5]" form used for the title.
			headerName = MessageFormat.format("{0}[{1}] ({2})", connectorPin.getConnectorName(), 
											  String.valueOf(connectorPin.getConnectorPinId()), headerName);
		} else {
			headerName = MessageFormat.format("{0}[{1}]", connectorPin.getConnectorName(), 
											  String.valueOf(connectorPin.getConnectorPinId()));
		}
		StringBuilder pinDescriptionText = new StringBuilder(MessageFormat.format(
				Messages.get().HeaderPinPeripheralSignalsDialog_DescriptionHeaderPinName, headerName));
		if (connectorPin.isExpansionBoardPin()) {
			pinDescriptionText.append("\n");
			pinDescriptionText.append(MessageFormat.format(
					Messages.get().HeaderPinPeripheralSignalsDialog_DescriptionBoardPinName, 
					connectorPin.getConnectorBoardPinName()));
		}
		pinDescriptionLabel.setText(pinDescriptionText.toString());
		
		Label label = new Label(peripheralSignalsComp, SWT.NONE);
		label.setText(MessageFormat.format(Messages.get().HeaderPinPeripheralSignalsDialog_SignalsOnProcPin,
				pin.getCoords()));
				
		filteredTable = new FilteredTable(peripheralSignalsComp, SWT.NONE);
		// The table fills and grabs the extra space in both directions.
		filteredTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		final TableViewer tableViewer = filteredTable.getTableViewer();
		final Table table = filteredTable.getTable();
		
		filteredTable.setSearchBarTestId("pinsHeaderPinPeripheralSignalsDialogSearchBar"); //$NON-NLS-N$
		filteredTable.setTableTestId("pinsHeaderPinPeripheralSignalsDialogTable"); //$NON-NLS-N$
		
		// This font is created here and disposed in the dispose listener below. Any new font
		// created here needs the same disposal.
		italicStyleFont = FontFactory.changeStyle(table.getFont(), SWT.ITALIC);
		
		// the 'checkbox' column
		TableViewerColumn signalCheckboxCol;
		signalCheckboxCol = new TableViewerColumn(tableViewer, SWT.NONE);
		signalCheckboxCol.setLabelProvider(createSignalCheckBoxLabelProvider());
		
		// the signal name column
		TableViewerColumn signalCol = new TableViewerColumn(tableViewer, SWT.NONE);
		signalCol.setLabelProvider(createSignalColumnLabelProvider());
		
		// create mouse listener to handle user clicks on checkbox-icon
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(final @Nullable MouseEvent e)
			{
				if (e == null) {
					return;
				}
				Point pt = new Point(e.x, e.y);
				final TableItem item = ((Table) e.widget).getItem(pt);
				if (item == null) {
					return;
				}
				// The item is stored before the button check, so a right click also records the
				// row that the context menu action later updates.
				lastClickedItem = item;
				if (e.button != 1) // only process left mouse clicks
					return;
				
				// Only the first click of a multi-click is handled, so a double click does not
				// toggle the routing twice.
				if (e.count > 1) { 
					// avoid processing multiple nearby clicks (that is, double-click) 
					// since the second click would process button already unpressed by the first one 
					return;
				}

				Object source = item.getData();
				if (!(source instanceof IProcessorRoutableDevice))
					return;
				IProcessorRoutableDevice pinPrphSignal = (IProcessorRoutableDevice) source;
				
				// Routing is toggled only when the click falls within the icon width from the left
				// edge of column 0. For example, with rect.x = 0 and a 16-pixel icon, x from 0 to
				// 16 counts. If the image is missing, the width is 0 and only x == rect.x counts.
				Image image = ToolsImages.getImage("icons/unrouted_pins.png");
				int imageWidth = image == null ? 0 : image.getBounds().width;
				Rectangle rect = item.getBounds(0);
				if (e.x <= rect.x + imageWidth && e.x >= rect.x) {
					configureSignalRouting(item, pinPrphSignal);
				}
			}
		});
		
		// create selection listener to update highlighting on selection changed
		filteredTable.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final @Nullable SelectionEvent e) {
				PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
			}
		});
		
		MenuManager menuMgr = new MenuManager();
		Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
		
		menuMgr.addMenuListener(new IMenuListener() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void menuAboutToShow(final @Nullable IMenuManager manager) {
				// With no selection or no manager, the menu stays empty; setRemoveAllWhenShown
				// clears it before each show.
				if (tableViewer.getSelection().isEmpty() || manager == null)
					return;

				if (tableViewer.getSelection() instanceof IStructuredSelection) {
					ICPUDeviceWithImage device = PeripheralsPinsUtils.getDeviceFromSelection(tableViewer.getSelection());
					if (!(device instanceof IProcessorRoutableDevice))
						return;
					
					IProcessorRoutableDevice pinPrphSignal = (IProcessorRoutableDevice) device;
					IComponent selComponet = prphPinsConfiguration.getSelectedComponent();
					// The routed state is read when the menu opens and captured by the action. It
					// picks the label and decides which direction is passed on.
					boolean isRouted = selComponet != null 
							&& prphPinsConfiguration.isDeviceUsedByFunction(pinPrphSignal, selComponet);
					String text = isRouted ? Messages.get().PinPeripheralSignalsDialog_Unroute
							 			   : Messages.get().PinPeripheralSignalsDialog_Route;
					
					IAction routeAction = ActionAnalyticsBuilder.action(() -> {
						// The original direction must be read before the toggle, because the
						// toggle changes it. When unrouting, the old direction is checked; when
						// routing, the new one is.
						String originalDirection = isRouted 
								? prphPinsConfiguration.getSelectedDirection(pinPrphSignal) : null;

						// The status icon is only updated if some row was clicked before;
						// otherwise no update callback is passed.
						Runnable itemUpdate = lastClickedItem != null 
								? (() -> PeripheralsPinsUtils.updateItemStatusIcon(lastClickedItem, 
										prphPinsConfiguration, pinPrphSignal)) : null;
						
						String newDirection = prphPinsConfiguration.togglePinSignalConfiguration(pinPrphSignal, 
								pin.getId(), null, itemUpdate);

						String direction = isRouted ? originalDirection : newDirection;
						prphPinsConfiguration.checkParallelRouting(getShell(), pinPrphSignal, pin.getId(), direction,
								isRouted);
					}).text(text).id("pinsToggleSignal").build();
					manager.add(routeAction);
				}
			}
		});
		
		// Menu items are removed on every show, so menuAboutToShow rebuilds the single
		// route/unroute action for the current selection each time.
		menuMgr.setRemoveAllWhenShown(true);
		tableViewer.getTable().setMenu(menu);
		
		tableViewer.setInput(allPrphSignals);
		
		// set the width of the checkbox column and pack the signal column
		signalCheckboxCol.getColumn().setWidth(Rap.isActive() ? CHECK_COLUMN_RAP_WIDTH : CHECK_COLUMN_WIDTH);
		// The column is packed after setInput so its width fits the signal texts that are now in
		// the table.
		signalCol.getColumn().pack();
		
		filteredTable.setRowCountHint(ROW_COUNT_HINT);
		
		// add item paint listener to display status decorators
		table.addListener(SWT.PaintItem, createPaintItemListener());

		// Find what board (if any) is routed to function to display related info
		ProjectPE project = prphPinsConfiguration.getSelectedProject();
		ConnectedExpansionBoard connectedBoard 
			= project != null ? project.getConnectedExpansionBoard(connectorPin.getHeaderFullName()) : null;
		String boardFunc = connectedBoard != null ? connectedBoard.getFunctionName() : "";
		IComponent selComp = prphPinsConfiguration.getSelectedComponent();
		// The note appears only when the board's header is routed in a function that differs from
		// the selected component's function. An empty function name means no board, and no note.
		if (!boardFunc.isEmpty() && selComp != null && !boardFunc.equals(selComp.getFunctionName())) {
			Label confFuncLabel = new Label(peripheralSignalsComp, SWT.NONE);
			String labelText = MessageFormat.format(
					Messages.get().HeaderPinPeripheralSignalsDialog_FunctionNotAssociatedWithBoard, 
					selComp.getFunctionName());
			labelText += "\n\n" + MessageFormat.format(
					Messages.get().HeaderPinPeripheralSignalsDialog_BoardRoutingInFunction, boardFunc);
			confFuncLabel.setText(labelText);
		}
			
		registerListeners();
		
		// Removes the project listener and frees the italic font when the dialog area goes away.
		peripheralSignalsComp.addDisposeListener(e -> {
			uregisterListeners();
			Font font = italicStyleFont;
			if (font != null) {
				font.dispose();
			}
		});

		return peripheralSignalsComp;
	}
	
	@Override
	protected void createButtonsForButtonBar(@Nullable Composite parent) {
		// The dialog has only a Done button. It carries OK_ID and is not the default button.
		createButton(parent, IDialogConstants.OK_ID, com.ralvelor.swtools.utils.Messages.get().CommonMessage_Done,
				false);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
	
	public void refresh() {
		IPEProject project = prphPinsConfiguration.getSelectedProject();
		if (project != null) {
			ICpuPin refreshedPin = project.getHWProxy().getPinFromDefaultName(pin.getId());
			if (refreshedPin != null) {
				pin = refreshedPin;
			}
		}
		
		if (filteredTable != null) {
			TableViewer viewer = filteredTable.getTableViewer();
			if (viewer != null && !viewer.getTable().isDisposed()) {
				// The table may be disposed by the time the UI job runs, so disposal is checked
				// again inside it.
				UIJobHelper.runUIJobSystem(() -> {
							if (!viewer.getTable().isDisposed()) {
								viewer.refresh();
							}							
							PeripheralsPinsUtils.highlight(viewer.getSelection(), null);
						}, viewer.getTable().getDisplay());
			}
		}
	}
	
	private void registerListeners() {
		IPEProject selProjectToPreventNPE = prphPinsConfiguration.getSelectedProject();		
		if (selProjectToPreventNPE != null) {
			projectListener = new PEProjectSynchronousEventsAdapter() {
				@SuppressWarnings("synthetic-access")
				@Override
				public void projectValidated(IPEProject project) {
					// Refreshes are skipped while the project is being created or loaded.
					if (!selProjectToPreventNPE.isProjectCreating() && !selProjectToPreventNPE.isProjectLoading()) {
						refresh();
					}
				}
			};
									
			selProjectToPreventNPE.addListener(projectListener);
			listenedProject = selProjectToPreventNPE;
		}
	}

	void uregisterListeners() {
		IPEProject selProjectToPreventNPE = listenedProject;
		if (projectListener != null && selProjectToPreventNPE != null) {
			selProjectToPreventNPE.removeListener(projectListener);
		}
	}

	/**
	 * Toggles routing of the routable signal to the connector pin of the table item whose device checkbox was clicked
	 * 
	 * @param item The table item whose status icon is updated
	 * @param pinPrphSignal The routable signal to configure
	 */
	void configureSignalRouting(TableItem item, IProcessorRoutableDevice pinPrphSignal) {
		// The direction comes from the signal reference matching the signal type. Failing that, it
		// is the type's required direction, and failing both it is null. Without a signal type it
		// stays null.
		SignalType signalTypeLoc = signalType;
		String dirText = null;
		if (signalTypeLoc != null) {
			SignalRef sigRef = PeripheralsPinsUtils.getMatchingSignalReference(pinPrphSignal, signalTypeLoc);
			SignalDirection sigDir = sigRef != null ? sigRef.getSignalDirection()
													: signalTypeLoc.getRequiredDirection();
			dirText = sigDir != null ? sigDir.getUserText() : null;
		}
			
		IComponent selectedComponent = prphPinsConfiguration.getSelectedComponent();
		// Precondition: a component must be selected before routing is toggled from the table.
		assert selectedComponent != null;
		boolean wasRouted = prphPinsConfiguration.isDeviceUsedByFunction(pinPrphSignal, selectedComponent);
		
		// use expansion board identifier generated by the identifier mode
		String identifier = connectorPin.getExpansionBoardIdentifier(expansionBoardIdentifierMode);
		// For example, identifier "J1" gives "CustomValue:J1", and an empty identifier gives
		// "CustomValue:Not Specified".
		String identifierText 
			= "CustomValue:" 
					+ (!identifier.isEmpty() ? identifier : "Not Specified");
		
		// Read before the toggle, because togglePinSignalConfiguration changes the selected
		// direction.
		String originalDirection = wasRouted 
				? prphPinsConfiguration.getSelectedDirection(pinPrphSignal) : null;

		String newDirection = prphPinsConfiguration.togglePinSignalConfiguration(pinPrphSignal, pin.getId(), 
				null, dirText, identifierText,
				() -> PeripheralsPinsUtils.updateItemStatusIcon(item, prphPinsConfiguration, pinPrphSignal));

		// 'parallel' component changes
		if (filteredTable != null) {
			String direction = wasRouted ? originalDirection : newDirection;
			prphPinsConfiguration.checkParallelRouting(getShell(), pinPrphSignal, pin.getId(), direction, wasRouted);
		}
	}
	
	/**
	 * Creates text for signal tooltip
	 * 
	 * @param signal The signal
	 * @return The tooltip
	 */
	@Nullable String getSignalTooltip(IProcessorRoutableDevice signal) {
		String tooltip = signal.getExtendedHint();
		// Tooltips are HTML. Non-matching signals get an extra paragraph naming the connector
		// pin's signal type in bold, or just a space if there is no type.
		if (!acceptedPrphSignals.contains(signal)) {
			tooltip += "<br/><br/>";
			String sigType = signalType != null ? " " + UtilsText.htmlB(signalType.getName()) : " ";
			tooltip += MessageFormat.format(Messages.get().HeaderPinPeripheralSignalsDialog_SignalDoesNotMatchType, 
					sigType);
		}
		return tooltip;
	}
	
	/**
	 * Creates listener for table item paint events that displays status decorator over signals not matching the signal type
	 * 
	 * @return The listener
	 */
	private Listener createPaintItemListener() {
		return (event) -> {
			// The decorator is drawn only over the signal column, at the cell's top-left corner,
			// and only for rows that do not match the signal type.
			if (event.index != SIGNAL_COLUMN_INDEX || (event.item instanceof TableItem) == false)
				return;

			TableItem tableItem = (TableItem) event.item;
			Object source = tableItem.getData();
			if (!(source instanceof IProcessorRoutableDevice)) {
				return;
			}
			// display warning overlay for signals that do not match with signal type
			if (!acceptedPrphSignals.contains(source)) {
				Image img = ToolsImages.getStatusDecoratorImg(1);
				event.gc.drawImage(img, event.x, event.y);
			}
		};
	}
	
	/**
	 * @return creates new label provider for the signal checkbox column
	 */
	private ColumnLabelProvider createSignalCheckBoxLabelProvider() {
		return new ColumnLabelProvider() {
			
			@Override
			public @Nullable String getToolTipText(final @Nullable Object element) {
				if (element instanceof IProcessorRoutableDevice) {
					return getSignalTooltip((IProcessorRoutableDevice) element);
				}
				return super.getToolTipText(element);
			}
			
			@Override
			public @Nullable Image getImage(final @Nullable Object element) {
				if (element instanceof IProcessorRoutableDevice) {
					IProcessorRoutableDevice pinPrphSig = (IProcessorRoutableDevice) element;
					return PeripheralsPinsUtils.getDeviceIcon(pinPrphSig, prphPinsConfiguration);
				}
				return super.getImage(element);
			}

			@Override
			public @Nullable String getText(@Nullable Object element) {
				// The checkbox column shows only the routing icon and tooltip, never text.
				return "";
			}
		};
	}
	
	/**
	 * @return creates new label provider for the signal name column
	 */
	private ColumnLabelProvider createSignalColumnLabelProvider() {
		return new ColumnLabelProvider() {
			@Override
			public @Nullable String getText(final @Nullable Object element) {
				if (element instanceof IProcessorRoutableDevice) {
					IProcessorRoutableDevice pinPrphSig = (IProcessorRoutableDevice) element;
					
					// A signal that is both dedicated and default gets two suffixes, each starting
					// with "; ", after its id and part name.
					String dedicatedText = pinPrphSig.isDedicated() ? "; " + Messages.get().PeripheralRoutingDialog_dedicated : ""; //$NON-NLS-1$
					dedicatedText += pinPrphSig.isDefault() ? "; " + Messages.get().PeripheralRoutingDialog_RoutedByDefault : ""; //$NON-NLS-1$
					return PeripheralsPinsUtils.getDeviceIdPartName(pinPrphSig) + dedicatedText;
				}
				return super.getText(element);
			}
			
			@Override
			public @Nullable String getToolTipText(Object element) {
				if (element instanceof IProcessorRoutableDevice) {
					return getSignalTooltip((IProcessorRoutableDevice) element);
				}
				return super.getToolTipText(element);
			}
			
			@Override
			public @Nullable Font getFont(Object element) {
				if (element instanceof IProcessorRoutableDevice) {
					if (((IProcessorRoutableDevice) element).isDefault()) {
						// Signals routed by default are shown in italics, using the font created
						// in createDialogArea.
						return italicStyleFont;
					}
				}
				return super.getFont(element);
			}
			
			@Override
			public @Nullable Color getForeground(Object element) {
				if (element instanceof IProcessorRoutableDevice) {
					// display signals that are not accepted by current signal name in different color
					if (Rap.isActive()) {
						if (!acceptedPrphSignals.contains(element)) {
							return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.warning_FG");
						}
					}
					
					// display signals not configured by the components core in gray color
					IPEProject project = prphPinsConfiguration.getSelectedProject();
					// Signals not configured by the project's components core are shown in gray.
					if (project != null && !((IProcessorRoutableDevice) element).isConfiguredByCore(project.getComponentsCoreId())) {
						return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
					}
				}
				return super.getForeground(element);
			}
		};	
	}
}
