package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.GlobalBooleanOptionConfigWithBitField;
import com.ralvelor.swtools.tee.model.config.IBooleanOptionConfig;

import java.text.MessageFormat;
import java.util.Objects;

/**
 * Reported error on a configuration boolean option
 */
public class TeeBooleanOptionProblem extends TeeGenericProblem {
	private final IBooleanOptionConfig option;

	/**
	 * The label text is wrapped into the resource text through Problem_GlobalOption, so the
	 * resource names the option and not just its label. Only boolean option or multi-step
	 * resolutions are expected here; the assertion checks this when assertions are enabled.
	 */
	public TeeBooleanOptionProblem(IBooleanOptionConfig option, int level, TeeProblemType type, String labelText,
			String message, @Nullable ITeeProblemResolution resolution) {
		super(level, type, createResourceText(labelText), message, option, resolution,
				ViewKind.SECURITY_ACCESS_CONFIGURATION);
		assert resolution == null || resolution instanceof TeeBooleanOptionProblemResolution
				|| resolution instanceof TeeMultiProblemsResolution;

		this.option = option;
	}

	/**
	 * Creates a problem for a boolean option with multiple sub-options aka multiple bits.
	 * 
	 * @param message
	 *            For example <code>"Set to 0"</code>
	 */
	public TeeBooleanOptionProblem(GlobalBooleanOptionConfigWithBitField option, int level, TeeProblemType type,
			String message, @Nullable ITeeProblemResolution resolution) {
		// The resource text comes from the option's own label, so callers need not pass it
		// separately.
		super(level, type, createResourceText(option.getLabelText()), message, option, resolution,
				ViewKind.SECURITY_ACCESS_CONFIGURATION);
		assert resolution == null || resolution instanceof TeeBooleanOptionProblemResolution
				|| resolution instanceof TeeMultiProblemsResolution;
		this.option = option;
	}

	@Override
	public int hashCode() {
		// Adds the option's hash to the base hash, so the option must not be null.
		return super.hashCode() + option.hashCode();
	}

	/**
	 * Defines that 2 problems are equal, if they have the same {@link #getMessage() message}, the same {@link #getType()
	 * type} and the same {@link #getResource() resource} {@link #option}.
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null;
		// The cast relies on super.equals having rejected objects of any other type.
		TeeBooleanOptionProblem other = (TeeBooleanOptionProblem) obj;

		return Objects.equals(option, other.option);
	}

	@Override
	public @NonNull IBooleanOptionConfig getConfig() {
		return option;
	}

	/**
	 * @return The option that should be modified to fix the issue. In normal cases, this is the option returned by
	 *         {@link #getConfig()}, but in some situations, it may be another option.
	 */
	public IBooleanOptionConfig getBoolOptionConfigToResolve() {
		// Only the first resolution is inspected. A multi-step resolution, or no resolution at
		// all, falls back to this problem's own option.
		ITeeProblemResolution resolution = CollectionsUtils.firstOrNull(resolutions);
		IBooleanOptionConfig result = resolution instanceof TeeBooleanOptionProblemResolution
				? ((TeeBooleanOptionProblemResolution) resolution).getOptionConfig()
				: null;
		return result == null ? getConfig() : result;
	}

	private static String createResourceText(String labelText) {
		return MessageFormat.format(Messages.get().Problem_GlobalOption, labelText);
	}
}
