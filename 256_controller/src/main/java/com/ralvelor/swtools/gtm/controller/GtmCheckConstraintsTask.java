package com.ralvelor.swtools.gtm.controller;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmConstraintsTable;
import com.ralvelor.swtools.gtm.model.xml.settings.IGtmSetting;

import javafx.concurrent.Task;

/**
 * Task that is checking constraints on the different components of the GTM,
 * following the priorities given in different deques in {@link GtmController}.
 */
public class GtmCheckConstraintsTask extends Task<@Nullable Void> {
    
    /** GTM controller to get members to be used to check constraints */
    private final GtmController gtmController;
    
    /**
     * Instantiate a new Task that takes care of checking constraints in the context of the
     * provided {@link GtmController}.
     */
    public GtmCheckConstraintsTask(GtmController gtmController) {
        this.gtmController = gtmController;
    }

    @Override
    public @Nullable Void call() {
        // Both are read once, so every setting checked in this run uses the same constraints
        // table.
        GtmConstraintsDequeContainer<IGtmSetting> constraintsDequeContainer = gtmController.getConstraintsDequeContainer();
        GtmConstraintsTable constraints = gtmController.getGtmXmlConfig().getConstraints();
        
        // Check if there is a constraint to check. If yes, check it and do nothing
        // if the thread was interrupted.
        synchronized (constraintsDequeContainer) {
            // An interrupt stops the loop between checks; settings not yet polled stay queued in
            // the container.
            while (!Thread.currentThread().isInterrupted() && !constraintsDequeContainer.isEmpty()) {
                IGtmSetting componentSetting = constraintsDequeContainer.poll();
                // Locking the setting keeps other code that locks the same object from changing it
                // mid-check.
                synchronized (componentSetting) {
                    componentSetting.checkConstraints(gtmController.getGtmMcu(), constraints);
                }
            }
        }
        // Only a run that emptied the queue without interruption reports completion to the
        // controller.
        if (!Thread.currentThread().isInterrupted()) {
            /*
             * If the thread was not interrupted, we consider it has finished
             * checking constraints for now. gtmController needs to know this is
             * over.
             */
            gtmController.updateConstraintsDeque();
        }
        // The task produces no value; the result is always null.
        return null;
    }
}
