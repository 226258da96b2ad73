package com.ralvelor.swtools.rcp.analytics.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.rcp.analytics.AnalyticsActivator;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;

/**
 * Early startup class for the plug-in. It registers an event handler for the
 * topic {@link com.ralvelor.swtools.rcp.analytics.IAnalyticsBrokerConstants#ANALYTICS_MAIN_TOPIC_V1}.
 */
public class AnalyticsEarlyStartup implements IStartup {


    /**
     * Runs once after the workbench starts; without a running workbench no handler or listener is
     * added.
     */
    public void earlyStartup() {
        // Check if the workbench is running
        if (!PlatformUI.isWorkbenchRunning()) {
            return;
        }

        // Obtain the broker instance if it exists
        final @Nullable IEventBroker broker =
                PlatformUI.getWorkbench().getService(IEventBroker.class);

        // Without a broker no handler is registered, and the shutdown listener then has nothing to
        // remove.
        if (broker != null) {
            // Create and add a broker event handler
            AnalyticsActivator.registerEventHandler(broker);
        }

        PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener() {
            public boolean preShutdown(IWorkbench workbench, boolean forced) {
                return true; // false vetos the shutdown
            }

            public void postShutdown(IWorkbench workbench) {
                // Removing the event handler
                if (broker != null) {
                    // Unregister event handler
                    AnalyticsActivator.unregisterEventHandler(broker);
                }
            }
        });

    }

}
