/*
 * Maps a no signal element, an input of a peripheral component with no signal attached, to a data
 * object filled by Simple XML.
 */
package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * No signal input.
 */
@Root(name = "no_signal")
public class NoSignal implements PeripheralComponentInput {

	@Attribute(name = "id")
	@NonNull
	private String id = "";

	/**
	 * Optional; stays empty when absent, while a missing id fails deserialization.
	 */
	@Attribute(name = "description", required = false)
	@NonNull
	private String description = "";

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
		return "NoSignal [id=" + id + "]";
	}
}
