/*
 * Loads localized text through NLS: the static initializer fills each public static String from
 * the key of the same name in the messages bundle, so field names must match those keys.
 */
package com.ralvelor.s32ds.ext.emf.validation;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.emf.validation.messages"; //$NON-NLS-1$

    public static String validation_handler_not_defined;
    public static String validation_dialog_handler_not_defined;
    public static String validation_failed;
    public static String validation_continue_anyway;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {}
}
