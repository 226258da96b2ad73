package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRoutingParamItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Device settings for the Pins Tool status.
 */
public class DeviceSettingsStatus {

    /**
     * Status of the settings.
     */
    @NonNull
    private Map<@NonNull InspList, ICPUDeviceWithImage.IStatusForPinsTool> settingsStatus = new HashMap<>();

    /**
     * Overall status.
     */
    @NonNull
    private ICPUDeviceWithImage.IStatusForPinsTool status;

    /**
     * Creates an instance of this class.
     * 
     * @param pinSetting - pin setting
     * @param pinSettingStatus - status of the pin setting
     */
    public DeviceSettingsStatus(@Nullable InspList pinSetting, ICPUDeviceWithImage.@NonNull IStatusForPinsTool pinSettingStatus) {
        if (pinSetting != null) {
            // A null setting still sets the overall status but adds no entry to the map.
            settingsStatus.put(pinSetting, pinSettingStatus);
        }
        this.status = pinSettingStatus;
    }

    /**
     * Adds a setting to the device.
     * 
     * @param pinSetting - pin setting
     * @param pinSettingStatus - status of the pin setting
     */
    void addSetting(@Nullable InspList pinSetting, ICPUDeviceWithImage.@NonNull IStatusForPinsTool pinSettingStatus) {
        if (pinSetting != null) {
            settingsStatus.put(pinSetting, pinSettingStatus);
        }
        // The overall status is the highest ordinal seen so far. Adding a setting never lowers it,
        // even when an existing setting's status is replaced.
        if (pinSettingStatus.ordinal() > this.status.ordinal()) {
            this.status = pinSettingStatus;
        }
    }

    /**
     * Removes settings related to the routing pin.
     * 
     * @param pinId - signal ID
     */
    void removeSetting(@NonNull String pinId) {
        InspList setting = null;

        // get the setting related to the signal
        for (Map.Entry<InspList, ICPUDeviceWithImage.IStatusForPinsTool> entry : settingsStatus.entrySet()) {
            InspList inspList = entry.getKey();
            // each pin setting should contain the pin number, try to find the pin number setting
            for (InspItem item : inspList.getChildren()) {
                // check the id of the setting and the signal
                if (item != null && item.getIdSymbol().startsWith("pin_signal") && item.getText().equals(pinId)) { // NOI18N
                    setting = inspList;
                    break;
                }
            }
        }

        if (setting != null) {
            settingsStatus.remove(setting);
        }

        // Removing a setting does not recompute the status; it keeps the old maximum. It changes
        // only when no settings remain, and then becomes RELEASE_REQUIRED.
        if (settingsStatus.isEmpty()) {
            this.status = ICPUDeviceWithImage.IStatusForPinsTool.RELEASE_REQUIRED;
        }
    }

    /**
     * Gets the status.
     * 
     * @return the status
     */
    ICPUDeviceWithImage.@NonNull IStatusForPinsTool getStatus() {
        return this.status;
    }

    /**
     * Get status messages relevant to the specified severity.
     * 
     * @param severity - severity to get the messages for
     * @return status messages
     */
    @NonNull List<@NonNull String> getStatusMessages(ICPUDeviceWithImage.@NonNull IStatusForPinsTool severity) {
        List<@NonNull String> result = new ArrayList<String>();

        for (Map.Entry<@NonNull InspList, ICPUDeviceWithImage.IStatusForPinsTool> entry : this.settingsStatus.entrySet()) {
            // use only status messages for settings above or equal to info
            if (entry.getValue().compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_INFO) >= 0) {
                // get the messages for the area
                @Nullable
                InspList list = entry.getKey();
                List<@NonNull String> statusMessages = PeripheralsPinsUtils.getStatusMessages(list, severity);

                // don't show empty groups
                if (!statusMessages.isEmpty()) {
                    // add the group label
                    InspItem item = list.getItem(0);
                    if (item instanceof TInspItem) {
                        IComponent comp = ((TInspItem) item).getComponent();
                        String settingLabel = comp != null ? MessageFormat.format(((TInspItem) item).getMessages().DeviceSettingsStatus_IdSettingInFunctionColon,
                                item.getTableReference(item), comp.getFunctionName()) : MessageFormat.format(((TInspItem) item).getMessages().DeviceSettingsStatus_IdSettingColon,
                                item.getTableReference(item));
                        // The extra line break is added only when Rap is active.
                        result.add(UtilsText.htmlB(settingLabel) + (Rap.isActive() ? "<br/>" : "")); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    // add the list of messages
                    result.add("<ul>");
                    statusMessages.forEach(m -> result.add(UtilsText.htmlLi(m)));
                    result.add("</ul>");
                }
            }
        }

        return result;
    }

    /**
     * Return names of pins that are assigned to this pin setting.
     * 
     * @return pin names
     */
    @NonNull
    Collection<@NonNull String> getPinNames() {
        List<@NonNull String> result = new ArrayList<String>();
        for (@NonNull
        InspList inspList : this.settingsStatus.keySet()) {
            for (InspItem item : inspList.getChildren()) {
                // check the id of the setting
                if (item != null && item.getIdSymbol().startsWith("pin_signal")) { // NOI18N
                    // Only the first "pin_signal" child of each setting gives a name, so each
                    // setting yields at most one pin name.
                    result.add(item.getTextValue());
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns a direction that is selected by the setting.
     * 
     * @return direction; null if no direction is selected
     */
    @Nullable
    SignalDirection getSelectedSignalDirection() {
        // Check signals for selected direction
        for (@NonNull
        InspList inspList : this.settingsStatus.keySet()) {
            for (InspItem item : inspList.getChildren()) {
                if (item instanceof TPinRoutingParamItem) {
                    TPinNumItem pinItem = ((TPinRoutingParamItem) item).getPinLink();
                    SignalDirection direction = pinItem != null ? pinItem.getPinsModel_selectedDirection() : null;
                    if (direction != null) {
                        // The first direction found wins. HashMap iteration order is unspecified,
                        // so if settings select different directions, which one is returned is not
                        // fixed.
                        return direction;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gets the settings that are added to the device, primarily used in projects parsing.
     * 
     * @return set of pin settings {@link InspList}
     */
    public @Nullable Set<@NonNull InspList> getPinSettings() {
        // This is the map's live key set, not a copy. Removing from it also removes the setting's
        // status.
        return this.settingsStatus.keySet();
    }

}
