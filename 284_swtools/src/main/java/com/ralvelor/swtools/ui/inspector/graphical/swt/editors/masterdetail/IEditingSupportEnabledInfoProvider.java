/*
 * Exposes one flag that says whether editing support is enabled.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail;

public interface IEditingSupportEnabledInfoProvider {
    public boolean isEditingSupportEnabled();
}
