package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.items.InspItem;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * POJO that holds information about what devices are targeted by a
 * highlighting event
 */
public class HighlightingEventInfo {

	/**
	 * Each constructor sets only one of devices, devicesToHighlightType or items; the other two
	 * keep these empty defaults, so isEmpty and the getters' fallbacks work.
	 */
	@NonNull
	private Collection<@NonNull ICPUDeviceWithImage> devices = CollectionsUtils.emptySet();
	@NonNull
	private Map<@NonNull ICPUDeviceWithImage, PeripheralsPinsConfiguration.@NonNull HighlightType> devicesToHighlightType = Collections.emptyMap();
	@NonNull
	private InspItem @Nullable[] items = new InspItem[0];
	private boolean isHighlightingPostponed = false;

	/**
	 * Empty constructor
	 */
	public HighlightingEventInfo() {
	}

	/**
	 * @param devices to be highlighted. To be used with all types of highlighting
	 *                ({@link PeripheralsPinsConfiguration#highlightDevices(PeripheralsPinsConfiguration.HighlightType, ICPUDeviceWithImage...)})
	 */
	public HighlightingEventInfo(@NonNull  Collection<@NonNull ICPUDeviceWithImage> devices) {
		// Stored as given, not copied, so later changes to the caller's collection show through
		// here.
		this.devices = devices;
	}

	/**
	 * @param devicesToHighlightType to be highlighted as value
	 */
	public HighlightingEventInfo(@NonNull
	    Map<@NonNull ICPUDeviceWithImage, PeripheralsPinsConfiguration.@NonNull HighlightType> devicesToHighlightType) {
		this.devicesToHighlightType = devicesToHighlightType;
	}

	/**
	 * @param inspItems items or signal triggering the change, to derive which devices need
	 *              to be highlighted
	 */
	public HighlightingEventInfo(@NonNull InspItem @Nullable... inspItems) {
		// May be null when called with a null array; getItems hands back null for an empty array
		// too.
		items = inspItems;
	}

	/**
	 * @return true if no devices, no devicesToHighlightType and no items have been set
	 */
	public boolean isEmpty() {
		// All three sources must be empty; any one set is enough to make the event non-empty.
		if (devices.isEmpty() && devicesToHighlightType.isEmpty() && ArraysUtils.isEmpty(items)) {
			return true;
		}
		return false;
	}

	/**
	 * @return devices that triggered the change. If no devices set one to multiple
	 *         selected items, then they will be derived from those items. If an
	 *         empty list was set instead, then we will check the items that
	 *         triggered the change. In case only selected in resource tree just a
	 *         device tab, these will be returned
	 */
	public @NonNull Collection<@NonNull ICPUDeviceWithImage> getSourceDevices() {
		InspItem[] inspItems = items;
		// Explicitly given devices win; items are consulted only when no devices were set.
		if (devices.isEmpty() && !ArraysUtils.isEmpty(inspItems)) {
			PeripheralsPinsConfiguration periphPinsConf = PeripheralsPinsConfiguration.getInstance();
			// Devices come from each item's parent, and duplicates across items collapse in the
			// set.
			Set<@NonNull ICPUDeviceWithImage> deviceTo = Arrays.stream(inspItems).flatMap(i -> {
				InspItem parentItem = (InspItem) i.getParent();
				// A null from flatMap counts as an empty stream, so items without a parent add
				// nothing.
				return (parentItem != null) ? periphPinsConf.getDevicesToHighlight(parentItem).stream() : null;
			}).collect(Collectors.toSet());
			// When items yield no devices, fall back to the (empty) devices field rather than an
			// empty derived set.
			if (!deviceTo.isEmpty()) {
				return deviceTo;
			}
		}
		return devices;
	}

	/**
	 * @return devices that triggered the change as key. If no devices set one to
	 *         multiple selected items, then they will be derived from those items.
	 *         If an empty list was set instead, then we will check the items that
	 *         triggered the change. In case only selected in resource tree just a
	 *         device tab, these will be returned
	 */
	public @NonNull Map<@NonNull ICPUDeviceWithImage, PeripheralsPinsConfiguration.@NonNull HighlightType> getDevicesToHighlightType() {
		InspItem[] inspItems = items;
		// Explicit map wins; derivation from items runs only when none was given.
		if (devicesToHighlightType.isEmpty() && !ArraysUtils.isEmpty(inspItems)) {
			Map<@NonNull ICPUDeviceWithImage, PeripheralsPinsConfiguration.@NonNull HighlightType> devicesTo = new HashMap<>();
			@NonNull
			PeripheralsPinsConfiguration periphPinsConf = PeripheralsPinsConfiguration.getInstance();
			Arrays.stream(inspItems).forEach(i -> {
				String selectedPinName = UtilsText.safeString(
						PeripheralsPinsConfiguration.getDeviceName((@Nullable InspItem) i.getParent(),
								PeripheralsPinsConfiguration.ItemType.PIN));
				// Items whose parent gives no pin name add nothing to the map.
				if (!selectedPinName.isEmpty()) {
					ICPUDeviceWithImage device = periphPinsConf.getDeviceByName(selectedPinName, null,
							PeripheralsPinsConfiguration.ItemType.PIN);
					// A name that resolves to a pin device adds nothing; only signal names add
					// routed peripherals.
					if (device == null) {
						// Then it is a signal, need to get outputChannels or inputChannel and
						// InputChannelRouting from it
						devicesTo.putAll(periphPinsConf.getPeripheralsToSignalRoute(selectedPinName));
					}
				}
			});
			// When nothing is derived, the (empty) field map is returned instead.
			if (!devicesTo.isEmpty()) {
				return devicesTo;
			}
		}
		return devicesToHighlightType;
	}

	/**
	 * @return the selected items that are source of the change. Devices should be
	 *         derived from these items.If empty or null equivalent to empty
	 */
	public @NonNull InspItem @Nullable[] getItems() {
		// Empty is reported as null so callers check only for null.
		return ArraysUtils.isEmpty(items) ? null : items;
	}

	/**
	 * @param isPostponed the value to be set for the isHighlightingPostponed
	 */
	public void setHighlightingPostponed(boolean isPostponed) {
		this.isHighlightingPostponed = isPostponed;
	}

	/**
	 * @return true if highlighting is to be postponed
	 */
	public boolean isHighlightingPostponed() {
		return isHighlightingPostponed;
	}
}
