package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGuiType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPackageFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.graphics.RGB;

/**
 * Class providing model of pins list (aka pins configuration models).<br/>
 * Gives ability to query signals and specific properties from the EMF model.<br/>
 * For each instance of the model it keeps a Map of configured pins based on the provided
 * registers configuration. This approach makes the model be actively dependent on register configuration.
 */
public class PinsModelQuery implements IPinsModel {
	private static final Logger LOGGER = LogManager.getLogger(PinsModelQuery.class);
	
// Members holding loaded model:	
	@NonNull
	private final ISignalConfigurationType model;
	
	/** pin name => configured pin */
	private volatile HashMap<@NonNull String, @NonNull ConfiguredPin> pinsMap;
	
	/** all external pins from pins section by pins names */
	private volatile HashMap<@NonNull String, @NonNull ConfiguredPin> externalPinsMap;
	/** all internal pins internal from "internalSignals" section by names */
	private volatile HashMap<@NonNull String, @NonNull ConfiguredPin> internalPinsMap;
	
	private volatile HashMap<String, ConfiguredSignalRoute> signalsMap;
	
	private volatile HashMap<String, IPeripheralType> peripheralsMap;

	private volatile HashMap<String, IPeripheralTypeType> peripheralTypesMap;
	
	/** cached non peripheral functions */
	private volatile HashMap<String, INonPeripheralPinFunctionType> nonPeripheralPinFunctionsMap;
	
	/** cached unrouted functions */
	private volatile HashMap<String, IUnroutedPinFunctionType> unroutedPinFunctionsMap;
	
// Settings
	private RegistersSettings registersSettings;
	private volatile boolean configurationChanged = true;
	private volatile int transactionLevel = 0;
	private RoutingRequirementsContainer routingRequirementsContainer = new RoutingRequirementsContainer();
	@NonNull private FunctionalPropertyRequirementsContainer functionalPropertyRequirements 
				= new FunctionalPropertyRequirementsContainer();
	private RegisterConfigurations registersConfigurations;
	
// Model specialized by specific registers configuration:
	/** pin source line signal connection parameters for a given signal into the module */
	protected Map<@NonNull ExtendedRoutingVector, @Nullable SignalDirection> pinSigRoutingDirectionCache = new HashMap<>();
	/** cache for connections applicable for a given pin source line signal (incoming or outgoing) */
	protected Map<ExtendedRoutingVector, RouteConfig> connectionToPeriphAndNonPeriphCache = new HashMap<>();
	
	/** are config computations dependent on signal direction (specific to current config) */
	private boolean dependentOnDirection = false;
	
	// APIs cache - dependent on register configuration
	/** caching all configured pins for a given peripheral signal */
	private ConcurrentHashMap<String, List<ConfiguredPin>> periphSignalToPinsMap = new ConcurrentHashMap<>();
	/** caching all inter-peripheral signal routes for a given peripheral signal */
	private ConcurrentHashMap<String, List<ConfiguredSignalRoute>> periphSignalToInterPeriphSignalMap  = new ConcurrentHashMap<>();
	/** mapping of non-peripheral functions to Pins/connections that provide it */
	private ConcurrentHashMap<String, Map<ConfiguredPin, IPeripheralConnection>> nonPeriphFuncToPinToConnectionMap  = new ConcurrentHashMap<>();
	/** mapping of non-peripheral functions to InterPeriphSignals/connections that provide it */
	private ConcurrentHashMap<String, Map<ConfiguredSignalRoute, IPeripheralConnection>> nonPeriphFuncToInterPeriphSignalToConnectionMap  = new ConcurrentHashMap<>();
	/** mapping of unrouted pin functions to Pins */
	private ConcurrentHashMap<String, List<ConfiguredPin>> unroutedPinFuncToPinsMap  = new ConcurrentHashMap<>();
	
// Special query APIs:
	/** exact matching query cache: routing vector => Optional source line connection */
	@NonNull private Map<RoutingVector, IPeripheralConnection> 
							routingVectorToConnectionMap = new HashMap<>();
	
