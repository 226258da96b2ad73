package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalRef;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage.IStatusForPinsTool;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.ui.PackageColors;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.toolbar.FunctionsToolBarManager;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 *
 * Utility class for common Peripherals Pins configuration methods.
 *
 *
 */
public class PeripheralsPinsUtils {

	/**
	 * Get icon for Peripherals Pins configuration tree item that represents given {@link ICPUDeviceWithImage} object
	 * for current measurement component {@link IComponent} in Peripherals Pins configuration. Icon is composed of two
	 * parts:<br>
	 * - tiny icon representing status of {@link ICPUDeviceWithImage} for currently selected {@link IComponent}<br>
	 * - little transparent icon representing status for the best applicable {@link IComponent} different from the
	 * selected one.<br>
	 * <br>
	 * NOTE: Color represents solid status of {@link ICPUDeviceWithImage} (based on selected and best {@link IComponent}
	 * - see {@link #getDevicesColor(Collection)}).<br>
	 *
	 * @param device
	 *            {@link ICPUDeviceWithImage} for that the icon should be retrieved
	 * @param configuration
	 *            actual instance of Peripherals Pins configuration {@link PeripheralsPinsConfiguration}
	 * @return {@link Image} instance representing status of {@link ICPUDeviceWithImage} for current measurement
	 *         {@link IComponent} and the best matching status across all available {@link IComponent}
	 */
	public static @Nullable Image getDeviceIcon(@NonNull ICPUDeviceWithImage device,
			@NonNull PeripheralsPinsConfiguration configuration) {
		// This stays empty when no component is selected.
		String imageName = "";

		// get status for current measurement component
		IComponent pinConnect = configuration.getSelectedComponent();
		if (pinConnect != null) {
			IStatusForPinsTool status = device.getStatus(pinConnect.getIDInt());
			// icon with status for common measurement component
			imageName = getImageName(status, true);
			// icon with status for all measurement components
			if(status.compareTo(IStatusForPinsTool.DEDICATED) <= 0) {
				// The other components are scanned only when the selected component's status is at
				// or before DEDICATED in enum order. Any strictly higher status found there wins
				// and shows its transparent icon, so the result is the highest status among the
				// other components.
				for (IComponent comp : configuration.getPinComponentList()) {
					if (comp.equals(pinConnect)) {
						continue;
					} else {
						IStatusForPinsTool newStatus = device.getStatus(comp.getIDInt());
						String newName = getImageName(newStatus, false);
						// An empty name means getImageName has no icon for that status, so such a
						// status never replaces the current one.
						if (!UtilsText.isEmpty(newName) && newStatus.compareTo(status) > 0) {
							status = newStatus;
							imageName = newName;
						}
					}
				}
			}
		}

		return ToolsImages.getImage(imageName);
	}

	/**
	 * Statuses without a case give an empty name. The flag only chooses between the opaque and
	 * transparent icons of the USED_* statuses.
	 */
	protected static @NonNull String getImageName(@NonNull IStatusForPinsTool status, boolean isFullVisible) {
		String imageName = "";

		switch (status) {
		case UNUSABLE:
			imageName = "icons/unrouted_pins.png"; //$NON-NLS-1$
			break;
		case UNUSED:
			imageName = "icons/notAllocated.png"; //$NON-NLS-1$
			break;
		case RELEASE_REQUIRED:
			imageName = "icons/deallocation_required.png"; //$NON-NLS-1$
			break;
		case DEDICATED:
			imageName = "icons/allocated_dedicated.png"; //$NON-NLS-1$
			break;
		case USAGE_REQUIRED:
			imageName = "icons/allocation_required.png"; //$NON-NLS-1$
			break;
		case USED_WITHOUT_PROBLEM:
		case USED_WITH_INFO:
			imageName = isFullVisible ? "icons/allocated_ok.png" : "icons/allocated_ok_transparent.png"; //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case USED_WITH_WARNING:
			imageName = isFullVisible ? "icons/allocated_warning.png" : "icons/allocated_warning_transparent.png"; //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case USED_WITH_ERROR:
			imageName = isFullVisible ? "icons/allocated_error.png" : "icons/allocated_error_transparent.png"; //$NON-NLS-1$ //$NON-NLS-2$
			break;
		default:
			break;
		}

		return imageName;
	}

	/** identification string of Select function menu items */
	private static final String SELECT_FUNCTION_MENU_ITEM = "Select function menu item"; //$NON-NLS-1$

