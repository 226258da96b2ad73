package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.dcd.controller.DCDController;

import org.eclipse.ui.IStartup;

/**
 * Initializes the DCD controller at startup.
 *
 */
public class DCDStartup implements IStartup {

    /**
     * Calling getInstance forces the controller to be created when the workbench starts. The
     * returned instance is not kept.
     */
    @Override
    public void earlyStartup() {

        // get the controller instance
        DCDController.getInstance();

    }

}
