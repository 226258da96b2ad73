/*
 * Message holder whose public static string fields NLS fills at class load, matching fields by
 * name, from the resource bundle named in BUNDLE_NAME.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.internal.connections.registry;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.runtime.debugger.internal.connections.registry.messages"; //$NON-NLS-1$

    public static String RegistryError_no_registry;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, so the class is used only through its static fields.
     */
    private Messages() {}
}
