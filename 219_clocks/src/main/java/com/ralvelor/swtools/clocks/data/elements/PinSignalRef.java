package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;

/**
 * Reference to peripheral signal, generated into Pins tool
 */
@NonNullByDefault
public class PinSignalRef implements ISignalReference {

    /** Signal name */
    private String mSignal;

    /**
     * Creates new instance with given signal name
     * @param signal Signal name
     */
    public PinSignalRef(String signal) {
        this.mSignal = signal;
    }

    /**
     * Returns signal variable to be referenced
     *
     * @return String
     */
    @Override
    public String getSignal() {
        return mSignal;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": " + mSignal;
    }

    @Override
    public @NonNull String getSignalId(String peripheral) {
        // A name with a dot is taken as already qualified and returned unchanged. For example,
        // "SYSCON.CLKOUT" stays the same.
        if (this.mSignal.contains(".")) {
            return this.mSignal;
        }
        // A bare name is qualified by the peripheral, so "CLKOUT" with "SYSCON" gives
        // "SYSCON.CLKOUT".
        return peripheral + "." + this.mSignal;
    }

    @Override
    public String getDependencyType() {
        // Constant type used for every dependency built from this reference.
        return "PinSignal";
    }
}
