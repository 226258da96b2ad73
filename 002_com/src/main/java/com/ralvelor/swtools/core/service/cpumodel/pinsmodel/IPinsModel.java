package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingConfigurationInfo;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.RGB;

/**
 * Interface to pinModel - interface to advanced API for pinsConfigLib
 */
public interface IPinsModel {
	/*
	 * String Consts
	 */
	/*
	 * Peripheral type (name) for the "non-peripheral" pin functions, e.g.
	 * VCC/GND..
	 */
	@NonNull
	static final String NON_PERIPHERAL_NAME             = "special";
	/**
	 * This is display text for NON_PERIPHERAL_NAME and differs from it ("special" vs.
	 * "non-peripheral"). Compare peripheral types against the name constant, not this text.
	 */
	@NonNull
	static final String NON_PERIPHERAL_USER_TEXT        = "non-peripheral";
	/*
	 * Peripheral type (name) for the "not available" pin functions
	 */
	@NonNull
	static final String NOT_AVAILABLE_NAME              = "n/a";
	/**
	 * This is display text for NOT_AVAILABLE_NAME and differs from the "n/a" type name. Use the
	 * name constant for comparisons.
	 */
	@NonNull
	static final String NOT_AVAILABLE_USER_TEXT         = "not available";
	/*
	 * Names for the "non-peripheral" pin functions
	 */
	@NonNull
	static final String NON_PERIPHERAL_SIGNAL_VCC       = "VCC";
	/**
	 * Non-peripheral signal names are plain display strings and are matched exactly, including
	 * case.
	 */
	@NonNull
	static final String NON_PERIPHERAL_SIGNAL_GND       = "GND";
	/**
	 * Contains a space, so it cannot be used as an identifier token.
	 */
	@NonNull
	static final String NON_PERIPHERAL_SIGNAL_NIC       = "NOT CONNECTED";

	/**
	 * The bus names contain spaces, and the combined one contains a slash. Treat them as opaque
	 * strings, not identifiers or paths.
	 */
	@NonNull
	static final String NON_PERIPHERAL_SIGNAL_ADDRBUS     = "ADDR BUS";
	@NonNull
	static final String NON_PERIPHERAL_SIGNAL_DATABUS     = "DATA BUS";
	@NonNull
	static final String NON_PERIPHERAL_SIGNAL_ADDRDATABUS = "ADDR/DATA BUS";
	@NonNull
	static final String NON_PERIPHERAL_SIGNAL_OTHER     = "OTHER";

	/* PinSignal peripheral function configuration component name */
	@NonNull
	static final String PINS_CONFIGURATION_COMPONENT_NAME = "PinSettings"; //$NON-NLS-1$

	/* Init sequence types */
	static final int INIT_TYPE_STATIC = 0;
	/**
	 * STATIC is 0 and cannot be detected by a bit test; compare it for equality instead.
	 */
	static final int INIT_TYPE_DYNAMIC = 1;
	/**
	 * 3 = 1 | 2, so the DYNAMIC bit is set. "type & INIT_TYPE_DYNAMIC" is nonzero for both DYNAMIC
	 * and DYNAMIC_COMPONENT_PART, while "==" separates them.
	 */
	static final int INIT_TYPE_DYNAMIC_COMPONENT_PART = 3;
	/**************************************************************************
	 * INTERFACE - Common methods
	 **************************************************************************/

	/**
	 * Get valid part numbers
	 *
	 * @return A list of available part numbers. Null in case PinsModel is not
	 *         available.
	 */
	public String[] getPartNumbers();

	/**
	 * Returns routable peripheral instances that are used by the PinsModel. The
	 * returned list includes those peripheral instances that are routable by the
	 * PinsModel. Some peripheral instances may not be routable, and hence would
	 * be missing from this list (see {@link #getAllPeripheralTypes()}).
	 *
	 * @return names of peripheral instances that are routable. Never null.
	 */
	@NonNull
	public Collection<String> getRoutablePeripheralInstances();

	/**
	 * Get all Peripheral Types defined for this pinsModel.<br>
	 * The list includes the {@link IPinsModel#NON_PERIPHERAL_NAME
	 * non-peripheral signals} in case the model is available.<br>
	 * Note, that these types not necessary represent available peripherals in
	 * HW.
	 *
	 * @return list of all Peripheral Types, or null if no part is defined
	 */

	public String[] getAllPeripheralTypes();

	/**
	 * Get all package functions defined for the current part.
	 *
	 * @return Get all package functions defined for the current part
	 */
	public String[] getAllPackageFunctions();

	/**
	 * Use for example to create menu entries.
	 *
	 * @param pheripheralType
	 * @return peripheral type color
	 */
	public RGB getPeripheralTypeColor(@NonNull final String pheripheralType);

