package com.ralvelor.s32ds.ext.ide.internal.validation.core;

import org.eclipse.osgi.util.NLS;

/**
 * Translate keys and translated strings
 *
 */
public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.ide.internal.validation.core.messages"; //$NON-NLS-1$
    /**
     * Name of the marker attribute holding the text that explains how to fix the hardware
     * settings of a project.
     */
    public static String HardwareSettingsProjectMarker_MarkerAttrFixMessage;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
