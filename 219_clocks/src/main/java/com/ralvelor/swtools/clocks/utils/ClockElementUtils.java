/*
 * Provides static lookups on clock data and keeps no state. It finds which peripherals consume a
 * clock output signal, whether a pin's signal is routed according to the shared configuration's
 * dependency query, and which clock component owns a global configuration element. The methods are
 * independent of each other.
 */
package com.ralvelor.swtools.clocks.utils;

import com.ralvelor.swtools.clocks.data.IClockComponent;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.ISignalReference;
import com.ralvelor.swtools.clocks.data.elements.Pin;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Utils class for clock elements.
 *
 */
@NonNullByDefault
public class ClockElementUtils {

	public static List<String> getClocksOutputConsumers(ClockOutput output, IClocksConfig config) {
		List<String> consumers = new ArrayList<>();
		PeripheralComponentFile peripheralComponentFile = config.getMcu().getPeripheralComponentFile();
		// Legacy files are searched by peripheral instance and its inputs, others by component and
		// its input signals. In both cases a peripheral's name is added when any of its signals
		// equals the output ID, in stream order, with repeats kept.
		if (peripheralComponentFile.isLegacy()) {
			peripheralComponentFile.getPeriphInstances().stream()
					.filter(x -> x.getInputs().stream().anyMatch((y) -> y.getSignal().equals(output.getID())))
					.forEach(x -> consumers.add(x.getName()));
		} else {
			peripheralComponentFile.getPeriphComponents().stream()
					.filter(x -> x.getInputSignals().stream().anyMatch((y) -> y.getSignal().equals(output.getID())))
					.forEach(x -> consumers.add(x.getName()));
		}
		// Empty when no peripheral uses the output.
		return consumers;
	}

	public static boolean isPinRouted(Pin pin) {
		ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		IDependencyQuery queryEngine = DependencyQueryFactory.getQueryInstance(configuration);
		ISignalReference signal = pin.getSignalRef();
		// A pin with no signal reference counts as not routed, so the query is skipped.
		if (signal == null) {
			return false;
		}
		Collection<IDependencyQueryResult> results = queryEngine.query(configuration, signal.getDependencyType(),
				signal.getSignalId(pin.getPeripheral()), "routed"); //$NON-NLS-1$

		// True only if some result value is a Boolean true; non-Boolean values are ignored, and an
		// empty result gives false.
		return results.stream().map(IDependencyQueryResult::getValue).filter(Boolean.class::isInstance)
				.map(Boolean.class::cast).anyMatch(Boolean::booleanValue);
	}

	public static @Nullable IClockComponent getComponentOfGlobalConfigElement(IMcu mcu, String globalConfigId) {
		// Uses findAny, so if several components own the ID, which one is returned is unspecified;
		// returns null when none does.
		return CollectionsUtils.nullableOptionalGet(mcu.getClockComponents().values().stream()
				.filter(component -> component.getGlobalConfigElements().stream()
						.anyMatch(gce -> gce.getID().equals(globalConfigId)))
				.findAny());
	}
}
