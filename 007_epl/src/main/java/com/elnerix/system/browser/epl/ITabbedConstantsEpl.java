package com.elnerix.system.browser.epl;

public abstract interface ITabbedConstantsEpl 
{
    /**
     * Horizontal and vertical margins and spacing for the tabbed layout.
     */
    public static final int HMARGIN = 6;
    public static final int VMARGIN = 6;
    public static final int HSPACE = 5;
    public static final int VSPACE = 4;
    
    /**
     * The spacing between the center bar and the tab labels in SWT pixels
     */
    public static final int CENTER_SPACE = 10;
}