	/**
	 * Update "Select function" menu items for all functions allocated by given {@link Collection} of
	 * {@link ICPUDeviceWithImage} in the given SWT {@link Menu}. The items added by a previous call are removed first.
	 * The function of the selected component is shown disabled; selecting another one makes its component the
	 * selected one.
	 *
	 * @param menu
	 *            {@link Menu} to be updated
	 * @param devices
	 *            {@link Collection} of {@link ICPUDeviceWithImage} whose allocated functions are offered for selection
	 * @param configuration
	 *            {@link PeripheralsPinsConfiguration} tool
	 */
	public static void updateSelectFunctionMenuItems(@NonNull Menu menu,
			@NonNull Collection<? extends ICPUDeviceWithImage> devices, @NonNull PeripheralsPinsConfiguration configuration) {
		IComponent selectedComponent = configuration.getSelectedComponent();
		String selectedFuncName = selectedComponent != null ? selectedComponent.getFunctionName() : ""; //$NON-NLS-1$

		// get all functions allocated by given devices
		Collection<@NonNull String> allocatedFunctions = new HashSet<>();
		devices.forEach(d -> {
			if (d != null) {
				allocatedFunctions.addAll(d.getAllocatedFunctions());
			}
		});

		// remove previously added select function items, recognised by their data tag
		for (MenuItem item : menu.getItems()) {
			if (SELECT_FUNCTION_MENU_ITEM.equals(item.getData())) {
				item.dispose();
			}
		}

		if (allocatedFunctions.isEmpty()) {
			return;
		}

		// get label for devices in current context
		ICPUDeviceWithImage device = devices.iterator().next();
		String deviceType = device != null ? device.getDeviceTypeLabel(false)
				: configuration.getMessages().PeripheralsPinsConfiguration_Device;

		// The separator carries the same tag so the next call removes it together with the function items.
		MenuItem separator = new MenuItem(menu, SWT.SEPARATOR);
		separator.setData(SELECT_FUNCTION_MENU_ITEM);
		for (@NonNull String funcName : allocatedFunctions) {
			MenuItem item = new MenuItem(menu, SWT.NONE);
			item.setText(MessageFormat.format(configuration.getMessages().PeripheralsPinsConfiguration_SelectFunction,
					funcName, deviceType));
			item.setData(SELECT_FUNCTION_MENU_ITEM);
			// The function of the currently selected component is shown but disabled.
			if (funcName.equals(selectedFuncName)) {
				item.setEnabled(false);
			}
			item.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// find and select mapped function
					IComponent component = CollectionsUtils
							.nullableOptionalGet(configuration.getPinComponentList().stream()
									.filter(c -> funcName.equals(c.getFunctionName())).findFirst());
					if (component != null) {
						configuration.setSelectedComponent(component);
						configuration.fireListeners(new UiEvent.Builder(1).build());
					}
				}
			});
		}
	}

	/**
	 * Add "Select function" actions for all functions allocated by given {@link Collection} of {@link ICPUDeviceWithImage}
	 * related to given {@link IMenuManager} of current context menu used in Peripherals Pins Configuration tool.
	 *
	 * @param menu
	 *            {@link IMenuManager} that registers "Select function" actions
	 * @param devices
	 *            {@link Collection} of {@link ICPUDeviceWithImage} whose allocated functions are offered for selection
	 * @param configuration
	 *            {@link PeripheralsPinsConfiguration} tool
	 */
	public static void addSelectFunctionActions(IMenuManager menu,
			@NonNull Collection<? extends ICPUDeviceWithImage> devices, @NonNull PeripheralsPinsConfiguration configuration) {
		IComponent selectedComponent = configuration.getSelectedComponent();
		String selectedFuncName = selectedComponent != null ? selectedComponent.getFunctionName() : "";

		// get all functions allocated by given devices
		Collection<@NonNull String> allocatedFunctions = new HashSet<>();
		devices.forEach(d -> {
			if (d != null) {
				allocatedFunctions.addAll(d.getAllocatedFunctions());
			}
		});

		// Without allocated functions neither a separator nor any action is added.
		if (allocatedFunctions.isEmpty()) {
			return;
		}

		// get label for devices in current context
		ICPUDeviceWithImage device = devices.iterator().next();
		String deviceType = device != null ? device.getDeviceTypeLabel(false)
				: configuration.getMessages().PeripheralsPinsConfiguration_Device;

		// create and register new actions
		menu.add(new Separator());
		// The actions appear in HashSet order, which is not defined.
		for (@NonNull String funcName : allocatedFunctions) {
			IAction routeAction = ActionAnalyticsBuilder.action(() -> {
				// find and select mapped function
				IComponent component = CollectionsUtils
						.nullableOptionalGet(configuration.getPinComponentList().stream()
								.filter(c -> funcName.equals(c.getFunctionName())).findFirst());
				if (component != null) {
					configuration.setSelectedComponent(component);
					configuration.fireListeners(new UiEvent.Builder(1).build());
				}
			}).text(MessageFormat.format(configuration.getMessages().PeripheralsPinsConfiguration_SelectFunction,
					funcName, deviceType)).id("pinsSelectFunctionRouting").build(); //$NON-NLS-1$

			menu.add(routeAction);

			// The function of the currently selected component is shown but disabled. With no
			// selection the name is empty and nothing is disabled.
			if (funcName.equals(selectedFuncName)) {
				routeAction.setEnabled(false);
			}
		}
	}

	/**
	 * Get all {@link ICPUDeviceWithImage} instances from given {@link ISelection}
	 *
	 * @param selection
	 *            {@link ISelection} containing set of selected {@link ICPUDeviceWithImage} instances
	 * @return {@link Collection} of {@link ICPUDeviceWithImage} instances
	 */
	public static @NonNull Collection<@NonNull ICPUDeviceWithImage> getDevicesFromSelection(
			@Nullable ISelection selection) {
		// A new mutable list is returned, so callers such as highlight may add to it.
		Collection<@NonNull ICPUDeviceWithImage> selectedDevices = new ArrayList<>();

		// A null selection or one that is not structured gives an empty list. Elements that are
		// not devices are skipped and selection order is kept.
		if (selection instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection) selection;
			for (Iterator<?> it = structuredSelection.iterator(); it.hasNext();) {
				Object o = it.next();
				if (o instanceof ICPUDeviceWithImage) {
					selectedDevices.add((ICPUDeviceWithImage) o);
				}
			}
		}

		return selectedDevices;
	}

	/**
	 * Get single {@link ICPUDeviceWithImage} instance from given {@link ISelection}. First {@link ICPUDeviceWithImage}
	 * is taken from whole {@link Collection} of selected {@link ICPUDeviceWithImage} objects. This might be the only
	 * possible {@link ICPUDeviceWithImage} or just the most interesting one from user`s point of view.
	 *
	 * @param selection
	 *            {@link ISelection} containing set of selected {@link ICPUDeviceWithImage} instances
	 * @return instance of {@link ICPUDeviceWithImage} or <code>null</code> in case given {@link ISelection} does not
	 *         contain any {@link ICPUDeviceWithImage} instances
	 */
	public static @Nullable ICPUDeviceWithImage getDeviceFromSelection(@Nullable ISelection selection) {
		Collection<@NonNull ICPUDeviceWithImage> devices = getDevicesFromSelection(selection);
		// This is the first device in selection order.
		return !devices.isEmpty() ? devices.iterator().next() : null;
	}

	/**
	 * Calls set highlight devices in {@link PeripheralsPinsConfiguration} using given {@link ISelection}.
	 *
	 * @param selection
	 *            {@link ISelection} that contains all {@link ICPUDeviceWithImage} instances to set highlighting
	 * @param device
	 *            {@link ICPUDeviceWithImage} instance to set highlighting
	 */
	public static void highlight(@Nullable ISelection selection, @Nullable ICPUDeviceWithImage device) {
		highlight(selection, device, false);
	}

	/**
	 * Calls set highlight devices in {@link PeripheralsPinsConfiguration} using given {@link ISelection}.
	 *
	 * @param selection
	 *            {@link ISelection} that contains all {@link ICPUDeviceWithImage} instances to set highlighting
	 * @param device
	 *            {@link ICPUDeviceWithImage} instance to set highlighting
	 * @param isPostponed
	 *            if <code>true</code>, updating diagram is postponed
	 */
	public static void highlight(@Nullable ISelection selection, @Nullable ICPUDeviceWithImage device, boolean isPostponed) {
		highlight(selection, device, isPostponed, true);
	}

	/**
	 * Calls set highlight devices in {@link PeripheralsPinsConfiguration} using given {@link ISelection}.
	 *
	 * @param selection
	 *            {@link ISelection} that contains all {@link ICPUDeviceWithImage} instances to set highlighting
	 * @param device
	 *            {@link ICPUDeviceWithImage} instance to set highlighting
	 * @param isPostponed
	 *            if <code>true</code>, updating diagram is postponed
	 * @param setOriginator
	 *            whether the focused active view is set as the originator of the highlighting
	 */
	public static void highlight(@Nullable ISelection selection, @Nullable ICPUDeviceWithImage device, boolean isPostponed,
			boolean setOriginator) {
		Collection<@NonNull ICPUDeviceWithImage> selectedDevices = getDevicesFromSelection(selection);

		// The explicit device is used only when the selection is non-null and empty. A null
		// selection ignores it.
		if (selection != null && selection.isEmpty() && device != null) {
			selectedDevices.add(device);
		}

		PeripheralsPinsConfiguration.getInstance().setDevicesHighlighting(selectedDevices, isPostponed, setOriginator);
	}

	public static @NonNull String htmlColorize(@Nullable String text, @NonNull String color) {
		// Under RAP a span is produced, otherwise a font tag.
		return Rap.isActive()
				? UtilsText.htmlSpan(text, color)
				: UtilsText.htmlFont(text, color);
	}

	public static @NonNull String getPinWithCoords(@NonNull String pinId) {
		IPEProject prj = PeripheralsPinsConfiguration.getInstance().getSelectedProject();
		// The result is "[coords] pinId", e.g. "[A3] P1". Without a project, or if the pin is
		// unknown, the id is returned unchanged.
		ICpuPin pin = prj != null ? prj.getHWProxy().getPinFromDefaultName(pinId) : null;
		if (pin != null) {
			return MessageFormat.format("[{0}] {1}", pin.getCoords(), pinId); //$NON-NLS-1$
		} else {
			return pinId;
		}
	}


	/**
	 * Get text representing Pins-Signals mapping prefixed with the direction of signal
	 *
	 * @param signal
	 *            {@link IProcessorRoutableDevice} whose routes are described
	 * @param filteredFeatures
	 *            features the applicable pins and signal routes are filtered by
	 */
	public static @NonNull String getApplicablePinsSignalsUIText(@NonNull IProcessorRoutableDevice signal,
			@NonNull Collection<@NonNull String> filteredFeatures) {
		StringBuilder itemText = new StringBuilder();
		Collection<@NonNull String> pins = signal.getApplicablePins(filteredFeatures);
		int numPins = pins.size();
		@SuppressWarnings("null")
		Collection<@NonNull String> signals = signal.getApplicableSignalRoutes(filteredFeatures);
		int numSigRoutes = signals.size();
		IComponent selComponet = PeripheralsPinsConfiguration.getInstance().getSelectedComponent();
		// Exactly one pin or route is shown by name, even when pins are allocated. Otherwise, 2
		// allocated pins out of 3 pins and 2 routes give "2 <Configured> / <RoutableTo><3
		// pins><CommaSpace><2 signals>". The direction sign is then prefixed, as in "-> ...".
		if (numPins + numSigRoutes == 1) { // Only one applicable pin/signal, show a route to this if applicable
			if (numPins == 1) {
				// Show unique route to a pin
				itemText.append(getPinWithCoords(UtilsText.safeString(pins.iterator().next())));
			} else {
				// Show unique route to a signal
				itemText.append(signals.iterator().next());
			}
		} else {
			// Configured routes
			Collection<@NonNull String> allocatedPins = selComponet != null ? signal.getAllocatedPins(selComponet.getIDInt())
					: null;
			if (allocatedPins != null && !allocatedPins.isEmpty()) {
				if (allocatedPins.size() == 1) {
					// Show the name of the pin
					itemText.append(getPinWithCoords(UtilsText.safeString(allocatedPins.iterator().next())));
				} else {
					// Show number of allocated pins
					itemText.append(allocatedPins.size() + " " + Messages.get().PeripheralsPinsUtils_Configured); //$NON-NLS-1$
				}
				itemText.append(" / "); //$NON-NLS-1$
			}

			// Possible routes
			if (numPins > 0) {
				itemText.append(Messages.get().PeripheralRoutingDialog_RoutableTo);
				String pinsPattern = numPins > 1 ? Messages.get().PeripheralRoutingDialog_NumOfPins
						: Messages.get().PeripheralRoutingDialog_NumOfPin;
				itemText.append(MessageFormat.format(pinsPattern, numPins));
			}
			if (numSigRoutes > 0) {
				if (numPins > 0) { // append after the pins
					itemText.append(Messages.get().PeripheralRoutingDialog_CommaSpace);
				} else { // appended as the first one (no applicable pins)
					itemText.append(Messages.get().PeripheralRoutingDialog_RoutableTo);
				}
				String signalRoutesPattern = numSigRoutes > 1 ? Messages.get().PeripheralRoutingDialog_NumOfSignals
						: Messages.get().PeripheralRoutingDialog_NumOfSignal;
				itemText.append(MessageFormat.format(signalRoutesPattern, numSigRoutes));
			}

		}
		// Add direction
		if (itemText.length() > 0) {
			SignalDirection selectedDir = selComponet != null ? signal.getSelectedSignalDirection(selComponet.getIDInt())
					: null;
			String directionText = getDirectionSign(selectedDir);
			itemText.insert(0, directionText + " "); //$NON-NLS-1$
		}
		return UtilsText.safeString(itemText.toString());
	}

	/**
	 * Get sign representing {@link SignalDirection}
	 */
	public static @NonNull String getDirectionSign(@Nullable SignalDirection selectedDir) {
		// Null or any other direction gives "-".
		String dirSign = "-"; //$NON-NLS-1$
		if (SignalDirection.OUTPUT.equals(selectedDir)) {
			dirSign = "->"; //$NON-NLS-1$
		} else if (SignalDirection.INPUT.equals(selectedDir)) {
			dirSign = "<-"; //$NON-NLS-1$
		} else if (SignalDirection.INPUT_OUTPUT.equals(selectedDir)) {
			dirSign = "<->"; //$NON-NLS-1$
		}
		return dirSign;
	}

	/**
	 * This counts signals whose status is USED_WITHOUT_PROBLEM or later in enum order for the
	 * given component.
	 */
	public static long getNumOfAllocatedSignals(@NonNull Collection<@NonNull IProcessorRoutableDevice> pinPrphSignals, int compId) {
		return pinPrphSignals.stream()
				.filter(s -> s.getStatus(compId).compareTo(IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0).count();
	}

	/**
	 * Gets all inspection list items of given {@link InspList} with given {@link IStatusForPinsTool} and translate them
	 * to HTML texts.
	 */
	public static @NonNull List<@NonNull String> getStatusMessages(@NonNull InspList inspList, @NonNull IStatusForPinsTool status) {
		List<@NonNull String> result = new ArrayList<>();
		Collection<@NonNull InspItem> items = null;

		// Only the error, warning and info statuses have messages. Any other status returns an
		// empty list.
		if (IStatusForPinsTool.USED_WITH_ERROR.equals(status)) {
			items = inspList.getErrorChildren();
		} else if (IStatusForPinsTool.USED_WITH_WARNING.equals(status)) {
			items = inspList.getWarningChildren();
		} else if (IStatusForPinsTool.USED_WITH_INFO.equals(status)) {
			items = inspList.getInfoChildren();
		}
		if (items != null) {
			for (InspItem item : items) {
				// The extra text is split on CRLF or LF and blank lines are dropped. The prefixes
				// are removed in the order listed.
				List<String> inspLines = Arrays.asList(item.getExtraText().split("\\r\\n|\\n")); //$NON-NLS-1$

				inspLines.stream().filter(e -> !e.trim().isEmpty()).
				map(e -> UtilsText.removeBeginning(e, "Warning: ")). //$NON-NLS-1$
				map(e -> UtilsText.removeBeginning(e, "Hint: ")). //$NON-NLS-1$
				map(e -> UtilsText.removeBeginning(e, "Problematic message constraint: ")). //$NON-NLS-1$
				map(e -> UtilsText.removeBeginning(e, "Message constraint: ")). //$NON-NLS-1$
				map(e -> UtilsText.text2Html(e)).
				filter(e -> e !=null && !result.contains(e)).
				forEach(e -> result.add(UtilsText.safeString(e)));
			}
		}
		return result;
	}

	/**
	 * Update status icon of given {@link Item}
	 */
	public static void updateItemStatusIcon(@NonNull Item item, @NonNull PeripheralsPinsConfiguration configuration,
			@NonNull IProcessorRoutableDevice prphSignal) {
		IPEProject prjInJob = configuration.getSelectedProject();
		// The icon is left unchanged while no project is selected or the project is not updated.
		if (prjInJob == null || !prjInJob.isUpdated()) {
			return;
		}

		item.setImage(getDeviceIcon(prphSignal, configuration));
	}

	/**
	 * Get peripheral name with part name e.g.
	 * <code>GPIO0 (Configuration settings - General - Pin Conditioning Parameters)</code>. If part name exists, then
	 * the <code>Peripheral.Part.Name</code> is generated using pattern <code>Peripheral.Name (part_name)</code>, <br>
	 * otherwise only the <code>Peripheral.Name</code> is used.
	 */
	public static @NonNull String getDeviceIdPartName(@NonNull IProcessorRoutableDevice device) {
		String partName = device.getPartName();
		if (partName.isEmpty()) {
			return device.getNameWithPeripheralId();
		} else {
			return device.getNameWithPeripheralId() + " " //$NON-NLS-1$
					+ MessageFormat.format(Messages.get().PeripheralsPinsUtils_TextInBrackets, partName);
		}
	}

	@SuppressWarnings("null")
	public static @Nullable IProcessorRoutableDevice getMatchingPeriperalSignal(
			@NonNull Collection<@NonNull IProcessorRoutableDevice> signals, @Nullable SignalType signalType) {
		if (signals.isEmpty()) {
			return null;
		}
		// A null type means every signal is a candidate. If no signal matches, all signals are
		// used as the fallback.
		Collection<IProcessorRoutableDevice> matchingSignals = signalType != null
				? getMatchingPeriperalSignals(signals, signalType)
				: signals;
		// fallback option
		Collection<IProcessorRoutableDevice> prphSignals = !matchingSignals.isEmpty() ? matchingSignals : signals;

		IProcessorRoutableDevice signal = CollectionsUtils.firstOrNull(prphSignals);
		// If the first candidate has peripheral id "n/a" and there is a second one, the second is
		// taken without checking its id. The index follows the collection's iteration order.
		if (signal != null && "n/a".equals(signal.getPeripheralId()) && prphSignals.size() > 1) { //$NON-NLS-1$
			// take the second one if the first has no peripheral
			signal = CollectionsUtils.get(prphSignals, 1);
		}
		return signal;
	}

	@SuppressWarnings("null")
	public static @NonNull Collection<@NonNull IProcessorRoutableDevice> getMatchingPeriperalSignals(
			@NonNull Collection<@NonNull IProcessorRoutableDevice> prphSignals, @Nullable SignalType signalType) {
		// A null type returns the given collection itself, not a copy. A type with no signal refs
		// returns an empty list instead.
		if (signalType == null) {
			return prphSignals;
		}
		List<@NonNull SignalRef> signalRefs = signalType.getSignalRefs();
		if (signalRefs.isEmpty()) {
			return Collections.emptyList();
		}

		// Results are ordered by signal ref first, then by input order, and each signal appears
		// only once.
		Collection<@NonNull IProcessorRoutableDevice> result = new ArrayList<>();
		for (SignalRef signalRef : signalRefs) {
			for (IProcessorRoutableDevice prphSignal : prphSignals) {
				if (signalMatchSignalRef(prphSignal, signalRef)) {
					if (!result.contains(prphSignal)) {
						result.add(prphSignal);
					}
				}
			}
		}
		return result;
	}

	@SuppressWarnings("null")
	public static @Nullable SignalRef getMatchingSignalReference(@NonNull IProcessorRoutableDevice prphSignal, @NonNull SignalType signalType) {
		return CollectionsUtils.findFirst(signalType.getSignalRefs(), r -> signalMatchSignalRef(prphSignal, r));
	}

	/**
	 * A null criterion in the ref acts as a wildcard. A non-null direction or mode fails when the
	 * signal reports null for it.
	 */
	public static boolean signalMatchSignalRef(@NonNull IProcessorRoutableDevice prphSignal, @NonNull SignalRef signalRef) {
		SignalDirection direction = signalRef.getSignalDirection();
		Collection<SignalDirection> directions = prphSignal.getSignalDirections();
		if (direction != null && (directions == null || !directions.contains(direction))) {
			return false;
		}

		SignalMode mode = signalRef.getSignalMode();
		Collection<SignalMode> modes = prphSignal.getSignalModes();
		if (mode != null && (modes == null || !modes.contains(mode))) {
			return false;
		}

		List<String> peripheralTypesList = signalRef.getPeripheralTypesList();
		if (peripheralTypesList != null && !peripheralTypesList.contains(prphSignal.getPeripheralTypeId())) {
			return false;
		}
		String signalId = signalRef.getSignal();
		// The id matches either the exact peripheral signal id or the first part of one of the
		// signal's unified ids.
		if (signalId != null && !signalMatchSignalId(prphSignal, signalId)) {
			return false;
		}

		return true;
	}

	@SuppressWarnings("null")
	public static boolean signalMatchSignalType(@NonNull IProcessorRoutableDevice prphSignal, @NonNull SignalType sigType) {
		List<@NonNull SignalRef> signalRefs = sigType.getSignalRefs();
		// A type with no refs never matches.
		if (signalRefs.isEmpty()) {
			return false;
		}
		return signalRefs.stream().anyMatch(r -> signalMatchSignalRef(prphSignal, r));
	}

	@SuppressWarnings("null")
	public static @Nullable SignalRef getMatchingSignalReference(@NonNull String peripheralTypeId, @NonNull String signalId,
			@Nullable Collection<@NonNull String> unifiedIds, @Nullable Collection<@NonNull SignalMode> modes,
			@NonNull SignalType signalType) {
		return CollectionsUtils.findFirst(signalType.getSignalRefs(), r -> signalMatchSignalRef(peripheralTypeId, signalId, unifiedIds, modes, r));
	}

	/**
	 * This overload checks mode, peripheral type and signal id but not direction. With null
	 * unifiedIds only an exact id match passes.
	 */
	public static boolean signalMatchSignalRef(@NonNull String peripheralTypeId, @NonNull String signalId,
			@Nullable Collection<@NonNull String> unifiedIds, @Nullable Collection<@NonNull SignalMode> modes,
			@NonNull SignalRef signalRef) {
		SignalMode mode = signalRef.getSignalMode();
		if (mode != null && (modes == null || !modes.contains(mode))) {
			return false;
		}

		List<String> peripheralTypesList = signalRef.getPeripheralTypesList();
		if (peripheralTypesList != null && !peripheralTypesList.contains(peripheralTypeId)) {
			return false;
		}
		String refSignalId = signalRef.getSignal();
		if (refSignalId != null && !refSignalId.equals(signalId)) {
			if (unifiedIds == null || !unifiedSignalsMatchSignalId(refSignalId, unifiedIds)) {
				return false;
			}
		}

		return true;
	}

	@SuppressWarnings("null")
	public static boolean signalIdMatchSignalType(@NonNull String peripheralTypeId, @NonNull String signalId,
			@Nullable Collection<@NonNull String> unifiedIds, @NonNull SignalType sigType) {
		// Mode is not checked here. A ref without a signal id matches any signal of an allowed
		// peripheral type.
		for (SignalRef signalRef : sigType.getSignalRefs()) {
			List<String> peripheralTypesList = signalRef.getPeripheralTypesList();
			if (peripheralTypesList != null && !peripheralTypesList.contains(peripheralTypeId)) {
				continue;
			}
			String refSignalId = signalRef.getSignal();
			if (refSignalId == null || refSignalId.equals(signalId)) {
				return true;
			}
			if (unifiedIds != null && unifiedSignalsMatchSignalId(refSignalId, unifiedIds)) {
				return true;
			}
		}

		return false;
	}

	private static boolean unifiedSignalsMatchSignalId(@NonNull String signalId,
			@NonNull Collection<@NonNull String> unifiedIds) {
		boolean signalMatch = false;
		for (String unifiedId : unifiedIds) {
			// Only the text before the first ", " is compared. For example, "TXD, UART_TX" yields
			// "TXD". An input made only of separators splits into no parts, hence the guard.
			String[] parts = unifiedId.split(", "); //$NON-NLS-1$
			String unifiedSignalId = parts.length > 0 ? UtilsText.safeString(parts[0]) : ""; //$NON-NLS-1$
			if (signalId.equals(unifiedSignalId)) {
				signalMatch = true;
				break;
			}
		}
		return signalMatch;
	}

	private static boolean signalMatchSignalId(@NonNull IProcessorRoutableDevice prphSignal, @NonNull String signalId) {
		boolean signalMatch = prphSignal.getPeripheralSignalId().equals(signalId);
		if (!signalMatch) {
			Collection<@NonNull String> unifiedIds = prphSignal.getUnifiedIds();
			signalMatch = unifiedIds != null && unifiedSignalsMatchSignalId(signalId, unifiedIds);
		}
		return signalMatch;
	}

	public static @Nullable Color getDevicesColor(
			@NonNull Collection<? extends @NonNull ICPUDeviceWithImage> devices) {
		// The result is null when no component is selected, and also when the final status is
		// UNUSED or UNUSABLE. With an empty collection the status stays UNUSED.
		Color color = null;
		IComponent selectedComp = PeripheralsPinsConfiguration.getInstance().getSelectedComponent();
		if (selectedComp != null) {
			boolean isTransparent = false;
			boolean isAllDedicated = true;
			IStatusForPinsTool status = IStatusForPinsTool.UNUSED;
			for (ICPUDeviceWithImage device : devices) {
				IStatusForPinsTool newStatus = device.getStatus(selectedComp.getIDInt());
				if (newStatus.compareTo(status) > 0) {
					status = newStatus;
				}
				isAllDedicated = isAllDedicated && newStatus == IStatusForPinsTool.DEDICATED;
			}

			// Other components are consulted only while the selected component's status is at or
			// before USAGE_REQUIRED in enum order. A higher status found there replaces it and
			// marks the color as transparent.
			if (status.compareTo(IStatusForPinsTool.USAGE_REQUIRED) <= 0) {
				// The component list is copied before it is iterated.
				Collection<IComponent> pinComponents = new ArrayList<>(
						PeripheralsPinsConfiguration.getInstance().getPinComponentList());
				for (IComponent comp : pinComponents) {
					if (comp.equals(selectedComp)) {
						continue;
					} else {
						for (ICPUDeviceWithImage device : devices) {
							IStatusForPinsTool newStatus = device.getStatus(comp.getIDInt());
							if (newStatus.compareTo(status) > 0) {
								status = newStatus;
								isTransparent = true;
							}
						}
					}
				}
			}

			// DEDICATED is kept only when every device is DEDICATED for the selected component. A
			// mixed selection is shown as UNUSED and so gets no color.
			if (status == IStatusForPinsTool.DEDICATED && !isAllDedicated) {
				status = IStatusForPinsTool.UNUSED;
			}

			switch (status) {
			case DEDICATED:
				color = PackageColors.getColor("com.ralvelor.swtools.pins.allocated_dedicated_BG"); //$NON-NLS-1$
				break;
			case RELEASE_REQUIRED:
			case USAGE_REQUIRED:
				color = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_BG"); //$NON-NLS-1$
				break;
			case USED_WITH_ERROR:
				color = PackageColors.getColor(isTransparent ? "com.ralvelor.swtools.pins.allocated_error_transparent_BG" //$NON-NLS-1$
						: "com.ralvelor.swtools.pins.allocated_error_BG"); //$NON-NLS-1$
				break;
			case USED_WITH_WARNING:
				color = PackageColors
						.getColor(isTransparent ? "com.ralvelor.swtools.pins.allocated_warning_transparent_BG" //$NON-NLS-1$
								: "com.ralvelor.swtools.pins.allocated_warning_BG"); //$NON-NLS-1$
				break;
			case USED_WITHOUT_PROBLEM:
			case USED_WITH_INFO:
				color = PackageColors.getColor(isTransparent ? "com.ralvelor.swtools.pins.allocated_ok_transparent_BG" //$NON-NLS-1$
						: "com.ralvelor.swtools.pins.allocated_ok_BG"); //$NON-NLS-1$
			default:
				break;
			}
			return color;
		}

		return null;
	}

	/**
	 * Set working function with name given {@link String} in functions manager
	 *
	 * @param newFunction
	 *            {@link String} name of function to be set to working
	 */
	public static void setWorkingFunction(@Nullable String newFunction) {
		// Nothing changes for a null name, a missing content provider, or a name that is already
		// working or not found. The first function with a matching name is chosen.
		if (newFunction == null) {
			return;
		}

		IToolbarContentProvider contentProvider = FunctionsToolBarManager.getInstance().getContentProvider();

		if (contentProvider != null) {
			IFunctionManager functionManager = contentProvider.getFunctionManager();
			IToolFunction currentFunction = functionManager.getWorkingFunction();

			if (newFunction.equals(currentFunction.getName())) {
				return;
			}

			List<? extends @NonNull IToolFunction> functions = functionManager.getFunctions();
			for (IToolFunction function : functions) {
				if (newFunction.equals(function.getName())) {
					functionManager.setWorkingFunction(function);
					break;
				}
			}
		}
	}

}
