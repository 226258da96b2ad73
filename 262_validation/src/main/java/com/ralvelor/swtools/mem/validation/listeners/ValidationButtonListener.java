/*
 * Routes a click on the validation button to the presentation model action that matches the
 * execution model's current start mode: start, cancel or next step. Clicks are ignored when no
 * execution model exists.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener responsible for handling clicks on the start/cancel/next step buttons
 */
public class ValidationButtonListener extends SelectionAdapter{
    
    private VPresentationModel data;

    public ValidationButtonListener(VPresentationModel data){
        this.data = data;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        ExecutionPresentationModel exeData = data.getExecution();
        if(exeData!=null){
            switch(exeData.getStartMode()){
            case VALIDATE:
                data.onValidationStart();
                break;
            case CANCEL:
                data.onValidationCancel();
                break;
            case NEXT_STEP:
                data.onValidationNextStep();
                break;
            // A click in WAIT_SYNC mode has no effect.
            case WAIT_SYNC:  
                break;
            // Any other mode trips an assertion only when assertions are enabled, and is otherwise
            // ignored.
            default:
                assert false: Messages.ValidationButtonListener_UnknownMode;
                break;
            }
        }
    }
}
