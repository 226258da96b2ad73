package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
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
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.graphics.RGB;

/**
 * Implements the pins model over a single signal configuration model. The lookup maps are built
 * lazily, and the routing, functional-property and power-rail methods synchronize on
 * registersConfigurations, which serves as the shared lock for the whole pins model.
 */
@SuppressWarnings("boxing")
public class PinsModelQuery implements IPinsModel {
	/**
	 * The XML model being queried; the constructor sets this object as the model's pins-model
	 * reference, so the model can reach back to its query.
	 */
	@NonNull
	private final ISignalConfigurationType model;

	/**
	 * Pins keyed by name, built once in getPinsMap. The field is volatile because getPinsMap first
	 * checks it for null without holding the lock (double-checked initialization).
	 */
	private volatile HashMap<@NonNull String, @NonNull ConfiguredPin> pinsMap;
	/**
	 * Signal routes keyed by route id, built once in getPinSignalsMap with the same double-checked
	 * pattern as pinsMap.
	 */
	private volatile HashMap<String, ConfiguredSignalRoute> signalsMap;
	/**
	 * Peripheral instances keyed by id; getPeripheralsMap fills a local map first and only then
	 * publishes it here.
	 */
	private volatile HashMap<String, IPeripheralType> peripheralsMap;
	/**
	 * Peripheral types keyed by id, published complete by getPeripheralTypesMap.
	 */
	private volatile HashMap<String, IPeripheralTypeType> peripheralTypesMap;
	/**
	 * Non-peripheral pin functions keyed by id; it is left empty when the model declares none.
	 */
	private volatile HashMap<String, INonPeripheralPinFunctionType> nonPeripheralPinFunctionsMap;
	/**
	 * Unrouted pin functions keyed by id; it is left empty when the model declares none.
	 */
	private volatile HashMap<String, IUnroutedPinFunctionType> unroutedPinFunctionsMap;
	/**
	 * Aggregated register settings of all pins and signal routes, rebuilt by
	 * getAllPinsModelRegistersConfiguration whenever configurationChanged is set.
	 */
	private RegistersSettings registersSettings;
	/**
	 * Starts true, so the first call to getAllPinsModelRegistersConfiguration builds
	 * registersSettings; configurationChanged() sets it again.
	 */
	private volatile boolean configurationChanged = true;
	/**
	 * Nesting depth of beginTransaction/endTransaction calls. Only the 0 to 1 and 1 to 0 changes
	 * touch the owners refresher.
	 */
	private volatile int transactionLevel;
	/**
	 * Holds at most one routing requirement per owner; add returns the owner's former requirement
	 * so that callers can undo it.
	 */
	private RoutingRequirementsContainer routingRequirementsContainer = new RoutingRequirementsContainer();
	@NonNull
	private FunctionalPropertyRequirementsContainer functionalPropertyRequirements = new FunctionalPropertyRequirementsContainer();
	/**
	 * Register configuration service; its instance is also the monitor used by every synchronized
	 * block in this class.
	 */
	private RegisterConfigurations registersConfigurations;

	/**
	 * Cache of routing directions per extended routing vector. clearRoutingCaches empties it while
	 * holding the map's own monitor.
	 */
	protected Map<@NonNull ExtendedRoutingVector, @Nullable SignalDirection> pinSigRoutingDirectionCache = new HashMap<>();
	/**
	 * Cache of route configurations per extended routing vector, cleared together with the
	 * direction cache.
	 */
	protected Map<ExtendedRoutingVector, RouteConfig> connectionToPeriphAndNonPeriphCache = new HashMap<>();
	/**
	 * Set to true while the maps are built if any peripheral connection reports that it depends on
	 * direction; isRoutingDependentOnTheDirection returns it.
	 */
	private boolean dependentOnDirection = false;

	// Maps for look-up of package pins and signal routes connectable to the
	// peripheral signals and non-peripheral signals
	private ConcurrentHashMap<String, List<ConfiguredPin>> periphSignalToPinsMap = new ConcurrentHashMap<>();
	private ConcurrentHashMap<String, List<ConfiguredSignalRoute>> periphSignalToInterPeriphSignalMap = new ConcurrentHashMap<>();
	/**
	 * Non-peripheral function id mapped to each pin that offers it, together with the exact
	 * connection on that pin.
	 */
	private ConcurrentHashMap<String, Map<ConfiguredPin, IPeripheralConnection>> nonPeriphFuncToPinToConnectionMap = new ConcurrentHashMap<>();
	/**
	 * Non-peripheral function id mapped to each signal route that offers it, together with that
	 * route's connection.
	 */
	private ConcurrentHashMap<String, Map<ConfiguredSignalRoute, IPeripheralConnection>> nonPeriphFuncToInterPeriphSignalToConnectionMap = new ConcurrentHashMap<>();
	/**
	 * Unrouted pin function id mapped to the pins that offer it; signal routes are never added
	 * here.
	 */
	private ConcurrentHashMap<String, List<ConfiguredPin>> unroutedPinFuncToPinsMap = new ConcurrentHashMap<>();
	@NonNull
	private Map<RoutingVector, IPeripheralConnection> routingVectorToConnectionMap = new HashMap<>();
	@NonNull
	private Map<RoutingVector, Collection<RoutingVector>> generalToSpecificRoutingVectorsMap = new HashMap<>();
	@NonNull
	private Map<RoutingVector, Collection<RoutingVector>> noChannelToGeneralRoutingVectorsMap = new HashMap<>();
	@NonNull
	private Map<PinSigAndRoutingVector, Collection<RoutingVector>> pinSigAndGeneralToSpecificRoutingVectorsMap = new HashMap<>();
	@NonNull
	private Map<PinSigAndRoutingVector, Collection<PinSigAndRoutingVector>> pinSigAndNoChannelToGeneralRoutingVectorsMap = new HashMap<>();
	@NonNull
	private volatile Map<String, Collection<PinSigAndRoutingVector>> peripheralInstanceToPinSigAndRoutingVectorsMap = new HashMap<>();
	@NonNull
	private volatile Map<String, Collection<RoutingVector>> peripheralInstanceToGeneralRoutingVectorsMap = new HashMap<>();
	@NonNull
	private PowerRails powerRails;

	@NonNull
	private Map<RoutingVector, Set<OneItemPerRoutingVectorConflict>> oneItemPerRoutingVectorConflictsByRoutingVector = new HashMap<>();
	@NonNull
	private Map<ConfiguredRoute, Set<OneItemPerRoutingVectorConflict>> oneItemPerRoutingVectorConflictsByPinSig = new HashMap<>();

	/**
	 * Constructs the pins model query for the given model.
	 */
	protected PinsModelQuery(@NonNull ISignalConfigurationType modelFromXml, RegisterConfigurations registersConfig) {
		// The back-references are set before any map is built, so the model and register
		// configurations can reach this query during the build.
		model = modelFromXml;
		model.setPinsModelReference(this);
		this.registersConfigurations = registersConfig;
		registersConfigurations.setPinsModelRef(this);
		// When the register configurations have no configuration sequence, the model's own
		// sequence is used. If both are missing, construction fails with IllegalArgumentException.
		if (registersConfig.getConfigurationSequence() == null) {
			registersConfig.setConfigurationSequence(getModel().getConfigurationSequence());
		}
		if (registersConfig.getConfigurationSequence() == null)
			throw new IllegalArgumentException("Register configuration sequence not set.");
		powerRails = new PowerRails(this);
		// getPinsMap builds the signal routes map as well, because each lazy getter calls the
		// other after assigning its own field; the recursion stops at the second getter. The call
		// below then returns the map that already exists.
		getPinsMap();
		// Both maps must exist before any query, because the index maps for connectable pins and
		// routes are filled only while they are being built.
		getPinSignalsMap();
	}

	@Override
	public ISignalConfigurationType getModel() {
		return model;
	}

	/**
	 * Returns a live key-set view of the peripheral-instance index rather than a copy. It holds
	 * every instance that has at least one valid connection, plus "special" and "n/a" when
	 * non-peripheral or unrouted functions are used.
	 */
	@Override
	public Collection<String> getRoutablePeripheralInstances() {
		Collection<String> result = peripheralInstanceToPinSigAndRoutingVectorsMap.keySet();
		assert (!(result == null));
		return result;
	}

	/**
	 * Peripheral type ids from the type map, in HashMap order, which has no defined sequence.
	 */
	@Override
	public String[] getAllPeripheralTypes() {
		Set<String> periphTypes = getPeripheralTypesMap().keySet();
		return periphTypes.toArray(new String[periphTypes.size()]);
	}

	/**
	 * Looks up the type's GUI descriptor; returns null when the type is unknown or has no GUI
	 * element.
	 */
	@Override
	public RGB getPeripheralTypeColor(String prphType) {
		IGuiType gui = getPeripheralTypeGui(prphType);
		if (gui != null) {
			return gui.getColorAsRGB();
		}
		return null;
	}

	/**
	 * Returns the GUI element of a peripheral type id, or null when no type has that id.
	 */
	public IGuiType getPeripheralTypeGui(@NonNull String prphType) {
		IPeripheralTypeType periphType = getPeripheralType(prphType);
		if (periphType != null) {
			return periphType.getGui();
		}
		return null;
	}

	/**
	 * Counts the pins in the model directly, so pins that share a name are all counted even though
	 * pinsMap keeps only one entry per name.
	 */
	@Override
	public int getNumberOfPackagePins() {
		return model.getPins().getPin().size();
	}

	/**
	 * Copies the configured pins into a list, sorts them by package coordinates and wraps each one
	 * in a new PinSignalQuery on every call.
	 */
	@Override
	public @NonNull List<@NonNull IPinModel> getAllPinsByPackageNumber() {
		// get all configured pins
		Vector<@NonNull ConfiguredPin> allPins = new Vector<>(getPinsMap().values());

		// sort pins by pin coordinates
		Collections.sort(allPins, new Comparator<>() {
			@Override
			public int compare(ConfiguredPin pin1, ConfiguredPin pin2) {
				String pin1Coords = pin1.getModeledPin().getCoords();
				String pin2Coords = pin2.getModeledPin().getCoords();
				if (pin1Coords == null) {
					return (pin2Coords == null) ? 0 : -1;
				} else if (pin2Coords == null) {
					return 1;
				}

				// separate letters from digits
				int firstDigit = 0;
				// Finds the first digit; if the coordinates contain none, the letter part is the
				// whole string and the digit part is empty.
				while (firstDigit < pin1Coords.length() && !Character.isDigit(pin1Coords.charAt(firstDigit))) {
					firstDigit++;
				}
				String pin1CoordsLetters = pin1Coords.substring(0, firstDigit);
				String pin1CoordsDigits = pin1Coords.substring(firstDigit);
				firstDigit = 0;
				while (firstDigit < pin2Coords.length() && !Character.isDigit(pin2Coords.charAt(firstDigit))) {
					firstDigit++;
				}
				String pin2CoordsLetters = pin2Coords.substring(0, firstDigit);
				String pin2CoordsDigits = pin2Coords.substring(firstDigit);

				// add space at beginning if one is shorter
				while (pin1CoordsLetters.length() < pin2CoordsLetters.length()) {
					pin1CoordsLetters = " " + pin1CoordsLetters;
				}
				while (pin2CoordsLetters.length() < pin1CoordsLetters.length()) {
					pin2CoordsLetters = " " + pin2CoordsLetters;
				}

				// compare letters at the beginning of pin name
				int cmp = pin1CoordsLetters.compareTo(pin2CoordsLetters);
				if (cmp != 0) {
					return cmp;
				}

				// add zero at beginning if one is shorter and compare digits
				// at the end of pin name
				while (pin1CoordsDigits.length() < pin2CoordsDigits.length()) {
					pin1CoordsDigits = "0" + pin1CoordsDigits;
				}
				while (pin2CoordsDigits.length() < pin1CoordsDigits.length()) {
					pin2CoordsDigits = "0" + pin2CoordsDigits;
				}
				return pin1CoordsDigits.compareTo(pin2CoordsDigits);
			}
		});

		// create pin collection
		Vector<@NonNull IPinModel> pinsCollection = new Vector<>();
		for (ConfiguredPin pin : allPins) {
			pinsCollection.add(new PinSignalQuery(pin, this));
		}
		return pinsCollection;
	}

	/**
	 * Wraps every configured signal route in a new SignalRouteQuery, in the HashMap order of
	 * signalsMap.
	 */
	@Override
	public @NonNull List<@NonNull IPinSignal> getAllSignalRoutes() {
		Vector<@NonNull IPinSignal> signalRoutes = new Vector<>();

		// get all configured signal routes
		Vector<ConfiguredSignalRoute> allSignals = new Vector<>(getPinSignalsMap().values());
		for (ConfiguredSignalRoute sigRoute : allSignals) {
			signalRoutes.add(new SignalRouteQuery(sigRoute, this));
		}

		return signalRoutes;
	}

	/**
	 * A signal route id wins over a pin name when the same string is used for both.
	 */
	@Override
	public IPinSignal getPinSigInfo(String pinSigId) {
		// find signal route by ID
		ConfiguredSignalRoute sigRoute = getPinSignalsMap().get(pinSigId);
		if (sigRoute != null) {
			return new SignalRouteQuery(sigRoute, this);
		}

		// find regular pin
		return getPinInfo(pinSigId);
	}

