/*
 * Maps the deprecated peripheral_instance element: component, id and name attributes plus inline
 * input children, each naming one signal. Only the inputs and the name have getters. The component
 * and id are read back only through toString.
 */
package com.ralvelor.swtools.expert.clock.modules;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * @noextend This class is not intended to be subclassed by clients.
 * @noinstantiate This class is not intended to be instantiated by clients.
 */
@Root(name = "peripheral_instance")
@Deprecated
@SuppressWarnings("NullableProblems")
public class PeripheralInstance {

    /**
     * Used both between component and name and between joined signal names in toString.
     */
    @NonNull
    private static final String SEP = ", ";

    /**
     * Holds one input element's signal attribute, and its toString returns just that value.
     */
    @Root(name = "input")
    public static class Input {

        @NonNull
        @Attribute(name = "signal")
        private String mSignal = "";

        /**
         * @return Input signal identifier.
         */
        @NonNull
        public String getSignal() {
            return mSignal;
        }

        @Override
        public String toString() {
            return getSignal();
        }
    }

    @Attribute(name = "component")
    @NonNull
    private String mComponent = "";
    @Attribute(name = "id")
    @NonNull
    private String mId        = "";
    @Attribute(name = "name")
    @NonNull
    private String mName      = "";

    @ElementList(inline = true)
    @NonNull
    private List<@NonNull Input> mInputs = new ArrayList<>();

    @NonNull
    public List<@NonNull Input> getInputs() {
        return mInputs;
    }

    /**
     * @return Instance name. May be empty.
     */
    @NonNull
    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        // With no inputs the join yields an empty string, giving "signals:[]". Example: id "p1",
        // component "uart", empty name and inputs "a" and "b" produce "p1(uart, ), signals:[a,
        // b]".
        final String signals = mInputs.stream().map(Input::getSignal).collect(Collectors.joining(SEP));
        return new StringBuilder()
                .append(mId)
                .append('(')
                .append(mComponent)
                .append(SEP)
                .append(mName)
                .append(')')
                .append(SEP)
                .append("signals:[")
                .append(signals)
                .append(']')
                .toString();
    }
}
