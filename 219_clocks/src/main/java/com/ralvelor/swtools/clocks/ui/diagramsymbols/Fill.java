/*
 * Applies a background fill to an SWT paint context and restores the earlier background
 * afterwards. set must run before unset, and the two share the saved colour, so a second set on
 * the same instance before unset overwrites the saved value.
 */
package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.swt.events.PaintEvent;

public class Fill {

    @NonNull
    Color mColor;

    protected boolean mIsTransparent;

    org.eclipse.swt.graphics.@Nullable Color mPrevSWTColor;

    public Fill(boolean isTransparent, @NonNull Color color) {
        mColor = color;
        mIsTransparent = isTransparent;
    }

    public void set(@NonNull PaintEvent e) {
        // The old background is saved even when the fill is transparent, in which case unset just
        // puts back the same colour.
        mPrevSWTColor = e.gc.getBackground();
        if (!mIsTransparent) {
            e.gc.setBackground(mColor.getSWTColor());
        }
    }

    public void unset(@NonNull PaintEvent e) {
        // the previous color may already be disposed
        if (mPrevSWTColor != null && !mPrevSWTColor.isDisposed()) {
            assert mPrevSWTColor != null;
            e.gc.setBackground(mPrevSWTColor);
        }
    }

    public @NonNull Fill makeCopy() {
        return new Fill(mIsTransparent, mColor.makeCopy());
    }

    public boolean isTransparent() {
        return mIsTransparent;
    }

    public @NonNull Color getColor() {
        return mColor;
    }

    public void setColor(@NonNull Color color) {
        this.mColor = color;
    }

}
