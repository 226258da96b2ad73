package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.graphics.RGB;

/**
 * Interface representing a signal on a part's pin
 *
 */
public interface IPinSignal {
    /**
     * Pin type values are single bits so they can be OR-ed into a pinTypeMask. Each type value
     * equals its _MASK counterpart, so either can be used in a mask test.
     */
    public static final int PIN_TYPE_BONDED = 0x01;
    public static final int PIN_TYPE_UNBONDED = 0x02;
    public static final int PIN_TYPE_SIGNAL = 0x04;

    public static final int PIN_TYPE_BONDED_MASK = 0x01;
    public static final int PIN_TYPE_UNBONDED_MASK = 0x02;
    public static final int PIN_TYPE_SIGNAL_MASK = 0x04;
    /**
     * Union of every pin type: 0x01 | 0x02 | 0x04 = 0x07. A mask of this value selects bonded,
     * unbonded and signal pins alike.
     */
    public static final int PIN_TYPE_ALL_MASK = (PIN_TYPE_BONDED_MASK | PIN_TYPE_UNBONDED_MASK | PIN_TYPE_SIGNAL_MASK);

    /**
     * With ROUTING_CONFLICT_ERROR_MASK (0xF0), STATIC (0x40) and ERROR (0x80) fall inside the
     * mask. NONE (0x00), WARNING (0x02) and DYNAMIC (0x08) fall outside it. So (type & 0xF0) != 0
     * singles out the error-level codes.
     */
    @Deprecated
    public static final int ROUTING_CONFLICT_NONE = 0x00;
    @Deprecated
    public static final int ROUTING_CONFLICT_WARNING = 0x02;
    @Deprecated
    public static final int ROUTING_CONFLICT_DYNAMIC = 0x08;
    @Deprecated
    public static final int ROUTING_CONFLICT_STATIC = 0x40;
    @Deprecated
    public static final int ROUTING_CONFLICT_ERROR = 0x80;
    @Deprecated
    public static final int ROUTING_CONFLICT_ERROR_MASK = 0xF0;

    /**
     * Maps string pin type IDs to pin type values. No string maps to PIN_TYPE_UNBONDED alone.
     * Unbonded pins are reached only through "all", which yields the full mask.
     */
    public static class PinTypeConverter {
        public static final @NonNull String PIN_TYPE_STRINGID_BONDED = "pads";
        public static final @NonNull String PIN_TYPE_STRINGID_SIGNAL = "inter_peripheral_signals";

        public static final @NonNull String PIN_TYPE_STRINGID_ALL = "all";

        /**
         * Matching is exact and case-sensitive, and any other string returns -1. Check for -1
         * before using the result as a mask, because -1 has every bit set and would match all pin
         * types.
         */
        public static int convertStringIdToPinType(String pinTypeIdStr) {
            // This check only runs when assertions are enabled. Without it, a null argument throws
            // NullPointerException at the first equals call.
            assert (pinTypeIdStr != null);
            if (pinTypeIdStr.equals(PIN_TYPE_STRINGID_BONDED)) {
                return PIN_TYPE_BONDED;
            } else if (pinTypeIdStr.equals(PIN_TYPE_STRINGID_SIGNAL)) {
                return PIN_TYPE_SIGNAL;
            } else if (pinTypeIdStr.equals(PIN_TYPE_STRINGID_ALL)) {
                return PIN_TYPE_ALL_MASK;
            }
            return -1; // Not a valid pinType ID string
        }
    }

    /** Get pin signal Id */
    public @NonNull String getId();

    /** Get pin signal name */
    public @NonNull String getName();

    /** Get pin signal description */
    public @Nullable String getDescription();

    /** Get pin signal routing info (peripheral ids, signal names, etc.) for all peripherals */
    public @NonNull Collection<@NonNull IPinSigPeripheralSignalWithSupportedDirections> getPinSigRoutingInfo();