	/** cache of routing vectors related to a given routing vector */
	@NonNull private Map<RoutingVector, Collection<RoutingVector>> 
							generalToSpecificRoutingVectorsMap = new HashMap<>();
	@NonNull private Map<RoutingVector, Collection<RoutingVector>> 
							noChannelToGeneralRoutingVectorsMap = new HashMap<>();
	/** cache of routing vectors related to a pinSig connected by a given routing vector */
	@NonNull private Map<PinSigAndRoutingVector, Collection<RoutingVector>> 
							pinSigAndGeneralToSpecificRoutingVectorsMap = new HashMap<>();
	@NonNull private Map<PinSigAndRoutingVector, Collection<PinSigAndRoutingVector>> 
							pinSigAndNoChannelToGeneralRoutingVectorsMap = new HashMap<>();	
	
	/** query cache: peripheral instance => Pin/Signal to routing vector */
	@NonNull private volatile Map<String, Collection<PinSigAndRoutingVector>> 
							peripheralInstanceToPinSigAndRoutingVectorsMap = new HashMap<>();
	/** query cache: peripheral instance => routing vector */
	@NonNull private volatile Map<String, Collection<RoutingVector>> 
							peripheralInstanceToGeneralRoutingVectorsMap = new HashMap<>();
	
	@NonNull private PowerRails powerRails;
	
	@NonNull private Map<RoutingVector, Set<OneItemPerRoutingVectorConflict>> 
							oneItemPerRoutingVectorConflictsByRoutingVector = new HashMap<>();
	@NonNull private Map<ConfiguredRoute, Set<OneItemPerRoutingVectorConflict>> 
							oneItemPerRoutingVectorConflictsByPinSig = new HashMap<>();
	
	@NonNull private Map<@NonNull String, @NonNull Set<@NonNull String>> peripheralsConfiguredByCores = new HashMap<>();
	@SuppressWarnings("null")
	@NonNull private Map<@NonNull RoutingVector,@Nullable Set<@NonNull String>>
	coresConfiguringPeripheralSignals = new HashMap<>();
	
	/**
	 * Constructs the model.
	 * {@link RegisterConfigurations} should be initialized already.
	 * @param modelFromXml loaded signal configuration model
	 * @param registersConfig registers configuration bound to this model
	 */
	protected PinsModelQuery(@NonNull ISignalConfigurationType modelFromXml, RegisterConfigurations registersConfig)
	{
		model = modelFromXml;
		// The model gets its back-reference before any cache below is built, so lookups made while
		// building can reach this instance.
		model.setPinsModelReference(this);
		registersConfigurations = registersConfig;
		registersConfigurations.setPinsModelRef(this);
		
		// The registers configuration may arrive without a sequence; the one declared in the
		// loaded model is used as a fallback.
		if (registersConfig.getConfigurationSequence() == null) {
			registersConfig.setConfigurationSequence(getModel().getConfigurationSequence());
		}
		// Checked again after the fallback: when neither the registers configuration nor the model
		// supplies a sequence, construction fails here instead of leaving a model without one.
		if (registersConfig.getConfigurationSequence() == null) {
			throw new IllegalArgumentException("Register configuration sequence not set.");
		}
		
		powerRails = new PowerRails(this);
		
		// Both maps are requested eagerly so they exist before the cores-per-signal data is
		// initialized on the next step.
		getPinsMap();
		getPinSignalsMap();
		
		initializeCoresConfiguringPeripheralSignals();
	}
	
	/**
	 * @return EMF object holding loaded model.
	 */
	@Override
	public ISignalConfigurationType getModel() {
		return model;
	}
	
	@Override
	public Collection<String> getRoutablePeripheralInstances()
	{
		// Returns the map's key view, not a copy; it starts empty and reflects later changes to
		// the map.
		Collection<String> result = peripheralInstanceToPinSigAndRoutingVectorsMap.keySet();
		assert(result != null);
		return result;
	}
	
	@Override
	public String[] getAllPeripheralTypes() {
		Set<String> periphTypes = getPeripheralTypesMap().keySet();
		return periphTypes.toArray(new String[periphTypes.size()]);
	}
	
