/*
 * Holds localized message texts: the static initializer has NLS fill each public static String
 * field from the messages bundle named by BUNDLE_NAME, matching field names to keys.
 */
package com.ralvelor.s32ds.mdt.icf.internal.enums;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.icf.internal.enums.messages"; //$NON-NLS-1$
    public static String       IcfEnum_enum_0_not_found_in_file_1;
    public static String       IcfEnums_is_not_a_file_0;              // Detail: 0=filepath
    public static String       IcfEnums_error_reading_file_0;         // Detail: 0=filepath

    public static String       IcfEnums_file_not_found_0;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, so the class is never instantiated and only its static fields are used.
     */
    private Messages() {
    }
}
