/*
 * Represents one named peripheral of a processor, its sub-devices and pins, and the signals that
 * can be routed to it. Most lookups go through the processor's pins model: getHint, getDescription
 * and getPeripheralTypeId read the peripheral type from it, and getRoutableSignals wraps each
 * routing entry in a new PeripheralSignal. Allocation state comes from the inherited per-component
 * signal status maps, which getAllocatedPins and getAllocatedPinNames flatten into pin names.
 * While the processor is being destroyed, the text getters return an empty string instead of
 * touching the pins model.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.RGB;

public class CPUPeripheral extends CpuDeviceAllocable implements ICPUPeripheral {
	@NonNull
	String name;
	/**
	 * Stays null until setSignalRouteNames is called; nothing in this class fills it.
	 */
	@Nullable
	private Collection<@NonNull String> signalRouteNames = null;
	private String[] subPeripheralNames;
	private ICPUDeviceAllocable[] subPeripherals;
	private boolean visibleOnPackage;

	/**
	 * @param processor
	 */
	public CPUPeripheral(IPEProject project, @NonNull TCpu processor, @NonNull String peripheryName, boolean visible) {
		super(processor);
		// The project is stored in an inherited field rather than passed to the super constructor.
		this.project = project;
		this.name = peripheryName;
		this.visibleOnPackage = visible;
	}

	/**
	 * Builds an HTML tooltip from the bold peripheral id, its type description, a bold dedicated
	 * marker if the peripheral is dedicated, and then the dedicated signals. Without a pins model
	 * it falls back to the processor's resource hint for the name and returns null when that hint
	 * is empty. It also returns null when the model knows no type for the id.
	 */
	@Override
	public String getHint() {

		if (processor.Destroing) {
			return "";
		}
		IPinsModel pinsModel = processor.getPinsModel();

		if (pinsModel != null) {
			String peripheralTypeId = pinsModel.getPeripheralTypeId(this.getId());

			if (peripheralTypeId == null) {
				assert (false);
				return null;
			}

			String peripheralTypeDesc = pinsModel.getPeripheralTypeDescription(peripheralTypeId);

			StringBuilder result = new StringBuilder();
			result.append(UtilsText.htmlB(this.processor.getMessages().Dictionary_Peripheral + " " + this.getId())) //$NON-NLS-1$
					.append("<br/>").append(peripheralTypeDesc); //$NON-NLS-1$
			if (this.isDedicated()) {
				result.append("<br/>") //$NON-NLS-1$
						.append(UtilsText.htmlB(com.ralvelor.swtools.core.service.Messages.get().Dictionary_dedicated));
			}

			List<@NonNull IProcessorRoutableDevice> dedicatedSignals = this.getRoutableSignals().stream()
					.filter(s -> s.isDedicated()).collect(Collectors.toList());
			if ((dedicatedSignals != null) && !dedicatedSignals.isEmpty()) {
				List<@NonNull String> sigHints = new ArrayList<>();
				// With more dedicated signals than MAX_ITEMS_COUNT_FOR_LONG_TOOLTIP, the list is
				// compacted to quoted ids joined by commas; otherwise each line holds the id, the
				// description and any details. For example, two signals TX and RX below the limit
				// give "TX - desc" and "RX - desc" on separate lines.
				boolean isShort = dedicatedSignals.size() > MAX_ITEMS_COUNT_FOR_LONG_TOOLTIP;
				for (@NonNull IProcessorRoutableDevice dedicatedSignal : dedicatedSignals) {
					// Only PeripheralSignal instances are listed, although the other dedicated
					// devices still count toward the limit above.
					if (dedicatedSignal instanceof PeripheralSignal) {
						if (isShort) {
							sigHints.add(MessageFormat.format("''{0}''", dedicatedSignal.getId())); //$NON-NLS-1$
						} else {
							StringBuilder hint = new StringBuilder();
							hint.append(dedicatedSignal.getId());
							hint.append(" - "); //$NON-NLS-1$
							hint.append(((PeripheralSignal) dedicatedSignal).getDescription());
							String details = PeripheralSignal.getHintDetails(dedicatedSignal, false);
							if (!details.isEmpty()) {
								hint.append("; "); //$NON-NLS-1$
								hint.append(details);
							}
							sigHints.add(hint.toString());
						}
					}
				}
				String sigHintsText = String.join(isShort ? ", " : "<br/>", sigHints); //$NON-NLS-1$ //$NON-NLS-2$
				result.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
				result.append(UtilsText.htmlB(com.ralvelor.swtools.core.service.Messages.get().CPUPeripheral_DedicatedSignals));
				result.append("<br/>").append(sigHintsText); //$NON-NLS-1$
			}

			return result.toString();
		}

		String hint = this.processor.getResHint(this.name);
		return (hint.isEmpty()) ? null : hint;

	}

	@Override
	protected @NonNull Collection<@NonNull String> getRoutedDevicesHints() {
		return getPinsWithCoords(this, getAllocatedPins());
	}

	/**
	 * Unions the pin names from every component's signal status. The HashSet drops a pin that
	 * several components use, and the result is sorted by name.
	 */
	private @NonNull Collection<@NonNull String> getAllocatedPins() {
		Collection<@NonNull String> names = new HashSet<>();
		@Nullable
		Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = this.componentsSignalsStatus;
		if (compsSignalsStatus != null) {
			for (Map<@NonNull String, DeviceSettingsStatus> compSignals : compsSignalsStatus.values()) {
				if (compSignals != null) {
					compSignals.values().forEach(p -> names.addAll(p.getPinNames()));
				}
			}
		}
		return names.stream().sorted().collect(CollectorsUtils.toList());
	}

	/**
	 * Turns pin names into tooltip lines by matching each one against the peripheral's pins by id.
	 * A matched pin gives "[coords] name", or just the coords when the list exceeds the tooltip
	 * limit; an unmatched name is kept as it is, and empty names are skipped. For example, pin
	 * PTA1 at coords A3 gives "[A3] PTA1". Because the finished strings are sorted, matched
	 * entries are ordered by their coordinates.
	 */
	static @NonNull Collection<@NonNull String> getPinsWithCoords(@NonNull ICPUPeripheral peripheral,
			@NonNull Collection<@NonNull String> pinSigs) {
		@NonNull
		List<@NonNull String> result = new ArrayList<>();
		Collection<@NonNull ICpuPin> prphPins = peripheral.getPeripheralPins();
		boolean isShort = pinSigs.size() > MAX_ITEMS_COUNT_FOR_LONG_TOOLTIP;
		for (@NonNull String pinSig : pinSigs) {
			if (!pinSig.isEmpty()) {
				ICpuPin pin = (prphPins != null)
						? CollectionsUtils.nullableOptionalGet(
								prphPins.stream().filter(p -> pinSig.equals(p.getId())).findFirst())
						: null;
				if (pin != null) {
					result.add(isShort ? pin.getCoords() : MessageFormat.format("[{0}] {1}", pin.getCoords(), pinSig)); //$NON-NLS-1$
				} else {
					result.add(pinSig);
				}
			}
		}
		return result.stream().sorted().collect(CollectorsUtils.toList());
	}

	public String getId() {
		return this.name;
	}

	// SUPPRESS CHECKSTYLE NEXT 1 DesignForExtensionCheck
	@Override
	public String getName() {
		assert this.name != null;
		return this.name;
	}

	/**
	 * Returns an empty string while the processor is being destroyed or when it has no pins model.
	 */
	public @NonNull String getPeripheralTypeId() {
		if (processor.Destroing) {
			return ""; //$NON-NLS-1$
		}
		IPinsModel pinsModel = processor.getPinsModel();

		String peripheralTypeId = (pinsModel != null) ? pinsModel.getPeripheralTypeId(this.getId()) : ""; //$NON-NLS-1$
		return UtilsText.safeString(peripheralTypeId);
	}

	public @NonNull String getDescription() {
		String result = ""; //$NON-NLS-1$

		if (processor.Destroing) {
			return result;
		}
		IPinsModel pinsModel = processor.getPinsModel();

		if (pinsModel != null) {
			String peripheralTypeId = pinsModel.getPeripheralTypeId(this.getId());

			if (peripheralTypeId == null) {
				assert (false);
				return ""; //$NON-NLS-1$
			}

			result = pinsModel.getPeripheralTypeDescription(peripheralTypeId);

		}
		return UtilsText.safeString(result);
	}

	@Override
	public @NonNull String getDeviceTypeLabel(boolean isStartingWithCapital) {
		return UtilsText.safeString(isStartingWithCapital ? this.processor.getMessages().Dictionary_Peripheral
				: this.processor.getMessages().Dictionary_peripheral);
	}

	/**
	 * Works like getAllocatedPins but for a single component id, and returns the set unsorted; an
	 * unknown id yields an empty set.
	 */
	public @NonNull Collection<@NonNull String> getAllocatedPinNames(int compId) {
		Collection<@NonNull String> names = new HashSet<>();
		Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = this.componentsSignalsStatus;
		if (compsSignalsStatus != null) {
			Map<@NonNull String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
			if (compSignals != null) {
				compSignals.values().forEach(s -> names.addAll(s.getPinNames()));
			}
		}
		return names;
	}

	public int getBackgroundColor() {
		return 15;
	}

	/**
	 * @param subPeripheralNames the subPeripheralNames to set
	 */
	public void setSubPeripheralNames(String[] subPeripheralNames) {
		this.subPeripheralNames = subPeripheralNames;

	}

	/**
	 * @param peripherals
	 */
	public void setSubPeripherals(ICPUDeviceAllocable[] peripherals) {
		this.subPeripherals = peripherals;

	}

	/**
	 * @return the subPeripheralNames
	 */
	@Override
	public String[] getSubPeripheralNames() {
		return this.subPeripheralNames;
	}

	/**
	 * @return the subPeripherals
	 */
	public ICPUDeviceAllocable[] getSubPeripherals() {
		return this.subPeripherals;
	}

	/**
	 * Returns null when no sub-devices were set. Otherwise it returns only the sub-devices that
	 * are pins, in array order, so the collection may be empty.
	 */
	@Override
	public Collection<@NonNull ICpuPin> getPeripheralPins() {
		if (this.subPeripherals == null) {
			return null;
		}

		Vector<@NonNull ICpuPin> subPins = new Vector<>();

		for (int i = 0; i < this.subPeripherals.length; i++) {
			ICPUDeviceAllocable subPeripheral = this.subPeripherals[i];
			if (subPeripheral instanceof ICpuPin) {
				subPins.add((ICpuPin) subPeripheral);
			}
		}
		return subPins;
	}

	public void setSignalRouteNames(@Nullable Collection<@NonNull String> signalRouteNames) {
		this.signalRouteNames = signalRouteNames;
	}

	public @Nullable Collection<@NonNull String> getSignalRouteNames() {
		return this.signalRouteNames;
	}

	@Override
	public String toString() {
		return MessageFormat.format("Name: {0}, Sub devices: {1}", this.getName(), //$NON-NLS-1$
				Arrays.toString(this.subPeripheralNames));
	}

	/**
	 * Returns routing colors of routed signals (or null if not set and
	 * pin is not routed yet). When null is returned, then default color should
	 * be used, for whole signal configuration.
	 */
	@Override
	public RGB[] getPinSigRoutingColors() {
		/*
		 * routing colors has one special case - if it has length == 0, but also
		 * all signals are routed of same color, then this still should mean
		 * that color is defined, even when we don't know which one.
		 */
		RGB[] result = this.routingColors;
		// An empty array is reported as null, so callers fall back to the default color.
		if ((result != null) && (result.length == 0)) {
			// SUPPRESS CHECKSTYLE NEXT 1 ReturnCount
			return null;
		}
		return this.routingColors;
	}

	/**
	 * Set color to use by default for all signals. Use null as parameter, to
	 * remove previously set color.
	 * 
	 * @param routingColors
	 */
	@Override
	public void setPinSigRoutingColors(@NonNull RGB[] routingColors) {
		// The array is stored first and then checked. An array of only nulls, or an empty array,
		// resets the field to null, while a mix of null and non-null colors throws. For example,
		// [null, null] clears the colors and [red, null] throws.
		this.routingColors = routingColors;
		if (routingColors != null) {
			int isNullCntr = 0;
			for (int i = 0; i < routingColors.length; i++) {
				if (Objects.isNull(routingColors[i])) {
					++isNullCntr;
				}
			}
			if (isNullCntr == routingColors.length) {
				this.routingColors = null;
			} else if (isNullCntr > 0) {
				throw new IllegalArgumentException("routing colors contain mix of null and not null values"); //$NON-NLS-1$
			}
		}
	}

	public int getCategory() {
		// The peripheral named PinSettings is category 0; every other one is category 1.
		return ("PinSettings".equals(this.name)) ? 0 : 1; //$NON-NLS-1$
	}

	public boolean isVisibleOnPackage() {
		return this.visibleOnPackage;
	}

	@Override
	public Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals() {

		// A disabled component exposes no routable signals.
		if (!this.processor.getCompEnabled()) {
			return CollectionsUtils.emptyList();
		}

		// Only a pins model that is already loaded is used, so this call does not load one;
		// without it, the list is empty.
		IPinsModel pinsModel = this.processor.getPinsModelIfLoaded();
		if (pinsModel != null) {
			Collection<@NonNull IPeripheralSignal> prphSignals = pinsModel.getPeripheralRoutingInfo(this.name, 7);

			// When MISC has no routing info under its own name, the entries listed under special
			// are used instead.
			if ((prphSignals == null) && this.name.equals("MISC")) {// SPEC fix for MISC = special //$NON-NLS-1$
				prphSignals = pinsModel.getPeripheralRoutingInfo("special", 7); //$NON-NLS-1$
			}

			if (prphSignals != null) {

				ArrayList<@NonNull IProcessorRoutableDevice> result = new ArrayList<>();
				// Each call builds new PeripheralSignal wrappers, so the same signal taken from
				// two calls gives two distinct objects.
				for (@NonNull IPeripheralSignal prphSignalInfo : prphSignals) {
					result.add(new PeripheralSignal(this, prphSignalInfo));
				}
				return result;
			}
		}

		return CollectionsUtils.emptyList();

	}

	public boolean isAllocatedBySignals() {
		// Returns true when any component status entry exists, whatever that entry contains.
		if ((this.componentsStatus != null) && !this.componentsStatus.isEmpty()) {
			return true;
		}
		return false;
	}

}