	/**
	 * Returns display color for a specific routable peripheral instance. If the
	 * requested peripheral instance is not routable, i.e. not subject to pins
	 * routing, then {@code null} is returned. See
	 * {@link #getRoutablePeripheralInstances()} for available routable
	 * instances.
	 * <p>
	 * For peripheral instances that are routable, this value represents the
	 * peripheral instance color (RGB value) that is typically used to display
	 * pins connected to the peripheral (see ProCoS BGA drawing for
	 * connections).
	 *
	 * @param pheripheralInstanceName
	 *            name of an available pins-routable peripheral instance
	 * @return peripheral instance color (RGB), or {@code null} if there is no
	 *         routable peripheral instance with the requested name
	 */
	public RGB getPeripheralColor(@NonNull final String pheripheralInstanceName);

	/**
	 * Get peripheral description.<br>
	 * Returns null if there is no peripheral with pheripheralInstanceName name
	 *
	 * @param pheripheralInstanceName
	 * @return peripheral description
	 */
	public @Nullable String getPeripheralDescription(@NonNull final String pheripheralInstanceName);

	/**
	 * Returns peripheral type Id.<br>
	 * Returns null if there is no peripheral with demanded typeName
	 *
	 * @param typeName
	 * @return Id of peripheral type
	 */
	public @Nullable String getPeripheralTypeId(@NonNull final String typeName);

	/**
	 * Returns peripheral type name.<br>
	 * Returns null if there is no peripheral with demanded typeName
	 *
	 * @param typeName
	 * @return Type name of peripheral type
	 */
	public @Nullable String getPeripheralTypeName(@NonNull final String typeName);

	/**
	 * Returns peripheral type description.<br>
	 * Returns null if there is no peripheral with demanded typeName
	 *
	 * @param typeName
	 * @return Getting peripheral type description
	 */
	public @Nullable String getPeripheralTypeDescription(@NonNull final String typeName);

	/**
	 * Returns array of signals (names) that are routable by peripheral of
	 * requested type (empty array if no routing information is available for
	 * this type of peripheral).
	 *
	 * @param peripheralType
	 *            type of peripheral, as listed by getAllPeripheralTypes()
	 * @param routingType
	 *            if interPeripheralSignals are requested:
	 *            <code>ReqSlice.INPUT</code> and <code>ReqSlice.OUTPUT</code>.
	 *            if pins are requested: the routing type (package function) is
	 *            not relevant.
	 * @return the list of pin signal names or an empty list
	 */
	public @Nullable Collection<@NonNull IPeripheralSignal> getPeripheralRoutingInfo(@NonNull final String peripheralType,
			final int routingType);

	/**
	 * Returns array of signals (names) that are routable by peripheral of
	 * requested type (empty array if no routing information is available for
	 * this type of peripheral). The selection is based on the given instances
	 * for each type
	 *
	 * @param peripheralType
	 *            type of peripheral, as listed by getAllPeripheralTypes()
	 * @param routingType
	 *            if interPeripheralSignals are requested:
	 *            <code>ReqSlice.INPUT</code> and <code>ReqSlice.OUTPUT</code>.
	 *            if pins are requested: the routing type (package function) is
	 *            not relevant.
	 * @param peripheralNames
	 *            the list of peripheral instances
	 * @return the list of pin signal names or an empty list
	 */
	public @Nullable Collection<@NonNull IPeripheralSignal> getPeripheralRoutingInfo(@NonNull final String peripheralType,
			final int routingType, @NonNull final Collection<@NonNull String> peripheralNames);


	/**
	 * Returns number of the package (refers to current part).<br>
	 * @return total pin count for current part, or 0 if no part is defined
	 */
	public int getNumberOfPackagePins();

	/**
	 * Returns a list of pin names in ascending pin number order as stored in
	 * xml.<br>
	 * If no current part is selected, this method returns an empty collection.
	 */
	public @NonNull List<@NonNull IPinModel> getAllPinsByPackageNumber();

	/**
	 * Returns a sorted list of alt. pin names (name corresponds to pin number).<br>
	 * If no current part is selected, this method returns an empty collection.
	 */
	public @NonNull List<@NonNull IPinModel> getAllInternalPinsByName();


	/**
	 * Returns PinSignal
	 *
	 * @param pinSigId
	 * @return pinSig info
	 */
	public IPinSignal getPinSigInfo(String pinSigId);

	/**
	 * Returns Pin Info
	 *
	 * @param pinName
	 * @return pin info
	 */
	public IPinModel getPinInfo(String pinName);


