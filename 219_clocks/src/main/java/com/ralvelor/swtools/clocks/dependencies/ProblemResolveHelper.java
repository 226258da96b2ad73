package com.ralvelor.swtools.clocks.dependencies;

import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.model.ClocksProblem;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.ui.SettingEditorHelper;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.ui.table.SettingValueChangeListener;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblem;

import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Display;

/**
 * Auxiliary class for help determine which resolutions of validation problems should be enabled for given problem and
 * also problem resolution procedures.
 *
 */
public class ProblemResolveHelper
{
	/** Logger for this class */
	@NonNull private final static Logger LOGGER = LogManager.getLogger(ProblemResolveHelper.class);

	/**
	 * Returns true if the given problem's resource is locked. Return always false if the resource is not count or does
	 * not represents output clock.
	 *
	 * @param problem A clocks problem
	 * @return True if locked
	 */
	public static boolean isLocked(@NonNull ClocksProblem problem)
	{
		// The resource id is looked up in the MCU of the profile now open in the UI, not the
		// problem's own config.
		IClockElement elem = UiController.getInstance().getProfile().getMcu().getClockElement(problem.getResource());
		if(elem instanceof ClockOutput) {
			IClocksConfig config = problem.getConfig();
			ISetting setting = elem.getOutputFrequencySetting();
			// Both must hold: a setting locked in this config that is not user lockable counts as
			// not locked.
			return config.getSettingsConfig().isLocked(setting) && setting.isUserLockable();
		}else {
			return false;
		}
	}

	/**
	 * Unlocks the given problem's resource. If the resource is of another clock item type than output clock and assert
	 * is actived, assert(false) is invoked.
	 *
	 * @param problem A clocks problem
	 */
	public static void unlock(@NonNull ClocksProblem problem)
	{
		IClockElement elem = UiController.getInstance().getProfile().getMcu().getClockElement(problem.getResource());
		if (elem instanceof ClockOutput) {
			IClocksConfig config = problem.getConfig();
			ISetting setting = elem.getOutputFrequencySetting();
			// unlock using SettingEditorHelper
			SettingEditorHelper.lockSetting(setting, config, false, new SettingValueChangeListener(problem));
		} else {
			// Reached for any element that is not an output, including null when the resource id
			// matches nothing.
			LOGGER.warning(() -> "Unlock has been called on Clocks Problem (" + elem //$NON-NLS-1$
					+ "), which is not refering to Clock output. Such a functionality is not implemented."); //$NON-NLS-1$
			// With assertions disabled, this only logs and returns without changing any setting.
			assert false;
		}
	}

	/**
	 * Sets the output frequency according to the value in the given problem. If the problem's resource is not output
	 * clock, then assert is raised.
	 *
	 * @param problem Validation problem
	 */
	public static void setOutputFrequency(@NonNull IValidationProblem problem)
	{
		IClockElement elem = UiController.getInstance().getProfile().getMcu().getClockElement(problem.getDependency().getResourceId());

		if (elem instanceof ClockOutput) {
			String configurationName = problem.getConfiguration().getConfigurationName();
			// The configuration is matched by name among the groups of the currently open profile.
			IClocksConfig config = UiController.getInstance().getProfile().getConfigByName(configurationName);
			assert (config != null) : configurationName + ": no such fuctional group found"; //$NON-NLS-1$
			ISetting setting = elem.getOutputFrequencySetting();
			SettingEditorHelper.setValue(setting, config, parseFrequency(problem), new SettingValueChangeListener(problem));
		} else {
			LOGGER.warning(() -> "'Set frequency' has been called on Validation problem (" + elem //$NON-NLS-1$
					+ "), which is not refering to Clock output. Such a functionality is not implemented."); //$NON-NLS-1$
			assert false;
		}
	}

	/**
	 * Finds the near output frequency from the Clocks outputs supported frequencies according to the value in the given
	 * problem. If the problem's resource is not output clock, then assert is raised.
	 *
	 * @param problem Validation problem
	 */
	public static void findNearOutputFrequency(@NonNull IValidationProblem problem)
	{
		IClockElement elem = UiController.getInstance().getProfile().getMcu().getClockElement(problem.getDependency().getResourceId());

		if (elem instanceof ClockOutput) {
			// Both public overloads end here; they differ only in how the resource id and the
			// config are obtained.
			findNearOutputFrequency((ClockOutput) elem, problem);
		} else {
			LOGGER.warning(() -> "'Find near frequency' has been called on Validation problem (" + elem //$NON-NLS-1$
					+ "), which is not refering to Clock output. Such a functionality is not implemented."); //$NON-NLS-1$
			assert false;
		}
	}

	/**
	 * Finds the near output frequency from the Clocks outputs supported frequencies according to the value in the given
	 * Clocks problem. If the problem's resource is not output clock, then assert is raised.
	 *
	 * @param problem Validation problem
	 */
	public static void findNearOutputFrequency(@NonNull ClocksProblem problem)
	{
		IClockElement elem = UiController.getInstance().getProfile().getMcu().getClockElement(problem.getResource());

		if (elem instanceof ClockOutput) {
			findNearOutputFrequency((ClockOutput) elem, problem);
		} else {
			LOGGER.warning(() -> "'Find near frequency' has been called on Validation problem (" + elem //$NON-NLS-1$
					+ "), which is not refering to Clock output. Such a functionality is not implemented."); //$NON-NLS-1$
			assert false;
		}
	}

