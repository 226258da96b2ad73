/*
 * Holds localized strings for this package. The static initializer has Eclipse NLS fill each
 * public static String field from the bundle named by BUNDLE_NAME, matching keys to field names.
 */
package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import org.eclipse.osgi.util.NLS;

@NonNullByDefault
public class Messages extends NLS {

    private static final String BUNDLE_NAME = "com.ralvelor.swtools.core.repositories.internal.messages"; //$NON-NLS-1$

    public static String AComponentRepository_Repository = "!!!MISSING MSG!!!";
    public static String ComponentRepositoryCenter_DefaultLocalRepositoryCanNotBeCreated = "!!!MISSING MSG!!!";

    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