	/**
	 * Returns routing information for all pin signals of current part (empty
	 * array if no routing information exists).<br>
	 * If no current part is defined, this method returns an empty arrays.
	 * The routing data consists of an array of PinSignals, and each PinSignal
	 * provides an array PeripheralSignals that it can route.
	 *
	 * @return pin signal routing information
	 */
	public @NonNull List<@NonNull IPinSignal> getAllSignalRoutes();

	/**************************************************************************
	 * INTERFACE - Properties-methods
	 **************************************************************************/

	/**
	 * Check if Pins model supports Functional Properties.
	 *
	 * @return true if Functional Properties are supported, false otherwise
	 */
	public boolean isPinFunctionalPropertiesModelSupported();


	/**
	 * Returns description for all functional property domains included in the
	 * pin signal model <br>
	 * Note, that this method provides intended (emf) properties independently of
	 * lib states.
	 */
	@Nullable
	List<IFunctionalPropertyDeclarationType> getAllFunctionalProperties();


	/**
	 * Returns description of all states of given Functional Property.
	 *
	 * @param propertyId
	 *            the property ID
	 * @return list of Functional Property state declaration types
	 */
	public @Nullable List<IStateDeclarationType> getAllFunctionalPropertyStates(final String propertyId);


	/**
	 * Use for example to create menu entries.
	 */
	public @Nullable Collection<String> getSignalFunctionalPropertyIds();


	/**
	 * Returns true if there are standard/static register config steps that
	 * depend on the direction of a pin signal.
	 */
	public boolean hasRegistersConfigurationDependingOnDirection(@NonNull IRoutingVector routingVector,
			@Nullable IPinSignal pinSig);


	/**
	 * Returns routing capabilities for the desired RoutingVector provided by the
	 * PinsModel API user.
	 *
	 * @param routingVector
	 */
	public @NonNull Collection<@NonNull IPeripheralConnection> getPeripheralConnections(
			@NonNull IRoutingVector routingVector);

	/**
	 * returns true if one or more signals supports routing for <b>INPUT</b> and
	 * for <b>OUTPUT</b> separately
	 *
	 *
	 */
	public boolean isRoutingDependentOnTheDirection();


	/**
	 * Returns array of pin signals containing the pin signal type
	 * (corePort,pads or interModuleSignal) and cording to the specified
	 * parameters: direction (e.g. input, output) or/and function name (e.g.
	 * UART), instance (e.g. UCA0)
	 * <p>
	 *
	 * To get <b>all</b> pin signals use {@link #getAllSignalRoutes()}<br>
	 * To get a pin signal by its name, use {@link #getPinSigInfo(String)} or
	 * {@link #getPinInfo(String)}
	 *
	 * @param pinSignalFilter
	 *            the type of pin signals to list, e.g. core ports, pads or
	 *            interModuleSignal (see {@code PIN_TYPE_xxx_MASK}) - pass 0
	 *            to avoid filtering
	 * @param peripheralType
	 *            function name, e.g. UART - pass NULL to avoid filtering
	 * @param peripheralInstance
	 *            core instance name, e.g. UCA0 - pass NULL to avoid filtering
	 * @param namePart
	 *            the name part of the peripheral function -- pass null to avoid
	 *            filtering
	 * @param featureIds
	 *            {@link List} of pin feature IDs -- pass empty/{@code null} {@link List} to avoid filtering
	 * @return collection - NEVER null.
	 */
	public @NonNull Collection<@NonNull IPinSignal> getPinSigList(int pinSignalFilter, @Nullable String peripheralType,
			@Nullable String peripheralInstance, @Nullable String namePart, @Nullable List<String> featureIds);

	/**
	 * Get all interPeripheralSignals.
	 *
	 * @return non peripheral pins
	 */
	public List<IPinModel> getNonPeripheralPinsList();



	/*
	 * PINSIGNAL/SIGNAL METHODS
	 */

	/**
	 * Validate pin signal parameters.
	 *
	 * <b>NOTE:</b> In order to retrieve valid parameter values for the desired
	 * pinSigId please invoke these method in the following order:
	 * <li>{@link IPinsModel#getPinSigList(int, String, String, String, List)}
	 * (with resectively set arguments to get single pin signal ID)
	 * <li>{@link IPinsModel#getSupportedPinSigRoutingDirections(String, String, String, String, List)}
	 *
	 * @param pinSigId
	 *            pin signal
	 * @param ownerReq
	 *            pin window component
	 * @param peripheralType
	 * @param peripheralInstance
	 * @param namePart
	 * @param featureIds
	 * @return error mesage if there is one, null if everything is ok
	 * @see #setPinSigRouting(String, IReqOwner, String, String, String, List, SignalDirection, int, String)
	 */
	public @Nullable String checkPinSigRoutingParameters(@Nullable String pinSigId,
			@NonNull IReqOwner ownerReq,
			@Nullable String peripheralType,
			@Nullable String peripheralInstance,
			@Nullable String namePart,
			@Nullable List<String> featureIds);


