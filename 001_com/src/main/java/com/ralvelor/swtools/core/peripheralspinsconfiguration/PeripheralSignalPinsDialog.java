/*
 * A JFace dialog lists, for one peripheral signal, the routable instances of that signal on a
 * given set of pins and signal routes of the selected project's hardware. createDialogArea builds
 * a single-column table and fills it from getInput. It wires mouse, selection and context-menu
 * handlers that route or unroute rows through the shared PeripheralsPinsConfiguration. It also
 * registers project and component-selection listeners that call refresh, and removes them again
 * when the dialog area is disposed.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.ICpuSignalRoute;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog for selecting a signal routes. May contain only signal routes, or both pin and signal routes.
 * Pins or signals that are present in the dialog depends on the received ids of pins and signal routes
 *
 */
public class PeripheralSignalPinsDialog extends Dialog {

	protected static final long serialVersionUID = 1L;
	@NonNull
	IProcessorRoutableDevice signal;
	private TableViewer viewer;
	@NonNull
	protected PeripheralsPinsConfiguration prphPinsConfiguration;
	/**
	 * Default pin names that are resolved through the project's hardware proxy. A name with no
	 * pin, or whose pin lacks a matching signal, yields no row.
	 */
	@NonNull
	private Collection<@NonNull String> pins;
	/**
	 * Signal route names, resolved the same way as pins. Their rows come after all pin rows.
	 */
	@NonNull
	private Collection<@NonNull String> signalRoutes;
	/**
	 * Set only when a project was selected at registration time. It is removed from
	 * listenedProject, so unregistering targets the project it was added to even if the selection
	 * changes later.
	 */
	@Nullable
	PEProjectEventsAdapter projectListener;
	@Nullable
	private IPEProject listenedProject;
	@Nullable
	private IListener compSelectedListener;
	/**
	 * Caps the initial height hint. Twenty-five rows give a hint of ten item heights, while three
	 * rows give three.
	 */
	private int MAX_TABLE_ROWS = 10;
	@Nullable
	TableItem lastClickedItem = null;

	public PeripheralSignalPinsDialog(@NonNull Shell shell, @NonNull IProcessorRoutableDevice signal,
			@NonNull Collection<@NonNull String> pins, @NonNull Collection<@NonNull String> signals,
			@NonNull PeripheralsPinsConfiguration prphPinsConfiguration) {
		super(shell);
		this.signal = signal;
		this.pins = pins;
		this.signalRoutes = signals;
		this.prphPinsConfiguration = prphPinsConfiguration;
	}

