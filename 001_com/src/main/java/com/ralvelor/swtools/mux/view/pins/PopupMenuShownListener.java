package com.ralvelor.swtools.mux.view.pins;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * The menu shown listener for the pin table PopUp menu.
 *
 */
class PopupMenuShownListener implements MenuListener{
	final PinsView view;
	/** The MenuItem corresponding to the pop-up menu item for peripheral routing */
	private final MenuItem item;
	/** The pop-up Menu for the table */
	private final Menu menu;
	private final Table table;
	private final TableViewer tableViewer;
	/** The MenuItem corresponding to the pop-up menu item for peripheral highlighting */
	private final MenuItem highlight;
	/** The MenuItem corresponding to the "display properties" pop-up menu item */
	private final MenuItem properties;

	PopupMenuShownListener(final PinsView view, final MenuItem item, final Menu menu, final Table table,
			final TableViewer tableViewer, final MenuItem highlight, final MenuItem properties) {
		this.view = view;
		this.item = item;
		this.menu = menu;
		this.table = table;
		this.tableViewer = tableViewer;
		this.highlight = highlight;
		this.properties = properties;
	}

	@Override
	public void menuShown(final @SuppressWarnings("unused")  MenuEvent ev) {
		// The item shows a placeholder and stays disabled until the deferred job below sets its
		// real text and state.
		item.setText("..."); //$NON-NLS-1$
		item.setEnabled(false);

		// The menu state is computed later in a UI job on the menu's display, so the menu can
		// appear briefly with the placeholder first.
		UIJobHelper.runUIJobSystem(new Runnable() {

			@Override
			public void run() {
				final TableItem clickedItem = PinsView.getLastClickedItem(table);
				final List<String> periphTypes = view.peripheralTypes;
				boolean enable = false;
				boolean enableHighlight = false;
				boolean enableProp = false;
				String text = Messages.get().PinsView_RouteAction + "/" + Messages.get().PinsView_UnrouteAction; //$NON-NLS-1$
				/* clear those two pop-up menu items user data */
				item.setData("pin", null); //$NON-NLS-1$
				// Both keys are cleared first so a later action never acts on a pin or signals
				// left over from a previous popup when this one finds none.
				item.setData("signals", null); //$NON-NLS-1$

				// -1 means no cell click was recorded, and then all three items end up disabled.
				final int clickedColumnIndex = PinsView.getLastClickedColumnIndex(table);

				/* The menu content is built only when a cell was clicked */
				if (clickedColumnIndex != -1 && view.isTablePupupMenuEnabled) {
					// Only inside this branch is the popup flag reset at the end. When the
					// peripheral types are null the flag stays set, and Properties stays disabled.
					if (periphTypes != null) {

						enableProp = true;
						if (clickedItem != null && clickedItem.getData() instanceof ICPUDeviceAllocable) {

							enableHighlight = true;

							// The current pins configuration
							final PeripheralsPinsConfiguration conf = FoldableMUXViewCreator.getInstance().getConfigurationHelper();
							// the selected component
							final IComponent comp = conf.getSelectedComponent();
							// the component's id if any
							final int compId = comp == null ? 0 : comp.getIDInt();

							/* Fetch the data corresponding to the last selected cell, in the currently selected row */
							final Object source = clickedItem.getData();
							/* If it corresponds to a pin, then its routable signals are displayed */
							if (source instanceof ICpuPin) { //we clicked on a pin, now see if it has signals behind current column
								final ICpuPin pin = (@NonNull ICpuPin) source;
								item.setData("pin", pin); //$NON-NLS-1$

								/* Get the peripheral signals that remain on this row, based on the current peripheral type filter */
								List<String> flatPeriphTypes;
								// Columns before peripheralFirstColumnIndex are not peripheral
								// columns. For a peripheral column the type is found by offset,
								// e.g. with first index 3, column 5 uses periphTypes.get(2).
								if (clickedColumnIndex < view.peripheralFirstColumnIndex) { //if not a peripheral column, then NULL
									flatPeriphTypes = null;
								} else {
									final String peripheralType = periphTypes.get(clickedColumnIndex - view.peripheralFirstColumnIndex);
									assert(peripheralType != null);
									flatPeriphTypes = CollectionsUtils.asList(peripheralType);
								}

								/* Get the peripheral signals routable on this Pin, for this peripheral and applying the current search term + status filter */
								final Collection<@NonNull IProcessorRoutableDevice> pinPeriphSignals = PinsView.getPeriperalSignals(pin,
										flatPeriphTypes, view.mergedPeripheralTypes, view.searchBar);

								if (pinPeriphSignals != null && !pinPeriphSignals.isEmpty()) {
									/* The table is refreshed so that when displaying the menu shortly after, it is properly built */
									if (clickedColumnIndex >= view.peripheralFirstColumnIndex) { tableViewer.refresh(clickedItem); }
									final long nbAssignedSignals = PeripheralsPinsUtils.getNumOfAllocatedSignals(pinPeriphSignals,
											compId);
									// No allocated signals gives Route and all allocated gives
									// Unroute. A mix, e.g. 1 of 3, keeps the combined
									// Route/Unroute text.
									if (nbAssignedSignals == 0) {
										text = Messages.get().PinsView_RouteAction;
									} else if (nbAssignedSignals == pinPeriphSignals.size()) {
										text = Messages.get().PinsView_UnrouteAction;
									}
									enable = true;

									item.setData("signals", pinPeriphSignals); //$NON-NLS-1$
									PeripheralsPinsUtils.updateSelectFunctionMenuItems(menu, pinPeriphSignals, conf);
								}
							}
						}
						/* the menu content is not rebuilt until this flag is enabled again */
						view.isTablePupupMenuEnabled = false;
					}

				}

				/* apply the computed states of the menu items */
				item.setEnabled(enable);
				// These are applied on every path, so an empty result leaves the item disabled
				// with the combined text.
				item.setText(text);

				highlight.setEnabled(enableHighlight);
				properties.setEnabled(enableProp);
			}
		}, menu.getDisplay());
	}

	@Override
	public void menuHidden(final @SuppressWarnings("unused") MenuEvent ev) {}

}
