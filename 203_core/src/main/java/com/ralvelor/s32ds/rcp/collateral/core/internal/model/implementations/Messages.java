/*
 * Holds localized message text for this package; Eclipse NLS fills the static fields from a
 * properties bundle when the class loads.
 */
package com.ralvelor.s32ds.rcp.collateral.core.internal.model.implementations;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.rcp.collateral.core.internal.model.implementations.messages"; //$NON-NLS-1$

    /**
     * NLS assigns this from the bundle key of the same name, so renaming it requires renaming that
     * key.
     */
    public static String CollateralRegistryImplementation_DublicateCollateralResourceId;

    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }
}
