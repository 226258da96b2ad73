/*
 * Handles opening a marker for a component by loading that component into the inspector view, but
 * only when the activator reports that view as not already opened.
 */
package com.ralvelor.swtools.ui.inspector.handlers;

import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.errors.IProcessorExpertMarkHandler;
import com.ralvelor.swtools.ui.inspector.IInspectorPluginViewer;
import com.ralvelor.swtools.ui.inspector.InspectorActivator;

import org.eclipse.core.resources.IMarker;

public class InspectorMarkOpenHandler implements IProcessorExpertMarkHandler {

    @Override
    public void handleOpen(IMarker marker, Comp comp) {
        if(!InspectorActivator.getDefault().isInspectorViewOpened()){
            IInspectorPluginViewer view = InspectorActivator.getDefault().getInspectorView();
            // The view lookup can yield null, in which case opening the marker has no effect.
            if(view != null){
                view.setInspectorData(comp);
            }    
        }
        
    }

}
