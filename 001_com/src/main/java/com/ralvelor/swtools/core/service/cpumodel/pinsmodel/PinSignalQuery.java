package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.PackageSide;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;

/**
* Model representation of a MCU pin used in queries of the IPinsModel and provides a front end to those
* queries through the IPinModel interface.
* 
*/
public class PinSignalQuery extends SignalRouteQuery implements IPinModel
{
	/* ################################################## */
	/*### PRIVATE AND PROTECTED FIELDS                  ### */
	/* ################################################## */

	@NonNull
	private final ConfiguredPin pin;

	/*
	 ****************************************
	  Constructors
	 ****************************************
	 */

	/* ##################################################
	 * #    
	 * #   constructor of PinSignalQuery
	 * #   
	 * #   Arguments:
	 * #      - pin: the configured pin
	 * #      - model: the pins model query
	 * ################################################## */
	public PinSignalQuery(@NonNull ConfiguredPin pin, PinsModelQuery model)
	{
		super(model);
		this.pin = pin;
	}

	/* ################################################## */
	/*### OVERRIDEN FUNCTIONS                           ### */
	/* ################################################## */

	@Override
	public String getId()
	{
		return getName();
	}
	
	/* ##################################################
	 * #    
	 * #   Gets the name of a MCU pin
	 * #   
	 * #   Returntype: The name of the pin
	 * ################################################## */
	@Override
	public String getName()
	{
		return UtilsText.safeString(this.pin.getModeledPin().getName());
	}
	
	
	/* ##################################################
	 * #    
	 * #   Gets text description of a MCU pin
	 * #   
	 * #   Returntype: Text description of the pin
	 * ################################################## */
	@Override
	public String getDescription()
	{
		return this.pin.getModeledPin().getDescription();
	}

	
	
	/* ##################################################
	 * #    
	 * #   Gets the XY coordinates of the pin
	 * #   
	 * #   Returntype: The XY coordinates of a pin as a string, or null if no coordinates
	 * ################################################## */
	@Override
	public String getPinCoordinates()
	{
		return this.pin.getModeledPin().getCoords();
	}
	
	@Override
	public String getPinCoordinatesEnd() {
		return this.pin.getModeledPin().getCoordsEnd();
	}
	
	@Override
	public String getPinCoordinatesLabel()
	{
		// Uses the plain coordinates when the pin has no label of its own.
		String coordsLabel = this.pin.getModeledPin().getCoordsLabel();
		if (UtilsText.isEmpty(coordsLabel))
			return UtilsText.safeString(getPinCoordinates());
		return UtilsText.safeString(coordsLabel);
	}

	
	/* ##################################################
	 * #    
	 * #   Gets the package side of the pin
	 * #   
	 * #   Returntype: The package side as PackageSide
	 * ################################################## */
	@Override
	public PackageSide getPackageSide()
	{
		PackageSide side = this.pin.getModeledPin().getSide();
		// Every modeled pin is expected to have a side; with assertions off, null may be returned.
		assert side != null;
		return side;
	}
	
	
	/**
	 * Returns the name of the MCU pin
	 *
	 * @return the name of the modeled pin
	 */
	public String getPinSigUserName()
	{
		return this.pin.getModeledPin().getName();
	}

