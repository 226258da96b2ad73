package com.ralvelor.swtools.periphs.gui.utils;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;

/**
 * Derives the CSS-like "em" unit in pixels from a control's font, used for font-relative sizing.
 */
public class GcUtils {
    /**
     * This contains the behavior function for calculating the size of "em"
     *
     * @param control   The control to obtain the size for.
     * @param estimated Whether to estimate the size from the font height instead of measuring the 'M' character.
     * @return em size in number of pixels.
     */
    public static int getEmWidth(Control control, boolean estimated) {
        final int emWidth;

        FontData[] fontData = control.getFont().getFontData();
        if (estimated && fontData.length > 0) {
            // Point size to pixels via vertical DPI: 9 pt at 96 DPI is 9 * 96 / 72 = 12 px, so the
            // em is 12 * 6 / 7 = 10 px.
            final int height = fontData[0].getHeight() * control.getDisplay().getDPI().y / 72;
            emWidth = height * 6 / 7;
        } else {
            // Also used when the font reports no font data.
            final GC gc = new GC(control);
            emWidth = gc.getCharWidth('M');
            gc.dispose();
        }

        return emWidth;
    }
}
