/*
 * Loads localized strings for the camera-type list editor and its validator; NLS fills the public
 * static fields from the messages bundle when the class first loads.
 */
package com.ralvelor.s32ds.mdt.icf.vsdk.cameras.internal.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Provides the NL messages for this package.
 */
public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.icf.vsdk.cameras.internal.ui.messages"; //$NON-NLS-1$

    /**
     * Each field is set from the bundle key of the same name.
     */
    public static String CameraTypeListEditor_camera_type;
    public static String CameraTypeListEditor_enter_camera_type;
    public static String CameraTypeValidator_camera_already_defined;
    public static String CameraTypeValidator_camera_already_defined_in_registry;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
