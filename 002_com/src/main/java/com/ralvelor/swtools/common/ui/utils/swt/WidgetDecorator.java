/*
 * Draws border lines on the sides of a control chosen by a BORDER_ bit mask. On the desktop the
 * instance adds itself as a paint listener and draws the lines with the paint GC. Under RAP it
 * instead shows one ControlDecoration per side, holding solid line images that are rebuilt on each
 * resize and freed when the control is disposed. Line width, color and margins take effect at the
 * next paint or resize.
 */
package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * add border lines to controls during native look
 */
public class WidgetDecorator implements PaintListener {

    /**
     * Combine with |, e.g. BORDER_TOP | BORDER_BOTTOM = 5 gives only the horizontal lines.
     */
    public static final int BORDER_TOP = 1;
    public static final int BORDER_RIGHT = 1 << 1;
    public static final int BORDER_BOTTOM = 1 << 2;
    public static final int BORDER_LEFT = 1 << 3;

    int flags;
    /**
     * Values below 1 keep the GC's current width when painting and mean 1 pixel for RAP images.
     */
    private int lineWidth = -1;
    private Color foreground;
    private int marginTop = 0;
    private int marginBottom = 0;
    private Control control;
    ControlDecoration leftDecoration;
    ControlDecoration rightDecoration;
    ControlDecoration bottomDecoration;
    ControlDecoration topDecoration;
    /**
     * Each image is shared by the two decorations of the same orientation.
     */
    Image horizontalImage;
    Image verticalImage;

    public WidgetDecorator(Control control, int flags) {
        if (Rap.isActive()) {
            rightDecoration = new ControlDecoration(control, SWT.RIGHT);
            leftDecoration = new ControlDecoration(control, SWT.LEFT);
            topDecoration = new ControlDecoration(control, SWT.TOP);
            bottomDecoration = new ControlDecoration(control, SWT.BOTTOM);
            control.addListener(SWT.Resize, createResizeListener());
            control.addDisposeListener(createDisposeListener());
        }
        else {
            try {
                // If the reflective registration fails, the trace is printed and no border is
                // drawn.
                control.getClass().getMethod("addPaintListener", PaintListener.class).invoke(control, this);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.control = control;

        this.flags = flags;
    }

    /**
     * Leaves control null and registers nothing; paintControl reads the control from the event, so
     * the caller can add this instance as a paint listener.
     */
    public WidgetDecorator(int flags) {
        this.flags = flags;
    }

    @Override
    public void paintControl(PaintEvent e) {
        if (e.widget instanceof Control) {
            Control paintControl = (Control) e.widget;
            Point size = paintControl.getSize();
            int oldLineWidth = e.gc.getLineWidth();
            Color oldFgColor = e.gc.getForeground();
            if (lineWidth > 0) {
                e.gc.setLineWidth(lineWidth);
            }
            if (foreground != null && !foreground.isDisposed()) {
                e.gc.setForeground(foreground);
            }
            if ((flags & BORDER_TOP) != 0) {
                e.gc.drawLine(0, marginTop, size.x - 1, marginTop);
            }
            if ((flags & BORDER_RIGHT) != 0) {
                e.gc.drawLine(size.x - 1, marginTop, size.x - 1, size.y - 1 - marginBottom);
            }
            if ((flags & BORDER_BOTTOM) != 0) {
                e.gc.drawLine(0, size.y - 1 - marginBottom, size.x - 1, size.y - 1 - marginBottom);
            }
            if ((flags & BORDER_LEFT) != 0) {
                e.gc.drawLine(0, marginTop, 0, size.y - 1 - marginBottom);
            }
            e.gc.setLineWidth(oldLineWidth);
            e.gc.setForeground(oldFgColor);
        }
    }
    
    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    private @NonNull DisposeListener createDisposeListener() {
        return new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent e) {
                disposeImage(horizontalImage);
                disposeImage(verticalImage);
            }
        };
    }

    private @NonNull Listener createResizeListener() {
        return new Listener() {
            @Override
            public void handleEvent(Event event) {
                // New images are set on the decorations before the old ones are disposed, so no
                // decoration keeps a disposed image. Negative margins make the decorations overlap
                // the control.
                Image prevHorizontalImage = horizontalImage;
                Image prevVerticalImage = verticalImage;
                horizontalImage = createHorizontalImage();
                verticalImage = createVerticalImage();
                if ((flags & BORDER_RIGHT) != 0 ) {
                    rightDecoration.setImage(verticalImage);
                    rightDecoration.setMarginWidth(-getSafeLineWidth());
                    rightDecoration.show();
                }
                if ((flags & BORDER_BOTTOM) != 0) {
                    bottomDecoration.setImage(horizontalImage);
                    bottomDecoration.setMarginWidth(-getControlWidth());
                    bottomDecoration.show();
                }
                if ((flags & BORDER_LEFT) != 0) {
                    leftDecoration.setImage(verticalImage);
                    leftDecoration.setMarginWidth(-getSafeLineWidth());
                    leftDecoration.show();
                }
                if ((flags & BORDER_TOP) != 0) {
                    topDecoration.setImage(horizontalImage);
                    topDecoration.setMarginWidth(-getControlWidth());
                    topDecoration.show();
                }
                disposeImage(prevHorizontalImage);
                disposeImage(prevVerticalImage);
            }
        };
    }

    static void disposeImage(@Nullable Image image) {
        if (image != null && !image.isDisposed()) {
            image.dispose();
        }
    }

    int getControlWidth() {
        return control.getSize().x;
    }

    private int getControlHeight() {
        return control.getSize().y;
    }

    /**
     * Keeps image sizes valid when lineWidth is the default -1.
     */
    int getSafeLineWidth() {
        return lineWidth > 0 ? lineWidth : 1;
    }
    
    @NonNull
    Image createVerticalImage() {
        // Makes a blank image only to get its ImageData, recolors palette entry 0 to the line
        // color, and builds the returned image from that data. Height is at least 1 because SWT
        // rejects zero sizes, which occur before layout.
        Image image = new Image(control.getDisplay(), getSafeLineWidth(), Math.max(1, getControlHeight()));
        ImageData data = image.getImageData();
        image.dispose();
        data.palette.colors[0] = getSafeForeground();
        return new Image(control.getDisplay(), data);
    }

    @NonNull
    Image createHorizontalImage() {
        Image image = new Image(control.getDisplay(), Math.max(1, getControlWidth()), getSafeLineWidth());
        ImageData data = image.getImageData();
        image.dispose();
        data.palette.colors[0] = getSafeForeground();
        return new Image(control.getDisplay(), data);
    }

    /**
     * Falls back to the control's current GC foreground, then to gray 128,128,128.
     */
    private @NonNull RGB getSafeForeground() {
        RGB result = null;
        if (foreground == null || foreground.isDisposed()) {
            GC gc = new GC(control);
            result = gc.getForeground().getRGB();
            gc.dispose();
        }
        else {
            result = foreground.getRGB();
        }
        return result == null ? new RGB(128, 128, 128) : result;
    }
    
};