	/**
	 * Finds the near output frequency from the Clocks outputs supported frequencies according to the value in the given
	 * problem.
	 *
	 * @param elem Clock output which should be resolved
	 * @param problem Validation problem with the value which should be used
	 */
	private static void findNearOutputFrequency(@NonNull ClockOutput elem, @NonNull IBaseProblem problem)
	{
		IClocksConfig config = getProblemConfig(problem);
		ISetting setting = elem.getOutputFrequencySetting();
		// Display.getCurrent() is non-null only on the SWT UI thread, so this must run on that
		// thread.
		SettingEditorHelper.findNearValue(setting, config, new SettingValueChangeListener(problem), Display.getCurrent().getActiveShell());
	}

	/**
	 * Parses a frequency string value from the given validation problem.
	 *
	 * @param problem A validation problem
	 * @return Frequency string representation or null if it was not possible to parse the problem
	 */
	@Nullable
	public static String parseFrequency(@NonNull IValidationProblem problem)
	{
		Frequency freq = parseToFrequency(problem);
		return (freq == null) ? null : freq.toString();
	}

	/**
	 * Parses a frequency string value from the given validation problem.
	 *
	 * @param problem A validation problem
	 * @return Frequency object or null if it was not possible to parse the problem
	 */
	@Nullable
	private static Frequency parseToFrequency(@NonNull IValidationProblem problem)
	{
		List<@NonNull IFeatureData> data = problem.getFeature().getData();
		// Only a single data entry is taken as the target; no entries or several give null. Value
		// and unit are joined with no separator, so "48" and "MHz" become "48MHz".
		if (data.size() == 1) {
			return Frequency.parse(data.get(0).getValue() + data.get(0).getUnit());
		}
		return null;
	}

	/**
	 * Checks if frequency will set according to the given validation problem.
	 *
	 * @param problem Validation problem
	 * @return True if frequency will be set
	 */
	public static boolean canSetFrequency(@NonNull IValidationProblem problem)
	{
		IClocksProfile profile = UiController.getInstance().getProfile();
		// check that problem refers to some clock output
		IClockElement elem = profile.getMcu().getClockElement(problem.getDependency().getResourceId());
		boolean isOutput = (elem instanceof ClockOutput);
		IClocksConfig config = profile.getConfigByName(problem.getConfiguration().getConfigurationName());
		// Falls back to the active config when no group has the problem's configuration name.
		IClocksConfig configToUse = (config != null) ? config : UiController.getInstance().getProfile().getActiveConfig(); // TODO: is this really needed?

		// check that the requested frequency is not already locked
		boolean sameValueLocked = false;
		String evaluation = problem.getFeature().getEvaluation();
		// Only these two evaluations carry one target value that can be applied; for any other
		// evaluation this returns false.
		boolean isSupportedEvaluation = evaluation.equals("equal") || evaluation.equals("isInRange"); //$NON-NLS-1$ //$NON-NLS-2$
		// The lock check runs for any found element, but the final result still requires an
		// output.
		if(isSupportedEvaluation && elem != null && configToUse != null) {
			LockState lockState = configToUse.getSettingsConfig().getLockState((elem.getOutputFrequencySetting())); // TODO can be merged to one expression?
			if(lockState != null) {
				// Hidden when the setting is already locked at exactly the requested frequency,
				// because applying it again would change nothing.
				sameValueLocked = Objects.equals(lockState.getValue().getValue(), parseToFrequency(problem));
			}
		}
		if (isOutput && !sameValueLocked && isSupportedEvaluation) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Checks if frequency can be set according to the given validation problem.
	 *
	 * @param problem Validation problem
	 * @return True if frequency can be set
	 */
	public static boolean canSetFrequency(@NonNull ClocksProblem problem)
	{
		// Unlike the validation-problem overload, there is no evaluation or lock check here.
		IClockElement elem = UiController.getInstance().getProfile().getMcu().getClockElement(problem.getResource());
		// check that problem refers to some clock output
		return elem instanceof ClockOutput;
	}

	/**
	 * Returns configuration for the given validation problem. Returns active configuration if the problem doesn't have
	 * a corresponding configuration.
	 *
	 * @param problem A clocks validation problem.
	 * @return Configuration for the problem
	 */
	@NonNull
	private static IClocksConfig getProblemConfig(@NonNull IBaseProblem problem)
	{
		// A ClocksProblem carries its own config. Other problem types use the active config
		// instead.
		if (problem instanceof ClocksProblem) {
			return ((ClocksProblem) problem).getConfig();
		} else {
			IClocksConfig activeConfig = UiController.getInstance().getProfile().getActiveConfig(); // TODO: why can't I get the default?
			assert (activeConfig != null);
			return activeConfig;
		}
	}
}
