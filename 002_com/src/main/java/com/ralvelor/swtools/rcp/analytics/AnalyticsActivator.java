package com.ralvelor.swtools.rcp.analytics;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.rcp.analytics.internal.AnalyticsEventHandler;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.EventHandler;

/**
 * The activator class controls the plug-in life cycle
 */
public class AnalyticsActivator extends AbstractUIPlugin {

    /** The plug-in ID. */
    @NonNull
    public static final String PLUGIN_ID = "com.ralvelor.swtools.rcp.analytics";

    /** The shared instance. */
    @Nullable
    private static AnalyticsActivator plugin;

    /** Concrete implementation of the EventHandler interface */
    @Nullable
    private static EventHandler brokerEventHandler;

    @Override
    public void start(BundleContext context) throws Exception {
        // The superclass starts first, so the shared instance is only published once the plug-in
        // is initialised.
        super.start(context);
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before the superclass stops, so getDefault returns null while the plug-in shuts
        // down.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     * @return the shared instance
     */
    public static @Nullable AnalyticsActivator getDefault() {
        return plugin;
    }

    /**
     * Register an event handler for the analytics topic.
     * 
     * @param broker
     *            the event broker to subscribe to
     */
    public static synchronized void registerEventHandler(@NonNull IEventBroker broker) {
        // Only one handler may be registered; with assertions enabled a second registration fails
        // here.
        assert brokerEventHandler == null;
        EventHandler eventHandler = new AnalyticsEventHandler();
        // The wildcard matches every subtopic, such as the main topic followed by the put command.
        broker.subscribe(IAnalyticsBrokerConstants.ANALYTICS_MAIN_TOPIC_V1 + "/*", eventHandler);
        brokerEventHandler = eventHandler;
    }

    /**
     * Unregister the event handler associated to the analytics topic.
     * 
     * @param broker
     *            the event broker to unsubscribe from
     */
    public static synchronized void unregisterEventHandler(@NonNull IEventBroker broker) {
        if (brokerEventHandler != null) {
            broker.unsubscribe(brokerEventHandler);
            brokerEventHandler = null;
        }
    }

}
