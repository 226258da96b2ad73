/*
 * Hooks into workbench early startup to create the DCDx Controller then instead of on first use.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.dcdx.controller.Controller;

import org.eclipse.ui.IStartup;

public class DCDxStartup implements IStartup {

    @Override
    public void earlyStartup() {
        // Activate Controller singleton at startup
        Controller.getInstance();
    }

}