	/**
	 * Routes the specified pin signal to the peripheral or overwrites an
	 * existing route.
	 *
	 * To query possible values of parameters, use (pinSig argument can be
	 * ignored and is not required)
	 * {@link #getSupportedPinSigRoutingDirections(String, String, String, String, List)}
	 *
	 * Does not attempt to route pin signal to requested peripheral type if
	 * requested <code>ownerReq</code> is not available.<br>
	 * Validation of <code>conflictType</code> is done by checking the
	 * possible value of {@link #getPotentialPinSigRoutingConflictType} for the
	 * pin &amp; owner. Note, if also
	 * pinSignal peripheral is undefined (peripheralType, peripheralInstance and
	 * namePart) this method invalidates the ProcessorExpert model instead.
	 *
	 * @param pinSig (must not be null)
	 * @param ownerReq (must not be null)
	 * @param peripheralType (must not be null)
	 * @param peripheralInstance (must not be null)
	 * @param namePart
	 * @param featureIds
	 * @param direction
	 *            signal direction
	 * @param conflictMask checks if new routing configuration introduces conflicts which
	 * 	are other then the ones specified in conflictMask. If there are any other types of conflicts/errors the methods fails
	 * @param configurationId
	 * @return true if pin was successfully routed
	 */
	public boolean setPinSigRouting(@NonNull String pinSig, @NonNull IReqOwner ownerReq,
			@NonNull String peripheralType, @NonNull String peripheralInstance,
			@Nullable String namePart, @Nullable List<String> featureIds,
			SignalDirection direction, int conflictMask, String configurationId);

	/**
	 * Registers automatic pin sig routing - used when non-defined peripheral signal is routed
	 *
	 * @param ownerReq (must not be null)
	 * @param peripheralType (must not be null)
	 * @param peripheralInstance (must not be null)
	 * @param namePart
	 * @param featureIds
	 * @param direction
	 * @param configurationId
	 * @return true if pin was successfully routed
	 */
	public boolean registerAutomaticPinSigRoutingAndDir(@NonNull IReqOwner ownerReq,
			@NonNull String peripheralType,
			@NonNull String peripheralInstance, @Nullable String namePart,
			List<String> featureIds, SignalDirection direction, String configurationId);


	/**
	 * Checks if default functional pin signal is routed
	 * @param reqOwner
	 * @param peripheralType
	 * @param peripheralInstance
	 * @param namePart
	 * @param featureIds
	 * @param direction
	 * @return true, if is routed
	 */
	public boolean isDefaultRoutedPinAutoSelected(@NonNull IReqOwner reqOwner, @NonNull String peripheralType, @NonNull String peripheralInstance,
		    	  @Nullable String namePart, List<String> featureIds, SignalDirection direction);

	/**
	 * Returns current routing direction for selected pin signal
	 *
	 * @param reqOwner
	 *
	 * @return direction or null
	 */
	public @Nullable SignalDirection getPinSigRoutingDirection (@Nullable IReqOwner reqOwner,
			@NonNull String peripheralType, @NonNull String peripheralInstance,
			@Nullable String namePart, List<String> featureIds);


	/**
	 * Returns valid pin signal direction values for selected peripheral supported by the currently
	 * selected pinSigId signal. Parameter pinSigId can be removed if its value is  null.
	 * <b>WARNING:</b> To obtain valid values use methods in following order:
	 * <li>{@link IPinsModel#getPinSigList(int, String, String, String, List)}
	 * <li>{@link IPinsModel#getSupportedPinSigRoutingDirections(String, String, String, String, List)}
	 * @param pinSigId
	 * @param peripheralType
	 * @param peripheralInstance
	 * @param namePart
	 * @param featureIds
	 *
	 * @return list of supported directions
	 */
	public @Nullable Collection<SignalDirection> getSupportedPinSigRoutingDirections(
			@Nullable String pinSigId, @NonNull String peripheralType,
			@NonNull String peripheralInstance, @Nullable String namePart, List<String> featureIds);

	/**
	 * Deletes routing for the selected pin signal.
	 *
	 * @param ownerReq
	 *
	 * @return true if routing deleted from PropertyTab
	 */
	public boolean delPinSigRouting(@NonNull IReqOwner ownerReq);

	/**
	 * Resets routing and functional properties of all pin signals.
	 */
	public void resetAllPinSigsRoutingAndFunctionalProperties();

