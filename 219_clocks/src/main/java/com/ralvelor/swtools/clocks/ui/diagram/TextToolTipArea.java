/*
 * Holds the tooltip text taken from a provider together with a numeric text id. getSymbolId
 * appends that id to the inherited symbol id, while getElementSymbolId returns the inherited id
 * unchanged.
 */
package com.ralvelor.swtools.clocks.ui.diagram;

import com.ralvelor.swtools.common.ui.utils.swt.ITooltipProvider;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ToolTipArea;
import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.swt.graphics.Rectangle;

public class TextToolTipArea extends ToolTipArea {

    private static final long serialVersionUID = 1L;

    private long              textUUID;

    public TextToolTipArea(@NonNull ITooltipProvider toolTipProvider, @NonNull Rectangle area, long textUUID) {
        // The provider's text is read only once, here at construction, and passed up as a plain
        // string.
        super(toolTipProvider.getToolTipText(), area);
        this.textUUID = textUUID;

    }

    public long getTextUUID() {
        return this.textUUID;
    }

    public @NonNull String getElementSymbolId() {
        return super.getSymbolId();
    }

    @SuppressWarnings("null")
    @Override
    public @NonNull String getSymbolId() {
        // For example, an inherited id "a" with textUUID 7 yields "a.7".
        return super.getSymbolId() + "." + this.textUUID;
    }
}
