package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.KExProgressMonitorDialog;
import com.ralvelor.swtools.common.ui.utils.tables.FilteredTable;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * The <code>PeripheralRoutingDialog</code> class is a control which allows to
 * manage (configured as path) pins and alternate pins signals associated to a
 * specified peripheral.
 *
 */
public class PeripheralRoutingDialog extends Dialog {

	/**
	 * The peripheral of interest.
	 */
	@NonNull
	private ICPUPeripheral peripheral;

	/**
	 * The signals of specified peripheral.
	 */
	@NonNull
	private List<@NonNull IProcessorRoutableDevice> prphSignals;

	/**
	 * The table viewer which allows to show the signals of peripherals.
	 */
	@Nullable
	private FilteredTable filteredTable;

	/**
	 * The peripheral pin selection configuration.
	 */
	@NonNull
	PeripheralsPinsConfiguration prphPinsConfiguration;

	/**
	 * The project listener.
	 */
	@Nullable
	PEProjectEventsAdapter projectListener;

	/**
	 * The project on which {@link #projectListener} is registered.
	 */
	@Nullable
	private IPEProject listenedProject;

	/**
	 * The component selected listener.
	 */
	@Nullable
	private IListener compSelectedListener;

	/**
	 * The maximum number of visible rows for this table.
	 */
	private int MAX_TABLE_ROWS = 10;

	/**
	 * The last clicked table item.
	 */
	@Nullable
	TableItem lastClickedItem = null;

	/**
	 * The italic font for default entries.
	 *
	 */
	@Nullable
	Font italicStyleFont;

	/**
	 * The features used to filter applicable pins and signal routes.
	 */
	@NonNull
	Collection<@NonNull String> filteredFeatures;

	/**
	 * Constructs a new instance of PeripheralRoutingDialog.
	 *
	 * @param parentShell
	 *                                parent shell
	 * @param peripheral
	 *                                selected peripheral of interest
	 * @param prphPinsConfiguration
	 *                                the pin selection configuration /
	 *                                configuration model
	 * @param filteredFeatures
	 *                                the array of tokens of features(such as
	 *                                ALL|SAI|FLEX_IO|UART|GPIO) as String
	 * @pre <b>peripheral</b> is not <b>null</b>
	 * @pre <b>peripheral</b> has at least one pin assigned
	 */
	protected PeripheralRoutingDialog(@NonNull final Shell parentShell, @NonNull final ICPUPeripheral peripheral,
			@NonNull final PeripheralsPinsConfiguration prphPinsConfiguration,
			@NonNull Collection<@NonNull String> filteredFeatures) {
		super(parentShell);
		this.peripheral = peripheral;
		// Only signals with at least one applicable pin or signal route are listed.
		// configureSignal relies on this, since a signal with zero routes reaches its failing
		// assert.
		this.prphSignals = this.peripheral.getRoutableSignals(filteredFeatures).stream().filter(signal -> {
			final int numberOfPins = CollectionsUtils.safeCollection(signal.getApplicablePins(filteredFeatures)).size();
			final int numberOfSignalRoutes = CollectionsUtils
					.safeCollection(signal.getApplicableSignalRoutes(filteredFeatures)).size();
			if (numberOfPins + numberOfSignalRoutes > 0) {
				return true;
			}
			return false;
		}).collect(Collectors.toList());

		this.prphPinsConfiguration = prphPinsConfiguration;
		this.filteredFeatures = filteredFeatures;
		// Ties left by the default comparator are broken by the signal channel text of the names.
		this.prphSignals.sort(new DefaultDeviceComparator().thenComparing((a, b) -> {
			return RoutingVector.compareSignalChannelUiText(a.getName(), b.getName());
		}));
	}

	/**
	 * Refresh data and available signals.
	 */
	public void refresh() {
		@Nullable
		IPEProject project = this.prphPinsConfiguration.getSelectedProject();
		if (project != null) {
			project.getHWProxy().getPeriphery(peripheral.getId());
		}
		if (this.filteredTable != null) {
			@SuppressWarnings("null")
			@NonNull
			final TableViewer viewer = this.filteredTable.getTableViewer();
			if (!viewer.getTable().isDisposed()) {
				UIJobHelper.runUIJobSystem(() -> {
					// Checked again inside the job because the table can be disposed between
					// scheduling and running.
					if (!viewer.getTable().isDisposed()) {
						viewer.refresh();
					}
					// Highlighting is updated for the current selection of this peripheral after
					// the refresh.
					PeripheralsPinsUtils.highlight(viewer.getSelection(), peripheral);
				}, viewer.getTable().getDisplay());
			}
		}
	}