	/**
	 * Gets the ID of a non peripheral connection associated with the Configured Pin.
	 *
	 * @return the ID in the IPinConnection as String<br>
	 * 		or returns null if no ID
	 */
	@Override
	public String getNonPeripheralFunctionId(){
		// Returns the first non-peripheral function reference, in connection order. Later
		// references on the same pin are not reported.
		List<IPinConnection> possibleConnections = this.pin.getModeledPin().getConnections();
		for(IPinConnection connectionType: possibleConnections)
		{
			for (IPeripheralConnection connection : connectionType.getConnections()) {
				INonPeripheralPinFunctionRefType nonPrphRef = connection.getNonPeripheralPinFunctionRef();
				if (nonPrphRef != null) {
					return nonPrphRef.getId();
				}
			}
		}
		return null;
	}

	
	/**
	 * Result codes: 128 means no peripheral connection matches. 240 means the pin already carries
	 * a route for another owner on another connection. Otherwise the result is the bits collected
	 * from register conflicts, and 0 means no conflict or a model error.
	 */
	@Override
	public int getPotentialPinSigRoutingConflictType(IReqOwner ownerItem, String prphInst, String signal, String channel, List<String> features, int initType)
	{
		try
		{
			// Holds the same lock as the other register-state readers in this class, so the
			// connection lookups and the validation see one state.
			synchronized (registerConfigurations)
			{
				int conflictType = 0;
				IPeripheralConnection periphConnection;
				IPinConnection pinConnection;
				RegistersSettings regSettings = null;
	
				// "special" selects a non-peripheral pin function and "n/a" selects an unrouted
				// function. Any other instance, including null, goes through the peripheral lookup
				// with channel and features.
				if(prphInst != null && prphInst.equals("special"))
				{
					pinConnection = this.pin.getPossiblePinConnectionForNonPeriphFunction(signal);
					periphConnection = this.pin.getPossiblePeripheralConnectionForNonPeriphFunction(signal);
					regSettings = this.pin.getRegistersForConnectionToNonPeripheral(ownerItem, signal, null);
				}
				else if(prphInst != null && prphInst.equals("n/a"))
				{
					pinConnection = this.pin.getPossiblePinConnectionForUnroutedPinFunction(signal);
					periphConnection = this.pin.getPossiblePeripheralConnectionForUnroutedPinFunction(signal);
					regSettings = this.pin.getRegistersForConnectionToUnrouted(signal);
				}
				else
				{
					pinConnection = this.pin.getPossiblePinConnection(prphInst, signal, channel, features);
					regSettings = this.pin.getRegistersForConnectionToPeripheral(ownerItem, prphInst, signal, channel, null);
					periphConnection = this.pin.getPossiblePeripheralConnection(prphInst, signal, channel, features);
				}
	
				// This is checked before pinConnection, so a signal that cannot be routed at all
				// reports 128 even when the pin is free.
				if (periphConnection == null)
					return 128;
	
				// pin is free, so no reason for error (except if no connection)
				if (pinConnection == null)
					return 0;
	
				Collection<RegisterConflict> conflicts;
				// Connections with mode-specific configuration are checked against the register
				// settings found above. All others are checked by owner and connection.
				if (ConfiguredRoute.hasModeSpecificConfiguration(periphConnection))
				{
					assert regSettings != null;
					conflicts = registerConfigurations.validateAgainstRequiredRegistersSettings(regSettings);
				}
				else
					conflicts = registerConfigurations.validateRegistersForPotentialConflicts(ownerItem, periphConnection);
				for (RegisterConflict conflict : conflicts)
				{
					// Only conflicts that involve some owner other than the automatic item and the
					// caller count. A conflict with only the caller's own or automatic
					// requirements adds no bits.
					long otherUserReqsCount = conflict.getOwners().stream().filter(o -> !o.getText().equals(CommonStrings.AUTOMATIC_ITEM_VALUE) && !ownerItem.equals(o)).count();
					if (otherUserReqsCount > 0)
					{
						conflictType |= conflict.getPotentialErrorCode(ownerItem, periphConnection, initType);
					
						// Any bit in the high nibble ends the scan at once. For example, a
						// conflict code of 0x10 gives 0x10 & 0xf0 = 0x10 and is returned, while
						// 0x05 only accumulates and the loop goes on.
						if ((conflictType & 0xf0) != 0)
							return conflictType;
					}
				}
	
				Collection<RouteConfig> currentConfigs = pinConnection.getConfigSet();
				// An existing route blocks only if it has a different owner and also a different
				// peripheral connection. Same owner or same connection is accepted.
				for(RouteConfig routeConfig: currentConfigs)
				{
					// either on the same peripheral connection or with owner reuse case => no target error
					if (!ownerItem.equals(routeConfig.getOwner()) && !routeConfig.getPeripheralConnection().equals(periphConnection))
						return 240;
				}
	
				return conflictType;
			}
		}
		catch (ModelException e)
		{
			ServiceActivator.logError(e);
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}
		return 0;
	}