	/**
	 * @param mergeTransaction
	 *            If current model transaction is active, then new one will be
	 *            started nested, enabling this flag causes 'merge' them
	 *            together. This will produce one consolidated Undo snapshot for
	 *            both transactions.
	 */
	public void beginTransaction(boolean mergeTransaction);

	/**
	 * End model transaction
	 */
	public void endTransaction();

	/**
	 * Returns true if a model transaction is active.
	 */
	public boolean isInsideTransaction();

	/**
	 * Returns pin signal routed into desired component
	 *
	 * @param reqOwner
	 * @return pinSig routed to peripheral component
	 */
	public @Nullable IPinSignal getRoutedPinSignal(@NonNull IReqOwner reqOwner,
		      	@NonNull String peripheralType, @NonNull String peripheralInstance,
		      	@Nullable String namePart, @Nullable List<String> featureIds);

	/**
	 * Returns routing information for the selected connection.
	 *
	 * @return map that connects pin signals with peripheral connection
	 */
	public @NonNull Map<IPinSignal, IPeripheralConnection> getRoutedPinSignals(@NonNull String peripheralType,
			@NonNull String peripheralInstance, @Nullable String namePart, @Nullable List<String> featureIds);

	/**
	 * Returns routing vector for assigned pin signal or null, if not routes or if req owner is unknown
	 *
	 * @param reqOwner
	 *
	 * @return routing vector
	 */
	public @Nullable PinSigAndRoutingVector getRoutingVector(@NonNull IReqOwner reqOwner,
			@NonNull String peripheralType, @NonNull String peripheralInstance,
			@Nullable String namePart, @Nullable List<String> featureIds);

	/**
	 * Returns routing conflict type that may occur if the pinsignal
	 * initialization steps were applied (assignPeripheralSignal). Note, this
	 * method does not actually try to assign the requested signal to this
	 * pinsignal.
	 *
	 * Arguments (except for reqOwner) can be null, but in this case the results
	 * will typically be better if the PeripheralSignal that is used for setting
	 * the pin would be available.
	 *
	 * @param pinSignal
	 * @param reqOwner
	 * @param peripheralInstance
	 * @param peripheralType
	 * @param namePart
	 * @param pinSignalFeatures
	 * @param checkLevels
	 */
	public int getPotentialPinSigRoutingConflictType(
			@NonNull IPinSignal pinSignal, @NonNull IReqOwner reqOwner,
			@Nullable String peripheralInstance, @NonNull String peripheralType,
			@Nullable String namePart, @Nullable List<String> pinSignalFeatures,
			int checkLevels);

	/**
	 * Returns the initialization steps for a pin signal, direction and
	 * peripheral type specified by the specified routing owner. These steps are
	 * created from the pin signal xml file, using the signal configuration and
	 * direction that is currently routed for the specified owner and
	 * PeripheralType. These steps, if added to a pin property sequence (for the
	 * enumeration pin) are a minimum requirement for pin signal functionality<br>
	 * Returns empty sequence if there is currently no such signal assignment.
	 *
	 * @param pinSignal
	 * @param peripheralTypeId
	 * @param peripheralInstance
	 * @param namePart
	 * @param signalDirection
	 * @return initialization steps or empty sequence if there is no signal
	 *         routing.
	 */
	public IRegisterConfigSequence getPinSigRoutingInitSequence(@NonNull IPinSignal pinSignal, @NonNull String peripheralTypeId,
			@NonNull String peripheralInstance, @Nullable String namePart, @Nullable SignalDirection signalDirection);

	/**
	 * Returns initialization steps for a pin property that depends on the
	 * specified peripheral signal. Pin property can depend on the peripheral
	 * signals only, i.e. a network open drain needs more current on NET signal
	 * than on others.<br>
	 * The dependent property is recognized based on all the input parameters.
	 *
	 * @param pinSignal
	 * @param peripheralSignal
	 *
	 * @return sequence
	 *
	 */
	public @Nullable IRegisterConfigSequence getPinPropertyInitSequence(
			@NonNull IPinSignal pinSignal,
			@NonNull IPeripheralSignal peripheralSignal,
			final SignalDirection signalDirection,
			@NonNull String peripheralTypeId,
			@NonNull String peripheralInstance
			);

	/**
	 * Returns initializations steps specific to a particular peripheral signal
	 * to pin signal connection. This shall return any register settings for
	 * which the register field depends exactly on the
	 * pin-peripheral-connection. Settings on the pin property that do NOT depend
	 * on this <b>specific</b> connection, but on the {@link IPeripheralSignal
	 * signal} only shall be returned by
	 * {@link #getPinPropertyInitSequence(IPinSignal, IPeripheralSignal, SignalDirection, String, String)}
	 * .
	 *
	 * @param pinSignal
	 * @param peripheralSignal
	 *
	 * @return sequence, never null
	 */
	public IRegisterConfigSequence getPinConnectionSpecificPropertyInitSequence(@NonNull IPinSignal pinSignal,
			@NonNull IPeripheralSignal peripheralSignal,
			@Nullable SignalDirection signalDirection,
			@NonNull String peripheralTypeId,
			@NonNull String peripheralInstance,
			@Nullable String configurationId);

