/*
 * A dialog lists the routable signals of one peripheral, sorted by name, in a single-column table.
 * Each row can be routed or unrouted for the component selected in the pins configuration view: by
 * clicking its status icon or using the context menu for one signal, or with two buttons for all
 * of them. A signal with more than one pin or signal route opens a separate pin dialog, while a
 * single route is toggled directly through the view. The view also supplies the selected project
 * and component. Project-validation and component-selection listeners are registered when the
 * dialog area is built; they trigger refresh and are removed when the main composite is disposed.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.KExProgressMonitorDialog;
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
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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
 * Dialog used to add/remove signals configuration for a peripheral
 */
public class PeripheralRoutingDialog extends Dialog {

	/** Peripheral whose signals are routed (signal exists both as hardware and in project) using this dialog. */
	@NonNull
	private ICPUPeripheral		peripheral;
	/** List of applicable signals that could be routed either through project/hw routing or on project routing only */
	@NonNull
	private List<@NonNull IProcessorRoutableDevice>	prphSignals;
	/** Table viewer for the list of signals */
	@Nullable
	private TableViewer			signalsTableViewer;
	/** Reference to the {@link PeripheralsPinsConfiguration} view */
	@NonNull
	PeripheralsPinsConfiguration		prphPinsConfiguration;
	/** Listener for project changes */
	@Nullable
	PEProjectEventsAdapter		projectListener;
	/** Project on which {@link #projectListener} is registered */
	@Nullable
	private IPEProject			listenedProject;
	/** Listener for component selection changes */
	@Nullable
	private IListener			compSelectedListener;
	/** Maximum number of rows in the table */
	private int					MAX_TABLE_ROWS	= 20;
	/** Last clicked item in the signals table */
	@Nullable
	TableItem					lastClickedItem	= null;

	/**
	 * Default constructor
	 *
	 * @param parentShell
	 *            the parent shell
	 * @param peripheral
	 *            the peripheral
	 */
	protected PeripheralRoutingDialog(@NonNull Shell parentShell, @NonNull ICPUPeripheral peripheral,
			@NonNull PeripheralsPinsConfiguration prphPinsConfiguration) {
		super(parentShell);
		this.peripheral = peripheral;
		// The routable signals are copied into a new list, so the sort below reorders only this
		// dialog's list and not the peripheral's collection.
		this.prphSignals = new ArrayList<>(this.peripheral.getRoutableSignals());
		this.prphPinsConfiguration = prphPinsConfiguration;

		// Ordering comes from RoutingVector.compareSignalChannelUiText on the signal names, and
		// this sorted list later becomes the table input as it stands.
		Collections.sort(this.prphSignals, new Comparator<IProcessorRoutableDevice>() {
			@Override
			public int compare(IProcessorRoutableDevice o1, IProcessorRoutableDevice o2) {
				return RoutingVector.compareSignalChannelUiText(o1.getName(), o2.getName());
			}
		});
	}