	/**
	 * Creates the dialog's contents.
	 *
	 * @param parent
	 *                   the parent composite
	 * @pre <b>parent</b> is not <b>null</b>
	 * @return the dialog's area
	 */
	@Override
	protected @NonNull Control createDialogArea(Composite parent) {
		GridData fullData = new GridData(SWT.FILL, SWT.FILL, true, true);
		Composite mainComposite = (Composite) super.createDialogArea(parent);
		mainComposite.setLayoutData(fullData);
		mainComposite.setLayout(new GridLayout());
		Label lbl = new Label(mainComposite, SWT.NONE);
		SWTFactoryProxy.INSTANCE.setTestId(lbl, "selectSingalsDialogLabel");
		lbl.setText(
				MessageFormat.format(Messages.get().PeripheralRoutingDialog_Text, this.peripheral.getName()));
		filteredTable = new FilteredTable(mainComposite, SWT.NONE);
		filteredTable.setSearchBarTestId("selectSignalsDialogSearchBar");
		filteredTable.setTableTestId("selectSingalsDialogTable");
		filteredTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final Table table = filteredTable.getTable();
		italicStyleFont = FontFactory.changeStyle(table.getFont(), SWT.ITALIC);
		final TableViewer tableViewer = filteredTable.getTableViewer();
		TableViewerColumn column = new TableViewerColumn(filteredTable.getTableViewer(), SWT.NONE);
		column.setLabelProvider(createLabelProvider());

		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseUp(MouseEvent e) {
				Point pt = new Point(e.x, e.y);
				TableItem item = ((Table) e.widget).getItem(pt);
				if (item == null) {
					return;
				}

				// Recorded before the button and click-count checks, so a right-click also sets
				// it. The context menu's route action acts on this row.
				lastClickedItem = item;

				if (e.button != 1) {
					return;
				}

				// Only a single left click toggles; double clicks and other buttons stop here.
				if (e.count > 1) {
					return;
				}

				Object source = item.getData();
				if (!(source instanceof IProcessorRoutableDevice)) {
					return;
				}

				// a click on the status icon toggles the routing of the signal
				Image image = ToolsImages.getImage("icons/unrouted_pins.png");
				// The hit zone runs from the cell's left edge to the width of the status icon. If
				// the image is missing the width is 0, and only a click exactly on the left edge
				// counts.
				int imageWidth = image == null ? 0 : image.getBounds().width;
				Rectangle rect = item.getBounds(0);
				if (e.x <= rect.x + imageWidth && e.x >= rect.x) {
					configureSignal((IProcessorRoutableDevice) source, item);
				}
			}
		});

		filteredTable.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Highlighting follows the table selection.
				PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
			}
		});

		// context menu
		MenuManager menuMgr = new MenuManager();
		Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
		menuMgr.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				if (tableViewer.getSelection().isEmpty()) {
					return;
				}
				if (tableViewer.getSelection() instanceof IStructuredSelection) {
					ICPUDeviceWithImage device = PeripheralsPinsUtils.getDeviceFromSelection(tableViewer.getSelection());
					if (device instanceof IProcessorRoutableDevice) {
						IProcessorRoutableDevice signal = (IProcessorRoutableDevice) device;
						IComponent selComponet = prphPinsConfiguration.getSelectedComponent();
						// Without a selected component the signal counts as unrouted, and the menu
						// offers "Route".
						boolean isRouted = selComponet == null ? false
								: prphPinsConfiguration.isDeviceUsedByFunction(signal, selComponet);
						String text = isRouted ? Messages.get().PinPeripheralSignalsDialog_Unroute
								: Messages.get().PinPeripheralSignalsDialog_Route;
						IAction routeAction = ActionAnalyticsBuilder.action(
								() -> PeripheralRoutingDialog.this.configureSignal(signal, lastClickedItem))
								.text(text).id("pinsToggleSignal").build();
						manager.add(routeAction);
						PeripheralsPinsUtils.addSelectFunctionActions(manager, CollectionsUtils.asList(signal),
								prphPinsConfiguration);
					}
				}
			}
		});
		// The menu is emptied before each showing, so menuAboutToShow rebuilds the items each time
		// instead of adding them again.
		menuMgr.setRemoveAllWhenShown(true);
		filteredTable.getTable().setMenu(menu);

		filteredTable.setInput(this.prphSignals);
		// Sets the visible height to about MAX_TABLE_ROWS rows; longer lists scroll.
		filteredTable.setRowCountHint(MAX_TABLE_ROWS);

		// buttons
		Composite buttonComposite = new Composite(mainComposite, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		buttonComposite.setLayout(new GridLayout(2, false));
		Button routeAll = new Button(buttonComposite, SWT.PUSH);
		routeAll.setText(Messages.get().PeripheralRoutingDialog_RouteAll);

		routeAll.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Nothing happens when no component is selected, because routing status is only
				// defined per component.
				IComponent selComponet = prphPinsConfiguration.getSelectedComponent();
				if (selComponet != null) {
					// The list is taken from the rows at click time, before the progress dialog
					// runs, so the toggle works on that snapshot.
					List<@NonNull IProcessorRoutableDevice> notRoutedSignals = getSignalsPerStatus(table, selComponet,
							false);
					@NonNull
					String monitorTaskName = UtilsText.safeString(Messages.get().PeripheralRoutingDialog_AddSignalsConfig);
					KExProgressMonitorDialog
							.run(e.widget.getDisplay().getActiveShell(), true, null,
									monitor -> prphPinsConfiguration.togglePeripheralSignals(monitor, monitorTaskName,
											notRoutedSignals, selComponet, null));
				}
			}
		});

		Button unrouteAll = new Button(buttonComposite, SWT.PUSH);
		unrouteAll.setText(Messages.get().PeripheralRoutingDialog_UnrouteAll);
		unrouteAll.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				IComponent selComponet = prphPinsConfiguration.getSelectedComponent();
				if (selComponet != null) {
					List<@NonNull IProcessorRoutableDevice> routedSignals = getSignalsPerStatus(table, selComponet,
							true);
					@NonNull
					String monitorTaskName = UtilsText.safeString(Messages.get().PeripheralRoutingDialog_RemoveSignalsConfig);
					KExProgressMonitorDialog
							.run(e.widget.getDisplay().getActiveShell(), true, null,
									monitor -> prphPinsConfiguration.togglePeripheralSignals(monitor, monitorTaskName,
											routedSignals, selComponet, null));
				}
			}
		});

		// label
		lbl = new Label(mainComposite, SWT.NONE);
		lbl.setText(Messages.get().PeripheralRoutingDialog_MakeSurePinsInRoutedTable);
		// The first row gets a test id only when the table has at least one row.
		if (table.getItemCount() > 0) {
			SWTFactoryProxy.INSTANCE.setTestId(table.getItem(0), "selectSingalsDialogFirst");
		}
		registerListeners();
		// The italic font was derived in this method and belongs to this dialog, so it is disposed
		// here together with the listener removal.
		mainComposite.addDisposeListener(e -> {
			uregisterListeners();
			Font font = italicStyleFont;
			if (font != null) {
				font.dispose();
			}
		});

		return mainComposite;
	}

	/**
	 * Extracts all signals in the table as instances of
	 * <code>{@link IProcessorRoutableDevice}</code> with routing status specified by
	 * parameter <code>expRouted</code>.
	 *
	 * @param table
	 *                          the table viewer contains signal instances
	 * @param selComponet
	 *                          the runtime component of interest
	 * @param expRouted
	 *                          the expected routing status, <code>false</code> to
	 *                          collect unrouted signals ("Route all") or
	 *                          <code>true</code> to collect routed signals
	 *                          ("Unroute all").
	 *
	 * @pre <b>table</b> is not <b>null</b>
	 * @pre <b>selComponet</b> is not <b>null</b>
	 * @return Get all signals as instance of
	 *         <code>{@link IProcessorRoutableDevice}</code> with specified routing
	 *         status, otherwise a empty list.
	 *
	 */
	@NonNull
	List<@NonNull IProcessorRoutableDevice> getSignalsPerStatus(final @NonNull Table table,
			final @NonNull IComponent selComponet, boolean expRouted) {
		List<@NonNull IProcessorRoutableDevice> signals = new ArrayList<>();
		// Only items whose data is a routable signal are considered; any other row is skipped. An
		// empty table gives an empty list.
		for (TableItem item : table.getItems()) {
			Object source = item.getData();
			if (source instanceof IProcessorRoutableDevice) {
				IProcessorRoutableDevice signal = (IProcessorRoutableDevice) source;
				boolean isRouted = prphPinsConfiguration.isDeviceUsedByFunction(signal, selComponet);
				if (isRouted == expRouted) {
					signals.add(signal);
				}
			}
		}
		return signals;
	}

	/**
	 * Manages the configuration of the specified <i>signal</i>.
	 *
	 * @param signal
	 *                   the specified signal representing an instance of
	 *                   <b>IProcessorRoutableDevice</b>
	 * @param item
	 *                   the table item for the specified signal
	 * @pre <b>signal</b> is not <b>null</b>
	 */
	void configureSignal(@NonNull IProcessorRoutableDevice signal, @Nullable TableItem item) {

		Collection<@NonNull String> pins = signal.getApplicablePins(this.filteredFeatures);
		Collection<@NonNull String> signalRoutes = signal.getApplicableSignalRoutes(this.filteredFeatures);

		int numRoutes = pins.size() + signalRoutes.size();

		// With several choices the user picks one in a separate dialog. With exactly one, the
		// signal is toggled directly on that pin or signal route without asking.
		if (numRoutes > 1) {
			Shell shell = getShell();
			// The dialog is open when this is reached from a click or menu action, so the shell
			// exists.
			assert shell != null;
			PeripheralSignalPinsDialog signalPinsDialog = new PeripheralSignalPinsDialog(shell,
					signal, pins, signalRoutes, this.prphPinsConfiguration);
			signalPinsDialog.open();
		} else if (numRoutes == 1) {
			// Exactly one of the two collections is non-empty here, so whichever holds the single
			// entry supplies the id.
			String id = UtilsText
					.safeString(pins.size() > 0 ? pins.iterator().next() : signalRoutes.iterator().next());
			Runnable itemUpdate = item != null
					? () -> PeripheralsPinsUtils.updateItemStatusIcon(item, prphPinsConfiguration, signal)
					: null;

			// save the original direction, if signal is already used
			IComponent selectedComponent = prphPinsConfiguration.getSelectedComponent();
			// Nothing is toggled without a selected component; routing status is checked against it.
			if (selectedComponent == null) {
				return;
			}
			boolean wasRouted = prphPinsConfiguration.isDeviceUsedByFunction(signal, selectedComponent);
			String originalDirection = wasRouted ? prphPinsConfiguration.getSelectedDirection(signal) : null;
			// For a signal that was already routed this toggle unroutes it, so its direction is
			// read beforehand; checkParallelRouting then gets the direction the signal had, not
			// the one returned here.
			String newDirection = prphPinsConfiguration.togglePinSignalConfiguration(signal, id, null, itemUpdate);
			newDirection = wasRouted ? originalDirection : newDirection;
			prphPinsConfiguration.checkParallelRouting(getShell(), signal, id, newDirection, wasRouted);
		} else {
			assert false : MessageFormat.format("Trying to route/unroute ''{0}'' signal which has no applicable pins"
					+ " / signal routes.", signal.getId());
		}
	}

	/**
	 * @param newShell
	 *                     the shell to configure
	 * @pre <b>newShell</b> is not <b>null</b>
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(MessageFormat.format(Messages.get().PeripheralRoutingDialog_DialogTitle,
				this.peripheral.getName()));
		// Keeps the table and both button rows usable when the resizable dialog is shrunk.
		newShell.setMinimumSize(450, 400);
	}

	/**
	 * Creates buttons for the button bar.
	 *
	 * @param parent
	 *                   the parent composite
	 * @pre <b>parent</b> is not <b>null</b>
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only a Done button is created. Routing changes are applied by the table actions and
		// buttons as they are made.
		createButton(parent, IDialogConstants.OK_ID, com.ralvelor.swtools.utils.Messages.get().CommonMessage_Done, false);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Registers the project listener and the component selected listener which
	 * refresh this dialog.
	 */
	private void registerListeners() {
		final IPEProject selProjectToPreventNPE = this.prphPinsConfiguration.getSelectedProject();
		if (selProjectToPreventNPE != null) {
			this.projectListener = new PEProjectSynchronousEventsAdapter() {
				@Override
				public void projectValidated(final IPEProject project) {
					// Validation events that arrive while the project is being created or loaded
					// do not refresh the dialog.
					if (!selProjectToPreventNPE.isProjectCreating() && !selProjectToPreventNPE.isProjectLoading()) {
						PeripheralRoutingDialog.this.refresh();
					}
				}
			};
			selProjectToPreventNPE.addListener(this.projectListener);
			this.listenedProject = selProjectToPreventNPE;
		}
		// Refresh view, selected component changed
		IListener compListener = compSelectedListener = new IListener() {
			@Override
			public void handle(@NonNull UiEvent event) {
				PeripheralRoutingDialog.this.refresh();
			}
		};
		this.prphPinsConfiguration.addListener(1, compListener);
	}

	/**
	 * Removes PEProjectEventsAdapter and "Component Selected" listener from the
	 * project.
	 */
	void uregisterListeners() {
		IPEProject selProjectToPreventNPE = this.listenedProject;
		if (projectListener != null && selProjectToPreventNPE != null) {
			selProjectToPreventNPE.removeListener(projectListener);
		}
		IListener compSelListener = compSelectedListener;
		if (compSelListener != null) {
			this.prphPinsConfiguration.removeListener(compSelListener);
		}
	}

	/**
	 * @return a column label provider for this table viewer
	 */
	private ColumnLabelProvider createLabelProvider() {
		return new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof IProcessorRoutableDevice) {
					IProcessorRoutableDevice signal = (IProcessorRoutableDevice) element;
					String numPinsText = PeripheralsPinsUtils.getApplicablePinsSignalsUIText(signal,
							PeripheralRoutingDialog.this.filteredFeatures);
					// A space is added only when there is pin text, so a name with nothing
					// applicable gets no trailing blank. The result is the name, then the optional
					// pin text, then "; dedicated" and "; routed by default" parts as they apply.
					numPinsText = !numPinsText.isEmpty() ? (new StringBuilder(" ").append(numPinsText).toString())
							: numPinsText;
					String dedicatedText = signal.isDedicated()
							? (new StringBuilder("; ").append(Messages.get().PeripheralRoutingDialog_dedicated))
							.toString()
							: "";
					// The "routed by default" note is skipped when the pin text already contains
					// the "routable to" message.
					if (signal.isDefault() && !numPinsText.contains(Messages.get().PeripheralRoutingDialog_RoutableTo)) {
						dedicatedText += "; " + Messages.get().PeripheralRoutingDialog_RoutedByDefault;
					}
					return new StringBuilder(String.valueOf(signal.getName())).append(numPinsText).append(dedicatedText)
							.toString();
				} else {
					return super.getText(element);
				}
			}

			@Override
			public String getToolTipText(Object element) {
				if (element instanceof IProcessorRoutableDevice) {
					return ((IProcessorRoutableDevice) element).getExtendedHint();
				} else {
					return super.getToolTipText(element);
				}
			}

			@Override
			public Image getImage(Object element) {
				if (element instanceof IProcessorRoutableDevice) {
					return PeripheralsPinsUtils.getDeviceIcon((IProcessorRoutableDevice) element,
							prphPinsConfiguration);
				} else {
					return super.getImage(element);
				}
			}

			@Override
			public Font getFont(Object element) {
				// Default signals are shown in italics. The font is null until createDialogArea
				// has run.
				if (element instanceof IProcessorRoutableDevice && ((IProcessorRoutableDevice) element).isDefault()) {
					return PeripheralRoutingDialog.this.italicStyleFont;
				} else {
					return super.getFont(element);
				}
			}

			@Override
			public @Nullable Color getForeground(Object element) {
				if (element instanceof IProcessorRoutableDevice) {
					IPEProject project = PeripheralRoutingDialog.this.prphPinsConfiguration.getSelectedProject();
					// A signal not configured by the selected project's components core is drawn
					// in the disabled color. With no project the default color is used.
					if (project != null
							&& !((IProcessorRoutableDevice) element).isConfiguredByCore(project.getComponentsCoreId())) {
						return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
					}
				}
				return super.getForeground(element);
			}
		};
	}
}
