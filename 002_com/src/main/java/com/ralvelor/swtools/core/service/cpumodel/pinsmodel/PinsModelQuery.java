/*
 * Wraps a loaded EMF signal-configuration model and answers queries about its pins, signal routes,
 * peripherals, functional properties and power rails. It also records routing and
 * functional-property requirements per owner and applies them through the bound
 * RegisterConfigurations. On construction, getPinsMap and getPinSignalsMap build the configured
 * pins and routes and fill lookup indexes: from peripheral signal, non-peripheral function and
 * unrouted function to pins, and a routing-vector hierarchy running from no-channel to general to
 * specific vectors and then to the connection. Mutating methods synchronize on the
 * registersConfigurations instance. They run inside an OwnersRefresher transaction and a
 * startOperation/endOperation pair, and remove any former requirement of the same owner before
 * applying the new one.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.defs.IRoutingConfigurationInfo;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingConfigurationInfo;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGuiType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPackageFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPartNumberType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeatureType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFunctionalProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRelatedFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRoutesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralConnectionImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConnectionsExclusiveForDirectionsValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneItemPerRoutingVectorValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.OwnersRefresher;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.graphics.RGB;
/**
 * Class providing model of pins list (aka pins configuration models).<br/>
 * Gives ability to query signals and specific properties from the EMF model.<br/>
 * For each instance of the model it keeps a Map of configured pins based on the provided
 * registers configuration. This approach makes the model be actively dependent on register configuration.
 */
public class PinsModelQuery implements IPinsModel {
	/**
	 * Used only by getFunctionalPropertyStateName, which logs at severe level when a property or
	 * state declaration cannot be found.
	 */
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
	
	/**
	 * Signal route id => configured signal route. Built lazily by getPinSignalsMap under the
	 * registersConfigurations lock; the volatile field lets the unsynchronized first null check
	 * see a published map.
	 */
	private volatile HashMap<String, ConfiguredSignalRoute> signalsMap;
	
	/**
	 * Peripheral instance id => model peripheral, built on first use by getPeripheralsMap from the
	 * model's peripherals section.
	 */
	private volatile HashMap<String, IPeripheralType> peripheralsMap;

	/**
	 * Peripheral type id => model peripheral type, built on first use by getPeripheralTypesMap;
	 * getAllPeripheralTypes returns its keys.
	 */
	private volatile HashMap<String, IPeripheralTypeType> peripheralTypesMap;
	
	/** cached non peripheral functions */
	private volatile HashMap<String, INonPeripheralPinFunctionType> nonPeripheralPinFunctionsMap;
	
	/** cached unrouted functions */
	private volatile HashMap<String, IUnroutedPinFunctionType> unroutedPinFunctionsMap;
	
// Settings
	private RegistersSettings registersSettings;
	/**
	 * Starts true so the first call to getAllPinsModelRegistersConfiguration builds the combined
	 * settings; configurationChanged() sets it back to true.
	 */
	private volatile boolean configurationChanged = true;
	/**
	 * Nesting depth of beginTransaction/endTransaction. Only the step from 0 to 1 opens, and only
	 * the step from 1 to 0 closes, the owners refresher transaction, so nested callers share one
	 * refresh.
	 */
	private volatile int transactionLevel = 0;
	/**
	 * Holds at most one routing requirement per owner: add returns the requirement it replaced,
	 * which callers then undo through deleteRouting. It can also be queried by connection.
	 */
	private RoutingRequirementsContainer routingRequirementsContainer = new RoutingRequirementsContainer();
	/**
	 * Counterpart of the routing container for functional-property requirements. add returns the
	 * owner's former requirement, and lookups by functional property or connection-specific
	 * exception drive the owner refresh methods.
	 */
	@NonNull private FunctionalPropertyRequirementsContainer functionalPropertyRequirements 
				= new FunctionalPropertyRequirementsContainer();
	/**
	 * Besides holding register state, this instance is the monitor for every synchronized block in
	 * the class, so all model mutations and most queries serialize on it.
	 */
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
	/**
	 * No-channel routing vector => general vectors that share its instance and signal, one per
	 * distinct channel, or the no-channel vector itself when the connection has no channel. Filled
	 * by initConnectionMapping and read by getSpecificRoutingVectors when a query gives no
	 * channel.
	 */
	@NonNull private Map<RoutingVector, Collection<RoutingVector>> 
							noChannelToGeneralRoutingVectorsMap = new HashMap<>();
	/** cache of routing vectors related to a pinSig connected by a given routing vector */
	@NonNull private Map<PinSigAndRoutingVector, Collection<RoutingVector>> 
							pinSigAndGeneralToSpecificRoutingVectorsMap = new HashMap<>();
	/**
	 * Same expansion as noChannelToGeneralRoutingVectorsMap, but keyed by vectors that also carry
	 * the pin or signal route, so a query bound to one pin signal expands only to that pin
	 * signal's channels.
	 */
	@NonNull private Map<PinSigAndRoutingVector, Collection<PinSigAndRoutingVector>> 
							pinSigAndNoChannelToGeneralRoutingVectorsMap = new HashMap<>();	
	
	/** query cache: peripheral instance => Pin/Signal to routing vector */
	@NonNull private volatile Map<String, Collection<PinSigAndRoutingVector>> 
							peripheralInstanceToPinSigAndRoutingVectorsMap = new HashMap<>();
	/** query cache: peripheral instance => routing vector */
	@NonNull private volatile Map<String, Collection<RoutingVector>> 
							peripheralInstanceToGeneralRoutingVectorsMap = new HashMap<>();
	
	/**
	 * Created in the constructor with a back reference to this model; every power rail accessor
	 * below delegates to it under the registersConfigurations lock.
	 */
	@NonNull private PowerRails powerRails;
	
	/**
	 * Index of the one-item-per-routing-vector conflicts currently recorded for each routing
	 * vector; kept in step with the per-pin-signal index by
	 * updateOneItemPerRoutingVectorConflicts.
	 */
	@NonNull private Map<RoutingVector, Set<OneItemPerRoutingVectorConflict>> 
							oneItemPerRoutingVectorConflictsByRoutingVector = new HashMap<>();
	/**
	 * Reverse index of the same conflicts, keyed by each configured pin or route the conflict
	 * involves, so a pin signal can list its conflicts without rescanning vectors.
	 */
	@NonNull private Map<ConfiguredRoute, Set<OneItemPerRoutingVectorConflict>> 
							oneItemPerRoutingVectorConflictsByPinSig = new HashMap<>();
	
	/**
	 * Peripheral id => cores allowed to configure it. Peripherals with no entry are unrestricted.
	 * Replaced as a whole by initializePeripheralsConfiguredByCoreMap at the start of getPinsMap.
	 */
	@NonNull private Map<@NonNull String, @NonNull Set<@NonNull String>> peripheralsConfiguredByCores = new HashMap<>();
	/**
	 * Plain routing vector => union of cores from its connections' configured-by-core lists. A
	 * missing key means any core may configure the signal, which isConfiguredByCore treats as
	 * true.
	 */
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
		// The model and the registers configuration each get a back reference to this query object
		// before any map is built, because configured pins and routes built below may call back
		// through them.
		model = modelFromXml;
		model.setPinsModelReference(this);
		registersConfigurations = registersConfig;
		registersConfigurations.setPinsModelRef(this);
		
		// Falls back to the sequence stored in the model when the caller's registers configuration
		// has none; if both are absent the model cannot be used and construction fails.
		if (registersConfig.getConfigurationSequence() == null) {
			registersConfig.setConfigurationSequence(getModel().getConfigurationSequence());
		}
		if (registersConfig.getConfigurationSequence() == null) {
			throw new IllegalArgumentException("Register configuration sequence not set.");
		}
		
		// Created before the maps so it exists when the pins and routes are configured; it takes
		// this object, not a copy of the pin data.
		powerRails = new PowerRails(this);
		
		// Builds the pins, the signal routes and all routing indexes eagerly. Each of these two
		// getters also calls the other, so one call would be enough; the second is a no-op here.
		getPinsMap();
		getPinSignalsMap();
		
