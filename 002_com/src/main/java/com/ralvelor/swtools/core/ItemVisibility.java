package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.items.CommonStrings;

/**
 * View levels of inspector items. Level is an index into {@link #viewLevelToStr}: 0 basic, 1 advanced, 2 expert and 3
 * hidden. The expert level is shown as advanced in the UI, the hidden level is available only in debug mode.
 */
public class ItemVisibility {

	/**
	 * Machine forms of the view levels, indexed by the level.
	 */
	@NonNull
	public static final String @NonNull [] viewLevelToStr = { CommonStrings.ITL_BASIC, CommonStrings.ITL_ADVANCED,
			CommonStrings.ITL_EXPERT, CommonStrings.ITL_HIDDEN };

	/**
	 * Display forms of the view levels, indexed by the level.
	 */
	@NonNull
	private static final String @NonNull [] viewLevelToHumanStr = { CommonStrings.ITL_BASIC_HUMAN,
			CommonStrings.ITL_ADVANCED_HUMAN, CommonStrings.ITL_EXPERT_HUMAN, CommonStrings.ITL_HIDDEN_HUMAN };

	/**
	 * Lowest view level that can be selected in the UI.
	 */
	private static final byte VISIBILITY_LOW = 0;

	/**
	 * Highest view level that can be selected in the UI. The expert level is shown as advanced.
	 */
	private static final byte VISIBILITY_HIGH = 1;

	/**
	 * Highest view level that can be selected in the UI in debug mode, i.e. the hidden level.
	 */
	private static final byte VISIBILITY_HIGH_DEBUG = 3;

	/**
	 * @return lowest view level that can be selected in the UI
	 */
	public static byte getVisibilityLow() {
		return VISIBILITY_LOW;
	}

	/**
	 * @param debugMode whether the debug mode is on
	 * @return highest view level that can be selected in the UI
	 */
	public static byte getVisibilityHigh(boolean debugMode) {
		return debugMode ? VISIBILITY_HIGH_DEBUG : VISIBILITY_HIGH;
	}

	/**
	 * @param level view level
	 * @return machine form of the level, e.g. "BASIC"
	 */
	public static @NonNull String levelToString(byte level) {
		return viewLevelToStr[level];
	}

	/**
	 * @param level view level
	 * @return display form of the level, e.g. "Basic"
	 */
	public static @NonNull String levelToHumanString(byte level) {
		return viewLevelToHumanStr[level];
	}
}
