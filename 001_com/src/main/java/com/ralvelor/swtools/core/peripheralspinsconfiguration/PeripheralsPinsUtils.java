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
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage.IStatusForPinsTool;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Contains various utilities used by Peripherals and Pins Configuration views.
 */
public class PeripheralsPinsUtils {

  /**
   * Get device icon for specified CPU device.
   * 
   * It returns the icon that belongs to the selected route. If the status of the selected
   * route is DEDICATED or lower, the other routes of the device are checked and the icon of
   * the most interesting one is returned instead.
   * 
   * @param device CPU device the icon is required for.
   * @param configuration Peripherals & Pins Configuration settings.
   * @return icon for the CPU device
   */
  public static @Nullable Image getDeviceIcon(@NonNull ICPUDeviceWithImage device,
                                              @NonNull PeripheralsPinsConfiguration configuration) {
    // Stays empty when no component is selected, and that empty name is what is passed to
    // ToolsImages.
    String imageName = "";
    IComponent pinConnect = configuration.getSelectedComponent();
    if (pinConnect != null) {
      IStatusForPinsTool status = device.getStatus(pinConnect.getIDInt());
      imageName = getImageName(status, true);
      // Enum compareTo follows declaration order of IStatusForPinsTool, so "DEDICATED or lower"
      // means DEDICATED and every constant declared before it; reordering the enum changes which
      // devices get a second look.
      if (status.compareTo(IStatusForPinsTool.DEDICATED) <= 0) {
        // check rest of routes to find more interesting icon
        for (IComponent comp : configuration.getPinComponentList()) {
          if (comp.equals(pinConnect)) { // skip already processed
            continue;
          }
          IStatusForPinsTool newStatus = device.getStatus(comp.getIDInt());
          // show only interesting icons for unselected routes
          String newName = getImageName(newStatus, false);
          // Unselected routes get the transparent variant for the USED_* states; a status with no
          // case in getImageName gives an empty name and is never picked.
          if (!UtilsText.isEmpty(newName) && newStatus.compareTo(status) > 0) {
            imageName = newName;
            // Raising the bar to the new status means the highest-ranked unselected route wins; on
            // a tie the first route seen in getPinComponentList() keeps the icon.
            status = newStatus;
          }
        }
      }
    }

    return ToolsImages.getImage(imageName);
  }

  /**
   * Returns name of the icon to be used for specified status.
   * 
   * @param status CPU device status for pins UI.
   * @param isFullVisible flag that determines which icon should be used. Full / Transparent.
   * @return an icon name to be used.
   */
  protected static @NonNull String getImageName(@NonNull IStatusForPinsTool status, boolean isFullVisible) {
    String imageName = ""; //$NON-NLS-1$
    // No default branch: any status without a case yields the empty string.
    switch(status) {
      case UNUSABLE:
        imageName = "icons/unrouted_pins.png"; // $NON-NLS-1$
        break;
      case UNUSED:
        imageName = "icons/notAllocated.png"; // $NON-NLS-1$
        break;
      case RELEASE_REQUIRED:
        imageName = "icons/deallocation_required.png"; // $NON-NLS-1$
        break;
      case DEDICATED:
        imageName = "icons/allocated_dedicated.png"; // $NON-NLS-1$
        break;
      case USAGE_REQUIRED:
        imageName = "icons/allocation_required.png"; // $NON-NLS-1$
        break;
      // Info-level use shares the icon of problem-free use.
      case USED_WITHOUT_PROBLEM:
      case USED_WITH_INFO:
        imageName = isFullVisible
                  ? "icons/allocated_ok.png" // $NON-NLS-1$
                  : "icons/allocated_ok_transparent.png"; // $NON-NLS-1$
        break;
      case USED_WITH_WARNING:
        imageName = isFullVisible
                  ? "icons/allocated_warning.png" // $NON-NLS-1$
                  : "icons/allocated_warning_transparent.png"; // $NON-NLS-1$
        break;
      case USED_WITH_ERROR:
        imageName = isFullVisible
                  ? "icons/allocated_error.png" // $NON-NLS-1$
                  : "icons/allocated_error_transparent.png"; // $NON-NLS-1$
        break;
    }

    return imageName;
  }

