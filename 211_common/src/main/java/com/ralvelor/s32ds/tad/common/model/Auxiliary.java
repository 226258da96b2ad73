package com.ralvelor.s32ds.tad.common.model;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class Auxiliary {

    public static final String EMPTY_STRING = "";

    /**
     * Integer and float arguments select SWT's hue, saturation, brightness constructor, so 120 and
     * 360 are hues in degrees. Display.getCurrent() is null off the UI thread.
     */
    public static final Color LIGHT_GREEN_COLOUR = new Color(Display.getCurrent(), new RGB(120, 1, 0.9f));
    public static final Color GREEN_COLOUR = new Color(Display.getCurrent(), new RGB(130, 1, 0.7f));
    public static final Color RED_COLOUR = new Color(Display.getCurrent(), new RGB(360f, 1f, 1f));
    public static final Color WHITE_COLOUR = new Color(Display.getCurrent(), new RGB(255, 255, 255));
    public static final Color BLACK_COLOUR = new Color(Display.getCurrent(), new RGB(0, 0, 0));

    public static final String capitalize(final String word) {
        // Null and one-letter words give null; "hELLO" gives "Hello".
        return word != null && word.length() > 1 ?
                new StringBuilder(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase()).toString()
                : null;
    }

    public static final String yesNo(final boolean value) {
        return value ? "Yes" : "No";
    }

    public static final double getPercentage(final Long part, final Long size) {
        // Null or non-positive size gives 0 instead of dividing by zero; 25 of 200 gives 12.5.
        if (part == null || size == null || size <= 0)
            return 0.0;

        return (double) part / size * 100.0;
    }

    /**
     *
     * @param number The number from which the ascii string is rendered. If the passed number has more bytes than needed they are ignored. The least significant bytes in the number are interpreted first.
     * @param actualSize Indicates how many bytes are used to render the string. The first byte is the least significant byte in the passed number.
     * @return The string representation of the passed number.
     */
    public static final String toASCII(final Long number, final int actualSize) {
        final StringBuilder builder = new StringBuilder();

        // Lowest byte first: 0x41424344 with size 4 gives "DCBA"; non-printable bytes become ".".
        for (int i = 0; i < actualSize; i++)
            builder.append(toPrintableASCII((char) ((number >> (8 * i)) & 0xFF)));

        return builder.toString();
    }

    private static boolean isPrintable(final char ch) {
        return ((ch >= 32) && (ch < 127));
    }

    private static String toPrintableASCII(final char c) {
        return isPrintable(c) ? "" + c : ".";
    }

    public static final Color getContrastColor(final Color colour) {
        // weighted brightness: ((Red value X 299) + (Green value X 587) + (Blue value X 114)) / 1000
        double luminance = (1 - (0.299 * colour.getRed() + 0.587 * colour.getGreen() + 0.114 * colour.getBlue()) / 255);
        // The value is darkness, not brightness: white gives 0, so light colours get black text.
        return (luminance < 0.5) ? Auxiliary.BLACK_COLOUR : Auxiliary.WHITE_COLOUR;
    }

}
