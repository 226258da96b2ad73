/*
 * Holds the localized strings used as attribute names in ISP validation messages. Eclipse NLS
 * fills each public static String field, when the class is first initialized, with the value whose
 * key in the properties bundle equals the field name.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.internal.core.validation;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Base name of the properties bundle, looked up through this class's loader; moving the
     * package or renaming the file breaks the lookup.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.vpt.isp.internal.core.validation.messages"; //$NON-NLS-1$

    /**
     * Field names are the bundle keys, so renaming a field needs a matching key change in the
     * properties file.
     */
    public static String ISP_BUFFER__XSIZE;
    public static String ISP_BUFFER__YSIZE;
    public static String ISP_BUFFER__LINE_INCREMENT;
    public static String ISP_BUFFER__STRIDE;
    public static String ISP_BUFFER__FILL_LEVEL;

    public static String ISP_PORT_IN__LINE_INCREMENT;
    public static String ISP_PORT_IN__NR_READ_PIXELS;
    public static String ISP_PORT_IN__NR_FIRST_LINE;
    public static String ISP_PORT_IN__NR_PIXELS_SKIPPED;
    public static String ISP_PORT_IN__NR_LINES_SKIPPED;
    public static String ISP_PORT_IN__NR_LINES_START_PROCESSING;

    public static String ISP_PORT_OUT__NR_PIXELS_TO_TRANSFER;
    public static String ISP_PORT_OUT__OFFSET;

    public static String ISP_FDMA_TRANSFER__LINE_INCREMENT;
    public static String ISP_FDMA_TRANSFER__NR_PIXELS_TO_TRANSFER;
    public static String ISP_FDMA_TRANSFER__NR_FIRST_LINE;
    public static String ISP_FDMA_TRANSFER__NR_LINES_START_PROCESSING;

    public static String ISP_MIPI_ENGINE__CAMERA_TYPE;
    public static String ISP_MIPI_ENGINE__ATTACHED_CAMERAS;
    public static String ISP_MIPI_ENGINE__NR_INPUT_LINE_IMAGES;
    public static String ISP_MIPI_ENGINE__FRAME_DONE_CHANNEL_INDEX;

    public static String ISP_VIU_ENGINE__CAMERA_TYPE;
    public static String ISP_VIU_ENGINE__NR_INPUT_LINE_IMAGES;


    public static String ISP_OTHER_ENGINE__NR_IMAGE;
    
    public static String ISP_IPU_ENGINE__NR_PROCESSING_STEPS;
    public static String ISP_IPU_ENGINE__PARAMETERS;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so the class is used only through its static fields.
     */
    private Messages() {}
}