	@Override
	public RGB getPeripheralTypeColor(String prphType)
	{
		IGuiType gui = getPeripheralTypeGui(prphType);
		if (gui != null) {
			return gui.getColorAsRGB();
		}
		return null;
	}
	
	public IGuiType getPeripheralTypeGui(@NonNull String prphType)
	{
		IPeripheralTypeType periphType = getPeripheralType(prphType);
		if (periphType != null) {
			return periphType.getGui();
		}
		return null;
	}
	
	/////// Pins and signals:
	
	@Override
	public int getNumberOfPackagePins()
	{
		// Counts the pins declared in the model's pins section, independent of the configured-pin
		// maps.
		return model.getPins().getPin().size();
	}
	
	@Override
	public @NonNull List<@NonNull IPinModel> getAllPinsByPackageNumber() {
		// Each call wraps the pins in new query objects, so results from separate calls are not
		// the same instances.
		Vector<@NonNull ConfiguredPin> allPins = new Vector<>(getExnternalPinsMap().values());
		//sort by package coordinates: shorter letter prefixes first, then letters, then digits by numeric value.
		//E.g.: A1, A2, A11, A101, B5, AA4, AA40, AB1, AT100, AAA23...
		Collections.sort(allPins, new Comparator<ConfiguredPin>() {
			@Override
			public int compare(ConfiguredPin pin1, ConfiguredPin pin2)
			{
				String pin1Coords = pin1.getModeledPin().getCoords();
				String pin2Coords = pin2.getModeledPin().getCoords();
				// Pins without coordinates sort before all pins that have them.
				if (pin1Coords == null) {
					if (pin2Coords == null) {
						return 0;
					}
					else {
						return -1;
					}
				}
				else {
					if (pin2Coords == null) {
						return 1;
					}
				}
				
				// Splits each coordinate at its first digit into a letter prefix and a digit
				// suffix, e.g. "AA40" becomes "AA" and "40"; a coordinate with no digits is all
				// prefix.
				int firstDigit = 0;
				while ((firstDigit < pin1Coords.length()) && (!Character.isDigit(pin1Coords.charAt(firstDigit)))) {
					firstDigit++;
				}
				String pin1CoordsLetters = pin1Coords.substring(0, firstDigit);
				String pin1CoordsDigits = pin1Coords.substring(firstDigit);

				firstDigit = 0;
				while ((firstDigit < pin2Coords.length()) && (!Character.isDigit(pin2Coords.charAt(firstDigit)))) {
					firstDigit++;
				}
				String pin2CoordsLetters = pin2Coords.substring(0, firstDigit);
				String pin2CoordsDigits = pin2Coords.substring(firstDigit);
				
				// Left-padding the shorter prefix with spaces makes shorter prefixes sort first,
				// because a space orders before any letter: "B" vs "AA" compares " B" with "AA",
				// so B5 precedes AA4.
				while (pin1CoordsLetters.length() < pin2CoordsLetters.length()) {
					pin1CoordsLetters = " " + pin1CoordsLetters;
				}
						
				while (pin2CoordsLetters.length() < pin1CoordsLetters.length()) {
					pin2CoordsLetters = " " + pin2CoordsLetters;
				}
				
				int cmp = pin1CoordsLetters.compareTo(pin2CoordsLetters);
				if (cmp != 0) {
					return cmp;
				}

				// Left-padding with zeros turns the string compare into a numeric one for plain
				// digit runs: "4" vs "40" compares "04" with "40", so AA4 precedes AA40.
				while (pin1CoordsDigits.length() < pin2CoordsDigits.length()) {
					pin1CoordsDigits = "0" + pin1CoordsDigits;
				}
				
				while (pin2CoordsDigits.length() < pin1CoordsDigits.length()) {
					pin2CoordsDigits = "0" + pin2CoordsDigits;
				}
				return pin1CoordsDigits.compareTo(pin2CoordsDigits);
			}
		});
		Vector<@NonNull IPinModel> pinsCollection = new Vector<>();
		for (ConfiguredPin pin : allPins) {
			pinsCollection.add(new PinSignalQuery(pin, this));
		}
		return pinsCollection;
	}
	
