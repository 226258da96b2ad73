/*
 * Checks the running installation for updates to installed pack units and, when some are found,
 * shows a popup that opens the installer. checkUpdate first gets the repository list from the
 * modular installer service. checkForUpdates then asks the p2 planner whether each pack feature
 * group has replacements, using the query built by getInstalledUnit. Only if that succeeds is the
 * service asked for packs that suit the current product, which finally triggers
 * newUpdateArePresent on the UI thread. The single instance caches the service, the planner, the
 * handler service and the popup dialog across calls.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.popup;

import com.ralvelor.s32ds.rcp.modular.ModularInstallerService;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIPopupSchluderInstance;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.MIWindowDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIGridDataFactory;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardUtil;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularInstallerActivator;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.engine.IProfile;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.engine.ProvisioningContext;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.planner.IPlanner;
import org.eclipse.equinox.p2.query.IQuery;
import org.eclipse.equinox.p2.query.IQueryResult;
import org.eclipse.equinox.p2.query.QueryUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.services.IDisposable;

/**
 * The service for checking the updates.
 * 
 */
public class MIUpdateNotificationServiceImpl implements IDisposable {

    /**
     * The popup runs this command through the workbench handler service; an undefined, disabled or
     * unhandled command is only logged.
     */
    private static final String OPEN_INSTALLER_COMMAND_ID = "com.ralvelor.s32ds.cle.modular.installer.open.command";

    /**
     * Private, so the only instance comes from getInstance.
     */
    private MIUpdateNotificationServiceImpl() {
    }

    /**
     * Created lazily by getInstance and never cleared, not even by dispose.
     */
    private static MIUpdateNotificationServiceImpl instance = null;

    /**
     * Reassigned on every checkUpdate call, so it always holds the service current at the last
     * check.
     */
    private ModularInstallerService modularService;

    /**
     * Get the service instance
     */
    public static synchronized MIUpdateNotificationServiceImpl getInstance() {
        // The method is synchronized, so concurrent first calls still create just one instance.
        if (instance == null) {
            instance = new MIUpdateNotificationServiceImpl();
        }

        return instance;
    }

    /**
     * Looked up on the first popup click and reused for later clicks.
     */
    private IHandlerService handlerService;

    /**
     * This method is used for checking if any updates are available
     * 
     * @param iProgressMonitor progress monitor
     */
    public void checkUpdate(IProgressMonitor iProgressMonitor) {
        // A missing service is reported as an IllegalStateException, which the caller must handle.
        modularService = ModularInstallerActivator.getInstance().getModularInstallerService();
        if (modularService == null) {
            throw new IllegalStateException(MIMessages.ModularService_didNotStart);
        }

        Collection<URI> collection = modularService.getAllAvailableRepository();
        // The array feeds the p2 provisioning context, while the original collection is passed to
        // the pack check below.
        URI[] uris = new URI[collection.size()];
        uris = collection.toArray(uris);

        // SELF selects the profile of the running installation; checkForUpdates returns an empty
        // list if no such profile exists.
        Collection<IInstallableUnit> unitsToUpdate = checkForUpdates(modularService.getProfileRegistry(), IProfileRegistry.SELF,
                iProgressMonitor, uris);
        // The p2 result acts as a gate: the pack check and the popup happen only when at least one
        // installed unit has replacements.
        if (unitsToUpdate != null && !unitsToUpdate.isEmpty()) {
            // The check time is stored once p2 reports updates, even if no suitable pack is found
            // afterwards or the check is cancelled.
            storedCheckTime();
            try {
                String platformName = ModularInstallerUIActivator.getInstance().getProductName();
                String platformVersion = ModularInstallerUIActivator.getInstance().getProductVersion();

                // Packs not suitable for this product name and version are dropped; if none
                // remain, the method returns without any popup.
                Set<ModularPack> checkForUpdate = modularService.checkForUpdate(collection, iProgressMonitor).stream()
                        .filter(pack -> pack.isSuitablePackage(platformName, platformVersion)).collect(Collectors.toSet());
                if (checkForUpdate.isEmpty()) {
                    return;
                }
                newUpdateArePresent(iProgressMonitor);

            } catch (OperationCanceledException e) {
                // Cancellation is logged as an error status and swallowed; other exceptions
                // propagate to the caller.
                ModularInstallerUIActivator.getInstance().log(
                        new Status(IStatus.ERROR, ModularInstallerUIActivator.getInstance().getBundleId(), e.getMessage()));
            }
        }
    }