	/** Refresh the dialog's content */
	public void refresh() {
		IPEProject project = prphPinsConfiguration.getSelectedProject();
		if (project != null) {
			project.getHWProxy().getPeriphery(peripheral.getId());
		}
		// The field is copied to a local so the posted job captures one fixed viewer reference.
		TableViewer viewer = signalsTableViewer;

		if (viewer != null && !viewer.getTable().isDisposed()) {
			// The work is posted as a UI job on the table's display. Disposal is checked again
			// inside because the dialog can close between scheduling and running.
			UIJobHelper.runUIJobSystem(() -> {
				if (!viewer.getTable().isDisposed())
					viewer.refresh();
				PeripheralsPinsUtils.highlight(viewer.getSelection(), peripheral);
			}, viewer.getTable().getDisplay());
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		GridData fullData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The composite returned by the superclass gets a fill layout data and a one-column
		// GridLayout, so the label, table, buttons and hint stack vertically.
		Composite mainComposite = (Composite) super.createDialogArea(parent);
		mainComposite.setLayoutData(fullData);
		mainComposite.setLayout(new GridLayout());

		Label lbl = new Label(mainComposite, SWT.NONE);
		SWTFactoryProxy.INSTANCE.setTestId(lbl, "selectSingalsDialogLabel");
		lbl.setText(MessageFormat.format(Messages.get().PeripheralRoutingDialog_Text, peripheral.getName()));

		final TableViewer tableViewer = signalsTableViewer = new TableViewer(mainComposite,
				SWT.MULTI | SWT.FULL_SELECTION | (Rap.isActive() ? SWT.NONE : SWT.BORDER));
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());

		final Table table = tableViewer.getTable();
		SWTFactoryProxy.INSTANCE.setTestId(table, "selectSingalsDialogTable");

		// Set label provider - sets also table columns
		final TableViewerColumn prphSignalCol = new TableViewerColumn(tableViewer, SWT.NONE);

		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(tableViewer);

		// The row text is the signal name, followed by a space and the applicable pins text only
		// when that text is non-empty. If it is empty, the name appears alone with no trailing
		// space.
		prphSignalCol.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				if (element instanceof IProcessorRoutableDevice) {
					IProcessorRoutableDevice signal = (IProcessorRoutableDevice) element;
					String numPinsText = PeripheralsPinsUtils.getApplicablePinsSignalsUIText(signal);

					// add space before numbers if they exist
					numPinsText = !numPinsText.isEmpty() ? new StringBuilder(" ").append(numPinsText).toString() //$NON-NLS-1$
							: numPinsText;

					return new StringBuilder(String.valueOf(signal.getName())).append(numPinsText).toString();
				}
				return super.getText(element);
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
					// The status icon drawn here is also the click target that the mouse handler
					// below uses to route or unroute a row.
					return PeripheralsPinsUtils.getDeviceIcon((IProcessorRoutableDevice) element, prphPinsConfiguration);
				}
				return super.getImage(element);
			}
		});

		// Set the table scroll bar in order to display the whole table.
		table.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				// The single column tracks the table's client width so it always fills the table.
				// A zero width, as before the first layout, is ignored.
				int tableWidht = table.getClientArea().width;
				if (tableWidht > 0) {
					prphSignalCol.getColumn().setWidth(tableWidht);
				}
			}
		});

		// on click route/unroute signal
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				Point pt = new Point(e.x, e.y);
				TableItem item = ((Table) e.widget).getItem(pt);

				// early exit
				if (item == null)
					return;

				// The row is recorded for any mouse button, before the button filter. A
				// right-click therefore sets the row that the context-menu action later passes to
				// configureSignal.
				lastClickedItem = item;

				// Only a single left-button press continues; other buttons and the second press of
				// a double click stop here.
				if (e.button != 1) {
					return;
				}

				// not interested on double clicks
				if (e.count > 1) {
					return;
				}

				Object source = item.getData();

				if (source instanceof IProcessorRoutableDevice) {
					// The hit zone is the icon width measured from the cell's left edge. For
					// example, with rect.x = 4 and a 16-pixel icon, clicks at x 4 to 20 toggle. If
					// the image is missing the width is 0, so only x == rect.x matches.
					Image image = ToolsImages.getImage("icons/unrouted_pins.png"); //$NON-NLS-1$
					int imageWidth = (image == null) ? 0 : image.getBounds().width;
					Rectangle rect = item.getBounds(0);
					if (e.x <= (rect.x + imageWidth) && e.x >= rect.x) {
						configureSignal((IProcessorRoutableDevice) source, item);
					}
				}
			}
		});

		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A selection change highlights the selected devices with a null peripheral
				// argument, unlike refresh, which passes this dialog's peripheral.
				PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
			}
		});

		// add context menu listener

		MenuManager menuMgr = new MenuManager();
		Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
		menuMgr.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {

				// The menu is rebuilt on every showing because of setRemoveAllWhenShown below, so
				// an empty selection leaves it with no items.
				if (tableViewer.getSelection().isEmpty()) {
					return;
				}

				if (tableViewer.getSelection() instanceof IStructuredSelection) {

					@NonNull Collection<@NonNull ICPUDeviceWithImage> devices = PeripheralsPinsUtils
							.getDevicesFromSelection(tableViewer.getSelection());

					// Only the first device of the selection drives the menu, even when several
					// rows are selected.
					ICPUDeviceWithImage device = !devices.isEmpty() ? devices.iterator().next() : null;

					if (device instanceof IProcessorRoutableDevice) {

						IProcessorRoutableDevice signal = (IProcessorRoutableDevice) device;

						IComponent selComponet = prphPinsConfiguration.getSelectedComponent();
						// With no selected component the signal counts as unrouted, so the action
						// is labelled Route.
						boolean isRouted = selComponet != null
								&& prphPinsConfiguration.isDeviceUsedByFunction(signal, selComponet);

						String text = isRouted ? Messages.get().PinPeripheralSignalsDialog_Unroute
								: Messages.get().PinPeripheralSignalsDialog_Route;

						// The action passes lastClickedItem rather than a row taken from the
						// selection. The row icon update therefore targets the row last pressed
						// with any button.
						IAction routeAction = ActionAnalyticsBuilder.action(() -> configureSignal(signal, lastClickedItem))
								.text(text).id("pinsToggleSignal").build(); //$NON-NLS-1$
						manager.add(routeAction);

						PeripheralsPinsUtils.addSelectFunctionActions(manager, CollectionsUtils.asList(signal), prphPinsConfiguration);
					}
				}
			}
		});

		menuMgr.setRemoveAllWhenShown(true);
		tableViewer.getTable().setMenu(menu);

		// The input is set after the content and label providers, so rows render with text and
		// icons before the column and table are packed.
		tableViewer.setInput(prphSignals);

		prphSignalCol.getColumn().pack();

		table.pack();
		table.setLinesVisible(false);
		table.setHeaderVisible(false);

		GridData contentData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The height shows at most MAX_TABLE_ROWS rows. For example, 35 signals with an 18-pixel
		// item height gives 20 × 18 = 360 pixels, while an empty table gives 0.
		contentData.heightHint = Math.min(table.getItemCount(), MAX_TABLE_ROWS) * table.getItemHeight();
		table.setLayoutData(contentData);
		table.setLayout(new GridLayout());

		// Create buttons
		Composite buttonComposite = new Composite(mainComposite, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		buttonComposite.setLayout(new GridLayout(2, false));

		{
			Button routeAll = new Button(buttonComposite, SWT.PUSH);
			routeAll.setText(Messages.get().PeripheralRoutingDialog_RouteAll);
			routeAll.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					IComponent selComponet = prphPinsConfiguration.getSelectedComponent();
					if (selComponet != null) {
						// Only the signals not yet routed for the selected component are gathered
						// from the table rows and handed to togglePeripheralSignals under a
						// progress monitor dialog. Without a selected component, the button does
						// nothing.
						List<IProcessorRoutableDevice> notRoutedSignals = getSignalsPerStatus(table, selComponet, false);

						String monitorTaskName = UtilsText.safeString(Messages.get().PeripheralRoutingDialog_AddSignalsConfig);
						KExProgressMonitorDialog.run(e.widget.getDisplay().getActiveShell(), true, null, monitor -> prphPinsConfiguration
								.togglePeripheralSignals(monitor, monitorTaskName, notRoutedSignals, selComponet));
					}
				}
			});
		}
		{
			Button unrouteAll = new Button(buttonComposite, SWT.PUSH);
			unrouteAll.setText(Messages.get().PeripheralRoutingDialog_UnrouteAll);
			unrouteAll.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {

					IComponent selComponet = prphPinsConfiguration.getSelectedComponent();
					if (selComponet != null) {
						// This mirrors the route-all button but gathers the routed signals
						// instead.
						List<IProcessorRoutableDevice> routedSignals = getSignalsPerStatus(table, selComponet, true);

						String monitorTaskName = UtilsText.safeString(Messages.get().PeripheralRoutingDialog_RemoveSignalsConfig);
						KExProgressMonitorDialog.run(e.widget.getDisplay().getActiveShell(), true, null, monitor -> prphPinsConfiguration
								.togglePeripheralSignals(monitor, monitorTaskName, routedSignals, selComponet));
					}
				}
			});
		}

		lbl = new Label(mainComposite, SWT.NONE);
		lbl.setText(Messages.get().PeripheralRoutingDialog_MakeSurePinsInRoutedTable);

		// The first row gets a test id only when the table has at least one row.
		if (table.getItemCount() > 0) {
			SWTFactoryProxy.INSTANCE.setTestId(table.getItem(0), "selectSingalsDialogFirst");
		}

		// createDialogArea registers the listeners, and the dispose listener on the same composite
		// undoes that registration when the dialog area goes away.
		registerListeners();
		mainComposite.addDisposeListener(e -> uregisterListeners());

		return mainComposite;
	}

	/**
	 * The table items are walked in display order, keeping signals whose routed state for the
	 * component equals expRouted. Items holding other data are skipped, and an empty table yields
	 * an empty list.
	 */
	@NonNull
	List<@NonNull IProcessorRoutableDevice> getSignalsPerStatus(@NonNull Table table, @NonNull IComponent selComponet,
			boolean expRouted) {
		List<@NonNull IProcessorRoutableDevice> signals = new ArrayList<>();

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
	 * Configure a signal's pins if multiple or toggle signal.
	 *
	 * @param signal
	 *            the signal
	 */
	void configureSignal(@NonNull IProcessorRoutableDevice signal, @Nullable TableItem item) {

		Collection<@NonNull String> pins = signal.getApplicablePins();
		Collection<@NonNull String> signalRoutes = signal.getApplicableSignalRoutes();

		// A signal with 2 pins and 1 signal route gives 3 routes and opens the pin dialog. One pin
		// and no routes gives 1, and that pin is toggled directly. Zero only trips the assertion;
		// with assertions disabled, the method returns without doing anything.
		int numRoutes = pins.size() + signalRoutes.size();
		if (numRoutes > 1) {
			Shell shell = getShell();
			assert shell != null;

			PeripheralSignalPinsDialog signalPinsDialog = new PeripheralSignalPinsDialog(shell, signal, pins, signalRoutes,
					prphPinsConfiguration);

			signalPinsDialog.open();
		} else if (numRoutes == 1) {
			// With exactly one route, the id is taken from the pins when there is one, and
			// otherwise from the signal routes.
			String id = UtilsText.safeString(pins.size() > 0 ? pins.iterator().next() : signalRoutes.iterator().next());
			// The row-icon refresh callback exists only when a row is known, and it is handed to
			// the view's toggle call.
			Runnable itemUpdate = (item != null) ? () -> {
				PeripheralsPinsUtils.updateItemStatusIcon(item, prphPinsConfiguration, signal);
			} : null;
			prphPinsConfiguration.togglePinSignalConfiguration(signal, id, null, itemUpdate);
		} else {
			assert false : MessageFormat.format(
					"Trying to route/unroute ''{0}'' signal which has no applicable pins / signal routes.", signal.getId()); //$NON-NLS-1$
		}

	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The window title is formatted with the peripheral name, like the label at the top of the
		// dialog area.
		newShell.setText(MessageFormat.format(Messages.get().PeripheralRoutingDialog_DialogTitle, peripheral.getName()));
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// create OK button
		createButton(parent, IDialogConstants.OK_ID, Messages.get().PinPeripheralSignalsDialog_Done, false);
	}

	/** Registers all listeners required for receiving typed events */
	private void registerListeners() {

		// The project selected at registration is captured. The listener checks that project's
		// creating and loading flags, not those of whichever project is selected later, and skips
		// refresh while either flag is set.
		IPEProject selProjectToPreventNPE = this.prphPinsConfiguration.getSelectedProject();
		if (selProjectToPreventNPE != null) {
			this.projectListener = new PEProjectSynchronousEventsAdapter() {
				@Override
				public void projectValidated(IPEProject project) {
					if (!selProjectToPreventNPE.isProjectCreating() && !selProjectToPreventNPE.isProjectLoading()) {
						refresh();
					}
				}
			};
			selProjectToPreventNPE.addListener(this.projectListener);
			// The project is remembered so unregistering removes the listener from the same
			// project, even if the view's selection has changed since.
			this.listenedProject = selProjectToPreventNPE;
		}

		IListener compListener = this.compSelectedListener = new IListener() {
			@Override
			public void handle(@NonNull UiEvent event) {
				refresh();
			}
		};
		// listen for component selection events
		this.prphPinsConfiguration.addListener(1, compListener);
	}

	/** Unregisters all listeners */
	void uregisterListeners() {

		// Removal relies on the stored references. The null checks cover the case where no project
		// was selected at registration, so no project listener was added.
		IPEProject selProjectToPreventNPE = this.listenedProject;
		if (this.projectListener != null && selProjectToPreventNPE != null)
			selProjectToPreventNPE.removeListener(this.projectListener);

		IListener compSelListener = this.compSelectedListener;
		// The component-selection listener is always registered, so this check matters only if
		// unregistering runs before registration.
		if (compSelListener != null)
			this.prphPinsConfiguration.removeListener(compSelListener);
	}
}
