package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;

/**
 * This class holds a component that needs to be prerouted with certain requirements. The requirements are held in the
 * {@link #pinSigId} and {@link #direction}.
 */
@NonNullByDefault
public class RoutingRequirement {

    /** The signal or component that needs to be routed. */
    private IProcessorRoutableDevice signal;

    /** The pin signal modifier id or null. */
    private @Nullable String pinSigId;

    /** The direction of the signal, can be null */
    private @Nullable String direction;

    /** Identifier, can be null */
    private @Nullable String identifier;

    /** Whether the identifier should be updated */
    private boolean updateIdentifier = false;

    /**
     * Constructs a {@link RoutingRequirement} instance.
     *
     * @param signal
     *            the signal that needs to be routed
     * @param pinSigId
     *            the pin signal modifier id
     * @param direction
     *            the signal direction
     * @param identifier
     *            the identifier
     */
    public RoutingRequirement(IProcessorRoutableDevice signal, final @Nullable String pinSigId,
            final @Nullable String direction, final @Nullable String identifier) {
        // Only the signal is required; pin signal id, direction and identifier may each be null.
        // The update flag always starts as false.
        this.signal = signal;
        this.pinSigId = pinSigId;
        this.direction = direction;
        this.identifier = identifier;
    }

    /**
     * Constructs a {@link RoutingRequirement} instance.
     *
     * @param signal
     *            the signal that needs to be routed
     */
    public RoutingRequirement(IProcessorRoutableDevice signal) {
        // A requirement for the signal alone, with no pin signal id, direction or identifier.
        this(signal, null, null, null);
    }

    /**
     * Gets the signal that needs to be routed.
     *
     * @return Returns the signal that needs to be routed.
     */
    public IProcessorRoutableDevice getSignal() {
        return signal;
    }

    /**
     * Gets the pin signal id.
     *
     * @return Returns the pin signal id.
     */
    @Nullable
    public String getPinSigId() {
        return pinSigId;
    }

    /**
     * Gets the direction of the signal (e.g. input / output).
     *
     * @return Returns the direction of the signal (e.g. input / output).
     */
    @Nullable
    public String getDirection() {
        return direction;
    }

    /**
     * Gets the identifier for this {@link #getSignal() signal}.
     *
     * @return Returns the identifier of this signal
     */
    @Nullable
    public String getIdentifier() {
        return identifier;
    }

    /**
     * @return whether the identifier should be updated
     */
    public boolean updateIdentifier() {
        // False until setUpdateIdentifier(true) is called.
        return updateIdentifier;
    }

    /**
     * Sets whether the identifier should be updated.
     *
     * @param updateIdentifier
     *            whether the identifier should be updated
     */
    public void setUpdateIdentifier(boolean updateIdentifier) {
        this.updateIdentifier = updateIdentifier;
    }

    /**
     * @return whether the configuration should be updated, same value as {@link #updateIdentifier()}
     */
    public boolean updateConfiguration() {
        // Reads the same flag as updateIdentifier(). setUpdateIdentifier switches both answers
        // together, and there is no separate setter for the configuration.
        return updateIdentifier;
    }
}