	@Override
	public @NonNull List<@NonNull IPinModel> getAllInternalPinsByName()
	{
		Vector<@NonNull ConfiguredPin> allPins = new Vector<>(getInternalPinsMap().values());
		
		Collections.sort(allPins, new Comparator<ConfiguredPin>() {
			@Override
			public int compare(ConfiguredPin pin1,
					ConfiguredPin pin2) {
				// Internal pins are ordered by plain string compare of their names, so "P10" sorts
				// before "P2".
				return (pin1.getModeledPin().getName().compareTo(pin2.getModeledPin().getName()));
			}
		});
		
    	Vector<@NonNull IPinModel> pinsCollection = new Vector<>();
		for (ConfiguredPin pin : allPins) {
			pinsCollection.add(new PinSignalQuery(pin, this));
		}
		return pinsCollection;
	}
	
	@Override
	public @NonNull List<@NonNull IPinSignal> getAllSignalRoutes() {
    	Vector<@NonNull IPinSignal> signalRoutes = new Vector<IPinSignal>();
    	Vector<ConfiguredSignalRoute> allSignals = new Vector<ConfiguredSignalRoute>(getPinSignalsMap().values());
    	for (ConfiguredSignalRoute sigRoute : allSignals) {
    		signalRoutes.add(new SignalRouteQuery(sigRoute, this));
    	}
    	return signalRoutes;
    }
	
	@Override
	public IPinSignal getPinSigInfo(String pinSigId) {
		// A signal route whose id equals a pin name hides that pin; pins are only searched when no
		// route matches.
		ConfiguredSignalRoute sigRoute = getPinSignalsMap().get(pinSigId);
		if (sigRoute != null) {
			return new SignalRouteQuery(sigRoute, this);
		}
		
		return getPinInfo(pinSigId);
	}
	
	@Override
	public IPinModel getPinInfo(String pinSigName) {
		ConfiguredPin pin = getPin(pinSigName);
		if (pin != null) {
			return new PinSignalQuery(pin, this);
		}
		return null;
	}
	
	@Override
	public String[] getAllPackageFunctions() {
		List<IPackageFunctionType> allPackageFunctions = model.getPackageFunctions().getPackageFunction();
		String[] pkgFuncNames = new String[allPackageFunctions.size()];
		for (int i = 0; i < pkgFuncNames.length; i++) {
			pkgFuncNames[i] = allPackageFunctions.get(i).getName();
		}
		return pkgFuncNames;
	}
	
