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
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Storage class for details about the items which have to be highlighted
 */
public class HighlightingEventInfo {

	/** Set of devices which have to be highlighted in PinsTable */
	@NonNull
	private Collection<@NonNull ICPUDeviceWithImage>														devices				= CollectionsUtils
			.emptySet();
	/** Set of device and their {@link HighlightType type} which have to be highlighted in PinsTable */
	@NonNull
	private Map<@NonNull ICPUDeviceWithImage, PeripheralsPinsConfiguration.@NonNull HighlightType>	devicesToHighlightType	= CollectionsUtils.emptyMap();

	/** Array of inspector items to be highlighted */
	@NonNull
	private InspItem @Nullable []																						items				= null;

	/**
	 * Only stored here. Whoever processes this event decides what the flag means. It defaults to
	 * false.
	 */
	private boolean																						isHighlightingPostponed	= false;

	/**
	 * Empty constructor
	 */
	public HighlightingEventInfo() {

	}

	/**
	 * Constructor configuring this structure for highlighting a list of devices.
	 *
	 * @param devices list of devices to be highlighted
	 */
	public HighlightingEventInfo(@NonNull Collection<@NonNull ICPUDeviceWithImage> devices) {
		// The caller's collection is kept by reference, not copied.
		this.devices = devices;
	}

	/**
	 * Constructor configuring this structure for highlighting a map of devices and their type.
	 *
	 * @param devicesToHighlightType map of devices which have to be highlighted and their type
	 */
	public HighlightingEventInfo(
			@NonNull Map<@NonNull ICPUDeviceWithImage, PeripheralsPinsConfiguration.@NonNull HighlightType> devicesToHighlightType) {
		this.devicesToHighlightType = devicesToHighlightType;
	}

	/**
	 * Constructor configuring this structure for highlighting a list of inspector items devices and their type.
	 *
	 * @param inspItems list of inspector items which have to be highlighted
	 */
	public HighlightingEventInfo(@NonNull InspItem @Nullable... inspItems) {
		this.items = inspItems;
	}

	/**
	 * @return <code>true</code> if the devices, the highlight type map and the array of items are empty.
	 */
	public boolean isEmpty() {
		// The event is empty only when all three sources are empty. A non-empty items array alone
		// is enough to make it non-empty.
		if (this.devices.isEmpty() && this.devicesToHighlightType.isEmpty() && ArraysUtils.isEmpty(this.items))
			return true;
		return false;
	}

	/**
	 * @return the list of devices to be highlighted
	 */
	public @NonNull Collection<@NonNull ICPUDeviceWithImage> getSourceDevices() {

		@NonNull InspItem @Nullable [] items = this.items;
		// Explicitly given devices always win. Devices are derived from the items' parents only
		// when none were given.
		if (this.devices.isEmpty() && !ArraysUtils.isEmpty(items)) {
			@NonNull PeripheralsPinsConfiguration periphPinsConf = PeripheralsPinsConfiguration.getInstance();

			Set<@NonNull ICPUDeviceWithImage> deviceTo = Arrays.stream(items).flatMap(i -> {
				InspItem parentItem = (InspItem) i.getParent();
				// Items without a parent map to a null stream, which Stream.flatMap treats as
				// empty.
				return (parentItem != null) ? periphPinsConf.getDevicesToHighlight(parentItem).stream() : null;
			}).collect(Collectors.toSet());

			// If the items yield no devices, the empty devices collection is returned.
			if (!deviceTo.isEmpty())
				return deviceTo;
		}

		return this.devices;
	}

	/**
	 * @return the list of devices to be highlighted and their display type
	 */
	public @NonNull Map<@NonNull ICPUDeviceWithImage, PeripheralsPinsConfiguration.@NonNull HighlightType> getDevicesToHighlightType() {

		@NonNull InspItem @Nullable [] items = this.items;

		if (this.devicesToHighlightType.isEmpty() && !ArraysUtils.isEmpty(items)) {

			Map<@NonNull ICPUDeviceWithImage, PeripheralsPinsConfiguration.@NonNull HighlightType> devicesTo = new HashMap<>();
			@NonNull PeripheralsPinsConfiguration periphPinsConf = PeripheralsPinsConfiguration.getInstance();
			Arrays.stream(items).forEach(item -> {
				String selectedPinName = UtilsText.safeString(PeripheralsPinsConfiguration.getDeviceName((InspItem) item.getParent(),
						PeripheralsPinsConfiguration.ItemType.PIN));
				// Items whose parent has no pin name are skipped.
				if (!selectedPinName.isEmpty()) {
					ICPUDeviceWithImage device = periphPinsConf.getDeviceByName(selectedPinName, null,
							PeripheralsPinsConfiguration.ItemType.PIN);
					// Only pin names with no matching pin device are looked up as signal routes.
					// putAll lets a later item overwrite an earlier entry for the same device.
					if (device == null) {
						devicesTo.putAll(periphPinsConf.getPeripheralsToSignalRoute(selectedPinName));
					}
				}
			});

			if (!devicesTo.isEmpty())
				return devicesTo;
		}

		return this.devicesToHighlightType;
	}

	/**
	 * @return the inspector items to be highlighted
	 */
	public @NonNull InspItem @Nullable [] getItems() {
		// A zero-length array is never returned. Callers get null when there are no items.
		return ArraysUtils.isEmpty(this.items) ? null : this.items;
	}

	/**
	 * Sets postponed highlighting for this structure currently processed
	 *
	 * @param isPostponed
	 */
	public void setHighlightingPostponed(boolean isPostponed) {
		this.isHighlightingPostponed = isPostponed;
	}

	/**
	 * @return <code>true</code> if the next highlighting attempt has to be delayed for later
	 */
	public boolean isHighlightingPostponed() {
		return this.isHighlightingPostponed;
	}
}
