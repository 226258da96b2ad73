/*
 * Loads one localized warning string into its static field through Eclipse NLS when the class is
 * first used; the bundle key must match the field name exactly.
 */
package com.ralvelor.s32ds.debug.ide.vlab.internal.validation;

import org.eclipse.osgi.util.NLS;

public class VLABSimulatorWarningMessages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.vlab.internal.validation.vlab_simulator_warning_messages"; //$NON-NLS-1$

	public static String VLABSimulatorDelayValidator_delay_is_not_recommended_to_be_lower_than;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, VLABSimulatorWarningMessages.class);
    }

    private VLABSimulatorWarningMessages() {}
}
