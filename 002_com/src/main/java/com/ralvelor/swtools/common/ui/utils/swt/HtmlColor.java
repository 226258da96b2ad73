package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;

/**
 * HTML colors class.
 */
public class HtmlColor {
    
    // HTML shown colors (rather with little interest for SWT but used to have translation from HTML colors)
    /** HTML color maroon **/    @NonNull public static final RGB RGB_MAROON = new RGB(0x80, 0x00, 0x00);
    /** HTML color red **/       @NonNull public static final RGB RGB_RED = new RGB(0xFF, 0x00, 0x00);
    /** HTML color orange **/    @NonNull public static final RGB RGB_ORANGE = new RGB(0xFF, 0xA5, 0x00);
    /** HTML color yellow **/    @NonNull public static final RGB RGB_YELLOW = new RGB(0xFF, 0xFF, 0x00);
    /** HTML color olive **/     @NonNull public static final RGB RGB_OLIVE = new RGB(0x80, 0x80, 0x00);
    /** HTML color purple **/    @NonNull public static final RGB RGB_PURPLE = new RGB(0x80, 0x00, 0x80);
    /** HTML color fuchsia **/   @NonNull public static final RGB RGB_FUCHSIA = new RGB(0xFF, 0x00, 0xFF);
    /** HTML color white **/     @NonNull public static final RGB RGB_WHITE = new RGB(0xFF, 0xFF, 0xFF);
    /** HTML color lime **/      @NonNull public static final RGB RGB_LIME = new RGB(0x00, 0xFF, 0x00);
    /** HTML color green **/     @NonNull public static final RGB RGB_GREEN = new RGB(0x00, 0x80, 0x00);
    /** HTML color navy **/      @NonNull public static final RGB RGB_NAVY = new RGB(0x00, 0x00, 0x80);
    /** HTML color blue **/      @NonNull public static final RGB RGB_BLUE = new RGB(0x00, 0x00, 0xFF);
    /** HTML color aqua **/      @NonNull public static final RGB RGB_AQUA = new RGB(0x00, 0xFF, 0xFF);
    /** HTML color teal **/      @NonNull public static final RGB RGB_TEAL = new RGB(0x00, 0x80, 0x80);
    /** HTML color black **/     @NonNull public static final RGB RGB_BLACK = new RGB(0x00, 0x00, 0x00);
    /** HTML color silver **/    @NonNull public static final RGB RGB_SILVER = new RGB(0xC0, 0xC0, 0xC0);
    /** HTML color gray **/      @NonNull public static final RGB RGB_GRAY = new RGB(0x80, 0x80, 0x80);
    /** HTML color darkmagenta **/@NonNull public static final RGB RGB_DARKMAGENTA = new RGB(0x8B, 0x00, 0x8B);
    
    /** Default color keywords map */
    @NonNull private static final Map<@NonNull String, @NonNull RGB> colorKeywordToRgb = new HashMap<>();
    
    /** SWT Default color keywords map */
    @NonNull private static final Map<@NonNull String, @NonNull Integer> colorKeywordToSwt = new HashMap<>();
   
    static {
        // The map is a HashMap keyed by the exact string, so lookups are case-sensitive: "red" is
        // found, "Red" is not.
        colorKeywordToRgb.put("maroon", RGB_MAROON); //$NON-NLS-1$
        colorKeywordToRgb.put("red", RGB_RED); //$NON-NLS-1$
        colorKeywordToRgb.put("orange", RGB_ORANGE); //$NON-NLS-1$
        colorKeywordToRgb.put("yellow", RGB_YELLOW); //$NON-NLS-1$
        colorKeywordToRgb.put("olive", RGB_OLIVE); //$NON-NLS-1$
        colorKeywordToRgb.put("purple", RGB_PURPLE); //$NON-NLS-1$
        colorKeywordToRgb.put("fuchsia", RGB_FUCHSIA); //$NON-NLS-1$
        colorKeywordToRgb.put("white", RGB_WHITE); //$NON-NLS-1$
        colorKeywordToRgb.put("lime", RGB_LIME); //$NON-NLS-1$
        colorKeywordToRgb.put("green", RGB_GREEN); //$NON-NLS-1$
        colorKeywordToRgb.put("navy", RGB_NAVY); //$NON-NLS-1$
        colorKeywordToRgb.put("blue", RGB_BLUE); //$NON-NLS-1$
        colorKeywordToRgb.put("aqua", RGB_AQUA); //$NON-NLS-1$
        colorKeywordToRgb.put("teal", RGB_TEAL); //$NON-NLS-1$
        colorKeywordToRgb.put("black", RGB_BLACK); //$NON-NLS-1$
        colorKeywordToRgb.put("silver", RGB_SILVER); //$NON-NLS-1$
        colorKeywordToRgb.put("gray", RGB_GRAY); //$NON-NLS-1$
        colorKeywordToRgb.put("darkmagenta", RGB_DARKMAGENTA); //$NON-NLS-1$
        
        // HTML colors (with closest color in RGB)
        colorKeywordToRgb.put("darkslateblue", RGB_BLUE); //$NON-NLS-1$
        // These two names map to the nearest basic constant rather than their own HTML value, so
        // the RGB returned differs from the named color.
        colorKeywordToRgb.put("darkolivegreen", RGB_GREEN); //$NON-NLS-1$
        
        
        // default colors keywords used by SWT engine
        colorKeywordToSwt.put("magenta", SWT.COLOR_MAGENTA); //$NON-NLS-1$
        // This map holds SWT.COLOR_* identifiers, not RGB values. "magenta" exists only here,
        // while the RGB map has "fuchsia" instead.
        colorKeywordToSwt.put("red", SWT.COLOR_RED); //$NON-NLS-1$
        colorKeywordToSwt.put("yellow", SWT.COLOR_YELLOW); //$NON-NLS-1$
        colorKeywordToSwt.put("white", SWT.COLOR_WHITE); // //$NON-NLS-1$
        colorKeywordToSwt.put("green", SWT.COLOR_GREEN); //$NON-NLS-1$
        colorKeywordToSwt.put("blue", SWT.COLOR_BLUE); //$NON-NLS-1$
        colorKeywordToSwt.put("black", SWT.COLOR_BLACK); //$NON-NLS-1$
        colorKeywordToSwt.put("gray", SWT.COLOR_GRAY); //$NON-NLS-1$
        // ambiguous colors
        colorKeywordToSwt.put("white", SWT.COLOR_WHITE); //$NON-NLS-1$
        // "white" and "black" were already put above. HashMap.put replaces them with the same
        // constant, so these lines change nothing.
        colorKeywordToSwt.put("black", SWT.COLOR_BLACK); //$NON-NLS-1$
        // not existing colors
        colorKeywordToSwt.put("darkslateblue", SWT.COLOR_DARK_BLUE); //$NON-NLS-1$
        // Here the two dark names resolve to the dark SWT variants, while the RGB map resolves
        // them to plain blue and green, so the two maps disagree for them.
        colorKeywordToSwt.put("darkolivegreen", SWT.COLOR_DARK_GREEN); //$NON-NLS-1$
        
    }
    
