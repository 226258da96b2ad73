package com.ralvelor.swtools.sdkproject.swt;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Control;

/**
 * Styler that renders text as an underlined link.
 */
public class LinkStyler extends StyledString.Styler {
    @NonNull
    private final Color fontColor;

    /**
     * Creates a link styler using the system link color of the control's display.
     *
     * @param ctrl the control where the style will be used. Not null.
     * @return a newly created style. Not null.
     */
    public static @NonNull LinkStyler createLinkStyler(@NonNull Control ctrl) {
        // System colors belong to the display, so this styler holds the color but never disposes
        // it.
        Color fontColor = ctrl.getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND);
        assert fontColor != null;
        return new LinkStyler(fontColor);
    }

    /**
     * Link Styler constructor.
     *
     * @param fontColor the font color. Not null.
     */
    public LinkStyler(@NonNull Color fontColor) {
        this.fontColor = fontColor;
    }

    @Override
    public void applyStyles(TextStyle textStyle) {
        // Only underline and foreground are overwritten; the font, background and other attributes
        // of the range are left as they were.
        textStyle.underline = true;
        textStyle.foreground = fontColor;
    }
}