  /** identification string of Select function menu items */
  private static final String SELECT_FUNCTION_MENU_ITEM = "Select function menu item"; //$NON-NLS-1$

  /**
   * Update menu items (description & functionality) for each routing of multi-route device.
   * 
   * Only the selected route (function) is marked and others can be selected. If user
   * selects a route (function) it becomes actual route (selected route) and previously selected
   * node is deselected automatically.
   * 
   * @param menu to be updated
   * @param devices that are selected
   * @param configuration Pins and Peripherals view settings
   */
  public static void updateSelectFunctionMenuItems(@NonNull Menu menu,
                                                   @NonNull Collection<? extends ICPUDeviceWithImage> devices,
                                                   @NonNull PeripheralsPinsConfiguration configuration) {
    IComponent selectedComponent = configuration.getSelectedComponent();
    String selectedFuncName = selectedComponent != null
                            ? selectedComponent.getFunctionName()
                            : ""; //$NON-NLS-1$
    // A HashSet merges functions shared by several devices into one entry; the order of the
    // resulting menu items is not defined.
    Collection<@NonNull String> allocatedFunctions = new HashSet<>();
    devices.forEach(d -> {
      if (d != null) {
        allocatedFunctions.addAll(d.getAllocatedFunctions());
      }
    });
    // remove previously added select function items
    for (MenuItem item : menu.getItems()) {
      // Items are recognised only by this data tag; untagged entries added by others are left
      // alone.
      if (SELECT_FUNCTION_MENU_ITEM.equals(item.getData())) {
        item.dispose();
      }
    }

    if (!allocatedFunctions.isEmpty()) {
      // The device type label comes from the first device only, even when several are selected; a
      // null first element falls back to the generic label.
      ICPUDeviceWithImage device = devices.iterator().next();
      String deviceType = device != null
                        ? device.getDeviceTypeLabel(false)
                        : configuration.getMessages().PeripheralsPinsConfiguration_Device;
      // The separator carries the same tag so the next call removes it together with the function
      // items.
      MenuItem sep = new MenuItem(menu, SWT.SEPARATOR);
      sep.setData(SELECT_FUNCTION_MENU_ITEM);

      for (@NonNull String funcName : allocatedFunctions) {
        MenuItem item = new MenuItem(menu, SWT.NONE);
        item.setText(
                     MessageFormat.format(configuration.getMessages().PeripheralsPinsConfiguration_SelectFunction,
                                          funcName,
                                          deviceType));
        item.setData(SELECT_FUNCTION_MENU_ITEM);
        if (funcName.equals(selectedFuncName)) {
          // The current function stays listed but disabled, so it cannot be reselected.
          item.setEnabled(false);
        }
        item.addSelectionListener(new SelectionAdapter() {

          @Override
          public void widgetSelected(SelectionEvent e) {
            // The first component whose function name matches is selected; if none matches, the
            // click does nothing and no event is fired.
            IComponent component = CollectionsUtils.nullableOptionalGet(configuration.getPinComponentList()
                                                                    .stream()
                                                                    .filter(c -> funcName.equals(c.getFunctionName()))
                                                                    .findFirst());
            if (component != null) {
              configuration.setSelectedComponent(component);
              configuration.fireListeners(new UiEvent.Builder(1).build());
            }
            return;
          }
        });
      }
    }
  }

