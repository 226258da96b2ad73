package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * @noinstantiate This class is not intended to be instantiated by clients.
 * @noextend This class is not intended to be subclassed by clients.
 */
@SuppressWarnings("NullableProblems")
@Root(name = "peripheral_signal")
public class PeripheralSignal implements PeripheralComponentInput {

    @Attribute(name = "id")
    @NonNull
    private String id = "";
    /**
     * Kept as the raw attribute text and not parsed here. It is "" when the freq attribute is
     * absent.
     */
    @Attribute(name = "freq", required = false)
    @NonNull
    private String frequency = "";
    @Attribute(name = "description", required = false)
    @NonNull
    private String description = "";

    @NonNull
    public String getFrequency() {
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
        // Omits description. An absent frequency shows as "frequency=]".
        return "PeripheralSignal [id=" + id + ", frequency=" + frequency + "]";
    }
}