	/**
	 * Determines if peripheralSignal is a peripheral signal or if it
	 * represents a non-peripheral pin signal, such as GND or EXCAL.
	 *
	 * @param peripheralSignal
	 *            peripheral signal
	 * @return true if peripheralSignal is a peripheral signal
	 */
	public boolean isPeripheralSignal(@NonNull IPeripheralSignal peripheralSignal);

	/**
	 * Returns initializations steps specific to a particular pin property
	 * where the result depend on the pin-peripheral-connection. This shall return
	 * any register settings for which the register field depends exactly on the
	 * parameters. Settings on the pin property that do NOT depend
	 * on this <b>specific</b> connection, but on the {@link IPeripheralSignal
	 * signal} only shall be returned by
	 * {@link #getPinPropertyInitSequence(IPinSignal, IPeripheralSignal, SignalDirection, String, String)}
	 * .
	 *
	 * @param pinSignal
	 * @param peripheralTypeId
	 * @param peripheralInstance
	 * @param routingVector
	 * @param fSelectingDirection
	 * @return sequence, never null
	 */
	public @NonNull List<@NonNull IRegisterConfigSequence> getConnectionSpecificPropertyRegisterSequence(
			@NonNull IPinSignal pinSignal,
			@NonNull String peripheralTypeId, @NonNull String peripheralInstance,
			@NonNull IRoutingVector routingVector, @Nullable SignalDirection fSelectingDirection);

	/**
	 * Calculates all defined and selected connection specific states-result
	 * pairs for provided CPU Pin and Routing Vector.<br>
	 * In resulting {@link CollectionMap},keys represent a modeled property
	 * states and values represent calculated states-result pairs (<i>state,
	 * result</i>) formatted as {@link CollectionsUtils.Pair} objects, for combination of pin
	 * signal, peripheral instance and direction (if applied) found on specified
	 * pin in specified <code>routingVector</code>.
	 *
	 * @param cpuPin
	 * @param routingVector
	 * @param fSelectingDirection
	 * @param configurationId
	 */
	public @NonNull CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(
			@NonNull ICpuPin cpuPin, @NonNull IRoutingVector routingVector, @Nullable SignalDirection fSelectingDirection,
			@Nullable String configurationId);

	/**
	 * @see #getConnectionSpecificPropertiesStates(ICpuPin, IRoutingVector, SignalDirection, String)
	 */
	public @NonNull CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(
			@NonNull IPinSignal pinSignal, @NonNull IRoutingVector routingVector, @Nullable SignalDirection fSelectingDirection,
			@Nullable String configurationId);

	/**
	 * Returns default routing information for all pin signals currently
	 * assigned to the specified owner component.
	 *
	 * @param ownerReq
	 * @param routingType
	 * @param peripheralType
	 * @param peripheralInstance
	 * @param namePart
	 * @param featureIds
	 */
	public @Nullable Collection<@NonNull String> getPinSignalsRoutedByDefault(@NonNull IReqOwner ownerReq,
		      		      							int routingType, @NonNull String peripheralType, @NonNull String peripheralInstance,
		      		      							@Nullable String namePart, @Nullable List<String> featureIds);

	/**
	 * Sets functional property state for the desired Pin Signal.
	 *
	 * @param pinSigId
	 * 			  pin Signal ID (can be null in case parameters cores, pins, and ownerComponent are passed)
	 * @param ownerComponent
	 * 			  identifies a functional property for which state will be set
	 * @param functionalPropertyId
	 * 			  identifies a functional property for which state will be set
	 * @param functionalPropertyValue
	 * 			  identifies a functional property state that will be set
	 * @param reason
	 *            reason for change (init/default/user)
	 */
	public @Nullable String setPinSigFunctionalPropertyState(String pinSigId,
			@NonNull IReqOwner ownerComponent, @NonNull String functionalPropertyId,
			@NonNull String functionalPropertyValue, int reason, String message,
			@Nullable IRoutingVector maskRoutingVector, @Nullable SignalDirection fSelectingDirection);

