/*
 * Forwards a selection event to the presentation model's onRestoreComponentProperties and ignores
 * the event's contents.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class RestoreComponentPropertiesListener extends SelectionAdapter {
    private VPresentationModel data;

    public RestoreComponentPropertiesListener(VPresentationModel data) {
        this.data = data;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
    	data.onRestoreComponentProperties();
    }
}
