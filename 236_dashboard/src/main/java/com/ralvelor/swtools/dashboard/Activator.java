/*
 * Outside headless mode, this plug-in activator watches perspective activation and
 * shared-configuration events and schedules a delayed background check that opens the dashboard
 * dialog when the active product is reported as disabled. `start` adds a perspective listener to
 * the active workbench window and a listener to the shared-configuration singleton, and both route
 * into `requestDsbldToolDetectIfAnyDisabled`. That method queues the delayed action only for a
 * non-empty configuration that has a disabled tool or a tool rejecting the processor. A volatile
 * flag shared by the action and the listeners blocks new requests while the action is in progress.
 */
package com.ralvelor.swtools.dashboard;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.dashboard.internal.DashboardUiUtils;
import com.ralvelor.swtools.dashboard.ui.DashboardDialog;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.tools.Tools;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.progress.UIJob;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {
    /**
     * The plug-in ID (here non-null to easy later usage)
     */
    public static final @NonNull String PLUGIN_ID = "com.ralvelor.swtools.dashboard"; //$NON-NLS-1$

    /**
     * Used only to report an interrupted wait on the dialog job.
     */
    static final @NonNull Logger LOGGER = LogManager.getLogger(Activator.class);

    /**
     * Set in `start` and cleared in `stop`, so `getDefault` returns null before start and after
     * stop.
     */
    private static Activator plugin;

    private final static @NonNull String JOB_NAME = "Disabled tool detector";
    
    /**
     * True for the whole of `runAction`, including the wait on the UI job, and reset in `finally`
     * even when the action throws. The request method and `perspectiveChanged` read it so that
     * nothing new is queued while the action runs.
     */
    static volatile boolean delayedDisabledToolDetectorIsRunning = false;
    /**
     * The adapter's `runAction` runs after `requestExecution`, with 100 passed as the delay
     * argument; repeated requests go through the same `DelayedExecution` instance.
     */
    static final DelayedExecution delayedDetectorOfPerspWithDisbldTool = new DelayedExecution(JOB_NAME, new DelayedActionExecutorAdapter() {
        @Override
        public void runAction() {
            delayedDisabledToolDetectorIsRunning = true;
            try {
                ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
                // An empty configuration has no tools to check, so the action does nothing but
                // clear the flag.
                if(!sharedConfig.isEmpty()) {
                    // The error-message check and the dialog run in a UI job because they touch UI
                    // components. A null message means there is nothing to report, and no dialog
                    // opens.
                    UIJob job = UIJobHelper.runUIJob(() -> {
                        if(DashboardUiUtils.getDisabledProductErrorMessage() != null) {
                            DashboardDialog.createAndOpen(null, null, true);
                        }
                    }, JOB_NAME, true);
                                        
                    // Joining keeps this background thread, and with it the running flag, busy
                    // until the UI job has finished.
                    if(job != null) {
                        try {
                            job.join();
                        } catch (InterruptedException e) {
                            // After an interrupt the wait ends early, but `finally` still clears
                            // the flag.
                            LOGGER.log(Level.SEVERE, "Failed to wait until job for opening dashboard is DONE", e);
                        }
                    }
                }
            } finally {
                delayedDisabledToolDetectorIsRunning = false;
            }
        }
    }, 100);
    
    /**
     * Both conditions are evaluated against the configuration passed in. Example: every configured
     * tool is enabled, but one entry of `Tools.getTools()` returns false from
     * `isProcessorSupported`; the first search finds nothing and the second branch queues the
     * check.
     */
    static void requestDsbldToolDetectIfAnyDisabled(@NonNull ISharedConfiguration sharedConfig) {
        if(!sharedConfig.isEmpty() && !delayedDisabledToolDetectorIsRunning) {
            if(CollectionsUtils.findAny(sharedConfig.getTools().getTools(), t -> !t.isEnabled()) != null) {
                delayedDetectorOfPerspWithDisbldTool.requestExecution();
            } else {
                if(CollectionsUtils.findAny(Tools.getTools(), t -> !t.isProcessorSupported(sharedConfig)) != null) {
                    delayedDetectorOfPerspWithDisbldTool.requestExecution();
                }
            }
        }
    }
    
    /**
     * Constructor
     */
    public Activator() {
    }

    @Override
    public void start(BundleContext context) throws Exception {
        // `plugin` is assigned before the headless check, so `getDefault` works in headless runs
        // as well.
        super.start(context);
        plugin = this;

        // In headless mode neither listener is registered, so no dashboard check is ever
        // requested.
        if(SWToolsProperties.isHeadlessOn()) {
            return;
        }

        // access to UI components should be done only from UI thread
        // so using UIJob
        UIJobHelper.runNowOrInJob( () -> {
            // used perspective activation as a good trigger to start operations for checking if the product is disabled or not
            final IWorkbenchWindow window = Objects.requireNonNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
            // `requireNonNull` throws if no workbench window is active when this runs, and then no
            // perspective listener is added.
            window.addPerspectiveListener(new PerspectiveAdapter() {
                @Override
                public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
                    requestDsbldToolDetectIfAnyDisabled(SharedConfigurationFactory.getSharedConfigurationSingleton());
                }
                
                @Override
                public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, IWorkbenchPartReference partRef, String changeId) {
                    // A change inside a perspective only re-requests a check that is already
                    // pending; it never starts a new one.
                    if(delayedDetectorOfPerspWithDisbldTool.isExecRequested() && !delayedDisabledToolDetectorIsRunning) {
                        delayedDetectorOfPerspWithDisbldTool.requestExecution();
                    }
                }
            });

        }, "Add dashboard listeners", null);

        ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        sharedConfig.addListener(new SharedConfigurationAdapter() {
            @Override
            public int getListenerOrder() {
                // it shall be called as the latest listener
                return Integer.MAX_VALUE;
            };
            
            @Override
            public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration, @NonNull ConfigChangeReason reason) {
                // A reload re-evaluates the whole new configuration.
                requestDsbldToolDetectIfAnyDisabled(sharedConfiguration);
            }
            
            @Override
            public void configurationChanged(ISharedConfiguration sharedConfiguration, IConfigChangeContext changeContext) {
                // Changes are ignored when there is no active perspective or no product is
                // registered for it.
                String perspId = PerspectivesHelper.getActivePerspectiveId();
                if(perspId == null)
                    return;

                SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProductForPerspective(perspId);
                if(product != null) {
                    // Only a change to the tool whose id equals the active perspective's product
                    // id triggers a check.
                    if(changeContext.getToolId().equals(product.getProductId()))
                        requestDsbldToolDetectIfAnyDisabled(sharedConfiguration);
                }
            }
        });
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // The static reference is cleared before the superclass shuts the bundle down.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     *
     * @return the shared instance
     */
    public static Activator getDefault() {
        return plugin;
    }

    /**
     * Returns an image descriptor for the image file at the given
     * plug-in relative path
     *
     * @param path the path
     * @return the image descriptor
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        // The path is resolved inside this plug-in's own bundle, identified by `PLUGIN_ID`.
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }
}
