package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.PackageSide;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Read-only interface to an entry of the HW CPU pins package model. It captures
 * relevant physical information about a pin (or pad) of the microcontroller and
 * how it can be used (incl. for getting routed to a peripheral).
 */
public interface IPinModel extends IPinSignal {
	
	/**
	 * Returns the pin coordinates in the package. I.e. the pin physical identifier
	 * (e.g. PQFP80:1 or BGA400:C12). If pin is defined in terms of its coordinate
	 * range (for example QFN32: line: ranging from 1-4 column ranging from 1-4) the
	 * returned string is the coordinate of the top-left edge of the range and can be
	 * retrieved via separate calls to {@link IPinModel#getPinCoordinatesEnd()} and
	 * {@link IPinModel#getPackageSide()}
	 */
	String getPinCoordinates();

	/**
	 * Returns, in case pin is defined in terms of its coordinate range (for example
	 * QFN32: line: ranging from 1-4 column ranging from 1-4) the string representing
	 * the bottom-right edge of the package range where the pin is located (and is
	 * the other end of the string returned by
	 * {@link IPinModel#getPinCoordinates()}). Returns null otherwise
	 */
	@Nullable
	String getPinCoordinatesEnd();

	/**
	 * Returns the fully packaged coordinate ending of the pin coordinate in the
	 * package. If pin is defined in terms of its coordinate range (for example
	 * QFN32: line: ranging from 1-4 column ranging from 1-4) the string contains
	 * the range.
	 */
	@NonNull
	String getPinCoordinatesLabel();

	/**
	 * Returns the package side of the pin
	 */
	@NonNull
	PackageSide getPackageSide();

	/**
	 * Returns the list of all package functions of the pin exactly as defined in
	 * the XML model. That includes regular functions and GPIO ones.<br>
	 * E.g. {@code GPIO_EMIOS1EMIOS0BCTU_SYNC2SDADC0_IN8PTC20}<br>
	 * Note that package functions comply to the following pattern
	 * 
	 * <pre>
	 * function = 1*(name-part) gpio
	 * 
	 * name-part = +(partA partB?) / area
	 * partA     = partN / portName / portNum / packageName
	 * partB     = channelNum / perName / "-"
	 * 
	 * <li>partN       = "[A-Za-z_]+"
	 * <li>portName    = "P" portNum [partN]
	 * <li>portNum     = "[0-9]+"
	 * <li>packageName = "LQFP" / "BGA"
	 * <li>channelNum  = "[0-9]+" / "[mMSN]dash" / "AnodeCathode" / shortN
	 * <li>perName     = partN perNum / timer
	 * <li>perNum      = "[0-9]+"
	 * <li>dash        = "-"
	 * <li>AnodeCathode = "Anode-" / "Cathode-"
	 * <li>timer        = "Timer-"
	 * <li>shortN      = 1*2DIGIT
	 * <li>area        = "[A-Z.]+"
	 * 
	 * gpio = %d71 %d80 %d73 portNum portNum
	 * 
	 * @formatter:on
	 * </pre>
	 */
	@NonNull
	List<@NonNull String> getAllNameParts();

	/**
	 * Returns the list of doable functions-name for this pin. Basically applies on
	 * top of list returned by {@link IPinModel#getAllNameParts()} following defined
	 * transformations.
	 * 
	 * @return the list of function name
	 */
	@NonNull
	List<@NonNull String> getAllPackageFunctions();

	/**
	 * Returns the list of IDs for the functional properties of the pins.
	 * 
	 * @return the list of functional property IDs
	 */
	@Nullable
	Collection<@NonNull String> getFunctionalPropertyIds();

	/**
	 * Returns the list of all states possible for the given functional property
	 * ID.<br>
	 * The optional <code>routingVector</code> can be used to filter routing-vector
	 * specific states.<br>
	 * The optional direction parameter can be used to filter only states deemed
	 * applicable for this signal direction.<br>
	 * It returns the list of states possible, could be undefined if property does
	 * not exist, also if property does not exist (so we do not want/be able to
	 * control no matter its states)
	 * 
	 * @param propertyId
	 *            the ID of the functional property
	 * @param routingVector
	 *            the optional routing vector where the search is performed.
	 * @param direction
	 *            the optional direction for which to collect applicable states
	 * @return the list of state IDs of the functional property or null if state not
	 *         found.
	 */
	@Nullable
	List<IStateDeclarationType> getPinSigFunctionalPropertyStates(@NonNull String propertyId,
			@Nullable IRoutingVector routingVector, @Nullable SignalDirection direction);

