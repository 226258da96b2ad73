/*
 * Resolves a validation problem on a clock output's frequency by searching for a value between two
 * bounds taken from the problem. The constructor parses both bounds once. resolveProblem works on
 * the problem stored at that point: it finds the output and the config named by the problem in the
 * UiController profile, then hands the output frequency setting to
 * SettingEditorHelper.findValueInRange.
 */
package com.ralvelor.swtools.clocks.dependencies;

import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.ui.SettingEditorHelper;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.ui.table.SettingValueChangeListener;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.util.List;
import java.util.logging.Logger;

/**
 * Resolve Clocks problem by finding near frequency of the output to the one expected to be in the given range.
 */
@NonNullByDefault
public class FrequencyRangeHandler implements IProblemResolveHandler {

	private static final Logger LOGGER = LogManager.getLogger(FrequencyRangeHandler.class);
	/**
	 * Lower and upper bounds of the search, parsed from the first and second feature data entries.
	 */
	private Frequency from;
	private Frequency to;
	/**
	 * resolveProblem reads the resource and configuration from this stored problem, not from the
	 * problem passed to it.
	 */
	private IValidationProblem problem;

	public FrequencyRangeHandler(IValidationProblem problem) {
		List<IFeatureData> values = problem.getFeature().getData();
		// The feature must carry exactly two data entries, lower bound first and upper bound
		// second; the size is checked only when assertions are enabled.
		assert values.size() == 2;
		// Each bound is parsed from the value's text with its unit appended, for example value 48
		// with unit MHz gives "48MHz".
		from = Frequency.parseNonNull(String.valueOf(values.get(0).getValue()) + values.get(0).getUnit());
		to = Frequency.parseNonNull(String.valueOf(values.get(1).getValue()) + values.get(1).getUnit());
		this.problem = problem;
	}

	@Override
	public boolean resolveProblem(IBaseProblem baseProblem) {
		IClockElement elem = UiController.getInstance().getProfile().getMcu().getClockElement(problem.getDependency().getResourceId());
		if (elem instanceof ClockOutput) {
			String configurationName = problem.getConfiguration().getConfigurationName();
			// The configuration name from the problem must match one of the profile's configs.
			IClocksConfig config = UiController.getInstance().getProfile().getConfigByName(configurationName);
			assert config != null : configurationName + ": no such fuctional group found";
			ISetting setting = elem.getOutputFrequencySetting();
			SettingEditorHelper.findValueInRange(setting, config, new SettingValueChangeListener(problem), from, to);
		} else {
			// Any element that is not a clock output, including null when no element has the id,
			// is logged, and the problem is reported as unresolved.
			LOGGER.severe("Find near valid frequency has been called on Validation problem (" + elem + "), which is not refering to Clock output. "
					+ "Such functionality is not implemented.");
			return false;
		}
		return true;
	}

	@Override
	public String getResolveProblemLabel(IBaseProblem baseProblem) {
		// The label is fixed text, not taken from the Messages bundle.
		return "Find near valid value";
	}
}