	@Override
	public boolean isPinFunctionalPropertiesModelSupported() {
		if (model.getFunctionalPropertiesDeclarations() != null) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public List<IFunctionalPropertyDeclarationType> getAllFunctionalProperties() {
		IFunctionalPropertiesDeclarationsType funcPropDeclType = model.getFunctionalPropertiesDeclarations();
		if (funcPropDeclType == null) {
			return null;
		} else {
			// Returns null, not an empty list, when the model has no functional properties
			// section, unlike the names map below.
			return funcPropDeclType.getFunctionalPropertyDeclaration();
		}
	}
	
	@Override
	public Map<String, String> getAllFunctionalPropertiesNamesMap() {
		
		IFunctionalPropertiesDeclarationsType funcPropDeclType = model.getFunctionalPropertiesDeclarations();
		if (funcPropDeclType != null) {
			// Insertion order follows the declaration order; a repeated id keeps its first
			// position but takes the last name.
			HashMap<String, String> map = new LinkedHashMap<>();
			funcPropDeclType.getFunctionalPropertyDeclaration().forEach(p -> map.put(p.getId(), p.getName()));
			return map;
		} else {
			return Collections.emptyMap();
		}
	}
	
	@Override
	public List<IStateDeclarationType> getAllFunctionalPropertyStates(String elProperty) {
		IFunctionalPropertiesDeclarationsType funcPropDeclType = model.getFunctionalPropertiesDeclarations();
		if (funcPropDeclType == null) {
			return null;
		} else {
			List<IFunctionalPropertyDeclarationType> functions = funcPropDeclType.getFunctionalPropertyDeclaration();
			for (IFunctionalPropertyDeclarationType func : functions) {
				if (func.getId().equals(elProperty)) {
					// The first declaration with a matching id wins; null means no declaration has
					// that id.
					return func.getStateDeclaration();
				}
			}
			
			return null;
		}
	}
	
	@Override
	public @NonNull Collection<@NonNull SignalDirection> getFunctionalPropertyDirections(String elProperty) {
		IFunctionalPropertiesDeclarationsType funcPropDeclType = model.getFunctionalPropertiesDeclarations();
		if (funcPropDeclType == null) {
			return Collections.emptyList();
		} else {
			List<IFunctionalPropertyDeclarationType> functions = funcPropDeclType.getFunctionalPropertyDeclaration();
			for (IFunctionalPropertyDeclarationType func : functions) {
				if (func.getId().equals(elProperty)) {
					IApplicableModesType applicableModes = func.getApplicableModes();
					if (applicableModes != null) {
						for (IApplicableModeType applicableMode : applicableModes.getApplicableMode()) {
							// Only the first applicable mode is used; a declaration with an empty
							// mode list falls through to later declarations with the same id and
							// finally to an empty result.
							return convertModelToToolDirection(applicableMode.getDirections());
						}
					}
				}
			}
			
			return Collections.emptyList();
		}
	}
	
	/**
	 * Get a list of possible configured pins and pin signals that match the given criteria.
	 * The exact combination formula is: (prphInst == null || equals(matching prphInst)) &&
	 * 		(prphSignal == null || == prphSignal) && (channel == null || == channel) && 
	 * 		(features == null || features is empty || .getFeatures() contains all features).
	 * @param pinTypeMask mask specifying whether external pins and / or signal routes should be added to result
	 * @param prphInst null = don't care, special for non-peripheral functions, n/a for unrouted
	 * pin functions, otherwise exact match needed
	 * @param prphSignal null = don't care
	 * @param channel null = don't care
	 * @param features null or empty = don't care, otherwise all given features have to be present
	 * @return signal route & pin connection candidates
	 */
	@SuppressWarnings("null")
	@Override
	public Collection<IPinSignal> getPinSigList(int pinTypeMask, String prphInst, String prphSignal,
	                                            String channel, List<String> features)
	{
		List<IPinSignal> result = new ArrayList<>();
		
		// The registers configuration object is the lock, so the whole query runs without
		// interleaving with any code that synchronizes on the same object.
		synchronized (registersConfigurations) {
			// bit 1: external pins
			if ((pinTypeMask & 1) != 0) {
				Collection<ConfiguredPin> confPins;
				// An empty signal name is treated like null: every configured pin is checked
				// instead of a per-signal lookup.
				if ((prphSignal != null) && (!prphSignal.isEmpty())) {
					// "special" and "n/a" are reserved instance names selecting non-peripheral and
					// unrouted pin functions.
					boolean isNonPeripheral = "special".equals(prphInst);
					boolean isUnroutedPinFunc = "n/a".equals(prphInst);
					if ((prphInst != null) && (!prphInst.isEmpty())) {
						if (isNonPeripheral) {
							confPins = getPinsConnectableToNonPeripheral(prphSignal).keySet();
						} else if (isUnroutedPinFunc) {
							confPins = getUnroutedablePins(prphSignal);
						} else {
							confPins = getPinsConnectableToPeripheralSignal(prphSignal);
						}
					} else {
						// Without an instance, pins from all three lookups are combined; a pin
						// returned by more than one lookup is checked once per occurrence.
						confPins = new ArrayList<>();
						confPins.addAll(getPinsConnectableToPeripheralSignal(prphSignal));
						confPins.addAll(getPinsConnectableToNonPeripheral(prphSignal).keySet());
						confPins.addAll(getUnroutedablePins(prphSignal));
					}
				} else {
					confPins = getPinsMap().values();
				}
				
				for (ConfiguredPin pinConf : confPins) {
					IPinType pin = pinConf.getModeledPin();
					
					List<IPinConnection> possibleConnections = pin.getConnections();
					for (IPinConnection connectionType : possibleConnections) {
						EList<IPeripheralConnection> prphConnections = connectionType.getConnections();
						assert(prphConnections != null);
						
						if (selectPinForPeripheral(prphConnections, prphInst, prphSignal, channel, features))
						{
							result.add(new PinSignalQuery(pinConf, this));
							// One matching connection is enough; stopping here adds a pin at most
							// once for each time it appears in the candidates.
							break;
						}
					}
				}
			}
			
			// bit 4: signal routes
			if ((pinTypeMask & 4) != 0) {
				Collection<ConfiguredSignalRoute> signalRoutes;
				// An empty signal name again means every signal route is checked.
				if ((prphSignal == null) || (prphSignal.length() == 0)) {
					signalRoutes = getPinSignalsMap().values();
				} else {
					signalRoutes = getInterPeripheralSignalsConnectableToPeripheralSignal(prphSignal);
				}
				
				for (ConfiguredSignalRoute signalRoute : signalRoutes) {
					// Each route is checked once against all its connections, so no break is
					// needed to avoid duplicates.
					if (selectPinForPeripheral(signalRoute.getAllPeripheralConnections(),
					                           prphInst, prphSignal, channel, features)) {
						result.add(new SignalRouteQuery(signalRoute, this));
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Checks whether any of the given connections matches the given criteria.
	 * The call structure and parameters is optimized for usage in optimized iterations.
	 * @param periphConnections must be non null
	 * @param prphInst null - check for any, special for non-peripheral functions, n/a for unrouted pin functions
	 * @param prphSignal null - check for any
	 * @param channel null - check for any
	 * @param features null or empty - check for any, otherwise all given features have to be present
	 * @return true when given signal match configuration
	 */
	protected boolean selectPinForPeripheral(
	                     @NonNull Collection<IPeripheralConnection> periphConnections,
	                     @Nullable String prphInst, @Nullable String prphSignal,
	                     @Nullable String channel, @Nullable List<String> features)
	{
		 boolean isNonPeripheral = "special".equals(prphInst);
		 boolean isUnrouted = "n/a".equals(prphInst);
		
		for (IPeripheralConnection connection : periphConnections) {
			// Non-peripheral and unrouted function references carry no channel or features, so
			// they are considered only when both filters are null; an empty features list also
			// skips them, even though it counts as no filter for peripheral signals.
			if ((channel == null) && (features == null)) {
					if ((prphInst == null) || isNonPeripheral) {
						INonPeripheralPinFunctionRefType nonPeriphRef = connection.getNonPeripheralPinFunctionRef();
						if (nonPeriphRef != null && ((prphSignal == null) || (prphSignal.equals(nonPeriphRef.getId())))) {
							return true;
						}
					}
					
					if ((prphInst == null) || isUnrouted) {
						IUnroutedPinFunctionRefType unroutedRef = connection.getUnroutedPinFunctionRef();
						if (unroutedRef != null && ((prphSignal == null) || (prphSignal.equals(unroutedRef.getId())))) {
							return true;
						}
					}
			}
			
			// With a reserved instance name only non-peripheral or unrouted references can match,
			// so peripheral signal references are skipped.
			if ((prphInst != null) && (isNonPeripheral || isUnrouted)) {
				continue;
			}

			IPeripheralSignalRefType periphSignal = connection.getPeripheralSignalRef();
			// All given criteria must hold on the same peripheral signal reference; a non-empty
			// features list matches only when the reference lists every one of them.
			if ((periphSignal != null) &&
			       (prphInst == null || periphSignal.getPeripheral().equals(prphInst)) &&
			       (prphSignal == null || (prphSignal.equals(periphSignal.getSignal()))) &&
			       (channel == null || (channel.equals(periphSignal.getChannel()))) &&
			       (features == null ||
			       (features.size() == 0 ||
			       ((periphSignal.getFeatures() != null) && periphSignal.getFeatures().containsAll(features)))))
			{
				return true;
			}
		}
		
		return false;
	}
	
}