		// Must run after the maps are built, because it reads the configured-by-core lists that
		// getPinsMap and getPinSignalsMap merge into each connection.
		initializeCoresConfiguringPeripheralSignals();
	}
	
	/**
	 * @return EMF object holding loaded model.
	 */
	@Override
	public ISignalConfigurationType getModel() {
		return model;
	}
	
	/**
	 * Keys of the index filled by initConnectionMapping. They include the pseudo instances
	 * "special" and "n/a" whenever non-peripheral or unrouted functions exist. The key set is a
	 * live view of the map, not a copy.
	 */
	@Override
	public Collection<String> getRoutablePeripheralInstances()
	{
		Collection<String> result = peripheralInstanceToPinSigAndRoutingVectorsMap.keySet();
		assert(result != null);
		return result;
	}
	
	/**
	 * Returns the ids from the peripheral types section in HashMap iteration order, so callers
	 * should not rely on any ordering.
	 */
	@Override
	public String[] getAllPeripheralTypes() {
		Set<String> periphTypes = getPeripheralTypesMap().keySet();
		return periphTypes.toArray(new String[periphTypes.size()]);
	}
	
	/**
	 * Null when the type is unknown or declares no GUI element.
	 */
	@Override
	public RGB getPeripheralTypeColor(String prphType)
	{
		IGuiType gui = getPeripheralTypeGui(prphType);
		if (gui != null) {
			return gui.getColorAsRGB();
		}
		return null;
	}
	
	/**
	 * Goes from a peripheral type id to its GUI settings, returning null when either the type or
	 * its GUI element is missing.
	 */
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
		// Counts every pin element of the model's pins section, including pins without coordinates
		// that getPinsMap files as internal, so it can exceed the size of
		// getAllPinsByPackageNumber.
		return model.getPins().getPin().size();
	}
	
	/**
	 * Only pins with coordinates (the external map) are listed. Each pin is wrapped in a new
	 * PinSignalQuery on every call, so callers get fresh wrapper objects each time.
	 */
	@Override
	public @NonNull List<@NonNull IPinModel> getAllPinsByPackageNumber() {
		Vector<@NonNull ConfiguredPin> allPins = new Vector<>(getExnternalPinsMap().values());
		//sort by package coordinates: shorter letter prefixes first, then letters, then digits by numeric value.
		//E.g.: A1, A2, A11, A101, B5, AA4, AA40, AB1, AT100, AAA23...
		Collections.sort(allPins, new Comparator<ConfiguredPin>() {
			@Override
			public int compare(ConfiguredPin pin1, ConfiguredPin pin2)
			{
				String pin1Coords = pin1.getModeledPin().getCoords();
				String pin2Coords = pin2.getModeledPin().getCoords();
				// A pin without coordinates sorts before any pin that has them, and two such pins
				// compare equal.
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
				
				// Splits the coordinate at its first digit: "AA40" gives letters "AA" and digits
				// "40"; a coordinate with no digit keeps all its characters in the letter part and
				// gets an empty digit part.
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
				
				// Left-padding the shorter letter prefix with spaces makes shorter prefixes sort
				// first, because a space orders before any letter: "B" becomes " B", which sorts
				// before "AA", so B5 comes before AA4.
				while (pin1CoordsLetters.length() < pin2CoordsLetters.length()) {
					pin1CoordsLetters = " " + pin1CoordsLetters;
				}
						
				while (pin2CoordsLetters.length() < pin1CoordsLetters.length()) {
					pin2CoordsLetters = " " + pin2CoordsLetters;
				}
				
				// Letter prefixes decide first; the digit parts are compared only when the padded
				// prefixes are equal.
				int cmp = pin1CoordsLetters.compareTo(pin2CoordsLetters);
				if (cmp != 0) {
					return cmp;
				}

				// Left-padding with zeros turns a string comparison into a numeric one for plain
				// digit runs: "2" against "11" becomes "02" against "11", so A2 sorts before A11.
				while (pin1CoordsDigits.length() < pin2CoordsDigits.length()) {
					pin1CoordsDigits = "0" + pin1CoordsDigits;
				}
				
				while (pin2CoordsDigits.length() < pin1CoordsDigits.length()) {
					pin2CoordsDigits = "0" + pin2CoordsDigits;
				}
				return pin1CoordsDigits.compareTo(pin2CoordsDigits);
			}
		});
		// Wrapping happens after sorting so the result keeps package order.
		Vector<@NonNull IPinModel> pinsCollection = new Vector<>();
		for (ConfiguredPin pin : allPins) {
			pinsCollection.add(new PinSignalQuery(pin, this));
		}
		return pinsCollection;
	}
	
	@Override
	public @NonNull List<@NonNull IPinModel> getAllInternalPinsByName()
	{
		// Internal pins have no coordinates to sort by, so they are ordered by plain string
		// comparison of their names, which is case-sensitive and not numeric (B10 sorts before
		// B2).
		Vector<@NonNull ConfiguredPin> allPins = new Vector<>(getInternalPinsMap().values());
		
		Collections.sort(allPins, new Comparator<ConfiguredPin>() {
			@Override
			public int compare(ConfiguredPin pin1,
					ConfiguredPin pin2) {
				return (pin1.getModeledPin().getName().compareTo(pin2.getModeledPin().getName()));
			}
		});
		
    	Vector<@NonNull IPinModel> pinsCollection = new Vector<>();
		for (ConfiguredPin pin : allPins) {
			pinsCollection.add(new PinSignalQuery(pin, this));
		}
		return pinsCollection;
	}
	
	/**
	 * Order follows the HashMap iteration of the signal route map, not model order; every route
	 * gets a new SignalRouteQuery wrapper.
	 */
	@Override
	public @NonNull List<@NonNull IPinSignal> getAllSignalRoutes() {
    	Vector<@NonNull IPinSignal> signalRoutes = new Vector<IPinSignal>();
    	Vector<ConfiguredSignalRoute> allSignals = new Vector<ConfiguredSignalRoute>(getPinSignalsMap().values());
    	for (ConfiguredSignalRoute sigRoute : allSignals) {
    		signalRoutes.add(new SignalRouteQuery(sigRoute, this));
    	}
    	return signalRoutes;
    }
	
	/**
	 * Signal route ids are tried before pin names here, while the private getPinSig tries pin
	 * names first; the two disagree only when a pin and a route share an id.
	 */
	@Override
	public IPinSignal getPinSigInfo(String pinSigId) {
		ConfiguredSignalRoute sigRoute = getPinSignalsMap().get(pinSigId);
		if (sigRoute != null) {
			return new SignalRouteQuery(sigRoute, this);
		}
		
		return getPinInfo(pinSigId);
	}
	
	/**
	 * Null when no configured pin has that name; internal and external pins are both found.
	 */
	@Override
	public IPinModel getPinInfo(String pinSigName) {
		ConfiguredPin pin = getPin(pinSigName);
		if (pin != null) {
			return new PinSignalQuery(pin, this);
		}
		return null;
	}
	
	/**
	 * Names are returned in model order; a model without a package functions section is not
	 * handled here.
	 */
	@Override
	public String[] getAllPackageFunctions() {
		List<IPackageFunctionType> allPackageFunctions = model.getPackageFunctions().getPackageFunction();
		String[] pkgFuncNames = new String[allPackageFunctions.size()];
		for (int i = 0; i < pkgFuncNames.length; i++) {
			pkgFuncNames[i] = allPackageFunctions.get(i).getName();
		}
		return pkgFuncNames;
	}
	
	/**
	 * Only checks for the declarations section; it does not check that any pin defines functional
	 * properties.
	 */
	@Override
	public boolean isPinFunctionalPropertiesModelSupported() {
		if (model.getFunctionalPropertiesDeclarations() != null) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Null, not an empty list, when the model has no declarations section; otherwise the model's
	 * own list is returned.
	 */
	@Override
	public List<IFunctionalPropertyDeclarationType> getAllFunctionalProperties() {
		IFunctionalPropertiesDeclarationsType funcPropDeclType = model.getFunctionalPropertiesDeclarations();
		if (funcPropDeclType == null) {
			return null;
		} else {
			return funcPropDeclType.getFunctionalPropertyDeclaration();
		}
	}
	
	/**
	 * LinkedHashMap keeps declaration order, which getSortedFunctionalProperties relies on when it
	 * reorders properties.
	 */
	@Override
	public Map<String, String> getAllFunctionalPropertiesNamesMap() {
		
		IFunctionalPropertiesDeclarationsType funcPropDeclType = model.getFunctionalPropertiesDeclarations();
		if (funcPropDeclType != null) {
			HashMap<String, String> map = new LinkedHashMap<>();
			funcPropDeclType.getFunctionalPropertyDeclaration().forEach(p -> map.put(p.getId(), p.getName()));
			return map;
		} else {
			return Collections.emptyMap();
		}
	}
	
	/**
	 * Null both when the declarations section is missing and when no declaration has the given id,
	 * so callers cannot tell the two apart.
	 */
	@Override
	public List<IStateDeclarationType> getAllFunctionalPropertyStates(String elProperty) {
		IFunctionalPropertiesDeclarationsType funcPropDeclType = model.getFunctionalPropertiesDeclarations();
		if (funcPropDeclType == null) {
			return null;
		} else {
			List<IFunctionalPropertyDeclarationType> functions = funcPropDeclType.getFunctionalPropertyDeclaration();
			for (IFunctionalPropertyDeclarationType func : functions) {
				if (func.getId().equals(elProperty)) {
					return func.getStateDeclaration();
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Returns the directions of the first applicable mode only, because the inner loop returns on
	 * its first pass; a declaration without applicable modes falls through to the next declaration
	 * with the same id and finally to an empty list.
	 */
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
		// Candidates are narrowed first through the signal-name indexes, then each is checked by
		// selectPinForPeripheral. Results are fresh wrapper objects, built under the
		// registersConfigurations lock.
		List<IPinSignal> result = new ArrayList<>();
		
		synchronized (registersConfigurations) {
			// bit 1: external pins
			if ((pinTypeMask & 1) != 0) {
				Collection<ConfiguredPin> confPins;
				if ((prphSignal != null) && (!prphSignal.isEmpty())) {
					// "special" marks non-peripheral pin functions and "n/a" unrouted pin
					// functions; any other non-empty value is a peripheral instance.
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
						// With a signal but no instance, pins are gathered from all three indexes,
						// because the same id could name a peripheral signal, a non-peripheral
						// function or an unrouted function.
						confPins = new ArrayList<>();
						confPins.addAll(getPinsConnectableToPeripheralSignal(prphSignal));
						confPins.addAll(getPinsConnectableToNonPeripheral(prphSignal).keySet());
						confPins.addAll(getUnroutedablePins(prphSignal));
					}
				} else {
					// With no signal given, every configured pin, internal and external, is a
					// candidate and only the instance, channel and features filter it.
					confPins = getPinsMap().values();
				}
				
				for (ConfiguredPin pinConf : confPins) {
					IPinType pin = pinConf.getModeledPin();
					
					List<IPinConnection> possibleConnections = pin.getConnections();
					// Stops at the first matching connection group, so each candidate pin is added
					// once per occurrence in the candidate collection.
					for (IPinConnection connectionType : possibleConnections) {
						EList<IPeripheralConnection> prphConnections = connectionType.getConnections();
						assert(prphConnections != null);
						
						if (selectPinForPeripheral(prphConnections, prphInst, prphSignal, channel, features))
						{
							result.add(new PinSignalQuery(pinConf, this));
							break;
						}
					}
				}
			}
			
			// bit 4: signal routes
			if ((pinTypeMask & 4) != 0) {
				Collection<ConfiguredSignalRoute> signalRoutes;
				// An empty signal is treated like a missing one here, and all signal routes are
				// scanned.
				if ((prphSignal == null) || (prphSignal.length() == 0)) {
					signalRoutes = getPinSignalsMap().values();
				} else {
					// The route index is keyed by signal name only, so routes of other instances
					// are also candidates and selectPinForPeripheral filters them by instance.
					signalRoutes = getInterPeripheralSignalsConnectableToPeripheralSignal(prphSignal);
				}
				
				for (ConfiguredSignalRoute signalRoute : signalRoutes) {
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
		 // A connection matches if any one connection satisfies all given criteria. Example:
		 // instance null, signal "X", no channel or features matches a connection whose
		 // non-peripheral function id is "X".
		 boolean isNonPeripheral = "special".equals(prphInst);
		 boolean isUnrouted = "n/a".equals(prphInst);
		
		for (IPeripheralConnection connection : periphConnections) {
			// Non-peripheral and unrouted function references can only match when neither channel
			// nor features is requested, because those references carry neither.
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
			
			// For the "special" and "n/a" pseudo instances only the reference checks above apply;
			// a peripheral signal reference must never match them, so such connections are
			// skipped.
			if ((prphInst != null) && (isNonPeripheral || isUnrouted)) {
				continue;
			}

			// Each null criterion is a wildcard; features must all be present in the reference's
			// feature list, and an empty feature list matches like null.
			IPeripheralSignalRefType periphSignal = connection.getPeripheralSignalRef();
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

    /**
     * Lists pins that offer at least one non-peripheral function, have no peripheral signal
     * connection and have no connection with register configurations. Scanning a pin stops at the
     * first peripheral reference or configured connection.
     */
    @Override
    public List<IPinModel> getNonPeripheralPinsList()
    {
        List<IPinModel> result = new ArrayList<>();
        Collection<ConfiguredPin> confPins = getPinsMap().values();
        synchronized (registersConfigurations)
        {

            for (ConfiguredPin pinConf : confPins)
            {
                IPinType pin = pinConf.getModeledPin();
                boolean peripheralPin = false;
                boolean containsConfiguration = false;
                boolean nonPeripheralSignalFound = false;
                List<IPinConnection> possibleConnections = pin.getConnections();

                for (IPinConnection connectionType : possibleConnections)
                {
                    for (IPeripheralConnection connection : connectionType.getConnections())
                    {
                        if (  connection.getPeripheralSignalRef() != null )
                        {
                            peripheralPin = true;
                            // Leaves only the inner loop; the check after the inner loop then
                            // leaves the pin's connection groups as well.
                            break;
                        }

                        // Checked only for connections without a peripheral reference, since those
                        // break out first; any configuration disqualifies the pin even if it also
                        // has a non-peripheral function.
                        if (connection.getConfiguration().size() != 0)
                        {
                            containsConfiguration = true;
                            break;
                        }

                        if ( connection.getNonPeripheralPinFunctionRef() != null )
                        {
                            nonPeripheralSignalFound = true;
                        }

                    }

                    if ( peripheralPin || containsConfiguration )
                    {
                        break;
                    }

                }
                // A non-peripheral reference seen before a disqualifying connection is still
                // recorded, so the other two flags must also be tested.
                if ( nonPeripheralSignalFound && !peripheralPin && !containsConfiguration )
                {
                    result.add(new PinSignalQuery(pinConf, this));
                }

            }
            return result;
        } // synchronized

    }

    /**
     * Joins features with ", " for messages; for example [A, B] gives "A, B". Null input yields
     * null.
     */
    private static String getFeatureCommaList(@Nullable List<String> features)
    {
        if (features == null)
        {
            return null;
        }
        return String.join(", ", features);
    }

    /**
     * Returns null when the routing request is valid, otherwise a localized message. The checks
     * run in order: the pin signal exists, the instance and signal are set, the pseudo instances
     * take no channel, the function or peripheral is known, and one connection matches all
     * criteria.
     */
    @Override
    public String checkPinSigRoutingParameters(String pinSigId, IReqOwner ownerItem,  String prphInst, String prphSignal, String channel, List<String> features)
    {
        if (pinSigId == null)
        {
            return null;
        }
        Messages messages = ownerItem.getMessages();
        synchronized (registersConfigurations)
        {

            ConfiguredRoute pinSignal = getPinSig(pinSigId);


            if (pinSignal == null)
            {
                // The unknown id is reported before the instance and signal arguments are checked.
                return MessageFormat.format(messages.PinsModelQuery_UnsupportedPinSig, pinSigId);
            }

            if (prphInst == null || prphInst.length() == 0)
            {
                return messages.PinsModelQuery_PeripheralNotSelected;
            }

            if (prphSignal == null || prphSignal.length() == 0)
            {
                return messages.PinsModelQuery_PrphConnectionSigNotSpecified;
            }

            if (prphInst.equals("special") && !UtilsText.isEmpty(channel))
            {
                return messages.PinsModelQuery_NonPrphFuncContSpecifyChannel;
            }

            if (prphInst.equals("n/a") && !UtilsText.isEmpty(channel))
            {
                return messages.PinsModelQuery_UnroutedPinFuncContSpecifyChannel;
            }


            Collection<IPeripheralConnection> connections = pinSignal.getAllPeripheralConnections();

            // For "special" only the non-peripheral function ids of the pin signal's connections
            // are compared; channel and features have already been rejected or are ignored.
            if (prphInst.equals("special"))
            {
                for (IPeripheralConnection conn : connections)
                {
                    INonPeripheralPinFunctionRefType ref = conn.getNonPeripheralPinFunctionRef();
                    if (ref != null && prphSignal.contentEquals(ref.getId()))
                    {
                        return null;
                    }
                }
                return MessageFormat.format(messages.PinsModelQuery_NonPrphFuncNotSupported, prphSignal);
            }

            // Same check as for "special", but against unrouted pin function ids.
            if (prphInst.equals("n/a"))
            {
                for (IPeripheralConnection conn : connections)
                {
                    IUnroutedPinFunctionRefType ref = conn.getUnroutedPinFunctionRef();
                    if (ref != null && prphSignal.contentEquals(ref.getId()))
                    {
                        return null;
                    }
                }
                return MessageFormat.format(messages.PinsModelQuery_UnroutedPinFuncNotSupported, prphSignal);
            }

            // Look for peripheral connection :
            Collection<String> peripherals = getRoutablePeripheralInstances();
            if (!peripherals.contains(prphInst))
            {
                return MessageFormat.format(messages.PinsModelQuery_UnsupportedPrph, prphInst);
            }

            boolean anyPeripheralMatches = false;
            boolean anySignalMatches = false;
            boolean anyChannelMatches = false;
            boolean anyFeaturesMatches = false;

            List<String> unsupportedFeatures = new ArrayList<>();
            // Unsupported features are tracked only when more than one feature is requested; with
            // exactly one feature the message names that feature directly.
            if (features != null && features.size() > 1)
            {
                unsupportedFeatures.addAll(features);
            }


            // Each flag records whether some connection matched that single criterion, so the
            // messages below can say which criterion ruled out the routing.
            for (IPeripheralConnection conn : connections)
            {
                IPeripheralSignalRefType ref = conn.getPeripheralSignalRef();
                if (ref != null)
                {
                    // do we match ?
                    boolean peripheralMatches = false;
                    boolean signalMatches = false;
                    boolean channelMatches = false;
                    boolean featuresMatches = false;

                    if (prphInst.contentEquals(ref.getPeripheral()))
                    {
                        peripheralMatches = true;
                        anyPeripheralMatches = true;
                    }

                    if (prphSignal.contentEquals(ref.getSignal()))
                    {
                        signalMatches = true;
                        anySignalMatches = true;
                    }

                    // A null channel matches any channel, but an empty string does not, since it
                    // is compared with equals.
                    if (channel == null || channel.equals(ref.getChannel()))
                    {
                        channelMatches = true;
                        anyChannelMatches = true;
                    }

                    if ( features == null || features.size() == 0 || (ref.getFeatures() != null && ref.getFeatures().containsAll(features)) )
                    {
                        featuresMatches = true;
                        anyFeaturesMatches = true;
                        // Once one connection offers all requested features, none are reported as
                        // unsupported.
                        unsupportedFeatures.clear();
                    }
                    else if (unsupportedFeatures.size() > 0 && ref.getFeatures() != null)
                    {
                        // Features offered by this connection are removed from the list of
                        // unsupported features. Example: request [A, B], one connection offers [A]
                        // and another offers [C], leaving [B].
                        unsupportedFeatures.removeAll(ref.getFeatures());
                    }

                    // A single connection has to match all four criteria at once for the routing
                    // to be accepted.
                    if (peripheralMatches && signalMatches && channelMatches && featuresMatches )
                    {
                        return null;
                    }

                } // connection
            }


            // TPinNumItem owners get a message text built from their own peripheral name; other
            // owners use the generic dictionary word.
            String pinSigText = messages.Dictionary_Pininternalsignal;
            if (ownerItem instanceof TPinNumItem)
            {
                TPinNumItem pinItem = (TPinNumItem) ownerItem;
                pinSigText = pinItem.getLocalizedMessage(Utils_Text.firstLetterCapital(pinItem.getPeripheralName()));
            }

            // The first criterion that no connection matched decides the message, checked from the
            // broadest (instance) down to features.
            if (!anyPeripheralMatches)
            {
                // does not match, we can give some more details :
                return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigCantBeRoutedToPrph, pinSigText, prphInst);
            }


            if (!anySignalMatches)
            {
                return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigCantBeRoutedTo, pinSigText, prphInst + ", " + prphSignal);
            }

            if (!anyChannelMatches)
            {
                return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigCantBeRoutedTo, pinSigText, prphInst + ", " + prphSignal + ", " + channel);
            }

            if (!anyFeaturesMatches)
            {
                assert(features != null);
                if (features.size() == 1)
                {
                    return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigDoesNotSpupportFeature, pinSigText, features.get(0));

                }
                else if (unsupportedFeatures.size() > 0)
                {
                    // Reached with several requested features when some are offered by no
                    // connection; only those are named.
                    return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigDoesNotSpupportFeatures, pinSigText, getFeatureCommaList(unsupportedFeatures));
                }
                else
                {
                    // All requested features exist somewhere, but no single connection offers them
                    // all.
                    return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigDoesNotSpupportAllFeatures, pinSigText, getFeatureCommaList(features));
                }
            }

            // Each criterion matched on some connection, but never all on the same one; the
            // message lists the whole requested combination.
            String featureStr = features == null ? "" : ", " + getFeatureCommaList(features);
            String channelStr = UtilsText.isEmpty(channel) ? "" : ", " + UtilsText.safeString(channel);
            return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigCantBeRoutedTo, pinSigText, prphInst + ", " + prphSignal + channelStr + featureStr);

        }
    }



    /**
     * Returns false when the parameters are invalid, the pin signal vanished, or a model exception
     * occurred; otherwise the owner's routing requirement replaces any former one and the pin
     * signal is routed. The validation message itself is not returned.
     */
    @Override
    public boolean setPinSigRouting(String pinSigId, IReqOwner ownerItem, String prphInst, String prphSignal, String channel, List<String> features, SignalDirection dir, int initType, String cfgStrategy)
    {
        assert(ownerItem != null);

        // before anything, check the routing parameters
        String errorMessage = checkPinSigRoutingParameters(pinSigId, ownerItem, prphInst, prphSignal, channel, features);
        if ( errorMessage != null )
        {
            return false;
        }

        synchronized (registersConfigurations)
        {
            // The refresher transaction collects owners whose state changes during routing and
            // refreshes them once when the transaction ends, even on early return.
            OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
            ownersRefresher.beginTransaction(ownerItem);
            try
            {
                // we have to check again, as we are in a transaction
                ConfiguredRoute pin = getPinSig(pinSigId);
                if ( pin == null )
                {
                    return false;
                }

                RoutingVector routingVector = RoutingVector.valueOf(new RoutingVector(prphInst, prphSignal, channel));
                SignalDirection pinDir = (dir != null) ? dir : SignalDirection.NOT_SPECIFIED;
                RoutingRequirement routingRequirement = new RoutingRequirement(ownerItem, pin, routingVector, pinDir, features, initType, cfgStrategy, this);
                // The new requirement is stored before the former one is undone, so deleteRouting
                // sees it among the connection's requirements and does not deactivate a connection
                // the new routing keeps.
                RoutingRequirement formerRequirement = this.routingRequirementsContainer.add(routingRequirement);

                // we can now modify RegistersConfigurations parameters
                getRegistersConfigurations().startOperation();
                if (formerRequirement != null)
                {
                    deleteRouting(formerRequirement);
                }

                try
                {
                    // The pseudo instances route to a non-peripheral or unrouted function and take
                    // no direction or features; every other instance routes to a peripheral signal
                    // with a converted direction.
                    if (prphInst.equals("special"))
                    {
                        pin.setPinRoutingToNonPeripheral(ownerItem, prphSignal, initType, true, cfgStrategy);
                    }
                    else if (prphInst.equals("n/a"))
                    {
                        pin.setPinRoutingToUnrouted(ownerItem, prphSignal, initType, true, cfgStrategy);
                    }
                    else
                    {
                        Direction routingDir = convertToolToModelDirection(dir);
                        Set<IConflict> conflicts = pin.setPinRouting(ownerItem, prphInst, prphSignal, channel, features, routingDir, initType, true, cfgStrategy);

                        // refresh owner's properties :
                        refreshOwnerProperties(ownerItem, conflicts);
                        // Inside a transaction the automatic property refresh is left to the outer
                        // caller; otherwise it is scheduled to run after the operation ends.
                        if (!isInsideTransaction())
                        {
                            getRegistersConfigurations().scheduleAfterOperation(new Runnable() {

                                @Override
                                public void run()
                                {
                                    getRegistersConfigurations().fireAutomaticPropRefresh();

                                }
                            });
                        }
                    }
                }
                finally
                {
                    // Ends the operation even when routing throws, then marks the pin signal's
                    // register conflicts so their owners are locked.
                    getRegistersConfigurations().endOperation();

                    // Lock the owners of the pin's register conflicts
                    Collection<RegisterConflict> conflicts = pin.getRegisterConflicts();
                    if (conflicts != null)
                    {
                        conflicts.forEach(c -> c.setOwnersLocked());
                    }
                }
            }
            catch (PinsModelException e)
            {
                Utils_Console.logConsole_Internal(e.getLocalizedMessage());
                return false;
            }
            catch (ModelException e)
            {
                ServiceActivator.logError(e);
                Utils_Console.logConsole_Internal(e.getLocalizedMessage());
                return false;
            }
            finally
            {
                ownersRefresher.endTransaction();
            }
            return true;
        }
    }


    /**
     * Finds connections whose register configurations duplicate those of the given routing, and
     * reports each one that reaches a peripheral signal. The result is empty when the pin signal
     * or its connection is unknown. It reads the pin and route maps directly, so they must already
     * be built, as the constructor ensures.
     */
    @Override
    public @NonNull Collection<@NonNull IRoutingConfigurationInfo> getParallelRouting(@NonNull String pinSignalId, @NonNull String prphInst, @NonNull String prphSignal, @Nullable String channel, @Nullable String direction)
    {
        List<@NonNull IRoutingConfigurationInfo> result = new ArrayList<>();
        ConfiguredRoute pinSignal = pinsMap.get(pinSignalId);
        if (pinSignal == null)
        {
            pinSignal = signalsMap.get(pinSignalId);
        }
        if (pinSignal != null)
        {
            IPeripheralConnection connection = pinSignal.getConnection(prphInst, prphSignal, channel);
            if (connection != null)
            {
                // Each pair holds a parallel connection and the direction its duplicate
                // configuration belongs to; the direction may be null.
                Collection<CollectionsUtils.@NonNull Pair<@NonNull IPeripheralConnection, @Nullable Direction>> parallelRouting = getParallelRouting(connection, getDirectionFromUserText(direction));
                for (CollectionsUtils.Pair<@NonNull IPeripheralConnection, @Nullable Direction> parallel : parallelRouting)
                {
                    IPeripheralConnection routing = parallel.getFirst();
                    IPinSignal parentModel = routing.getParentConfiguredRoute().getModel();
                    IPeripheralSignalRefType peripheralSignalRef = routing.getPeripheralSignalRef();
                    // Parallel connections to non-peripheral or unrouted functions have no
                    // peripheral signal reference and are left out.
                    if (peripheralSignalRef != null)
                    {
                        String coordinates = null;
                        // Coordinates are reported only for pins; for signal routes they stay
                        // null.
                        if (parentModel instanceof IPinModel)
                        {
                            String coordinatesTmp = ((IPinModel)parentModel).getPinCoordinates();
                            if (coordinatesTmp != null)
                            {
                                coordinates = coordinatesTmp;
                            }
                        }
                        Direction directionTmp = parallel.getSecond();
                        String directionToRoute = directionTmp != null ? directionTmp.getUIText() : null;
                        result.add(new RoutingConfigurationInfo(peripheralSignalRef.getPeripheral(), peripheralSignalRef.getSignal(), peripheralSignalRef.getChannel(), coordinates, parentModel.getId(), directionToRoute));
                    }
                }
                return result;
            }
        }

        return result;
    }

    /**
     * Maps a user-facing direction text to the model enum. Null input and texts that convert to
     * UNSPECIFIED both yield null.
     */
    private static @Nullable Direction getDirectionFromUserText(@Nullable String direction)
    {
        if (direction != null)
        {
            SignalDirection toolDirection = SignalDirection.findByUserText(direction);
            Direction modelDirection = convertToolToModelDirection(toolDirection);
            if (!modelDirection.equals(Direction.UNSPECIFIED))
            {
                return modelDirection;
            }
        }
        return null;
    }


    /**
     * Queues every owner of the given conflicts for refresh except null owners, the shared
     * AUTO_OWNER marker and the requesting owner, which the caller refreshes itself.
     */
    public void refreshOwnerProperties(IReqOwner ownerItem, Collection<IConflict> conflicts) throws ModelException
    {
        for (IConflict conflict : conflicts)
        {
            for (IReqOwner ownerInConflict : conflict.getOwners())
            {
                if (ownerInConflict != null)
                {
                    if ( ownerInConflict == IConfig.AUTO_OWNER )
                    {
                        // we do nothing
                    }
                    else if (!ownerInConflict.equals(ownerItem))
                    {
                        this.registersConfigurations.getOwnersRefresher().addOwnerToRefresh(ownerInConflict);
                    }
                }
            }
        }
    }

    /**
     * Null maps to UNSPECIFIED. An enum constant missing from this switch is logged and also
     * yields UNSPECIFIED, so the result is never null.
     */
    public static @NonNull Direction convertToolToModelDirection(SignalDirection dir)
    {
        Direction routingDir = Direction.UNSPECIFIED;
        if (dir != null)
        {
            switch (dir)
            {
            case INPUT:
                routingDir = Direction.IN;
                break;
            case INPUT_OUTPUT:
                routingDir = Direction.IN_OUT;
                break;
            case NOT_SPECIFIED:
                routingDir = Direction.UNSPECIFIED;
                break;
            case OUTPUT:
                routingDir = Direction.OUT;
                break;
            default:
                Utils_Console.logConsoleError("Unknown direction : " + dir);
                break;
                
            }
        }
        assert(routingDir != null);
        return routingDir;
    }

    /**
     * Inverse of convertToolToModelDirection; null and unknown constants yield NOT_SPECIFIED.
     */
    public static @NonNull SignalDirection convertModelToToolDirection(Direction dir)
    {
        SignalDirection routingDir = SignalDirection.NOT_SPECIFIED;
        if (dir != null)
        {
            switch (dir)
            {
            case IN:
                routingDir = SignalDirection.INPUT;
                break;
            case IN_OUT:
                routingDir = SignalDirection.INPUT_OUTPUT;
                break;
            case UNSPECIFIED:
                routingDir = SignalDirection.NOT_SPECIFIED;
                break;
            case OUT:
                routingDir = SignalDirection.OUTPUT;
                break;
            default:
                Utils_Console.logConsoleError("Unknown direction : " + dir);
                break;
                
            }
        }
        return routingDir;
    }

    /**
     * Converts element by element in the source order; a null collection gives an empty list
     * rather than null.
     */
    static @NonNull Collection<@NonNull SignalDirection> convertModelToToolDirection(@Nullable Collection<Direction> directions)
    {
        if (directions != null)
        {
            Collection<@NonNull SignalDirection> retList = new ArrayList<>();
            for (Direction dir : directions)
            {
                retList.add(convertModelToToolDirection(dir));
            }
            return retList;
        }
        return CollectionsUtils.emptyList();
    }

    /**
     * Null and unknown modes map to NOT_SPECIFIED; unknown ones are also logged.
     */
    static @NonNull SignalMode convertModelToToolMode(@Nullable Mode mode)
    {
        SignalMode sigMode = SignalMode.NOT_SPECIFIED;
        if (mode != null)
        {
            switch (mode)
            {
            case ANALOG:
                sigMode = SignalMode.ANALOG;
                break;
            case DIGITAL:
                sigMode = SignalMode.DIGITAL;
                break;
            case UNSPECIFIED:
                sigMode = SignalMode.NOT_SPECIFIED;
                break;
            default:
                Utils_Console.logConsoleError("Unknown mode : " + mode);
                break;
                
            }
        }
        return sigMode;
    }

    /**
     * Element-wise conversion; a null collection gives an empty list.
     */
    static @NonNull Collection<@NonNull SignalMode> convertModelToToolMode(@Nullable Collection<Mode> modes)
    {
        if (modes != null)
        {
            Collection<@NonNull SignalMode> retList = new ArrayList<>();
            for (Mode mode : modes)
            {
                retList.add(convertModelToToolMode(mode));
            }
            return retList;
        }
        return CollectionsUtils.emptyList();
    }
	
	/**
	 * Records an automatic routing requirement with no fixed pin: every connection matching the
	 * vector becomes a candidate. A default connection may get an AUTO_OWNER route when nothing
	 * conflicts. Returns true when at least one connection accepted the direction.
	 */
	@Override
	public boolean registerAutomaticPinSigRoutingAndDir(IReqOwner ownerItem,
														String prphInst,
														String prphSignal, 
														String channel, 
														List<String> features, 
                                                        SignalDirection dir, 
                                                        String cfgStrategy){
		// The assertion catches misuse in debug runs; the following check gives the same result in
		// production by returning false.
		assert ownerItem!=null && 
				!UtilsText.isEmpty(prphInst) &&
				!UtilsText.isEmpty(prphSignal);
		if(ownerItem == null || 
				UtilsText.isEmpty(prphInst) || 
				UtilsText.isEmpty(prphSignal)){
			return false;
		}
		
		synchronized(registersConfigurations){		
			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			//register to refresher
		    ownersRefresher.beginTransaction(ownerItem);
		    
		    boolean requirementRegistered = false;
		    boolean directionModified=false;
		    
		    try {		    
				RoutingRequirement routingRequirement = new RoutingRequirement(
																ownerItem,
																RoutingVector.valueOf(
																		new RoutingVector(prphInst,prphSignal,channel)),
																dir!=null?dir:SignalDirection.NOT_SPECIFIED,
                                                                features, 
                                                                cfgStrategy,
                                                                this);
				// Replacing an earlier requirement of the same owner first undoes its routing
				// through deleteRouting.
				RoutingRequirement formerRequirement = routingRequirementsContainer.add(routingRequirement);
				getRegistersConfigurations().startOperation();
				if(formerRequirement !=null){
					deleteRouting(formerRequirement);
				}
				
				Collection<IPeripheralConnection> foundPeripherals = routingRequirement.getPeripheralConnections();
		
				// No connection matches the vector; the finally block still ends the operation and
				// the transaction.
				if(foundPeripherals.isEmpty()){
					return false;
				}
				
				final Direction routingDir = PinsModelQuery.convertToolToModelDirection(dir);
				
				for(IPeripheralConnection connection:foundPeripherals){
					try {
						// The owner is added to the connection's automatic owners; deleteRouting
						// removes it again and clears the auto route once the set is empty.
						Collection<IReqOwner> autoReqOwners = connection.getAutomaticRequirements();
						autoReqOwners.add(ownerItem);
						// Another route on the same pin signal blocks automatic routing when
						// exclusivity applies and that route was set with init type 0 by a real
						// owner rather than AUTO_OWNER.
						Collection<RouteConfig> routeConfigsInConflict = getExclusivityConflictRoutes(connection);
						
						boolean isExclusiveConflict=false; 
						for(RouteConfig config:routeConfigsInConflict){
							if (config.getInitType()==0 && config.getOwner()!=IConfig.AUTO_OWNER){
								isExclusiveConflict = true;
								break;
							}
						}
						
						IConfigurable parentPinConnection = Utils.getParent(connection, IConfigurable.class);
						// Auto routes are added only to pin connections without configurations of
						// their own, or to signal routes.
						if(parentPinConnection!=null && ((!parentPinConnection.hasConfigurations()) || (parentPinConnection instanceof ISignalRouteType))){
							
							IAssignConfiguration regConfiguration = connection.getRegistersConfiguration();						
							if(!isExclusiveConflict){							
								// A default connection gets an AUTO_OWNER route only if its
								// register settings for the direction are not already required by
								// the user; the settings must also validate against all pins
								// without conflicts.
								if(connection.isDefault() && (regConfiguration==null || 
										!getRegistersConfigurations().isRequiredByUser(regConfiguration.getRegistersSettings(routingDir), true)))
								{
									ConfiguredRoute confPin = connection.getParentConfiguredRoute();
									if(confPin!=null){
										RegistersSettings regSettings = confPin.getRegistersForConnection(ownerItem,connection,routingDir);							
										Collection<RegisterConflict> conflicts = getRegistersConfigurations().validateAgainstAllPinsSettings(regSettings);
										if(conflicts.isEmpty()){
											RouteConfig newConfig = new RouteConfig(
																		IConfig.AUTO_OWNER,
																		Direction.UNSPECIFIED,
																		0,
                                                                        connection,
                                                                        confPin,
                                                                        cfgStrategy);
											// Pin connections store the route as a configuration
											// and are checked for direction conflicts; signal
											// routes store it as a configured route.
											if(parentPinConnection instanceof IPinConnection){
												((IPinConnection)parentPinConnection).addConfiguration(newConfig);
												Collection<IConflict> directionConflicts = ((ConfiguredPin)confPin).checkPinConnectionsDirConflicts(connection);
												refreshOwnerProperties(ownerItem,directionConflicts);
											} else {
												((ConfiguredSignalRoute)confPin).addConfiguredRoute(newConfig);
											}
											connection.setActiveState(true);
											// The auto route's register settings join the global
											// requirements so later validations see them.
											getRegistersConfigurations().getGlobalRegisterRequirements().add(regSettings);										
										}
									}else {
										ServiceActivator.logAppend(4,"Invalid model: A peripheric vector should be connected to either a pin or a signal route!");
									}
								} else if (regConfiguration!=null && regConfiguration.isActive()){
									parentPinConnection.applyConfig(connection, null, false);
								}
							}
						}
						
						// The direction is recorded for every connection that accepts it, whether
						// or not an auto route was added or exclusivity blocked it.
						if(ConfiguredRoute.validateDirectionForPeripheral(connection,routingDir)==null){
							Direction directionBefore = connection.getDirection(ownerItem);
							Collection<IConflict> directionConflicts =  connection.setDirection( routingDir,ownerItem);		
							// Compares the direction before and after to know whether the routing
							// caches are stale.
							if(directionBefore != connection.getDirection(ownerItem)){
								directionModified = true;
							}
							refreshOwnerProperties(ownerItem,directionConflicts);							
							requirementRegistered = true;
						}						
						
					} catch (ModelException e) {
						ServiceActivator.logError(e);
						Utils_Console.logConsole_Internal(e.getLocalizedMessage());
					}//catch
				}//for                  
		    }
		    finally {
				getRegistersConfigurations().endOperation();
				ownersRefresher.endTransaction();
			}
			// The caches depend on connection directions, so they are cleared only when some
			// direction actually changed.
			if (directionModified) {
				clearRoutingCaches();
			}
			return requirementRegistered;
		}//sync
	}

	/**
	 * True when the owner has an automatic routing requirement and none of the matching routes is
	 * a non-default route listing this owner among its automatic owners; false when the owner has
	 * no requirement or an explicit one.
	 */
	@Override
	public boolean isDefaultRoutedPinAutoSelected(IReqOwner ownerItem,String prphInst, String prphSignal, String channel, List<String> features, SignalDirection dir){
		assert !UtilsText.isEmpty(prphSignal);		
		synchronized(registersConfigurations){
			IPinsModelRequirement requirement = getRoutingRequirement(ownerItem);
			if(requirement==null)
				return false;
			if (!requirement.isAutomatic())
				return false;
			Collection<RouteConfig> routeConfigs = getRoutes(null,prphInst, prphSignal, channel, features, dir);
			if(!routeConfigs.isEmpty()){
				for(RouteConfig route:routeConfigs){
					if (!route.isSetByDefault() &&
							route.getAutomaticOwners().contains(ownerItem))
						return false;					
				}
			}
			return true;
		}
		
	}
	/**
	 * @param prphSignal if prphInst=="special"|"n/a" then is function id: pin or not peripheral signal name else is the peripheral signal name
	 */
	private Collection<RouteConfig> getRoutes(@Nullable IReqOwner ownerItem,@NonNull String prphInst,@NonNull String prphSignal,@Nullable String channel, @Nullable List<String> features, @Nullable SignalDirection dir){
		// Gathers routes for the request from pins and, for peripheral signals, from signal
		// routes, passing the owner through to each lookup. A route passes when no direction is
		// asked, the route's direction is unspecified, or both directions agree.
		HashSet<RouteConfig> result = new HashSet<RouteConfig>();
		assert !UtilsText.isEmpty(prphInst) && !UtilsText.isEmpty(prphSignal);		
		
		if(prphInst.equals("special")){ //ROUTING TO NON PERIPHERIC FUNCTION ---------------------------------------------------------------------------------
			// The pseudo instances carry no channel or features; this is asserted only in debug
			// builds.
			if (PEDebug.isFSLdebug()) {
				assert channel==null || channel.length()==0;
				assert features==null;
			}
			
			Collection<ConfiguredPin> pins = getPinsConnectableToNonPeripheral(prphSignal).keySet();
			for(ConfiguredPin pin:pins){
				RouteConfig route = pin.getRouteToNonPeripheral(ownerItem, prphSignal);
				if(route!=null){
					if(dir==null ||
							dir==SignalDirection.NOT_SPECIFIED ||
							route.getDirection().equals(Direction.UNSPECIFIED) ||
							(
							PinsModelQuery.convertModelToToolDirection(route.getDirection()).equals(dir)
							))
					{
						result.add(route);
					}
				}
			}
		} else if(prphInst.equals("n/a")){ //ROUTING TO UNROUTED PIN FUNCTION --------------------------------------------------------------------
			if (PEDebug.isFSLdebug()) {
				assert channel==null || channel.length()==0;
				assert features==null;
			}
			
			Collection<ConfiguredPin> pins = getUnroutedablePins(prphSignal);			
			for(ConfiguredPin pin:pins){							
				RouteConfig route = pin.getRouteToUnroutedFunction(ownerItem, prphSignal);
				if(route!=null){
					if(dir==null ||
							dir==SignalDirection.NOT_SPECIFIED ||
							route.getDirection().equals(Direction.UNSPECIFIED) ||
							(
							PinsModelQuery.convertModelToToolDirection(route.getDirection()).equals(dir)
							))
					{
						result.add(route);
					}
				}
			}
		} else { //ROUTING TO PERIPHERIC SIGNAL ----------------------------------------------------------------------------------------------
			// Both indexes are keyed by signal name only, so getRouteToPeripheral does the
			// instance, channel and features matching.
			Collection<ConfiguredRoute> pinSignals = new HashSet<ConfiguredRoute>(getPinsConnectableToPeripheralSignal(prphSignal));
			pinSignals.addAll(getInterPeripheralSignalsConnectableToPeripheralSignal(prphSignal));
			
			for(ConfiguredRoute pin:pinSignals){									
				RouteConfig route = pin.getRouteToPeripheral(ownerItem, prphInst, prphSignal, channel, features);
				if(route!=null){
					if(dir==null ||
							dir==SignalDirection.NOT_SPECIFIED ||
							route.getDirection().equals(Direction.UNSPECIFIED) ||
							(
							PinsModelQuery.convertModelToToolDirection(route.getDirection()).equals(dir)
							))
					{
						result.add(route);
					}
				}
			}
		}
		// The set removes routes reached twice and is handed out read-only.
		return  Collections.unmodifiableSet(result);
	}

	/**
	 * Reports the direction of the first active connection that yields one. Connections come from
	 * the owner's requirement if it has one, otherwise from the routing vector. A connection whose
	 * pin signal has error conflicts gives NOT_SPECIFIED.
	 */
	@Override
	public SignalDirection getPinSigRoutingDirection(IReqOwner ownerItem,
														String prphInst,
														String prphSignal, 
														String channel, 
														List<String> features){
		
		SignalDirection result = null;		

		try {
			synchronized(registersConfigurations){
				Collection<IPeripheralConnection> connections=null;
				SignalDirection reqDirection=null;
				if(	ownerItem!=null){
					RoutingRequirement req = getRoutingRequirement(ownerItem);
					if(req!=null){
						// An unspecified requirement direction is turned into null so that the
						// connection's own direction is used instead.
						reqDirection = SignalDirection.NOT_SPECIFIED.equals(req.getDirection()) ? null : req.getDirection(); 
						connections = req.getPeripheralConnections();						
					}
				}
				if(connections == null){
					// Without an owner requirement, both instance and signal are needed to build a
					// vector; an empty one ends the query with null.
					if(prphInst.isEmpty() || prphSignal.isEmpty()){
						return null;
					}
					RoutingVector basicRoutingVector = new RoutingVector(prphInst,prphSignal,channel);
					RoutingVector routingVector = (features!=null && !features.isEmpty()) ? new RoutingVectorWithFeatures(basicRoutingVector, features):basicRoutingVector;					
					connections=getPeripheralConnections(routingVector);
				}
				
				for(IPeripheralConnection connection:connections){
					if(connection.isActive()){

						ConfiguredRoute parentConfiguredRoute = connection.getParentConfiguredRoute();
						Set<IConflict> errorConflicts = new HashSet<IConflict>();
						if(parentConfiguredRoute!=null){
													
							// Example: an owner conflict code 0x12 has a bit in 0xf0 set and
							// counts, while 0x02 does not; with no owner every conflict counts.
							for(IConflict conflict:parentConfiguredRoute.getAllConflicts()){
							
								// without an owner every conflict counts, otherwise only those with error severity bits
								if (ownerItem == null || (conflict.getErrorCode(ownerItem) & 0xf0) != 0) {
									errorConflicts.add(conflict);
								}
							}
						}
						if(	errorConflicts.isEmpty()
								)
						{
							final SignalDirection dir = reqDirection!=null?reqDirection:convertModelToToolDirection(connection.getDirection(ownerItem));
							
							// When neither the requirement nor the connection specifies a
							// direction, the direction derived from the registers is used; if that
							// is unspecified too, the loop moves to the next connection.
							if(dir!=SignalDirection.NOT_SPECIFIED){
								result = dir;
							} else {
								final Direction regDir = connection.fetchDirectionFromRegisters(ownerItem);
								if(regDir!=Direction.UNSPECIFIED){
									result = convertModelToToolDirection(regDir);
								}
							}								
						}
						else {
							result = SignalDirection.NOT_SPECIFIED; 
						}
					}					
					// The loop stops at the first connection that produced a result, so later
					// active connections are not consulted.
					if (result != null) {
						break;
					}
				}
				return result;
			}
		} catch (PinsModelException e) {
			ServiceActivator.logError(e);
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}
		
		return result;	
	}
		
	/**
	 * Returns the union of supported directions over all connections matching the request. When a
	 * pin signal id is given, only that pin signal's connections count. Null means no connection
	 * matched or a model exception occurred.
	 */
	@Override
	public Collection<SignalDirection> getSupportedPinSigRoutingDirections(String pinSigId,
			String prphInst,
			String prphSignal, 
			String channel, 
			List<String> features){
		
		assert !UtilsText.isEmpty(prphInst) && !UtilsText.isEmpty(prphSignal);
		
		try {

			Set<Direction> supportedDirections=null;
			synchronized(registersConfigurations){	
				RoutingVector routingVector = new RoutingVector(prphInst,prphSignal,channel);
				RoutingVector resultingVector;

				if((features!=null && !features.isEmpty())){
					resultingVector = new RoutingVectorWithFeatures(routingVector, features);
				} else {
					resultingVector = routingVector;
				}
				
				//get source pin (optional argument)
				if(pinSigId!=null){
					ConfiguredRoute pinSignal = getPinSig(pinSigId);				
					if(pinSignal != null){
						// An unknown pin signal id is ignored and the search covers every pin
						// signal.
						resultingVector = PinSigAndRoutingVector.getPinSigAndRoutingVector(resultingVector,pinSignal.getModel());
					}
				}
					
				Collection<IPeripheralConnection> connections=getPeripheralConnections(resultingVector);
				
				for(IPeripheralConnection connection:connections){
					
					supportedDirections = unitedSupportedDirection(supportedDirections, connection);
					
				}
			}
			// Null, not an empty collection, when no connection matched.
			if(supportedDirections==null)
				return null;
			return convertModelToToolDirection(supportedDirections);
		} catch (PinsModelException e) {
			PEDebug.printStackTraceForDebug(e);
			return null;
		}		
		
	}
	
    /**
     * The TreeSet is created only for the first connection, so a null input marks "nothing matched
     * yet"; the set orders directions by their enum order.
     */
    private static Set<Direction> unitedSupportedDirection(@Nullable Set<Direction> supportedDirections, IPeripheralConnection periphConnection) throws PinsModelException{
		
		if(supportedDirections == null){
			supportedDirections = new TreeSet<Direction>();
		}
		List<Direction> dirs = periphConnection.getSupportedDirections();
		
		supportedDirections.addAll(dirs);
		return supportedDirections;
	}

	/**
	 * Undoes the routing of a removed or replaced requirement. Automatic requirements drop the
	 * owner from each connection and remove auto routes when no automatic owner remains. Explicit
	 * ones remove the owner's own configurations and rerun automatic configuration. Both paths
	 * update exclusivity conflicts and clear the routing caches.
	 */
	private void deleteRouting(RoutingRequirement requirementToDelete){
				
		Collection<IPeripheralConnection> connections = requirementToDelete.getPeripheralConnections();
		if(requirementToDelete.isAutomatic()){
			
			
			for(IPeripheralConnection connection:connections){
				
				// Owners that conflicted with this owner are queued before the change, since
				// removing the routing may clear their conflicts.
				Collection<IReqOwner> ownersToCheck = connection.getParentConfiguredRoute().getOwnersInConflictWith(requirementToDelete.getOwner());
				registersConfigurations.getOwnersRefresher().addOwnersToRefresh(ownersToCheck);
				
				final IReqOwner owner = requirementToDelete.getOwner();
				
				connection.removeDirectionRequirement(owner);
				
				connection.getAutomaticRequirements().remove(owner);
				// Auto routes belong to all automatic owners together, so they are removed only
				// when the last automatic owner is gone; configurations with a null owner are
				// removed too.
				if(connection.getAutomaticRequirements().isEmpty()){
					IConfigurable configurable = null;
					try {
						configurable = Utils.getParent(connection, IConfigurable.class);
					} catch (ModelException e) {
						Utils_Console.logConsole_Internal(e.getLocalizedMessage());
					}
					if (configurable != null) {
						Set<RouteConfig> routes = null;
						// Only pin connections and signal routes hold route sets; for any other
						// configurable nothing is removed.
						if (configurable instanceof IPinConnection) {
							routes = ((IPinConnection) configurable).getConfigSet();
						} else if (configurable instanceof ISignalRouteType) {
							routes = ((ISignalRouteType) configurable).getConfigurator().getConfiguredRoutes();
						}  
						if (routes != null) {
							Collection<IConfig> configsToDelete = new HashSet<IConfig>();
							for (IConfig config: configurable.getConfigurations(connection)) {
								if(config.getOwner()==null || config.getOwner().equals(IConfig.AUTO_OWNER)){
									configsToDelete.add(config);
								}
							}						
							configurable.removeConfigurations(configsToDelete);
						}
					}
				}
				
				Collection<RoutingRequirement> routingRequirements = getRoutingRequirements(connection);
				boolean shallDeactivate = true;
				// The connection stays active if a different owner still holds an explicit
				// requirement on it; other automatic requirements do not keep it active.
				if(!routingRequirements.isEmpty()){
					for(RoutingRequirement req:routingRequirements){
						if(!req.isAutomatic() && req.getOwner()!=requirementToDelete.getOwner()){
							shallDeactivate=false;
							break;
						}							
					}
				}
				if(shallDeactivate)
					connection.deactivate();
				
				//refresh for all conflict registers if needs
				try {
					// Conflicts are checked again after the removal, and their owners other than
					// AUTO_OWNER are queued for refresh.
					Collection<IConflict> conflicts = connection.getParentConfiguredRoute().checkConflicts();
					for(IConflict removedConflict:conflicts){
						for (IReqOwner conflictOwner : removedConflict.getOwners()){
							if ((conflictOwner != null) && (conflictOwner != IConfig.AUTO_OWNER)) {//owner can be null here!
								registersConfigurations.getOwnersRefresher().addOwnerToRefresh(conflictOwner);
							}
						}
					}
				} catch (ModelException e) {
					Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
				}
				//end refresh
			}
		} else {
			// An explicit requirement is bound to one pin signal, unlike an automatic one.
			ConfiguredRoute pinSig = requirementToDelete.getPinSig();
			assert pinSig!=null;
			
			Collection<IReqOwner> ownersToCheck = pinSig.getOwnersInConflictWith(requirementToDelete.getOwner());
			registersConfigurations.getOwnersRefresher().addOwnersToRefresh(ownersToCheck);
			
			for(IPeripheralConnection connection:connections){					
				
				final IReqOwner owner = requirementToDelete.getOwner();
				connection.removeDirectionRequirement(owner);
						
				IConfigurable configurable = null;
				try {
					configurable = Utils.getParent(connection, IConfigurable.class);
				} catch (ModelException e) {
					Utils_Console.logConsole_Internal(e.getLocalizedMessage());
				}
				if (configurable != null) {
					Set<RouteConfig> routes = null;
					if (configurable instanceof IPinConnection) {
						routes = ((IPinConnection) configurable).getConfigSet();
					} else if (configurable instanceof ISignalRouteType) {
						routes = ((ISignalRouteType) configurable).getConfigurator().getConfiguredRoutes();
					} 
					if (routes != null) {
						Collection<IConfig> configsToDelete = new HashSet<IConfig>();
						
						for (IConfig config: configurable.getConfigurations(connection)) {
							// Only configurations owned by the removed owner are deleted; auto
							// routes and other owners' routes stay.
							if(owner.equals(config.getOwner())){
								configsToDelete.add(config);
							}
						}						
						configurable.removeConfigurations(configsToDelete);
					}
				}				
			
				Collection<RoutingRequirement> routingRequirements = getRoutingRequirements(connection);
				boolean shallDeactivate = true;
				// Any explicit requirement left on the connection, including the replacement added
				// by setPinSigRouting, keeps it active.
				if(!routingRequirements.isEmpty()){
					for(RoutingRequirement req:routingRequirements){
						if(!req.isAutomatic()){
							shallDeactivate=false;
							break;
						}							
					}
				}
				if(shallDeactivate)
					connection.deactivate();
				//refresh for all conflict registers if needs
				try {
					Collection<IConflict> conflicts = connection.getParentConfiguredRoute().checkConflicts();
					for(IConflict removedConflict:conflicts){
						for (IReqOwner conflictOwner : removedConflict.getOwners()){
							if ((conflictOwner != null) && (conflictOwner != IConfig.AUTO_OWNER)) {//owner can be null here!
								registersConfigurations.getOwnersRefresher().addOwnerToRefresh(conflictOwner);
							}
						}
					}
				} catch (ModelException e) {
					Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
				}
				//end refresh
				
			}
			if (!isInsideTransaction()){
				// refresh properties at end of transaction
				getRegistersConfigurations().scheduleAfterOperation(new Runnable() {
					@Override
					public void run() {
						getRegistersConfigurations().fireAutomaticPropRefresh();		
					}	
				} );
			}
			
			// Removing an explicit routing may free a pin for pending automatic configurations, so
			// they run before the registers are updated.
			registersConfigurations.runPendingAutoConfigurations();
			//update to HW registers
			registersConfigurations.updateRegisters();
		}
		
		//update exclusivity conflicts
		for(IPeripheralConnection connection:connections){
			// Runs for both kinds of requirement, after the routes are gone, so exclusivity
			// reflects the new state.
			connection.getParentConfiguredRoute().updateExclusivityConflict();
		}
		
		clearRoutingCaches();
	}

	/**
	 * Returns false when the owner had no routing requirement; the operation and the transaction
	 * are still closed in the finally block.
	 */
	@Override
	public boolean delPinSigRouting(IReqOwner ownerItem) {
		synchronized (registersConfigurations) {
			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			RoutingRequirement removedRequirement = null;
			try {
				ownersRefresher.beginTransaction(ownerItem);
				// The owner being removed is not queued for refresh of its own routing.
				ownersRefresher.removeOwnerToRefresh(ownerItem);
				getRegistersConfigurations().startOperation();
				removedRequirement = routingRequirementsContainer.remove(ownerItem);
				if (removedRequirement == null) {
					return false;
				}
				deleteRouting(removedRequirement);
			} finally {
				getRegistersConfigurations().endOperation();
				ConfiguredRoute pinSig = removedRequirement != null ? removedRequirement.getPinSig() : null;
				Collection<RegisterConflict> conflicts = pinSig != null ? pinSig.getRegisterConflicts() : null;
				if (conflicts != null) {
					conflicts.forEach(c-> c.setOwnersLocked());// from now on, no further hint will be displayed for these conflicts
				}
				ownersRefresher.endTransaction();
			}
			return true;
		}
	}

	/**
	 * Clears every routing and functional property setting of all pins and routes. Collecting
	 * owners for refresh is disabled first, so the reset does not queue owners one by one.
	 */
	@Override
	public void resetAllPinSigsRoutingAndFunctionalProperties() {
		synchronized (registersConfigurations) {
			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			ownersRefresher.beginTransaction();
			ownersRefresher.dontCollectOwnersToRefresh();
			ownersRefresher.clearOwnersToRefresh();

			try {
				// Pending automatic configurations and known conflicts are dropped before the pins
				// are reset, so nothing reapplies old state.
				registersConfigurations.clearPendingAutoConfigs();
				registersConfigurations.clearConflictsForConfigurables(getModel());

				Collection<ConfiguredPin> allConfiguredPins = getPinsMap().values();
				for (ConfiguredPin pin : allConfiguredPins) {
					pin.resetConnections();
					pin.resetElectricalFunctions();
					pin.resetConflicts();
				}
				Collection<ConfiguredSignalRoute> allConfiguredSignals = getPinSignalsMap().values();
				for (ConfiguredSignalRoute configuredSignalRoute : allConfiguredSignals) {
					configuredSignalRoute.resetConnections();
					configuredSignalRoute.resetConflicts();
				}
				// Requirements are cleared after the pins, so the reset code above may still find
				// them.
				routingRequirementsContainer.clear();
				functionalPropertyRequirements.clear();
				if (!isInsideTransaction()) {
					getRegistersConfigurations().scheduleAfterOperation(new Runnable() {
						@Override
						public void run() {
							getRegistersConfigurations().fireAutomaticPropRefresh();
						}
					});
				}

				clearRoutingCaches();
			} finally {
				ownersRefresher.endTransaction();
			}
		}
	}

	/**
	 * Makes later routing calls share one owners refresher transaction; calls nest and must be
	 * balanced with endTransaction. Passing true asserts, in debug builds, that this is the
	 * outermost call.
	 */
	@Override
	public void beginTransaction(boolean checkFirstTransaction) {
		synchronized (registersConfigurations) {
			if (checkFirstTransaction)
				assert (transactionLevel == 0);
			if (transactionLevel == 0) {
				registersConfigurations.getOwnersRefresher().beginTransaction();
			}
			++transactionLevel;
		}
	}

	/**
	 * The refresher transaction ends only when the outermost level closes; extra calls at level 0
	 * do nothing.
	 */
	@Override
	public void endTransaction() {
		synchronized (registersConfigurations) {
			if (transactionLevel == 0) // unbalanced calls are ignored
				return;
			if (--transactionLevel == 0) {
				registersConfigurations.getOwnersRefresher().endTransaction();
			}
		}
	}

	/**
	 * Reads the volatile counter without taking the lock.
	 */
	@Override
	public boolean isInsideTransaction() {
		if (transactionLevel > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when the owner is null or instance or signal is empty, and otherwise the pin
	 * signal from getRoutingVector.
	 */
	@Override
	public IPinSignal getRoutedPinSignal(IReqOwner ownerItem, String prphInst, String prphSignal, String channel,
			List<String> features) {
		if (ownerItem == null || prphInst.isEmpty() || prphSignal.isEmpty()) {
			return null;
		}

		PinSigAndRoutingVector routingVector = this.getRoutingVector(ownerItem, prphInst, prphSignal, channel, features);
		if (routingVector != null) {
			return routingVector.getPinSignal();
		} else {
			return null;
		}
	}

	/**
	 * For an owner with a fixed pin signal, returns that pin signal with the vector of its
	 * matching route. For an automatic owner, searches the active connections and answers only
	 * when the match is unique. Returns null otherwise.
	 */
	@Override
	public PinSigAndRoutingVector getRoutingVector(IReqOwner ownerItem, String prphInst, String prphSignal,
			String channel, List<String> features) {
		assert (ownerItem != null);

		if (UtilsText.isEmpty(prphSignal)) {
			return null;
		}

		synchronized (registersConfigurations) {
			RoutingRequirement ownersRequirement = getRoutingRequirement(ownerItem);
			if (ownersRequirement == null) {
				return null;
			}

			// An automatic requirement has no pin signal, so the routed pin signal must be found
			// among the active connections.
			ConfiguredRoute confPinSig = ownersRequirement.getPinSig();
			if (confPinSig == null) {
				RoutingVector routingVectorToSearch = new RoutingVector(prphInst, prphSignal, channel);
				if (features != null && !features.isEmpty()) {
					routingVectorToSearch = new RoutingVectorWithFeatures(routingVectorToSearch, features);
				}
				Collection<IPeripheralConnection> connections = getPeripheralConnections(routingVectorToSearch);
				Map<ConfiguredRoute, RoutingVector> pinToRoutingVector = new HashMap<>();
				Map<ConfiguredRoute, RoutingVector> signalToRoutingVector = new HashMap<>();
				for (IPeripheralConnection connection : connections) {
					if (!connection.isActive()) {
						continue;
					}
					// the conflict is ignored if owner is observer (owner null) or is AUTO
					Collection<RouteConfig> routeConfigsInConflict = getExclusivityConflictRoutes(connection);
					boolean isExclusiveConflict = false;
					for (RouteConfig config : routeConfigsInConflict) {
						if (config.getInitType() == 0 && config.getOwner() != null
								&& config.getOwner() != IConfig.AUTO_OWNER) {
							isExclusiveConflict = true;
							break;
						}
					}

					// Connections in an exclusivity conflict with a route of init type 0 set by a
					// real owner are not counted as routed.
					if (isExclusiveConflict)
						continue;

					ConfiguredRoute pinSig = connection.getParentConfiguredRoute();
					// Type 1 is collected as a pin and type 4 as a signal route; a pin match takes
					// priority over signal route matches.
					if (pinSig.getType() == 1) {
						pinToRoutingVector.put(pinSig, connection.getRoutingVector());
					} else if (pinSig.getType() == 4) {
						signalToRoutingVector.put(pinSig, connection.getRoutingVector());
					}
				}

				// more than one pin, or no pin and more than one signal, linked to the given peripheral signal
				if (pinToRoutingVector.size() > 1
						|| (pinToRoutingVector.isEmpty() && signalToRoutingVector.size() > 1)) {
					Collection<ConfiguredRoute> pinList = CollectionsUtils.emptyList();
					if (pinToRoutingVector.size() > 1) {
						pinList = pinToRoutingVector.keySet();
					} else {
						pinList = signalToRoutingVector.keySet();
					}
					StringBuilder pinListStr = new StringBuilder();
					for (ConfiguredRoute pinItem : pinList) {
						if (pinListStr.length() > 0) {
							pinListStr.append(", ");
						}
						pinListStr.append(pinItem.getName());
					}
					Utils_Console.logConsole_CDE(String.format(
							"getRoutedPinSignals failed, more pins assigned to the peripheral signal %s: %s",
							routingVectorToSearch, pinListStr));
					return null;
				}

				Map.Entry<ConfiguredRoute, RoutingVector> onlyOneMatch = null;
				if (pinToRoutingVector.size() == 1) {
					onlyOneMatch = CollectionsUtils.first(pinToRoutingVector.entrySet());
				} else if (signalToRoutingVector.size() == 1) {
					onlyOneMatch = CollectionsUtils.first(signalToRoutingVector.entrySet());
				}
				if (onlyOneMatch != null) {
					IPinSignal pinSignal = onlyOneMatch.getKey().getModel();
					RoutingVector routingVector = onlyOneMatch.getValue();
					return PinSigAndRoutingVector.getPinSigAndRoutingVector(routingVector, pinSignal);
				}

				return null;
			}

			RouteConfig route = null;
			// For the pseudo instances the vector is rebuilt from the route's function id and
			// carries no channel.
			if ("special".equals(prphInst)) {
				route = confPinSig.getRouteToNonPeripheral(ownerItem, prphSignal);
				if (route != null) {
					return PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(confPinSig.getModel(), prphInst,
							UtilsText.safeString(route.getPeripheralConnection().getNonPeripheralPinFunctionRef().getId()),
							null));
				}
			} else if ("n/a".equals(prphInst)) {
				route = confPinSig.getRouteToUnroutedFunction(ownerItem, prphSignal);
				if (route != null) {
					return PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(confPinSig.getModel(), prphInst,
							UtilsText.safeString(route.getPeripheralConnection().getUnroutedPinFunctionRef().getId()), null));
				}
			} else {
				// The returned vector comes from the actual connection's reference, so it can
				// carry a channel even when the caller passed none.
				route = confPinSig.getRouteToPeripheral(ownerItem, prphInst, prphSignal, channel, features);
				if (route != null) {
					IPeripheralConnection periphConnection = route.getPeripheralConnection();
					IPeripheralSignalRefType periphSigRef = periphConnection.getPeripheralSignalRef();
					return PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(confPinSig.getModel(),
							UtilsText.safeString(periphSigRef.getPeripheral()),
							UtilsText.safeString(periphSigRef.getSignal()), periphSigRef.getChannel()));
				}
			}
			return null;
		}

	}

	/**
	 * Lists active connections matching the vector, keyed by their pin signal's model. If one pin
	 * signal has several matching active connections, only the last one seen stays in the map.
	 */
	@Override
	public Map<IPinSignal, IPeripheralConnection> getRoutedPinSignals(String prphInst, String prphSignal,
			String channel, List<String> features) {
		synchronized (registersConfigurations) {
			RoutingVector routingVector = new RoutingVector(prphInst, prphSignal, channel);
			if (features != null && !features.isEmpty()) {
				routingVector = new RoutingVectorWithFeatures(routingVector, features);
			}
			Collection<IPeripheralConnection> connections = getPeripheralConnections(routingVector);
			Map<IPinSignal, IPeripheralConnection> activeConnections = new HashMap<>();
			for (IPeripheralConnection connection : connections) {
				if (connection.isActive()) {
					ConfiguredRoute parentConfiguredRoute = connection.getParentConfiguredRoute();
					if (parentConfiguredRoute != null) {
						activeConnections.put(parentConfiguredRoute.getModel(), connection);
					}
				}
			}
			return activeConnections;
		}
	}

	/**
	 * Part numbers are listed in model order; a model without part information is not handled
	 * here.
	 */
	@Override
	public String[] getPartNumbers() {
		List<IPartNumberType> partNoType = model.getPartInformation().getPartNumber();
		String[] allparts = new String[partNoType.size()];
		for (int i = 0; i < allparts.length; i++) {
			allparts[i] = partNoType.get(i).getId();
		}
		return allparts;
	}

	/**
	 * Sets a functional property state for an owner on a pin, replacing the owner's former
	 * setting. Returns null on success, otherwise a localized message for an unknown pin, property
	 * or state, a direction the property does not allow, or a model exception.
	 */
	@Override
	public String setPinSigFunctionalPropertyState(String pinName, IReqOwner ownerItem, String elProperty,
			String stateId, int initType, String cfgStrategy, IRoutingVector routingSpecific,
			SignalDirection direction) {
		synchronized (registersConfigurations) {
			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			ownersRefresher.beginTransaction(ownerItem);
			ConfiguredPin pin = null;
			boolean operationStarted = false;
			try {
				pin = getPin(pinName);
				if (pin == null) {
					return MessageFormat.format(ownerItem.getMessages().PinsModelQuery_UnsupportedPin, pinName);
				}
				IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
				if (functionalProperty == null) {
					return MessageFormat.format(ownerItem.getMessages().PinsModelQuery_UnknownFuncProperty, elProperty,
							pin.getName());
				}

				// A null direction is treated as UNSPECIFIED, which the property must also accept.
				Direction dir = direction != null ? convertToolToModelDirection(direction) : Direction.UNSPECIFIED;
				if (!functionalProperty.isApplicable(dir)) {
					return MessageFormat.format(
							ownerItem.getMessages().PinsModelQuery_DirectionIsNotApplicableForFuncProperty,
							dir.getUIText(), elProperty, pin.getName());
				}
				IStateType state = functionalProperty.getState(stateId, routingSpecific);
				if (state == null) {
					return MessageFormat.format(ownerItem.getMessages().PinsModelQuery_UnknownStateForFuncProperty,
							stateId, elProperty);
				}

				FunctionalPropertyRequirement requirement = new FunctionalPropertyRequirement(ownerItem, pin,
						functionalProperty, state, initType, cfgStrategy, routingSpecific);
				FunctionalPropertyRequirement formerRequirement = functionalPropertyRequirements.add(requirement);
				getRegistersConfigurations().startOperation();
				// The flag makes the finally block end the operation only if it was started,
				// because the early returns above happen before it.
				operationStarted = true;
				if (formerRequirement != null) {
					// remove owner's previous setting for the functional property
					deleteFunctionalPropertySetting(formerRequirement);
				}
				Set<IConflict> conflicts = pin.setElectricalFunction(ownerItem, elProperty, stateId, initType, true,
						cfgStrategy, routingSpecific);

				// Owners whose settings now conflict are queued for refresh, this owner excluded.
				refreshOwnerProperties(ownerItem, conflicts);
				if (!isInsideTransaction()) {
					getRegistersConfigurations().scheduleAfterOperation(new Runnable() {
						@Override
						public void run() {
							getRegistersConfigurations().fireAutomaticPropRefresh();
						}
					});
				}
			} catch (ModelException e) {
				return e.getLocalizedMessage();
			} finally {
				if (operationStarted) {
					getRegistersConfigurations().endOperation();
				}
				Collection<RegisterConflict> conflicts = pin != null ? pin.getRegisterConflicts() : null;
				if (conflicts != null) {
					conflicts.forEach(c-> c.setOwnersLocked());// from now on, no further hint will be displayed for these conflicts
				}
				ownersRefresher.endTransaction();
			}
		}
		return null;
	}

	/**
	 * Registers an owner that lets the tool choose the property's state automatically. Returns
	 * false when the pin, property or states are missing, the direction is not applicable, or an
	 * exception occurs.
	 */
	@Override
	public boolean registerAutomaticPinSigFunctionalProperty(String pinName, IReqOwner ownerItem, String elProperty,
			String cfgStrategy, IRoutingVector routingSpecific, SignalDirection direction) {
		assert (ownerItem != null);
		synchronized (registersConfigurations) {
			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			ownersRefresher.beginTransaction(ownerItem);
			boolean operationStarted = false;

			try {
				ConfiguredPin pin = getPin(pinName);
				if (pin == null) {
					return false;
				}

				IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
				if (functionalProperty == null) {
					return false;
				}
				List<IStateType> allStates = functionalProperty.getState(routingSpecific);
				if (allStates == null || allStates.isEmpty()) {
					return false;
				}
				Direction dir = direction != null ? convertToolToModelDirection(direction) : Direction.UNSPECIFIED;
				if (!functionalProperty.isApplicable(dir)) {
					return false;
				}

				FunctionalPropertyRequirement requirement = new FunctionalPropertyRequirement(ownerItem, pin,
						functionalProperty, cfgStrategy, routingSpecific);
				FunctionalPropertyRequirement formerRequirement = functionalPropertyRequirements.add(requirement);
				getRegistersConfigurations().startOperation();
				operationStarted = true;
				if (formerRequirement != null) {
					// remove owner's previous setting for the functional property
					deleteFunctionalPropertySetting(formerRequirement);
				}
				// The owner is recorded on the property before the pin computes the automatic
				// value, so the computation includes it.
				functionalProperty.addAutomaticRequirement(ownerItem, routingSpecific);
				pin.setAutomaticFunctionalPropertyValue(functionalProperty, routingSpecific);

			} catch (IllegalArgumentException e) {
				Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
				return false;
			} catch (ModelException e) {
				ServiceActivator.logError(e);
				return false;
			} finally {
				if (operationStarted) {
					getRegistersConfigurations().endOperation();
				}
				ownersRefresher.endTransaction();
			}
			return true;
		}
	}

	/**
	 * getPinsMap builds the maps on first use; the lookup matches internal and external pins by
	 * exact name.
	 */
	public ConfiguredPin getPin(String pinName) {
		HashMap<String, ConfiguredPin> pins = getPinsMap();
		return pins.get(pinName);
	}

	/**
	 * Returns the effective configured by core restriction (list) for a configuration.
	 * 
	 * @param parentRestrictions configured by core list affecting the configuration
	 * @param childRestrictions configured by core list for the configuration itself; narrowed in place
	 * @return maybe null (if neither the parent nor the child has a restriction)
	 */
	private static @Nullable List<@NonNull String> mergeConfiguredByCore(@Nullable Collection<@NonNull String> parentRestrictions,
			@Nullable List<@NonNull String> childRestrictions) {
		// Example: parent [c0, c1] and child [c1, c2] leave the child list as [c1]; a null child
		// gives a copy of the parent; both null give null, meaning unrestricted.
		if (childRestrictions == null) {
			return parentRestrictions == null ? null : new ArrayList<>(parentRestrictions);
		}
		if (parentRestrictions != null) {
			childRestrictions.retainAll(parentRestrictions);
		}
		return childRestrictions;
	}

	/**
	 * @return the cores configuring the given peripheral, or null if there is no restriction
	 */
	@Override
	public @Nullable Set<@NonNull String> getPeripheralsConfiguredByCore(@NonNull String peripheralId) {
		// A copy is returned, so callers cannot change the stored set; null means any core.
		Set<@NonNull String> cores = peripheralsConfiguredByCores.get(peripheralId);
		return cores != null ? new HashSet<>(cores) : null;
	}

	/**
	 * @return whether the given peripheral configuration is supported by the given core
	 */
	@Override
	public boolean isPeripheralConfiguredByCore(@NonNull String peripheral, @NonNull String core) {
		// Unrestricted peripherals accept every core.
		Set<@NonNull String> cores = getPeripheralsConfiguredByCore(peripheral);
		return cores == null || cores.contains(core);
	}

	/**
	 * @return whether the given signal configuration is supported by the given core
	 */
	@Override
	public boolean isConfiguredByCore(@NonNull RoutingVector routingVector, @NonNull String core) {
		// A routing vector without recorded cores is configurable by every core.
		Set<@NonNull String> cores = coresConfiguringPeripheralSignals.get(routingVector);
		return cores == null || cores.contains(core);
	}

	/**
	 * @return the cores configuring the given signal-signal mapping, or null if there is no restriction
	 * 			<br> Note: do not modify the returned set
	 */
	@Override
	public Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector routingVector) {
		// Returns the stored set itself; null means unrestricted.
		return coresConfiguringPeripheralSignals.get(routingVector);
	}

	/**
	 * Each register configuration of the connection is narrowed to the cores allowed on the
	 * connection.
	 */
	private static void updateConfiguredByCoreForConfigurations(@NonNull IPeripheralConnection connection) {
		// retrieve once for the whole method
		List<String> connectionRestrictions = connection.getConfiguredByCore();

		for (IConfigurationType configuration : CollectionsUtils.safeCollection(connection.getConfiguration())) {
			configuration.setConfiguredByCore(
					mergeConfiguredByCore(connectionRestrictions, configuration.getConfiguredByCore()));
		}
	}

	/**
	 * Restrictions cascade from the pin to its functional properties node, then to each property,
	 * then to each state's configurations. Each level is merged with its parent's already merged
	 * list, so a core must be allowed at every level above.
	 */
	private static void updateConfigiredByCoreForFunctionalProperties(@NonNull IPinType pin) {
		IFunctionalPropertiesType node = pin.getFunctionalProperties();
		if (node != null) {
			// retrieve once for the whole method
			List<String> propertiesRestriction = mergeConfiguredByCore(pin.getConfiguredByCore(), node.getConfiguredByCore());
			node.setConfiguredByCore(propertiesRestriction);

			for (IFunctionalPropertyType property : CollectionsUtils.safeCollection(node.getFunctionalProperty())) {
				property.setConfiguredByCore(
						mergeConfiguredByCore(propertiesRestriction, property.getConfiguredByCore()));

				for (IStateType state : CollectionsUtils.safeCollection(property.getState())) {
					for (IConfigurationType configuration : CollectionsUtils.safeCollection(state.getConfiguration())) {
						// Reads the property's list after it was merged above, so state
						// configurations inherit the pin restrictions too.
						configuration.setConfiguredByCore(mergeConfiguredByCore(property.getConfiguredByCore(),
								configuration.getConfiguredByCore()));
					}
				}
			}
		}
	}

    /**
     * Rebuilds coresConfiguringPeripheralSignals from every pin connection and signal route
     * connection; the maps are built first so each connection already holds its merged core list.
     */
    private void initializeCoresConfiguringPeripheralSignals() {
        getPinsMap();
        getPinSignalsMap();
        coresConfiguringPeripheralSignals.clear();

        Set<@NonNull RoutingVector> configuredByAllCores = new HashSet<>();
        for (IPinType pin : getAllPins()) {
            for (IPinConnection pinConnection : CollectionsUtils.safeList(pin.getConnections())) {
                addConnectionsCoresToCoresConfiguringPeripheralSignals(pinConnection.getConnections(), configuredByAllCores);
            }
        }
        for (ISignalRouteType signalRoute : getAllSignalRouteTypes()) {
            IConnectionsType signalRouteConnections = signalRoute.getConnections();
            if (signalRouteConnections != null) {
                addConnectionsCoresToCoresConfiguringPeripheralSignals(signalRouteConnections.getConnections(), configuredByAllCores);
            }
        }
    }

    /**
     * For each peripheral signal connection, adds its cores to the set for the plain vector. A
     * connection without a core list makes the vector unrestricted for good. Example: [c0] then
     * null then [c1] leaves the vector with no entry.
     */
    private void addConnectionsCoresToCoresConfiguringPeripheralSignals(
            @Nullable List<IPeripheralConnection> peripheralConnections,
            Set<@NonNull RoutingVector> configuredByAllCores) {

        for (IPeripheralConnection connection : CollectionsUtils.safeList(peripheralConnections)) {
            IPeripheralSignalRefType peripheralSignalRef = connection.getPeripheralSignalRef();
            if (peripheralSignalRef != null) {
                RoutingVector routingVector = new RoutingVector(
                                peripheralSignalRef.getPeripheral(),
                                peripheralSignalRef.getSignal(),
                                peripheralSignalRef.getChannel());

                List<String> connectionCores = connection.getConfiguredByCore();
                if (connectionCores == null) {
                    coresConfiguringPeripheralSignals.remove(routingVector);
                    configuredByAllCores.add(routingVector);
                } else if (!configuredByAllCores.contains(routingVector)) {
                    Set<@NonNull String> signalCores = coresConfiguringPeripheralSignals.get(routingVector);
                    if (signalCores == null) {
                        signalCores = new HashSet<>();
                        coresConfiguringPeripheralSignals.put(routingVector, signalCores);
                    }
                    signalCores.addAll(connectionCores);
                }
            }
        }
    }

    /**
     * Both pin maps are filled together with pinsMap, so building that map fills this one; the
     * empty map covers the case where it is still null afterwards.
     */
    protected @NonNull Map<@NonNull String, @NonNull ConfiguredPin> getInternalPinsMap() {
        if (internalPinsMap == null) {
            getPinsMap();
        }
        if (internalPinsMap != null) {
            return internalPinsMap;
        }
        return Collections.emptyMap();
    }

    /**
     * Same lazy pattern as getInternalPinsMap, for pins that have coordinates.
     */
    protected @NonNull Map<@NonNull String, @NonNull ConfiguredPin> getExnternalPinsMap() {
        if (externalPinsMap == null) {
            getPinsMap();
        }
        if (externalPinsMap != null) {
            return externalPinsMap;
        }
        return Collections.emptyMap();
    }

    /**
     * Returns the pins map, initializing it (together with the signal routes map) on first use.
     *
     * @return map of pins by pin name
     */

    protected HashMap<@NonNull String, @NonNull ConfiguredPin> getPinsMap() {

        // Built once under the registersConfigurations lock, with a second null check inside the
        // lock. Each model pin becomes a ConfiguredPin, filed as internal or external by whether
        // it has coordinates. Core restrictions are propagated, and every valid connection is
        // indexed for signal-name lookups and routing vectors.
        if (pinsMap == null) {
            synchronized (registersConfigurations) {
                if (pinsMap == null) {
                    pinsMap = new HashMap<String, ConfiguredPin>();
                    externalPinsMap = new HashMap<String, ConfiguredPin>();
                    internalPinsMap = new HashMap<String, ConfiguredPin>();

                    // Must run first, because the connection merges below read each peripheral's
                    // core restrictions.
                    initializePeripheralsConfiguredByCoreMap();
                    List<IPinType> pins = getAllPins();

                    for (IPinType pin : pins) {
                        ConfiguredPin configuredPin = new ConfiguredPin(pin, this);
                        String pinName = UtilsText.safeString(pin.getName());
                        pinsMap.put(pinName, configuredPin);
                        if (pin.getCoords() == null) {
                            internalPinsMap.put(pinName, configuredPin);
                        } else {
                            externalPinsMap.put(pinName, configuredPin);
                        }

                        for (IPinConnection pinConnection : pin.getConnections()) {
                            // Restrictions narrow step by step: pin, then pin connection, then
                            // connection, then the referenced peripheral.
                            pinConnection.setConfiguredByCore(mergeConfiguredByCore(pin.getConfiguredByCore(), pinConnection.getConfiguredByCore()));
                            for (IPeripheralConnection connection : pinConnection.getConnections()) {
                                assert (connection != null);
                                connection.setConfiguredByCore(
                                                mergeConfiguredByCore(pinConnection.getConfiguredByCore(), connection.getConfiguredByCore()));

                                INonPeripheralPinFunctionRefType nonPeriphRef = connection.getNonPeripheralPinFunctionRef();
                                IPeripheralSignalRefType periphRef = connection.getPeripheralSignalRef();
                                IUnroutedPinFunctionRefType unroutedPinFunc = connection.getUnroutedPinFunctionRef();

                                boolean isConnectionOk = true;
                                if (periphRef != null) {
                                    // Indexed by signal name only, without the instance, so pins
                                    // for the same signal name on different peripherals share one
                                    // list.
                                    List<ConfiguredPin> pinsList = periphSignalToPinsMap.get(periphRef.getSignal());
                                    IPeripheralType peripheral = getPeripheral(UtilsText.safeString(periphRef.getPeripheral()));
                                    IPeripheralSignalType periphSignalType = null;
                                    IPeripheralTypeType peripheralType = null;

                                    if (peripheral != null) {
                                        connection.setConfiguredByCore(
                                                        mergeConfiguredByCore(getPeripheralsConfiguredByCore(peripheral.getId()), connection.getConfiguredByCore()));

                                        peripheralType = getPeripheralType(UtilsText.safeString(peripheral.getPeripheralType()));
                                        if (peripheralType != null) {
                                            periphSignalType = peripheralType.getPeripheralSignal(periphRef.getSignal());
                                        }
                                    }

                                    // A reference to an undefined peripheral, type or signal is
                                    // logged, and the connection is skipped entirely: it gets no
                                    // index entry, no routing vectors, no direction flag and no
                                    // configuration propagation.
                                    if (periphSignalType == null) {
                                        String message = "Invalid XML model signal_configuration.xml: ";
                                        isConnectionOk = false;
                                        if (peripheral == null) {
                                            message += String.format("peripheral instance \"%s\" is not defined.", periphRef.getPeripheral());
                                        } else if (peripheralType == null) {
                                            message += String.format("peripheral type \"%s\" is not defined.", peripheral.getPeripheralType());
                                        } else {
                                            message += String.format("signal \"%s\" is not defined for peripheral type %s.", periphRef.getSignal(),
                                                            peripheralType.getId());
                                        }
                                        Utils_Console.logConsoleError_Internal(message);
                                        continue;
                                    } else {
                                        if (pinsList == null) {
                                            pinsList = new ArrayList<ConfiguredPin>();
                                            periphSignalToPinsMap.put(periphRef.getSignal(), pinsList);
                                        }
                                        // A pin with several connections to the same signal name
                                        // is listed once.
                                        if (!pinsList.contains(configuredPin)) {
                                            pinsList.add(configuredPin);
                                        }
                                    }
                                } else if (nonPeriphRef != null) {
                                    Map<ConfiguredPin, IPeripheralConnection> pinToConnectionMap = nonPeriphFuncToPinToConnectionMap
                                                    .get(nonPeriphRef.getId());
                                    if (pinToConnectionMap == null) {
                                        pinToConnectionMap = new HashMap<ConfiguredPin, IPeripheralConnection>();
                                        nonPeriphFuncToPinToConnectionMap.put(nonPeriphRef.getId(), pinToConnectionMap);
                                    }
                                    // A pin keeps only its last connection to a given
                                    // non-peripheral function.
                                    pinToConnectionMap.put(configuredPin, connection);
                                } else if (unroutedPinFunc != null) {
                                    List<ConfiguredPin> pinsList = unroutedPinFuncToPinsMap.get(unroutedPinFunc.getId());
                                    if (pinsList == null) {
                                        pinsList = new ArrayList<ConfiguredPin>();
                                        unroutedPinFuncToPinsMap.put(unroutedPinFunc.getId(), pinsList);
                                    }
                                    if (!pinsList.contains(configuredPin)) {
                                        pinsList.add(configuredPin);
                                    }
                                }
                                if (isConnectionOk) {
                                    initConnectionMapping(configuredPin.getModel(), connection);
                                }

                                // Any connection whose configuration depends on direction marks
                                // the whole model as direction-dependent.
                                if (connection.isDependentOnDirection()) {
                                    dependentOnDirection = true;
                                }
                                updateConfiguredByCoreForConfigurations(connection);
                            }
                        }

                        updateConfigiredByCoreForFunctionalProperties(pin);
                    }
                } // if pinsMap == null (double check)
            } // synchronized
            // Runs outside the lock after the pins are built; the route getter's own call back to
            // getPinsMap finds pinsMap set and returns.
            getPinSignalsMap(); // for signal list initialization
        }
        return pinsMap;
    }

    /**
     * Built once under the registersConfigurations lock. Each route becomes a
     * ConfiguredSignalRoute, and its connections are indexed by non-peripheral function or
     * peripheral signal name. References to unrouted functions are logged as model errors and get
     * no routing vectors.
     */
    protected HashMap<String, ConfiguredSignalRoute> getPinSignalsMap() {

        if (signalsMap == null) {
            synchronized (registersConfigurations) {
                if (signalsMap == null) {
                    signalsMap = new HashMap<String, ConfiguredSignalRoute>();
                    ISignalRoutesType sigRoutes = this.model.getSignalRoutes();

                    if (sigRoutes != null) {

                        for (ISignalRouteType sigRoute : sigRoutes.getSignalRoute()) {
                            ConfiguredSignalRoute configuredSignalRoute = new ConfiguredSignalRoute(sigRoute, this);
                            signalsMap.put(sigRoute.getId(), configuredSignalRoute);

                            IConnectionsType connectionsType = sigRoute.getConnections();
                            Collection<IPeripheralConnection> connections = null;
                            if (connectionsType != null) {
                                connections = connectionsType.getConnections();
                            }
                            // A route without connections stays in the map but gets no index
                            // entries.
                            if (connections == null) {
                                ServiceActivator.logAppend(4, String.format("Signal route %s has no connection!", sigRoute.getId()));
                                continue;
                            }

                            for (IPeripheralConnection connection : connections) {
                                assert (connection != null);

                                // A route connection is narrowed by the route's own restriction
                                // and, for peripheral references, by the peripheral's restriction
                                // below.
                                connection.setConfiguredByCore(mergeConfiguredByCore(sigRoute.getConfiguredByCore(), connection.getConfiguredByCore()));

                                INonPeripheralPinFunctionRefType nonPeriphRef = connection.getNonPeripheralPinFunctionRef();
                                IPeripheralSignalRefType periphRef = connection.getPeripheralSignalRef();
                                boolean isConnectionOk = true;
                                if (nonPeriphRef != null) {
                                    Map<ConfiguredSignalRoute, IPeripheralConnection> interPeriphSignalToConnectionMap = nonPeriphFuncToInterPeriphSignalToConnectionMap
                                                    .get(nonPeriphRef.getId());
                                    if (interPeriphSignalToConnectionMap == null) {
                                        interPeriphSignalToConnectionMap = new HashMap<ConfiguredSignalRoute, IPeripheralConnection>();
                                        nonPeriphFuncToInterPeriphSignalToConnectionMap.put(nonPeriphRef.getId(), interPeriphSignalToConnectionMap);
                                    }
                                    interPeriphSignalToConnectionMap.put(configuredSignalRoute, connection);
                                } else if (periphRef != null) {
                                    // Keyed by signal name only, like the pin index, so callers
                                    // must also filter routes by instance.
                                    List<ConfiguredSignalRoute> interPeriphsSignalsList = periphSignalToInterPeriphSignalMap.get(periphRef.getSignal());
                                    IPeripheralType peripheral = getPeripheral(UtilsText.safeString(periphRef.getPeripheral()));
                                    IPeripheralSignalType periphSignalType = null;
                                    IPeripheralTypeType peripheralType = null;
                                    if (peripheral != null) {
                                        connection.setConfiguredByCore(
                                                        mergeConfiguredByCore(getPeripheralsConfiguredByCore(peripheral.getId()), connection.getConfiguredByCore()));

                                        peripheralType = getPeripheralType(UtilsText.safeString(peripheral.getPeripheralType()));
                                        if (peripheralType != null) {
                                            periphSignalType = peripheralType.getPeripheralSignal(periphRef.getSignal());
                                        }
                                    }
                                    if (periphSignalType != null) {
                                        if (interPeriphsSignalsList == null) {
                                            interPeriphsSignalsList = new ArrayList<ConfiguredSignalRoute>();
                                            periphSignalToInterPeriphSignalMap.put(periphRef.getSignal(), interPeriphsSignalsList);
                                        }
                                        if (!interPeriphsSignalsList.contains(configuredSignalRoute)) {
                                            interPeriphsSignalsList.add(configuredSignalRoute);
                                        }
                                    } else {
                                        String message = "Invalid XML model signal_configuration.xml: ";
                                        isConnectionOk = false;
                                        if (peripheral == null) {
                                            message += String.format("peripheral instance \"%s\" is not defined.", periphRef.getPeripheral());
                                        } else if (peripheralType == null) {
                                            message += String.format("peripheral type \"%s\" is not defined.", peripheral.getPeripheralType());
                                        } else {
                                            message += String.format("signal \"%s\" is not defined for peripheral type %s.", periphRef.getSignal(),
                                                            peripheralType.getId());
                                        }
                                        Utils_Console.logConsoleError_Internal(message);
                                    }
                                } else {
                                    // it is an error, if there is connection with unrouted pin function.
                                    IUnroutedPinFunctionRefType unroutedRef = connection.getUnroutedPinFunctionRef();
                                    if (unroutedRef != null) {
                                        String message = "Invalid XML model signal_configuration.xml: ";
                                        isConnectionOk = false;
                                        message += String.format("Signal route \"%s\" contains unallowed reference to Unrouted Pin Function (\"%s\").",
                                                        sigRoute.getId(), unroutedRef.getId());
                                        Utils_Console.logConsoleError_Internal(message);
                                    }
                                }
                                if (isConnectionOk) {
                                    initConnectionMapping(configuredSignalRoute.getModel(), connection);
                                }

                                if (connection.isDependentOnDirection()) {
                                    dependentOnDirection = true;
                                }
                                updateConfiguredByCoreForConfigurations(connection);

                            }
                        }

                    }
                } // if signalsMap == null (double check)
            } // synchronized
            getPinsMap(); // for pins list initialization
        }
        return signalsMap;
    }

  /**
   * Builds the routing vectors (no channel, general, specific) for the given
   * connection and registers them in the routing vector lookup maps.
   */
  private void initConnectionMapping(@NonNull IPinSignal pinSignal, @NonNull IPeripheralConnection connection) {
    // Example: a connection to instance P, signal S, channel 1 with features [f] gives no-channel
    // (P, S, none), general (P, S, 1), the same two bound to the pin signal, and a specific vector
    // with [f]. Each level is linked to the next in the lookup maps.
    final INonPeripheralPinFunctionRefType nonPeriphRef = connection.getNonPeripheralPinFunctionRef();
    final IPeripheralSignalRefType periphRef = connection.getPeripheralSignalRef();
    final IUnroutedPinFunctionRefType unroutedRef = connection.getUnroutedPinFunctionRef();

    RoutingVector noChannelRoutingVector = null;
    RoutingVector generalRoutingVector = null;
    RoutingVector specificRoutingVector = null;
    PinSigAndRoutingVector pinSigAndNoChannelRoutingVector = null;
    PinSigAndRoutingVector pinSigAndGeneralRoutingVector = null;

    if (nonPeriphRef != null) {
      String nonPeripheralPinFunction = nonPeriphRef.getId();
      if (nonPeripheralPinFunction != null) {
        // Non-peripheral functions use the pseudo instance "special"; the function id takes the
        // place of the signal, and all levels collapse to one vector.
        noChannelRoutingVector = RoutingVector.valueOf(new RoutingVector("special", nonPeripheralPinFunction, null));
        generalRoutingVector = noChannelRoutingVector;
        pinSigAndNoChannelRoutingVector = PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(noChannelRoutingVector, pinSignal));
        pinSigAndGeneralRoutingVector = pinSigAndNoChannelRoutingVector;
        specificRoutingVector = pinSigAndGeneralRoutingVector;
      }
    } else if (periphRef != null) {

      String peripheralInstance = periphRef.getPeripheral();
      String peripheralSignal = periphRef.getSignal();

      if (peripheralInstance != null && peripheralSignal != null) {
        String channel = periphRef.getChannel();
        // An empty channel is stored as null, so it shares the no-channel vector.
        channel = UtilsText.isEmpty(channel) ? null : channel;
        List<String> features = periphRef.getFeatures();

        noChannelRoutingVector = RoutingVector.valueOf(new RoutingVector(peripheralInstance, peripheralSignal, null));
        generalRoutingVector = channel != null ? RoutingVector.valueOf(new RoutingVector(peripheralInstance, peripheralSignal, channel)) : noChannelRoutingVector;
        pinSigAndNoChannelRoutingVector = PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(noChannelRoutingVector, pinSignal));
        pinSigAndGeneralRoutingVector = channel != null ? PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(generalRoutingVector, pinSignal)) : pinSigAndNoChannelRoutingVector;

        // Without features, the pin-signal general vector is already the specific one.
        if (features != null && !features.isEmpty()) {
          specificRoutingVector = PinSigAndRoutingVectorWithFeatures.valueOf(new PinSigAndRoutingVectorWithFeatures(generalRoutingVector, pinSignal, features));
        } else {
          specificRoutingVector = pinSigAndGeneralRoutingVector;
        }
      }
    } else if (unroutedRef != null) {
      final String unroutedPinFunction = unroutedRef.getId();
      if (unroutedPinFunction != null) {
        // Unrouted functions use the pseudo instance "n/a" and, like non-peripheral functions,
        // have a single level.
        noChannelRoutingVector = RoutingVector.valueOf(new RoutingVector("n/a", unroutedPinFunction, null));
        generalRoutingVector = noChannelRoutingVector;
        pinSigAndNoChannelRoutingVector = PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(noChannelRoutingVector, pinSignal));
        pinSigAndGeneralRoutingVector = pinSigAndNoChannelRoutingVector;
        specificRoutingVector = pinSigAndGeneralRoutingVector;
      }
    }

    // Stays null when the reference lacks an id, instance or signal, and such a connection is not
    // registered.
    if (specificRoutingVector != null) {
      // Specific vectors always include the pin signal, so each connection has its own key; a
      // later connection with an identical vector would replace the earlier one.
      routingVectorToConnectionMap.put(specificRoutingVector, connection);

      if (noChannelRoutingVector != null && generalRoutingVector != null && pinSigAndNoChannelRoutingVector != null && pinSigAndGeneralRoutingVector != null) {
        Collection<RoutingVector> generalRoutingVectors = noChannelToGeneralRoutingVectorsMap.get(noChannelRoutingVector);
        if (generalRoutingVectors == null) {
          generalRoutingVectors = new ArrayList<>();
          noChannelToGeneralRoutingVectorsMap.put(noChannelRoutingVector, generalRoutingVectors);
        }

        if (!generalRoutingVectors.contains(generalRoutingVector)) {
          generalRoutingVectors.add(generalRoutingVector);
        }

        Collection<RoutingVector> specificRoutingVectors = generalToSpecificRoutingVectorsMap.get(generalRoutingVector);
        if (specificRoutingVectors == null) {
          specificRoutingVectors = new ArrayList<>();
          generalToSpecificRoutingVectorsMap.put(generalRoutingVector, specificRoutingVectors);
        }

        if (!specificRoutingVectors.contains(specificRoutingVector)) {
          specificRoutingVectors.add(specificRoutingVector);
        }

        Collection<PinSigAndRoutingVector> pinSigAndNoChannelsGeneralRoutingVectors = pinSigAndNoChannelToGeneralRoutingVectorsMap.get(pinSigAndNoChannelRoutingVector);
        if (pinSigAndNoChannelsGeneralRoutingVectors == null) {
          pinSigAndNoChannelsGeneralRoutingVectors = new ArrayList<>();
          pinSigAndNoChannelToGeneralRoutingVectorsMap.put(pinSigAndNoChannelRoutingVector, pinSigAndNoChannelsGeneralRoutingVectors);
        }

        if (!pinSigAndNoChannelsGeneralRoutingVectors.contains(pinSigAndGeneralRoutingVector)) {
          pinSigAndNoChannelsGeneralRoutingVectors.add(pinSigAndGeneralRoutingVector);
        }

        Collection<RoutingVector> pinSigAndGeneralsSpecificRoutingVectors = pinSigAndGeneralToSpecificRoutingVectorsMap.get(pinSigAndGeneralRoutingVector);
        if (pinSigAndGeneralsSpecificRoutingVectors == null) {
          pinSigAndGeneralsSpecificRoutingVectors = new ArrayList<>();
          pinSigAndGeneralToSpecificRoutingVectorsMap.put(pinSigAndGeneralRoutingVector, pinSigAndGeneralsSpecificRoutingVectors);
        }

        if (!pinSigAndGeneralsSpecificRoutingVectors.contains(specificRoutingVector)) {
          pinSigAndGeneralsSpecificRoutingVectors.add(specificRoutingVector);
        }

        // The instance comes from the general vector, so "special" and "n/a" become keys too and
        // are reported by getRoutablePeripheralInstances.
        final String prphInstanceId = generalRoutingVector.getPeripheralInstanceId();

        Collection<PinSigAndRoutingVector> prphInstanceToPinSigAndRoutingVectors = peripheralInstanceToPinSigAndRoutingVectorsMap.get(prphInstanceId);
        if (prphInstanceToPinSigAndRoutingVectors == null) {
          prphInstanceToPinSigAndRoutingVectors = new ArrayList<>();
          peripheralInstanceToPinSigAndRoutingVectorsMap.put(prphInstanceId, prphInstanceToPinSigAndRoutingVectors);
        }

        if (!prphInstanceToPinSigAndRoutingVectors.contains(pinSigAndGeneralRoutingVector)) {
          prphInstanceToPinSigAndRoutingVectors.add(pinSigAndGeneralRoutingVector);
        }

        Collection<RoutingVector> prphInstanceToGeneralRoutingVectors = peripheralInstanceToGeneralRoutingVectorsMap.get(prphInstanceId);
        if (prphInstanceToGeneralRoutingVectors == null) {
          prphInstanceToGeneralRoutingVectors = new ArrayList<>();
          peripheralInstanceToGeneralRoutingVectorsMap.put(prphInstanceId, prphInstanceToGeneralRoutingVectors);
        }

        if (!prphInstanceToGeneralRoutingVectors.contains(generalRoutingVector)) {
          prphInstanceToGeneralRoutingVectors.add(generalRoutingVector);
        }
      }
    }
  }

  /**
   * Returns a read-only view of the indexed list, or an empty list for an unknown signal name.
   */
  protected List<ConfiguredPin> getPinsConnectableToPeripheralSignal(String prphSignal) {
    List<ConfiguredPin> list = periphSignalToPinsMap.get(prphSignal);
    if (list == null) {
      return Collections.emptyList();
    } else {
      return Collections.unmodifiableList(list);
    }
  }

  /**
   * Read-only view of routes indexed under the signal name; empty when none.
   */
  protected List<ConfiguredSignalRoute> getInterPeripheralSignalsConnectableToPeripheralSignal(String prphSignal) {
    List<ConfiguredSignalRoute> list = periphSignalToInterPeriphSignalMap.get(prphSignal);
    if (list == null) {
      return Collections.emptyList();
    } else {
      return Collections.unmodifiableList(list);
    }
  }

  /**
   * @param nonPeripheralFunctionId
   *          id of the non peripheral pin function
   * @return Map<ConfiguredPin,IPeripheralConnection> for the specified input or
   *         empty map if no pin could be connected
   * @see IPeripheralConnection
   * @see ConfiguredPin
   */
  protected Map<ConfiguredPin, IPeripheralConnection> getPinsConnectableToNonPeripheral(String nonPeripheralFunctionId) {
    // Read-only view: each pin maps to the connection that provides the function.
    Map<ConfiguredPin, IPeripheralConnection> map = nonPeriphFuncToPinToConnectionMap.get(nonPeripheralFunctionId);
    if (map == null) {
      return Collections.emptyMap();
    } else {
      return Collections.unmodifiableMap(map);
    }
  }

  /**
   * Read-only view of pins offering the unrouted function, or an empty list.
   */
  protected @NonNull List<ConfiguredPin> getUnroutedablePins(@NonNull String unroutedPinFunctionId) {
    List<ConfiguredPin> list = unroutedPinFuncToPinsMap.get(unroutedPinFunctionId);
    if (list == null) {
      return CollectionsUtils.emptyList();
    } else {
      return CollectionsUtils.unmodifiableList(list);
    }
  }

  /**
   * True only for the "n/a" pseudo instance when a pin with exactly that name offers the unrouted
   * function.
   */
  @Override
  public boolean isUnroutedPinFunction(@NonNull String peripheral, @NonNull String signal, @NonNull String pinId) {
    boolean isUnroutedPinFunction = false;
    if ("n/a".equals(peripheral)) {
      List<ConfiguredPin> unroutedablePins = getUnroutedablePins(signal);
      for (ConfiguredPin pin : unroutedablePins) {
        if (pin.getModeledPin().getName().equals(pinId)) {
          isUnroutedPinFunction = true;
          break;
        }
      }
    }
    return isUnroutedPinFunction;
  }

  /**
   * @param nonPeripheralFunctionId
   *          id of the non peripheral pin function
   * @return Map<ConfiguredSignalRoute,IPeripheralConnection> for the specified
   *         input or empty map if no pin could be connected
   * @see IPeripheralConnection
   * @see ConfiguredSignalRoute
   */
  protected Map<ConfiguredSignalRoute, IPeripheralConnection> getInterPeripheralSignalsConnectableToNonPeripheral(String nonPeripheralFunctionId) {
    // Read-only view of routes providing the non-peripheral function, with each route's
    // connection.
    Map<ConfiguredSignalRoute, IPeripheralConnection> map = nonPeriphFuncToInterPeriphSignalToConnectionMap.get(nonPeripheralFunctionId);
    if (map == null) {
      return Collections.emptyMap();
    } else {
      return Collections.unmodifiableMap(map);
    }
  }

  /**
   * Builds the peripherals map on first use; null for unknown ids.
   */
  public IPeripheralType getPeripheral(@NonNull String id) {
    return getPeripheralsMap().get(id);
  }

  /**
   * Try to find a pin or peripheral signal for the specified id (first look
   * for a pin, then find a peripheral signal)
   * 
   * @param pinSigId
   */
  private ConfiguredRoute getPinSig(String pinSigId) {
    // Pin names take priority over signal route ids when both match.
    ConfiguredRoute pin = getPin(pinSigId);
    if (pin != null) {
      return pin;
    } else {
      return getPinSignalsMap().get(pinSigId);
    }
  }

  /**
   * The map is filled in a local variable and published only after the loop completes, so other
   * threads never see a partly filled map.
   */
  private HashMap<String, IPeripheralType> getPeripheralsMap() {
    if (peripheralsMap == null) {
      synchronized (registersConfigurations) {
        if (peripheralsMap == null) {
          HashMap<String, IPeripheralType> peripheralsMapLoc = new HashMap<>();
          List<IPeripheralType> allPeripherals = model.getPeripherals().getPeripheral();
          for (IPeripheralType peripheral : allPeripherals) {
            peripheralsMapLoc.put(peripheral.getId(), peripheral);
          }
          peripheralsMap = peripheralsMapLoc; // Only update if successful
        }
      }
    }
    return peripheralsMap;
  }

  public IPeripheralTypeType getPeripheralType(@NonNull String id) {
    return getPeripheralTypesMap().get(id);
  }

  /**
   * Same publish-after-build pattern as getPeripheralsMap, for peripheral types.
   */
  private HashMap<String, IPeripheralTypeType> getPeripheralTypesMap() {
    if (peripheralTypesMap == null) {
      synchronized (registersConfigurations) {
        if (peripheralTypesMap == null) {
          HashMap<String, IPeripheralTypeType> peripheralTypesMapLoc = new HashMap<>();
          List<IPeripheralTypeType> allPeripheralTypes = model.getPeripheralTypes().getPeripheralType();
          for (IPeripheralTypeType peripheralType : allPeripheralTypes) {
            peripheralTypesMapLoc.put(peripheralType.getId(), peripheralType);
          }
          peripheralTypesMap = peripheralTypesMapLoc; // Only update if
          // successful
        }
      }
    }
    return peripheralTypesMap;
  }

  public @Nullable INonPeripheralPinFunctionType getNonPeripheralPinFunction(String id) {
    return getNonPeripheralPinFunctionsMap().get(id);
  }

  /**
   * A model without a non-peripheral functions section gives an empty map rather than null.
   */
  private @NonNull HashMap<String, INonPeripheralPinFunctionType> getNonPeripheralPinFunctionsMap() {
    if (nonPeripheralPinFunctionsMap == null) {
      synchronized (registersConfigurations) {
        if (nonPeripheralPinFunctionsMap == null) {
          HashMap<String, INonPeripheralPinFunctionType> functionsMap = new HashMap<>();
          INonPeripheralPinFunctionsType nonPeripheralPinFunctionsTypes = model.getNonPeripheralPinFunctions();
          if (nonPeripheralPinFunctionsTypes != null) {
            List<INonPeripheralPinFunctionType> allNonPeripheralTypes = nonPeripheralPinFunctionsTypes.getNonPeripheralPinFunction();
            for (INonPeripheralPinFunctionType nonPeripheralType : allNonPeripheralTypes) {
              functionsMap.put(nonPeripheralType.getId(), nonPeripheralType);
            }
          }
          nonPeripheralPinFunctionsMap = functionsMap;
        }
      }
    }
    assert nonPeripheralPinFunctionsMap != null;
    return nonPeripheralPinFunctionsMap;
  }

  public @Nullable IUnroutedPinFunctionType getUnroutedPinFunction(@NonNull String id) {
    return getUnroutedPinFunctionsMap().get(id);
  }

  /**
   * A missing unrouted functions section gives an empty map.
   */
  private @NonNull HashMap<String, IUnroutedPinFunctionType> getUnroutedPinFunctionsMap() {
    if (unroutedPinFunctionsMap == null) {
      synchronized (registersConfigurations) {
        if (unroutedPinFunctionsMap == null) {
          HashMap<String, IUnroutedPinFunctionType> functionsMap = new HashMap<>();
          IUnroutedPinFunctionsType unroutedPinFunctionsTypes = model.getUnroutedPinFunctions();
          if (unroutedPinFunctionsTypes != null) {
            List<IUnroutedPinFunctionType> allUnroutedPinTypes = unroutedPinFunctionsTypes.getUnroutedPinFunction();
            for (IUnroutedPinFunctionType unroutedPinType : allUnroutedPinTypes) {
              functionsMap.put(unroutedPinType.getId(), unroutedPinType);
            }
          }
          unroutedPinFunctionsMap = functionsMap;
        }
      }
    }
    assert unroutedPinFunctionsMap != null;
    return unroutedPinFunctionsMap;
  }

  /**
   * Keeps the declaration order but moves signal-related properties to the end. Example: declared
   * A, S1, B with S1 signal-related gives A, B, S1. Entries with a null id or name are dropped.
   */
  @Override
  public Map<@NonNull String, @NonNull String> getSortedFunctionalProperties() {
    Map<@NonNull String, @NonNull String> result = new LinkedHashMap<>();

    Map<String, String> allFuncionalProperties = getAllFunctionalPropertiesNamesMap();

    Collection<String> signalFuncPropertyIds = getSignalFunctionalPropertyIds();

    List<Map.@NonNull Entry<@NonNull String, @NonNull String>> signalFuncProperties = new ArrayList<>();
    for (Map.Entry<String, String> propertyEntry : allFuncionalProperties.entrySet()) {
      String propertyId = propertyEntry.getKey();
      String propertyName = propertyEntry.getValue();
      if (Objects.isNull(propertyId) || Objects.isNull(propertyName))
        continue;

      // getSignalFunctionalPropertyIds returns null instead of an empty set, hence the null check.
      if (signalFuncPropertyIds != null && signalFuncPropertyIds.contains(propertyId)) {
        signalFuncProperties.add(propertyEntry);
      } else {
        result.put(propertyId, propertyName);
      }
    }

    for (Map.Entry<@NonNull String, @NonNull String> propertyEntry : signalFuncProperties) {
      result.put(propertyEntry.getKey(), propertyEntry.getValue());
    }

    return result;
  }

  /**
   * An absent pins section gives an empty list, not null.
   */
  private List<IPinType> getAllPins() {
    IPinsType pins = model.getPins();
    return pins != null ? pins.getPin() : Collections.emptyList();
  }

  /**
   * An absent signal routes section gives an empty list.
   */
  private List<ISignalRouteType> getAllSignalRouteTypes() {
    ISignalRoutesType signalRoutesType = model.getSignalRoutes();
    return signalRoutesType != null ? CollectionsUtils.safeList(signalRoutesType.getSignalRoute()) : Collections.emptyList();
  }

	
	/**
	 * True when assertions are disabled for this class; getPeripheralGui uses it to guard its
	 * assertion.
	 */
	private static final boolean $assertionsOff = !PinsModelQuery.class
			.desiredAssertionStatus();



	/**
	 * Rebuilds the map of peripheral ids to the cores that configure them.
	 */
	private void initializePeripheralsConfiguredByCoreMap() {
		// A peripheral without a core list or without an id gets no entry and is treated as
		// unrestricted.
		Map<@NonNull String, @NonNull Set<@NonNull String>> map = new HashMap<>();

		// Extract list of all cores and their associated peripherals from the
		// model
		IPeripheralsType peripheralsType = model
				.getPeripherals();
		if (peripheralsType != null) {

			// Check all peripherals
			Iterator<IPeripheralType> peripheralsIterator = peripheralsType
					.getPeripheral().iterator();
			while (peripheralsIterator.hasNext()) {
				IPeripheralType peripheral = peripheralsIterator.next();
				List<String> configuredByCore = peripheral
						.getConfiguredByCore();

				String id = peripheral.getId();
				if (configuredByCore != null && id != null) {
					map.put(id, new HashSet<>(configuredByCore));
				}
			}
		}

		peripheralsConfiguredByCores = map;
	}


	/**
	 * Removes the electrical requirements the requirement's owner placed on the pin for that
	 * property, and refreshes owners of the resulting conflicts. Exceptions are only logged in
	 * debug mode. For a requirement that is not automatic, automatic properties are refreshed and
	 * pending configurations rerun.
	 */
	private void deleteFunctionalPropertySetting(
			@NonNull FunctionalPropertyRequirement requirementToDelete) {
		ConfiguredPin configuredPin = requirementToDelete.getPin();
		IFunctionalPropertyType functionalProperty = requirementToDelete
				.getFunctionalProperty();
		IRoutingVector routingSpecific = requirementToDelete
				.getRoutingSpecific();

		try {
			IReqOwner ownerItem = requirementToDelete.getOwner();
			Collection<IConflict> registerConflicts = configuredPin
					.removeElectricalRequirements(ownerItem,
							functionalProperty.getId(), routingSpecific);
			refreshOwnerProperties(ownerItem, registerConflicts);
		} catch (PinsModelException e) {
			if (PEDebug.isFSLdebug()) {
				ServiceActivator.logError(e);
			}
		} catch (ModelException e) {
			PEDebug.printStackTraceForDebug(e);
		}

		// Properties removed from an owner that are not automatic:
		// refresh the automatic properties when the operation is completed
		if (!requirementToDelete.isAutomatic()) {
			if (!isInsideTransaction()) {
				getRegistersConfigurations()
						.scheduleAfterOperation(new Runnable() {
							@Override
							public void run() {
								getRegistersConfigurations()
										.fireAutomaticPropRefresh();
							}
						});
			}
			// Removing a user setting may allow pending automatic configurations, so they run
			// before the registers are updated.
			registersConfigurations.runPendingAutoConfigurations();
			registersConfigurations.updateRegisters();
		}
	}

	/**
	 * Removes the owner's functional property requirement if it has one; the operation and
	 * transaction are closed in finally, and the pin's register conflicts are then marked so their
	 * owners are locked.
	 */
	@Override
	public void delPinSigFunctionalPropertyStates(IReqOwner ownerItem) {
		synchronized (registersConfigurations) {
			OwnersRefresher ownersRefresher = registersConfigurations
					.getOwnersRefresher();
			ownersRefresher.beginTransaction(ownerItem);
			ownersRefresher.removeOwnerToRefresh(ownerItem);

			registersConfigurations.startOperation();
			FunctionalPropertyRequirement removedRequirement = null;
			try {
				removedRequirement = functionalPropertyRequirements
						.remove(ownerItem);
				if (removedRequirement != null) {
					deleteFunctionalPropertySetting(removedRequirement);
				}
			} finally {
				registersConfigurations.endOperation();

				// retrieve information about conflicts and lock the owners
				ConfiguredRoute pin = removedRequirement != null
						? removedRequirement.getPin() : null;
						Collection<RegisterConflict> conflicts = pin != null
								? pin.getRegisterConflicts() : null;
								if (conflicts != null) {
									conflicts.forEach(
											c -> c.setOwnersLocked());
								}

								ownersRefresher.endTransaction();
			}
		}
	}

	@Override
	public RGB getPeripheralColor(String prphId) {
		return null;
	}

	/**
	 * Goes through the peripheral's type, so instances of one type share GUI settings.
	 */
	public IGuiType getPeripheralGui(@NonNull String prphId) {
		IPeripheralType peripheral = getPeripheral(prphId);
		if (peripheral != null) {
			String peripheralType = peripheral.getPeripheralType();
	
			// Behaves like an assert statement: it throws only when assertions are enabled for
			// this class.
			if (!$assertionsOff && (peripheralType == null)) {
				throw new AssertionError();
			}
			return getPeripheralTypeGui(peripheralType);
		}
		return null;
	}

	/**
	 * Null when the function is unknown or has no GUI element.
	 */
	public @Nullable IGuiType getNonPeripheralPinFunctionGui(String id) {
		INonPeripheralPinFunctionType nonPeriph = getNonPeripheralPinFunction(id);
		if (nonPeriph != null) {
			return nonPeriph.getGui();
		}
		return null;
	}


	/**
	 * Null when the unrouted function is unknown or has no GUI element.
	 */
	public @Nullable IGuiType getUnroutedPinFunctionGui(
			@NonNull String id) {
		IUnroutedPinFunctionType unroutedType = getUnroutedPinFunction(id);
		if (unroutedType != null) {
			return unroutedType.getGui();
		}
		return null;
	}
	
	
	/**
	 * Resets the conflicts of all pins and signal routes and validates the register configurations again.
	 */
	@Deprecated
	public void validateAllPinsRegisterConfigurations()
			throws ModelException {
		// Conflicts are reset before validation, so afterwards only the conflicts found by this
		// validation remain.
		synchronized (registersConfigurations) {
			resetAllConflicts();

			getRegistersConfigurations().validateRegisters();
		}
	}

	
	/**
	 * Clears stored conflicts on every configured pin and signal route without touching their
	 * routings.
	 */
	private void resetAllConflicts() {
		Collection<ConfiguredPin> pins = getPinsMap().values();
		for (ConfiguredPin configuredPin : pins) {
			configuredPin.resetConflicts();
		}
		
		Collection<ConfiguredSignalRoute> signals = getPinSignalsMap().values();
		for (ConfiguredSignalRoute signalRoute : signals) {
			signalRoute.resetConflicts();
		}
	}
	
	
	/**
	 * Returns the register requirements held by the registers configuration, to which automatic
	 * routing adds its settings.
	 */
	public RegistersSettings getAllPinsRegistersConfiguration() {
		return getRegistersConfigurations().getGlobalRegisterRequirements();
	}
	
	/**
	 * @return the
	 *         registers settings of the model including pins and pin signal connections.
	 * @throws PinsModelException
	 */
	public RegistersSettings getAllPinsModelRegistersConfiguration()
			throws PinsModelException {

		// When the flag is set, a new settings object is built under the lock from every pin's
		// configuration and every signal route's connection configuration; otherwise the last
		// built object is returned.
		if (configurationChanged) {
			synchronized (registersConfigurations) {
				if (configurationChanged) {
					registersSettings = new RegistersSettings();

					Collection<ConfiguredPin> pins = getPinsMap().values();
					for (Iterator<ConfiguredPin> iterator = pins
							.iterator(); iterator.hasNext();) {
						ConfiguredPin configuredPin = iterator.next();
						registersSettings.add(configuredPin
								.getRegistersConfiguration());
					}
					
					Collection<ConfiguredSignalRoute> signals = getPinSignalsMap().values();
					for (ConfiguredSignalRoute signal : signals) {						
						registersSettings.add(signal.getConnectionsRegistersConfiguration());
					}
				}
			}
		}

		return registersSettings;
	}

	

	@Override
	public IRegisterConfigSequence getAllStepsForInitSequence(
			boolean excludeAutomatic, String cfgSequence) {
		// Delegates to the registers configuration under the shared lock; the flag and sequence
		// name are passed through unchanged.
		synchronized (registersConfigurations) {
			return getRegistersConfigurations()
					.getAllStepsForInitSequence(excludeAutomatic, cfgSequence);
		}
	}

		
	/**
	 * Marks the combined register settings as needing a rebuild on the next
	 * getAllPinsModelRegistersConfiguration call.
	 */
	public void configurationChanged() {
		this.configurationChanged = true;
	}
	
	public RegisterConfigurations getRegistersConfigurations() {
		return registersConfigurations;
	}

	/**
	 * The pin signal must be a SignalRouteQuery instance, otherwise the cast throws
	 * ClassCastException; the lock is held during the computation.
	 */
	@Override
	public int getPotentialPinSigRoutingConflictType(IPinSignal pinSignal, IReqOwner ownerItem,
			String prphInst, String signal, String channel, List<String> features, int initType) {
		assert pinSignal != null;

		synchronized (registersConfigurations) {
			SignalRouteQuery signalRouteQuery = (SignalRouteQuery) pinSignal;
			return signalRouteQuery.getPotentialPinSigRoutingConflictType(ownerItem, prphInst, signal, channel, features, initType);
		}
	}

	@Override
	public IRegisterConfigSequence getPinSigRoutingInitSequence(@NonNull IPinSignal pinSignal,
			 @NonNull String prphInst, @NonNull String prphSignal, @Nullable String channel,
			@Nullable SignalDirection direction) {

		// Only pin models have routing init sequences; signal routes get null.
		if (pinSignal instanceof IPinModel) {
			IPinModel pin = (IPinModel) pinSignal;

			synchronized (registersConfigurations) {
				return pin.getPinSigRoutingInitSequence(prphInst, prphSignal, channel,
						direction);
			}
		}

		return null;
	}

	@Override
	public IRegisterConfigSequence getPinPropertyInitSequence(@NonNull IPinSignal pinSignal,
			@NonNull IPeripheralSignal signal, SignalDirection direction,
			@NonNull String property, @NonNull String state) {

		// Only pin models have property init sequences; other pin signals get null.
		if (pinSignal instanceof IPinModel) {
			IPinModel pin = (IPinModel) pinSignal;

			synchronized (registersConfigurations) {
				return pin.getPinPropertyInitSequence(signal, direction,
						property, state);
			}
		}

		return null;
	}

	@Override
	public IRegisterConfigSequence getPinConnectionSpecificPropertyInitSequence(
			@NonNull IPinSignal pinSignal, @NonNull IPeripheralSignal signal,
			SignalDirection direction, @NonNull String property,
			@NonNull String state, @Nullable String core) {

		// Only pin models are handled; the core narrows the sequence as the pin model decides, and
		// other pin signals get null.
		if (pinSignal instanceof IPinModel) {
			IPinModel pin = (IPinModel) pinSignal;

			synchronized (registersConfigurations) {
				return pin
						.getPinConnectionSpecificPropertyInitSequence(signal,
								direction, property, state, core);
			}
		}

		return null;
	}

	/**
	 * Only the pseudo instances "special" and "n/a" are not peripheral signals.
	 */
	@Override
	public boolean isPeripheralSignal(@NonNull IPeripheralSignal signal) {
		String peripheralId = signal.getPeripheralInstanceId();
		return !(peripheralId.equals("special") || peripheralId.equals("n/a"));
	}

	/**
	 * Properties whose declaration does not allow the given direction are removed from the pin's
	 * result before it is returned.
	 */
	@Override
	public @NonNull CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(
			@NonNull ICpuPin pin,
			@NonNull IRoutingVector routingVector,
			SignalDirection direction, @Nullable String core) {
		synchronized (registersConfigurations) {
			CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> result =
					pin.getConnectionSpecificPropertiesStates(routingVector, core);

			result.entrySet().removeIf(entry -> !isDirectionApplicableToProperty(entry.getKey(), direction));
			return result;
		}
	}

	@Override
	public @NonNull CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(
			@NonNull IPinSignal pin, @NonNull IRoutingVector routingVector,
			SignalDirection direction,  @Nullable String core) {
		// Pin signals that are not pin models have no connection-specific properties and get an
		// empty map.
		if (pin instanceof IPinModel) {
			IPinModel pinModel = (IPinModel) pin;
			synchronized (registersConfigurations) {
				CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> result =
						pinModel.getConnectionSpecificPropertiesStates(routingVector, core);

				result.entrySet().removeIf(entry -> !isDirectionApplicableToProperty(entry.getKey(), direction));
				return result;
			}
		}

		return new CollectionMap<>();
	}

	/**
	 * Check 'direction' for specified property and test
	 * @param propertyId Identifier of the checked property
	 * @param direction Checked direction
	 * @return True of specified direction may contains specified property
	 */
	public boolean isDirectionApplicableToProperty(@NonNull String propertyId, SignalDirection direction) {
		// Find declaration
		for (IFunctionalPropertyDeclarationType declaration : model.getFunctionalPropertiesDeclarations().getFunctionalPropertyDeclaration()) {
			// An undeclared property yields false. A declaration without applicable modes allows
			// any direction. Otherwise some mode must list the direction; a null direction never
			// equals a converted value, so it is accepted only in the no-modes case.
			if (declaration.getId().equals(propertyId)) {

				IApplicableModesType applicableModes = declaration.getApplicableModes();
				if (applicableModes == null) {
					return true;
				}

				// Browse for linked direction
				for (IApplicableModeType mode : applicableModes.getApplicableMode()) {
					for (Direction propertyDirection : mode.getDirections()) {
						if (convertModelToToolDirection(propertyDirection).equals(direction)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public @NonNull List<@NonNull IRegisterConfigSequence> getConnectionSpecificPropertyRegisterSequence(
			@NonNull IPinSignal pin,
			@NonNull String property,
			@NonNull String state,
			@NonNull IRoutingVector signal,
			SignalDirection direction) {

		// The direction check runs before the cast, so a pin signal with a disallowed direction
		// gets an empty list too.
		if (pin instanceof PinSignalQuery && isDirectionApplicableToProperty(property, direction)) {
			PinSignalQuery signalRoute = (PinSignalQuery) pin;
			synchronized (registersConfigurations) {
				return signalRoute.getConnectionSpecificPropertyRegisterSequence(property, state, signal);
			}
		} else {
			return Collections.emptyList();
		}
	}

	@Override
	public @NonNull Collection<@NonNull String> getFunctionalPropertyIds(
			@NonNull IPinSignal pinSignal) {
		// Only pin models have functional properties; others get an empty collection.
		if (pinSignal instanceof IPinModel) {
			IPinModel pin = (IPinModel) pinSignal;
			synchronized (registersConfigurations) {
				return CollectionsUtils
						.safeCollection(pin.getFunctionalPropertyIds());
			}
		}

		return Collections.emptyList();
	}

	@Override
	public @NonNull CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> getFunctionalProperties(
			@NonNull IPinSignal pinSignal, @Nullable String core) {
		// The core selects which property states are reported; pin signals that are not pin models
		// get an empty map.
		if (pinSignal instanceof IPinModel) {
			IPinModel pin = (IPinModel) pinSignal;
			synchronized (registersConfigurations) {
				return pin.getAllPropertiesStates(core);
			}
		}

		return new CollectionMap<>();
	}

	@Override
	public @NonNull Collection<CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull IRegisterConfigSequence>> getFunctionalPropertyStatesConfigSequences(
			@NonNull IPinSignal pinSignal, @NonNull String property) {
		// Returns, for each state of the property, its register configuration sequence; other pin
		// signals get an empty list.
		if (pinSignal instanceof IPinModel) {
			IPinModel pin = (IPinModel) pinSignal;
			synchronized (registersConfigurations) {
				return CollectionsUtils.safeCollection(
						pin.getFunctionalPropertyStatesConfigSequences(property));
			}
		}

		return Collections.emptyList();
	}


	/**
	 * @param pinTypeMask mask of the route types to include
	 * @param features features corresponding to the pin signal
	 * @return A collection of pin signals that are routed by default to the
	 *         given peripheral signal
	 */
	@Override
	public @Nullable Collection<@NonNull String> getPinSignalsRoutedByDefault(
			@NonNull IReqOwner ownerItem, int pinTypeMask,
			@NonNull String prphInst, @NonNull String prphSignal,
			@Nullable String channel,
			@Nullable List<String> features) {
		// Collects ids of pin signals whose default connection matches the vector, whose type bit
		// is in the mask, and whose potential conflict type, with init type 1, passes the filter
		// below.
		synchronized (registersConfigurations) {
			Set<@NonNull String> result = new HashSet<>();

			boolean isDynamicIgnored = ownerItem
					.isPinRoutingDynamicConflictIgnored();

			RoutingVector routingVector = new RoutingVector(prphInst, prphSignal,
					channel);
			if (features != null && !features.isEmpty()) {
				routingVector = new RoutingVectorWithFeatures(routingVector,
						features);
			}
			Collection<IPeripheralConnection> connections = getPeripheralConnections(
					routingVector);
			for (IPeripheralConnection connection : connections) {

				// Only connections marked default count.
				if (!connection.isDefault()) {
					continue;
				}

				ConfiguredRoute parentConfiguredRoute = connection
						.getParentConfiguredRoute();
				// The pin signal type is compared bitwise with the mask, so mask 5 accepts types 1
				// and 4.
				if ((parentConfiguredRoute.getType() & pinTypeMask) != 0) {

					int conflictType = parentConfiguredRoute.getModel()
							.getPotentialPinSigRoutingConflictType(ownerItem, prphInst, prphSignal,
									channel, features, 
									1);
					//ignore dynamic conflicts
					if (isDynamicIgnored) {
						// When the owner ignores dynamic conflicts, bit 8 is cleared before the
						// test.
						conflictType = conflictType
								& ~8;
					}

					// Example: conflict type 0x08 passes only when dynamic conflicts are ignored,
					// while 0x04 always passes since no bit of 0xf8 is set.
					if ((conflictType & 0xf8) == 0) {
						//add the signal that has no conflicts
						result.add(parentConfiguredRoute.getModel()
								.getId());
					}
				}
			}

			return result;
		}
	}

	/**
	 * Collects each signal-related property's enum property in model order; empty when the section
	 * is missing.
	 */
	@Override
	public Collection<IModeledProperty> getSignalFunctionalProperties(){
		ArrayList<IModeledProperty> enumProperties = new ArrayList<>();
		ISignalRelatedFunctionalPropertiesType signalFunctions = model.getSignalRelatedFunctionalProperties();
		if (signalFunctions != null) {
			List<ISignalFunctionalProperty> signalFunctionalProperties = signalFunctions.getFunctionalProperty();
			if (signalFunctionalProperties != null) {
				for (ISignalFunctionalProperty signalFunctionalProperty : signalFunctionalProperties) {
					enumProperties.add(signalFunctionalProperty.getEnumProperty());
				}
				return enumProperties;
			}
		}
		return enumProperties;
	}
	
	/**
	 * Returns null rather than an empty set when there are no signal-related properties.
	 */
	@Override
	public Collection<String> getSignalFunctionalPropertyIds() {
		Set<String> propertyIds = new HashSet<>();
		ISignalRelatedFunctionalPropertiesType signalFunctions = model
				.getSignalRelatedFunctionalProperties();

		if (signalFunctions != null) {
			List<ISignalFunctionalProperty> signalFunctionalProperties = signalFunctions
					.getFunctionalProperty();
			if (signalFunctionalProperties != null) {
				for (ISignalFunctionalProperty signalFunctionalProperty : signalFunctionalProperties) {
					propertyIds.add(signalFunctionalProperty.getId());
				}
			}
		}

		return !propertyIds.isEmpty() ? propertyIds : null;
	}	
	
	
	/**
	 * Return a map with all assignable registers
	 * @return A map of assignable registers
	 */
	@Override
	public Map<@NonNull String, String> getAssignableRegisters() {
		// Delegates to the registers configuration without taking the lock.
		return getRegistersConfigurations().getAssignableRegisters();
	}
	
	/**
	 * Return a map of the registers affected by the functional property requirements
	 * @return Map of register assignments
	 */
	@Override
	public Map<String, Collection<IAssign>> getRegistersAssignmentsForTesting() {
		// Test helper that reads the register assignments under the shared lock.
		synchronized (registersConfigurations) {
			return registersConfigurations.getRegistersAssignmentsForTesting();
		}
	}
	
	/**
	 * Clear the caches used for optimizing computation of the routes
	 */
	public void clearRoutingCaches() {
				
		// Clear the cache of routing directions
		synchronized (pinSigRoutingDirectionCache) {
			// Each cache is locked on itself rather than on registersConfigurations, so clearing
			// does not wait on a running routing operation.
			this.pinSigRoutingDirectionCache.clear();
		}
		
		synchronized (connectionToPeriphAndNonPeriphCache) {
			this.connectionToPeriphAndNonPeriphCache.clear();
		}
	}

	/*
	 * Requirements
	 */
	public @Nullable RoutingRequirement getRoutingRequirement(@NonNull IReqOwner ownerItem) {
		// Returns the owner's routing requirement or null when it has none.
		assert ownerItem != null;
		return routingRequirementsContainer.get(ownerItem);
	}

	/**
	 * Returns the owner's functional property requirement or null when it has none.
	 */
	protected FunctionalPropertyRequirement getFunctionalPropertyRequirement(@NonNull IReqOwner ownerItem) {
		assert ownerItem != null;
		return functionalPropertyRequirements.get(ownerItem);
	}

	/**
	 * Set during map building when any connection depends on direction; read under the lock.
	 */
	@Override
	public boolean isRoutingDependentOnTheDirection() {
		synchronized (registersConfigurations) {
			return dependentOnDirection;
		}
	}

	/**
	 * Returns the other routes on the same pin signal that clash with this connection, namely
	 * those where either side is exclusive. Example: an exclusive connection clashes with every
	 * other route on its pin, while two non-exclusive ones never clash.
	 */
	private static Collection<RouteConfig> getExclusivityConflictRoutes(IPeripheralConnection peripheralConnection) {
		ConfiguredRoute configuredRoute = peripheralConnection.getParentConfiguredRoute();
		Collection<RouteConfig> routesInConflict = new HashSet<RouteConfig>();
		for (RouteConfig routeConfig : configuredRoute.getAllConnectingRoutes(false)) {
			if (routeConfig.getPeripheralConnection() != peripheralConnection && (peripheralConnection.isExclusive() || routeConfig.getPeripheralConnection().isExclusive())) {
				routesInConflict.add(routeConfig);
			}
		}
		return routesInConflict;
	}

	@Override
	public @NonNull Collection<@NonNull String> getPowerRailIds() {
		// Delegates to PowerRails under the shared lock.
		synchronized (registersConfigurations) {
			return powerRails.getPowerRailIds();
		}
	}

	@Override
	public void setPowerRailVoltage(@NonNull String id, double value) {
		synchronized (registersConfigurations) {
			// An unknown rail id is logged and ignored.
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			if (pinPowerGroup != null) {
				pinPowerGroup.setVoltage(value);
			} else {
				Utils_Console.logConsoleError_Internal(String.format("No power rail with id \"%s\".", id));
			}
		}
	}

	@Override
	public double getPowerRailVoltage(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			if (pinPowerGroup != null) {
				return pinPowerGroup.getVoltage();
			} else {
				Utils_Console.logConsoleError_Internal(String.format("No power rail with id \"%s\".", id));
				// An unknown rail reports 0 and logs an error.
				return 0D;
			}
		}
	}

	@Override
	public double getPowerRailVoltageHiLimit(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			// Unknown rails report 0 without logging.
			return pinPowerGroup == null ? 0D : pinPowerGroup.getHiLimit();
		}
	}

	@Override
	public double getPowerRailVoltageLoLimit(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			// Unknown rails report 0 without logging.
			return pinPowerGroup == null ? 0D : pinPowerGroup.getLoLimit();
		}
	}

	@Override
	public @Nullable List<@NonNull Double> getPowerRailVoltageAllowedValues(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			if (pinPowerGroup != null) {
				List<Double> allowedValues = pinPowerGroup.getAllowedValues();
				if (allowedValues != null) {
					// Null entries are dropped; the result is null when the rail is unknown or has
					// no allowed values list.
					List<@NonNull Double> result = allowedValues.stream().filter(v -> v != null).collect(Collectors.toList());
					return result != null ? result : CollectionsUtils.emptyList();
				}
			}
			return null;
		}
	}

	@Override
	public String getPowerRailDescription(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			// Unknown rails and missing descriptions both give an empty string.
			return pinPowerGroup == null ? "" : UtilsText.safeString(pinPowerGroup.getDescription());
		}
	}

	@Override
	public boolean isPowerRailSupported() {
		synchronized (registersConfigurations) {
			// Delegates to PowerRails under the lock.
			return powerRails.isSupported();
		}
	}

	@Override
	public void resetPowerRails() {
		synchronized (registersConfigurations) {
			// Delegates to PowerRails under the lock.
			powerRails.resetPowerRails();
		}
	}

	public PowerRails getPowerRails() {
		// The lock only guards reading the field; the returned object is used without it.
		synchronized (registersConfigurations) {
			return powerRails;
		}
	}

	/**
	 * Resolves the pin signal by id, pin names first, and asks it for a connection that can serve
	 * the request; null when the id is unknown.
	 */
	public IPeripheralConnection getPeripheralConnection(String pinSigId, String peripheral, @NonNull String signal, String channel, List<String> features) {
		ConfiguredRoute pinSig = getPinSig(pinSigId);
		if (pinSig != null) {
			return pinSig.getPossiblePeripheralConnection(peripheral, signal, channel, features);
		}
		return null;
	}

	/**
	 * Walks up the connection's containers to its pin; connections inside signal routes or with
	 * broken parents give null, and the latter are logged.
	 */
	public static @Nullable IPinType getPin(IPeripheralConnection connection) {
		try {
			return Utils.getParent(connection, IPinType.class);
		} catch (ModelException e) {
			Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
			return null;
		}
	}

	/**
	 *
	 * @param connection the peripheral connection
	 * @return A collection of routing requirements. If no routing requirements,
	 *         an empty collection will be returned.
	 */
	public @NonNull Collection<RoutingRequirement> getRoutingRequirements(IPeripheralConnection connection) {
		// A connection with no requirements gives an empty collection; the result is read-only
		// either way.
		Collection<RoutingRequirement> reqs = routingRequirementsContainer.get(connection);
		if (reqs == null) {
			reqs = CollectionsUtils.emptyList();
		}
		return CollectionsUtils.unmodifiableCollection(reqs);
	}

	/**
	 * Adds to update list the routing requirements' owners configurations that
	 * this connection affects
	 *
	 * @param peripheralConnection the peripheral connection
	 */
	public void refreshConnectionRequirementsOwners(PeripheralConnectionImpl peripheralConnection) {
		// Queues the owner of every routing requirement on the connection; nothing happens when
		// the connection has none.
		Collection<RoutingRequirement> requirementsToRefresh = routingRequirementsContainer.get(peripheralConnection);
		if (requirementsToRefresh == null) {
			return;
		}

		/* Refresh all requirement's owners. */
		for (RoutingRequirement requirement : requirementsToRefresh) {
			registersConfigurations.getOwnersRefresher().addOwnerToRefresh(requirement.getOwner());
		}
	}

	/**
	 * Returns the requirements recorded for the functional property.
	 */
	public @NonNull Collection<FunctionalPropertyRequirement> getFunctionalPropertyRequirements(@NonNull IFunctionalPropertyType functionalProperty) {
		return functionalPropertyRequirements.get(functionalProperty);
	}

	/**
	 * Returns the requirements recorded for the connection-specific exception.
	 */
	public @NonNull Collection<FunctionalPropertyRequirement> getFunctionalPropertyRequirements(@NonNull IConnectionSpecificExceptionType connectionSpecificFunctionalProperty) {
		return functionalPropertyRequirements.get(connectionSpecificFunctionalProperty);
	}

	/**
	 * Adds to update list the FunctionalProperty requirements' owners
	 * configurations that this functional property affects
	 *
	 * @param functionalProperty the functional property
	 */
	public void refreshFunctionalPropertyRequirementsOwners(@NonNull IFunctionalPropertyType functionalProperty) {
		// Queues every owner with a requirement on this property.
		Collection<FunctionalPropertyRequirement> requirementsToRefresh = functionalPropertyRequirements.get(functionalProperty);
		for (FunctionalPropertyRequirement requirement : requirementsToRefresh) {
			registersConfigurations.getOwnersRefresher().addOwnerToRefresh(requirement.getOwner());
		}
	}

	/**
	 * Adds to update list the FunctionalProperty requirements' owners
	 * configurations that this connection specific exception affects
	 *
	 * @param connectionSpecificException the connection specific exception
	 */
	public void refreshFunctionalPropertyRequirementsOwners(@NonNull IConnectionSpecificExceptionType connectionSpecificException) {
		// Queues every owner with a requirement on this exception.
		Collection<FunctionalPropertyRequirement> requirementsToRefresh = functionalPropertyRequirements.get(connectionSpecificException);
		for (FunctionalPropertyRequirement requirement : requirementsToRefresh) {
			registersConfigurations.getOwnersRefresher().addOwnerToRefresh(requirement.getOwner());
		}
	}

	/**
	 * Expands the vector to the model's specific vectors and maps each to its connection, so a
	 * vector without channel finds connections on all channels.
	 */
	@Override
	public Collection<@NonNull IPeripheralConnection> getPeripheralConnections(@NonNull IRoutingVector routingVector) {
		Collection<@NonNull IPeripheralConnection> result = new ArrayList<IPeripheralConnection>();

		Collection<RoutingVector> specificRoutingVectors = getSpecificRoutingVectors(routingVector);
		for (RoutingVector specificRoutingVector : specificRoutingVectors) {
			IPeripheralConnection peripheralConnection = routingVectorToConnectionMap.get(specificRoutingVector);
			if (peripheralConnection != null) {
				result.add(peripheralConnection);
			}
		}

		return result;
	}

	/**
	 * Finds the specific routing vectors of the model that match the provided
	 * routing vector.
	 *
	 * @param routingVector the routing vector to match
	 * @return An unmodifiable collection of the matching specific routing
	 *         vectors, empty if none match.
	 */
	@NonNull
	Collection<RoutingVector> getSpecificRoutingVectors(@NonNull IRoutingVector routingVector) {
		// Expands a query vector to the stored specific vectors. A missing channel goes through
		// the no-channel map to every general vector. A pin signal restricts the lookup to that
		// pin signal's maps. Requested features then keep only vectors whose features include all
		// of them.
		IPinSignal pinSignal = null;

		Collection<String> features = null;
		if (routingVector instanceof PinSigAndRoutingVector) {
			PinSigAndRoutingVector pinSigAndRoutingVector = (PinSigAndRoutingVector) routingVector;
			pinSignal = pinSigAndRoutingVector.getPinSignal();
		}
		if (routingVector instanceof RoutingVectorWithFeatures) {
			RoutingVectorWithFeatures routingVectorWithFeatures = (RoutingVectorWithFeatures) routingVector;
			features = routingVectorWithFeatures.getFeatures();
		} else if (routingVector instanceof PinSigAndRoutingVectorWithFeatures) {
			PinSigAndRoutingVectorWithFeatures pinSigAndRoutingVectorWithFeatures = (PinSigAndRoutingVectorWithFeatures) routingVector;
			features = pinSigAndRoutingVectorWithFeatures.getFeatures();
		}

		Collection<RoutingVector> tempResult = null;

		// plain routing vector copy used as the map key
		final RoutingVector basicRoutingVector = new RoutingVector(routingVector);

		// A bound pin signal uses the pin signal maps, so connections of other pins are excluded.
		if (pinSignal != null) {
			PinSigAndRoutingVector basicPinSigAndRoutingVector = new PinSigAndRoutingVector(basicRoutingVector, pinSignal);
			if (UtilsText.isEmpty(routingVector.getChannelId())) {
				Collection<PinSigAndRoutingVector> generalRoutingVectors = pinSigAndNoChannelToGeneralRoutingVectorsMap.get(basicPinSigAndRoutingVector);
				if (generalRoutingVectors != null) {
					tempResult = new ArrayList<RoutingVector>();
					for (PinSigAndRoutingVector generalRoutingVector : generalRoutingVectors) {
						tempResult.addAll(pinSigAndGeneralToSpecificRoutingVectorsMap.get(generalRoutingVector));
					}
				}
			} else {
				tempResult = pinSigAndGeneralToSpecificRoutingVectorsMap.get(basicPinSigAndRoutingVector);
			}
		} else {
			if (UtilsText.isEmpty(routingVector.getChannelId())) {
				Collection<RoutingVector> generalRoutingVectors = noChannelToGeneralRoutingVectorsMap.get(basicRoutingVector);
				if (generalRoutingVectors != null) {
					tempResult = new ArrayList<RoutingVector>();
					for (RoutingVector generalRoutingVector : generalRoutingVectors) {
						tempResult.addAll(generalToSpecificRoutingVectorsMap.get(generalRoutingVector));
					}
				}
			} else {
				tempResult = generalToSpecificRoutingVectorsMap.get(basicRoutingVector);
			}
		}

		Collection<RoutingVector> result = null;

		if (tempResult != null) {
			// With requested features, only feature-carrying specific vectors are kept; vectors
			// without features are dropped even though they share the channel.
			if (features != null) {
				result = new ArrayList<RoutingVector>();
				for (RoutingVector specificRoutingVector : tempResult) {
					if ((specificRoutingVector instanceof PinSigAndRoutingVectorWithFeatures)) {
						PinSigAndRoutingVectorWithFeatures specificRoutingVectorWithFeatures = (PinSigAndRoutingVectorWithFeatures) specificRoutingVector;
						if (specificRoutingVectorWithFeatures.getFeatures().containsAll(features)) {
							result.add(specificRoutingVectorWithFeatures);
						}
					}
				}
			} else {
				result = tempResult;
			}
		} else {
			// An unknown vector gives an empty collection rather than null.
			result = CollectionsUtils.emptyList();
		}
		return CollectionsUtils.unmodifiableCollection(result);
	}

	/**
	 * Collects the one-item-per-routing-vector validations of the global constraints whose
	 * references (by signal, all signals, peripheral type, or non-peripheral function) match the
	 * vector. Empty when the constraints or validations are missing.
	 */
	@NonNull
	public Collection<IValidationType> getOneItemPerRoutingVectorValidation(@NonNull RoutingVector routingVector) {
		Collection<IValidationType> result = new HashSet<IValidationType>();

		IGlobalConstraintsType globalConstraints = getModel().getGlobalConstraints();

		if (globalConstraints == null) {
			return result;
		}

		IOneItemPerRoutingVectorValidation oneItemPerRoutingVectorValidation = globalConstraints.getOneItemPerRoutingVectorValidation();

		if (oneItemPerRoutingVectorValidation == null) {
			return result;
		}

		// A validation is added once however many of its references match, since the result is a
		// set.
		for (IValidationType validation : oneItemPerRoutingVectorValidation.getValidation()) {
			for (IPeripheralSignalRefType peripheralSignalRef : validation.getPeripheralSignalRef()) {
				if (peripheralSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (IAllPeripheralSignalRefsType allPeripheralSignalRef : validation.getAllPeripheralSignalRefs()) {
				if (allPeripheralSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (IPeripheralTypeSignalRefType peripheralTypeSignalRef : validation.getPeripheralTypeSignalRef()) {
				if (peripheralTypeSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRef : validation.getAllPeripheralTypeSignalRefs()) {
				if (allPeripheralTypeSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRef : validation.getNonPeripheralPinFunctionRef()) {
				if (nonPeripheralPinFunctionRef.isSameNonPeripheralPinFunction(routingVector)) {
					result.add(validation);
				}
			}
		}

		return result;
	}

	/**
	 * Get potential exclusivity MCC validations associated with a given routing
	 * vector.
	 *
	 * @param routingVector the routing vector, or null to get all validations
	 * @return A collection of validations. Empty if routingVector cannot
	 *         have exclusivity MCC validation. Never null.
	 */
	public @NonNull Collection<@NonNull IExclusivityValidationType> getConnectionsExclusiveForDirectionsValidation(@Nullable RoutingVector routingVector) {

		Collection<@NonNull IExclusivityValidationType> result = new HashSet<@NonNull IExclusivityValidationType>();

		IGlobalConstraintsType globalConstraints = getModel().getGlobalConstraints();

		if (globalConstraints == null) {
			return result;
		}

		IConnectionsExclusiveForDirectionsValidation connectionsExclusiveForDirectionsValidation = globalConstraints.getConnectionsExclusiveForDirectionsValidation();

		if (connectionsExclusiveForDirectionsValidation == null) {
			return result;
		}

		for (IExclusivityValidationType validation : connectionsExclusiveForDirectionsValidation.getExclusivityValidation()) {

			if (validation == null) {
				continue;
			}

			if (routingVector == null) {
				result.add(validation);
				continue;
			}

			for (IPeripheralSignalRefType peripheralSignalRef : validation.getPeripheralSignalRef()) {
				if (peripheralSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (IAllPeripheralSignalRefsType allPeripheralSignalRef : validation.getAllPeripheralSignalRefs()) {
				if (allPeripheralSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (IPeripheralTypeSignalRefType peripheralTypeSignalRef : validation.getPeripheralTypeSignalRef()) {
				if (peripheralTypeSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRef : validation.getAllPeripheralTypeSignalRefs()) {
				if (allPeripheralTypeSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}
			for (INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRef : validation.getNonPeripheralPinFunctionRef()) {
				if (nonPeripheralPinFunctionRef.isSameNonPeripheralPinFunction(routingVector)) {
					result.add(validation);
				}
			}
		}

		return result;
	}

	/**
	 * Builds a collection of OneItemPerRoutingVectorConflict corresponding to
	 * the given routingVector. Each OneItemPerRoutingVectorConflict wraps only
	 * one validation instance. If there is no conflicts for this routing vector,
	 * returned collection is empty.
	 *
	 * @param routingVector The routing vector to check for conflicts.
	 * 					 		Should not be null.
	 *
	 * @return A collection of OneItemPerRoutingVectorConflict. Never returns
	 *         null, but might return an empty collection.
	 */
	public Collection<OneItemPerRoutingVectorConflict> getOneItemPerRoutingVectorConflict(@NonNull RoutingVector routingVector) {
		// Groups the active connections' routing requirements by validation, then by pin signal,
		// then by owner. A conflict is produced for each validation that involves more than one
		// pin signal. Example: two pins routed as inputs to a signal with an input-only validation
		// give one conflict.
		Collection<OneItemPerRoutingVectorConflict> result = new HashSet<OneItemPerRoutingVectorConflict>();

		// Find validations instances matching the given routing vector.
		Collection<IValidationType> validationInstances = getOneItemPerRoutingVectorValidation(routingVector);

		// Early out if routing vector cannot generate any conflict.
		if (validationInstances.isEmpty()) {
			return result;
		}

		// Map validation instances to the routes involved in that instance.
		Map<IValidationType, Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>>> routesToValidate = new HashMap<IValidationType, Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>>>();
		for (IValidationType validation : validationInstances) {
			// For any connection matching the given routing vector.
			for (IPeripheralConnection peripheralConnection : getPeripheralConnections(routingVector)) {
				if (peripheralConnection.isActive()) {
					ConfiguredRoute pinSig = peripheralConnection.getParentConfiguredRoute();

					// For any routing requirement coming from that connection.
					for (RoutingRequirement routingRequirement : peripheralConnection.getRoutingRequirements()) {

						// Filter-out routing requirements that does not match
						// the validation direction.
						switch (validation.getDirection()) {
						// IN and OUT validations skip requirements with any other direction,
						// including INPUT_OUTPUT; other validation directions accept every
						// requirement.
						case IN:
							if (!routingRequirement.getDirection().equals(SignalDirection.INPUT)) {
								continue;
							}
							break;
						case OUT:
							if (!routingRequirement.getDirection().equals(SignalDirection.OUTPUT)) {
								continue;
							}
							break;
						default:
							break;
						}

						// Find/Allocate intermediary map between the validation
						// and the PinSig/Owner pairs.
						Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>> pinSigToOwners = routesToValidate.get(validation);
						if (pinSigToOwners == null) {
							pinSigToOwners = new HashMap<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>>();
							routesToValidate.put(validation, pinSigToOwners);
						}

						// Find/Allocate intermediary map between the PinSig and
						// the owners.
						Map<IReqOwner, RoutingRequirement> owners = pinSigToOwners.get(pinSig);
						if (owners == null) {
							owners = new HashMap<IReqOwner, RoutingRequirement>();
							pinSigToOwners.put(pinSig, owners);
						}

						// Store the owner and routing requirement pair.
						owners.put(routingRequirement.getOwner(), routingRequirement);
					}
				}
			}
		}

		// From intermediary maps, build the test results.
		for (Map.Entry<IValidationType, Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>>> validationAndPinSigToOwners : routesToValidate.entrySet()) {
			Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>> pinSigToOwners = validationAndPinSigToOwners.getValue();
			// Do nothing if only one PinSig is involved in one validation instance.
			if (pinSigToOwners.keySet().size() > 1) {
				// A validation involving a single pin signal, even with several owners, is not a
				// conflict.
				result.add(new OneItemPerRoutingVectorConflict(routingVector, pinSigToOwners, validationAndPinSigToOwners.getKey()));
			}
		}

		return result;
	}

	/**
	 * Creates and stores an empty set on first access, so callers can add to the result directly.
	 */
	private Set<OneItemPerRoutingVectorConflict> getOneItemPerRoutingVectorConflictsByRoutingVector(RoutingVector routingVector) {
		Set<OneItemPerRoutingVectorConflict> result = oneItemPerRoutingVectorConflictsByRoutingVector.get(routingVector);
		if (result == null) {
			result = new HashSet<>();
			oneItemPerRoutingVectorConflictsByRoutingVector.put(routingVector, result);
		}
		return result;
	}


	/**
	 * Same lazy creation, keyed by pin signal.
	 */
	Set<OneItemPerRoutingVectorConflict> getOneItemPerRoutingVectorConflictsByPinSig(ConfiguredRoute pinSig) {
		Set<OneItemPerRoutingVectorConflict> result = oneItemPerRoutingVectorConflictsByPinSig.get(pinSig);
		if (result == null) {
			result = new HashSet<>();
			oneItemPerRoutingVectorConflictsByPinSig.put(pinSig, result);
		}
		return result;
	}

	/**
	 * Drops the vector's old conflicts from both indexes, recomputes them, and indexes the new
	 * ones. Owners of old and new conflicts are queued for refresh, except null and AUTO_OWNER.
	 */
	public void updateOneItemPerRoutingVectorConflicts(@NonNull RoutingVector routingVector){
		HashSet<IReqOwner> ownersToRefresh = new HashSet<>();
		for (OneItemPerRoutingVectorConflict oneItemPerRoutingVectorConflict : getOneItemPerRoutingVectorConflictsByRoutingVector(routingVector)) {
			ownersToRefresh.addAll(oneItemPerRoutingVectorConflict.getOwners());
			for (ConfiguredRoute pinSig : oneItemPerRoutingVectorConflict.getRoutedPinSigs()) {
				getOneItemPerRoutingVectorConflictsByPinSig(pinSig).remove(oneItemPerRoutingVectorConflict);
			}
		}
		getOneItemPerRoutingVectorConflictsByRoutingVector(routingVector).clear();

		for (OneItemPerRoutingVectorConflict oneItemPerRoutingVectorConflict : getOneItemPerRoutingVectorConflict(routingVector)) {
			ownersToRefresh.addAll(oneItemPerRoutingVectorConflict.getOwners());
			getOneItemPerRoutingVectorConflictsByRoutingVector(routingVector).add(oneItemPerRoutingVectorConflict);
			for (ConfiguredRoute pinSig : oneItemPerRoutingVectorConflict.getRoutedPinSigs()) {
				getOneItemPerRoutingVectorConflictsByPinSig(pinSig).add(oneItemPerRoutingVectorConflict);
			}
		}
		for (IReqOwner ownerToRefresh : ownersToRefresh) {
			if (ownerToRefresh != null && ownerToRefresh != IConfig.AUTO_OWNER) {
				registersConfigurations.getOwnersRefresher().addOwnerToRefresh(ownerToRefresh);
			}
		}
	}
	

	@Override
	public String getPeripheralDescription(String prphId) {
		// Falls back to "type description (instance name)" when the instance has no description.
		IPeripheralType prphInst = getPeripheral(prphId);
		String result = null;
		if (prphInst != null){
			result = prphInst.getDescription();
			if (UtilsText.isEmpty(result)) {
				String prphTypeId = getPeripheralTypeId(prphId);
				if (prphTypeId != null) {
					String prphTypeDesc = getPeripheralTypeDescription(prphTypeId);
					if (prphTypeDesc != null) {
						result = new StringBuilder(prphTypeDesc).append(" (").append(prphInst.getName()).append(")").toString();
					}
				} else {
					// An existing instance always has a type id here, so this is asserted.
					assert false;
				}
			}
		}
		
		return result;
	}

	@Override
	public String getPeripheralTypeId(String prphId) {
		IPeripheralType prphInst = getPeripheral(prphId);
		if (prphInst != null){
			return prphInst.getPeripheralType();
		}
		// "MISC" is not a model peripheral but is reported as its own type id.
		if ("MISC".equals(prphId)) {
			return prphId;
		}
		
		return null;
	}

	@Override
	public String getPeripheralTypeName(String prphTypeId) {
		IPeripheralTypeType prphType = getPeripheralType(prphTypeId);
		if (prphType != null){
			return prphType.getName();
		}
		// "MISC" is named after itself.
		if ("MISC".equals(prphTypeId)) {
			return prphTypeId;
		}
		
		return null;
	}
	

	@Override
	public String getPeripheralTypeDescription(String prphTypeId) {
		IPeripheralTypeType prphType = getPeripheralType(prphTypeId);
		if (prphType != null) {
			return prphType.getDescription();
		}
		// "MISC" has a built-in description text.
		if ("MISC".equals(prphTypeId)) {
			return "Miscellaneous non-peripheral pins";
		}

		return null;
	}
	/**
	 * Same as the three-argument form with no required features.
	 */
	@Override
	public Collection<IPeripheralSignal> getPeripheralRoutingInfo(String prphId, int pinTypeMask) {
		return getPeripheralRoutingInfo(prphId, pinTypeMask, Collections.emptySet());
	}

/*
 PinTypeMask:
	1 : PinSignalQuery pin signals
	4 : other pin signals
	7 : general routing vectors with any pin type
*/
	@Override
	public Collection<@NonNull IPeripheralSignal> getPeripheralRoutingInfo(String prphId, int pinTypeMask, @NonNull Collection<@NonNull String> filteredFeatures) {
		// Mask 7 returns the instance's general vectors for every pin type; otherwise vectors are
		// selected per pin signal kind. Only signals offering all filtered features are returned,
		// and the result is null when nothing qualifies.
		Collection<RoutingVector> helperRoutingVectors =  new HashSet<>();

		if (pinTypeMask == 7) {
			// Uses the stored collection itself, which may be null for an unknown instance.
			helperRoutingVectors = peripheralInstanceToGeneralRoutingVectorsMap.get(prphId);
		} else {
			Collection<PinSigAndRoutingVector> pinSigAndRoutingVectors = peripheralInstanceToPinSigAndRoutingVectorsMap.get(prphId);
			if (pinSigAndRoutingVectors != null) {
				for (PinSigAndRoutingVector pinSigAndRoutingVector : pinSigAndRoutingVectors) {
					assert pinSigAndRoutingVector != null;
					IPinSignal pinSignal = pinSigAndRoutingVector.getPinSignal();
					// Bit 1 selects vectors of PinSignalQuery pin signals and bit 4 all other pin
					// signals.
					if (((pinTypeMask & 1) != 0 && pinSignal instanceof PinSignalQuery) ||
							((pinTypeMask & 4) != 0 && ! (pinSignal instanceof PinSignalQuery))) {
						RoutingVector basicRoutingVector = RoutingVector.valueOf( new RoutingVector(pinSigAndRoutingVector));
						helperRoutingVectors.add(basicRoutingVector);
					}
				}
			}
		}
		if (helperRoutingVectors != null && !helperRoutingVectors.isEmpty()) {
			List<@NonNull IPeripheralSignal> peripheralSignals = new ArrayList<>();
			for (RoutingVector routingVector : helperRoutingVectors) {
				assert routingVector != null;
				IPeripheralSignal peripheralSignal = new PeripheralSignalRoutingInfo(this, routingVector);
				List<@NonNull String> signalFeatures = CollectionsUtils.safeCollection(peripheralSignal.getAllSignalFeatures()).stream().filter(Objects::nonNull).map(ISignalFeatureType::getId).collect(Collectors.toList());
				// Every filtered feature must be among the signal's feature ids; an empty filter
				// accepts every signal.
				if (signalFeatures.containsAll(filteredFeatures)) {
					peripheralSignals.add(peripheralSignal);
				}
			}
			return peripheralSignals;
		}
		return null;
	}

	@Override
	public boolean hasRegistersConfigurationDependingOnDirection(IRoutingVector routingVector, IPinSignal pinSignal) {
		// True when any mode-specific block of a matching connection assigns, constant-assigns or
		// disallows something.
		Collection<IModeSpecificType> modeSpecifics = getModeSpecifics(routingVector, pinSignal);
		for (IModeSpecificType modeSpecific : modeSpecifics) {
			if (! modeSpecific.getAssign().isEmpty()     || 
				! modeSpecific.getConstAssign().isEmpty()|| 
				! modeSpecific.getDisallow().isEmpty()) { 
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects the mode-specific blocks of every register configuration of the connections under
	 * the given general vector. Unlike getSpecificRoutingVectors it does not expand a no-channel
	 * vector, so the vector must match a stored general vector.
	 */
	@Override
	public @NonNull List<IModeSpecificType>  getModeSpecifics(@NonNull IRoutingVector routingVector, @Nullable IPinSignal pinSignal) {
		List<IModeSpecificType> modeSpecificStuff = new ArrayList<>();
		Collection<RoutingVector> specificRoutingVectors;
		if (pinSignal != null) {
			PinSigAndRoutingVector pinSigAndRoutingVector = PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(routingVector, pinSignal));
			specificRoutingVectors = pinSigAndGeneralToSpecificRoutingVectorsMap.get(pinSigAndRoutingVector);
		} else {
			specificRoutingVectors = generalToSpecificRoutingVectorsMap.get(routingVector);
		}
		if (specificRoutingVectors != null) {
			for (RoutingVector specificRoutingVector : specificRoutingVectors) {
				IPeripheralConnection peripheralConnection = routingVectorToConnectionMap.get(specificRoutingVector);
				if (peripheralConnection != null) {
					List<IConfigurationType> regConfigurations = peripheralConnection.getConfiguration();
					for (IConfigurationType regConfiguration : regConfigurations) {
						List<IModeSpecificType> list = regConfiguration.getModeSpecific();
						modeSpecificStuff.addAll(list);
					}
				}
			}
			return modeSpecificStuff;
		}
		return modeSpecificStuff;
	}

	/**
	 * Determinates if something can be configured by particular core defined by core id.
	 * Null values are treated as 'any' 
	 * @param core   a core id (can be null)
	 * @param cores  set of core ids (can be null)
	 * @return true if either value is null or the cores contain the core
	 */
	public static boolean isConfigurableByCore(@Nullable String core, @Nullable Collection<@NonNull String> cores) {
		// A null core or null core set means no restriction, so the answer is true.
		if (core == null || cores == null) {
			return true;
		}
		return cores.contains(core);
	}

	/**
	 * Asks the registers configuration for configurations duplicating this connection's, and maps
	 * each back to the connection that contains it. Duplicates that are not EMF objects or have no
	 * parent connection are skipped.
	 */
	protected @NonNull Collection<CollectionsUtils.@NonNull Pair<@NonNull IPeripheralConnection, @Nullable Direction>> getParallelRouting(@NonNull IPeripheralConnection peripheralConnection, @Nullable Direction direction) {
		List<CollectionsUtils.@NonNull Pair<@NonNull IPeripheralConnection, @Nullable Direction>> paralelConnections = new ArrayList<>();
		Collection<CollectionsUtils.@NonNull Pair<@NonNull IAssignConfiguration, @Nullable Direction>> duplicateConfiguration = getRegistersConfigurations().getDuplicateConfigurations(peripheralConnection, direction);
		for (CollectionsUtils.Pair<@NonNull IAssignConfiguration, @Nullable Direction> duplicate : duplicateConfiguration) {
			IAssignConfiguration configuration = duplicate.getFirst();
			if (configuration instanceof EObject) {
				try {
					IPeripheralConnection parent = Utils.getParent((EObject) configuration, IPeripheralConnection.class);
					if (parent != null) {
						paralelConnections.add(new CollectionsUtils.Pair<>(parent, duplicate.getSecond()));
					}
				} catch (ModelException e) {
					// configurations without a resolvable parent connection are skipped
				}
			}
		}
		return paralelConnections;
	}

	/**
	 * Returns the declared name of a property state; an empty string, logged at severe level, when
	 * the property or state is not declared.
	 */
	public @NonNull String getFunctionalPropertyStateName(@NonNull String propertyId, @NonNull String stateId) {
		IFunctionalPropertiesDeclarationsType funcPropDecType = model.getFunctionalPropertiesDeclarations();
		if (funcPropDecType != null) {
			for(IFunctionalPropertyDeclarationType propertyDeclaration : funcPropDecType.getFunctionalPropertyDeclaration()) {
				if (propertyId.equals(propertyDeclaration.getId())) {
					for (IStateDeclarationType stateDeclaration : propertyDeclaration.getStateDeclaration()) {
						if (stateId.equals(stateDeclaration.getId())) {
							return stateDeclaration.getName();
						}
					}
				}
			}
		}
		LOGGER.severe(MessageFormat.format("Failed to find name for property {0}, state {1}", propertyId, stateId));
		return "";
	}

	/**
	 * Supplies the labels that EMF validation messages use for objects, features and values.
	 */
	protected static class LabelProvider implements EValidator.SubstitutionLabelProvider {

	    @Override
        public String getObjectLabel(EObject eObject) {
	    	int classId = eObject.eClass().getClassifierID();
        	// Pins get "pin" plus their name; a pin with an empty name falls out of the switch
        	// and, like every other object, is labelled by its EcoreUtil identification.
        	switch (classId) {
        	// classifier ID of pin objects
        	case 50: {
	        	IPinType pin = (IPinType) eObject;
	        	String pinName = pin.getName();
	        	if (pinName != null && pinName.length() > 0) {
	        		return "pin " + pinName;
	        	}
        	}
	    	}
	        return EcoreUtil.getIdentification(eObject);
	    }

	    @Override
        public String getFeatureLabel(EStructuralFeature eStructuralFeature) {
	        // Features are labelled by their model name.
	        return eStructuralFeature.getName();
	    }
	    
	    @Override
        public String getValueLabel(EDataType eDataType, Object value) {
	        // Values are shown in the data type's own string form.
	        return EcoreUtil.convertToString(eDataType, value);
	    }
	}
	
}
