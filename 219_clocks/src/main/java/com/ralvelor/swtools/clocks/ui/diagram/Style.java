/*
 * Pairs a line style with a fill, plus a signal-direction flag that defaults to true unless the
 * three-argument constructor sets it.
 */
package com.ralvelor.swtools.clocks.ui.diagram;

import com.ralvelor.swtools.clocks.ui.diagramsymbols.Fill;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.LineStyle;
import com.ralvelor.swtools.common.utils.NonNull;

public class Style {
    /**
     * The reference is final, but the object stays mutable; DiagramStyleProvider changes its
     * thickness for selected elements.
     */
    @NonNull public final LineStyle LineStyle;
    @NonNull
    public final Fill   Fill;
    
    public boolean isSignalDirectionEnabled = true;

    public Style(@NonNull LineStyle lineStyle, @NonNull Fill fill) {
        LineStyle = lineStyle;
        Fill = fill;
    }
    
    public Style(@NonNull LineStyle lineStyle, @NonNull Fill fill, boolean isSignalDirectionEnabled) {
        this(lineStyle, fill);
        this.isSignalDirectionEnabled = isSignalDirectionEnabled;
    }

    /**
     * Calls makeCopy on both parts and keeps the flag, so changes to the copy's line or fill do
     * not reach the source.
     */
    public @NonNull Style makeCopy() {
        return new Style(LineStyle.makeCopy(), Fill.makeCopy(), isSignalDirectionEnabled);
    }
}
