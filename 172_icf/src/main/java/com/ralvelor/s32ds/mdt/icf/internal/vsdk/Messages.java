/*
 * Each public static string field below is filled from the bundle entry with the same name when
 * the class loads, through NLS's one-time initialization.
 */
package com.ralvelor.s32ds.mdt.icf.internal.vsdk;

import org.eclipse.osgi.util.NLS;

/**
 * Utility class to access externalized strings
 */
public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.icf.internal.vsdk.messages"; //$NON-NLS-1$

    public static String IcfVsdkProperties_file_not_exist_0;
    public static String IcfVsdkProperties_is_not_a_file_0;

    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private because callers only read the static fields.
     */
    private Messages()
    {
    }
}
