/*
 * Maps a pin_signal element as a PeripheralComponentInput. Its id and signal attributes are
 * required, channel and description are optional with empty defaults, and an optional
 * pins_tool_ref child is read into a PinsToolReference.
 */
package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @noinstantiate This class is not intended to be instantiated by clients.
 * @noextend This class is not intended to be subclassed by clients.
 */
@SuppressWarnings("NullableProblems")
@Root(name = "pin_signal")
public class PinSignal implements PeripheralComponentInput {

    @Attribute(name = "id")
    @NonNull
    private String id = "";
    @Attribute(name = "signal")
    @NonNull
    private String signal = "";
    @Attribute(name = "channel", required = false)
    @NonNull
    private String channel = "";
    @Attribute(name = "description", required = false)
    @NonNull
    private String description = "";

    /**
     * When the pins_tool_ref child is absent, the field keeps its default-constructed reference
     * with empty strings, so getPinsRef returns an empty object rather than null.
     */
    @Element(name = "pins_tool_ref", required = false)
    @NonNull
    private PinsToolReference pinsRef = new PinsToolReference();

    @NonNull
    public String getSignal() {
        return signal;
    }

    @Override
    public String getId() {
        return id;
    }

    @NonNull
    public String getChannel() {
        return channel;
    }

    @NonNull
    @Override
    public String getDescription() {
        return description;
    }

    @NonNull
    public PinsToolReference getPinsRef() {
        return pinsRef;
    }

    @Override
    public String toString() {
        // Leaves out description and the pins tool reference, so two signals that differ only in
        // those fields print the same.
        return "PinSignal [id=" + id + ", signal=" + signal + ", channel=" + channel + "]";
    }
}
