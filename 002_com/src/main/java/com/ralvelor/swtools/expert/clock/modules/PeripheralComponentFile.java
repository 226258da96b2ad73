/*
 * Maps the root component element of a clock component file: an interface list of ClockSignal
 * entries and an implementation element that holds peripheral components and deprecated peripheral
 * instances. The outer getters delegate to the nested implementation object, so both kinds of data
 * are read through it. isLegacy classifies the file by whether any old-style instance was loaded,
 * and the find methods look up a component or clock signal by id, returning null when none
 * matches.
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
 * @noextend This class is not intended to be subclassed by clients.
 */
@SuppressWarnings("NullableProblems")
@Root(name = "component", strict = false)
public class PeripheralComponentFile {

    /**
     * Not inline, so the signals sit inside an interface wrapper element. Because required
     * defaults to true, a file without that element fails to deserialize.
     */
    @ElementList(name = "interface")
    @NonNull
    private List<@NonNull ClockSignal> signalInstances = new ArrayList<>();

    /**
     * Required by default, so the implementation element must be present. Both of its lists are
     * optional and can still be empty.
     */
    @Element
    @NonNull
    private PeripheralComponentImplementation implementation = new PeripheralComponentImplementation();

    /**
     * @return New file is not containing Legacy data.
     */
    @Deprecated
    @NonNull
    public List<@NonNull PeripheralInstance> getPeriphInstances() {
        return implementation.getPeriphInstances();
    }

    @NonNull
    public List<@NonNull ClockSignal> getSignalInstances() {
        return signalInstances;
    }

    @NonNull
    public List<@NonNull PeripheralComponent> getPeriphComponents() {
        return implementation.getPeriphComponents();
    }

    /**
     * A file that holds both peripheral instances and peripheral components still counts as
     * legacy, because only the instance list is checked.
     */
    public boolean isLegacy() {
        return !getPeriphInstances().isEmpty();
    }

    @Nullable
    public PeripheralComponent findPeriphComponentById(@NonNull final String id) {
        // Uses findAny with Objects.equals. Unlike findClockSignalById, which uses findFirst, this
        // gives no guaranteed choice between components that share an id.
        final Optional<@NonNull PeripheralComponent> componentOptional = getPeriphComponents().stream().filter(x -> Objects.equals(x.getId(), id)).findAny();
        return CollectionsUtils.nullableOptionalGet(componentOptional);
    }

    @Nullable
    public ClockSignal findClockSignalById(@NonNull final String id) {
        return CollectionsUtils.nullableOptionalGet(getSignalInstances().stream().filter(x -> x.getId().equals(id)).findFirst());
    }

    /**
     * strict = false lets implementation carry child elements that have no matching list without
     * failing the parse.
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
        @NonNull
        public List<@NonNull PeripheralInstance> getPeriphInstances() {
            return periphInstances;
        }

        @NonNull
        public List<@NonNull PeripheralComponent> getPeriphComponents() {
            return periphComponents;
        }
    }

}
