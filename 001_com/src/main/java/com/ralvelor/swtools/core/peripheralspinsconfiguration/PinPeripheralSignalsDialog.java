package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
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
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog containing list of peripheral signals for the selected pin.
 *
 */
public class PinPeripheralSignalsDialog extends Dialog {
	/**
	 * Generated serial version UID
	 */
	protected static final long serialVersionUID = 1L;
	/** Table viewer with a list of signals for given pin */
	@Nullable
	private TableViewer pinPrphSignalsTableViewer;
	/** Pin for which the signals dialog is opened */
	@NonNull
	ICpuPin pin;
	/** The peripheral type which is used in the peripheral write settings. May be null */
	@Nullable
	private String prphType;
	/** Collection of signals to be routed to the pin */
	@NonNull
	private List<IProcessorRoutableDevice> pinPrphSignals;
	/** Reference to model of PeripheralsPinsEditor */
	@NonNull
	protected PeripheralsPinsConfiguration prphPinsConfiguration;
	/** The eclipse events adapter listener reference */
	@Nullable
	PEProjectEventsAdapter projectListener;
	/** The project the project listener was added to */
	@Nullable
	private IPEProject listenedProject;
	/** The indicator if the displayed signals list is filtered, so that it is not changed when the signal list has only one signal*/
	private boolean isSigListFiltered;
	/** Event listener that handles events of type TYPE_ACTIVE_COMPONENT_SELECTED */
	@Nullable
	private IListener compSelectedListener;
	/** The maximum value of the rows that are displayed in the table*/
	private int MAX_TABLE_ROWS = 10;
	/** Last clicked table item */
	@Nullable
	TableItem lastClickedItem = null;

	/**
	 * Constructor of the class for dialog containing list of signals to be routed to given pin.
	 *
	 * @param shell
	 *            a shell which will be the parent of the new dialog
	 * @param selectedPin
	 *            a clicked pin
	 * @param selectedPrphType
	 *            the peripheral type which is used in the peripheral (write) settings or <code>null</code> if the pin
	 *            data are opened from the PinsEditor
	 * @param prphSignals
	 *            a collection of signals to be routed to the pin
	 * @param isSignalListFiltered
	 *            the indicator if the displayed signals list is filtered, so that it is not changed when the signal
	 *            list has only one signal
	 * @param prphPinsConfiguration
	 *            reference to model of PeripheralsPinsEditor
	 */
	public PinPeripheralSignalsDialog(@NonNull final Shell shell, @NonNull final ICpuPin selectedPin,
			@Nullable final String selectedPrphType, @NonNull final Collection<IProcessorRoutableDevice> prphSignals,
			final boolean isSignalListFiltered, @NonNull final PeripheralsPinsConfiguration prphPinsConfiguration) {
		super(shell);

		this.pin = selectedPin;
		this.prphType = selectedPrphType;
		// Copied into a new list so the sort below never reorders the caller's collection. This
		// list stays the table input for the dialog's whole life.
		this.pinPrphSignals = new ArrayList<IProcessorRoutableDevice>(prphSignals);
		this.prphPinsConfiguration = prphPinsConfiguration;
		this.isSigListFiltered = isSignalListFiltered;

		// The part name is compared first and the name with peripheral id only breaks ties, so
		// rows group by part name first.
		Collections.sort(this.pinPrphSignals, new Comparator<IProcessorRoutableDevice>() {
			@Override
			public int compare(final IProcessorRoutableDevice sig0, final IProcessorRoutableDevice sig1) {
				// sort primarily by Part Name and then by Peripheral Id
				final int partCompare = String.valueOf(sig0.getPartName()).compareTo(String.valueOf(sig1.getPartName()));
				if (partCompare != 0) {
					return partCompare;
				}
				return String.valueOf(sig0.getNameWithPeripheralId()).compareTo(String.valueOf(sig1.getNameWithPeripheralId()));
			}
		});
	}

