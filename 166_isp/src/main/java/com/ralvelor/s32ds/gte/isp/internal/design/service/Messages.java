/*
 * Holds localized strings for the properties service. The static initializer has NLS fill each
 * public static String field from the messages bundle, matching keys to field names.
 */
package com.ralvelor.s32ds.gte.isp.internal.design.service;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.gte.isp.internal.design.service.messages"; //$NON-NLS-1$

    public static String IspPropertiesService_undefined;
    public static String IspPropertiesService_0_out_1;
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
