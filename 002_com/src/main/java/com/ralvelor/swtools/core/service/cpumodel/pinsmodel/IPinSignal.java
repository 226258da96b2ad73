package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Option;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.RGB;

/**
 * Interface to PinSignals - interface to advanced API for pinsConfigLib
 *
 *
 */
public interface IPinSignal {

	/**
	 * Pin type flags and masks used to filter pin signals, e.g. in
	 * {@link IPinsModel#getPinSigList(int, String, String, String, List)}.
	 */
	public final static int PIN_TYPE_BONDED = 1;
	/**
	 * Each pin type is a distinct power of two (1, 2, 4), so types can be OR-combined into a
	 * filter mask and tested with a bitwise AND.
	 */
	public final static int PIN_TYPE_UNBONDED = 2;
	public final static int PIN_TYPE_SIGNAL = 4;
	/**
	 * Each mask currently equals its single flag. Code that tests "flag & mask" therefore still
	 * works if a mask is later widened to more bits.
	 */
	public final static int PIN_TYPE_BONDED_MASK = PIN_TYPE_BONDED;
	public final static int PIN_TYPE_UNBONDED_MASK = PIN_TYPE_UNBONDED;
	public final static int PIN_TYPE_SIGNAL_MASK = PIN_TYPE_SIGNAL;
	/**
	 * 1 | 2 | 4 = 7, which selects bonded, unbonded and signal types together.
	 * convertStringIdToPinType returns this value for the "all" string ID.
	 */
	public final static int PIN_TYPE_ALL_MASK = PIN_TYPE_BONDED_MASK | PIN_TYPE_UNBONDED_MASK | PIN_TYPE_SIGNAL_MASK;

	/**
	 * Routing conflict types
	 */
	@Deprecated
	public final static int ROUTING_CONFLICT_NONE = 0;
	/**
	 * Conflict codes are spaced as separate bits (0, 2, 8, 64, 128) so they can be OR-combined.
	 * NONE is 0 and cannot be detected by a bit test.
	 */
	@Deprecated
	public final static int ROUTING_CONFLICT_WARNING = 2;
	@Deprecated
	public final static int ROUTING_CONFLICT_DYNAMIC = 8;
	@Deprecated
	public final static int ROUTING_CONFLICT_STATIC = 64;
	/**
	 * ERROR (128) and STATIC (64) both lie inside ERROR_MASK. For example, 240 & 128 = 128 and 240
	 * & 64 = 64.
	 */
	@Deprecated
	public final static int ROUTING_CONFLICT_ERROR = 128;
	/**
	 * 240 covers bits 16, 32, 64 and 128. WARNING (2) and DYNAMIC (8) fall outside it (240 & 8 =
	 * 0), so a nonzero "type & ERROR_MASK" singles out the error-class codes.
	 */
	@Deprecated
	public final static int ROUTING_CONFLICT_ERROR_MASK = 240;

	/**
	 * Convenience class for converting a String ID to pin type values
	 *
	 *
	 */
	public static class PinTypeConverter {

		/**
		 * String IDs of pin signals - bounds to a {@link #PIN_TYPE_BONDED}
		 * value
		 */
		@NonNull
		public final static String PIN_TYPE_STRINGID_BONDED = "pads";
		/**
		 * String IDs of pin signals - bounds to a {@link #PIN_TYPE_SIGNAL}
		 * value
		 */
		@NonNull
		public final static String PIN_TYPE_STRINGID_SIGNAL = "inter_peripheral_signals";
		/**
		 * String IDs of pin signals - bounds to the {@link #PIN_TYPE_ALL_MASK}
		 * value
		 */
		@NonNull
		public final static String PIN_TYPE_STRINGID_ALL = "all";

