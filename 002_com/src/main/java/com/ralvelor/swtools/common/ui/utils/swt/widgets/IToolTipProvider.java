package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Control that shows different tooltips at different places of its area.
 */
public interface IToolTipProvider
{
    /**
     * @param x horizontal position in the control
     * @param y vertical position in the control
     * @return tooltip text (may be HTML) at the position, or null or empty text for no tooltip there
     */
    @Nullable String getToolTipAt(int x, int y);
}