  /**
   * Add actions (description & functionality) for each routing of multi-route device to the menu.
   * 
   * Only the selected route (function) is marked and others can be selected. If user
   * selects a route (function) it becomes actual route (selected route) and previously selected
   * node is deselected automatically.
   * 
   * @param menu to be updated
   * @param devices that are selected
   * @param configuration Pins and Peripherals view settings
   */
  public static void addSelectFunctionActions(IMenuManager menu,
                                                   @NonNull Collection<? extends ICPUDeviceWithImage> devices,
                                                   @NonNull PeripheralsPinsConfiguration configuration) {

    IComponent selectedComponent = configuration.getSelectedComponent();
    String selectedFuncName = selectedComponent != null
                            ? selectedComponent.getFunctionName()
                            : ""; //$NON-NLS-1$
    Collection<@NonNull String> allocatedFunctions = new HashSet<>();
    devices.forEach(d -> {
      if (d != null) {
        allocatedFunctions.addAll(d.getAllocatedFunctions());
      }
    });

    // Nothing is appended, not even the separator, when no device has an allocated function.
    // Unlike the Menu variant, nothing is removed first, so each call appends.
    if (!allocatedFunctions.isEmpty()) {
      ICPUDeviceWithImage device = devices.iterator().next();
      String deviceType = device != null
                        ? device.getDeviceTypeLabel(false)
                        : configuration.getMessages().PeripheralsPinsConfiguration_Device;
      menu.add(new Separator());
      for (@NonNull String funcName : allocatedFunctions) {
        IAction routeAction =
                            ActionAnalyticsBuilder.action(() -> {
                              IComponent component =
                                                  CollectionsUtils.nullableOptionalGet(configuration.getPinComponentList()
                                                                                   .stream()
                                                                                   .filter(c -> funcName
                                                                                                        .equals(c.getFunctionName()))
                                                                                   .findFirst());

                              if (component != null) {
                                configuration.setSelectedComponent(component);
                                configuration.fireListeners(new UiEvent.Builder(1).build());
                              }

                            })
                                   .text(MessageFormat.format(configuration.getMessages().PeripheralsPinsConfiguration_SelectFunction,
                                                              funcName,
                                                              deviceType))
                                   .id("pinsSelectFunctionRouting")
                                   .build();
        menu.add(routeAction);
        // Disabled after being added; the action still appears, only greyed out.
        if (funcName.equals(selectedFuncName)) {
          routeAction.setEnabled(false);
        }
      }
    }
  }

  /**
   * Get CPU devices from specified selection
   * 
   * @param selection
   * @return Collection of found devices or empty collection
   */
  public static @NonNull Collection<@NonNull ICPUDeviceWithImage>
         getDevicesFromSelection(@Nullable ISelection selection) {
    // A fresh mutable list, so callers may add to it, as highlight does with the hovered device.
    Collection<@NonNull ICPUDeviceWithImage> selectedDevices = new ArrayList<>();

    // A null selection or any other selection type gives an empty list; elements that are not
    // devices are skipped.
    if (selection instanceof StructuredSelection) {
      StructuredSelection structuredSelection = (StructuredSelection) selection;
      Iterator<?> it = structuredSelection.iterator();
      while (it.hasNext()) {
        Object o = it.next();
        if (o instanceof ICPUDeviceWithImage) {
          selectedDevices.add((ICPUDeviceWithImage) o);
        }
      }
    }
    return selectedDevices;
  }

  /**
   * Highlight pin-wise on canvas according to the specified selection / device.
   * The devices of the selection are highlighted. The "hovered" device is used only
   * if the selection is not null and empty.
   * 
   * @param selection selected device
   * @param device hovered devices
   */
  public static void highlight(@Nullable ISelection selection, @Nullable ICPUDeviceWithImage device) {
    highlight(selection, device, false);
  }

  /**
   * Highlight pin-wise on canvas according to the specified selection / device.
   * The devices of the selection are highlighted. The "hovered" device is used only
   * if the selection is not null and empty.
   * 
   * @param selection to be used as highlight
   * @param device hovered devices
   * @param isPostponed if true, highlight will be postponed until end of current thread
   */
  public static void highlight(@Nullable ISelection selection,
                               @Nullable ICPUDeviceWithImage device,
                               boolean isPostponed) {
    Collection<@NonNull ICPUDeviceWithImage> selectedDevices = getDevicesFromSelection(selection);

    // The hovered device counts only when the selection exists and is empty; with a null selection
    // or selected devices it is ignored.
    if (selection != null && selection.isEmpty() && device != null) {
      selectedDevices.add(device);
    }

    PeripheralsPinsConfiguration.getInstance()
                                .setDevicesHighlighting(selectedDevices, isPostponed);
  }

