package com.ralvelor.swtools.core.ui;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import org.eclipse.osgi.util.NLS;

/**
 * The Class Messages is used to import messages from properties file
 * 
 */
@NonNullByDefault
public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.core.ui.messages"; //$NON-NLS-1$


    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }

    /**
     * Each public static String field is filled by NLS from the key of the same name in the
     * messages bundle, so renaming a field means renaming its key too.
     */
    public static String PEProjectOptions_Value_AlwaysAsk;

    public static String PEProjectOptions_Value_LoadAutomatically;

    public static String ErrrorMessage_InvalidCompNumb;
}
