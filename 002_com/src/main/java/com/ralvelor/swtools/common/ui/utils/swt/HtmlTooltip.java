package com.ralvelor.swtools.common.ui.utils.swt;

import org.eclipse.swt.graphics.Point;

/**
 * Generic API for DefaultToolTip Modified
 * 
 */
public interface HtmlTooltip {

    /**
     * The provider is an untyped Object; the caller must pass the concrete type the implementation
     * expects.
     */
    Object getTooltipProvider();

    void setTooltipProvider(Object tooltip);

    /**
     * This method is called when the control itself requires the position to be shifted
     * 
     * @param oldPosition
     */
    void requestShift(Point oldPosition);

    void setText(String text);

    Object getTooltip();

}
