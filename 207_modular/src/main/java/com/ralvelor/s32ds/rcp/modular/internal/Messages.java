/*
 * NLS message holder. The static initializer loads the messages properties bundle and fills each
 * public static String field from the key of the same name. ModularPackImplementation.toString
 * formats its one field.
 */
package com.ralvelor.s32ds.rcp.modular.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.rcp.modular.internal.messages"; //$NON-NLS-1$

    public static String ModularPackImplementation_ToString;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
