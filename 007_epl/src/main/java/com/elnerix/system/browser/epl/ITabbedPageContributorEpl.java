/*
 * Links a contributor id to the tabbed sheet page it supplies.
 */
package com.elnerix.system.browser.epl;

public abstract interface ITabbedPageContributorEpl 
{  
    public String getContributorId();

    public ITabbedPageEpl getTabbedSheetPage();
}
