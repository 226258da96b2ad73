package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * @noinstantiate This class is not intended to be instantiated by clients.
 * @noextend This class is not intended to be subclassed by clients.
 */
@SuppressWarnings("NullableProblems")
@Root(name = "input_signal")
public class InputSignal implements PeripheralComponentInput {

    @Attribute(name = "id")
    @NonNull
    private String id = "";
    @Attribute(name = "signal")
    @NonNull
    private String signal = "";
    /**
     * Optional. Stays "" when absent, so callers test for empty, not null.
     */
    @Attribute(name = "description", required = false)
    @NonNull
    private String description = "";

    @NonNull
    public String getSignal() {
        return signal;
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
        return "InputSignal [id=" + id + ", signal=" + signal + "]";
    }
}
