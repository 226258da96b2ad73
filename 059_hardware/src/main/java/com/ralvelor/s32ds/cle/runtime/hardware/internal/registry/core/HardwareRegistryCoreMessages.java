/*
 * Declares message fields that NLS fills from a localized properties bundle when the class loads;
 * BoardDescriptors passes one of them to NLS.bind to build a board label.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core;

import org.eclipse.osgi.util.NLS;

public class HardwareRegistryCoreMessages extends NLS {

    /**
     * Base name of the properties files; each public static String field below takes the value of
     * the key with the same name.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.hardware_registry_core_messages"; //$NON-NLS-1$

    public static String BoardDescriptors_family_board_label;
    public static String DeviceDescriptors_device_devicecore;
    public static String DeviceDescriptors_family_device_devicecore_label;
    public static String DeviceDescriptors_family_device_label;

    public static String FlashDescriptors_family_flash_label;
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, HardwareRegistryCoreMessages.class);
    }

}