	@Override
	protected int getErrorCode(Collection<IConflict> conflicts, IReqOwner owner)
	{
		return super.getErrorCode(conflicts, owner);
	}

	/* ##################################################
	 * #    
	 * #   Checks and generates the routing conflict message of the current pin signal
	 * #   Messages can be directly displayed to the user
	 * #   
	 * #   Arguments: 
	 * #      - ownerItem: The OwnerItem that is used in the check
	 * #   Returntype: The conflict message as String, or NULL if no conflict
	 * ################################################## */	
	@Override
	public String getPinSigConflictMessage(IReqOwner ownerItem)
	{
		String message = super.getPinSigConflictMessage(ownerItem);
		if(message!= null){
			return message;
		}
	
		return null;
	}
	
	
	/* ##################################################
	 * #    
	 * #   Get all the different functional properties that are associated with a pin signal
	 * #   
	 * #   Returntype: The IDs of the different functional properties as List<String>,
	 * #      the elements are not sorted in particular way 
	 * ################################################## */
	@Override
	public @Nullable Collection<@NonNull String> getPinFunctionalPropertyIds()
	{
		// Property IDs that are null are skipped. An empty result is returned as null, not as an
		// empty list.
		Collection<IFunctionalPropertyType> functionalPropertyTypes = this.pin.getAllFunctionalProperties();

		if(functionalPropertyTypes != null)
		{
			List<@NonNull String> propertyIds = new ArrayList<>();
			for(IFunctionalPropertyType functionalProperty : functionalPropertyTypes)
			{
				String Id = functionalProperty.getId();
				if(Id != null)
					propertyIds.add(Id);
			}
			return propertyIds.isEmpty() ? null : propertyIds;
		}

		return null;
	}
	
	
	/* ##################################################
	 * #    
	 * #   Gets in all the different states that can be connected to a functional property
	 * #   
	 * #   Arguments:
	 * #      - elProperty: The functional property whose different states are obtained
	 * #      - routingSpecific: Routing dependent state(s) are include always resolved for the given routing
	 * #         (that is, if the value is not null).
	 * #      - direction: The signal direction the property must be applicable to (ignored if null)
	 * #   Returntype: The ElectricalState elements of the given property as a list
	 * ################################################## */
	@Override
	public List<IStateDeclarationType> getPinSigFunctionalPropertyStates(String elProperty, IRoutingVector routingSpecific, SignalDirection direction)
	{
		IFunctionalPropertyType functionalProperty = this.pin.getFunctionalProperty(elProperty);

		if(functionalProperty == null)
			return null;

		// A null direction skips the applicability check entirely. The register-configuration
		// variant below instead tests applicability for UNSPECIFIED.
		Direction dir = (direction!=null)?(PinsModelQuery.convertToolToModelDirection(direction)):Direction.UNSPECIFIED;
		if( (direction!= null) && (!functionalProperty.isApplicable(dir)) )
			return null;

		List<IStateType> states = functionalProperty.getState(routingSpecific);

		if(states != null)
		{
			List<IStateDeclarationType> result =  new ArrayList<>();
			for(IStateType state : states)
			{
				result.add( state.getDeclaration());
			}
			// Callers get null both when no states exist and when the list of states is empty.
			return result.isEmpty() ? null : result;
		}
		else
		{
			return null;
		}
	}
	
	
	@Override
	public List<IStateDeclarationType> getPinSigFunctionalPropertyStatesWithRegisterConfigurations(String elProperty, IRoutingVector routingSpecific, SignalDirection direction)
	{
		IFunctionalPropertyType functionalProperty = this.pin.getFunctionalProperty(elProperty);
		
		if(functionalProperty != null)
		{
			Direction dir = (direction!=null)?(PinsModelQuery.convertToolToModelDirection(direction)):Direction.UNSPECIFIED;
			if(functionalProperty.isApplicable(dir) == false)
				return null;
			
			List<IStateType> states = functionalProperty.getState(routingSpecific);
			
			if( states != null )
			{
				List<IStateDeclarationType> result = new ArrayList<IStateDeclarationType>();
				for(IStateType state : states)
				{
					// A state is listed once, as soon as any of its configurations assigns at
					// least one register.
					for(IConfigurationType configuration : state.getConfiguration())
					{
						if(! configuration.getRegistersSettings().getAssignments().isEmpty())
						{
							result.add( state.getDeclaration() );
							break;
						}
					}
				}
				return (result.isEmpty() ? null : result);
			}
		}
		return null;
	}
	
	
	/* ##################################################
	 * #    
	 * #   Gets the ID of the Default state of the specified functional property
	 * #   
	 * #   Returntype: The Default functional property specific ID as String, 
	 * #      or NULL if no such IDs exists
	 * ################################################## */
	@Override
	public String getDefaultFunctionalPropertyState(String elProperty, IRoutingVector routingSpecific)
	{
		IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if(functionalProperty == null)
			return null;

		return functionalProperty.getDefault(routingSpecific);
	}
	
	
	/* ##################################################
	 * #    
	 * #   Gets the initial state of the routing connection for the functional property
	 * #   
	 * #   Returntype: The state ID of the functional property as String
	 * #   Note: This function does not consider any other routing requirements than those associated with
	 * #   the routing instance ID, signal ID, and (optional) Features ID given as argument
	 * ################################################## */
	@Override
	public String getConnectionFunctionalPropertyState(String elProperty, IRoutingVector routingSpecific, SignalDirection direction)
	{
		IFunctionalPropertyType functionalProperty = this.pin.getFunctionalProperty(elProperty);
		if (functionalProperty == null)
			return null;

		Direction dir = (direction!=null)?(PinsModelQuery.convertToolToModelDirection(direction)):Direction.UNSPECIFIED;
		if (!functionalProperty.isApplicable(dir))
			return null;

		// Builds the pin-signal vector for this pin from the given routing so the pins model can
		// find the matching peripheral connections.
		PinSigAndRoutingVector pinSigAndRoutingVector = PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(routingSpecific, this.pin.getModel()));
		PinsModelQuery pinsModel = this.pin.getPinsModel();
		Collection<@NonNull IPeripheralConnection> connections = pinsModel.getPeripheralConnections(pinSigAndRoutingVector);

