/*
 * Holds localized message strings that NLS fills from a properties bundle when this class loads.
 */
package com.ralvelor.s32ds.cle.ide.variables.internal.preferences;

import org.eclipse.osgi.util.NLS;

/**
 * Messages class
 */
public class Messages extends NLS {

    /**
     * Base name of the properties bundle; each public static field is set from the key that
     * matches its name.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.ide.variables.internal.preferences.messages"; //$NON-NLS-1$

    public static String CleValueDescriptor_cannot_instantiate_class_0;

    public static String CleVariableCategory_uncategorized;

    public static String CleVariablesManagerImpl__0;

    public static String CleVariablesManagerImpl_duplicated_variable_0_definition;

    public static String CleVariablesManagerImpl_variable_0_is_not_declared;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so the class is never instantiated; its fields are used statically.
     */
    private Messages() {}
}
