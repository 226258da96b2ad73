package com.ralvelor.swtools.utils.tooltip;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * interface of tool tip content provider
 */
public interface IToolTipable {

	/**
	 * optional description
	 */
	@Nullable
	default String getDescription() {
		// Every getter defaults to null, so implementers override only what their tooltip shows.
		// Callers must treat null as absent.
		return null;
	}

	/**
	 * optional Type name
	 */
	@Nullable
	default String getTypeName() {
		return null;
	}

	/**
	 * optional name
	 */
	@Nullable
	default String getName() {
		return null;
	}

	/**
	 * optional UI name. If empty, use getName()
	 */
	@Nullable
	default String getUiName() {
		// The default returns null rather than an empty string, so the getName() fallback has to
		// check for null as well as empty.
		return null;
	}

	/**
	 * optional error message
	 */
	@Nullable
	default String getError() {
		return null;
	}

	/**
	 * optional warning message
	 */
	@Nullable
	default String getWarning() {
		return null;
	}

	/**
	 * optional info message
	 */
	@Nullable
	default String getInfo() {
		return null;
	}
	
	/**
	 * optional state message
	 */
	@Nullable
	default String getState() {
		return null;
	}

	/**
	 * optional state description message
	 */
	@Nullable
	default String getStateDescription() {
		return null;
	}
	
	/**
	 * optional value name
	 */
	@Nullable
	default String getValueName() {
		return null;
	}
	


	/**
	 * optional value description
	 */
	@Nullable
	default String getValueDescription() {
		return null;
	}
}
