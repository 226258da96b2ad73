/*
 * Holds a tooltip text together with the rectangle it applies to, plus a symbol id. The text is
 * fixed at construction, while the area and the symbol id can be replaced later.
 */
package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import com.ralvelor.swtools.common.utils.NonNull;

import java.io.Serializable;

import org.eclipse.swt.graphics.Rectangle;

public class ToolTipArea implements Serializable {
    protected static final long serialVersionUID = 1L;
    @NonNull
    private final String toolTip;
    @NonNull
    private Rectangle area;
    @NonNull
    private String symbolId;

    public ToolTipArea(final @NonNull String toolTip, final @NonNull Rectangle area) {
        this.toolTip = toolTip;
        // Keeps the caller's Rectangle reference, so later changes to that object show in getArea.
        this.area = area;
        // Starts empty rather than null so getSymbolId keeps its NonNull contract.
        symbolId = ""; //$NON-NLS-1$
    }

    @NonNull
    public String getToolTip() {
        return toolTip;
    }

    @NonNull
    public Rectangle getArea() {
        return area;
    }

    @NonNull
    public String getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(@NonNull String symbolId) {
        this.symbolId = symbolId;
    }

    public void setArea(final @NonNull Rectangle area) {
        this.area = area;
    }
}