		// When several connections match, only the first one from the iterator is used.
		IPeripheralConnection connection = !connections.isEmpty() ? connections.iterator().next() : null;
		IConfigurationType connectionConfig = (connection != null) ? connection.getConfigurationUsed() : null;

		// Uses the routing-independent states when none are defined for this routing.
		List<IStateType> states = functionalProperty.getState(routingSpecific);
		if (states == null)
			states = functionalProperty.getState(null);
		if (states != null && connectionConfig != null)
		{
			dir = PinsModelQuery.convertToolToModelDirection(direction);
			//now we look for the first state whose register set
			//matches the connection

			//get set of registers which are set by connection
			RegistersSettings connectionRegisters = this.pin.extractRegisterSettings(dir, connectionConfig);

			// Returns the first state, in model order, whose registers could be active together
			// with the connection's registers. The order of states therefore decides ties.
			for (IStateType state : states)
			{
				RegistersSettings stateRegisters = this.pin.getRegistersForState(state, dir);
				if (RegisterConfigurations.isPossiblyActiveByRegisterSettings(stateRegisters, connectionRegisters))
					return state.getId();
			}
		}
		return null;
	}
	
	
	/**
	 * Gives the state that one config requires on behalf of a related owner, or null when the
	 * config does not count. It does not count when the owner is missing, automatic, the caller
	 * itself, or not related to the caller. It also does not count when the state has any const
	 * assign, assign or disallow entry.
	 */
	private static @Nullable String getReqStateId(@NonNull IReqOwner ownerItem, @NonNull FunctionalPropertyConfig config, @Nullable String defStateId)
	{
		IReqOwner reqOwner = config.getOwner();
		if (reqOwner == null || reqOwner.equals(IConfig.AUTO_OWNER) || reqOwner == ownerItem || !ownerItem.isOwnerRelated(reqOwner))
			return null;

		IStateType state = (IStateType)config.getConfigValue();
		String configStrategy = UtilsText.safeString(config.getConfigurationStrategy());
		// Strategies that end with this marker, but do not start with it, add no requirement.
		if (configStrategy.endsWith("_D_u_M__m_Y___")&&!configStrategy.startsWith("_D_u_M__m_Y___"))
			return null;

		for (IConfigurationType configuration : state.getConfiguration())
		{
			if (!configuration.getConstAssign().isEmpty()||!configuration.getAssign().isEmpty()||!configuration.getDisallow().isEmpty())
				return null;
		}
		return state.getId();
	}
	
	
	/* ##################################################
	 * #    
	 * #   Gets the most strict state ID requirement for the specified Functional property of the given
	 * #   pin signal from the given requirement owner. If such is produced by the requirement owner.
	 * #   
	 * #   Note: When a non-default state ID is returned for the property,
	 * #   this API gives a non-null implicit requirement for the state.
	 * #   It does not provide the actual Functional property configuration
	 * #   for a target signal route. Use the
	 * #   IPinSignalQuery.getPinSigFunctionalPropertyState() API
	 * #   to get the current configuration for a signal route.
	 * #   
	 * #   Arguments:
	 * #      - ownerItem: The requirement owner
	 * #      - elProperty: The Functional property whose state ID is needed
	 * #   Returntype: The most strict state ID requirements for the specified functional property
	 * ################################################## */
	@Override
	public String getFunctionalPropertyStateByRequirements(IReqOwner ownerItem, String elProperty)
	{
		String reqStateId = null;

		IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if (functionalProperty == null)
			return null;

		// The connection-specific configs are checked first. As in the main loop below, a config
		// yielding no state is skipped.
		EList<IConnectionSpecificExceptionType> conSpecExcs = functionalProperty.getConnectionSpecificException();
		if (conSpecExcs != null)
		{
			for (IConnectionSpecificExceptionType conSpecExc : conSpecExcs)
			{
				for (FunctionalPropertyConfig config : conSpecExc.getConfigSet())
				{
					assert config != null;
					String stateId = getReqStateId(ownerItem, config, conSpecExc.getDefault());
					if (reqStateId == null)
					{
						reqStateId = stateId;
						continue;
					}
					// Two owners that require different states give no single strictest state, so
					// null is returned.
					if (stateId != null && !reqStateId.equals(stateId))
						return null;
				}
			}
		}
		// Here configs that yield null are skipped. Only a different non-null state ID cancels the
		// result.
		for (FunctionalPropertyConfig config : functionalProperty.getConfigSet())
		{
			assert config != null;
			String stateId = getReqStateId(ownerItem, config, functionalProperty.getDefault());
			if (reqStateId == null)
			{
				reqStateId = stateId;
				continue;
			}
			if (stateId == null)
			{
				continue;
			}
			if (!reqStateId.equals(stateId))
				return null;
		}
		return reqStateId;
	}
	
	
	/* ##################################################
	 * #    
	 * #   Gets the currently selected state ID of the specified pin signal's functional 
	 * #   property from any requirement owner. This function must be called
	 * #   after each require() call, since require() may change the current
	 * #   property state.
	 * #   
	 * #   Arguments: 
	 * #      - elProperty: The Functional property whose state ID is needed 
	 * #      - routingSpecific: The routing dependent Functional property state ID to be used 
	 * #   Returntype: The current state ID of the specified functional property
	 * ################################################## */
	@Override
	public String getPinSigFunctionalPropertyState(String elProperty, IRoutingVector routingSpecific)
	{
		// Read under the register lock so the state is not read while it is being reselected.
		IStateType state;
		synchronized (registerConfigurations)
		{
			state = this.pin.getFunctionalPropertySelectedState(elProperty, routingSpecific);
		}
				
		return (state != null ? state.getId() : null);
	}
	
	
	/* ##################################################
	 * #    
	 * #   Gets an ID for the currently selected state of the specified pin signal's functional property from the given requiremet owner.
	 * #   This function must be called after each require() call, since require() may change the current
	 * #   property state.
	 * #   
	 * #   Arguments:
	 * #      - ownerItem: The requirement owner whose state ID is requested
	 * #      - elProperty: The functional property whose state ID is needed
	 * #      - routingSpecific: The routing dependent functional property state ID to be used 
	 * #   Returntype: The current state ID of the specified functional property from a requirement owner as String
	 * ################################################## */
	@Override
	public String getPinSigFunctionalPropertyState(IReqOwner ownerItem, String elProperty, IRoutingVector routingSpecific)
	{
		IStateType state;
		synchronized (registerConfigurations)
		{
			state = this.pin.getFunctionalPropertySelectedState(ownerItem, elProperty, routingSpecific);
		}
		
		return (state!=null ? state.getId() : null);
	}
	
	
	/* ##################################################
	 * #    
	 * #   Gets the initialization register sequence of the pin signal's specified Functional property from the given requiremet owner.
	 * #   This function must be called after each require() call, since require() may change the initialization sequence.
	 * #   
	 * #   Arguments: 
	 * #      - ownerItem: The requirement owner whose initialization state ID is requested
	 * #      - elProperty: The Functional property whose initialization sequence is needed
	 * #      - routingSpecific: The routing dependent Functional property initialization sequence to be used 
	 * #   Returntype: The initialization sequence of the specified functional property from a requirement owner as IRegisterConfigSequence
	 * ################################################## */
	@Override
	public IRegisterConfigSequence getPinSigFunctionalPropertyInitSequence(IReqOwner ownerItem, String elProperty, IRoutingVector routingSpecific)
	{
		RegistersSettings regSettings;
		synchronized (this.registerConfigurations)
		{
			regSettings = this.pin.getElectricalRegistersConfiguration(ownerItem, elProperty, routingSpecific);
			if (regSettings == null)
				return null;
	
			// Builds the sequence while still holding the lock, so the assignments and the
			// configuration sequence come from the same state.
			return new RegisterConfigSequence(regSettings.getAssignments(), this.registerConfigurations.getNonNullConfigurationSequence());
		}
	}
	
	
	/* ##################################################
	 * #    
	 * #   Check if the Default property value (and thus also initialization sequence) was selected by automatic requirements
	 * #   only among all possible values (including Default value).
	 * #   This function must be called after each require() call, since require() may change the initialization sequence.
	 * #   
	 * #   Arguments: 
	 * #      - ownerItem: The requirement owner whose initialization state ID is requested
	 * #      - elProperty: The Functional property whose initialization sequence is needed
	 * #      - routingSpecific: The routing dependent Functional property initialization sequence to be used 
	 * #   Returntype: TRUE if the Default value was selected by automatic requirements only, FALSE otherwise
	 * ################################################## */
	@Override
	public boolean isDefaultFunctionalPropertyValueAutoSelected(IReqOwner ownerItem, String elProperty, IRoutingVector routingSpecific)
	{
		// Returns false when the owner has no requirement or a non-automatic one. It also returns
		// false when any non-default config lists the owner as an automatic owner. Otherwise it
		// returns true, also when no configs exist.
		assert !UtilsText.isEmpty(elProperty);
		synchronized (registerConfigurations)
		{
			IPinsModelRequirement requirement = this.pin.getPinsModel().getFunctionalPropertyRequirement(ownerItem);
			if(requirement == null)
				return false;
			if( ! requirement.isAutomatic() )
				return false;
			
			Collection<FunctionalPropertyConfig> functionalPropertyConfigs = null;
			// A null owner disables the owner filter, so configs of all owners are checked.
			functionalPropertyConfigs = this.getFunctionalPropertyConfigs(null, elProperty, routingSpecific);
			if (functionalPropertyConfigs != null && !functionalPropertyConfigs.isEmpty())
			{
				for(FunctionalPropertyConfig config : functionalPropertyConfigs)
				{
					if( config.isSetByDefault() )
						continue;
					
					if( config.getAutomaticOwners().contains(ownerItem) )
							return false;
				}
			}
		}
		
		return true; // Default properties is active (if any). Selected by automatics only?
	}
	
	
	/* ##################################################
	 * #    
	 * #   Gets whether the pin signal has connection specific Functional properties
	 * #   
	 * #   Returntype: TRUE if there are connection specific Functional properties,FALSE otherwise
	 * ################################################## */
	@Override
	public boolean hasPinSigFunctionalPropertySpecificConnections(@NonNull String elProperty)
	{
		IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
		if(functionalProperty == null)
			return false;

		EList<IConnectionSpecificExceptionType> connectionSpec = functionalProperty.getConnectionSpecificException();
		if(connectionSpec != null && ! connectionSpec.isEmpty() )
			return true;

		return false;
	}
	
	
	/* ##################################################
	 * #    
	 * #   Gets the applicable signal directions for the functional property of the given signal
	 * #   
	 * #   Arguments: 
	 * #      - elProperty: The functional property whose applicable directions are needed
	 * #   
	 * #   Returntype: The applicable signal directions of the property as Collection<SignalDirection>
	 * ################################################## */
	@Override
	public Collection<SignalDirection> getPinSigFunctionalPropertyApplicableDirections(@NonNull String elProperty)
	{
		Set<@NonNull SignalDirection> dirs = new HashSet<>();
		IFunctionalPropertyType functionalProperty = this.pin.getFunctionalProperty(elProperty);
		if(functionalProperty != null)
		{
			// A declaration without applicable modes yields an empty set, not null. Modes without
			// explicit directions add nothing.
			IApplicableModesType modes = functionalProperty.getDeclaration().getApplicableModes();
			if(modes == null)
				return dirs;

			for(IApplicableModeType mode : modes.getApplicableMode())
			{
				if(mode.isSetDirections())
				{
					for(Direction direction : mode.getDirections())
					{
						dirs.add(PinsModelQuery.convertModelToToolDirection(direction));
					}
				}
			}
		}

		return dirs;
	}
	
	
	/**
	 * Never returns null. With a non-null routing only configs for exactly that routing are kept,
	 * and with a non-null owner only that owner's configs are kept.
	 */
	private Collection<FunctionalPropertyConfig> getFunctionalPropertyConfigs(@Nullable IReqOwner ownerItem, String elProperty, IRoutingVector routingSpecific)
	{
		List<FunctionalPropertyConfig> result = new ArrayList<>();
		
		IFunctionalPropertyType functionalProperty = this.pin.getFunctionalProperty(elProperty);
		if(functionalProperty == null)
			return result;
		
		for(FunctionalPropertyConfig config : functionalProperty.getConfigSet(routingSpecific))
		{
			if( ( routingSpecific!=null && !routingSpecific.equals(config.getRoutingSpecific()) ) || ( ownerItem!=null && (!config.getOwner().equals(ownerItem)) ) )
				continue;
			
			result.add(config);
		}
		return result;
	}

	/* ##################################################
	 * #    
	 * #   Gets the pin object that this pin signal belongs to
	 * #   
	 * #   Returntype: The IPin object that the pin signal belongs to
	 * ################################################## */
	@Override
	protected ConfiguredRoute getConfigurableRoute()
	{
		return this.pin;
	}
	

	@Override
	public String toString()
	{
		return pin.toString();
	}


	/**
	 * @return a hash code value for this object.
	 */
	@Override
	public int hashCode() 
	{
		int result = 1;
		result = 31 * result + ((pin == null) ? 0 : pin.hashCode());
		return result;
	}
	
	
	/**
	 * @param obj the reference object
	 * @return true if this object is the same as the obj argument
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (!super.equals(obj))
			return false;
		if( ! (obj instanceof PinSignalQuery) )
			return false;
		PinSignalQuery other = (PinSignalQuery) obj;
		// Pins are compared by identity, not by equals, so two queries are equal only when they
		// wrap the same ConfiguredPin instance.
		if (pin == null)
		{
			if (other.pin != null)
				return false;
		} 
		else if (pin != other.pin)
			return false;
		return true;
	}

	/**
	 * Returns the ID of the power group of the modeled pin.
	 *
	 * @return String containing power rail ID.
	 */
	@Override
	public String getPowerRailId() {
		return pin.getModeledPin().getPowerGroup();
	}

	@Override
	public String getPowerRailName() {
		// Returns null when the model has no power rails or the pin's group is not among them.
		PowerRails powerRails = this.pin.getPinsModel().getPowerRails();
		if (powerRails != null) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(getPowerRailId());
			if (pinPowerGroup != null) {
				return pinPowerGroup.getName();
			}
		}
		return null;
	}
}
