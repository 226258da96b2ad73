/*
 * Checks, inside a progress runnable, whether a location the user added is a repository by asking
 * the modular installer service for the packs it holds. The result is kept as a status that the
 * caller reads through getStatus after run finishes.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.preferences;

import com.ralvelor.s32ds.rcp.modular.ModularInstallerService;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardDataProvider;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Class to resolve that the added location is a repository
 * 
 */

public class ResolveRunnableProgress implements IRunnableWithProgress {

    /**
     * Starts as OK, so reading it before run has finished reports success.
     */
    private IStatus status;
    private URI addedLocation;
    private ModularInstallerService service;

    public ResolveRunnableProgress(URI addedLocation) {
        this.addedLocation = addedLocation;
        status = Status.OK_STATUS;
        // The service is obtained once, when the runnable is constructed.
        service = new MIWizardDataProvider().getService();
    }

    public IStatus getStatus() {
        return status;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.beginTask(MIMessages.ModularInstaller_ResolveInProgress, IProgressMonitor.UNKNOWN);
        monitor.subTask(addedLocation.toString());
        monitor.worked(IProgressMonitor.UNKNOWN);

        // A location that yields no packs is reported as not a repository, even if it can be
        // reached.
        if (service.getPacksFromRepository(Arrays.asList(addedLocation), monitor).isEmpty()) {
            status = ModularInstallerUIActivator.getInstance().createError(MIMessages.ModularInstaller_NotARepository);
        } else {
            // Reset to OK so that running the same object again reflects only the latest result.
            status = Status.OK_STATUS;
        }

    }

}
