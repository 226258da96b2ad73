/*
 * Bundles the shell and controller wrapper that InitializationOrderDialog needs, and derives the
 * profile root from the controller.
 */
package com.ralvelor.swtools.periphs.gui.dialogs.initializationorder;

import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.model.config.APeriphsProfile;

import org.eclipse.swt.widgets.Shell;

/**
 * Wraps parameters used to construct the {@link InitializationOrderDialog}
 */
public class InitializationOrderDialogProperties {

    private final Shell shell;
    private final IControllerWrapper controllerWrapper;

    public InitializationOrderDialogProperties(Shell shell,
                                               IControllerWrapper controllerWrapper)
    {
        this.shell = shell;
        this.controllerWrapper = controllerWrapper;
    }

    public Shell getShell() {
        return this.shell;
    }

    /**
     * Looked up through the controller on every call instead of being stored, so it follows the
     * controller's current profile.
     */
    public APeriphsProfile getRoot() {
        return getControllerWrapper().getController().getProfile();
    }

    @SuppressWarnings("null")
    public IControllerWrapper getControllerWrapper() {
        return this.controllerWrapper;
    }
}
