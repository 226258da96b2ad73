/*
 * Reports whether SWT runs on RAP, checked once at class load.
 */
package com.ralvelor.swtools.clocks.platform;

import org.eclipse.swt.SWT;

public class Rap {

    private final static boolean ACTIVE = "rap".equals(SWT.getPlatform());

    public static boolean isActive() {
        return ACTIVE;
    }
}