	/**
	 * Refreshes the contents of a pins signals table viewer.
	 */
	public void refresh() {
		final IPEProject project = prphPinsConfiguration.getSelectedProject();
		if (project != null) {
			final ICpuPin refreshedPin = project.getHWProxy().getPinFromDefaultName(pin.getId());
			if (refreshedPin != null) {
				pin = refreshedPin;
			}
		}
		// update UI in UI thread, to avoid event threading issues
		final TableViewer viewer = pinPrphSignalsTableViewer;
		// The project and component listeners call this method. The viewer is null before
		// createDialogArea runs, and its table is disposed once the dialog closes, so both cases
		// are checked before a job is scheduled.
		if ((viewer != null) && (!viewer.getTable().isDisposed())) {
			UIJobHelper.runUIJobSystem(() -> {
				// The table can be disposed between scheduling and running the job, so disposal is
				// checked again here.
				if (!viewer.getTable().isDisposed()) {
					viewer.refresh();
				}
				PeripheralsPinsUtils.highlight(viewer.getSelection(), null);
			}, viewer.getTable().getDisplay());
		}
	}

	@Override
	protected void configureShell(final Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(MessageFormat.format(UtilsText.safeString(Messages.get().PinPeripheralSignalsDialog_Title),
				pin.getCoords()));

	}

	@Override
	@SuppressWarnings("null")
	protected Control createDialogArea(final Composite parent) {
		final Composite peripheralSignalsComp = (Composite) super.createDialogArea(parent);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		peripheralSignalsComp.setLayoutData(gridData);
		peripheralSignalsComp.setLayout(new GridLayout());

		final Label label = new Label(peripheralSignalsComp, SWT.NONE);
		// A peripheral type is given when the dialog is opened from the peripheral settings, and
		// the label then names that type. Otherwise the label names the pin coordinates.
		if (prphType != null) {
			label.setText(MessageFormat.format(isSigListFiltered
					? Messages.get().PinPeripheralSignalsDialog_FilteredPrphTypeSignals
					: UtilsText.safeString(Messages.get().PinPeripheralSignalsDialog_PrphTypeSignals), prphType));
		} else {
			label.setText(
					MessageFormat.format(
							isSigListFiltered ? Messages.get().PinPeripheralSignalsDialog_FilteredSignalsOnPin
									: UtilsText.safeString(Messages.get().PinPeripheralSignalsDialog_AllSignalsOnPin),
							pin.getCoords()));
		}

		// Multi-select with full-row selection. The border is added only when RAP is not active.
		int style = SWT.MULTI | SWT.FULL_SELECTION;
		style = Rap.isActive() ? style : style | SWT.BORDER;

		pinPrphSignalsTableViewer = new TableViewer(peripheralSignalsComp, style);
		final TableViewer tableViewer = pinPrphSignalsTableViewer;

		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		final Table table = tableViewer.getTable();

		SWTFactoryProxy.INSTANCE.setTestId(table, "pinsPinPeripheralSignalsTable");
		final TableViewerColumn pinPrphSignalCol = new TableViewerColumn(tableViewer, SWT.NONE);

		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(tableViewer);
		pinPrphSignalCol.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				if (element instanceof IProcessorRoutableDevice) {
					final IProcessorRoutableDevice pinPrphSig = (IProcessorRoutableDevice) element;

					// For a dedicated signal the text reads: part name, a space, the bracketed
					// signal name, then "; " and the dedicated marker. For other signals the
					// marker part is empty.
					String dedicatedText = pinPrphSig.isDedicated()
							? "; " + Messages.get().PeripheralRoutingDialog_dedicated //$NON-NLS-1$
							: ""; //$NON-NLS-1$

					return pinPrphSig.getPartName() + " " //$NON-NLS-1$
							+ MessageFormat.format(UtilsText.safeString(Messages.get().PinPeripheralSignalsDialog_TextInBrackets),
									pinPrphSig.getNameWithPeripheralId()) + dedicatedText;
				}
				return super.getText(element);
			}