    /** Get pin signal routing info (peripheral ids, signal names, etc.) for all peripherals or only for a given peripheral */
    public @Nullable Collection<IPinSigPeripheralSignalWithSupportedDirections> getPinSigRoutingInfo(@NonNull String peripheralId);

    /** Get set of IDs of peripheral types to which the pin signal can be routed, or <code>null</code> if unknown/any */
    public @Nullable Collection<String> getRoutablePeriperalTypes();

    /** Get default pin signal directional routing */
    public @Nullable IRoutingVector getDefaultPinSigRoutingVector();

    /** Get current (user selected) pin signal routing info */
    public IPinSigPeripheralSignalWithSelectedDirection[] getAssignedPinSigRoutingInfo();

    /**
     * Unlike getAssignedPinSigRoutingInfo(), the array returned here may itself be null.
     */
    public IPinSigPeripheralSignalWithSelectedDirection @Nullable [] getDefaultPinSigRoutingInfo();

    /** Get current (user selected) pin signal routing info for given owner */
    public @Nullable IPinSigPeripheralSignalWithSelectedDirection getAssignedPinSigRoutingInfo(@NonNull IReqOwner owner);

    /** Get current (user or automatic selected - in case no user selection exists) pin signal routing info for given component */
    public @Nullable Collection<@NonNull IPinSigPeripheralSignalWithSelectedDirection> getAssignedPinSigRoutingInfo(@NonNull IComponent component);

    /** Get target pin signal routing type settings for given peripheral type and signal name */
    public int getPotentialPinSigRoutingConflictType(@NonNull IReqOwner owner, @Nullable String peripheralId,
            @NonNull String signalName, @Nullable String namePart, @Nullable List<String> featureIds, int pinTypeMask);

    /** Get current (user selected) pin signal routing direction, or <code>null</code> if unrouted */
    public SignalDirection getPinSigRoutingDirection(IReqOwner owner);

    /** Get color definitions for pin signal routing directions */
    public RGB @Nullable [] getPinSigRoutingColors();

    /** The String ID for a pin that is routed as VCC/GND/etc signal */
    public String getNonPeripheralFunctionId();

    /** Get all the pin signal owners */
    public @NonNull List<IReqOwner> getAllPinSigOwners();

    /** Get user selected pin signal routing conflict */
    public int getPinSigConflictType(@NonNull IReqOwner owner);

    /** Get user selected pin signal routing conflict message */
    public @Nullable String getPinSigConflictMessage(@NonNull IReqOwner owner);

    /** Get pin signal routing init accounting for POR state, etc. */
    public IRegisterConfigSequence getPinSigRoutingInitSequence(IReqOwner owner);

    /** Peripheral signal associated with a pin. Note - a single peripheral signal may have multiple pin signals bound to it */
    public interface IPinSigPeripheralSignal extends IPeripheralSignal {
        /** Package function of the pin signal, or <code>null</code> if same as peripheral signal's name */
        public @Nullable String getPackageFunction();

        /** Name part of the pin signal, or <code>null</code> if not applicable */
        public @Nullable String getNamePart();

        /** Names of the package signal features, or <code>null</code> if it has none (typical case) */
        public @Nullable List<String> getPinSignalFeatureIds();

        /** Does the signal routing depend on the direction */
        public boolean isRoutingDependentOnDirection();

        /** A collection of components that owns the peripheral signal */
        public @Nullable Collection<IComponent> getOwnerComponents();
    }

    /**
     * The selected direction is returned as a String, whereas the supported-directions variant
     * returns SignalDirection values.
     */
    public interface IPinSigPeripheralSignalWithSelectedDirection extends IPinSigPeripheralSignal {
        public @NonNull String getSelectedDirection();
    }

    /**
     * Holds every direction the peripheral signal may be routed in, rather than the single chosen
     * one.
     */
    public interface IPinSigPeripheralSignalWithSupportedDirections extends IPinSigPeripheralSignal {
        /** Get the supported direction of given associated peripheral signal */
        public @NonNull Collection<@NonNull SignalDirection> getSupportedDirections();
    }
}
