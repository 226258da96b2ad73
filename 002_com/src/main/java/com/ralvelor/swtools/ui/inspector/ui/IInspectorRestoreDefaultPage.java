package com.ralvelor.swtools.ui.inspector.ui;

/*
 * For pages which implements this interface, a "Restore Default" button will be attached to it.
 * "Restore Default" button is provided by Inspector core. Every time this button click, method getInspectorItems() will be called. 
 * Items returned by this method will be modified back to default value.Default values of each item are kept by order at the moment Inspector initialisation.
 * Appearance of this button depends on getInspectorItems(), if empty array is returned, button will not be shown in page.
 */
public interface IInspectorRestoreDefaultPage extends IInspectorCustomPage{
   
    /**
     * Return the objects (FullName) of InspItems, which the value(s) need to be restored.
     * If empty array is returned, button "Restore Default" will not be attached to page.
     * 
     * @return
     */
    public String[] getInspectorItems();
    
    /**
     * After "Restore Default" button is activated. This method will be called 
     */
    public void onRestoreToDefault();
}
