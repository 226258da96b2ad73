/*
 * Holds one pin assignment for XML: a peripheral and signal pair, the pin number and pin signal it
 * is routed to, and an optional list of pin features. The Simple XML annotations map the strings
 * to attributes and the features to a nested list, and the package-private no-argument constructor
 * serves deserialization. Equality and hashing cover all five fields and treat the feature list as
 * a set.
 */
package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.StorageValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Pin format to store a pin which is not connected to any other signal or peripheral function
 */
@Root(strict = false)
public class StorageRoutedPin {
    /** serial version id */
    static final long serialVersionUID = 1L;

    /**
     * Peripheral name
     */
    @NonNull
    @Attribute
    public String peripheral;

    /**
     * Signal name
     */
    @NonNull
    @Attribute
    public String signal;

    /**
     * Pin number
     */
    @NonNull
    @Attribute(name = "pin_num", required = false)
    public String pinNum;

    /**
     * Pin signal
     */
    @NonNull
    @Attribute(name = "pin_signal", required = false)
    public String pinSignal;

    /**
     * Stays null when the pin_features element is absent; a null list and an empty list remain
     * distinct, because equals treats them as different values.
     */
    @Nullable
    @ElementList(name = "pin_features", entry = "pin_feature", required = false)
    public ArrayList<StorageValue> pinFeatures = null;

    /**
     * Creates an empty object for serialization
     */
    StorageRoutedPin() {
        // Starts every string non-null so the @NonNull contract holds before the deserializer
        // fills in attributes, including the optional pin_num and pin_signal.
        peripheral = "";
        signal = "";
        pinNum = "";
        pinSignal = "";
    }

    /**
     * Creates a Storage Routed Pin
     * 
     * @param peripheral The peripheral name
     * @param signal The signal name
     * @param pinNum The pin number
     * @param pinSignal The pin signal
     */
    public StorageRoutedPin(@NonNull String peripheral, @NonNull String signal, @NonNull String pinNum, @NonNull String pinSignal) {
        this.peripheral = peripheral;
        this.signal = signal;
        this.pinNum = pinNum;
        this.pinSignal = pinSignal;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this pin's
     * equality and hash.
     */
    @Nullable
    public List<StorageValue> getPinFeatures() {
        return pinFeatures;
    }

    /**
     * Copies a non-null argument into a fresh ArrayList, so later changes to the caller's list do
     * not reach this pin; null clears the features.
     */
    public void setPinFeatures(@Nullable List<StorageValue> pinFeatures) {
        if (pinFeatures != null) {
            this.pinFeatures = new ArrayList<>(pinFeatures);
            
        } else {
            this.pinFeatures = null;
        }
    }
    
    @Override
    public String toString() {
        return new StringBuilder("StorageRoutedPin [peripheral=").append(peripheral).append(", signal=").append(signal)
                .append(", pinNum=").append(pinNum).append(", pinSignal=").append(pinSignal).append(", pinFeatures=")
                .append(pinFeatures).append("]").toString();
    }

    /**
     * Pin features are hashed regardless of their order.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((Objects.isNull(peripheral)) ? 0 : peripheral.hashCode());
        // Hashes the features through a HashSet so order does not matter, matching equals: [a, b]
        // and [b, a] give the same value. A null list adds 0, and so does an empty one, since an
        // empty set hashes to 0; equals still tells those two apart.
        result = prime * result + ((pinFeatures == null) ? 0 : (new HashSet<>(pinFeatures)).hashCode());
        result = prime * result + ((Objects.isNull(pinNum)) ? 0 : pinNum.hashCode());
        result = prime * result + ((Objects.isNull(pinSignal)) ? 0 : pinSignal.hashCode());
        result = prime * result + ((Objects.isNull(signal)) ? 0 : signal.hashCode());
        return result;
    }

    /**
     * Pin features are compared regardless of their order.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StorageRoutedPin other = (StorageRoutedPin) obj;
        if (!Objects.equals(peripheral, other.peripheral)) {
            return false;
        }
        if (!Objects.equals(pinNum, other.pinNum)) {
            return false;
        }
        if (!Objects.equals(pinSignal, other.pinSignal)) {
            return false;
        }
        if (!Objects.equals(signal, other.signal)) {
            return false;
        }
        if (pinFeatures == null) {
            if (other.pinFeatures != null)
                return false;
        } else {
            if (other.pinFeatures == null)
                return false;
            // Both lists become sets, so order and repeats are ignored: [a, a, b] equals [b, a].
            // Both sides are non-null here because the null cases were settled just above.
            if (!(new HashSet<StorageValue>(pinFeatures)).equals(new HashSet<StorageValue>(other.pinFeatures))) {
                return false;
            }
        }

        return true;
    }
}