    /**
     * @return default values colors keywords
     */
    @NonNull public static Map<@NonNull String, @NonNull RGB> getColorsMap() {
        // Returns the shared static map itself, not a copy. Any change a caller makes through it
        // is seen by every later lookup.
        return colorKeywordToRgb;
    }
    
    /**
     * Gets an SWT color identifier from a standard list of system-defined color constants.
     * @param swtColorName the color name to search for.
     * @return one of the {@link SWT} color keys or -1 if not found
     * @see SWT#COLOR_LIST_FOREGROUND for example
     */
    public static int getSystemColor(String swtColorName) {
        // An unknown or differently cased name gives null here and so -1. A null name also gives
        // -1, since HashMap accepts a null key.
        Integer res = colorKeywordToSwt.get(swtColorName);
        return (res != null) ? res.intValue() : -1;
    }
    
    /**
     * Parses an HTML hexadecimal color written as '#RGB' or '#RRGGBB'.
     * 
     * @param htmlColorName the color written in HTML css style
     * @return RGB class that copies the same palette of color, or null if the text is not a valid hexadecimal color
     */
    public static RGB htmlColor(String htmlColorName) {
        
        // A null argument throws NullPointerException here. Text without a leading '#' skips
        // parsing and returns null.
        if (htmlColorName.startsWith("#")) { //$NON-NLS-1$
            try {
                // In the short form each digit is doubled: "#F80" gives 0xFF, 0x88, 0x00, i.e.
                // RGB(255, 136, 0).
                if (htmlColorName.length() == 4) {
                    // a '#COL'
                    int r = Integer.decode(new String(new char[] { '0', 'x', htmlColorName.charAt(1), htmlColorName.charAt(1) }));
                    int g = Integer.decode(new String(new char[] { '0', 'x', htmlColorName.charAt(2), htmlColorName.charAt(2) }));
                    int b = Integer.decode(new String(new char[] { '0', 'x', htmlColorName.charAt(3), htmlColorName.charAt(3) }));
                    
                    // Two hex digits can only give 0..255, so the RGB range check cannot fail. A
                    // sign or non-hex character makes Integer.decode throw instead.
                    return new RGB(r, g, b);
                }
                else if (htmlColorName.length() == 7) {
                    // a '#COLOR'
                    int r = Integer.decode(new String(new char[] { '0', 'x', htmlColorName.charAt(1), htmlColorName.charAt(2) }));
                    // Each pair of digits is one channel: "#1A2B3C" gives r = 0x1A = 26, g = 0x2B
                    // = 43, b = 0x3C = 60.
                    int g = Integer.decode(new String(new char[] { '0', 'x', htmlColorName.charAt(3), htmlColorName.charAt(4) }));
                    int b = Integer.decode(new String(new char[] { '0', 'x', htmlColorName.charAt(5), htmlColorName.charAt(6) }));
                    
                    return new RGB(r, g, b);
                }
            }
            catch (NumberFormatException exc) {
                // Any non-hex character, e.g. "#GG0000", ends here with null rather than an
                // exception.
                return null;
            }
        }
        
        // Reached for text without '#' or with a length other than 4 or 7, e.g. "#FFFF" or an
        // eight-digit "#RRGGBBAA".
        return null;
    }
}