		/**
		 * Converts an String ID of Pin Signal to an integer value
		 *
		 * @param pinTypeIdStr
		 * @return -1 if pinTypeIdStr does not match any {@link PinTypeConverter}
		 *         values
		 */
		public static int convertStringIdToPinType(String pinTypeIdStr) {

			// The assert runs only when assertions are enabled. Otherwise a null argument throws
			// NullPointerException at the equals call below.
			assert (pinTypeIdStr != null);
			// The match is exact and case-sensitive, so "Pads" or " pads" falls through to -1.
			if (pinTypeIdStr.equals(PinTypeConverter.PIN_TYPE_STRINGID_BONDED)) {
				// This is the bare flag 1, identical to PIN_TYPE_BONDED_MASK.
				return PIN_TYPE_BONDED;
			} else if (pinTypeIdStr.equals(PinTypeConverter.PIN_TYPE_STRINGID_SIGNAL)) {
				// No string ID maps to PIN_TYPE_UNBONDED. Only bonded, signal and all are
				// reachable from text.
				return PIN_TYPE_SIGNAL;
			} else if (pinTypeIdStr.equals(PinTypeConverter.PIN_TYPE_STRINGID_ALL)) {
				// This is the combined mask 7, not a single flag. Do not compare it for equality
				// against individual PIN_TYPE values.
				return PIN_TYPE_ALL_MASK;
			}
			// In two's complement -1 has every bit set, so "-1 & flag" equals flag. Test for -1
			// before using the result as a filter mask, or it matches every type.
			return -1;
		}

	}

	/**
	 * Interface to PeripheralSignals represented by method and namepart.<br>
	 *
	 * Namepart is used at in the rare cases where the same package function is
	 * used on multiple pins on the package. A typical examples are:
	 * <li>multiple ground connections for a power hungry output of an ADC's
	 * positive reference.</li>
	 * <li>multiple positive connections to an RTC as backup (e.g. battery)</li>
	 * <li>multiple feedback nets used to derive a clock from several CLKOUT
	 * connections of a core.</li>
	 *
	 *
	 */
	@SuppressWarnings("javadoc")
	public static interface IPinSigPeripheralSignal extends IPeripheralSignal {
		/**
		 * May be null; check it before comparing or using it as a map key.
		 */
		@Nullable
		public String getPackageFunction();

		/**
		 * Distinguishes entries that share one package function across several pins, as the
		 * interface comment describes. Declared nullable, so comparisons must tolerate null.
		 */
		@Nullable
		public String getNamePart();

		/**
		 * Nullable list. An empty list and null are not interchangeable unless the consuming
		 * method says so.
		 */
		public @Nullable List<String> getPinSignalFeatureIds();

		public boolean isRoutingDependentOnDirection();

		/**
		 * Nullable collection; check for null before iterating.
		 */
		public @Nullable Collection<IComponent> getOwnerComponents();

		/**
		 * Returns the configuration ID for multiple pin signal configurations
		 *
		 * @return null if there are no configurations ID
		 */
		public @Nullable String getSelectedConfigurationId();

		/**
		 * Returns the configuration name for multiple pin signal configurations
		 *
		 * @return null if there are no configurations name
		 */
		public @Nullable String getSelectedConfigurationName();

		/**
		 * Returns the configuration description for multiple pin signal
		 * configurations
		 *
		 * @return null if there are no configurations description
		 */
		public @Nullable String getSelectedConfigurationDescription();
	}

	/**
	 * Returned by getPinSigRoutingInfo. The supported directions are declared non-null, so callers
	 * can iterate without a null check.
	 */
	@SuppressWarnings("javadoc")
	public static interface IPinSigPeripheralSignalWithSupportedDirections extends IPinSigPeripheralSignal {
		public @NonNull Collection<@NonNull SignalDirection> getSupportedDirections();
	}

	/**
	 * Returned by the assigned and default routing queries. The selected direction is a String,
	 * not a SignalDirection, and is empty rather than null when the signal does not depend on
	 * direction.
	 */
	@SuppressWarnings("javadoc")
	public static interface IPinSigPeripheralSignalWithSelectedDirection extends IPinSigPeripheralSignal {
		/**
		 * Returns the currently selected pin signal direction
		 *
		 * @return one of the SIGNAL_DIR_xxx values or an empty string if the
		 *         signal is not direction-dependent
		 */
		public @NonNull String getSelectedDirection();

	}

