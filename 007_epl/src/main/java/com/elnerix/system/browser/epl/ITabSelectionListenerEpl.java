package com.elnerix.system.browser.epl;

/**
 * Interface used to listen for tab selection changes
 *
 */
public abstract interface ITabSelectionListenerEpl
{
    /**
     * Receives the concrete TabDescriptorEpl of the selected tab.
     */
    public void tabSelected(TabDescriptorEpl tabDescriptor);    
    
}
