/*
 * Forwards every selection of the widget it is attached to to the presentation model's cell error
 * coloring toggle, and keeps no state of its own.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class ToggleCellErrorColoringListener extends SelectionAdapter {
    private VPresentationModel data;

    public ToggleCellErrorColoringListener(VPresentationModel data) {
        this.data =data;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        data.onToggleCellErrorColoring();
        
    }
}
