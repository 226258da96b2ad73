package com.elnerix.system.browser.epl;

import com.elnerix.system.browser2.OSAwarenessData2;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.Page;

/**
 * Section element base interface
 */
public abstract interface ISectionEpl 
{
    /**
     * Create a section control
     * @param parent parent composite.
     * @param tabbedPropertySheetPage the parent tabbed property page
     */
    public void createControls(Composite parent, Page tabbedPropertySheetPage);

    /**
     * Set the section input
     * @param input the section input element 
     */
    public void setSectionInput(OSAwarenessData2 input);
    /**
     * Get the section input
     * @return section input element
     */
    public Object getSectionInput();

    /**
     * Fired before a section is made visible. All controls are created.
     */
    public void aboutToBeShown();

    /**
     * Fired before a section is made hidden.
     */
    public void aboutToBeHidden();

    /**
     * Notification that this section will be disposed.
     */
    public void dispose();

    /**
     * @return the min. height for this section. If less than zero
     * the height is controlled by the section's size and it will
     * be resized by the tabbed property sheet to fit the other sections.
     */
    public int getMinimumHeight();

    /**
     * @return true if this section can be expanded to use any extra space.
     * The default should be false. If two or more sections respond true, the
     * extra space will be shared by those sections.
     */
    public boolean shouldUseExtraSpace();

    /**
     * Refresh the section.
     */
    public void refresh();

    /**
     * Invalidates the section.
     */
    public void invalidate();

    /**
     * Hands the section the action bars of its tab.
     */
    public void setActionBarsForTab(IActionBars actionBars);
}
