/*
 * Answers dependency queries from other tools about clock outputs (whether they exist, whether
 * they are enabled, and their frequency) and about clock setting values. query first checks that
 * the clock tool is present and enabled in the shared configuration, then dispatches on the
 * resource type, compared without regard to case. The answers come from the current profile held
 * by UiController, not from the configuration passed in. queryAllConfigs runs each lookup once per
 * profile config and tags every result with the tool and that config's storage configuration.
 * Negative boolean outcomes are reported as null rather than false.
 */
package com.ralvelor.swtools.clocks.dependencies;

import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryAnnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyResourceAnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@DependencyQueryAnnotation(resources = {
	@DependencyResourceAnotation(resourceType = "ClockOutput",
		features = {"exists", "enabled", "frequency"}),
	@DependencyResourceAnotation(resourceType = "ClockSetting",
		features = "value")
})
@NonNullByDefault
public class ClocksToolQuery implements IDependencyQuery {

	@Override
	public boolean isToolEnabled(ISharedConfiguration configuration) {
		// A missing clock tool and a disabled one are treated alike and both count as not enabled.
		StorageClocksTool clockTool = configuration.getTools().getClock();
		if (clockTool != null && clockTool.isEnabled()) {
			return true;
		}
		return false;
	}

	@Override
	@SuppressWarnings("null")
	public Collection<IDependencyQueryResult> query(ISharedConfiguration configuration, String resourceType,
			String resourceId, String featureName) {
		// An unknown resource type, or a missing or disabled tool, gives an empty collection.
		ArrayList<IDependencyQueryResult> result = new ArrayList<>();

		StorageClocksTool clockTool = configuration.getTools().getClock();
		if (clockTool != null && clockTool.isEnabled()) {
			if ("ClockOutput".equalsIgnoreCase(resourceType)) {
				result.addAll(getClockOutputQueryResult(clockTool, resourceId, featureName));
			}
			if ("ClockSetting".equalsIgnoreCase(resourceType)) {
				result.addAll(getClockSettingQueryResult(clockTool, resourceId));
			}
		}
		return result;
	}

	private static Collection<IDependencyQueryResult> getClockSettingQueryResult(StorageClocksTool clockTool, String resourceId) {
		// Each config yields exactly one result; when no setting has the id, that result carries
		// null as its value.
		return queryAllConfigs((config, storageConfig) -> {
			ISetting setting = config.getMcu().getSettings().findSettingWithId(resourceId);
			Object val = null;
			if (setting != null) {
				val = config.getSettingsConfig().getSettingValue(setting).getValue();
				// The stored setting value goes through the converter before it is reported, so
				// callers see the converted form.
				val = Converter.convertToLDBS(val);
			}
			return Stream.of(new DependencyQueryResult(val, clockTool, storageConfig));
		});
	}

	private static List<IDependencyQueryResult> getClockOutputQueryResult(StorageClocksTool clockTool, String resourceId, String featureName) {
		List<IDependencyQueryResult> result = new ArrayList<>();
		Collection<IClockElement> elems = UiController.getInstance().getProfile().getMcu().getAllElements().values();
		// The clock outputs are read once from the profile MCU, and the same list is reused by
		// every per-config lambda below.
		List<ClockOutput> outputs = CollectionsUtils.getInstancesOf(elems, ClockOutput.class).collect(Collectors.toList());

		if ("exists".equalsIgnoreCase(featureName)) {
			result.addAll(queryAllConfigs((config, storageConfig) -> {
				// Existence does not depend on the config, so every config gets the same answer:
				// true if an output with this id exists, null otherwise.
				Optional<ClockOutput> exists = outputs.stream().filter(x -> x.getID().equals(resourceId)).findAny();
				return Stream.of(new DependencyQueryResult(trueOrNull(exists.isPresent()), clockTool, storageConfig));
			}));
		}
		if ("enabled".equalsIgnoreCase(featureName)) {
			// A config contributes no result when no output has the id, so an unknown output
			// yields an empty list rather than a null value.
			result.addAll(queryAllConfigs((config, storageConfig) -> outputs.stream().filter(x -> x.getID().equals(resourceId))
					.map(x -> new DependencyQueryResult(trueOrNull(x.isEnabled(config)), clockTool, storageConfig))));
		}

		if ("frequency".equalsIgnoreCase(featureName)) {
			IClocksConfig activeConfig = UiController.getInstance().getProfile().getActiveConfig();
			// When the MCU has no clock outputs, a single zero frequency is reported for the
			// active config only. If there is also no active config, the per-config branch runs
			// instead and, with no outputs to match, adds nothing.
			if (outputs.isEmpty() && activeConfig != null) {
				result.add(new DependencyQueryResult(Frequency.ZERO, clockTool, activeConfig.getStorageConfig()));
			} else {
				result.addAll(queryAllConfigs((config, storageConfig) -> outputs.stream()
						.filter(x -> x.getID().equals(resourceId))
						.map(x -> {
							ISetting setting = x.getOutputFrequencySetting();
							// The output frequency setting is read separately in each config, and
							// its value is cast to Frequency.
							Frequency f = (Frequency) config.getSettingsConfig().getSettingValue(setting).getValue();
							return new DependencyQueryResult(f, clockTool, storageConfig);
						}))
				);
			}
		}
		return result;
	}

	/**
	 * Converts the query outcome to a result value: a positive outcome is reported as true, a negative one as no
	 * value (null).
	 * 
	 * @param value
	 *            Value from query
	 * @return true if value is true, otherwise null
	 */
	private static @Nullable Boolean trueOrNull(boolean value) {
		return value ? true : null;
	}

	// Applies usingQuery once to each profile config, in iteration order, and gathers every
	// returned stream into one list; a query may give zero, one or several results for each
	// config.
	private static List<IDependencyQueryResult> queryAllConfigs(BiFunction<IClocksConfig, StorageClocksConfiguration, Stream<IDependencyQueryResult>> usingQuery) {
		List<IDependencyQueryResult> result = new ArrayList<IDependencyQueryResult>();
		UiController.getInstance().getProfile().getConfigs().forEach(config -> {
			StorageClocksConfiguration storageConfig = config.getStorageConfig();
			result.addAll(usingQuery.apply(config, storageConfig).collect(Collectors.toList()));
		});
		return result;
	}

}