	/**
	 * Returns a new PinSignalQuery for the named pin, or null when no pin has that name.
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
	 * Names of all package functions, in the order they appear in the model.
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
	 * The model supports pin functional properties exactly when it contains a declarations
	 * element.
	 */
	@Override
	public boolean isPinFunctionalPropertiesModelSupported() {
		if (null != model.getFunctionalPropertiesDeclarations()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null, not an empty list, when the model has no declarations element.
	 */
	@Override
	public List<IFunctionalPropertyDeclarationType> getAllFunctionalProperties() {
		IFunctionalPropertiesDeclarationsType funcPropDeclType = model.getFunctionalPropertiesDeclarations();
		if (funcPropDeclType == null)
			return null;
		return funcPropDeclType.getFunctionalPropertyDeclaration();
	}

	/**
	 * Returns the state declarations of the first declaration whose id equals elProperty; returns
	 * null when there are no declarations or no declaration has that id.
	 */
	@Override
	public List<IStateDeclarationType> getAllFunctionalPropertyStates(String elProperty) {
		IFunctionalPropertiesDeclarationsType funcPropDeclType = model.getFunctionalPropertiesDeclarations();
		if (funcPropDeclType == null) {
			return null;
		}
		List<IFunctionalPropertyDeclarationType> functions = funcPropDeclType.getFunctionalPropertyDeclaration();
		for (IFunctionalPropertyDeclarationType func : functions) {
			if (func.getId().equals(elProperty)) {
				return func.getStateDeclaration();
			}
		}
		return null;
	}

	/**
	 * Builds the list of pins and signal routes that can be routed to the given function;
	 * pinTypeMask picks the kinds to include.
	 */
	@Override
	public Collection<IPinSignal> getPinSigList(int pinTypeMask, String prphInst, String prphSignal, String channel,
			List<String> features) {
		List<IPinSignal> result = new ArrayList<>();
		// Runs under the same lock as the routing setters, so connection data is not read in the
		// middle of a change.
		synchronized (registersConfigurations) {

			// Bit 1 selects package pins and bit 4 selects signal routes; the same values are
			// returned by ConfiguredRoute.getType elsewhere in this class.
			if ((pinTypeMask & 1) != 0) {
				// Look for package pins
				Collection<ConfiguredPin> confPins;
				// With no signal every pin is a candidate. Otherwise the prebuilt indexes narrow
				// the set: "special" means non-peripheral functions, "n/a" means unrouted
				// functions, and an empty instance takes the union of all three indexes.
				if (prphSignal == null || prphSignal.isEmpty()) {
					confPins = getPinsMap().values();
				} else {
					boolean isNonPeripheral = "special".equals(prphInst);
					boolean isUnroutedPinFunc = "n/a".equals(prphInst);
					if ((prphInst == null || prphInst.isEmpty())) {
						confPins = new ArrayList<>();
						confPins.addAll(getPinsConnectableToPeripheralSignal(prphSignal));
						confPins.addAll(getPinsConnectableToNonPeripheral(prphSignal).keySet());
						confPins.addAll(getUnroutablePins(prphSignal));
					} else {
						if (isNonPeripheral) {
							confPins = getPinsConnectableToNonPeripheral(prphSignal).keySet();
						} else if (isUnroutedPinFunc) {
							confPins = getUnroutablePins(prphSignal);
						} else {
							confPins = getPinsConnectableToPeripheralSignal(prphSignal);
						}
					}
				}

				// Each candidate is checked connection group by connection group. The break stops
				// at the first group that matches, so a pin is added at most once for each time it
				// appears among the candidates.
				for (ConfiguredPin pinConf : confPins) {
					IPinType pin = pinConf.getModeledPin();
					List<IPinConnection> possibleConnections = pin.getConnections();
					for (IPinConnection connectionType : possibleConnections) {
						EList<IPeripheralConnection> prphConnections = connectionType.getConnections();
						assert (!(prphConnections == null));
						if (selectPinForPeripheral(prphConnections, prphInst, prphSignal, channel, features)) {
							result.add(new PinSignalQuery(pinConf, this));
							break;
						}
					}
				}
			}

			if ((pinTypeMask & 4) != 0) {
				// Look for inter-peripheral signals
				Collection<ConfiguredSignalRoute> signalRoutes;
				// When a signal is given, only the peripheral-signal index for routes is read; the
				// whole route map is scanned only when no signal is given.
				if (prphSignal != null && prphSignal.length() != 0) {
					signalRoutes = getInterPeripheralSignalsConnectableToPeripheralSignal(prphSignal);
				} else {
					signalRoutes = getPinSignalsMap().values();
				}

				for (ConfiguredSignalRoute signalRoute : signalRoutes) {
					if (selectPinForPeripheral(signalRoute.getAllPeripheralConnections(), prphInst, prphSignal, channel,
							features)) {
						result.add(new SignalRouteQuery(signalRoute, this));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Check if the pin should participate in the routing list for the selected
	 * function.
	 *
	 * @prphInst peripheral instance (<code>null</code> means any).
	 * @prphSignal peripheral signal (<code>null</code> means any).
	 * @channel channel ID (<code>null</code> means that this parameter is ignored).
	 * @param features list of features that the peripheral signal reference has to support.
	 * @return <code>true</code> if at least one peripheral connection of given peripheral
	 *         connections matches given parameters, <code>false</code> otherwise.
	 */
	protected boolean selectPinForPeripheral(@NonNull Collection<IPeripheralConnection> periphConnections,
			@Nullable String prphInst, @Nullable String prphSignal, @Nullable String channel,
			@Nullable List<String> features) {

		// The two pseudo instance names decide which kinds of reference on a connection are
		// compared below.
		boolean isNonPeripheral = "special".equals(prphInst);
		boolean isUnrouted = "n/a".equals(prphInst);

		for (IPeripheralConnection connection : periphConnections) {
			// Non-peripheral and unrouted references have no channel or features, so they can
			// match only when neither filter is given.
			if ((channel == null) && (features == null)) {
				if ((prphInst == null) || (isNonPeripheral)) {
					INonPeripheralPinFunctionRefType nonPeriphRef = connection.getNonPeripheralPinFunctionRef();
					if (nonPeriphRef != null) {
						if (prphSignal == null || prphSignal.equals(nonPeriphRef.getId())) {
							return true;
						}
					}
				}

				if ((prphInst == null) || (isUnrouted)) {
					IUnroutedPinFunctionRefType unroutedRef = connection.getUnroutedPinFunctionRef();
					if (unroutedRef != null) {
						if (prphSignal == null || prphSignal.equals(unroutedRef.getId())) {
							return true;
						}
					}
				}
			}

			// Peripheral references are compared unless a pseudo instance was asked for. Null
			// arguments match anything, and an empty features list acts like null. For example,
			// features [f] matches a reference with features [f, g].
			if ((prphInst == null) || (!(isNonPeripheral || isUnrouted))) {
				IPeripheralSignalRefType periphSignal = connection.getPeripheralSignalRef();
				if (periphSignal != null) {
					if ((prphInst == null || periphSignal.getPeripheral().equals(prphInst))
							&& (prphSignal == null || prphSignal.equals(periphSignal.getSignal()))
							&& (channel == null || channel.equals(periphSignal.getChannel()))
							&& (features == null || features.size() == 0 || (periphSignal.getFeatures() != null
									&& periphSignal.getFeatures().containsAll(features)))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Lists pins that offer a non-peripheral function and have no connection that is peripheral or
	 * carries register configuration.
	 */
	@Override
	public List<IPinModel> getNonPeripheralPinsList() {
		List<IPinModel> result = new ArrayList<>();

		Collection<ConfiguredPin> confPins = getPinsMap().values();
		synchronized (registersConfigurations) {
			for (ConfiguredPin pinConf : confPins) {
				IPinType pin = pinConf.getModeledPin();
				boolean peripheralPin = false;
				boolean containsConfiguration = false;
				boolean nonPeripheralSignalFound = false;
				List<IPinConnection> possibleConnections = pin.getConnections();
				for (IPinConnection connectionType : possibleConnections) {
					// The tests run in this order on each connection: peripheral reference, then
					// configuration, then non-peripheral reference. A connection with both a
					// configuration and a non-peripheral reference therefore excludes the pin.
					for (IPeripheralConnection connection : connectionType.getConnections()) {
						if (connection.getPeripheralSignalRef() != null) {
							// Pin has peripheral connection
							peripheralPin = true;
							// This break leaves only the inner loop; the check after the loop
							// leaves the outer loop as well.
							break;
						}
						if (connection.getConfiguration().size() != 0) {
							containsConfiguration = true;
							break;
						}
						if (connection.getNonPeripheralPinFunctionRef() != null) {
							nonPeripheralSignalFound = true;
						}
					}

					if (peripheralPin || containsConfiguration) {
						break;
					}
				}

				if (nonPeripheralSignalFound && !peripheralPin && !containsConfiguration) {
					result.add(new PinSignalQuery(pinConf, this));
				}
			}
			return result;
		}
	}

	/**
	 * Joins the features with ", ", so [a, b] becomes "a, b". Returns null for a null list.
	 */
	private static String getFeatureCommaList(@Nullable List<String> features) {
		if (features == null) {
			return null;
		}
		return String.join(", ", features);
	}

	/**
	 * Returns null when the routing is acceptable and a localized error message otherwise. The
	 * checks run in this order: unknown pin signal, missing instance, missing signal, a channel
	 * given for a pseudo instance, then matching against the pin signal's connections.
	 */
	@Override
	public String checkPinSigRoutingParameters(String pinSigId, IReqOwner ownerItem, String prphInst, String prphSignal,
			String channel, List<String> features) {
		if (pinSigId == null) {
			// Pin signal is not removed
			return null;
		}
		Messages messages = ownerItem.getMessages();
		synchronized (registersConfigurations) {
			// Get the pin signal
			ConfiguredRoute pinSignal = getPinSig(pinSigId);
			if (pinSignal == null) {
				return MessageFormat.format(messages.PinsModelQuery_UnsupportedPinSig, pinSigId);
			}
			if (prphInst == null || prphInst.length() == 0) {
				return messages.PinsModelQuery_PeripheralNotSelected;
			}
			if (prphSignal == null || prphSignal.length() == 0) {
				return messages.PinsModelQuery_PrphConnectionSigNotSpecified;
			}
			if (prphInst.equals("special") && !UtilsText.isEmpty(channel)) {
				return messages.PinsModelQuery_NonPrphFuncContSpecifyChannel;
			}
			if (prphInst.equals("n/a") && !UtilsText.isEmpty(channel)) {
				return messages.PinsModelQuery_UnroutedPinFuncContSpecifyChannel;
			}

			Collection<IPeripheralConnection> connections = pinSignal.getAllPeripheralConnections();
			// For the pseudo instances the routing is accepted as soon as any connection's
			// reference id equals the requested signal.
			if (prphInst.equals("special")) {
				for (IPeripheralConnection conn : connections) {
					INonPeripheralPinFunctionRefType ref = conn.getNonPeripheralPinFunctionRef();
					if (ref != null) {
						if (prphSignal.contentEquals(ref.getId())) {
							return null;
						}
					}
				}
				return MessageFormat.format(messages.PinsModelQuery_NonPrphFuncNotSupported, prphSignal);
			} else if (prphInst.equals("n/a")) {
				for (IPeripheralConnection conn : connections) {
					IUnroutedPinFunctionRefType ref = conn.getUnroutedPinFunctionRef();
					if (ref != null) {
						if (prphSignal.contentEquals(ref.getId())) {
							return null;
						}
					}
				}
				return MessageFormat.format(messages.PinsModelQuery_UnroutedPinFuncNotSupported, prphSignal);
			}

			// check whether peripheral instance is valid
			Collection<String> peripherals = getRoutablePeripheralInstances();
			if (!peripherals.contains(prphInst)) {
				return MessageFormat.format(messages.PinsModelQuery_UnsupportedPrph, prphInst);
			}

			/* check for signal mismatch */
			boolean anyPeripheralMatches = false;
			boolean anySignalMatches = false;
			boolean anyChannelMatches = false;
			boolean anyFeaturesMatches = false;
			List<String> unsupportedFeatures = new ArrayList<>();
			// Unsupported features are tracked only when more than one feature is requested. A
			// connection that lacks some requested feature removes the ones it does have, whether
			// or not its peripheral and signal match. With [a, b, c] and connections offering [a]
			// and [b], only c is left.
			if (features != null && features.size() > 1)
				unsupportedFeatures.addAll(features);

			for (IPeripheralConnection conn : connections) {
				IPeripheralSignalRefType connectionRef = conn.getPeripheralSignalRef();
				if (connectionRef != null) {
					boolean peripheralMatches = false;
					boolean signalMatches = false;
					boolean channelMatches = false;
					boolean featuresMatches = false;

					if (prphInst.contentEquals(connectionRef.getPeripheral())) {
						peripheralMatches = true;
						anyPeripheralMatches = true;
					}
					if (prphSignal.contentEquals(connectionRef.getSignal())) {
						signalMatches = true;
						anySignalMatches = true;
					}
					if (channel == null || channel.equals(connectionRef.getChannel())) {
						channelMatches = true;
						anyChannelMatches = true;
					}
					if (features == null || features.size() == 0 || // requested
							// function
							// has no
							// attributes
							(connectionRef.getFeatures() != null
									&& connectionRef.getFeatures().containsAll(features))) {
						featuresMatches = true;
						anyFeaturesMatches = true;
						unsupportedFeatures.clear();
					} else {
						if (unsupportedFeatures.size() > 0 && connectionRef.getFeatures() != null) {
							unsupportedFeatures.removeAll(connectionRef.getFeatures());
						}
					}

					// Success needs one connection that matches all four fields at the same time.
					if (peripheralMatches && signalMatches && channelMatches && featuresMatches) {
						return null;
					}
				}
			}
			// The pin or signal name used in the messages; a TPinNumItem owner gives a localized
			// text built from its peripheral name.
			String pinSigText = messages.Dictionary_Pininternalsignal;
			if (ownerItem instanceof TPinNumItem) {
				TPinNumItem pinItem = (TPinNumItem) ownerItem;
				pinSigText = pinItem.getLocalizedMessage(Utils_Text.firstLetterCapital(pinItem.getPeripheralName()));
			}
			if (!anyPeripheralMatches) {
				return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigCantBeRoutedToPrph, pinSigText,
						prphInst);
			}
			if (!anySignalMatches) {
				return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigCantBeRoutedTo, pinSigText,
						prphInst + ", " + prphSignal); //$NON-NLS-1$
			}
			if (!anyChannelMatches) {
				return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigCantBeRoutedTo, pinSigText,
						prphInst + ", " + prphSignal + ", " + channel); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// Features cannot be null here: a null list makes every peripheral reference match,
			// and the case with no reference at all already returned at the peripheral check.
			if (!anyFeaturesMatches) {
				assert !(features == null);
				if (features.size() == 1) {
					return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigDoesNotSpupportFeature, pinSigText,
							features.get(0));
				}

				// Some requested features are offered by no connection; they are listed by name.
				if (unsupportedFeatures.size() > 0) {
					return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigDoesNotSpupportFeatures,
							pinSigText, getFeatureCommaList(unsupportedFeatures));
				}

				// Every requested feature exists on some connection, but no single connection has
				// all of them. For example, [a, b] against connections with [a] and [b].
				return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigDoesNotSpupportAllFeatures,
						pinSigText, getFeatureCommaList(features));
			}

			// Every field matched somewhere, but never all on one connection. The message gives
			// the whole request, for example "UART0, TX, 1, a, b".
			String featureStr = features == null ? "" : (", " + getFeatureCommaList(features));
			String channelStr = UtilsText.isEmpty(channel) ? "" : (", " + UtilsText.safeString(channel));
			return MessageFormat.format(messages.PinsModelQuery_SelectedPinSigCantBeRoutedTo,
					pinSigText, prphInst + ", " + prphSignal + channelStr + featureStr); //$NON-NLS-1$
		}
	}

	/**
	 * Records a routing requirement that binds the owner to a fixed pin or signal route, then
	 * applies it. Returns false on failed validation or on a model error.
	 */
	@Override
	public boolean setPinSigRouting(String pinSigId, IReqOwner ownerItem, String prphInst, String prphSignal,
			String channel, List<String> features, SignalDirection dir, int initType, String cfgStrategy) {
		assert !(ownerItem == null);
		// The validation message is not passed on; the caller only gets false.
		String errorMessage = checkPinSigRoutingParameters(pinSigId, ownerItem, prphInst, prphSignal, channel,
				features);
		if (errorMessage != null) {
			return false;
		}

		synchronized (registersConfigurations) {
			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			// The owners-refresher transaction covers the whole change and is closed in the outer
			// finally, even on an early return or an exception.
			ownersRefresher.beginTransaction(ownerItem);
			try {
				// Get the pin signal
				ConfiguredRoute pin = getPinSig(pinSigId);
				if (pin == null)
					return false;

				RoutingVector routingVector = RoutingVector.valueOf(new RoutingVector(prphInst, prphSignal, channel));
				SignalDirection pinDir = dir != null ? dir : SignalDirection.NOT_SPECIFIED;
				RoutingRequirement routingRequirement = new RoutingRequirement(ownerItem, pin, routingVector, pinDir,
						features, initType, cfgStrategy, this);
				// Adding the new requirement returns the owner's former one. That former routing
				// is deleted inside the same register operation, before the new routing is
				// applied.
				RoutingRequirement formerRequirement = routingRequirementsContainer.add(routingRequirement);
				getRegistersConfigurations().startOperation();
				if (formerRequirement != null) {
					deleteRouting(formerRequirement);
				}
				try {
					if (prphInst.equals("special")) {
						pin.setPinRoutingToNonPeripheral(ownerItem, prphSignal, initType, true, cfgStrategy);
					} else if (prphInst.equals("n/a")) {
						pin.setPinRoutingToUnrouted(ownerItem, prphSignal, initType, true, cfgStrategy);
					} else {
						// Only peripheral routing uses the direction; the two pseudo-instance
						// routings ignore dir.
						Direction routingDir = convertToolToModelDirection(dir);
						Set<IConflict> conflicts = pin.setPinRouting(ownerItem, prphInst, prphSignal, channel,
								features, routingDir, initType, true, cfgStrategy);
						// Owners of other requirements that are now in conflict are queued for
						// refresh.
						refreshOwnerProperties(ownerItem, conflicts);
						// Outside a pins-model transaction, an automatic property refresh is
						// scheduled to run after the register operation.
						if (!isInsideTransaction()) {
							// Schedule an automatic refresh after the operation
							getRegistersConfigurations().scheduleAfterOperation(new Runnable() {
								@Override
								public void run() {
									getRegistersConfigurations().fireAutomaticPropRefresh();
								}
							});
						}
					}
				} finally {
					getRegistersConfigurations().endOperation();

					// After the operation ends, the owners of the pin's register conflicts are
					// locked.
					Collection<RegisterConflict> conflicts = pin.getRegisterConflicts();
					if (conflicts != null) {
						conflicts.forEach(c -> c.setOwnersLocked());
					}
				}
			} catch (PinsModelException e) {
				Utils_Console.logConsole_Internal(e.getLocalizedMessage());
				return false;
			} catch (ModelException e) {
				ServiceActivator.logError(e);
				Utils_Console.logConsole_Internal(e.getLocalizedMessage());
				return false;
			} finally {
				ownersRefresher.endTransaction();
			}

			return true;
		}
	}

	/**
	 * Queues for refresh every owner of the given conflicts except null, AUTO_OWNER and the
	 * calling owner itself.
	 */
	public void refreshOwnerProperties(IReqOwner ownerItem, Collection<IConflict> conflicts) throws ModelException {
		for (IConflict conflict : conflicts) {
			for (IReqOwner ownerInConflict : conflict.getOwners()) {
				if (ownerInConflict != null && ownerInConflict != IConfig.AUTO_OWNER
						&& !ownerInConflict.equals(ownerItem)) {
					registersConfigurations.getOwnersRefresher().addOwnerToRefresh(ownerInConflict);
				}
			}
		}
	}

	/**
	 * Maps tool directions to model directions one to one; null and unknown values give
	 * UNSPECIFIED, and an unknown value is also logged.
	 */
	public static @NonNull Direction convertToolToModelDirection(SignalDirection dir) {
		Direction routingDir = Direction.UNSPECIFIED;
		if (dir != null) {
			switch (dir) {
			case INPUT:
				routingDir = Direction.IN;
				break;
			case OUTPUT:
				routingDir = Direction.OUT;
				break;
			case INPUT_OUTPUT:
				routingDir = Direction.IN_OUT;
				break;
			case NOT_SPECIFIED:
				routingDir = Direction.UNSPECIFIED;
				break;
			default:
				Utils_Console.logConsoleError("Unknown direction : " + dir);
				break;
			}
		}

		assert !(routingDir == null);
		return routingDir;
	}

	/**
	 * The reverse mapping; null and unknown values give NOT_SPECIFIED.
	 */
	static @NonNull SignalDirection convertModelToToolDirection(Direction dir) {
		SignalDirection routingDir = SignalDirection.NOT_SPECIFIED;
		if (dir != null) {
			switch (dir) {
			case IN:
				routingDir = SignalDirection.INPUT;
				break;
			case OUT:
				routingDir = SignalDirection.OUTPUT;
				break;
			case IN_OUT:
				routingDir = SignalDirection.INPUT_OUTPUT;
				break;
			case UNSPECIFIED:
				routingDir = SignalDirection.NOT_SPECIFIED;
				break;
			default:
				Utils_Console.logConsoleError("Unknown direction : " + dir);
				break;
			}
		}

		return routingDir;
	}

	/**
	 * Converts each element in order, so the result has the same size as the input; a null input
	 * gives an empty list.
	 */
	static @NonNull Collection<@NonNull SignalDirection> convertModelToToolDirection(
			@Nullable Collection<Direction> directions) {
		if (directions != null) {
			Collection<@NonNull SignalDirection> retList = new ArrayList<>();
			for (Direction dir : directions) {
				retList.add(convertModelToToolDirection(dir));
			}
			return retList;
		}
		return CollectionsUtils.emptyList();
	}

	/**
	 * Maps model signal modes to tool modes; null and unknown values give NOT_SPECIFIED.
	 */
	static @NonNull SignalMode convertModelToToolMode(@Nullable Mode mode) {
		SignalMode sigMode = SignalMode.NOT_SPECIFIED;
		if (mode != null) {
			switch (mode) {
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
	 * Converts each mode in order; a null collection gives an empty list.
	 */
	static @NonNull Collection<@NonNull SignalMode> convertModelToToolMode(@Nullable Collection<Mode> modes) {
		if (modes != null) {
			Collection<@NonNull SignalMode> retList = new ArrayList<>();
			for (Mode mode : modes) {
				retList.add(convertModelToToolMode(mode));
			}
			return retList;
		}
		return CollectionsUtils.emptyList();
	}

	/**
	 * Records an automatic routing requirement that names no pin. The owner is added to every
	 * candidate connection, and a default connection may be auto-configured. Returns true only if
	 * at least one candidate accepted the requested direction.
	 */
	@Override
	public boolean registerAutomaticPinSigRoutingAndDir(IReqOwner ownerItem, String prphInst, String prphSignal,
			String channel, List<String> features, SignalDirection dir, String cfgStrategy) {
		// The assertion and the runtime check test the same condition; with assertions disabled,
		// invalid arguments return false.
		assert !((ownerItem == null) || UtilsText.isEmpty(prphInst) || UtilsText.isEmpty(prphSignal));

		if ((ownerItem == null) || UtilsText.isEmpty(prphInst) || UtilsText.isEmpty(prphSignal)) {
			return false;
		}

		synchronized (registersConfigurations) {

			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			ownersRefresher.beginTransaction(ownerItem);
			boolean requirementRegistered = false;
			boolean directionModified = false;
			try {
				RoutingRequirement routingRequirement = new RoutingRequirement(ownerItem,
						RoutingVector.valueOf(new RoutingVector(prphInst, prphSignal, channel)),
						dir != null ? dir : SignalDirection.NOT_SPECIFIED, features, cfgStrategy, this);
				RoutingRequirement formerRequirement = routingRequirementsContainer.add(routingRequirement);
				getRegistersConfigurations().startOperation();
				if (formerRequirement != null) {
					deleteRouting(formerRequirement);
				}

				// The candidate connections are resolved by the requirement from its routing
				// vector; with no candidates the method returns false.
				Collection<IPeripheralConnection> foundPeripherals = routingRequirement.getPeripheralConnections();
				if (foundPeripherals.isEmpty())
					return false;

				Direction routingDir = convertToolToModelDirection(dir);
				for (IPeripheralConnection selPeripheral : foundPeripherals) {
					try {
						Collection<IReqOwner> autoReqOwners = selPeripheral.getAutomaticRequirements();
						autoReqOwners.add(ownerItem);

						// An exclusivity conflict exists when another route on the same parent,
						// through a different connection where either side is exclusive, has init
						// type 0 and an owner other than AUTO_OWNER.
						Collection<RouteConfig> routeConfigsInConflict = getExclusivityConflictRoutes(selPeripheral);
						boolean isExclusiveConflict = false;
						for (RouteConfig config : routeConfigsInConflict) {
							if (config.getInitType() == 0 && config.getOwner() != IConfig.AUTO_OWNER) {
								isExclusiveConflict = true;
								break;
							}
						}

						IConfigurable parentPinConnection = Utils.getParent(selPeripheral, IConfigurable.class);
						// Auto-configuration is tried only when the parent pin connection has no
						// configurations yet, or when the parent is a signal route.
						if (parentPinConnection != null && (parentPinConnection.getConfigurations().size() == 0
								|| parentPinConnection instanceof ISignalRouteType)) {
							IAssignConfiguration regConfiguration = selPeripheral.getRegistersConfiguration();
							if (!isExclusiveConflict) {
								// A new AUTO_OWNER configuration is created only for a default
								// connection whose register configuration is absent or not
								// required by the user. It is added only if its register settings
								// produce no conflicts against all pins' settings.
								if (selPeripheral.isDefault() && (regConfiguration == null || !getRegistersConfigurations()
										.isRequiredByUser(regConfiguration.getRegistersSettings(), true))) {
									// Create a new configuration
									ConfiguredRoute confPin = selPeripheral.getParentConfiguredRoute();
									if (confPin != null) {
										RegistersSettings regSettings = confPin.getRegistersForConnection(ownerItem,
												selPeripheral, routingDir);
										Collection<RegisterConflict> conflicts = getRegistersConfigurations()
												.validateAgainstAllPinsSettings(regSettings);
										if (conflicts.isEmpty()) {
											RouteConfig newConfig = new RouteConfig(IConfig.AUTO_OWNER,
													Direction.UNSPECIFIED, 0, selPeripheral, confPin, cfgStrategy);
											// Pins store the configuration in the pin connection's
											// set and are then checked for direction conflicts;
											// signal routes keep it in their list of configured
											// routes.
											if (parentPinConnection instanceof IPinConnection) {
												((IPinConnection) parentPinConnection).getConfigSet().add(newConfig);
												Collection<IConflict> directionConflicts = ((ConfiguredPin) confPin)
														.checkPinConnectionsDirConflicts(selPeripheral);
												refreshOwnerProperties(ownerItem, directionConflicts);
											} else {
												((ConfiguredSignalRoute) confPin).getConfiguredRoutes()
														.add(newConfig);
											}
											selPeripheral.setActiveState(true);
											getRegistersConfigurations().getGlobalRegisterRequirements()
													.add(regSettings);
										}
									} else {
										ServiceActivator.logAppend(4,
												"Invalid model: A peripheric vector should be connected to either a pin or a signal route!");
									}

								} else if (regConfiguration != null && regConfiguration.isActive()) {
									parentPinConnection.applyConfig(selPeripheral, null, false);
								}
							}
						}

						// The direction is set only when validation returns null. A change in the
						// owner's direction is noted so the routing caches can be cleared later.
						if (ConfiguredRoute.validateDirectionForPeripheral(selPeripheral, routingDir) == null) {
							Direction directionBefore = selPeripheral.getDirection(ownerItem);
							Collection<IConflict> directionConflicts = selPeripheral.setDirection(routingDir,
									ownerItem);
							if (directionBefore != selPeripheral.getDirection(ownerItem)) {
								directionModified = true;
							}
							refreshOwnerProperties(ownerItem, directionConflicts);
							requirementRegistered = true;
						}
					} catch (ModelException e) {
						ServiceActivator.logError(e);
						Utils_Console.logConsole_Internal(e.getLocalizedMessage());
					}
				}
			} finally {
				getRegistersConfigurations().endOperation();
				ownersRefresher.endTransaction();
			}

			// The caches are cleared only after the operation and transaction have ended, and only
			// when some direction actually changed.
			if (directionModified) {
				clearRoutingCaches();
			}
			return requirementRegistered;
		}
	}

	/**
	 * Returns true when the owner's requirement is automatic and no matching route lists this
	 * owner as automatic owner other than through default routing.
	 */
	@Override
	public boolean isDefaultRoutedPinAutoSelected(IReqOwner ownerItem, String prphInst, String prphSignal,
			String channel, List<String> features, SignalDirection dir) {
		assert !(UtilsText.isEmpty(prphSignal));
		synchronized (registersConfigurations) {
			IPinsModelRequirement requirement = getRoutingRequirement(ownerItem);
			if (requirement == null)
				return false;

			if (!requirement.isAutomatic()) {
				return false;
			}

			// A null owner asks for every route that matches the function, not only this owner's
			// routes.
			Collection<RouteConfig> routeConfigs = getRoutes(null, prphInst, prphSignal, channel, features, dir);

			if (!routeConfigs.isEmpty()) {
				for (RouteConfig route : routeConfigs) {
					if (!route.isSetByDefault() && route.getAutomaticOwners().contains(ownerItem))
						return false;
				}
			}
			return true;
		}
	}

	/**
	 * Checks the routes for given settings and list of features. Note that given
	 * list of features should contain all the searched features (AND semantics).
	 * The list can be <i>null</i> if the features should not be checked.
	 *
	 * @param ownerItem object owning the routes
	 * @param prphInst peripheral instance, "special" for a non-peripheral pin function or "n/a" for an
	 *        unrouted pin function, must not be empty
	 * @param prphSignal peripheral signal, must not be empty
	 * @param channel peripheral signal channel, can be <code>null</code>
	 * @param features list of features, can be <code>null</code>
	 * @param dir pin directions
	 * @return unmodifiable set of found routes, can be empty
	 */
	private Collection<RouteConfig> getRoutes(@Nullable IReqOwner ownerItem, @NonNull String prphInst,
			@NonNull String prphSignal, @Nullable String channel, @Nullable List<String> features,
			@Nullable SignalDirection dir) {
		HashSet<RouteConfig> result = new HashSet<>();

		assert !(UtilsText.isEmpty(prphInst) || UtilsText.isEmpty(prphSignal));
		// Non-peripheral functions are looked up through the pin index; in debug mode the
		// assertions reject a channel or features, which such functions lack.
		if (prphInst.equals("special")) {
			if (PEDebug.isFSLdebug()) {
				assert !(channel != null && channel.length() != 0);
				assert !(features != null);
			}

			for (ConfiguredPin pin : getPinsConnectableToNonPeripheral(prphSignal).keySet()) {
				RouteConfig route = pin.getRouteToNonPeripheral(ownerItem, prphSignal);
				// Direction
				if (route != null && (dir == null || dir == SignalDirection.NOT_SPECIFIED
						|| route.getDirection().equals(Direction.UNSPECIFIED)
						|| convertModelToToolDirection(route.getDirection()).equals(dir))) {
					result.add(route);
				}
			}
		} else if (prphInst.equals("n/a")) {
			if (PEDebug.isFSLdebug()) {
				assert !(channel != null && channel.length() != 0);
				assert !(features != null);
			}

			for (ConfiguredPin pin : getUnroutablePins(prphSignal)) {
				RouteConfig route = pin.getRouteToUnroutedFunction(ownerItem, prphSignal);
				// Direction
				if (route != null && (dir == null || dir == SignalDirection.NOT_SPECIFIED
						|| route.getDirection().equals(Direction.UNSPECIFIED)
						|| convertModelToToolDirection(route.getDirection()).equals(dir))) {
					result.add(route);
				}
			}
		} else {
			// Collect all the pin signals connectable to this peripheral signal
			Collection<ConfiguredRoute> pinSignals = new HashSet<>(getPinsConnectableToPeripheralSignal(prphSignal));
			pinSignals.addAll(getInterPeripheralSignalsConnectableToPeripheralSignal(prphSignal));
			for (ConfiguredRoute pin : pinSignals) {
				RouteConfig route = pin.getRouteToPeripheral(ownerItem, prphInst, prphSignal, channel, features);
				// Direction
				if (route != null && (dir == null || dir == SignalDirection.NOT_SPECIFIED
						|| route.getDirection().equals(Direction.UNSPECIFIED)
						|| convertModelToToolDirection(route.getDirection()).equals(dir))) {
					result.add(route);
				}
			}
		}
		return Collections.unmodifiableSet(result);
	}

	/**
	 * Returns the direction of the first active connection that gives a result: the requirement's
	 * direction, else the connection's, else the direction set by registers. NOT_SPECIFIED is
	 * returned when that connection has error conflicts.
	 */
	@Override
	public SignalDirection getPinSigRoutingDirection(IReqOwner ownerItem, String prphInst, String prphSignal,
			String channel, List<String> features) {
		SignalDirection result = null;
		try {
			synchronized (registersConfigurations) {

				// If owner is specified, then it is more convenient to search
				// the peripheral connection by the requirement
				Collection<IPeripheralConnection> connections = null;
				SignalDirection reqDirection = null;
				if (ownerItem != null) {
					RoutingRequirement req = getRoutingRequirement(ownerItem);
					if (req != null) {
						// A requirement with NOT_SPECIFIED direction counts as having no
						// preference, so the connection's own direction is used.
						reqDirection = (SignalDirection.NOT_SPECIFIED.equals(req.getDirection())) ? null
								: req.getDirection();
						connections = req.getPeripheralConnections();
					}
				}

				// Without an owner requirement, the connections come from the routing vector.
				// Features turn it into a feature-filtered vector.
				if (connections == null) {
					// If there is no requirement by the owner given, we
					// additionally check that the routing parameters are well
					// defined. Otherwise we return null.
					if (prphInst.isEmpty() || prphSignal.isEmpty()) {
						return null;
					}
					RoutingVector basicRoutingVector = new RoutingVector(prphInst, prphSignal, channel);
					RoutingVector routingVector = (features == null || features.isEmpty()) ? basicRoutingVector
							: new RoutingVectorWithFeatures(basicRoutingVector, features);
					connections = getPeripheralConnections(routingVector);
				}

				for (IPeripheralConnection connection : connections) {
					if (connection.isActive()) {
						ConfiguredRoute parentConfiguredRoute = connection.getParentConfiguredRoute();
						Set<IConflict> errorConflicts = new HashSet<>();
						if (parentConfiguredRoute != null) {
							for (IConflict conflict : parentConfiguredRoute.getAllConflicts()) {
								// With an owner, a conflict counts only if its error code for that
								// owner has a bit in 0xf0 set; without an owner every conflict
								// counts.
								if (ownerItem != null && (conflict.getErrorCode(ownerItem) & 0xf0) == 0)
									continue;
								errorConflicts.add(conflict);
							}
						}
						if (errorConflicts.isEmpty()) {
							SignalDirection dir = reqDirection != null ? reqDirection
									: convertModelToToolDirection(connection.getDirection(ownerItem));
							if (dir != SignalDirection.NOT_SPECIFIED) {
								result = dir;
							} else {
								// Check if there is a specific configuration
								// setting on the direction which reposition to a
								// specific direction
								Direction regDir = connection.fetchDirectionFromRegisters(ownerItem);
								if (regDir != Direction.UNSPECIFIED) {
									result = convertModelToToolDirection(regDir);
								}
							}
						} else {
							result = SignalDirection.NOT_SPECIFIED;
						}
					}

					// A connection that gives no direction leaves result null, so the loop moves
					// on to the next connection.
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
	 * Returns the union of the directions supported by all matching connections. Returns null when
	 * no connection matches or an exception occurs.
	 */
	@Override
	public Collection<SignalDirection> getSupportedPinSigRoutingDirections(String pinSigId, String prphInst,
			String prphSignal, String channel, List<String> features) {
		assert !(UtilsText.isEmpty(prphInst) || UtilsText.isEmpty(prphSignal));

		try {
			Set<Direction> supportedDirections = null;
			synchronized (registersConfigurations) {
				RoutingVector routingVector = new RoutingVector(prphInst, prphSignal, channel);
				if (features != null && !features.isEmpty()) {
					routingVector = new RoutingVectorWithFeatures(routingVector, features);
				}

				if (pinSigId != null) {
					ConfiguredRoute pinSignal = getPinSig(pinSigId);

					// A known pin signal narrows the search to that pin signal's own connections;
					// an unknown id leaves the search unrestricted.
					if (pinSignal != null) {
						routingVector = PinSigAndRoutingVector.getPinSigAndRoutingVector(routingVector,
								pinSignal.getModel());
					}
				}

				for (IPeripheralConnection connection : getPeripheralConnections(routingVector)) {
					supportedDirections = unitedSupportedDirection(supportedDirections, connection);
				}
			}

			if (supportedDirections == null)
				return null;
			return convertModelToToolDirection(supportedDirections);
		} catch (PinsModelException e) {
			PEDebug.printStackTraceForDebug(e);
		}
		return null;
	}

	/**
	 * Creates the set only when the first connection is seen, so a null result means no connection
	 * matched. The TreeSet keeps the directions in enum order.
	 */
	private static Set<Direction> unitedSupportedDirection(@Nullable Set<Direction> supportedDirections,
			IPeripheralConnection periphConnection) throws PinsModelException {
		if (supportedDirections == null)
			supportedDirections = new TreeSet<>();

		List<Direction> dirs = periphConnection.getSupportedDirections();
		supportedDirections.addAll(dirs);

		return supportedDirections;
	}

	/**
	 * Undoes the effects of a requirement that the container has already removed or replaced.
	 * Automatic and fixed requirements are handled differently, but both end by updating
	 * exclusivity conflicts and clearing the routing caches.
	 */
	private void deleteRouting(RoutingRequirement requirementToDelete) {
		Collection<IPeripheralConnection> connections = requirementToDelete.getPeripheralConnections();

		if (requirementToDelete.isAutomatic()) {
			for (IPeripheralConnection connection : connections) {
				// Find the owners which are registers requirements and are
				// effectively in conflict with the current item. They might
				// appear or disappear from conflict resp.
				Collection<IReqOwner> ownersToCheck = connection.getParentConfiguredRoute()
						.getOwnersInConflictWith(requirementToDelete.getOwner());
				registersConfigurations.getOwnersRefresher().addOwnersToRefresh(ownersToCheck);

				IReqOwner owner = requirementToDelete.getOwner();
				connection.removeDirectionRequirement(owner);
				connection.getAutomaticRequirements().remove(owner);
				// When the last automatic owner leaves a connection, its configurations owned by
				// AUTO_OWNER or by nobody are removed from the parent's route set.
				if (connection.getAutomaticRequirements().isEmpty()) {
					IConfigurable configurable = null;
					try {
						configurable = Utils.getParent(connection, IConfigurable.class);
					} catch (ModelException e1) {
						Utils_Console.logConsole_Internal(e1.getLocalizedMessage());
					}
					if (configurable != null) {
						Set<RouteConfig> routes = null;
						if (configurable instanceof IPinConnection) {
							routes = ((IPinConnection) configurable).getConfigSet();
						} else if (configurable instanceof ISignalRouteType) {
							routes = ((ISignalRouteType) configurable).getConfigurator().getConfiguredRoutes();
						}
						if (routes != null) {
							// Here, automatic requirements of the
							// connection are
							// empty,
							// therefore the subset of configurations made
							// to the
							// AUTO owner can be safely deleted
							Collection<IConfig> configsToDelete = new HashSet<>();
							for (IConfig config : configurable.getConfigurations(connection)) {
								if (config.getOwner() == null
										|| config.getOwner().equals(IConfig.AUTO_OWNER)) {
									configsToDelete.add(config);
								}
							}
							routes.removeAll(configsToDelete);
						}
					}
				}

				// Check if this was the last requirement for the peripheral
				// connection
				Collection<RoutingRequirement> routingRequirements = getRoutingRequirements(connection);

				// The connection stays active only if a fixed requirement of a different owner
				// still uses it.
				boolean shallDeactivate = true;
				if (!routingRequirements.isEmpty()) {
					for (RoutingRequirement req : routingRequirements) {
						if (!req.isAutomatic() && req.getOwner() != requirementToDelete.getOwner()) {
							shallDeactivate = false;
							break;
						}
					}
				}
				if (shallDeactivate) {
					connection.deactivate();
				}

				try {
					// Conflicts are checked again after deactivation, and their owners are queued
					// for refresh.
					for (IConflict removedConflict : connection.getParentConfiguredRoute().checkConflicts()) {
						for (IReqOwner conflictOwner : removedConflict.getOwners()) {
							if (conflictOwner != null && conflictOwner != IConfig.AUTO_OWNER) {
								registersConfigurations.getOwnersRefresher().addOwnerToRefresh(conflictOwner);
							}
						}
					}
				} catch (ModelException e) {
					Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
				}
			}
		} else {
			// A fixed requirement always names a pin signal; conflicts are collected from that pin
			// signal rather than per connection.
			ConfiguredRoute pinSig = requirementToDelete.getPinSig();
			assert !(pinSig == null);
			// Find the owners which are registers requirements and are
			// effectively
			// in conflict with the current item. They might appear or
			// disappear from conflict resp.
			Collection<IReqOwner> ownersToCheck = pinSig.getOwnersInConflictWith(requirementToDelete.getOwner());
			registersConfigurations.getOwnersRefresher().addOwnersToRefresh(ownersToCheck);

			// Clear the owner's requirement from all associated peripheral
			// connections
			for (IPeripheralConnection connection : connections) {
				IReqOwner owner = requirementToDelete.getOwner();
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
						Collection<IConfig> configsToDelete = new HashSet<>();
						for (IConfig config : configurable.getConfigurations(connection)) {
							// Only this owner's configurations are removed; configurations of
							// other owners on the same connection remain.
							if (owner.equals(config.getOwner())) {
								configsToDelete.add(config);
							}
						}
						routes.removeAll(configsToDelete);
					}
				}

				// Check if this was the last requirement for the peripheral
				// connection
				Collection<RoutingRequirement> routingRequirements = getRoutingRequirements(connection);

				// Any remaining fixed requirement keeps the connection active. This includes a
				// fixed replacement from the same owner, which the container already holds.
				boolean shallDeactivate = true;
				if (!routingRequirements.isEmpty()) {
					for (RoutingRequirement req : routingRequirements) {
						if (!req.isAutomatic()) {
							shallDeactivate = false;
							break;
						}
					}
				}
				if (shallDeactivate) {
					connection.deactivate();
				}

				try {
					for (IConflict removedConflict : connection.getParentConfiguredRoute().checkConflicts()) {
						for (IReqOwner conflictOwner : removedConflict.getOwners()) {
							if (conflictOwner != null && conflictOwner != IConfig.AUTO_OWNER) {
								registersConfigurations.getOwnersRefresher().addOwnerToRefresh(conflictOwner);
							}
						}
					}
				} catch (ModelException e) {
					Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
				}
			}

			if (!isInsideTransaction()) {
				// Schedule an automatic refresh after the operation
				getRegistersConfigurations().scheduleAfterOperation(new Runnable() {
					@Override
					public void run() {
						getRegistersConfigurations().fireAutomaticPropRefresh();
					}
				});
			}

			// Only fixed requirements rerun pending automatic configurations and update the
			// registers.
			registersConfigurations.runPendingAutoConfigurations();
			registersConfigurations.updateRegisters();
		}
		// Both branches update the exclusivity conflict of every parent route that was affected.
		for (IPeripheralConnection connection : connections) {
			// Update also PAD exclusivity conflict
			connection.getParentConfiguredRoute().updateExclusivityConflict();
		}

		clearRoutingCaches();
	}

	/**
	 * Removes the owner's routing requirement and undoes it. Returns false when the owner had
	 * none; the finally block still closes the operation and the transaction.
	 */
	@Override
	public boolean delPinSigRouting(IReqOwner ownerItem) {
		synchronized (registersConfigurations) {
			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			RoutingRequirement removedRequirement = null;
			try {
				ownersRefresher.beginTransaction(ownerItem);
				// The deleting owner is taken out of the refresh queue.
				ownersRefresher.removeOwnerToRefresh(ownerItem);
				getRegistersConfigurations().startOperation();
				removedRequirement = routingRequirementsContainer.remove(ownerItem);

				if (removedRequirement != null) {
					deleteRouting(removedRequirement);
				} else {
					// The current owner doesn't have any pin signal
					// requirements
					return false;
				}
			} finally {
				getRegistersConfigurations().endOperation();

				// Only a fixed requirement has a pin signal whose register conflicts get locked
				// owners.
				ConfiguredRoute pinSig = removedRequirement != null ? removedRequirement.getPinSig() : null;
				Collection<RegisterConflict> conflicts = pinSig != null ? pinSig.getRegisterConflicts() : null;
				if (conflicts != null) {
					conflicts.forEach(c -> c.setOwnersLocked());
				}

				ownersRefresher.endTransaction();
			}
			return true;
		}
	}

	/**
	 * Clears every connection, electrical function and conflict on all pins and signal routes, and
	 * both requirement containers. It runs in a transaction that names no owner and collects no
	 * owners to refresh.
	 */
	@Override
	public void resetAllPinSigsRoutingAndFunctionalProperties() {
		synchronized (registersConfigurations) {

			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			ownersRefresher.beginTransaction();
			ownersRefresher.dontCollectOwnersToRefresh();
			ownersRefresher.clearOwnersToRefresh();
			try {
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

				routingRequirementsContainer.clear();
				functionalPropertyRequirements.clear();

				if (!isInsideTransaction()) {
					// Schedule an automatic refresh after the operation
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
	 * Counts nesting. Only the outermost call starts an owners-refresher transaction;
	 * checkFirstTransaction asserts that no transaction is open yet.
	 */
	@Override
	public void beginTransaction(boolean checkFirstTransaction) {
		synchronized (registersConfigurations) {
			if (checkFirstTransaction)
				assert !(transactionLevel != 0);
			if (transactionLevel == 0) {
				registersConfigurations.getOwnersRefresher().beginTransaction();
			}

			transactionLevel++;
		}
	}

	/**
	 * Calls made with no open transaction are ignored. The call that brings the count back to zero
	 * ends the owners-refresher transaction.
	 */
	@Override
	public void endTransaction() {
		synchronized (registersConfigurations) {
			if (transactionLevel == 0)
				return;

			transactionLevel--;
			if (transactionLevel == 0) {
				registersConfigurations.getOwnersRefresher().endTransaction();
			}
			return;
		}
	}

	/**
	 * Reads the volatile counter without taking the lock.
	 */
	@Override
	public boolean isInsideTransaction() {
		if (transactionLevel > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resolves the owner's routing vector and returns its pin signal; returns null when there is
	 * no owner, the names are empty, or nothing is routed.
	 */
	@Override
	public IPinSignal getRoutedPinSignal(IReqOwner ownerItem, String prphInst, String prphSignal, String channel,
			List<String> features) {
		if (ownerItem != null && !prphInst.isEmpty() && !prphSignal.isEmpty()) {
			PinSigAndRoutingVector routingVector = getRoutingVector(ownerItem, prphInst, prphSignal, channel,
					features);
			if (routingVector != null) {
				return routingVector.getPinSignal();
			}
		}
		return null;
	}

	/**
	 * Finds the pin signal and routing vector that carry the owner's routing. An automatic
	 * requirement is resolved through the active connections; a fixed one is resolved through its
	 * own pin signal.
	 */
	@Override
	public PinSigAndRoutingVector getRoutingVector(IReqOwner ownerItem, String prphInst, String prphSignal,
			String channel, List<String> features) {
		assert !(ownerItem == null);
		if (UtilsText.isEmpty(prphSignal)) {
			return null;
		}
		// Retrieve peripheral signal requirement of the owner
		synchronized (registersConfigurations) {
			RoutingRequirement ownersRequirement = getRoutingRequirement(ownerItem);
			if (ownersRequirement == null) {
				// The current owner doesn't have any pin signal requirements
				return null;
			}

			// Find the associated peripheral connection
			ConfiguredRoute confPinSig = ownersRequirement.getPinSig();
			// An automatic requirement has no pin signal, so its active connections are searched
			// for one that is not blocked by an exclusivity conflict with a fixed route.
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
					Collection<RouteConfig> routeConfigsInConflict = getExclusivityConflictRoutes(connection);
					boolean isExclusiveConflict = false;
					for (RouteConfig config : routeConfigsInConflict) {
						if (config.getInitType() == 0 && config.getOwner() != null
								&& config.getOwner() != IConfig.AUTO_OWNER) {
							isExclusiveConflict = true;
							break;
						}
					}

					if (!isExclusiveConflict) {
						ConfiguredRoute pinSig = connection.getParentConfiguredRoute();
						// Parents are grouped by type, 1 for pins and 4 for signal routes. A
						// parent reached through several connections keeps the vector of the last
						// one.
						if (pinSig.getType() == 1) {
							pinToRoutingVector.put(pinSig, connection.getRoutingVector());
						} else if (pinSig.getType() == 4) {
							signalToRoutingVector.put(pinSig, connection.getRoutingVector());
						}
					}
				}
				// The result is ambiguous when there is more than one pin, or no pin and more than
				// one route; this is logged and null is returned. One pin with two routes is not
				// ambiguous, and the pin is chosen.
				if (pinToRoutingVector.size() > 1 || (pinToRoutingVector.isEmpty() && signalToRoutingVector.size() > 1)) {
					Collection<ConfiguredRoute> pinList = CollectionsUtils.emptyList();
					if (pinToRoutingVector.size() > 1) {
						pinList = pinToRoutingVector.keySet();
					} else {
						pinList = signalToRoutingVector.keySet();
					}
					StringBuilder pinListStr = new StringBuilder();
					for (ConfiguredRoute pinItem : pinList) {
						if (pinListStr.length() > 0)
							pinListStr.append(", ");
						pinListStr.append(pinItem.getName());
					}
					Utils_Console.logConsole_CDE(String
							.format("getRoutedPinSignals failed, more pins assigned to the peripheral signal %s: %s", //$NON-NLS-1$
									routingVectorToSearch, pinListStr));
					return null;
				} else {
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
				}
			} else {
				// The pseudo instances give a vector without a channel, with the id taken from the
				// matched route's reference.
				if ("special".equals(prphInst)) {
					RouteConfig route = confPinSig.getRouteToNonPeripheral(ownerItem, prphSignal);
					if (route != null) {
						return PinSigAndRoutingVector
								.valueOf(new PinSigAndRoutingVector(confPinSig.getModel(), prphInst,
										UtilsText.safeString(route.getPeripheralConnection()
												.getNonPeripheralPinFunctionRef().getId()),
										null));
					}
				} else if ("n/a".equals(prphInst)) {
					RouteConfig route = confPinSig.getRouteToUnroutedFunction(ownerItem, prphSignal);
					if (route != null) {
						return PinSigAndRoutingVector
								.valueOf(new PinSigAndRoutingVector(confPinSig.getModel(), prphInst,
										UtilsText.safeString(route.getPeripheralConnection().getUnroutedPinFunctionRef()
												.getId()),
										null));
					}
				} else {
					RouteConfig route = confPinSig.getRouteToPeripheral(ownerItem, prphInst, prphSignal, channel,
							features);
					if (route != null) {
						IPeripheralConnection periphConnection = route.getPeripheralConnection();
						IPeripheralSignalRefType periphSigRef = periphConnection.getPeripheralSignalRef();
						// The instance, signal and channel come from the matched connection's
						// reference, not from the arguments.
						return PinSigAndRoutingVector.valueOf(new PinSigAndRoutingVector(confPinSig.getModel(),
								UtilsText.safeString(periphSigRef.getPeripheral()),
								UtilsText.safeString(periphSigRef.getSignal()), periphSigRef.getChannel()));
					}
				}
				// The requirement is not registered for the peripheral signal
				return null;
			}
		}
		// Reached when an automatic requirement finds no active, unblocked connection.
		return null;
	}

	/**
	 * Maps each active connection's parent pin signal to that connection. A parent with several
	 * active connections keeps the last one found.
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
					if (parentConfiguredRoute != null)
						activeConnections.put(parentConfiguredRoute.getModel(), connection);
				}
			}

			return activeConnections;
		}
	}

	/**
	 * Part number ids, in the order of the model.
	 */
	@Override
	public String[] getPartNumbers() {
		List<IPartNumberType> partNoType = model.getPartInformation().getPartNumber();
		String[] allparts = new String[partNoType.size()];

		for (int i = 0; i < allparts.length; i++)
			allparts[i] = partNoType.get(i).getId();

		return allparts;
	}

	/**
	 * Returns null on success, otherwise a localized error message. Checks in order: pin,
	 * property, the property applies to the direction, the state. Then it replaces the owner's
	 * former requirement and sets the electrical function.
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

				Direction dir = (direction != null) ? convertToolToModelDirection(direction) : Direction.UNSPECIFIED;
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
				// This flag makes the finally block end the register operation only if it was
				// started; the early validation returns happen before it starts.
				operationStarted = true;
				if (formerRequirement != null) {
					deleteFunctionalPropertySetting(formerRequirement);
				}

				Set<IConflict> conflicts = pin.setElectricalFunction(ownerItem, elProperty, stateId, initType, true,
						cfgStrategy, routingSpecific);
				refreshOwnerProperties(ownerItem, conflicts);
				if (!isInsideTransaction()) {
					// Schedule an automatic refresh after the operation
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

				Collection<RegisterConflict> conflicts = (pin != null ? pin.getRegisterConflicts() : null);
				if (conflicts != null) {
					conflicts.forEach(c -> c.setOwnersLocked());
				}

				ownersRefresher.endTransaction();
			}

			return null;
		}
	}

	/**
	 * Registers an automatic functional property requirement without a chosen state, so the pin
	 * picks the value itself. Returns false when validation fails or on an error.
	 */
	@Override
	public boolean registerAutomaticPinSigFunctionalProperty(String pinName, IReqOwner ownerItem, String elProperty,
			String cfgStrategy, IRoutingVector routingSpecific, SignalDirection direction) {

		assert !(ownerItem == null);
		synchronized (registersConfigurations) {
			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();

			ownersRefresher.beginTransaction(ownerItem);
			try {
				ConfiguredPin pin = getPin(pinName);
				if (pin == null) {
					return false;
				}

				IFunctionalPropertyType functionalProperty = pin.getFunctionalProperty(elProperty);
				if (functionalProperty == null) {
					return false;
				}

				// A property with no states for this routing cannot be chosen automatically.
				List<IStateType> allStates = functionalProperty.getState(routingSpecific);
				if (allStates == null || allStates.isEmpty()) {
					return false;
				}

				Direction dir = (direction != null) ? convertToolToModelDirection(direction) : Direction.UNSPECIFIED;
				if (!functionalProperty.isApplicable(dir)) {
					return false;
				}

				FunctionalPropertyRequirement requirement = new FunctionalPropertyRequirement(ownerItem, pin,
						functionalProperty, cfgStrategy, routingSpecific);

				FunctionalPropertyRequirement formerRequirement = functionalPropertyRequirements.add(requirement);
				getRegistersConfigurations().startOperation();
				if (formerRequirement != null) {
					deleteFunctionalPropertySetting(formerRequirement);
				}

				// The property records the owner as an automatic requirement before the pin
				// computes its automatic value.
				functionalProperty.addAutomaticRequirement(ownerItem, routingSpecific);
				pin.setAutomaticFunctionalPropertyValue(functionalProperty, routingSpecific);
			} catch (IllegalArgumentException e) {
				Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
				return false;
			} catch (ModelException e) {
				ServiceActivator.logError(e);
				return false;
			} finally {
				getRegistersConfigurations().endOperation();
				ownersRefresher.endTransaction();
			}

			return true;
		}
	}

	/**
	 * Plain lookup by pin name; the first call builds the maps.
	 */
	public ConfiguredPin getPin(String pinName) {
		HashMap<String, ConfiguredPin> pins = getPinsMap();
		return pins.get(pinName);
	}

	/**
	 * Builds the pins map and, while doing so, the peripheral-signal, non-peripheral and unrouted
	 * indexes and the routing-vector maps. At the end it triggers building of the signal routes
	 * map.
	 */
	protected HashMap<@NonNull String, @NonNull ConfiguredPin> getPinsMap() {
		if (pinsMap == null) {
			synchronized (registersConfigurations) {
				if (pinsMap == null) {
					// Initialize the pins map
					pinsMap = new HashMap<>();
					List<IPinType> pins = getAllPins();
					for (IPinType pin : pins) {
						ConfiguredPin configuredPin = new ConfiguredPin(pin, this);
						// Names pass through safeString. A second pin with the same name replaces
						// the first in this map.
						pinsMap.put(UtilsText.safeString(pin.getName()), configuredPin);

						for (IPinConnection pinConnection : pin.getConnections()) {
							for (IPeripheralConnection connection : pinConnection.getConnections()) {
								assert !(connection == null);
								INonPeripheralPinFunctionRefType nonPeriphRef = connection
										.getNonPeripheralPinFunctionRef();
								IPeripheralSignalRefType periphRef = connection.getPeripheralSignalRef();
								IUnroutedPinFunctionRefType unroutedPinFunc = connection.getUnroutedPinFunctionRef();
								boolean isConnectionOk = true;
								// The references are tested in this order: peripheral,
								// non-peripheral, unrouted. A connection is indexed under the
								// first kind it has.
								if (periphRef != null) {
									// Connection with a peripheral signal
									List<ConfiguredPin> pinsList = periphSignalToPinsMap
											.get(periphRef.getSignal());
									IPeripheralType peripheral = getPeripheral(
											UtilsText.safeString(periphRef.getPeripheral()));
									IPeripheralSignalType periphSignalType = null;
									IPeripheralTypeType peripheralType = null;
									if (peripheral != null) {
										peripheralType = getPeripheralType(
												UtilsText.safeString(peripheral.getPeripheralType()));
										if (peripheralType != null) {
											periphSignalType = peripheralType.getPeripheralSignal(periphRef.getSignal());
										}
									}

									// A reference is valid only when its instance, that instance's
									// type and the signal on that type all exist. The log message
									// names the first link that is missing.
									if (periphSignalType == null) {
										String message = "Invalid XML model signal_configuration.xml: "; //$NON-NLS-1$
										isConnectionOk = false;
										if (peripheral == null) {
											message += String.format("peripheral instance \"%s\" is not defined.",
													periphRef.getPeripheral());
										} else if (peripheralType == null) {
											message += String.format("peripheral type \"%s\" is not defined.",
													peripheral.getPeripheralType());
										} else {
											message += String.format(
													"signal \"%s\" is not defined for peripheral type %s.",
													periphRef.getSignal(), peripheralType.getId());
										}
										Utils_Console.logConsoleError_Internal(message);
										// An invalid connection is skipped completely: it gets no
										// index entry, no vector mapping and no direction flag.
										continue;
									}

									if (pinsList == null) {
										pinsList = new ArrayList<>();
										periphSignalToPinsMap.put(periphRef.getSignal(), pinsList);
									}
									// The contains check keeps each pin once in a list, even when
									// several connections offer the same signal.
									if (!pinsList.contains(configuredPin)) {
										pinsList.add(configuredPin);
									}
								} else if (nonPeriphRef != null) {
									// Connection with a non-peripheral pin
									// function
									Map<ConfiguredPin, IPeripheralConnection> pinToConnectionMap = nonPeriphFuncToPinToConnectionMap
											.get(nonPeriphRef.getId());
									if (pinToConnectionMap == null) {
										pinToConnectionMap = new HashMap<>();
										nonPeriphFuncToPinToConnectionMap.put(nonPeriphRef.getId(), pinToConnectionMap);
									}
									pinToConnectionMap.put(configuredPin, connection);
								} else if (unroutedPinFunc != null) {
									List<ConfiguredPin> pinsList = unroutedPinFuncToPinsMap
											.get(unroutedPinFunc.getId());
									if (pinsList == null) {
										pinsList = new ArrayList<>();
										unroutedPinFuncToPinsMap.put(unroutedPinFunc.getId(), pinsList);
									}
									if (!pinsList.contains(configuredPin)) {
										pinsList.add(configuredPin);
									}
								}
								if (isConnectionOk) {
									initConnectionMapping(configuredPin.getModel(), connection);
								}
								// One connection that depends on direction is enough to set the
								// flag for the whole model.
								if (connection.isDependentOnDirection())
									dependentOnDirection = true;
							}
						}
					}

				}
			}
			// Load the signal routes so that associations between peripherals and
			// signal routes and non-peripheral signals to signal routes can be
			// established. If it is done in lazy way, we may miss the information about
			// the potentially connectable signal routes.
			getPinSignalsMap();
		}
		return pinsMap;
	}

	/**
	 * Builds the signal routes map and the route indexes for peripheral signals and non-peripheral
	 * functions in the same way as getPinsMap. Afterwards it makes sure the pins map exists.
	 */
	protected HashMap<String, ConfiguredSignalRoute> getPinSignalsMap() {
		if (signalsMap == null) {
			synchronized (registersConfigurations) {
				if (signalsMap == null) {
					// Initialize the signals map
					signalsMap = new HashMap<>();
					ISignalRoutesType sigRoutes = model.getSignalRoutes();

					if (sigRoutes != null) {
						for (ISignalRouteType sigRoute : sigRoutes.getSignalRoute()) {
							ConfiguredSignalRoute configuredSignalRoute = new ConfiguredSignalRoute(sigRoute, this);
							signalsMap.put(sigRoute.getId(), configuredSignalRoute);

							IConnectionsType connectionsType = sigRoute.getConnections();
							Collection<IPeripheralConnection> connections = null;
							if (connectionsType != null) {
								connections = connectionsType.getConnections();
							}
							// A route without connections stays in signalsMap but is logged and
							// left out of every index.
							if (connections == null) {
								ServiceActivator.logAppend(4,
										String.format("Signal route %s has no connection!", sigRoute.getId()));
								continue;
							}
							for (IPeripheralConnection connection : connections) {
								assert !(connection == null);
								INonPeripheralPinFunctionRefType nonPeriphRef = connection
										.getNonPeripheralPinFunctionRef();
								IPeripheralSignalRefType periphRef = connection.getPeripheralSignalRef();
								boolean isConnectionOk = true;
								// Non-peripheral references on routes are indexed without checking
								// that the function exists.
								if (nonPeriphRef != null) {
									// Connection with a non-peripheral pin function
									Map<ConfiguredSignalRoute, IPeripheralConnection> interPeriphSignalToConnectionMap = nonPeriphFuncToInterPeriphSignalToConnectionMap
											.get(nonPeriphRef.getId());
									if (interPeriphSignalToConnectionMap == null) {
										interPeriphSignalToConnectionMap = new HashMap<>();
										nonPeriphFuncToInterPeriphSignalToConnectionMap.put(nonPeriphRef.getId(),
												interPeriphSignalToConnectionMap);
									}
									interPeriphSignalToConnectionMap.put(configuredSignalRoute, connection);
								} else if (periphRef != null) {
									// Connection with a peripheral/inter-peripheral
									// signal
									List<ConfiguredSignalRoute> interPeriphsSignalsList = periphSignalToInterPeriphSignalMap
											.get(periphRef.getSignal());

									IPeripheralType peripheral = getPeripheral(
											UtilsText.safeString(periphRef.getPeripheral()));
									IPeripheralSignalType periphSignalType = null;
									IPeripheralTypeType peripheralType = null;
									if (peripheral != null) {
										peripheralType = getPeripheralType(
												UtilsText.safeString(peripheral.getPeripheralType()));
										if (peripheralType != null) {
											periphSignalType = peripheralType.getPeripheralSignal(periphRef.getSignal());
										}
									}

									if (periphSignalType != null) {
										if (interPeriphsSignalsList == null) {
											interPeriphsSignalsList = new ArrayList<>();
											periphSignalToInterPeriphSignalMap.put(periphRef.getSignal(),
													interPeriphsSignalsList);
										}
										if (!interPeriphsSignalsList.contains(configuredSignalRoute)) {
											interPeriphsSignalsList.add(configuredSignalRoute);
										}
									} else {
										String message = "Invalid XML model signal_configuration.xml: "; //$NON-NLS-1$
										isConnectionOk = false;
										if (peripheral == null) {
											message += String.format("peripheral instance \"%s\" is not defined.",
													periphRef.getPeripheral());
										} else if (peripheralType == null) {
											message += String.format("peripheral type \"%s\" is not defined.",
													peripheral.getPeripheralType());
										} else {
											message += String.format(
													"signal \"%s\" is not defined for peripheral type %s.",
													periphRef.getSignal(), peripheralType.getId());
										}
										Utils_Console.logConsoleError_Internal(message);
									}
								} else {
									IUnroutedPinFunctionRefType unroutedRef = connection.getUnroutedPinFunctionRef();
									// Signal routes may not reference unrouted functions; such a
									// reference is logged and not mapped.
									if (unroutedRef != null) {
										String message = "Invalid XML model signal_configuration.xml: "; //$NON-NLS-1$
										isConnectionOk = false;
										message += String.format(
												"Signal route \"%s\" contains unallowed reference to Unrouted Pin Function (\"%s\").",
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
							}
						}
					}
				}
			}
			// Load the pins so that associations between peripherals and pins
			// to signal routes and non-peripheral signals to pins can be established.
			// If it is done in lazy way, we may miss the information about the potentially
			// connectable signal routes.
			getPinsMap();
		}
		return signalsMap;
	}

	/**
	 * Derives from the connection a no-channel vector, a general vector and a specific vector
	 * bound to the pin signal, and records them in the routing maps. For UART0/TX on channel "1"
	 * with features [f] on pin P: the no-channel vector is (UART0, TX), the general (UART0, TX,
	 * 1), the specific (P, UART0, TX, 1, [f]).
	 */
	private void initConnectionMapping(@NonNull IPinSignal pinSignal, @NonNull IPeripheralConnection connection) {
		INonPeripheralPinFunctionRefType nonPeriphRef = connection.getNonPeripheralPinFunctionRef();

		IPeripheralSignalRefType periphRef = connection.getPeripheralSignalRef();
		IUnroutedPinFunctionRefType unroutedRef = connection.getUnroutedPinFunctionRef();

		RoutingVector noChannelRoutingVector = null;
		RoutingVector generalRoutingVector = null;
		RoutingVector specificRoutingVector = null;
		PinSigAndRoutingVector pinSigAndNoChannelRoutingVector = null;
		PinSigAndRoutingVector pinSigAndGeneralRoutingVector = null;
		if (nonPeriphRef != null) {
			String nonPeripheralPinFunction = nonPeriphRef.getId();
			if (nonPeripheralPinFunction != null) {
				noChannelRoutingVector = RoutingVector
						.valueOf(new RoutingVector("special", nonPeripheralPinFunction,
								null));
				generalRoutingVector = noChannelRoutingVector;
				pinSigAndNoChannelRoutingVector = PinSigAndRoutingVector
						.valueOf(new PinSigAndRoutingVector(noChannelRoutingVector, pinSignal));
				pinSigAndGeneralRoutingVector = pinSigAndNoChannelRoutingVector;
				specificRoutingVector = pinSigAndGeneralRoutingVector;
			}
		} else if (periphRef != null) {
			String peripheralInstance = periphRef.getPeripheral();
			String peripheralSignal = periphRef.getSignal();
			if (peripheralInstance != null && peripheralSignal != null) {
				// An empty channel is treated as no channel, so the general vector equals the
				// no-channel vector.
				String channel = (UtilsText.isEmpty(periphRef.getChannel()) ? null : periphRef.getChannel());
				List<String> features = periphRef.getFeatures();
				noChannelRoutingVector = RoutingVector
						.valueOf(new RoutingVector(peripheralInstance, peripheralSignal, null));
				generalRoutingVector = channel != null
						? RoutingVector.valueOf(new RoutingVector(peripheralInstance, peripheralSignal, channel))
						: noChannelRoutingVector;
				pinSigAndNoChannelRoutingVector = PinSigAndRoutingVector
						.valueOf(new PinSigAndRoutingVector(noChannelRoutingVector, pinSignal));
				pinSigAndGeneralRoutingVector = (channel != null)
						? PinSigAndRoutingVector
								.valueOf(new PinSigAndRoutingVector(generalRoutingVector, pinSignal))
						: pinSigAndNoChannelRoutingVector;
				if (features != null && !features.isEmpty()) {
					// Only a reference with features gets a feature-bearing specific vector;
					// getSpecificRoutingVectors filters on that type.
					specificRoutingVector = PinSigAndRoutingVectorWithFeatures
							.valueOf(new PinSigAndRoutingVectorWithFeatures(generalRoutingVector, pinSignal, features));
				} else {
					specificRoutingVector = pinSigAndGeneralRoutingVector;
				}
			}
		} else if (unroutedRef != null) {
			String unroutedPinFunction = unroutedRef.getId();
			if (unroutedPinFunction != null) {
				noChannelRoutingVector = RoutingVector
						.valueOf(new RoutingVector("n/a", unroutedPinFunction, null));
				generalRoutingVector = noChannelRoutingVector;
				pinSigAndNoChannelRoutingVector = PinSigAndRoutingVector
						.valueOf(new PinSigAndRoutingVector(noChannelRoutingVector, pinSignal));
				pinSigAndGeneralRoutingVector = pinSigAndNoChannelRoutingVector;
				specificRoutingVector = pinSigAndGeneralRoutingVector;
			}
		}

		// A reference with a null id or null names produces no vector, and the connection is not
		// mapped.
		if (specificRoutingVector == null) {
			return;
		}

		// The specific vector always includes the pin signal, so each pin's connection has its own
		// key.
		routingVectorToConnectionMap.put(specificRoutingVector, connection);
		if (noChannelRoutingVector != null && generalRoutingVector != null
				&& pinSigAndNoChannelRoutingVector != null && pinSigAndGeneralRoutingVector != null) {
			Collection<RoutingVector> generalRoutingVectors = noChannelToGeneralRoutingVectorsMap
					.get(noChannelRoutingVector);
			if (generalRoutingVectors == null) {
				generalRoutingVectors = new ArrayList<>();
				noChannelToGeneralRoutingVectorsMap.put(noChannelRoutingVector, generalRoutingVectors);
			}
			// Lists stay free of duplicates through a linear contains check before each add.
			if (!generalRoutingVectors.contains(generalRoutingVector)) {
				generalRoutingVectors.add(generalRoutingVector);
			}

			// Every general vector added to the no-channel map also gets an entry here in the same
			// call. So the expansion in getSpecificRoutingVectors never reads a missing list.
			Collection<RoutingVector> specificRoutingVectors = generalToSpecificRoutingVectorsMap
					.get(generalRoutingVector);
			if (specificRoutingVectors == null) {
				specificRoutingVectors = new ArrayList<>();
				generalToSpecificRoutingVectorsMap.put(generalRoutingVector, specificRoutingVectors);
			}
			if (!specificRoutingVectors.contains(specificRoutingVector)) {
				specificRoutingVectors.add(specificRoutingVector);
			}

			Collection<PinSigAndRoutingVector> pinSigAndNoChannelsGeneralRoutingVectors = pinSigAndNoChannelToGeneralRoutingVectorsMap
					.get(pinSigAndNoChannelRoutingVector);
			if (pinSigAndNoChannelsGeneralRoutingVectors == null) {
				pinSigAndNoChannelsGeneralRoutingVectors = new ArrayList<>();
				pinSigAndNoChannelToGeneralRoutingVectorsMap.put(pinSigAndNoChannelRoutingVector,
						pinSigAndNoChannelsGeneralRoutingVectors);
			}
			if (!pinSigAndNoChannelsGeneralRoutingVectors.contains(pinSigAndGeneralRoutingVector)) {
				pinSigAndNoChannelsGeneralRoutingVectors.add(pinSigAndGeneralRoutingVector);
			}

			Collection<RoutingVector> pinSigAndGeneralsSpecificRoutingVectors = pinSigAndGeneralToSpecificRoutingVectorsMap
					.get(pinSigAndGeneralRoutingVector);
			if (pinSigAndGeneralsSpecificRoutingVectors == null) {
				pinSigAndGeneralsSpecificRoutingVectors = new ArrayList<>();
				pinSigAndGeneralToSpecificRoutingVectorsMap.put(pinSigAndGeneralRoutingVector,
						pinSigAndGeneralsSpecificRoutingVectors);
			}
			if (!pinSigAndGeneralsSpecificRoutingVectors.contains(specificRoutingVector)) {
				pinSigAndGeneralsSpecificRoutingVectors.add(specificRoutingVector);
			}

			// Pseudo instances become keys too, which makes "special" and "n/a" routable
			// instances.
			String prphInstanceId = generalRoutingVector.getPeripheralInstanceId();
			Collection<PinSigAndRoutingVector> prphInstanceToPinSigAndRoutingVectors = peripheralInstanceToPinSigAndRoutingVectorsMap
					.get(prphInstanceId);
			if (prphInstanceToPinSigAndRoutingVectors == null) {
				prphInstanceToPinSigAndRoutingVectors = new ArrayList<>();
				peripheralInstanceToPinSigAndRoutingVectorsMap.put(prphInstanceId,
						prphInstanceToPinSigAndRoutingVectors);
			}
			if (!prphInstanceToPinSigAndRoutingVectors.contains(pinSigAndGeneralRoutingVector)) {
				prphInstanceToPinSigAndRoutingVectors.add(pinSigAndGeneralRoutingVector);
			}

			Collection<RoutingVector> prphInstanceToGeneralRoutingVectors = peripheralInstanceToGeneralRoutingVectorsMap
					.get(prphInstanceId);
			if (prphInstanceToGeneralRoutingVectors == null) {
				prphInstanceToGeneralRoutingVectors = new ArrayList<>();
				peripheralInstanceToGeneralRoutingVectorsMap.put(prphInstanceId,
						prphInstanceToGeneralRoutingVectors);
			}
			if (!prphInstanceToGeneralRoutingVectors.contains(generalRoutingVector)) {
				prphInstanceToGeneralRoutingVectors.add(generalRoutingVector);
			}
		}
	}

	/**
	 * Returns a read-only view of the pins that can connect to the signal name, for any instance;
	 * an empty list when there are none.
	 */
	protected List<ConfiguredPin> getPinsConnectableToPeripheralSignal(String prphSignal) {
		// Find the configurated pins
		List<ConfiguredPin> list = periphSignalToPinsMap.get(prphSignal);
		if (list == null) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(list);
	}

	/**
	 * Read-only view of the signal routes that can connect to the signal name; an empty list when
	 * there are none.
	 */
	protected List<ConfiguredSignalRoute> getInterPeripheralSignalsConnectableToPeripheralSignal(String prphSignal) {
		// Find the configured signal routes
		List<ConfiguredSignalRoute> list = periphSignalToInterPeriphSignalMap.get(prphSignal);
		if (list == null) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(list);
	}

	/**
	 * Read-only view of the pin-to-connection map for a non-peripheral function; an empty map when
	 * the id is unknown.
	 */
	protected Map<ConfiguredPin, IPeripheralConnection> getPinsConnectableToNonPeripheral(
			String nonPeripheralFunctionId) {
		// Find the configurated pins
		Map<ConfiguredPin, IPeripheralConnection> map = nonPeriphFuncToPinToConnectionMap
				.get(nonPeripheralFunctionId);
		if (map == null) {
			return Collections.emptyMap();
		}
		return Collections.unmodifiableMap(map);
	}

	/**
	 * Read-only view of the pins that offer the unrouted function; an empty list when the id is
	 * unknown.
	 */
	protected @NonNull List<ConfiguredPin> getUnroutablePins(@NonNull String unroutedPinFunctionId) {
		// Find the configurated pins
		List<ConfiguredPin> list = unroutedPinFuncToPinsMap.get(unroutedPinFunctionId);
		if (list == null) {
			return CollectionsUtils.emptyList();
		}
		return CollectionsUtils.unmodifiableList(list);
	}

	/**
	 * Read-only view of the route-to-connection map for a non-peripheral function; an empty map
	 * when the id is unknown.
	 */
	protected Map<ConfiguredSignalRoute, IPeripheralConnection> getInterPeripheralSignalsConnectableToNonPeripheral(
			String nonPeripheralFunctionId) {
		// Find the configured signal routes
		Map<ConfiguredSignalRoute, IPeripheralConnection> map = nonPeriphFuncToInterPeriphSignalToConnectionMap
				.get(nonPeripheralFunctionId);
		if (map == null) {
			return Collections.emptyMap();
		}
		return Collections.unmodifiableMap(map);
	}

	public IPeripheralType getPeripheral(@NonNull String id) {
		return getPeripheralsMap().get(id);
	}

	/**
	 * Pin names are checked before route ids, which is the reverse of the order in getPinSigInfo.
	 */
	private ConfiguredRoute getPinSig(String pinSigId) {
		ConfiguredRoute pin = getPin(pinSigId);
		if (pin != null) {
			return pin;
		}
		return getPinSignalsMap().get(pinSigId);
	}

	/**
	 * Fills a local map and assigns the field only when it is complete, so a reader outside the
	 * lock sees either null or the full map.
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
					this.peripheralsMap = peripheralsMapLoc;
				}
			}
		}
		return peripheralsMap;
	}

	public IPeripheralTypeType getPeripheralType(@NonNull String id) {
		return getPeripheralTypesMap().get(id);
	}

	/**
	 * Same double-checked pattern as getPeripheralsMap, over the model's peripheral types.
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
					this.peripheralTypesMap = peripheralTypesMapLoc;
				}
			}
		}
		return peripheralTypesMap;
	}

	public @Nullable INonPeripheralPinFunctionType getNonPeripheralPinFunction(String id) {
		return getNonPeripheralPinFunctionsMap().get(id);
	}

	/**
	 * Builds the map under the lock; when the model has no non-peripheral functions element, the
	 * map stays empty instead of null.
	 */
	private @NonNull HashMap<String, INonPeripheralPinFunctionType> getNonPeripheralPinFunctionsMap() {
		if (nonPeripheralPinFunctionsMap == null) {
			synchronized (registersConfigurations) {
				if (nonPeripheralPinFunctionsMap == null) {

					HashMap<String, INonPeripheralPinFunctionType> functionsMap = new HashMap<>();

					INonPeripheralPinFunctionsType nonPeripheralPinFunctionsTypes = model
							.getNonPeripheralPinFunctions();
					if (nonPeripheralPinFunctionsTypes != null) {
						List<INonPeripheralPinFunctionType> allNonPeripheralTypes = nonPeripheralPinFunctionsTypes
								.getNonPeripheralPinFunction();
						for (INonPeripheralPinFunctionType nonPeripheralType : allNonPeripheralTypes) {
							functionsMap.put(nonPeripheralType.getId(), nonPeripheralType);
						}
					}
					nonPeripheralPinFunctionsMap = functionsMap;
				}
			}
		}
		assert !(nonPeripheralPinFunctionsMap == null);

		return nonPeripheralPinFunctionsMap;
	}

	public @Nullable IUnroutedPinFunctionType getUnroutedPinFunction(@NonNull String id) {
		return getUnroutedPinFunctionsMap().get(id);
	}

	/**
	 * Same as the non-peripheral map, over unrouted pin functions.
	 */
	private @NonNull HashMap<String, IUnroutedPinFunctionType> getUnroutedPinFunctionsMap() {
		if (unroutedPinFunctionsMap == null) {
			synchronized (registersConfigurations) {
				if (unroutedPinFunctionsMap == null) {

					HashMap<String, IUnroutedPinFunctionType> functionsMap = new HashMap<>();

					IUnroutedPinFunctionsType unroutedPinFunctionsTypes = model.getUnroutedPinFunctions();
					if (unroutedPinFunctionsTypes != null) {
						List<IUnroutedPinFunctionType> allUnroutedPinTypes = unroutedPinFunctionsTypes
								.getUnroutedPinFunction();
						for (IUnroutedPinFunctionType unroutedPinType : allUnroutedPinTypes) {
							functionsMap.put(unroutedPinType.getId(), unroutedPinType);
						}
					}

					this.unroutedPinFunctionsMap = functionsMap;
				}
			}
		}
		assert !(this.unroutedPinFunctionsMap == null);
		return unroutedPinFunctionsMap;
	}

	private List<IPinType> getAllPins() {
		return model.getPins().getPin();
	}

	/**
	 * Removes the owner's electrical requirements for the property and routing, then refreshes
	 * owners now in conflict. Errors are only logged, and the PinsModelException only in debug
	 * mode.
	 */
	private void deleteFunctionalPropertySetting(@NonNull FunctionalPropertyRequirement requirementToDelete) {
		ConfiguredPin configuredPin = requirementToDelete.getPin();
		IFunctionalPropertyType functionalProperty = requirementToDelete.getFunctionalProperty();
		IRoutingVector routingSpecific = requirementToDelete.getRoutingSpecific();
		try {
			IReqOwner ownerItem = requirementToDelete.getOwner();
			Collection<IConflict> registerConflicts = configuredPin.removeElectricalRequirements(ownerItem,
					functionalProperty.getId(), routingSpecific);
			refreshOwnerProperties(ownerItem, registerConflicts);
		} catch (PinsModelException e) {
			if (PEDebug.isFSLdebug())
				ServiceActivator.logError(e);
		} catch (ModelException e) {
			PEDebug.printStackTraceForDebug(e);
		}

		// Only fixed settings schedule a refresh, rerun pending automatic configurations and
		// update the registers.
		if (!requirementToDelete.isAutomatic()) {
			if (!isInsideTransaction()) {
				// Schedule an automatic refresh after the operation
				getRegistersConfigurations().scheduleAfterOperation(new Runnable() {
					@Override
					public void run() {
						getRegistersConfigurations().fireAutomaticPropRefresh();
					}
				});
			}

			registersConfigurations.runPendingAutoConfigurations();
			registersConfigurations.updateRegisters();
		}
	}

	/**
	 * Removes the owner's functional property requirement, if it has one, and undoes it. The
	 * operation and transaction are always closed, and the pin's register conflict owners are
	 * locked afterwards.
	 */
	@Override
	public void delPinSigFunctionalPropertyStates(IReqOwner ownerItem) {
		synchronized (registersConfigurations) {
			OwnersRefresher ownersRefresher = registersConfigurations.getOwnersRefresher();
			ownersRefresher.beginTransaction(ownerItem);
			ownersRefresher.removeOwnerToRefresh(ownerItem);

			registersConfigurations.startOperation();
			FunctionalPropertyRequirement removedRequirement = null;
			try {
				removedRequirement = functionalPropertyRequirements.remove(ownerItem);
				if (removedRequirement != null) {
					deleteFunctionalPropertySetting(removedRequirement);
				}
			} finally {
				registersConfigurations.endOperation();

				ConfiguredRoute pin = removedRequirement != null ? removedRequirement.getPin() : null;
				Collection<RegisterConflict> conflicts = pin != null ? pin.getRegisterConflicts() : null;
				if (conflicts != null) {
					conflicts.forEach(c -> c.setOwnersLocked());
				}

				ownersRefresher.endTransaction();
			}
		}
	}

	/**
	 * Returns null for every id; colors by peripheral type are available from
	 * getPeripheralTypeColor.
	 */
	@Override
	public RGB getPeripheralColor(String prphId) {
		return null;
	}

	/**
	 * Resolves the instance's type id and returns that type's GUI element; returns null for an
	 * unknown instance.
	 */
	public IGuiType getPeripheralGui(@NonNull String prphId) {
		IPeripheralType peripheral = getPeripheral(prphId);
		if (peripheral != null) {
			String peripheralType = peripheral.getPeripheralType();
			assert !(peripheralType == null);
			return getPeripheralTypeGui(peripheralType);
		}
		return null;
	}

	/**
	 * Returns the GUI element of the non-peripheral function, or null when the id is unknown or it
	 * has no GUI.
	 */
	public @Nullable IGuiType getNonPeripheralPinFunctionGui(String id) {
		INonPeripheralPinFunctionType nonPeriph = getNonPeripheralPinFunction(id);
		if (nonPeriph != null) {
			return nonPeriph.getGui();
		}
		return null;
	}

	/**
	 * Returns the GUI element of the unrouted function, or null when the id is unknown or it has
	 * no GUI.
	 */
	public @Nullable IGuiType getUnroutedPinFunctionGui(@NonNull String id) {
		IUnroutedPinFunctionType unroutedType = getUnroutedPinFunction(id);
		if (unroutedType != null) {
			return unroutedType.getGui();
		}
		return null;
	}

	/**
	 * Clears all pin and route conflicts first, so that validation starts from a clean conflict
	 * state.
	 */
	@Deprecated
	public void validateAllPinsRegisterConfigurations() throws ModelException {
		synchronized (registersConfigurations) {

			resetAllConflicts();
			getRegistersConfigurations().validateRegisters();
		}
	}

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

	public RegistersSettings getAllPinsRegistersConfiguration() {
		return getRegistersConfigurations().getGlobalRegisterRequirements();
	}

	/**
	 * Rebuilds the aggregate from every pin's register configuration and every route's connection
	 * configuration while configurationChanged is set; otherwise it returns the cached settings.
	 */
	public RegistersSettings getAllPinsModelRegistersConfiguration() throws PinsModelException {
		if (configurationChanged) {
			synchronized (registersConfigurations) {
				if (configurationChanged) {
					registersSettings = new RegistersSettings();
					Collection<ConfiguredPin> pins = getPinsMap().values();
					for (Iterator<ConfiguredPin> iterator = pins.iterator(); iterator.hasNext();) {
						ConfiguredPin configuredPin = iterator.next();
						registersSettings.add(configuredPin.getRegistersConfiguration());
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
	public IRegisterConfigSequence getAllStepsForInitSequence(boolean excludeAutomatic, String cfgSequence) {
		synchronized (registersConfigurations) {
			return getRegistersConfigurations().getAllStepsForInitSequence(excludeAutomatic, cfgSequence);
		}
	}

	/**
	 * Marks the aggregated register settings as stale.
	 */
	public void configurationChanged() {
		configurationChanged = true;
	}

	public RegisterConfigurations getRegistersConfigurations() {
		return registersConfigurations;
	}

	/**
	 * Casts to SignalRouteQuery, so the argument must be that class or a subclass of it; any other
	 * IPinSignal implementation throws ClassCastException.
	 */
	@Override
	public int getPotentialPinSigRoutingConflictType(IPinSignal pinSignal, IReqOwner ownerItem, String prphInst,
			String signal, String channel, List<String> features, int initType) {
		assert !(pinSignal == null);
		synchronized (registersConfigurations) {
			return ((SignalRouteQuery) pinSignal).getPotentialPinSigRoutingConflictType(ownerItem, prphInst,
					signal, channel, features, initType);
		}
	}

	@Override
	public IRegisterConfigSequence getPinSigRoutingInitSequence(IPinSignal pinSignal, String prphInst,
			String prphSignal, String channel, SignalDirection dir) {
		assert !(pinSignal == null);
		synchronized (registersConfigurations) {
			return ((SignalRouteQuery) pinSignal).getPinSigRoutingInitSequence(prphInst, prphSignal, channel, dir);
		}
	}

	/**
	 * Returns ids of pin signals whose default connection matches the request and has no blocking
	 * conflict type. Only parents whose type has a bit in pinTypeMask are included. The result is
	 * never null.
	 */
	@Override
	public @Nullable Collection<String> getPinSignalsRoutedByDefault(@NonNull IReqOwner ownerItem, int pinTypeMask,
			@NonNull String prphInst, @NonNull String prphSignal, @Nullable String channel,
			@Nullable List<String> features) {
		synchronized (registersConfigurations) {
			Set<String> result = new HashSet<>();
			boolean isDynamicIgnored = ownerItem.isPinRoutingDynamicConflictIgnored();
			RoutingVector routingVector = new RoutingVector(prphInst, prphSignal, channel);
			if (features != null && !features.isEmpty()) {
				routingVector = new RoutingVectorWithFeatures(routingVector, features);
			}
			Collection<IPeripheralConnection> connections = getPeripheralConnections(routingVector);
			for (IPeripheralConnection connection : connections) {
				if (connection.isDefault()) {
					ConfiguredRoute parentConfiguredRoute = connection.getParentConfiguredRoute();
					if ((parentConfiguredRoute.getType() & pinTypeMask) != 0) {
						int conflictType = parentConfiguredRoute.getModel().getPotentialPinSigRoutingConflictType(
								ownerItem, prphInst, prphSignal, channel, features, 1);
						if (isDynamicIgnored) {
							// For an owner that ignores dynamic conflicts, bit 8 is cleared first.
							// With that bit cleared, a conflict type of 0x0C becomes 0x04 and is
							// kept; without clearing, 0x0C & 0xf8 gives 0x08 and is dropped.
							conflictType &= ~8;
						}
						if ((conflictType & 0xf8) == 0) {
							result.add(parentConfiguredRoute.getModel().getId());
						}
					}
				}
			}
			return result;
		}
	}

	/**
	 * One enum property for each signal-related functional property in the model; the list is
	 * empty when there are none.
	 */
	@Override
	public Collection<IModeledProperty> getSignalFunctionalProperties() {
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
	 * Unlike the method above, this returns null instead of an empty set when no ids are found.
	 */
	@Override
	public Collection<String> getSignalFunctionalPropertyIds() {
		Set<String> propertyIds = new HashSet<>();

		ISignalRelatedFunctionalPropertiesType signalFunctions = model.getSignalRelatedFunctionalProperties();
		if (signalFunctions != null) {
			List<ISignalFunctionalProperty> signalFunctionalProperties = signalFunctions.getFunctionalProperty();
			if (signalFunctionalProperties != null) {
				for (ISignalFunctionalProperty signalFunctionalProperty : signalFunctionalProperties) {
					propertyIds.add(signalFunctionalProperty.getId());
				}
			}
		}

		return !propertyIds.isEmpty() ? propertyIds : null;
	}

	@Override
	public Map<@NonNull String, String> getAssignableRegisters() {
		return getRegistersConfigurations().getAssignableRegisters();
	}

	@Override
	public Map<String, Collection<IAssign>> getRegistersAssignmentsForTesting() {
		synchronized (registersConfigurations) {
			return registersConfigurations.getRegistersAssignmentsForTesting();
		}
	}

	/**
	 * Each cache is locked on its own monitor and cleared separately, not under the
	 * registersConfigurations lock.
	 */
	public void clearRoutingCaches() {
		synchronized (pinSigRoutingDirectionCache) {
			pinSigRoutingDirectionCache.clear();
		}

		synchronized (connectionToPeriphAndNonPeriphCache) {
			connectionToPeriphAndNonPeriphCache.clear();
		}
	}

	/**
	 * Returns the owner's routing requirement, or null when it has none.
	 */
	public @Nullable RoutingRequirement getRoutingRequirement(@NonNull IReqOwner ownerItem) {
		assert !(ownerItem == null);
		return routingRequirementsContainer.get(ownerItem);
	}

	protected FunctionalPropertyRequirement getFunctionalPropertyRequirement(@NonNull IReqOwner ownerItem) {
		assert !(ownerItem == null);
		return functionalPropertyRequirements.get(ownerItem);
	}

	/**
	 * Read under the lock, although the flag is written only while the maps are built.
	 */
	@Override
	public boolean isRoutingDependentOnTheDirection() {
		synchronized (registersConfigurations) {
			return dependentOnDirection;
		}
	}

	/**
	 * Get collection of {@link RouteConfig} objects that are in conflict with
	 * pinSig connecting to given peripheral connection.
	 *
	 * @param peripheralConnection
	 * @return collection of in conflict routes for given connection, can be empty
	 */
	private static Collection<RouteConfig> getExclusivityConflictRoutes(IPeripheralConnection peripheralConnection) {
		ConfiguredRoute configuredRoute = peripheralConnection.getParentConfiguredRoute();
		Collection<RouteConfig> routesInConflict = new HashSet<>();

		for (RouteConfig routeConfig : configuredRoute.getAllConnectingRoutes(false)) {
			// Check each route for a possible conflict
			if (routeConfig.getPeripheralConnection() != peripheralConnection && (peripheralConnection.isExclusive()
					|| routeConfig.getPeripheralConnection().isExclusive()))
				routesInConflict.add(routeConfig);

		}

		return routesInConflict;
	}

	/**
	 * Unknown rail ids are logged and leave everything unchanged.
	 */
	@Override
	public void setPowerRailVoltage(@NonNull String id, double value) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			if (pinPowerGroup != null) {
				pinPowerGroup.setVoltage(value);
			} else {
				Utils_Console.logConsoleError_Internal(String.format("No power rail with id \"%s\".", id)); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Returns 0.0 for an unknown rail, and logs it.
	 */
	@Override
	public double getPowerRailVoltage(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			if (pinPowerGroup != null) {
				return pinPowerGroup.getVoltage();
			}
			Utils_Console.logConsoleError_Internal(String.format("No power rail with id \"%s\".", id)); //$NON-NLS-1$
			return 0.0;
		}
	}

	/**
	 * Returns 0.0 for an unknown rail without logging, and the low limit below does the same.
	 */
	@Override
	public double getPowerRailVoltageHiLimit(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			if (pinPowerGroup != null) {
				return pinPowerGroup.getHiLimit();
			}
			return 0.0;
		}
	}

	@Override
	public double getPowerRailVoltageLoLimit(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			if (pinPowerGroup != null) {
				return pinPowerGroup.getLoLimit();
			}
			return 0.0;
		}
	}

	/**
	 * Null entries are dropped. Returns null when the rail is unknown or lists no allowed values.
	 */
	@Override
	public @Nullable List<@NonNull Double> getPowerRailVoltageAllowedValues(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			if (pinPowerGroup != null) {
				List<Double> allowedValues = pinPowerGroup.getAllowedValues();
				if (allowedValues != null) {
					List<@NonNull Double> result = allowedValues.stream().filter(v -> v != null)
							.collect(Collectors.toList());
					return result == null ? CollectionsUtils.emptyList() : result;
				}
			}
			return null;
		}
	}

	/**
	 * Returns an empty string for an unknown rail; a null description also becomes empty through
	 * safeString.
	 */
	@Override
	public String getPowerRailDescription(@NonNull String id) {
		synchronized (registersConfigurations) {
			IPinPowerGroupType pinPowerGroup = powerRails.getPinPowerGroup(id);
			if (pinPowerGroup != null) {
				return UtilsText.safeString(pinPowerGroup.getDescription());
			}
			return "";
		}
	}

	@Override
	public boolean isPowerRailSupported() {
		synchronized (registersConfigurations) {
			return powerRails.isSupported();
		}
	}

	@Override
	public void resetPowerRails() {
		synchronized (registersConfigurations) {
			powerRails.resetPowerRails();
		}
	}

	public PowerRails getPowerRails() {
		synchronized (registersConfigurations) {
			return powerRails;
		}
	}

	/**
	 * Asks the pin signal for a connection that could match the request; returns null when the pin
	 * signal id is unknown.
	 */
	public IPeripheralConnection getPeripheralConnection(String pinSigId, String peripheral, @NonNull String signal,
			String channel, List<String> features) {
		ConfiguredRoute pinSig = getPinSig(pinSigId);
		if (pinSig != null) {
			return pinSig.getPossiblePeripheralConnection(peripheral, signal, channel, features);
		}
		return null;
	}

	/**
	 * Returns the nearest IPinType ancestor of the connection; returns null, with a log entry,
	 * when the lookup throws.
	 */
	public static @Nullable IPinType getPin(IPeripheralConnection connection) {
		try {
			return Utils.getParent(connection, IPinType.class);
		} catch (ModelException e) {
			Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * Read-only view of the requirements the container has for the connection; empty when it has
	 * none.
	 */
	public @NonNull Collection<RoutingRequirement> getRoutingRequirements(IPeripheralConnection connection) {
		Collection<RoutingRequirement> reqs = routingRequirementsContainer.get(connection);
		if (reqs == null)
			reqs = CollectionsUtils.emptyList();
		return CollectionsUtils.unmodifiableCollection(reqs);
	}

	/**
	 * Queues for refresh the owner of every routing requirement on the connection.
	 */
	public void refreshConnectionRequirementsOwners(PeripheralConnectionImpl peripheralConnection) {
		Collection<RoutingRequirement> requirementsToRefresh = routingRequirementsContainer
				.get(peripheralConnection);
		for (RoutingRequirement requirement : requirementsToRefresh) {
			registersConfigurations.getOwnersRefresher().addOwnerToRefresh(requirement.getOwner());
		}
	}

	public @NonNull Collection<FunctionalPropertyRequirement> getFunctionalPropertyRequirements(
			@NonNull IFunctionalPropertyType functionalProperty) {
		return functionalPropertyRequirements.get(functionalProperty);
	}

	public @NonNull Collection<FunctionalPropertyRequirement> getFunctionalPropertyRequirements(
			@NonNull IConnectionSpecificExceptionType connectionSpecificFunctionalProperty) {
		return functionalPropertyRequirements.get(connectionSpecificFunctionalProperty);
	}

	/**
	 * Queues for refresh the owner of every requirement on the functional property.
	 */
	public void refreshFunctionalPropertyRequirementsOwners(@NonNull IFunctionalPropertyType functionalProperty) {
		Collection<FunctionalPropertyRequirement> requirementsToRefresh = functionalPropertyRequirements
				.get(functionalProperty);
		for (FunctionalPropertyRequirement requirement : requirementsToRefresh) {
			registersConfigurations.getOwnersRefresher().addOwnerToRefresh(requirement.getOwner());
		}
	}

	public void refreshFunctionalPropertyRequirementsOwners(
			@NonNull IConnectionSpecificExceptionType connectionSpecificException) {
		Collection<FunctionalPropertyRequirement> requirementsToRefresh = functionalPropertyRequirements
				.get(connectionSpecificException);
		for (FunctionalPropertyRequirement requirement : requirementsToRefresh) {
			registersConfigurations.getOwnersRefresher().addOwnerToRefresh(requirement.getOwner());
		}
	}

	/**
	 * Expands the vector to specific vectors and returns the connection mapped to each; the result
	 * is empty when nothing matches.
	 */
	@Override
	public Collection<@NonNull IPeripheralConnection> getPeripheralConnections(
			@NonNull IRoutingVector routingVector) {
		Collection<@NonNull IPeripheralConnection> result = new ArrayList<>();
		for (RoutingVector specificRoutingVector : getSpecificRoutingVectors(routingVector)) {
			IPeripheralConnection peripheralConnection = routingVectorToConnectionMap.get(specificRoutingVector);
			if (peripheralConnection != null) {
				result.add(peripheralConnection);
			}
		}
		return result;
	}

	@NonNull
	Collection<RoutingVector> getSpecificRoutingVectors(@NonNull IRoutingVector routingVector) {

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
			PinSigAndRoutingVectorWithFeatures routingVectorWithFeatures = (PinSigAndRoutingVectorWithFeatures) routingVector;
			features = routingVectorWithFeatures.getFeatures();
		}

		Collection<RoutingVector> tempResult = null;
		// The lookup keys are rebuilt as a plain RoutingVector and PinSigAndRoutingVector, the
		// same kinds of keys initConnectionMapping stored.
		RoutingVector basicRoutingVector = new RoutingVector(routingVector);
		if (pinSignal != null) {
			PinSigAndRoutingVector basicPinSigAndRoutingVector = new PinSigAndRoutingVector(basicRoutingVector,
					pinSignal);
			// Without a channel the no-channel key gives one general vector per channel, and each
			// is expanded to its specific vectors. For example, (UART0, TX) gives channels 1 and
			// 2.
			if (UtilsText.isEmpty(routingVector.getChannelId())) {
				Collection<PinSigAndRoutingVector> generalRoutingVectors = pinSigAndNoChannelToGeneralRoutingVectorsMap
						.get(basicPinSigAndRoutingVector);
				if (generalRoutingVectors != null) {
					tempResult = new ArrayList<>();

					for (PinSigAndRoutingVector generalRoutingVector : generalRoutingVectors) {
						tempResult.addAll(pinSigAndGeneralToSpecificRoutingVectorsMap.get(generalRoutingVector));
					}
				}
			} else {
				tempResult = pinSigAndGeneralToSpecificRoutingVectorsMap.get(basicPinSigAndRoutingVector);
			}
		} else {
			if (UtilsText.isEmpty(routingVector.getChannelId())) {
				Collection<RoutingVector> generalRoutingVectors = noChannelToGeneralRoutingVectorsMap
						.get(basicRoutingVector);
				if (generalRoutingVectors != null) {
					tempResult = new ArrayList<>();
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
			// A features request keeps only specific vectors that have features and contain all
			// requested ones. A pin with [f, g] passes a request for [f]; a pin without features
			// does not.
			if (features != null) {
				result = new ArrayList<>();
				for (RoutingVector specificRoutingVector : tempResult) {
					if (specificRoutingVector instanceof PinSigAndRoutingVectorWithFeatures) {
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
			result = CollectionsUtils.emptyList();
		}

		return CollectionsUtils.unmodifiableCollection(result);
	}

	/**
	 * Collects the one-item-per-routing-vector validations that refer to the vector through any of
	 * the five reference kinds. The set removes duplicates when a validation matches through
	 * several references.
	 */
	public @NonNull Collection<IValidationType> getOneItemPerRoutingVectorValidation(
			@NonNull RoutingVector routingVector) {
		Collection<IValidationType> result = new HashSet<>();

		IGlobalConstraintsType globalConstraints = getModel().getGlobalConstraints();
		if (globalConstraints == null) {
			return result;
		}

		IOneItemPerRoutingVectorValidation oneItemPerRoutingVectorValidation = globalConstraints
				.getOneItemPerRoutingVectorValidation();
		if (oneItemPerRoutingVectorValidation == null) {
			return result;
		}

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

			for (IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRef : validation
					.getAllPeripheralTypeSignalRefs()) {
				if (allPeripheralTypeSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}

			for (INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRef : validation
					.getNonPeripheralPinFunctionRef()) {
				if (nonPeripheralPinFunctionRef.isSameNonPeripheralPinFunction(routingVector)) {
					result.add(validation);
				}
			}
		}

		return result;
	}

	/**
	 * Same matching as above for the connections-exclusive-for-directions validations, except that
	 * a null vector returns every non-null validation.
	 */
	public @NonNull Collection<@NonNull IExclusivityValidationType> getConnectionsExclusiveForDirectionsValidation(
			@Nullable RoutingVector routingVector) {
		Collection<@NonNull IExclusivityValidationType> result = new HashSet<>();

		IGlobalConstraintsType globalConstraints = getModel().getGlobalConstraints();
		if (globalConstraints == null) {
			return result;
		}

		IConnectionsExclusiveForDirectionsValidation connectionsExclusiveForDirectionsValidation = globalConstraints
				.getConnectionsExclusiveForDirectionsValidation();
		if (connectionsExclusiveForDirectionsValidation == null) {
			return result;
		}

		for (IExclusivityValidationType validation : connectionsExclusiveForDirectionsValidation
				.getExclusivityValidation()) {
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

			for (IAllPeripheralTypeSignalRefsType allPeripheralTypeSignalRef : validation
					.getAllPeripheralTypeSignalRefs()) {
				if (allPeripheralTypeSignalRef.isSamePeripheralSignal(routingVector)) {
					result.add(validation);
				}
			}

			for (INonPeripheralPinFunctionRefType nonPeripheralPinFunctionRef : validation
					.getNonPeripheralPinFunctionRef()) {
				if (nonPeripheralPinFunctionRef.isSameNonPeripheralPinFunction(routingVector)) {
					result.add(validation);
				}
			}
		}

		return result;
	}

	/**
	 * For each validation that applies, groups the active connections' routing requirements by
	 * parent pin signal and owner. A conflict is reported when a validation sees more than one
	 * distinct pin signal, e.g. owners routing UART0/TX to pins P1 and P2.
	 */
	public Collection<OneItemPerRoutingVectorConflict> getOneItemPerRoutingVectorConflict(
			@NonNull RoutingVector routingVector) {
		Collection<OneItemPerRoutingVectorConflict> result = new HashSet<>();

		Collection<IValidationType> validationInstances = getOneItemPerRoutingVectorValidation(routingVector);

		if (validationInstances.isEmpty()) {
			return result;
		}

		Map<IValidationType, Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>>> routesToValidate = new HashMap<>();
		for (IValidationType validation : validationInstances) {
			for (IPeripheralConnection peripheralConnection : getPeripheralConnections(routingVector)) {
				if (peripheralConnection.isActive()) {
					ConfiguredRoute pinSig = peripheralConnection.getParentConfiguredRoute();
					for (RoutingRequirement routingRequirement : peripheralConnection.getRoutingRequirements()) {
						// IN validations count only INPUT requirements and OUT validations only
						// OUTPUT ones. The continue inside the switch skips to the next
						// requirement in the loop.
						switch (validation.getDirection()) {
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

						Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>> pinSigToOwners = routesToValidate
								.get(validation);
						if (pinSigToOwners == null) {
							pinSigToOwners = new HashMap<>();
							routesToValidate.put(validation, pinSigToOwners);
						}

						Map<IReqOwner, RoutingRequirement> owners = pinSigToOwners.get(pinSig);
						if (owners == null) {
							owners = new HashMap<>();
							pinSigToOwners.put(pinSig, owners);
						}
						owners.put(routingRequirement.getOwner(), routingRequirement);
					}
				}
			}
		}

		for (Map.Entry<IValidationType, Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>>> validationAndPinSigToOwners : routesToValidate
				.entrySet()) {
			Map<ConfiguredRoute, Map<IReqOwner, RoutingRequirement>> pinSigToOwners = validationAndPinSigToOwners
					.getValue();
			if (pinSigToOwners.keySet().size() > 1) {
				result.add(new OneItemPerRoutingVectorConflict(routingVector, pinSigToOwners,
						validationAndPinSigToOwners.getKey()));
			}
		}

		return result;
	}

	/**
	 * Returns the conflict set for the vector, creating and storing an empty set on first use.
	 */
	private Set<OneItemPerRoutingVectorConflict> getOneItemPerRoutingVectorConflictsByRoutingVector(
			RoutingVector routingVector) {

		Set<OneItemPerRoutingVectorConflict> result = oneItemPerRoutingVectorConflictsByRoutingVector.get(routingVector);
		if (result == null) {
			result = new HashSet<>();
			oneItemPerRoutingVectorConflictsByRoutingVector.put(routingVector, result);
		}

		return result;
	}

	/**
	 * Returns the conflict set for the pin signal, creating and storing an empty set on first use.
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
	 * Removes the vector's old conflicts from both indexes, computes them again and adds the new
	 * ones back. Owners of both the old and the new conflicts are refreshed, so owners leaving a
	 * conflict are updated too.
	 */
	public void updateOneItemPerRoutingVectorConflicts(@NonNull RoutingVector routingVector) {

		HashSet<IReqOwner> ownersToRefresh = new HashSet<>();
		for (OneItemPerRoutingVectorConflict oneItemPerRoutingVectorConflict : getOneItemPerRoutingVectorConflictsByRoutingVector(
				routingVector)) {
			ownersToRefresh.addAll(oneItemPerRoutingVectorConflict.getOwners());
			for (ConfiguredRoute pinSig : oneItemPerRoutingVectorConflict.getRoutedPinSigs()) {
				getOneItemPerRoutingVectorConflictsByPinSig(pinSig).remove(oneItemPerRoutingVectorConflict);
			}
		}
		getOneItemPerRoutingVectorConflictsByRoutingVector(routingVector).clear();

		for (OneItemPerRoutingVectorConflict oneItemPerRoutingVectorConflict : getOneItemPerRoutingVectorConflict(
				routingVector)) {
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

	/**
	 * Returns the instance's own description. When that is empty it builds "<type description>
	 * (<instance name>)", for example "D (X)". Returns null for an unknown instance.
	 */
	@Override
	public String getPeripheralDescription(String prphId) {
		String result;
		IPeripheralType prphInst = getPeripheral(prphId);
		if (prphInst != null) {
			result = prphInst.getDescription();
			if (UtilsText.isEmpty(result)) {
				String prphTypeId = getPeripheralTypeId(prphId);
				String prphTypeDesc;
				if (prphTypeId != null) {
					prphTypeDesc = getPeripheralTypeDescription(prphTypeId);
					if (prphTypeDesc != null) {
						result = prphTypeDesc + " (" + prphInst.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
					}
				} else {
					assert false;
				}
			}
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * An undefined instance named "MISC" is returned as its own type id; any other unknown id
	 * gives null.
	 */
	@Override
	public String getPeripheralTypeId(String prphId) {
		IPeripheralType prphInst = getPeripheral(prphId);
		if (prphInst != null) {
			return prphInst.getPeripheralType();
		} else if ("MISC".equals(prphId)) {
			return prphId;
		}
		return null;
	}

	/**
	 * Returns "MISC" itself as the name of the MISC type id.
	 */
	@Override
	public String getPeripheralTypeName(String prphTypeId) {
		IPeripheralTypeType prphType = getPeripheralType(prphTypeId);
		if (prphType != null) {
			return prphType.getName();
		} else if ("MISC".equals(prphTypeId)) {
			return prphTypeId;
		}
		return null;
	}

	/**
	 * MISC gets a fixed description; other unknown ids give null.
	 */
	@Override
	public String getPeripheralTypeDescription(String prphTypeId) {
		IPeripheralTypeType prphType = getPeripheralType(prphTypeId);
		if (prphType != null) {
			return prphType.getDescription();
		} else if ("MISC".equals(prphTypeId)) {
			return "Miscellaneous non-peripheral pins";
		}
		return null;
	}

	/**
	 * Get collection of {@link IPeripheralSignal} corresponding to all pin signals
	 * that can be assigned to the peripheral signal together with peripheral signal
	 * routing info.
	 *
	 * @param prphId peripheral instance ID
	 * @param pinTypeMask specifies what routing options to check (1 package pins, 4 inter-peripheral
	 *        signals, 7 all general routing vectors of the peripheral instance)
	 * @return collection of {@link IPeripheralSignal}, <code>null</code> if there is none
	 */
	@Override
	public Collection<IPeripheralSignal> getPeripheralRoutingInfo(String prphId, int pinTypeMask) {
		Collection<RoutingVector> helperRoutingVectors = new HashSet<>();
		// Mask 7 uses the general vectors directly. Other masks keep a pin signal's vector only if
		// it is a PinSignalQuery (bit 1) or not one (bit 4), and strip the pin signal so that pins
		// sharing a vector give one entry.
		if (pinTypeMask == 7) {
			helperRoutingVectors = peripheralInstanceToGeneralRoutingVectorsMap.get(prphId);
		} else {
			Collection<PinSigAndRoutingVector> pinSigAndRoutingVectors = peripheralInstanceToPinSigAndRoutingVectorsMap
					.get(prphId);
			if (pinSigAndRoutingVectors != null) {
				for (PinSigAndRoutingVector pinSigAndRoutingVector : pinSigAndRoutingVectors) {
					assert !(pinSigAndRoutingVector == null);
					IPinSignal pinSignal = pinSigAndRoutingVector.getPinSignal();
					if (((pinTypeMask & 1) != 0 && pinSignal instanceof PinSignalQuery)
							|| ((pinTypeMask & 4) != 0
									&& !(pinSignal instanceof PinSignalQuery))) {
						RoutingVector basicRoutingVector = RoutingVector
								.valueOf(new RoutingVector(pinSigAndRoutingVector));
						helperRoutingVectors.add(basicRoutingVector);
					}
				}
			}
		}
		// Returns null, not an empty collection, when the instance has no matching vectors.
		if (helperRoutingVectors == null || helperRoutingVectors.isEmpty()) {
			return null;
		}

		List<@NonNull IPeripheralSignal> peripheralSignals = new ArrayList<>();
		for (RoutingVector routingVector : helperRoutingVectors) {
			assert !(routingVector == null);
			IPeripheralSignal peripheralSignal = new PeripheralSignalRoutingInfo(this, routingVector);
			peripheralSignals.add(peripheralSignal);
		}
		return peripheralSignals;
	}

	@Override
	public boolean hasRegistersConfigurationDependingOnDirection(IRoutingVector routingVector, IPinSignal pinSignal) {
		Collection<RoutingVector> specificRoutingVectors;
		if (pinSignal != null) {
			PinSigAndRoutingVector pinSigAndRoutingVector = PinSigAndRoutingVector
					.valueOf(new PinSigAndRoutingVector(routingVector, pinSignal));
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
						List<IModeSpecificType> modeSpecificStuff = regConfiguration.getModeSpecific();
						for (IModeSpecificType modeSpecific : modeSpecificStuff) {
							if (!modeSpecific.getAssign().isEmpty() || !modeSpecific.getConstAssign().isEmpty()
									|| !modeSpecific.getDisallow().isEmpty()) {
								return true;
							}
						}
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Builds labels for EMF validation messages. An object of the pin classifier with a non-empty
	 * name becomes "pin <name>"; any other object uses EcoreUtil's identification. Features are
	 * labelled by name and values by EcoreUtil string conversion.
	 */
	protected static class LabelProvider implements EValidator.SubstitutionLabelProvider {
		/** {@inheritDoc} */
		@Override
		public String getObjectLabel(final EObject eObject) {
			int classId = eObject.eClass().getClassifierID();
			// 43 is the classifier ID of the pin type
			if (classId == 43) {
				final IPinType pin = (IPinType) eObject;
				final String pinName = pin.getName();
				if (pinName != null && pinName.length() > 0) {
					return "pin " + pinName; //$NON-NLS-1$
				}
			}
			// Fallback for other classifiers and for pins without a name.
			return EcoreUtil.getIdentification(eObject);
		}

		/** {@inheritDoc} */
		@Override
		public String getFeatureLabel(final EStructuralFeature eStructuralFeature) {
			return eStructuralFeature.getName();
		}

		/** {@inheritDoc} */
		@Override
		public String getValueLabel(final EDataType eDataType, final Object value) {
			return EcoreUtil.convertToString(eDataType, value);
		}
	}
}
