/*
 * Holds localized strings for this package; the static block has NLS fill each public static field
 * from the messages bundle entry with the same key name.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.internal.launch.delegate;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.vpt.isp.internal.launch.delegate.messages"; //$NON-NLS-1$

    public static String codeNotEmitted;
    public static String sourcesUnmodified;
    public static String validationFailed;
    public static String cancelled;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