  /**
   * Converts inputted text using specified color to html representation.
   * If Rap is in use the <span> tag is used instead of the <font> tag.
   * 
   * @param text to be colourized
   * @param color to be used
   * @return HTML version of the text
   */
  public static @NonNull String htmlColorize(@Nullable String text, @NonNull String color) {
    // Under RAP a span tag is produced, otherwise a font tag.
    if (Rap.isActive()) {
      return UtilsText.htmlSpan(text, color);
    }
    return UtilsText.htmlFont(text, color);
  }

  /**
   * Converts pin default name to name with coordinates. It ignores pins that are not being
   * parts of current project.
   * 
   * @param pinId to be converted. It can be defaultName.
   * @return pin name with coordinates or pinName as is if pin was not found
   */
  public static @NonNull String getPinWithCoords(@NonNull String pinId) {
    IPEProject prj = PeripheralsPinsConfiguration.getInstance().getSelectedProject();
    // Without a selected project the pin is not looked up and the id is returned unchanged.
    ICpuPin pin = prj != null
                ? prj.getHWProxy().getPinFromDefaultName(pinId)
                : null;

    if (pin != null) {
      // For example, coordinates "A1" and id "P1" give "[A1] P1".
      return MessageFormat.format("[{0}] {1}", pin.getCoords(), pinId); //$NON-NLS-1$
    }
    return pinId;
  }

  /**
   * Returns UI text describing the applicable pins and signal routes
   * of the IProcessorRoutableDevice
   * 
   * @param signal IProcessorRoutableDevice to compute applicable pins for
   * @return UI text of the applicable pins and signal routes
   */
  public static @NonNull String
         getApplicablePinsSignalsUIText(@NonNull IProcessorRoutableDevice signal) {
    StringBuilder itemText = new StringBuilder();

    @SuppressWarnings("null")
    Collection<@NonNull String> pins = signal.getApplicablePins();
    int numPins = pins.size();

    @SuppressWarnings("null")
    Collection<@NonNull String> signals = signal.getApplicableSignalRoutes();
    int numSigRoutes = signals.size();

    /* If there is exactly one applicable pin or signal route, show its name. */
    if (numPins + numSigRoutes == 1) {
      if (numPins == 1) {
        itemText.append(getPinWithCoords(UtilsText.safeString(pins.iterator().next())));
      } else {
        itemText.append(signals.iterator().next());
      }
    } else {
      /* Show number of applicable pins and signals. */
      IComponent selComponet = PeripheralsPinsConfiguration.getInstance().getSelectedComponent();
      Collection<@NonNull String> allocatedPins = selComponet != null
                                                ? signal.getAllocatedPins(selComponet.getIDInt())
                                                : null;
      // Configured pins come first, followed by " / ". For example, 2 configured pins, 5 pins and
      // 3 routes give "» 2 <Configured> / " followed by the plural pin and signal texts joined by
      // the comma separator.
      if ((allocatedPins != null) && !allocatedPins.isEmpty()) {
        if (allocatedPins.size() == 1) {
          itemText.append(getPinWithCoords(UtilsText.safeString(allocatedPins.iterator().next())));
        } else {
          itemText.append(allocatedPins.size()
                          + " " //$NON-NLS-1$
                          + Messages.get().PeripheralsPinsUtils_Configured);
        }

        itemText.append(" / "); //$NON-NLS-1$

      }

      if (numPins > 0) {
        // The singular pattern is used only for exactly one pin.
        String pinsPattern = numPins > 1
                           ? Messages.get().PeripheralRoutingDialog_NumOfPins
                           : Messages.get().PeripheralRoutingDialog_NumOfPin;

        itemText.append(MessageFormat.format(pinsPattern, numPins));
      }

      if (numSigRoutes > 0) {
        if (numPins > 0) {
          itemText.append(Messages.get().PeripheralRoutingDialog_CommaSpace);
        }

        String signalRoutesPattern = numSigRoutes > 1
                                   ? Messages.get().PeripheralRoutingDialog_NumOfSignals
                                   : Messages.get().PeripheralRoutingDialog_NumOfSignal;

        itemText.append(MessageFormat.format(signalRoutesPattern, numSigRoutes));
      }
    }

    /* Prefix non-empty text with a marker */
    if (itemText.length() > 0) {
      itemText.insert(0,
                      "\u00BB "); //$NON-NLS-1$
    }

    return UtilsText.safeString(itemText.toString());
  }

