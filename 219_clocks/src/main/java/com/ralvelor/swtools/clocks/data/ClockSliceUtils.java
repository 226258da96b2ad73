/*
 * Runs static queries over all clock slices of the MCU, reached through each clock component's
 * slice list. Element IDs are gathered from each slice's element map and, optionally, its
 * unavailable-element IDs. The lists are rebuilt on every call and may hold duplicates when slices
 * share IDs.
 */
package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ClockSliceUtils {

	/**
	 * Counts unavailable elements as slice elements; returns true as soon as any collected ID is
	 * in the selected path set, and false for an empty set.
	 */
	public static boolean isAnySliceElementOnPath(Set<@NonNull String> selectedPathIds, @NonNull IClocksConfig config) {
		List<@NonNull String> sliceElements = getAllSliceElementIDs(config, true);
		for (String selectedElem : sliceElements) {
			if (selectedPathIds.contains(selectedElem)) {
				return true;
			}
		}

		return false;
	}

	public static @NonNull List<@NonNull IClockElement> getAllSliceElements(@NonNull IClocksConfig config) {
		List<@NonNull IClockElement> sliceElements = new ArrayList<>();

		Map<@NonNull String, IClockComponent> components = config.getMcu().getClockComponents();
		for (IClockComponent component : components.values()) {
			for (ClockSlice slice : component.getSlices()) {
				// Element maps may hold null values; they are dropped here, while their keys still
				// count in getAllSliceElementIDs.
				sliceElements.addAll(slice.getElements().values().stream() //
						.filter(Objects::nonNull) //
						.collect(CollectorsUtils.toList()));
			}
		}

		return sliceElements;
	}

	public static @NonNull List<@NonNull String> getAllSliceElementIDs(@NonNull IClocksConfig config, boolean includeUnavailable) {
		List<@NonNull String> sliceElementIDs = new ArrayList<>();

		Map<@NonNull String, IClockComponent> components = config.getMcu().getClockComponents();
		for (IClockComponent component : components.values()) {
			for (ClockSlice slice : component.getSlices()) {
				sliceElementIDs.addAll(slice.getElements().keySet());
				if (includeUnavailable) {
					sliceElementIDs.addAll(slice.getUnavailableElementsIDs());
				}
			}
		}

		return sliceElementIDs;
	}
	
	public static @NonNull List<@NonNull ClockSlice> getAllClockSlices(@NonNull IMcu mcu) {
		List<@NonNull ClockSlice> clockSlices = new ArrayList<>();

		Map<@NonNull String, IClockComponent> components = mcu.getClockComponents();
		for (IClockComponent component : components.values()) {			
			clockSlices.addAll(component.getSlices());			
		}

		return clockSlices;
	}

	/**
	 * Includes unavailable element IDs and scans a freshly rebuilt list, so each call walks all
	 * slices.
	 */
	public static boolean isFromSlice(@NonNull String id, @NonNull IClocksConfig config) {
		return getAllSliceElementIDs(config, true).contains(id);
	}

	/**
	 * Checks both the element map and the unavailable IDs of each slice, returning the first slice
	 * found in component and slice iteration order, or null if none has the ID.
	 */
	public static @Nullable ClockSlice getClockSliceWithElement(@NonNull String id, @NonNull IClocksConfig config) {
		Map<@NonNull String, IClockComponent> components = config.getMcu().getClockComponents();
		for (IClockComponent component : components.values()) {
			for (ClockSlice slice : component.getSlices()) {
				Map<@NonNull String, IClockElement> sliceElements = slice.getElements();
				Set<@NonNull String> unavailableElements = slice.getUnavailableElementsIDs();
				if (sliceElements.containsKey(id) || unavailableElements.contains(id)) {
					return slice;
				}
			}
		}

		return null;
	}

	private ClockSliceUtils() {
		// hide constructor for util class
	}
}
