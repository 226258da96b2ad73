package com.elnerix.system.browser.epl;

/**
 * Public interface that gives access to a Section descriptor's data.
 *
 */
public abstract interface ISectionDescriptorEpl
{
    public String getId();

    /**
     * Matched against tab ids; a section whose target matches no tab is logged and not added to
     * any tab.
     */
    public String getTargetTab();
}