  /**
   * Get number of signals which are in USED_WITHOUT_PROBLEM or more allocated state.
   * @param pinPrphSignals set of signals to be checked
   * @param componentId of specified component
   * @return number of "allocated" signals
   */
  public static long getNumOfAllocatedSignals(@NonNull Collection<@NonNull IProcessorRoutableDevice> pinPrphSignals,
                                              int componentId) {
    // Relies on enum declaration order: counts USED_WITHOUT_PROBLEM and every constant declared
    // after it.
    return pinPrphSignals.stream()
                         .filter(s -> s.getStatus(componentId)
                                       .compareTo(IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0)
                         .count();
  }

  /**
   * Find and store status messages from Inspection list to separate list.
   * 
   * @param inspList list in which messages should be searched.
   * @param status status all messages found messages belongs to.
   * @return list of status messages without prefixes
   */
  public static @NonNull List<@NonNull String> getStatusMessages(@NonNull InspList inspList,
                                                                 @NonNull IStatusForPinsTool status) {
    List<@NonNull String> result = new ArrayList<>();
    Collection<@NonNull InspItem> items = null;
    // Only the three USED_WITH_* statuses map to an inspection list; any other status returns an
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
        // Lines split on CRLF or LF; blank lines are dropped. Prefixes are stripped once each in
        // this fixed order, so "Warning: Hint: x" becomes "x" but "Hint: Warning: x" becomes
        // "Warning: x".
        Arrays.asList(item.getExtraText().split("\\r\\n|\\n"))
              .stream()
              .filter(e -> !e.trim()
                             .isEmpty())
              .map(e -> UtilsText.removeBeginning(e,
                                                  "Warning: ")) //$NON-NLS-1$
              .map(e -> UtilsText.removeBeginning(e,
                                                  "Hint: ")) //$NON-NLS-1$
              .map(e -> UtilsText.removeBeginning(e,
                                                  "Message constraint: ")) //$NON-NLS-1$
              .map(e -> UtilsText.text2Html(e))
              .filter(e -> (e != null) && !result.contains(e))
              .forEach(e -> result.add(UtilsText.safeString(e)));
      }
      return result;
    }
    return result;
  }

  /**
   * Update routable item status icon defined by device status and configuration.
   * 
   * The method does not rely on buffered data (project, component) so they have to be specified.
   * 
   * @param item the Tree or Table item to be updated
   * @param configuration configuration settings to get currently used component
   * @param prphSignal routable item in the item (Tree / Table)
   */
  public static void updateItemStatusIcon(@NonNull Item item,
                                          @NonNull PeripheralsPinsConfiguration configuration,
                                          @NonNull IProcessorRoutableDevice prphSignal) {
    @Nullable
    IPEProject prjInJob = configuration.getSelectedProject();
    // Without a project, or while it is not updated, the item keeps whatever image it already had.
    if ((prjInJob == null) || !prjInJob.isUpdated()) {
      return;
    } else {
      item.setImage(getDeviceIcon(prphSignal, configuration));
    }
  }
}
