/*
 * Extends CDT's GCC built-in specs detector and ties its discovery of built-in compiler settings
 * to one fixed toolchain id.
 */
package com.elnerix.s32ds.vision.apex;

import org.eclipse.cdt.managedbuilder.language.settings.providers.GCCBuiltinSpecsDetector;

public class ApexBuiltinSpecsDetector extends GCCBuiltinSpecsDetector
{
    private static final String TOOLCHAIN_ID = "com.elnerix.s32ds.vision.apex.toolChain"; //$NON-NLS-1$

    public String getToolchainId()
    {
        return TOOLCHAIN_ID;
    }
}
