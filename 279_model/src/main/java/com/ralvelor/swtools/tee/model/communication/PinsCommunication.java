/*
 * Checks TEE pin settings against the current device package by querying the dependency engine,
 * which it gets from the shared configuration singleton. filterUnavailablePins goes through the
 * mask, security and interrupt-security bit-field lists of each port and removes entries whose pin
 * the engine reports as absent. Each pin check builds a dotted resource id whose shape depends on
 * whether a GPIO peripheral exists, then asks the engine whether that resource exists. The
 * remaining public methods each run one query for routed or routable signals and pins, or split
 * dotted GPIO signal strings into port and pin parts.
 */
package com.ralvelor.swtools.tee.model.communication;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.dependencies.pins.RoutedPin;
import com.ralvelor.swtools.tee.model.config.ABitFieldConfig;
import com.ralvelor.swtools.tee.model.config.ILabeledConfig;
import com.ralvelor.swtools.tee.model.config.IModelConfigBase;
import com.ralvelor.swtools.tee.model.config.pin.IoPortConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.IModelBase;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/*
 * Providers communication class:<br>
 * 	1. This class communicates with the dependency engine using an instance of
 * 	{@link IDependencyQuery} and an instance of {@link ISharedConfiguration}.<br>
 * 	<br>
 * 2. The query dependency engine is used to obtain information about the package,
 * 	e.g. available pins, peripherals and routed signals.<br>
 */
public final class PinsCommunication {

	private static final Logger LOGGER = LogManager.getLogger(PinsCommunication.class);

	/**
	 * Used both to ask whether GPIO exists and as a segment of pin resource ids and of GPIO signal
	 * strings.
	 */
	private static final String GPIO_PERIPHERAL_ID = "GPIO";

	private PinsCommunication() {
		// Utility class
	}

	/**
	 * Queries package pins and remove unavailable pins from configuration
	 * collections.
	 * 
	 * @param portConfigs collection of configs to be filtered of unavailable pins
	 */
	public static void filterUnavailablePins(Iterable<IoPortConfig> portConfigs) {
		// The three lists are filtered independently, by removing from the lists the getters
		// return, so a pin absent from the package is dropped from every list that holds it.
		for (IoPortConfig portConfig : portConfigs) {
			filterConfig(portConfig, portConfig.getPinMaskConfigs());
			filterConfig(portConfig, portConfig.getPinSecurityConfigs());
			filterConfig(portConfig, portConfig.getPinInterruptSecurityConfigs());
		}
	}

	private static void filterConfig(IoPortConfig portConfig, List<? extends ABitFieldConfig> configs) {
		// The size is taken before removal so the severe log fires only when a non-empty list is
		// emptied; three entries all rejected logs once, an already empty list logs nothing.
		int size = configs.size();
		configs.removeIf(mask -> !isPinsAvailable(mask, portConfig));
		if (size != 0 && configs.isEmpty()) {
			LOGGER.severe(
					() -> "IO Port config with name: " + portConfig.getName() + " was removed because Pins query did not find any connections");
		}
	}

	private static boolean isPinsAvailable(IModelConfigBase<? extends ElementWithIdAndBitField> config,
			IoPortConfig portConfig) {
		// The config id is used as the pin id; the info log appears only in verification mode, but
		// the result is returned either way.
		String pinId = config.getId();
		boolean available = isPinAvailableOnPackage(portConfig, pinId);
		if (!available && SWToolsProperties.isVerificationOn()) {
			LOGGER.info(() -> "Pin defined in TEE data is not available for the current package in the pins tool."
					+ "Port.Pin: " + getPortId(portConfig) + "." + pinId);
		}
		return available;
	}

	private static String createResourceIdForPin(IoPortConfig portConfig, String pinId) {
		// This overload runs its own GPIO existence query on each call.
		return createResourceIdForPin(portConfig, pinId, getPeripheralExists(GPIO_PERIPHERAL_ID));
	}

