package com.ralvelor.s32ds.rcp.modular;

import java.net.URI;
import java.util.Collection;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.equinox.p2.engine.IProfileRegistry;

/**
 * Install and update are two-step. First compute a ModularOperationStatus from the selected packs
 * with computeInstallOperation or getResolutionStatusForUpdate. Then pass that status to install
 * or update. No uninstall method is declared here, so getResolutionStatusForUninstall only returns
 * a status. OperationCanceledException is an unchecked runtime exception, so the throws clauses on
 * getPacksFromRepository and checkForUpdate do not force callers to catch it.
 */
public interface ModularInstallerService {

    /**
     * Get a list of {@link ModularPack}s from given list of repository locations.
     *
     * @param aUriList list of locations
     * @param monitor a monitor to check if cancel button has been pressed
     * @return set of {@link ModularPack}s 
     * @throws OperationCanceledException will be called when canceled button has been pressed.
     */
    Set<ModularPack> getPacksFromRepository(Collection<URI> aUriList, IProgressMonitor monitor) throws OperationCanceledException;

    /**
     * Installs the {@link ModularPack} elements given in {@link ModularOperationStatus} parameter.
     *
     * @param operationStatus container for specified packages that needs to be installed
     * @param monitor a monitor to check if cancel button has been pressed
     * @return {@link IStatus}, installation result
     */
    IStatus install(ModularOperationStatus operationStatus, IProgressMonitor monitor);

    /**
     * Returns the list of all available repositories Url.
     *
     * @return a list of {@link URI}s
     */
    Collection<URI> getAllAvailableRepository();

    /**
     * Returns the list of installed {@link ModularPack}s.
     *
     * @param aMonitor a monitor to check if cancel button has been pressed
     * @return a list of {@link ModularPack}s
     */
    Collection<ModularPack> getInstalledUnit(IProgressMonitor aMonitor);
    
    /**
     * Returns {@link ModularOperationStatus} (a wrapper used for installation of a set of packages).
     *
     * @param aSelectedPacks a list of {@link ModularPack}s that needs to be installed
     * @param aMonitor a monitor to check if cancel button has been pressed
     * @return a {@link ModularOperationStatus} (a wrapper used for installation of a set of packages).
     */
    ModularOperationStatus computeInstallOperation(Set<ModularPack> aSelectedPacks, IProgressMonitor aMonitor);

    /**
     * Returns {@link ModularOperationStatus} (a wrapper used for update (check for updates) operation).
     *
     * @param aSelectedPacks a list of {@link ModularPack}s that needs to be updated
     * @param aMonitor a monitor to check if cancel button has been pressed
     * @return a {@link ModularOperationStatus} (a wrapper used for update (check for updates) operation).
     */
    ModularOperationStatus getResolutionStatusForUpdate(Set<ModularPack> aSelectedPacks, IProgressMonitor aMonitor);

    /**
     * Returns status (in the form of {@link ModularOperationStatus}) for uninstall operation.
     *
     * @param aSelectedPacks a list of {@link ModularPack}s that needs to be uninstalled
     * @param aMonitor a monitor to check if cancel button has been pressed
     * @return a {@link ModularOperationStatus} for the uninstall operation.
     */
    ModularOperationStatus getResolutionStatusForUninstall(Set<ModularPack> aSelectedPacks, IProgressMonitor aMonitor);

    /**
     * Reinstalls the given {@link ModularPack}s: they are uninstalled and then installed again.
     *
     * @param aSelectedPacks a list of {@link ModularPack}s that needs to be reinstalled
     * @param aMonitor a monitor to check if cancel button has been pressed
     * @return {@link IStatus}, the results of the uninstall and the install jobs
     */
    IStatus reinstall(Set<ModularPack> aSelectedPacks, IProgressMonitor aMonitor);

    /**
     * Update the {@link ModularPack} elements given in {@link ModularOperationStatus} parameter.
     *
     * @param operationStatus a {@link ModularOperationStatus}
     * @param monitor a monitor to check if cancel button has been pressed
     * @return {@link IStatus}
     */
    IStatus update(ModularOperationStatus operationStatus, IProgressMonitor monitor);

    /**
     * Returns the {@link IProfileRegistry} that contains all the profiles on the system.
     *
     * @return a {@link IProfileRegistry} object
     */
    IProfileRegistry getProfileRegistry();
    
    /**
     * Checks the given repositories for updates of the installed modular packages.
     *
     * @param aUrlsList a list that contains all available composite repositories
     * @param aMonitor a monitor to check if cancel button has been pressed
     * @return  a list of {@link ModularPack}s with updates
     * @throws OperationCanceledException will be called when canceled button has been pressed.
     */
    Collection<ModularPack> checkForUpdate(Collection<URI> aUrlsList, IProgressMonitor aMonitor) throws OperationCanceledException;
    
    /**
     * 
     * @return a {@link ModularFactory} object
     */
    ModularFactory getModularFactory();
    
}