	/**
	 * Declared non-null, unlike getDescription, so it can be used as a key without a null check.
	 */
	public @NonNull String getId();

	public @NonNull String getName();

	/**
	 * Returns the pin signal description.
	 */
	public @Nullable String getDescription();

	/**
	 * Returns list of peripherals and signals that are routable to this PinSig.
	 *
	 * @return array of routing PeripheralSignals
	 */
	public @NonNull Collection<@NonNull IPinSigPeripheralSignalWithSupportedDirections> getPinSigRoutingInfo();

	/**
	 * Returns peripherals and signals of the given peripheral type that are
	 * routable to this PinSig.
	 *
	 * @param peripheralType
	 */
	public @Nullable Collection<@NonNull IPinSigPeripheralSignalWithSupportedDirections> getPinSigRoutingInfo(
			@NonNull String peripheralType);

	/**
	 * Get routable peripheral types
	 * 
	 * @return Routable peripheral types. Null in case PinsModel is not
	 *         available.
	 */
	public @Nullable Collection<@NonNull String> getRoutablePeriperalTypes();

	/**
	 * Returns default routing vector for all signals, direction is undefined
	 */
	public @Nullable IRoutingVector getDefaultPinSigRoutingVector();

	/**
	 * Returns assigned routing information for all of this pin signal's routed
	 * peripherals. Use this method to get the signal to component routing
	 * information.
	 */
	public IPinSigPeripheralSignalWithSelectedDirection[] getAssignedPinSigRoutingInfo();

	/**
	 * Returns the default configuration routing information for this pin signal
	 * defined in the part xml file.
	 */
	public IPinSigPeripheralSignalWithSelectedDirection @Nullable [] getDefaultPinSigRoutingInfo();

	/**
	 * Returns assigned routing information for the peripheral type requested.<br>
	 * Returns null if signal (or peripheral) has not been routed to the
	 * requested peripheral, or if owner is not valid within the pinsLib.
	 *
	 * @param ownerReq
	 */
	public @Nullable IPinSigPeripheralSignalWithSelectedDirection getAssignedPinSigRoutingInfo(
			@NonNull IReqOwner ownerReq);

	/**
	 * Returns assigned routing information for this pin signal as a list of
	 * components. Use this method to get the component to signal routing
	 * information.
	 *
	 * @param component
	 */
	public @Nullable Collection<@NonNull IPinSigPeripheralSignalWithSelectedDirection> getAssignedPinSigRoutingInfo(
			@NonNull IComponent component);

	/**
	 * Returns routing conflict type that may occur if the pinsignal
	 * initialization steps were applied (assignPeripheralSignal). Note, this
	 * method does not actually try to assign the requested signal to this
	 * pinsignal.
	 *
	 * Arguments (except for ownerReq) can be null, but in this case the results
	 * will typically be better if the PeripheralSignal that is used for setting
	 * the pin would be available.
	 *
	 * @param ownerReq
	 * @param peripheralType
	 * @param peripheralInstance
	 * @param namePart
	 * @param pinSignalFeatures
	 * @param checkLevels
	 */
	public int getPotentialPinSigRoutingConflictType(@NonNull IReqOwner ownerReq,
			@Nullable String peripheralType, @NonNull String peripheralInstance,
			@Nullable String namePart, @Nullable List<String> pinSignalFeatures, int checkLevels);

	/**
	 * Returns current pin signal direction for the given req owner
	 */
	public SignalDirection getPinSigRoutingDirection(IReqOwner ownerReq);

	/**
	 * Returns all colors for this pin's potential routing connections.<br>
	 * The returned array will contain one color for each potential input
	 * connection of this pin, plus one more for the output connections of this
	 * pin, appended at the end.<br>
	 * The color typically depends on the peripheral connection type and is
	 * therefore the same for multiple entries of the array.
	 */
	public RGB @Nullable [] getPinSigRoutingColors();

