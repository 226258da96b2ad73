/*
 * Provides a table cell editor whose instant-search drop-down is built for one inspector item and
 * does two jobs: it edits the item's text value, and it drives device highlighting in the shared
 * PeripheralsPinsConfiguration instance. The constructor loads the item's values and hooks the
 * listener that leaves automatic mode. Creating the drop-down calls
 * enableHighlightingSelectedItem, which clears all highlighting and records the parent's current
 * signal, peripheral and pin names. For peripheral, signal and pin_signal items it also attaches
 * tree listeners that re-highlight on keyboard selection and mouse hover. Those listeners
 * overwrite the last-selected name fields, and applyEditorValue compares them with the recorded
 * names to tell the configuration whether the value changed.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table;

import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDown;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.AbstractSWTPropertyEditor;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.ComboInstantLazyLoad;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

public class ComboCellEditor extends InstantSearchCellEditor {
	static final long serialVersionUID = 3600267095268304820L;

	/**
	 * Last selected pin inspector item value (if the highlighting listener is enabled).
	 */
	@Nullable String lastSelectedPinName = null;
	/**
	 * Last selected peripheral inspector item value (if the highlighting listener is enabled).
	 */
	@Nullable String lastSelectedPeripheralName = null;
	/**
	 * Last selected signal inspector item value (if the highlighting listener is enabled).
	 */
	@Nullable String lastSelectedSignalName = null;

	/**
	 * The item being edited. Its symbol prefix picks the highlighting mode, and it is handed to
	 * the configuration both in the fallback highlighting branch and when the value is applied.
	 */
	@NonNull
	InspItem cellProperty;
	/**
	 * Set only when the highlighting listeners are enabled. It returns true when the name last
	 * recorded by the listeners differs from the name captured when the drop-down was created.
	 * While it is null, applyEditorValue leaves highlighting alone.
	 */
	@Nullable
	BooleanSupplier highlightingDifferentValue = null;

	public ComboCellEditor(@NonNull Composite parent, @NonNull InspItem property) {
		super(parent, SWT.NONE);
		this.cellProperty = property;
		// The analytics detail joins the parent's test-id and the item's YAML id with a dot; a
		// missing or non-String test-id counts as empty. For example, test-id "pins" and id "mode"
		// give "pins.mode".
		Object parTestIdObj = parent.getData("test-id");
		String parTestId = parTestIdObj instanceof String ? (String) parTestIdObj : "";
		setData("analytics-detail", parTestId + "." + property.getYamlId());

		InstantSearchList innerEditor = (InstantSearchList) getControl();
		assert innerEditor != null;
		// load values to the editor
		ComboInstantLazyLoad.loadItemListToEditor(innerEditor, property);
		// Registers the reselect listener, so choosing the value already shown can still take the
		// item out of automatic mode.
		turnOffAutomaticOnSameValue(innerEditor, property);
	}

	@Override
	protected Control createControl(Composite parent) {
		// The anonymous subclass hooks drop-down creation, so the highlighting listeners are
		// attached to the tree only after the superclass has built it.
		editorControl = new InstantSearchListForCell(parent, getStyle()) {

			@Override
			protected void createDropDown() {
				super.createDropDown();
				enableHighlightingSelectedItem(getTree());
			}
		};
		return editorControl;
	}

	/**
	 * Enables highlighting the selected inspector item combo list. It allows switching
	 * between highlighting different peripherals depending on the editor's parent inspector item.
	 *
	 * @param treeOfItems - tree of the drop-down items, the listeners are added to it. Can be null,
	 *                    then only the current value is highlighted.
	 */
	void enableHighlightingSelectedItem(Tree treeOfItems) {
		String symbol = cellProperty.getSymbol();
		PeripheralsPinsConfiguration configuration = PeripheralsPinsConfiguration.getInstance();
		// highlighting is provided only for items with drop down values
		List<IInspectorDropDownValueAndStatus> items = cellProperty instanceof IPEInspectorItemWithDropDown ? ((IPEInspectorItemWithDropDown) cellProperty).getDropDownValuesWithStatus() : null;
		// The mode is chosen by symbol prefix. A symbol such as "pin_signal_x" is only a pin
		// combo, because it does not start with "signal".
		boolean isPeripheralCombo = symbol.startsWith("peripheral");
		boolean isSignalCombo = symbol.startsWith("signal");
		boolean isPinCombo = symbol.startsWith("pin_signal");

		boolean isHighlightingAffectedByPropItems = isSignalCombo || isPeripheralCombo || isPinCombo;
		// Earlier highlighting is cleared before either branch sets this editor's own.
		configuration.clearDevicesHighlightingAll();
		if (items != null && isHighlightingAffectedByPropItems) {
			// The parent's current signal, peripheral and pin names are captured as effectively
			// final locals for the supplier and the listeners. They are also copied into the
			// last-selected fields, which the listeners later overwrite. Names that cannot be
			// found become empty strings through safeString.
			IPEInspectorGroupPredItem parentProperty = cellProperty.getParent();
			// retrieve current item signal name, peripheral and pin value (if possible)
			@NonNull
			String selectedSignalName = UtilsText.safeString(PeripheralsPinsConfiguration.getDeviceName((InspItem) parentProperty, PeripheralsPinsConfiguration.ItemType.SIGNAL));
			lastSelectedSignalName = selectedSignalName;

			@NonNull
			String selectedPeriphName = UtilsText.safeString(PeripheralsPinsConfiguration.getDeviceName((InspItem) parentProperty, PeripheralsPinsConfiguration.ItemType.PERIPHERAL));
			lastSelectedPeripheralName = selectedPeriphName;

			@NonNull
			String selectedPinName = UtilsText.safeString(PeripheralsPinsConfiguration.getDeviceName((InspItem) parentProperty, PeripheralsPinsConfiguration.ItemType.PIN));
			lastSelectedPinName = selectedPinName;

			// Example: a peripheral combo opened on "A" and hovered to "B" leaves
			// lastSelectedPeripheralName at "B", so the supplier returns true; hovering back to
			// "A" makes it return false again.
			highlightingDifferentValue = () -> {
				boolean result;
				if (isPeripheralCombo) {
					result = selectedPeriphName.equals(lastSelectedPeripheralName);
				} else if (isSignalCombo) {
					result = selectedSignalName.equals(lastSelectedSignalName);
				} else if (isPinCombo) {
					result = selectedPinName.equals(lastSelectedPinName);
				} else {
					assert false;
					result = false;
				}

				return !result;
			};

			if (treeOfItems != null) {
				// Stores the active view on the drop-down's shell under the configuration's data
				// key.
				treeOfItems.getShell().setData(PeripheralsPinsConfiguration.DATA_KEY_ACTIVE_VIEW_SHELL, PerspectivesHelper.getActiveView());
			}

			if (isPinCombo) {
				// With an empty peripheral name the initial pin highlight is skipped, leaving the
				// cleared state until the user moves through the list.
				if (!selectedPeriphName.isEmpty()) {
					setPinComboHighlighting(items, selectedPinName, selectedPeriphName);
				}
				if (treeOfItems != null) {
					treeOfItems.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {

							TreeItem[] selection = treeOfItems.getSelection();
							if (selection != null && selection.length > 0) {
								TreeItem item = selection[0];
								String selPinName = item.getText();
								// Entry text is cut after its first space, so "x y" yields "y";
								// text without a space is used whole. The name is recorded for
								// every selection, but only keyboard selections (no mouse-button
								// bits in stateMask) re-highlight, since the MouseMove listener
								// already handles the pointer.
								int index = selPinName.indexOf(" ");
								if (index != -1) {
									selPinName = selPinName.substring(index + 1);
								}
								lastSelectedPinName = selPinName;
								// skip only mouse select event
								int stateMask = e.stateMask;
								if ((stateMask & SWT.BUTTON_MASK) == 0) {
									setPinComboHighlighting(items, selPinName, selectedPeriphName);
								}
							}
						}
					});
					treeOfItems.addListener(SWT.MouseMove, new Listener() {
						@Override
						public void handleEvent(Event event) {
							// Highlighting is recomputed only when the pin under the pointer
							// changes, not on every move within one row.
							TreeItem item = treeOfItems.getItem(new Point(event.x, event.y));
							if (item != null) {
								String selPinName = item.getText();
								int index = selPinName.indexOf(" ");
								if (index != -1) {
									selPinName = selPinName.substring(index + 1);
								}
								if (selPinName.equals(lastSelectedPinName)) {
									// hovered item is same as previously selected item, don't change highlighting
									return;
								}
								lastSelectedPinName = selPinName;
								setPinComboHighlighting(items, selPinName, selectedPeriphName);
							}
						}

					});
				}
			}

			// used in the peripheral or signal combo box to highlight on the pointer moving on the items (by keyboard or by mouse)
			SelectionAdapter adapter = new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (treeOfItems == null) {
						return;
					}
					TreeItem[] selection = treeOfItems.getSelection();
					if (selection != null && selection.length > 0) {
						TreeItem item = selection[0];
						// The same adapter and mouse listener serve peripheral and signal combos.
						// Only the last-selected field matching the combo kind is updated.
						String selectedName = UtilsText.safeString(item.getText());
						if (isPeripheralCombo) {
							lastSelectedPeripheralName = selectedName;
						} else if (isSignalCombo) {
							lastSelectedSignalName = selectedName;
						}
						// skip only mouse select event
						int stateMask = e.stateMask;
						if ((stateMask & SWT.BUTTON_MASK) == 0) {

							// Peripherals are looked up by name alone. Signals are looked up
							// within the last recorded peripheral, which a signal combo's
							// listeners never change, so it stays the parent's peripheral.
							String periphName = isPeripheralCombo ? null : lastSelectedPeripheralName;
							PeripheralsPinsConfiguration.@NonNull ItemType deviceType = isPeripheralCombo ? PeripheralsPinsConfiguration.ItemType.PERIPHERAL
									: (isSignalCombo ? PeripheralsPinsConfiguration.ItemType.SIGNAL : PeripheralsPinsConfiguration.ItemType.PIN);
							Collection<@NonNull ICPUDeviceWithImage> devices = getPeripheralDevices(deviceType, selectedName, periphName);

							configuration.setDevicesHighlighting(devices);
						}
					}
				}
			};
			Listener mouseMove = new Listener() {
				@Override
				public void handleEvent(Event event) {
					if (treeOfItems == null) {
						return;
					}
					// Like the pin hover listener, this returns early when the hovered name equals
					// the one last recorded.
					TreeItem item = treeOfItems.getItem(new Point(event.x, event.y));
					if (item != null) {
						String selectedName = UtilsText.safeString(item.getText());
						if (isPeripheralCombo) {
							if (selectedName.equals(lastSelectedPeripheralName)) {
								return;
							}
							lastSelectedPeripheralName = selectedName;
						} else if (isSignalCombo) {
							if (selectedName.equals(lastSelectedSignalName)) {
								return;
							}
							lastSelectedSignalName = selectedName;
						}
						String periphName = isPeripheralCombo ? null : lastSelectedPeripheralName;
						PeripheralsPinsConfiguration.@NonNull ItemType deviceType = isPeripheralCombo ? PeripheralsPinsConfiguration.ItemType.PERIPHERAL
								: (isSignalCombo ? PeripheralsPinsConfiguration.ItemType.SIGNAL : PeripheralsPinsConfiguration.ItemType.PIN);
						Collection<@NonNull ICPUDeviceWithImage> devices = getPeripheralDevices(deviceType, selectedName, periphName);

						configuration.setDevicesHighlighting(devices);
					}
				}
			};
			if (isPeripheralCombo) {
				// if peripheral is empty then don't show highlighting !!!
				if (!UtilsText.isEmpty(selectedPeriphName)) {
					Collection<@NonNull ICPUDeviceWithImage> devices = new HashSet<>();
					// highlight currently selected peripheral
					ICPUDeviceWithImage device = configuration.getDeviceByName(UtilsText.safeString(selectedPeriphName), null,
							PeripheralsPinsConfiguration.ItemType.PERIPHERAL);
					if (device != null) {
						devices.add(device);
					}
					configuration.setDevicesHighlighting(devices);
				}
				if (treeOfItems != null) {
					treeOfItems.addSelectionListener(adapter);
					treeOfItems.addListener(SWT.MouseMove, mouseMove);
				}
			}
			if (isSignalCombo) {
				// highlight all devices that are on this signal route

				// retrieve current signal name
				String signalName = PeripheralsPinsConfiguration.getDeviceName((InspItem) parentProperty, PeripheralsPinsConfiguration.ItemType.SIGNAL);
				if (signalName != null && !signalName.isEmpty()) {
					Collection<@NonNull ICPUDeviceWithImage> devices = getPeripheralDevices(PeripheralsPinsConfiguration.ItemType.SIGNAL, signalName, lastSelectedPeripheralName);
					configuration.setDevicesHighlighting(devices);
				}
				if (treeOfItems != null) {
					treeOfItems.addSelectionListener(adapter);
					treeOfItems.addListener(SWT.MouseMove, mouseMove);
				}
			}
		} else {
			// the highlighting listener should be disabled - but keep highlighting for this currently selected data
			configuration.setDevicesHighlighting(cellProperty);
		}
	}

	/**
	 * Highlights devices depending on the selected pin combo box item (pin name and selected peripheral
	 * are shown in combo box entry text).
	 *
	 * @param items              - items to check for the highlighting
	 * @param selectedPinName    - selected pin name
	 * @param selectedPeriphName - selected pin parent's peripheral
	 */
	void setPinComboHighlighting(@NonNull Collection<IInspectorDropDownValueAndStatus> items, @NonNull String selectedPinName, @NonNull String selectedPeriphName) {
		// Chooses one of three highlight sets. If the name is a pin of the peripheral, or (when no
		// pin has that name) one of its signal routes, all routable pins from the items are
		// highlighted. If it names a pin outside the peripheral, only that pin is highlighted.
		// Otherwise the peripherals mapped to a signal route of that name are highlighted. The
		// membership tests use lastSelectedPinName, which every caller sets to selectedPinName
		// just before calling.
		boolean isPeripheralPin = false;
		boolean isPeripheralSignalRoute = false;
		PeripheralsPinsConfiguration configuration = PeripheralsPinsConfiguration.getInstance();
		ICPUDeviceWithImage selPin = configuration.getDeviceByName(selectedPinName, null, PeripheralsPinsConfiguration.ItemType.PIN);
		ICPUDeviceWithImage peripheral = configuration.getDeviceByName(selectedPeriphName, null, PeripheralsPinsConfiguration.ItemType.PERIPHERAL);

		// When the peripheral is not found, or is not an ICPUPeripheral, both flags stay false, so
		// the choice falls to the pin itself or to the signal-route lookup.
		if (peripheral instanceof ICPUPeripheral) {
			if (selPin != null) {
				Collection<@NonNull ICpuPin> periphPins = ((ICPUPeripheral) peripheral).getPeripheralPins();
				isPeripheralPin = periphPins != null && periphPins.stream()
						.anyMatch(p -> p.getId().equals(lastSelectedPinName));
			} else {
				Collection<@NonNull String> periphSignalRoutes = ((ICPUPeripheral) peripheral).getSignalRouteNames();
				isPeripheralSignalRoute = periphSignalRoutes != null && periphSignalRoutes.contains(lastSelectedPinName);
			}
		}

		if (isPeripheralPin || isPeripheralSignalRoute) {
			// highlight all pins on this peripheral
			Map<@NonNull ICPUDeviceWithImage, PeripheralsPinsConfiguration.@NonNull HighlightType> devicesToHighlightType = getPeripheralRoutablePins(items, selectedPinName, selectedPeriphName);
			configuration.setDevicesHighlighting(devicesToHighlightType);
		} else if (selPin != null) {
			// pin is selected - highlight only itself

			configuration.setDevicesHighlighting(CollectionsUtils.asList(selPin));
		} else {
			Map<@NonNull ICPUDeviceWithImage, PeripheralsPinsConfiguration.@NonNull HighlightType> allocatedAndNonAllocatedPeripherals = configuration.getPeripheralsToSignalRoute(selectedPinName);

			configuration.setDevicesHighlighting(allocatedAndNonAllocatedPeripherals);
		}
	}

	/**
	 * @param items              - drop down items with the pin names
	 * @param selectedPinName    - selected pin name
	 * @param selectedPeriphName - selected peripheral name
	 * @return routable pins to highlight
	 */
	private static @NonNull Map<@NonNull ICPUDeviceWithImage, PeripheralsPinsConfiguration.@NonNull HighlightType> getPeripheralRoutablePins(
			@NonNull Collection<IInspectorDropDownValueAndStatus> items, @NonNull String selectedPinName,
			@NonNull String selectedPeriphName) {
		// Every non-empty item that names a known pin and whose status is not 5 starts as UNUSED.
		// The later puts then mark the selected pin, and add the peripheral, as
		// USED_IN_SELECTED_FUNCTION, because HashMap.put replaces an existing key's value. For
		// example, items "p1" and "p2" with "p2" selected give p1 UNUSED, p2
		// USED_IN_SELECTED_FUNCTION, plus the peripheral.
		Map<@NonNull ICPUDeviceWithImage, PeripheralsPinsConfiguration.@NonNull HighlightType> devicesToHighlightType = new HashMap<>();
		PeripheralsPinsConfiguration configuration = PeripheralsPinsConfiguration.getInstance();
		for (IInspectorDropDownValueAndStatus s : items) {
			String pinName = s.getText();
			// items with status 5 are skipped
			if (s.getStatus() != 5 && !UtilsText.isEmpty(pinName)) {
				ICPUDeviceWithImage pin = configuration.getDeviceByName(pinName, null, PeripheralsPinsConfiguration.ItemType.PIN);
				if (pin != null) {
					devicesToHighlightType.put(pin, PeripheralsPinsConfiguration.HighlightType.UNUSED);
				}
			}
		}

		if (!selectedPinName.isEmpty()) {
			ICPUDeviceWithImage pin = configuration.getDeviceByName(selectedPinName, null, PeripheralsPinsConfiguration.ItemType.PIN);
			if (pin != null) {
				devicesToHighlightType.put(pin, PeripheralsPinsConfiguration.HighlightType.USED_IN_SELECTED_FUNCTION);
			}
		}

		// highlight currently selected peripheral
		if (!selectedPeriphName.isEmpty()) {
			ICPUDeviceWithImage peripheral = configuration.getDeviceByName(selectedPeriphName, null,
					PeripheralsPinsConfiguration.ItemType.PERIPHERAL);
			if (peripheral != null) {
				devicesToHighlightType.put(peripheral, PeripheralsPinsConfiguration.HighlightType.USED_IN_SELECTED_FUNCTION);
			}
		}
		return devicesToHighlightType;
	}

	/**
	 * Helper function for getting the peripheral devices.
	 *
	 * @param deviceType   - type of device to search
	 * @param selectedName - device name
	 * @param periphName   - for the signal highlighting, this field provides name of the peripheral, to which is its block currently allocated
	 * @return found devices
	 */
	@NonNull
	Collection<@NonNull ICPUDeviceWithImage> getPeripheralDevices(PeripheralsPinsConfiguration.@NonNull ItemType deviceType, @NonNull String selectedName, @Nullable String periphName) {
		// A signal without a peripheral name may exist in several places, so all signals of that
		// name are returned; any other lookup yields at most one device. When nothing matches, the
		// result is an empty set, never null.
		Collection<@NonNull ICPUDeviceWithImage> devices = new HashSet<>();
		PeripheralsPinsConfiguration configuration = PeripheralsPinsConfiguration.getInstance();
		if (PeripheralsPinsConfiguration.ItemType.SIGNAL.equals(deviceType) && UtilsText.isEmpty(periphName)) {
			@Nullable
			Collection<@NonNull IProcessorRoutableDevice> signals = configuration.getSignalsByName(UtilsText.safeString(selectedName));
			if (signals != null) {
				devices.addAll(signals);
			}
		} else {
			ICPUDeviceWithImage device = configuration.getDeviceByName(selectedName, periphName, deviceType);
			if (device != null) {
				devices.add(device);
			}
		}

		return devices;
	}

	@Override
	protected void applyEditorValue(boolean apply) {
		super.applyEditorValue(apply);
		if (highlightingDifferentValue != null) {
			// This runs after the superclass has applied or cancelled the value. The item counts
			// as modified only when the edit is applied and the name last recorded by the
			// listeners differs from the one captured when the drop-down opened.
			boolean isValueModifyed = apply && highlightingDifferentValue.getAsBoolean();
			PeripheralsPinsConfiguration.getInstance().setDevicesHighlighting(cellProperty, isValueModifyed);
		}
	}

	@Override
	protected Object doGetValue() {
		return this.getText();
	}

	@Override
	public String getText() {
		return super.getText();
	}

	@Override
	protected void doSetValue(@Nullable Object value) {
		// Null becomes an empty string, so the text set on the control is never null.
		this.setText(value != null ? value.toString() : "");
	}

	/**
	 * The decision to leave automatic mode uses the widget's current text rather than the event
	 * text. Any widget other than the four known types ends the handler without action.
	 */
	static void turnOffAutomaticOnSameValue(Widget control, InspItem property) {
		Listener disableAutomaticListener = new Listener() {

			@Override
			public void handleEvent(Event event) {

				// A string cell editor may have no item, and then there is no automatic mode to leave.
				if (property != null && property.isAutomaticValueAssignable()) {
					String widgetText = event.text;
					Widget widget = event.widget;
					if (widget instanceof Text) {
						widgetText = ((Text) widget).getText();
					} else if (widget instanceof Combo) {
						widgetText = ((Combo) widget).getText();
					} else if (widget instanceof CCombo) {
						widgetText = ((CCombo) widget).getText();
					} else if (widget instanceof InstantSearchList) {
						widgetText = ((InstantSearchList) widget).getText();
					} else {
						assert false;
						return;
					}

					AbstractSWTPropertyEditor.disableAutomaticForSameSelectedValue(widgetText, property);
				}

			}
		};

		// InstantSearchList reports the re-choice of its current value through its own reselect
		// listener. Other widgets get both plain and default selection events.
		if (control instanceof InstantSearchList) {
			((InstantSearchList) control).addReselectItemValueListener(disableAutomaticListener);
		} else {
			control.addListener(SWT.Selection, disableAutomaticListener);
			control.addListener(SWT.DefaultSelection, disableAutomaticListener);
		}
	}
}