	/**
	 * Returns the list of all states possible for the given functional property ID
	 * and the ones defined in connection linked to it directly or recursively.
	 * <br>
	 * The optional <code>routingVector</code> can be used to filter routing-vector
	 * specific states.<br>
	 * The optional direction parameter can be used to filter only states deemed
	 * applicable for this signal direction.<br>
	 * It returns the list of states-path possible, could be undefined if property does
	 * not exist, also if property does not exist.
	 * 
	 * @param propertyId
	 *            the ID of the functional property
	 * @param routingVector
	 *            the optional routing vector where the search is performed.
	 * @param direction
	 *            the optional direction for which to collect applicable states
	 * @return the list of states-path of the functional property or null if state not
	 *         found.
	 */
	@Nullable
	List<IStateDeclarationType> getPinSigFunctionalPropertyStatesWithRegisterConfigurations(@NonNull String propertyId,
			@Nullable IRoutingVector routingVector, @Nullable SignalDirection direction);

	/**
	 * Returns the default ID of the functional property state given the routing
	 * vector. It returns null if not defined.
	 * 
	 * @param routingVector
	 *            the optional routing vector where the search is performed.
	 */
	@Nullable
	String getDefaultFunctionalPropertyState(String propertyId, @Nullable IRoutingVector routingVector);

	/**
	 * Returns the connection specific ID of the functional property state given the
	 * routing vector and direction. It returns null if not defined.
	 * 
	 * @param propertyId
	 *            the ID of the functional property
	 * @param routingVector
	 *            the routing vector where the search is performed.
	 * @param direction
	 *            the optional signal direction
	 */
	@Nullable
	String getConnectionFunctionalPropertyState(@NonNull String propertyId, @NonNull IRoutingVector routingVector,
			@Nullable SignalDirection direction);
	
	/**
	 * Returns the state ID of the functional property given the requirements (prioritized).
	 * 
	 * @param reqOwner
	 *            the requirements (prioritized config)
	 * @param propertyId
	 *            the functional property id
	 */
	@Nullable
	String getFunctionalPropertyStateByRequirements(@NonNull IReqOwner reqOwner, @NonNull String propertyId);

	/**
	 * Returns the default ID of the functional property state given the routing
	 * vector. It returns null if not defined.
	 * 
	 * @param routingVector
	 *            the optional routing vector where the search is performed.
	 */
	@Nullable
	String getPinSigFunctionalPropertyState(String propertyId, @Nullable IRoutingVector routingVector);

	/**
	 * Returns the ID of the functional property state given the requirements
	 * (prioritized).
	 * 
	 * @param reqOwner
	 *            the requirements (prioritized config)
	 * @param propertyId
	 *            the functional property id
	 * @param routingVector
	 *            the routing vector associated with the signal
	 */
	@Nullable
	String getPinSigFunctionalPropertyState(@NonNull IReqOwner reqOwner, @NonNull String propertyId,
			@Nullable IRoutingVector routingVector);

	/**
	 * Returns a component configuration sequence given both the requirements and
	 * the functional property ID.<br>
	 * If the signal has several values possible for the same property ID it
	 * attempts to select the one that satisfies best to the provided requirements.
	 * 
	 * @param reqOwner
	 *            the requirements owner ; may be an instance of
	 *            {@link IRequirements} to prioritize multiple requirements.
	 * @param propertyId
	 *            the functional property ID of the pin
	 * @param routingVector
	 *            the routing vector associated with the signal
	 */
	@Nullable
	IRegisterConfigSequence getPinSigFunctionalPropertyInitSequence(@NonNull IReqOwner reqOwner, String propertyId,
			@Nullable IRoutingVector routingVector);

	/**
	 * Convenience method to retrieve a pin-property initialization sequence applicable for
	 * the specified direction and property.
	 * 
	 * @param signal
	 *            the pin signal for which we want to get the initialization sequence
	 * @param direction
	 *            the direction of the pin
	 * @param propertyId
	 *            the functional property identifier
	 * @param stateId
	 *            the functional property state identifier
	 */
	IRegisterConfigSequence getPinPropertyInitSequence(@NonNull IPeripheralSignal signal,
			@Nullable SignalDirection direction, @NonNull String propertyId, @NonNull String stateId);

	/**
	 * Convenience method to retrieve a pin connection-state specific -property initialization sequence applicable for
	 * the specified direction, property and state.
	 * 
	 * @param signal
	 *            the pin signal for which we want to get the initialization sequence
	 * @param direction
	 *            the direction of the pin
	 * @param propertyId
	 *            the functional property identifier
	 * @param stateId
	 *            the functional property state identifier
	 */
	IRegisterConfigSequence getPinConnectionSpecificPropertyInitSequence(@NonNull IPeripheralSignal signal,
			@Nullable SignalDirection direction, @NonNull String propertyId, @NonNull String stateId);

