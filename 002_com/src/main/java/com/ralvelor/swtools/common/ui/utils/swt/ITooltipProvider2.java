package com.ralvelor.swtools.common.ui.utils.swt;

import org.eclipse.swt.widgets.Event;

/**
 * Interface for specifying the tool tip text depending on the event.
 */
public interface ITooltipProvider2 extends ITooltipProvider {

    /**
     * Get the tooltip text for current position.
     */
    String getToolTipText(Event event);
}
