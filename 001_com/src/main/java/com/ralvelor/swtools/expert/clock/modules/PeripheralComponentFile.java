/*
 * Root object of a component XML file, holding the interface list of clock signals and the
 * implementation element with its peripheral components. The file may carry older peripheral
 * instances in the implementation; isLegacy reports that case. The lookup methods search these
 * lists by id and return null when nothing matches.
 */
package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Peripheral component data stored in component xml file.
 */
@Root(name = "component", strict = false)
public class PeripheralComponentFile {

	/**
	 * A wrapped list under an interface element that is required, unlike the inline lists of the
	 * implementation.
	 */
	@ElementList(name = "interface")
	@NonNull
	private List<@NonNull ClockSignal> signalInstances = new ArrayList<>();

	/**
	 * The default instance is replaced by the parsed one; a file built without parsing keeps empty
	 * lists.
	 */
	@Element
	@NonNull
	private PeripheralComponentImplementation implementation = new PeripheralComponentImplementation();

	@Deprecated
	public @NonNull List<@NonNull PeripheralInstance> getPeriphInstances() {
		return implementation.getPeriphInstances();
	}

	public @NonNull List<@NonNull ClockSignal> getSignalInstances() {
		return signalInstances;
	}

	public @NonNull List<@NonNull PeripheralComponent> getPeriphComponents() {
		return implementation.getPeriphComponents();
	}

	/**
	 * Returns whether the file contains legacy (old) structured peripheral data.
	 *
	 */
	public boolean isLegacy() {
		// True as soon as one old style peripheral instance is present, whether or not new style
		// components exist as well.
		return !getPeriphInstances().isEmpty();
	}

	public @Nullable PeripheralComponent findPeriphComponentById(@NonNull String id) {
		// Uses findAny, so with duplicate ids any matching component may be returned;
		// Objects.equals compares by value.
		Optional<@NonNull PeripheralComponent> componentOptional = getPeriphComponents().stream()
				.filter(x -> Objects.equals(x.getId(), id)).findAny();
		return CollectionsUtils.nullableOptionalGet(componentOptional);
	}

	public @Nullable ClockSignal findClockSignalById(@NonNull String id) {
		return CollectionsUtils.nullableOptionalGet(signalInstances.stream().filter(x -> x.getId().equals(id))
				.findFirst());
	}

	/**
	 * Both lists are inline and optional, so one implementation element can carry old instances,
	 * new components, both or neither.
	 */
	@Root(name = "implementation", strict = false)
	public static class PeripheralComponentImplementation {

		@ElementList(inline = true, required = false)
		@Deprecated
		@NonNull
		List<@NonNull PeripheralInstance> periphInstances = new ArrayList<>();

		@ElementList(inline = true, required = false)
		@NonNull
		List<@NonNull PeripheralComponent> periphComponents = new ArrayList<>();

		@Deprecated
		public @NonNull List<@NonNull PeripheralInstance> getPeriphInstances() {
			return periphInstances;
		}

		public @NonNull List<@NonNull PeripheralComponent> getPeriphComponents() {
			return periphComponents;
		}
	}

}
