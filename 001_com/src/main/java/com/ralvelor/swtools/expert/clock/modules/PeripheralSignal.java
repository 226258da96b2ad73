/*
 * Maps a peripheral signal element, an internal signal of a peripheral component, to a data object
 * filled by Simple XML.
 */
package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Peripheral's internal signal.
 */
@Root(name = "peripheral_signal")
public class PeripheralSignal implements PeripheralComponentInput {

	@Attribute(name = "id")
	@NonNull
	private String id = "";

	/**
	 * Kept as the raw attribute text with no parsing; empty when the attribute is absent.
	 */
	@Attribute(name = "freq", required = false)
	@NonNull
	private String frequency = "";

	/**
	 * Optional; stays empty when absent, while a missing id fails deserialization.
	 */
	@Attribute(name = "description", required = false)
	@NonNull
	private String description = "";

	public @NonNull String getFrequency() {
		return frequency;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "PeripheralSignal [id=" + id + ", frequency=" + frequency + "]";
	}

}
