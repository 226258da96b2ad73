package com.ralvelor.swtools.common.ui.utils.swt;

/**
 * Interface for specifying the tool tip text.
 */
public interface ITooltipProvider {

    /**
     * <p>
     * Get the tooltip text.
     * 
     * @return The tool tip text, <code>null</code> if no tooltip text is defined.
     */
    String getToolTipText();
}