	/**
	 * A model unified id takes precedence and gives unifiedId.pin; otherwise the shape is
	 * GPIO.port.pin when GPIO exists, else port.GPIO.pin. For example, port "A", pin "5", no
	 * unified id and GPIO present give "GPIO.A.5".
	 */
	private static String createResourceIdForPin(IoPortConfig portConfig, String pinId, boolean periphFirst) {
		String unifiedId = portConfig.getModel().getUnifiedId();
		if (unifiedId != null) {
			return unifiedId + "." + pinId;
		} else if (periphFirst) {
			return GPIO_PERIPHERAL_ID + "." + portConfig.getId() + "." + pinId;
		} else {
			return portConfig.getId() + "." + GPIO_PERIPHERAL_ID + "." + pinId;
		}
	}

	private static boolean isPinAvailableOnPackage(IoPortConfig portConfig, String pinId) {
		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
		// One GPIO check picks the query type and, when there is no unified id, the id shape:
		// PeripheralUnifiedSignal goes with GPIO-first ids and PinSignal with port-first ids.
		boolean periphFirst = getPeripheralExists(GPIO_PERIPHERAL_ID);
		String resourceId = createResourceIdForPin(portConfig, pinId, periphFirst);

		Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration,
				periphFirst ? "PeripheralUnifiedSignal" : "PinSignal",
				resourceId, "exists");
		// Only Boolean values count; results of any other type are ignored.
		List<Boolean> featureExistsResults = CollectionsUtils.getInstancesOf(queryResults.stream()
				.map(IDependencyQueryResult::getValue), Boolean.class).collect(CollectorsUtils.toList());
		// An empty list means the engine gave no verdict, so the pin is kept rather than removed.
		if (featureExistsResults.isEmpty()) {
			// fail safe return true
			return true;
		}
		// return false only if all results are false. If any exists
		// return true
		return featureExistsResults.stream().anyMatch(Boolean::booleanValue);
	}

	/**
	 * Builds a label of the pin from the config name and labels of pins the
	 * signal is routable to.
	 * 
	 * @return the label, or an empty string if no routable pin was found
	 */
	public static <T extends IModelConfigBase<? extends IModelBase> & ILabeledConfig> String getPinLabel(
			IoPortConfig portConfig, T maskConfig) {
		StringBuilder labelBuilder = new StringBuilder();

		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);

		String resourceId = createResourceIdForPin(portConfig, maskConfig.getId());
		Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration, "PeripheralUnifiedSignal",
				resourceId, "routableToPins");
		// Only List-valued results are flattened, and RoutedPin elements are kept only when their
		// signal equals the resource id; the set drops duplicates.
		Set<RoutedPin> routedPinsForSignal = CollectionsUtils.getInstancesOf(queryResults.stream()
				.map(IDependencyQueryResult::getValue).filter(y -> y instanceof List).map(y -> (List<?>) y)
				.flatMap(Collection::stream), RoutedPin.class).filter(s -> s.getSignal().equals(resourceId))
				.collect(CollectorsUtils.toSet());

		// The label is the config name, a spaced dash, then every routed pin label joined with no
		// separator in set iteration order. For example, name "LED" with one pin labelled "P1"
		// gives "LED – P1".
		if (!routedPinsForSignal.isEmpty()) {
			labelBuilder.append(maskConfig.getName());
			labelBuilder.append(" ");
			labelBuilder.append("–");
			labelBuilder.append(" ");
			for (RoutedPin routedPin : routedPinsForSignal) {
				labelBuilder.append(routedPin.getLabel());
			}
		}
		// The result is an empty string when no matching routed pin was found.
		return labelBuilder.toString();
	}

	/**
	 * Query if peripheral exists on package.<br>
	 * <br>
	 * This service should be called before using other services from this class
	 * for peripheral.
	 * 
	 * @param peripheralId id of peripheral to be checked on package
	 * @return {@code true} if peripheral with given id is available on current
	 *         package; otherwise {@code false}
	 */
	public static boolean getPeripheralExists(String peripheralId) {
		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
		Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration, "Peripheral", peripheralId,
				"exists");
		List<Boolean> peripheralExistsResults = CollectionsUtils.getInstancesOf(queryResults.stream()
				.map(IDependencyQueryResult::getValue), Boolean.class).collect(CollectorsUtils.toList());
		// Unlike the pin check, an empty answer counts as absent here, so pin resource ids fall
		// back to the port-first form.
		if (peripheralExistsResults.isEmpty()) {
			// if peripheral is not addressed by query it seems that package does
			// not have this peripheral
			return false;
		}
		// return false only if all results are false. If any exists
		// return true
		return peripheralExistsResults.stream().anyMatch(Boolean::booleanValue);
	}

	/**
	 * Flattens Set-valued results and keeps their String elements; the result is empty when the
	 * engine returns nothing usable.
	 */
	public static Collection<String> getRoutedPeripheralSignals(String peripheralId) {
		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
		Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration, "Peripheral", peripheralId,
				"routedUnifiedSignals");
		return CollectionsUtils.getInstancesOf(queryResults.stream().map(IDependencyQueryResult::getValue)
				.filter(y -> y instanceof Set).map(y -> (Set<?>) y).flatMap(Collection::stream), String.class)
				.collect(CollectorsUtils.toList());
	}

	/**
	 * Flattens List-valued results, keeps the RoutedPin elements and returns their ids rather than
	 * their labels.
	 */
	public static Collection<String> getPinsRoutedToSignal(String signal) {
		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
		Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration, "PeripheralUnifiedSignal",
				signal, "routedToPins");
		return CollectionsUtils.getInstancesOf(queryResults.stream().map(IDependencyQueryResult::getValue)
				.filter(y -> y instanceof List).map(y -> (List<?>) y).flatMap(Collection::stream), RoutedPin.class)
				.map(RoutedPin::getId).collect(CollectorsUtils.toList());
	}

	/**
	 * Uses the pin's hasSignal feature, meaning signals that could be routed to it, not signals
	 * routed to it now.
	 */
	public static Collection<String> getRoutableSignalsToPin(String pinId) {
		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
		Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration, "PinName", pinId,
				"hasSignal");
		return CollectionsUtils.getInstancesOf(queryResults.stream().map(IDependencyQueryResult::getValue)
				.filter(y -> y instanceof Set).map(y -> (Set<?>) y).flatMap(Collection::stream), String.class)
				.collect(CollectorsUtils.toList());
	}

	/**
	 * Uses routedToSignal, meaning signals currently routed to the pin; only String elements of
	 * Set values are returned.
	 */
	public static Collection<String> getRoutedSignalsToPin(String pinId) {
		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
		Collection<IDependencyQueryResult> queryResults = queryEngine.query(configuration, "PinName", pinId,
				"routedToSignal");
		return CollectionsUtils.getInstancesOf(queryResults.stream().map(IDependencyQueryResult::getValue)
				.filter(y -> y instanceof Set).map(y -> (Set<?>) y).flatMap(Collection::stream), String.class)
				.collect(CollectorsUtils.toList());
	}

	public static @Nullable String getGpioSignal(Collection<String> signals) {
		for (String signal : signals) {
			// Returns the first signal whose text before the first dot is exactly GPIO, so
			// ["UART0.TX", "GPIO.A.5"] gives "GPIO.A.5"; signals without a dot are skipped, and
			// the result is null if none match.
			int indexOf = signal.indexOf('.');
			if (indexOf >= 0) {
				String substring = signal.substring(0, indexOf);
				if (substring.equals(GPIO_PERIPHERAL_ID)) {
					return signal;
				}
			}
		}
		return null;
	}

	public static @Nullable String getPortId(String gpioSignal) {
		// The check matches GPIO anywhere in the string, not only as a prefix.
		if (!gpioSignal.contains(GPIO_PERIPHERAL_ID)) {
			return null;
		}
		// Takes the text between the first and second dots, so "GPIO.A.5" gives "A"; the input
		// needs at least two dots, or substring throws.
		gpioSignal = gpioSignal.substring(gpioSignal.indexOf('.') + 1);
		gpioSignal = gpioSignal.substring(0, gpioSignal.indexOf('.'));
		return gpioSignal;
	}

	public static @Nullable String getPinId(String gpioSignal) {
		if (!gpioSignal.contains(GPIO_PERIPHERAL_ID)) {
			return null;
		}
		// Returns the text after the last dot, so "GPIO.A.5" gives "5"; a string with no dot is
		// returned whole.
		return gpioSignal.substring(gpioSignal.lastIndexOf('.') + 1);
	}

	public static String getPortId(IoPortConfig portConfig) {
		String unifiedId = portConfig.getModel().getUnifiedId();
		// Used in the unavailable-pin log; falls back to the model id, not the port config id used
		// in resource ids.
		return unifiedId != null ? unifiedId : portConfig.getModel().getId();
	}

}
