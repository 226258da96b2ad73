/*
 * Preference-store keys for the license warning settings, together with the two values that the
 * delay-type key accepts.
 */
package com.ralvelor.s32ds.rcp.license.ui.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {
	public static final String P_DISPLAY_WARNING_WINDOW = "booleanDisplayWarningWindow";     //$NON-NLS-1$
	public static final String P_DELAY_TYPE = "choiceDelayType";                             //$NON-NLS-1$
	public static final String P_NUMBER_OF_DAYS = "intNumberOfDays";                         //$NON-NLS-1$

	/**
	 * The preference page compares the stored delay type with these two values and writes one of
	 * them on OK.
	 */
	public static final String P_DELAY_TYPE_LICENSE_DEFAULT = "licenceDefault";             //$NON-NLS-1$
	public static final String P_DELAY_TYPE_CUSTOM = "custom";

}
