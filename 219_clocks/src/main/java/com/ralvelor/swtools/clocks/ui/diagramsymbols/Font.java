/*
 * Holds a font name, height and Color for drawing diagram symbols on an SWT graphics context.
 * getSWTFont fetches the matching SWT font from the shared JFace font registry, creating it on
 * first use. set swaps the paint event's foreground and font for this font's and saves the old
 * ones in fields. unset restores them, so the two calls pair around the drawing on one event.
 */
package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.FontData;

public final class Font {

    @NonNull
    private String mFont;

    @NonNull
    Color mColor;

    private int mHeight;

    private Style mStyle;

    private org.eclipse.swt.graphics.@Nullable Font mPrevSWTFont;

    private org.eclipse.swt.graphics.@Nullable Color mPrevSWTColor;

    public Font(@NonNull String name, @NonNull Color color, int height) {
        mFont = name;
        mHeight = height;
        mStyle = Style.NORMAL;
        mColor = color;

    }

    public Font(@NonNull String name, int height) {
        this(name, new Color(0, 0, 0), height);
    }

    public void setColor(@NonNull Color color) {
        this.mColor = color;
    }

    /**
     * Null and already disposed fonts are skipped, so a second call on the same font does nothing.
     */
    public static void dispose(org.eclipse.swt.graphics.@Nullable Font font) {
        if (font != null) {
            if (!font.isDisposed()) {
                font.dispose();
            }
        }
    }

    public org.eclipse.swt.graphics.@NonNull Font getSWTFont() {
        return getSWTFont(mHeight);
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * The key holds only name and height, so "Arial" at 10 gives "Arial_10"; the first request
     * creates it and later ones return the same registry font.
     */
    public org.eclipse.swt.graphics.@NonNull Font getSWTFont(int height) {
        String fontRegistryKey = mFont + "_" + height;
        FontRegistry fontRegistry = JFaceResources.getFontRegistry();
        if (!fontRegistry.hasValueFor(fontRegistryKey)) {
            switch (mStyle) {
            case NORMAL:
            default:
                fontRegistry.put(fontRegistryKey, new FontData[] { new FontData(mFont, height, SWT.NONE) });
                break;
            }
        }
        return fontRegistry.get(fontRegistryKey);
    }

    /**
     * Only one set may be pending at a time, since a second set before unset overwrites the saved
     * color and font.
     */
    public void set(@NonNull PaintEvent e, int newHeight) {
        mPrevSWTColor = e.gc.getForeground();
        e.gc.setForeground(mColor.getSWTColor());
        mPrevSWTFont = e.gc.getFont();
        e.gc.setFont(getSWTFont(newHeight));
    }

    public void unset(@NonNull PaintEvent e) {
        // the previous color may already be disposed
        if (mPrevSWTColor != null && !mPrevSWTColor.isDisposed()) {
            assert mPrevSWTColor != null;
            e.gc.setForeground(mPrevSWTColor);
        }
        // Skipped when nothing was saved or the saved font has since been disposed, leaving the
        // current font in place.
        if (mPrevSWTFont != null && !mPrevSWTFont.isDisposed()) {
            e.gc.setFont(mPrevSWTFont);
        }
    }

    /**
     * The copy starts with NORMAL style and no saved graphics state.
     */
    public @NonNull Font makeCopy() {
        return new Font(mFont, mColor.makeCopy(), mHeight);
    }

    public enum Style {
        NORMAL
    }
}