	/**
	 * Tries to set default functional property state(s) for the specified signal (ownerReq).<br>
	 * If they don't exist, do nothing
	 *
	 * @param pinSigId
	 * @param ownerComponent
	 * @param spaceType
	 * @param functionalPropertyValue
	 * @param maskRoutingVector if null, ignore routing level
	 * @param fSelectingDirection if null, ignore direction
	 * @return true if property was registered
	 */
	public boolean registerAutomaticPinSigFunctionalProperty(
			String pinSigId, //can be null if not necessary
			@NonNull IReqOwner ownerComponent,
			@NonNull String spaceType,
			String functionalPropertyValue,
			@Nullable IRoutingVector maskRoutingVector, @Nullable SignalDirection fSelectingDirection);

	/**
	 * Deletes ALL functional properties for the selected pin signal.
	 *
	 * @param ownerComponent
	 * 			  component for which state(s) or property shall be deleted
	 */
	public void delPinSigFunctionalPropertyStates(@NonNull IReqOwner ownerComponent);

	/**
	 * Returns all init steps for the pin signal - static or dynamic, according to
	 * the current routing.
	 *
	 * NOTE: this is faster than using getAllSignalRoutes and getAllSteps, since
	 * it includes direction information if necessary.
	 *
	 * @param typeId
	 *            init type id, either STATIC or DYNAMIC(and parts thereof)
	 *
	 * @param peripheralType
	 *            if provided, steps will be returned only for the functionality
	 *            in the peripheral
	 * @return all steps, never null.
	 *
	 */
	@Deprecated
	public IRegisterConfigSequence getAllStepsForInitSequence(boolean typeId, @Nullable String peripheralType);

	/**************************************************************************
	 * SIGNAL CONFIGURATION MODEL
	 **************************************************************************/

	/*
	 * Modeled SIGNALS properties
	 */
	public @NonNull Collection<IModeledProperty> getSignalFunctionalProperties();

	/**
	 * Returns registers that can be assigned.
	 */
	public @NonNull Map<@NonNull String, String> getAssignableRegisters();

	/**
	 * Returns register assignments, intended for testing.
	 */
	public @NonNull Map<String, Collection<IAssign>> getRegistersAssignmentsForTesting();

	/**************************************************************************
	 * POWER DOMAIN METHODS [proposal]
	 **************************************************************************/

	/**
	 * Returns currently installed power domains.
	 */
	public @NonNull Collection<@NonNull String> getPowerRailIds();

	/**
	 * Sets voltage for a supply with specified name.<br>
	 * Note, power data rails are not state dependent. Once set, their value will always be valid,
	 * until reset, or changed.
	 *
	 * @param rail
	 * @param voltage
	 */
	public void setPowerRailVoltage(@NonNull String rail, double voltage);

	/**
	 * Returns voltage set for the specified power rail.
	 *
	 * @param rail
	 */
	public double getPowerRailVoltage(@NonNull String rail);

	/**
	 * Returns true if at least one power rail is defined.
	 */
	public boolean isPowerRailSupported();


	/**
	 * Resets all voltages currently set on the supplies.
	 */
	public void resetPowerRails();


	/**
	 * Get the lower voltage limit for specified power rail.
	 *
	 * @param powerRailId
	 *            the id of power rail
	 * @return lower bound of voltage limit
	 */
	public double getPowerRailVoltageLoLimit(@NonNull String powerRailId);

	/**
	 * Get the higher voltage limit for specified power rail.
	 *
	 * @param powerRailId
	 *            the id of power rail
	 * @return upper bound of voltage limit
	 */
	public double getPowerRailVoltageHiLimit(@NonNull String powerRailId);

	/**
	 * If power rail AllowedValues or 'more or equal' statement has been set - reruns all allowed values of power rail.
	 * If power rail does not allow specific values, limits should be used instead (see {@link #getPowerRailVoltageLoLimit} and {@link #getPowerRailVoltageHiLimit}).
	 *
	 * @param powerRailId
	 *            the id of power rail
	 * @return the list of allowed values or {@code null} if there is no such list
	 */
	public @Nullable List<@NonNull Double> getPowerRailVoltageAllowedValues(@NonNull String powerRailId);

	/**
	 * Get description for {@link IPinsModel#NON_PERIPHERAL_NAME} peripheral for
	 * implicit power rail (i.e. VDD, VSS)
	 *
	 * @param powerRailId
	 *            the powerRailId
	 * @return general name of the powerRail
	 */
	public @Nullable String getPowerRailDescription(@NonNull String powerRailId);

	/*************************************************************************
	 * MODEL ACCESS
	 **************************************************************************/

	/**
	 * Offers direct access to the model that internally parsed the data.
	 *
	 * @return signal configuration type
	 */
	public @NonNull ISignalConfigurationType getModel();

	/**
	 * The mask is required and pinSig may be null. The returned list is declared non-null, so an
	 * empty list means no matches.
	 */
	public @NonNull List<IModeSpecificType> getModeSpecifics(@NonNull IRoutingVector mask, @Nullable IPinSignal pinSig);

