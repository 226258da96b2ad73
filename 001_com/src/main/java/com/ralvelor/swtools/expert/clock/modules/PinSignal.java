/*
 * Maps a pin_signal XML element onto a read-only object through Simple XML annotations: the id and
 * signal attributes are required, while channel, description and the nested pins_tool_ref element
 * are optional. Each field starts as an empty string or an empty PinsToolReference, and keeps that
 * default when the optional part is absent in the XML. There are no setters, so values come only
 * from deserialization.
 */
package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "pin_signal")
public class PinSignal implements PeripheralComponentInput {
	@Attribute(name = "id")
	private @NonNull String id = "";
	@Attribute(name = "signal")
	private @NonNull String signal = "";
	@Attribute(name = "channel", required = false)
	private @NonNull String channel = "";
	@Attribute(name = "description", required = false)
	private @NonNull String description = "";
	@Element(name = "pins_tool_ref", required = false)
	private @NonNull PinsToolReference pinsRef = new PinsToolReference();

	/**
	 * @return the signal
	 */
	public @NonNull String getSignal() {
		return signal;
	}

	/**
	 * @return the id
	 */
	@Override
	public String getId() {
		return id;
	}

	/**
	 * @return the channel
	 */
	public @NonNull String getChannel() {
		return channel;
	}

	/**
	 * @return the description
	 */
	@Override
	public @NonNull String getDescription() {
		return description;
	}

	public @NonNull PinsToolReference getPinsRef() {
		return pinsRef;
	}

	@Override
	public String toString() {
		// Prints only id, signal and channel; description and pinsRef are left out. The capacity
		// of 64 is only the starting size, and the builder grows for longer values.
		return new StringBuilder(64) //
				.append("PinSignal [") //
				.append("id=").append(id) //
				.append(", signal=").append(signal) //
				.append(", channel=").append(channel) //
				.append("]").toString();
	}

}
