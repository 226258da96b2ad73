/*
 * Holds one peripheral component read by Simple XML: its required id, component and name plus four
 * optional lists of inputs, one per input kind. The find methods search one list each by exact id
 * and return the first match or null; findSignal chains them in a fixed order, so when the same id
 * appears in more than one list the earlier kind wins.
 */
package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class stores data for one 'peripheral_component' element in the xml data file.
 *
 */
@Root(name = "peripheral_component")
public class PeripheralComponent {

	@Attribute(name = "id")
	@NonNull
	private String id = "";

	@Attribute(name = "component")
	@NonNull
	private String component = "";

	@Attribute(name = "name")
	@NonNull
	private String name = "";

	/**
	 * Inline lists are read from repeated child elements with no wrapper; since none is required,
	 * a component with no inputs of a kind gets an empty list.
	 */
	@ElementList(inline = true, required = false)
	@NonNull
	private ArrayList<@NonNull InputSignal> inputSignals = new ArrayList<>();

	@ElementList(inline = true, required = false)
	@NonNull
	private ArrayList<@NonNull PinSignal> pinSignals = new ArrayList<>();

	@ElementList(inline = true, required = false)
	@NonNull
	private ArrayList<@NonNull NoSignal> noSignals = new ArrayList<>();

	@ElementList(inline = true, required = false)
	@NonNull
	private ArrayList<@NonNull PeripheralSignal> peripheralSignals = new ArrayList<>();

	public @NonNull String getId() {
		return id;
	}

	public @NonNull String getComponent() {
		return component;
	}

	public @NonNull String getName() {
		return name;
	}

	/**
	 * Returns the live list, typed only as List here while the other getters expose ArrayList;
	 * changes by a caller affect this object.
	 */
	public @NonNull List<@NonNull InputSignal> getInputSignals() {
		return inputSignals;
	}

	public @NonNull ArrayList<@NonNull PinSignal> getPinSignals() {
		return pinSignals;
	}

	public @NonNull ArrayList<@NonNull NoSignal> getNoSignals() {
		return noSignals;
	}

	public @NonNull ArrayList<@NonNull PeripheralSignal> getPeripheralSignals() {
		return peripheralSignals;
	}

	/**
	 * Order is input, peripheral, pin, then no signal; for example an id present both as an input
	 * signal and as a pin signal resolves to the input signal.
	 */
	public @Nullable PeripheralComponentInput findSignal(@NonNull String signalId) {
		PeripheralComponentInput result = findInputSignal(signalId);
		if (result == null) {
			result = findPeripheralSignal(signalId);
		}
		if (result == null) {
			result = findPinSignal(signalId);
		}
		if (result == null) {
			result = findNoSignal(signalId);
		}
		return result;
	}

	public @Nullable InputSignal findInputSignal(@NonNull String signalId) {
		// Equality is exact and case sensitive; nullableOptionalGet turns an empty Optional into
		// null.
		return CollectionsUtils.nullableOptionalGet(inputSignals.stream().filter(x -> x.getId().equals(signalId))
				.findFirst());
	}

	public @Nullable NoSignal findNoSignal(@NonNull String signalId) {
		return CollectionsUtils
				.nullableOptionalGet(noSignals.stream().filter(x -> x.getId().equals(signalId)).findFirst());

	}

	public @Nullable PeripheralSignal findPeripheralSignal(@NonNull String signalId) {
		return CollectionsUtils.nullableOptionalGet(peripheralSignals.stream()
				.filter(x -> x.getId().equals(signalId)).findFirst());
	}

	public @Nullable PinSignal findPinSignal(@NonNull String signalId) {
		return CollectionsUtils.nullableOptionalGet(pinSignals.stream().filter(x -> x.getId().equals(signalId))
				.findFirst());
	}

	@Override
	public String toString() {
		return id;
	}

}