	/**
	 * Returns array of Functional Properties Ids for a Modeled property.<br>
	 * To get functional property state use method {@link #getFunctionalProperties(IPinSignal, String)}.
	 *
	 * @param pinSig
	 *
	 * @return array of Functional Property Ids
	 */
	public @NonNull Collection<@NonNull String> getFunctionalPropertyIds(@NonNull IPinSignal pinSig);

	/**
	 * Returns all functional property value pairs as a map for the
	 * specified pin signal. Can be filtered by peripheral type.
	 *
	 * @param pinSigId
	 * @param peripheralType
	 * @return collection map of all functional property pairs for a pin signal
	 * with specified id (optionally filtered by peripheral type)
	 */
	@NonNull
	public CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getFunctionalProperties(
			@NonNull IPinSignal pinSigId, @Nullable String peripheralType);

	/**
	 * Returns a list of configuration sequences for the specified
	 * property, for all states available at this time.<br>
	 * The sequences only include the dynamic steps. This method shall be used
	 * if the pin property is to be changed at runtime to another state, due to
	 * some strange device dependency.
	 *
	 * @param pinSigId
	 *            cannot be null.
	 * @param propertyId
	 *            cannot be null. state cannot be set
	 *
	 * @return array of sequences. always returns empty array if the pin is
	 *         invalid.
	 */
	public @NonNull Collection<CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull IRegisterConfigSequence>> getFunctionalPropertyStatesConfigSequences(
			@NonNull IPinSignal pinSigId, @NonNull String propertyId);

	/**
	 * Returns directions that are supported by specified functional property.
	 *
	 * @param propertyId
	 *
	 * @return direction IDs as from SIGNAL_DIR_xxx
	 */
	public @NonNull Collection<@NonNull SignalDirection> getFunctionalPropertyDirections(final String propertyId);

	/**
	 * Returns a list of all the available Functional Properties in the current pin model with their
	 * display names
	 */
	public @NonNull Map<@NonNull String, @NonNull String> getAllFunctionalPropertiesNamesMap();

	/**
	 * Returns a list of all the available Functional Properties in the current pin model with their
	 * display names sorted by order
	 */
	public @NonNull Map<@NonNull String, @NonNull String> getSortedFunctionalProperties();

	/*************************************************************************
	 * OTHER METHODS
	 **************************************************************************/

	/**
	 * Returns true if the named peripheral instance and named package function
	 * is an unrouted pin function.
	 *
	 * @param peripheral
	 * @param packageFunction
	 * @param peripheralSignal
	 * @return true if unrouted pin function, false otherwise
	 */
	public boolean isUnroutedPinFunction(@NonNull final String peripheral, @NonNull final String packageFunction,
			@NonNull final String peripheralSignal);


	/**
	 * Determines if peripheral instance is configured by core or not
	 *
	 * @param core
	 * @param peripheral
	 * @return true if configured by core, false otherwise
	 */
	public boolean isPeripheralConfiguredByCore(@NonNull String core, @NonNull String peripheral);

	/**
	 * Returns list of all peripherals instances, configured by provided peripheral type
	 *
	 * @param peripheralType
	 * @return list of peripheral instances
	 */
	public @Nullable Set<@NonNull String> getPeripheralsConfiguredByCore(@NonNull String peripheralType);

	/**
	 * Check if the peripheral is configured by specified core in given routing vector
	 *
	 * @param routingVector
	 * @param peripheralID the corresponding peripheral fId from peripheral xml
	 */
	public boolean isConfiguredByCore(@NonNull RoutingVector routingVector, @NonNull String peripheralID);

	/**
	 * Returns {@link Set} of peripherals, configured by corresponding pin
	 * configuration by specified <code>routingVector</code>. If all needed
	 * values are not available - returns <code>null</code>
	 *
	 * @param routingVector
	 */
	public Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector routingVector);

	/**
	 * Retrieves all available parallel routings for a modeled pin signal or peripheral signal connection
	 *
	 * @param pinSigId pin signal ID (only peripheral and namepart are rendered in this case)
	 * @param peripheralId peripheral corresponding fId from peripheral xml
	 * @param peripheralSignalId  peripheral signal corresponding fId from peripheral xml
	 * @param namepart peripheral name part for the peripheral signal identified by peripheralSignalId
	 * @param configurationId configuration identifier of a complex signal connection definition
	 *
	 */
	public @NonNull
	Collection<@NonNull IRoutingConfigurationInfo> getParallelRouting(@NonNull String pinSigId,
			@NonNull String peripheralId,
			@NonNull String peripheralSignalId,
			@Nullable String namepart,
			@Nullable String configurationId);

}
