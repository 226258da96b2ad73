/*
 * Holds localized message strings; the static block fills each public static field from the
 * messages bundle by matching field names to keys.
 */
package com.ralvelor.s32ds.cle.ide.internal.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.ide.internal.core.messages"; //$NON-NLS-1$


    public static String ComponentChangeEvent_npe_message;
    public static String ComponentListenerManager_firing_failed;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
