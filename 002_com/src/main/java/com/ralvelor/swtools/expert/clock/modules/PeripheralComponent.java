/*
 * Maps a peripheral_component element: three required attributes plus four inline lists, one per
 * signal kind, all filled by Simple XML during deserialization. Each list is optional, so a kind
 * with no elements in the XML stays an empty list. The find methods look up a signal by exact,
 * case-sensitive id, and findSignal chains them in a fixed order, so an id repeated across kinds
 * resolves to the earliest kind in that order. The getters hand out the backing lists themselves,
 * so edits made through them change what later lookups see.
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
 * @noextend This class is not intended to be subclassed by clients.
 */
@SuppressWarnings("NullableProblems")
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

    /**
     * @return ID of the instance, used for reference.
     */
    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getComponent() {
        return component;
    }

    /**
     * @return Instance name. May be empty.
     */
    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public List<@NonNull InputSignal> getInputSignals() {
        return inputSignals;
    }

    @NonNull
    public ArrayList<@NonNull PinSignal> getPinSignals() {
        return pinSignals;
    }

    @NonNull
    public ArrayList<@NonNull NoSignal> getNoSignals() {
        return noSignals;
    }

    @NonNull
    public ArrayList<@NonNull PeripheralSignal> getPeripheralSignals() {
        return peripheralSignals;
    }

    /**
     * Searches input, peripheral, pin and then no-signal entries, stopping at the first hit, and
     * returns null only when no kind has the id. Example: if "s1" exists both as a pin_signal and
     * as a no-signal entry, the PinSignal is returned.
     */
    @Nullable
    public PeripheralComponentInput findSignal(@NonNull final String signalId) {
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

    @Nullable
    public InputSignal findInputSignal(@NonNull final String signalId) {
        // findFirst returns the earliest matching entry in document order when ids repeat within
        // one list, and the result is null when nothing matches.
        return CollectionsUtils.nullableOptionalGet(getInputSignals().stream().filter(x -> x.getId().equals(signalId)).findFirst());
    }

    @Nullable
    public NoSignal findNoSignal(@NonNull final String signalId) {
        return CollectionsUtils.nullableOptionalGet(getNoSignals().stream().filter(x -> x.getId().equals(signalId)).findFirst());
    }

    @Nullable
    public PeripheralSignal findPeripheralSignal(@NonNull final String signalId) {
        return CollectionsUtils.nullableOptionalGet(getPeripheralSignals().stream().filter(x -> x.getId().equals(signalId)).findFirst());
    }

    @Nullable
    public PinSignal findPinSignal(@NonNull final String signalId) {
        return CollectionsUtils.nullableOptionalGet(getPinSignals().stream().filter(x -> x.getId().equals(signalId)).findFirst());
    }
}
