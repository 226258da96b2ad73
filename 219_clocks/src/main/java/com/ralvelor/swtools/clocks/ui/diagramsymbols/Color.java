/*
 * Represents an immutable RGB value whose SWT color is created lazily through JFace's shared
 * ColorRegistry. The registry key is built from the class name and the three components. Colors
 * with equal components therefore share one registry entry and one SWT color.
 */
package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.StringPool;

import java.text.MessageFormat;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.RGB;

public class Color {
    public final int r;

    public final int g;

    public final int b;

    @NonNull
    private String colorRegistryKey;

    public Color(int r, int g, int b) {
        // Integer.toString keeps MessageFormat from grouping digits. For example, 1000 stays
        // "1000" rather than "1,000", and (255, 51, 180) gives the canonical name followed by
        // "R255G51B180".
        this(r, g, b,
                MessageFormat.format("{0}R{1}G{2}B{3}", //$NON-NLS-1$
                        Color.class.getCanonicalName(), Integer.toString(r), Integer.toString(g), Integer.toString(b)));
    }

    private Color(int r, int g, int b, @NonNull String colorRegistryKey) {
        this.r = r;
        this.g = g;
        this.b = b;

        this.colorRegistryKey = StringPool.intern(colorRegistryKey);
    }

    public org.eclipse.swt.graphics.@NonNull Color getSWTColor() {
        ColorRegistry colorReg = JFaceResources.getColorRegistry();
        // Only the first request registers the RGB value; later requests and equal colors reuse
        // that entry. The registry owns the SWT color it returns.
        if (!colorReg.hasValueFor(this.colorRegistryKey)) {
            colorReg.put(this.colorRegistryKey, new RGB(this.r, this.g, this.b));
        }

        org.eclipse.swt.graphics.Color color = colorReg.get(this.colorRegistryKey);
        assert (color != null);
        return color;
    }

    public @NonNull Color makeCopy() {
        // The copy reuses the existing key instead of formatting it again.
        return new Color(r, g, b, colorRegistryKey);
    }

}