			@Override
			public String getToolTipText(final Object element) {
				if (element instanceof IProcessorRoutableDevice) {
					final IProcessorRoutableDevice pinPrphSig = (IProcessorRoutableDevice) element;
					return pinPrphSig.getExtendedHint();
				}
				return super.getToolTipText(element);
			}

			@Override
			@Nullable
			public Image getImage(final Object element) {
				if (element instanceof IProcessorRoutableDevice) {
					final IProcessorRoutableDevice pinPrphSig = (IProcessorRoutableDevice) element;
					return PeripheralsPinsUtils.getDeviceIcon(pinPrphSig, prphPinsConfiguration);
				}
				return super.getImage(element);
			}
		});

		// The single column always fills the table's client area. A width of 0, as reported before
		// layout, is skipped so the packed width stays.
		table.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(final ControlEvent e) {
				final int tableWidht = table.getClientArea().width;
				if (tableWidht > 0) {
					pinPrphSignalCol.getColumn().setWidth(tableWidht);
				}
			}
		});

		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDown(final MouseEvent e) {
				final Point pt = new Point(e.x, e.y);
				final TableItem item = ((Table) e.widget).getItem(pt);
				// Clicks outside any row do nothing and leave lastClickedItem unchanged.
				if (item == null) {
					return;
				}
				// Kept for every button, so a right click also records the row. The context menu's
				// route action uses it to refresh that row's icon.
				lastClickedItem = item;
				if (e.button != 1) { // only the left button toggles the routing
					return;
				}

				// ignore double clicks
				if (e.count > 1) {
					// A double click sends a second mouseDown with count 2. Toggling on it would
					// undo the toggle made by the first press.
					return;
				}

				final Object source = item.getData();
				if (source instanceof IProcessorRoutableDevice) {
					final IProcessorRoutableDevice pinPrphSignal = (IProcessorRoutableDevice) source;
					// change the pin to signal mapping for the component
					// left button was pressed - the new status icon has to be set on the item
					final Image image = ToolsImages.getImage("icons/unrouted_pins.png"); //$NON-NLS-1$
					// The hit area starts at the row's left edge and is as wide as the status
					// icon. For example, rect.x 4 and an icon width of 16 accept x from 4 to 20.
					// With no image only x equal to rect.x counts.
					final int imageWidth = image == null ? 0 : image.getBounds().width;
					// x point where the status bar image with pin to signal mapping icon begins
					final Rectangle rect = item.getBounds(0);
					if (e.x <= rect.x + imageWidth && e.x >= rect.x) {
						// click position is in the pin to signal mapping image
						prphPinsConfiguration.togglePinSignalConfiguration(pinPrphSignal,
								pin.getId(), null, () -> PeripheralsPinsUtils.updateItemStatusIcon(item, prphPinsConfiguration, pinPrphSignal));
					} 
				} 
			}
		});

		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
			}
		});

		// ContextMenu
		final MenuManager menuMgr = new MenuManager();
		final Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
		menuMgr.addMenuListener(new IMenuListener() {

			@Override
			public void menuAboutToShow(final IMenuManager manager) {
				// An empty selection leaves the menu empty, because its entries are cleared before
				// each show.
				if (tableViewer.getSelection().isEmpty()) {
					return;
				}
				if (tableViewer.getSelection() instanceof IStructuredSelection) {
					final Collection<ICPUDeviceWithImage> devices = PeripheralsPinsUtils
							.getDevicesFromSelection(tableViewer.getSelection());

					// Only the first selected device gets actions, even when several rows are
					// selected.
					final ICPUDeviceWithImage device = !devices.isEmpty() ? devices.iterator().next() : null;
					if (device instanceof IProcessorRoutableDevice) {
						final IProcessorRoutableDevice pinPrphSignal = (IProcessorRoutableDevice) device;

						final IComponent selComponet = prphPinsConfiguration.getSelectedComponent();
						// With no selected component the signal counts as unrouted, and the menu
						// offers Route.
						final boolean isRouted = selComponet != null
								&& prphPinsConfiguration.isDeviceUsedByFunction(pinPrphSignal, selComponet);
						final String text = isRouted ? Messages.get().PinPeripheralSignalsDialog_Unroute
								: Messages.get().PinPeripheralSignalsDialog_Route;
						final IAction routeAction = ActionAnalyticsBuilder.action(() -> {
							// With no row ever clicked, no icon update is passed to the toggle.
							Runnable itemUpdate = lastClickedItem != null
									? () -> PeripheralsPinsUtils.updateItemStatusIcon(lastClickedItem, prphPinsConfiguration, pinPrphSignal)
									: null;
							prphPinsConfiguration.togglePinSignalConfiguration(pinPrphSignal, pin.getId(), null, itemUpdate);
						}).text(text).id("pinsToggleSignal").build(); //$NON-NLS-1$
						manager.add(routeAction);
						PeripheralsPinsUtils.addSelectFunctionActions(manager, CollectionsUtils.asList(pinPrphSignal),
								prphPinsConfiguration);
					}
				}
			}
		});
		// Entries are removed each time the menu is shown, so menuAboutToShow always starts from
		// an empty manager.
		menuMgr.setRemoveAllWhenShown(true);
		tableViewer.getTable().setMenu(menu);

		// The input is set after the providers and listeners are in place.
		tableViewer.setInput(pinPrphSignals);

		pinPrphSignalCol.getColumn().pack();
		table.pack();
		table.setLinesVisible(false);
		table.setHeaderVisible(false);

		// Limit the table size to the size of few rows to prevent very long table and then space after the signals
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The height shows at most MAX_TABLE_ROWS rows. For example, 25 signals with 18-pixel rows
		// give 10 * 18 = 180. An empty list gives 0.
		gridData.heightHint = Math.min(table.getItemCount(), MAX_TABLE_ROWS) * table.getItemHeight();
		table.setLayoutData(gridData);
		// Set the layout for the sub-content table so its shrink to height of its items and do not takes the total
		// dialog's height
		table.setLayout(new GridLayout());
		// Registered only after the viewer exists, because refresh() uses it. The listeners are
		// removed when the dialog area is disposed.
		registerListeners();
		peripheralSignalsComp.addDisposeListener(e -> uregisterListeners());
		return peripheralSignalsComp;
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		// just a single button OK

		createButton(parent, IDialogConstants.OK_ID, Messages.get().PinPeripheralSignalsDialog_Done, false);
	}

	/**
	 * Registers listeners for project validation and active component selection changes.
	 */
	private void registerListeners() {
		IPEProject selProjectToPreventNPE = prphPinsConfiguration.getSelectedProject();
		if (selProjectToPreventNPE != null) {
			projectListener = new PEProjectSynchronousEventsAdapter() {
				@Override
				public void projectValidated(final IPEProject project) {
					// Validations reported while the project is being created or loaded do not
					// refresh the table.
					if (!selProjectToPreventNPE.isProjectCreating() && !selProjectToPreventNPE.isProjectLoading()) {
						refresh();
					}
				}
			};
			selProjectToPreventNPE.addListener(projectListener);
			listenedProject = selProjectToPreventNPE;
		}

		compSelectedListener = new IListener() {
			@Override
			public void handle(@NonNull final UiEvent event) {
				refresh();
			}
		};
		// A different active component changes which signals count as routed, so the labels and
		// icons are refreshed.
		prphPinsConfiguration.addListener(UiEvent.TYPE_ACTIVE_COMPONENT_SELECTED, compSelectedListener);

	}

	void uregisterListeners() {
		IPEProject selProjectToPreventNPE = this.listenedProject;
		// Removal uses the project that the listener was added to.
		if (this.projectListener != null && selProjectToPreventNPE != null) {
			selProjectToPreventNPE.removeListener(this.projectListener);
		}
		IListener compSelListener = this.compSelectedListener;
		if (compSelListener != null) {
			prphPinsConfiguration.removeListener(compSelListener);
		}
	}
}