    /**
     * This method is used to show a popup that signals the user that updates are available
     * 
     * @param iProgressMonitor progress monitor
     */
    private void newUpdateArePresent(IProgressMonitor iProgressMonitor) {

        /* Show the popup asynchronously on the UI thread */
        Display.getDefault().asyncExec(new Runnable() {

            @Override
            public void run() {

                // The dialog is built on the first notification and reused later, so its title,
                // text and listeners are fixed at that point.
                if (miPopupDialog == null) {

                    // The parent shell is null when no workbench window is active.
                    miPopupDialog = new MIPopupDialog(getWorkbenchWindowShell(), MIMessages.MIUpdateNotificationServiceImpl_DialogTitle,
                            MIMessages.MIUpdateNotificationServiceImpl_DialogUpdateInfo) {

                        @Override
                        void executeCommand() {
                            try {
                                // The lazy lookup runs on the UI thread because the click handler
                                // runs there.
                                if (handlerService == null) {
                                    handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
                                }
                                handlerService.executeCommand(OPEN_INSTALLER_COMMAND_ID, null);
                            } catch (ExecutionException | NotDefinedException | NotEnabledException | NotHandledException e) {
                                ModularInstallerUIActivator.getInstance().logError(e.getMessage());
                            }
                        }

                        @Override
                        void createDialog(Composite dialogArea, String dialogInfo) {

                            // The icon label and the text label both register the dialog's
                            // clickListener.
                            CLabel lblImage = new CLabel(dialogArea, SWT.NONE);
                            lblImage.setImage(ModularInstallerUIActivator.getInstance().getImage("icon_update.png"));
                            lblImage.setLayoutData(MIGridDataFactory.createPackItemImgDataSingle());
                            lblImage.setBackground(MIWizardUtil.CLR_BG_ITEM);
                            lblImage.addMouseListener(clickListener);

                            CLabel lblName = new CLabel(dialogArea, SWT.NONE);
                            lblName.setLayoutData(MIGridDataFactory.createVerticalData());
                            lblName.setBackground(MIWizardUtil.CLR_BG_ITEM);
                            lblName.setText(MIMessages.MIUpdateNotificationServiceImpl_DialogUpdateInfo);
                            lblName.addMouseListener(clickListener);

                        }

                    };

                    // The close listener does nothing; the dialog object is kept so later checks
                    // can reopen it.
                    miPopupDialog.addCloseListener(new Listener() {

                        @Override
                        public void handleEvent(Event event) {
                        }
                    });
                }
                /*
                 * Check if we already have the popup dialog or other popup dialogs are opened ans open the new Dialog
                 */
                if (!MIWindowDialog.isOpen() && !miPopupDialog.isOpen()) {
                    // If the installer window or this popup is already open, the notification for
                    // this check is dropped rather than queued.
                    miPopupDialog.open();
                }

            }

            private Shell getWorkbenchWindowShell() {
                IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                // Returns null instead of failing when no window is active.
                return activeWindow != null ? activeWindow.getShell() : null;
            }

        });
    }

