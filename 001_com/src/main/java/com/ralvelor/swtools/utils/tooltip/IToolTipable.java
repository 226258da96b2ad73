package com.ralvelor.swtools.utils.tooltip;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Defines all necessary methods for tooltips
 *
 */
public interface IToolTipable {

	/**
	 * @return name of the object.
	 * @deprecated use {@link #getIdForTooltip()} and {@link #getUiName()}
	 */
	@Deprecated
	default @Nullable String getName() {
		// Older callers of the deprecated name still get a value when an implementer overrides
		// only getIdForTooltip.
		return getIdForTooltip();
	}

	/**
	 * @return the id used for the tooltip
	 */
	default @Nullable String getIdForTooltip() {
		// Every default returns null, meaning the part is absent. The formatter checks each part
		// for emptiness and leaves out the whole line or block for it.
		return null;
	}

	/**
	 * @return the ui name of the object. Translated name used to display on user interface.
	 */
	default @Nullable String getUiName() {
		return null;
	}

	/**
	 * @return type of this object
	 */
	default @Nullable String getTypeName() {
		return null;
	}

	/**
	 * @return the description of this object. If no description is available <code>null</code> is returned.
	 */
	default @Nullable String getDescription() {
		return null;
	}

	/**
	 * Returns the error message this object has. If no error message can be provided <code>null</code> is returned.
	 * Errors are a higher priority
	 */
	default @Nullable String getError() {
		// The formatter shows only the highest non-empty level. An error hides warnings and infos,
		// and a warning hides infos.
		return null;
	}

	/**
	 * Returns the warning message this object has. If no warning message can be provided <code>null</code> is returned.
	 * Warnings are lower priority than errors.
	 */
	default @Nullable String getWarning() {
		return null;
	}

	/**
	 * Returns information message this object has. If no info message can be provided <code>null</code> is returned.
	 * Information messages are lower priority than errors and warnings.
	 */
	default @Nullable String getInfo() {
		return null;
	}

	/**
	 * Returns state info, f.e.: "is outdated", "custom", "modified".
	 */
	default @Nullable String getState() {
		return null;
	}

	/**
	 * Returns state description, what means these states.
	 */
	default @Nullable String getStateDescription() {
		return null;
	}

	/**
	 * @return Value of this object if available. If no value can be provided <code>null</code> is returned.
	 */
	@Nullable
	default String getValueName() {
		return null;
	}

	/**
	 * @return value description of this object if available, if no value can be provided <code>null</code> is
	 *         returned.
	 */
	default @Nullable String getValueDescription() {
		return null;
	}

}