	/**
	 * Returns the id of the PinFunction that functionally matches this signal,
	 * This PinFunction will be used as a replacement for unassigned PinSigs in
	 * generated configuration files. Different IDs for input and output
	 * directions can be returned depending on the pin direction, while
	 * equivalent functionality is assumed independently from direction, but
	 * code gen is made easier by using different functions depending on in- or
	 * output.
	 */
	public String getNonPeripheralFunctionId();

	/**
	 * Returns a list of potential pin connection owners for this PinSig.
	 *
	 * @return list of all potential pin connection owners
	 */
	public @NonNull List<IReqOwner> getAllPinSigOwners();

	/**
	 * Extended checking method. Returns a conflict flag for this pin signal.
	 * The conflict type is any of the routing conflict constants.<br>
	 * Note, that conflicts may occur if routing options are set for this
	 * signal, but currently not enabled - this method is not influenced by the
	 * 'pin signal routing options', it ignores them all (for potential
	 * conflicts use {@link IPinSignal#getPotentialPinSigRoutingConflictType}.
	 *
	 * @param ownerReq
	 */
	public int getPinSigConflictType(@NonNull IReqOwner ownerReq);

	/**
	 * Extended checking method. Returns a conflict message for this pin signal.
	 * This method can be use to display an issue description.
	 *
	 * @param ownerReq
	 */
	public @Nullable String getPinSigConflictMessage(@NonNull IReqOwner ownerReq);

	/**
	 * Returns the initialization steps for a pin signal and the direction
	 * specified by the specified routing owner. These steps are created from
	 * the pin signal xml file, using the signal configuration and direction
	 * that is currently routed for the the specified owner and PeripheralType.
	 * These steps, if added to a pin property sequence (for the enumeration
	 * pin) are a minimum requirement for pin signal functionality<br>
	 * Returns empty sequence if there is currently no such signal assignment.
	 *
	 * @param routingOwner
	 * @return initialization steps or empty sequence if there is no signal
	 *         routing.
	 */
	public IRegisterConfigSequence getPinSigRoutingInitSequence(IReqOwner routingOwner);

	/**
	 * Returns the {@link RegistersSettings} for connections with specified
	 * owner, result includes all connections assigned to the same peripheral,
	 * which is obtained from specified owner.<br>
	 * Returns null if owner is not valid or not routed.
	 *
	 * @param ownerReq
	 */
	public @Nullable RegistersSettings getRegistersSettingsForConnectionsByOwner(IReqOwner ownerReq);

	/**
	 * Returns {@link Option}s, which are assigned to this signal.
	 */
	public @NonNull List<@NonNull Option> getOptions();

	/**
	 * Returns the initialization steps for a pin signal and its specified
	 * direction. The direction shall specify on of the 'SIGNAL_DIR_xxx' values.
	 * Whenever the direction is empty or NULL, no direction will be considered,
	 * if the pin signal is directionally dependent, the direction specified by
	 * pinsLib will be used. If an invalid direction is specified, an empty
	 * sequence is returned. <br>
	 * The initialization steps are based on the enumeration xml file and not
	 * influenced by existing constructs (previous assignments).
	 *
	 * @param peripheralType
	 * @param peripheralInstance
	 * @param namePart
	 * @param direction
	 * @return sequence, never null
	 */
	public IRegisterConfigSequence getPinSigRoutingInitSequence(@NonNull String peripheralType,
			@NonNull String peripheralInstance, @Nullable String namePart, @Nullable SignalDirection direction);

	/**
	 * Declared nullable, unlike the boolean isConfiguredByCore below. The routing-vector overload
	 * also returns null when required values are unavailable.
	 */
	public @Nullable Set<@NonNull String> getConfiguredByCore();

	/**
	 * Per-peripheral boolean query; unlike the Set-returning variants it has no null result.
	 */
	public boolean isConfiguredByCore(@NonNull String peripheral);

	/**
	 * Returns {@link Set} of peripherals, configured by corresponding pin
	 * configuration by specified <code>routingVector</code>. If all needed
	 * values are not available - returns <code>null</code>
	 * 
	 * @param routingVector
	 */
	public @Nullable Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector routingVector);
}
