/*
 * Tracks the status of each pin setting of a device, keyed by its InspList, together with one
 * combined status that holds the worst of them. The constructor and addSetting raise the combined
 * status, and removeSetting drops a setting by pin id. The getters then build HTML status messages
 * or pin names from the settings that remain.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage.IStatusForPinsTool;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.inspector.TInspItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/** Helper class that holds information about Device settings (pins) - mostly their status */

public class DeviceSettingsStatus {
  /** Status of each device setting (pin) */
  @NonNull
  private Map<@NonNull InspList, IStatusForPinsTool> settingsStatus = new HashMap<>();

  /**
   * Helper, combined status (from all InspLists); it's set for the worst from all object status' */
  @NonNull
  private IStatusForPinsTool status;

  /**
   * The combined status starts at the given status even when pinSetting is null and no entry is
   * stored.
   */
  public DeviceSettingsStatus(@Nullable InspList pinSetting, @NonNull IStatusForPinsTool pinSettingStatus) {
    if (pinSetting != null)
      settingsStatus.put(pinSetting, pinSettingStatus);

    status = pinSettingStatus;
  }

  void addSetting(@Nullable InspList pinSetting, @NonNull IStatusForPinsTool pinSettingStatus) {
    if (pinSetting != null)
      settingsStatus.put(pinSetting, pinSettingStatus);

    // Worst means the highest enum ordinal, so adding a setting can raise the combined status but
    // never lower it.
    if (pinSettingStatus.ordinal() > status.ordinal())
      status = pinSettingStatus;
  }

  /**
   * A list matches when one of its children has an id starting with "pin_signal" and text equal to
   * pinId. The break leaves only the inner loop, so when several lists match, the last one visited
   * is removed.
   */
  void removeSetting(@NonNull String pinId) {
    InspList setting = null;
    for (Entry<InspList, IStatusForPinsTool> entry : settingsStatus.entrySet()) {
       InspList inspList = entry.getKey();
       for (InspItem item : inspList.getChildren())
        if (item != null && item.getIdSymbol().startsWith("pin_signal") && item.getText().equals(pinId)) {
           setting = inspList;
          break;
        }
    }
    if (setting != null)
      settingsStatus.remove(setting);

    // The combined status is reset only when no settings remain; otherwise it keeps its value from
    // before the removal.
    if (settingsStatus.isEmpty())
      status = IStatusForPinsTool.RELEASE_REQUIRED;
  }

  /** Helper method for PE client: get device settings (pins) status */
  @NonNull
  IStatusForPinsTool getStatus() {
    return status;
  }

  @NonNull List<@NonNull String> getStatusMessages(@NonNull IStatusForPinsTool severity) {
    List<@NonNull String> result = new ArrayList<>();
    for (Entry<@NonNull InspList, IStatusForPinsTool> entry : settingsStatus.entrySet()) {
      // Only settings whose status is USED_WITH_INFO or later in enum order produce messages.
      if (entry.getValue().compareTo(IStatusForPinsTool.USED_WITH_INFO) >= 0){
         InspList list = entry.getKey();
          List<@NonNull String> statusMessages = PeripheralsPinsUtils.getStatusMessages(list, severity);
        if (!statusMessages.isEmpty()) {
          // The heading is built from the first item only when it is a TInspItem. The function
          // name is added when that item has a component.
          InspItem item = list.getItem(0);
          if (item instanceof TInspItem) {
            IComponent comp = ((TInspItem)item).getComponent();
            String settingLabel = comp != null ? MessageFormat.format(((TInspItem)item).getMessages().DeviceSettingsStatus_IdSettingInFunctionColon, item.getTableReference(item), comp.getFunctionName()) : MessageFormat.format(((TInspItem)item).getMessages().DeviceSettingsStatus_IdSettingColon, item.getTableReference(item));
            // Under RAP, a line break is added after the bold heading.
            result.add(UtilsText.htmlB(settingLabel) + (Rap.isActive() ? "<br/>" : ""));
          }
          // Each message becomes a list item inside one unordered list per setting.
          result.add("<ul>");
          statusMessages.forEach(m -> result.add(UtilsText.htmlLi(m)));
          result.add("</ul>");
        }
      }
    }
    return result;
  }

  /** Helper method for PE client: get pin names for particular setting */
  @NonNull Collection<@NonNull String> getPinNames() {
    // Each setting adds the text value of its first "pin_signal" child; settings without one add
    // nothing.
    List<@NonNull String> result = new ArrayList<>();
    for (@NonNull InspList inspList : settingsStatus.keySet()) {
      for (InspItem item : inspList.getChildren())
        if (item != null && item.getIdSymbol().startsWith("pin_signal")) {
          result.add(item.getTextValue());
          break;
        }
    }

    return result;
  }

  /**
   * This is the live key view of the map, so removals made through it change the settings, and it
   * is never null here.
   */
  public @Nullable Set<@NonNull InspList> getPinSettings() {
    return settingsStatus.keySet();
  }
}