    /**
     * This method is used to check if any updates are available
     * 
     * @param registry the registry of the installed units
     * @param profileId The profile id
     * @param monitor progress monitor
     * @param uris The array of uris where we can look for updates
     * @return The list of IInstallableUnit that need update
     */
    private Collection<IInstallableUnit> checkForUpdates(IProfileRegistry registry, String profileId, IProgressMonitor monitor,
            URI[] uris) {
        // Without a profile there is nothing to compare, so an empty result makes checkUpdate stop
        // quietly.
        IProfile profile = registry.getProfile(profileId);
        if (profile == null) {
            return Collections.emptyList();
        }

        ArrayList<IInstallableUnit> iusWithUpdates = new ArrayList<IInstallableUnit>();
        // The context limits the planner's search to the metadata repositories supplied by the
        // modular service.
        ProvisioningContext context = new ProvisioningContext(profile.getProvisioningAgent());
        context.setMetadataRepositories(uris);
        IQuery<IInstallableUnit> installedUnit = getInstalledUnit(monitor, registry, profile.getProvisioningAgent(), profile);
        // The fallback query matches every unit, so a null query would widen the check to the
        // whole profile.
        if (installedUnit == null) {
            installedUnit = QueryUtil.createIUAnyQuery();
        }

        // A null monitor is passed here and to updatesFor, so these p2 calls do not report
        // progress.
        Iterator<IInstallableUnit> iter = profile.query(installedUnit, null).iterator();
        while (iter.hasNext()) {
            IInstallableUnit iu = iter.next();
            // The planner comes from the cached field, which holds the one found for the agent at
            // its first use.
            IQueryResult<IInstallableUnit> replacements = getPlanner(profile.getProvisioningAgent()).updatesFor(iu, context, null);
            // A unit counts as updatable when the planner returns at least one replacement; the
            // replacements themselves are not kept.
            if (!replacements.isEmpty()) {
                iusWithUpdates.add(iu);
            }
        }
        return iusWithUpdates;
    }

    /**
     * Builds an OR query over the ids of the feature groups behind installed units that carry the
     * "com.ralvelor.s32ds.pack.id" property. Only pack-related units are checked for updates.
     */
    private IQuery<IInstallableUnit> getInstalledUnit(IProgressMonitor monitor, IProfileRegistry registry,
            IProvisioningAgent agent, IProfile profile) {
        // This match-everything query is returned only when the profile is null.
        IQuery<IInstallableUnit> iQueryResult = QueryUtil.createIUAnyQuery();

        Collection<IInstallableUnit> units = new ArrayList<IInstallableUnit>();
        if (profile == null) {
            return iQueryResult;
        }
        // One snapshot of all profile units is used both for filtering pack roots and for looking
        // up their feature groups.
        IQueryResult<IInstallableUnit> query = profile.query(QueryUtil.ALL_UNITS, null);

        for (IInstallableUnit iInstallableUnit : query) {
            // Only the presence of the property matters; its value is ignored.
            if (iInstallableUnit.getProperty("com.ralvelor.s32ds.pack.id") != null) {
                units.add(iInstallableUnit);
            }

        }
        ArrayList<IInstallableUnit> swapUnit = new ArrayList<>();
        for (IInstallableUnit unit : units) {
            // Root units whose feature group cannot be resolved are skipped.
            IInstallableUnit installableUnit = ModularUtils.getFeatureGroupInstalledUnitByRootInstalledUnit(query, unit,
                    monitor);
            if (installableUnit != null) {
                swapUnit.add(installableUnit);
            }
        }

        Collection<IQuery<IInstallableUnit>> iQueries = new ArrayList<>();
        for (IInstallableUnit iu : swapUnit) {
            // An id-only query matches every version of that id in the profile.
            iQueries.add(QueryUtil.createIUQuery(iu.getId()));
        }

        // Passing false combines the queries with OR; for example, feature groups A and B yield a
        // query matching units with id A or id B.
        iQueryResult = QueryUtil.createCompoundQuery(iQueries, false);
        return iQueryResult;
    }

    /**
     * Set on first use and never reset, even if a later check uses a different agent.
     */
    private IPlanner planner;
    private MIPopupDialog miPopupDialog;

    /*
     * Get the provisioning agent planner
     */
    private IPlanner getPlanner(IProvisioningAgent agent) {
        // Throws IllegalStateException when the agent provides no planner service.
        if (planner == null) {
            planner = (IPlanner) agent.getService(IPlanner.SERVICE_NAME);
            if (planner == null) {
                throw new IllegalStateException(MIMessages.MIUpdateNotificationServiceImpl_ProvisioningSystemNotInitialize);
            }
        }

        return planner;
    }

    /**
     * Store the last update check time
     */
    private void storedCheckTime() {
        // The time is written to the modular preference store through the popup scheduler.
        MIPopupSchluderInstance.getMIPopupScheduler().storeLastUpdateTime(
                ModularInstallerUIActivator.getInstance().getPreferenceStoreForModularPreferencePage());
    }

    /**
     * Does nothing, so the cached instance, dialog and services remain after disposal.
     */
    @Override
    public void dispose() {

    }
}
