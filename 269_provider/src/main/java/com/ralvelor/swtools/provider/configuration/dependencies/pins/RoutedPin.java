package com.ralvelor.swtools.provider.configuration.dependencies.pins;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

/**
 * Holds one pin a signal is routed (or routable) to: the signal's resource id, the pin id, the
 * pin's display label and the peripheral signal.
 */
public class RoutedPin {

    @NonNull
    private final String signal;
    @NonNull
    private final String id;
    @NonNull
    private final String label;
    @NonNull
    private final String peripheralSignal;

    public RoutedPin(@NonNull String signal, @NonNull String id, @NonNull String label,
            @NonNull String peripheralSignal) {
        this.signal = signal;
        this.id = id;
        this.label = label;
        this.peripheralSignal = peripheralSignal;
    }

    /**
     * @return resource id of the signal routed to the pin
     */
    @NonNull
    public String getSignal() {
        return signal;
    }

    /**
     * @return id of the pin
     */
    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getLabel() {
        return label;
    }

    @NonNull
    public String getPeripheralSignal() {
        return peripheralSignal;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        RoutedPin other = (RoutedPin) obj;
        return signal.equals(other.signal) && id.equals(other.id) && label.equals(other.label)
                && peripheralSignal.equals(other.peripheralSignal);
    }

    @Override
    public int hashCode() {
        return Objects.hash(signal, id, label, peripheralSignal);
    }

    @Override
    public String toString() {
        return "RoutedPin [signal=" + signal + ", id=" + id + ", label=" + label + "]";
    }
}