	/**
	 * Indicates if the functional property value should be automatically set if
	 * there are several choices possible given the properties of the connection
	 * signal.
	 * 
	 * @param reqOwner
	 *            the requirements owner ; may be an instance of
	 *            {@link IRequirements} to prioritize multiple requirements.
	 * @param propertyId
	 *            the pin property identifier to apply the check on
	 * @param routingVector
	 *            the routing vector associated with the signal to restrict the
	 *            search on
	 * @return true if there are several choices possible and there is a unique
	 *         choice that it is possible to make depending on the properties of the
	 *         connection signal that this pin can be routed to
	 */
	boolean isDefaultFunctionalPropertyValueAutoSelected(@NonNull IReqOwner reqOwner, String propertyId,
			@Nullable IRoutingVector routingVector);

	/**
	 * Does the provided functional property support some specific behavior 
	 * for one (or more) connections
	 * @param propertyId identifier of the property <br>
	 * @return true if some connection specific properties exist
	 */
	boolean hasPinSigFunctionalPropertySpecificConnections(@NonNull String propertyId);

	/**
	 * Returns the ID of the IO power rail that gets assigned to this pin or
	 * <code>null</code> if this information is not known
	 */
	public @Nullable String getPowerRailId();

	/**
	 * Returns the name of the IO power rail that gets assigned to this pin or
	 * <code>null</code> if this information is not known
	 */
	public @Nullable String getPowerRailName();

	/**
	 * Returns the applicable directions for the pin functional property signal.
	 * Note that it is not necessary the "total" involved directions for the property
	 * as some are not applicable for pins. See {@link #hasPinSigFunctionalPropertySpecificConnections(String)}
	 * for if we do look at ones linked to a module connection.
	 * 
	 * @param propertyId
	 *            the ID of the functional property (all states for default routing
	 *            vector)
	 */
	public @NonNull Collection<@NonNull SignalDirection> getPinSigFunctionalPropertyApplicableDirections(@NonNull String propertyId);

	/**
	 * Returns register settings from functional property state that gives best result
	 * to requirements provided
	 * 
	 * @param reqOwner      the requirements owner; may be an instance of {@link IRequirements} to
	 *                      prioritize multiple requirements.
	 * @param propertyId    the functional property ID of the pin
	 * @param routingVector the routing vector associated with the signal
	 */
	@Nullable
	public RegistersSettings getElectricalRegistersSettingsByOwner(IReqOwner reqOwner, String propertyId,
			IRoutingVector routingVector);

	/**
	 * Returns, for a given pin property, all the options associated with an ordered <code>IRegisterConfigSequence</code>.
	 * 
	 * @param propertyId the pin property
	 */
	@NonNull
	List<CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull IRegisterConfigSequence>> getFunctionalPropertyStatesConfigSequences(
			String propertyId);

	/**
	 * Returns the names of properties and states linked to this pin and applicable
	 * for any connections (including default routing vector).<br/>
	 * If called on the top assigned pin model, it is equivalent to
	 * {@link IPinModel#getConnectionSpecificPropertiesStates} as we analyze all properties exposed
	 * @return a map where key is property name and value contains the list of state names and, if applicable,
	 *         the HW reset state name (when none is found filled with the DB default state). If no states
	 *         are present in a property we hold no reference to it as it is deemed as a dead property. See
	 *         {@link CPUModel#getFunctionalPropertyStates()} for more info on naming conventions.
	 */
	@NonNull
	Map<@NonNull String, @NonNull Collection<@NonNull String>> getAllPropertiesStates();

	/**
	 * Returns the names of properties and states linked to this pin and applicable for the requested signal.
	 * Note that it only returns properties for which each properties attached to the signal and the routing vector will not
	 * overwrite each other (else it would be ambiguous which one would take effect for each connection).<br/>
	 * If called on the top assigned pin model, it is equivalent to
	 * {@link IPinModel#getAllPropertiesStates} as we analyze all properties exposed
	 * @param signal	the requested signal
	 * @return a map where key is property name and value contains the list of state names and, if applicable,
	 *         the HW reset state name (when none is found filled with the DB default state). If no states
	 *         are present in a property we hold no reference to it as it is deemed as a dead property. See
	 *         {@link CPUModel#getFunctionalPropertyStates()} for more info on naming conventions.
	 */
	@NonNull
	Map<@NonNull String, @NonNull Collection<@NonNull String>> getConnectionSpecificPropertiesStates(@NonNull IPeripheralSignal signal);
	
}