	/**
	 * Re-reads the table from its existing input and re-applies highlighting of the current
	 * selection. The work is scheduled through UIJobHelper on the table's display rather than done
	 * inline.
	 */
	public void refresh() {
		IPEProject project = prphPinsConfiguration.getSelectedProject();
		if (project != null) {
			project.getHWProxy().getPinFromDefaultName(signal.getId());
		}
		// Copied to a local so the job captures a fixed reference. Nothing happens when this is
		// called before createDialogArea has created the viewer.
		final TableViewer v = viewer;
		if (v != null) {
			UIJobHelper.runUIJobSystem(() -> {
				// The job runs later, so the dialog may have closed and disposed the table in the
				// meantime.
				if (!v.getTable().isDisposed())
					v.refresh();
				PeripheralsPinsUtils.highlight(v.getSelection(), null);
			}, v.getTable().getDisplay());
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// A signal with peripheral id UART0 and name TX gives the localized prefix followed by "
		// UART0, TX".
		newShell.setText(Messages.get().ItemsDictionarySignal + " " + signal.getPeripheralId() + ", " + signal.getName()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		// The composite returned by Dialog gets a fill layout and a one-column grid.
		final Composite pinsComp = (Composite) super.createDialogArea(parent);

		GridData gridData = new GridData(GridData.FILL_BOTH);
		pinsComp.setLayoutData(gridData);
		pinsComp.setLayout(new GridLayout());

		final Label label = new Label(pinsComp, SWT.NONE);
		label.setText(Messages.get().PeripheralSignalPinsDialog_RoutablePinsSignalRoutes);

		// MULTI lets several rows be selected. Highlighting receives the whole selection, but the
		// context menu acts only on its first device.
		int style = SWT.MULTI | SWT.FULL_SELECTION;
		if (!Rap.isActive()) {
			// border only outside RAP
			style |= SWT.BORDER;
		}
		final TableViewer tableViewer = this.viewer = new TableViewer(pinsComp, style);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());

		final Table table = tableViewer.getTable();
		SWTFactoryProxy.INSTANCE.setTestId(table, "pinsPeripheralSignalPinsTable"); //$NON-NLS-1$

		final TableViewerColumn pinSigCol = new TableViewerColumn(tableViewer, SWT.NONE);
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(tableViewer);
		pinSigCol
				.setLabelProvider(new ColumnLabelProvider() {
					// Pin rows show "[coords] id", for example "[A1] P0", and signal-route rows
					// show the route name. The dedicated suffix is appended when isDedicated is
					// true, and any other parent falls back to the default text.
					@Override
					public String getText(Object element) {
						if (element instanceof IProcessorRoutableDevice) {
							IProcessorRoutableDevice pinPrphSig = (IProcessorRoutableDevice) element;
							ICPUDeviceAllocable parentDev = pinPrphSig.getParentDevice();
							String dedicatedText = pinPrphSig.isDedicated()
									? "; " + Messages.get().PeripheralRoutingDialog_dedicated : ""; //$NON-NLS-1$
							if (parentDev instanceof ICpuPin) {
								ICpuPin pin = (ICpuPin) parentDev;
								return MessageFormat.format("[{0}] {1}", pin.getCoords(), pin.getId()) + dedicatedText; //$NON-NLS-1$
							} else if (parentDev instanceof ICpuSignalRoute) {
								return parentDev.getName() + dedicatedText;
							}
						}
						return super.getText(element);
					}

					@Override
					public String getToolTipText(Object element) {
						if (element instanceof IProcessorRoutableDevice) {
							IProcessorRoutableDevice pinPrphSig = (IProcessorRoutableDevice) element;
							ICPUDeviceAllocable parentDev = pinPrphSig.getParentDevice();
							if (parentDev instanceof ICpuSignalRoute) {
								return parentDev.getExtendedHint();
							}
						}
						return super.getToolTipText(element);
					}

					@Override
					public Image getImage(Object element) {
						if (element instanceof IProcessorRoutableDevice) {
							IProcessorRoutableDevice pinPrphSig = (IProcessorRoutableDevice) element;
							return PeripheralsPinsUtils.getDeviceIcon(pinPrphSig, prphPinsConfiguration);
						}
						return super.getImage(element);
					}
				});

		// Keeps the single column as wide as the client area. A zero width is ignored so the
		// column is not collapsed before layout.
		table.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				int tableWidht = table.getClientArea().width;
				if (tableWidht > 0) {
					pinSigCol.getColumn().setWidth(tableWidht);
				}
			}
		});
		
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(final MouseEvent e) {
				Point pt = new Point(e.x, e.y);
				TableItem item = ((Table) e.widget).getItem(pt);
				if (item == null) {
					return;
				}
				
				lastClickedItem = item;
				
				// lastClickedItem is stored before this check so right clicks still record the row
				// for the context menu.
				if (e.button != 1) {
					return;
				}
				if (e.count > 1) {
					return; // Don't process the 2nd + clicks afters a double click (so we don't uncheck a component twice)
				}

				final Object source = item.getData();
				if (source instanceof IProcessorRoutableDevice) {
					final IProcessorRoutableDevice pinPrphSignal = (IProcessorRoutableDevice) source;
					final ICPUDeviceAllocable parentDev = pinPrphSignal.getParentDevice();
					Image image = ToolsImages.getImage("icons/unrouted_pins.png"); //$NON-NLS-1$
					int imageWidth = image == null ? 0 : image.getBounds().width;
					Rectangle rect = item.getBounds(0);
					if (parentDev instanceof ICpuSignalRoute && e.x <= rect.x + imageWidth && e.x >= rect.x) {
						// After the toggle, the callback updates only the clicked row's status
						// icon rather than refreshing the table.
						prphPinsConfiguration.togglePinSignalConfiguration(pinPrphSignal, parentDev.getId(), null,
								() -> {
									PeripheralsPinsUtils.updateItemStatusIcon(item, prphPinsConfiguration, pinPrphSignal);
								} );
					}
					return;
				}
			}
		});

		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Every selection change re-highlights the selected devices.
				PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
			}
		});

		MenuManager menuMgr = new MenuManager();
		Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
		menuMgr.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				if (tableViewer.getSelection().isEmpty()) {
					return;
				}
				if (tableViewer.getSelection() instanceof IStructuredSelection) {
					Collection<ICPUDeviceWithImage> devices = PeripheralsPinsUtils
							.getDevicesFromSelection(tableViewer.getSelection());
					ICPUDeviceWithImage device = !devices.isEmpty() ? devices.iterator().next() : null;
					if (device instanceof IProcessorRoutableDevice) {
						IProcessorRoutableDevice pinPrphSignal = (IProcessorRoutableDevice) device;
						final ICPUDeviceAllocable parentDev = pinPrphSignal.getParentDevice();
						if (parentDev instanceof ICpuSignalRoute) {
							IComponent selComponet = prphPinsConfiguration.getSelectedComponent();
							final boolean isRouted = selComponet != null
									&& prphPinsConfiguration.isDeviceUsedByFunction(pinPrphSignal, selComponet);
							String text = isRouted ? Messages.get().PinPeripheralSignalsDialog_Unroute
									: Messages.get().PinPeripheralSignalsDialog_Route;
							IAction routeAction = ActionAnalyticsBuilder.action(() -> {
								// Reads lastClickedItem when the action runs, so it updates the
								// row of the most recent mouse down. With no click recorded, no
								// icon-update callback is passed.
								Runnable itemUpdate = lastClickedItem != null ?
										() -> PeripheralsPinsUtils.updateItemStatusIcon(lastClickedItem, prphPinsConfiguration, pinPrphSignal)
										: null;
										prphPinsConfiguration.togglePinSignalConfiguration(pinPrphSignal, parentDev.getId(),
												null, itemUpdate);
							}).text(text).id("pinsToggleSignal").build(); //$NON-NLS-1$
							manager.add(routeAction);
						}

						// Function-selection actions are added for pin rows as well as
						// signal-route rows.
						PeripheralsPinsUtils.addSelectFunctionActions(manager, CollectionsUtils.asList(pinPrphSignal),
								prphPinsConfiguration);
					}
				}
			}

		});

		// Clears earlier entries before each menuAboutToShow, so entries do not pile up across
		// openings.
		menuMgr.setRemoveAllWhenShown(true);

		tableViewer.getTable().setMenu(menu);

		// The input is set only after the providers and handlers are installed, so the first rows
		// are labeled and reachable.
		viewer.setInput(getInput());

		// Packing sizes the column and table to their content before the height hint is computed.
		pinSigCol.getColumn().pack();
		table.pack();

		table.setLinesVisible(false);
		table.setHeaderVisible(false);

		final GridData contentData = new GridData(GridData.FILL_BOTH);
		// Seven rows with 20-pixel items give a hint of 140 pixels.
		contentData.heightHint = Math.min(table.getItemCount(), MAX_TABLE_ROWS) * table.getItemHeight();

		table.setLayoutData(contentData);
		table.setLayout(new GridLayout());

		// Registered after the viewer exists so that refresh has a table to act on.
		registerListeners();

		// Ties removal of both listeners to disposal of the dialog area.
		pinsComp.addDisposeListener((e) -> uregisterListeners());

		return pinsComp;
	}

	/**
	 * Pins are resolved first and signal routes second, so pin rows precede route rows. Each name
	 * contributes at most one row, found by findAny, and a duplicate name adds a duplicate row.
	 * Without a selected project or hardware proxy, the list is empty.
	 */
	private Collection<@NonNull IProcessorRoutableDevice> getInput() {
		Collection<@NonNull IProcessorRoutableDevice> result = new ArrayList<>();
		IPEProject prj = prphPinsConfiguration.getSelectedProject();
		ICpuHWProxy proxy = prj != null ? prj.getHWProxy() : null;
		if (proxy != null) {
			for (String pinName : pins) {
				ICpuPin pin = proxy.getPinFromDefaultName(pinName);
				if (pin != null) {
					IProcessorRoutableDevice pinSignal = CollectionsUtils.findAny(pin.getRoutableSignals(), s -> {
						return s.getNameWithPeripheralId().equals(signal.getNameWithPeripheralId()); 
					});
					if (pinSignal != null)
						result.add(pinSignal);
				}
			}
			for (String sigRouteName : signalRoutes) {
				ICpuSignalRoute sigRoute = proxy.getSignalRoute(sigRouteName);
				if (sigRoute != null) {
					IProcessorRoutableDevice routeSignal = CollectionsUtils.findAny(sigRoute.getRoutableSignals(), s -> {
						return s.getNameWithPeripheralId().equals(signal.getNameWithPeripheralId()); 
					});
					if (routeSignal != null)
						result.add(routeSignal);
				}
			}
			return result;
		}

		return result;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {

		// Only a Done button is offered, and it is not the default. Toggles take effect through
		// the configuration as they happen, so this button just closes the dialog.
		createButton(parent, IDialogConstants.OK_ID, Messages.get().PinPeripheralSignalsDialog_Done, false);
	}

	private void registerListeners() {
		// The project is captured once here, and the listener checks that captured project's state
		// rather than the event argument.
		IPEProject selProjectToPreventNPE = prphPinsConfiguration.getSelectedProject();
		if (selProjectToPreventNPE != null) {
			projectListener = new PEProjectSynchronousEventsAdapter() {
				@Override
				public void projectValidated(IPEProject project) {
					// Validations fired while the project is being created or loaded do not
					// refresh the table.
					if (!selProjectToPreventNPE.isProjectCreating() && !selProjectToPreventNPE.isProjectLoading()) {
						refresh();
					}
				}
			};

			selProjectToPreventNPE.addListener(projectListener);
			listenedProject = selProjectToPreventNPE;
		}

		// add a listener for the component selected change
		IListener compListener = compSelectedListener = new IListener() {

			@Override
			public void handle(@NonNull UiEvent event) {
				// Any event delivered to this listener refreshes the table.
				refresh();
			}

		};
		prphPinsConfiguration.addListener(1, compListener);
	}

	/**
	 * Removes each listener only if it was registered. The project listener is removed from the
	 * project recorded at registration.
	 */
	void uregisterListeners() {
		// remove listeners:
		IPEProject selProjectToPreventNPE = listenedProject;
		if (projectListener != null) {
			if (selProjectToPreventNPE != null) {
				selProjectToPreventNPE.removeListener(projectListener);
			}
		}
		IListener compSelListener = compSelectedListener;
		if (compSelListener != null) {
			prphPinsConfiguration.removeListener(compSelListener);
		}
	}
}
