/*
 * Plug-in activator that registers the APU graph Sirius viewpoints when the bundle starts and
 * keeps session-level change tracking for the graph model. start stores the singleton, registers
 * the viewpoints from the bundled odesign file, and adds a session-manager listener. stop undoes
 * these steps: it removes the listener, clears the singleton and disposes every viewpoint it
 * recorded. The listener is built from one lazily created static adapter that watches a fixed set
 * of features on four model classes, together with an accept-all notification filter and a list of
 * operation names.
 */
package com.ralvelor.s32ds.gte.apugraph.design;

import com.ralvelor.s32ds.ext.sirius.SiriusViewpoints;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.mdt.ide.core.adapters.UsagesNotificationAdapter;
import com.ralvelor.s32ds.mdt.ide.core.adapters.UsagesNotificationSessionManagerListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.sirius.business.api.componentization.ViewpointRegistry;
import org.eclipse.sirius.business.api.session.SessionManager;
import org.eclipse.sirius.viewpoint.description.Viewpoint;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Plugin activator that registers the APU graph viewpoints and listens
 * to changes of the APU graph model in the Sirius sessions
 *
 */
public class ApuGraphDesignActivator implements BundleActivator {

    /**
     * Plugin ID
     */
    public static final String PLUGIN_ID = "com.ralvelor.s32ds.gte.apugraph.design";

    /**
     * Singleton set in start and cleared in stop, so getDefault returns null outside the bundle's
     * active lifetime.
     */
    private static ApuGraphDesignActivator plugin;

    /**
     * Viewpoints registered by start; stop needs them to dispose each one from the registry and
     * then sets the field to null.
     */
    private static Set<Viewpoint> viewpoints;

    /**
     * Lazily built by getGraphNotifyAdapter and shared across instances, so the feature recording
     * happens once per class load.
     */
    private static UsagesNotificationAdapter graphNotifyAdapter;

    /**
     * Built when the instance is created, before start runs; the static fields it reads are
     * already initialized at that point.
     */
    private UsagesNotificationSessionManagerListener listener = new UsagesNotificationSessionManagerListener(
            getGraphNotifyAdapter(), createNotificationFilter(), filterOperations);

    /**
     * Operation names handed to the session listener together with the adapter and the filter.
     */
    private static List<String> filterOperations = Collections.unmodifiableList(
            Arrays.asList("ReconcileGraphAction")
    );

    @Override
    public void start(BundleContext context) throws Exception {
        // The singleton is published before registration, so getDefault already works while
        // viewpoints and the listener are being set up.
        plugin = this;
        viewpoints = new HashSet<>();
        String designPath = "/$nl$/description/apugraph.odesign"; //$NON-NLS-1$
        Set<Viewpoint> registeredViewpoints = SiriusViewpoints
                .registerViewpoints(context.getBundle(), designPath);
        viewpoints.addAll(registeredViewpoints);
        // Added only after the viewpoints exist, so sessions are never tracked for a design that
        // is not registered.
        SessionManager.INSTANCE.addSessionsListener(listener);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // The listener is removed first, so no notification reaches the adapter while viewpoints
        // are being disposed.
        SessionManager.INSTANCE.removeSessionsListener(listener);
        plugin = null;
        // The null check keeps stop from failing when start never ran or failed before the set was
        // created.
        if (viewpoints != null) {
            for (Viewpoint viewpoint : viewpoints) {
                ViewpointRegistry.getInstance().disposeFromPlugin(viewpoint);
            }
            viewpoints.clear();
            viewpoints = null;
        }
    }

    /**
     * Returns the singleton instance of the Eclipse plug-in.
     *
     * @return the singleton instance.
     */
    public static ApuGraphDesignActivator getDefault() {
        return plugin;
    }

    /**
     * Notification listener for ApuGraph Editor
     *
     * @return listener for all notifications from ApuGraph Editor
     */
    private static UsagesNotificationAdapter getGraphNotifyAdapter() {
        // Created only on the first call; later calls return the same adapter with its features
        // already recorded.
        if (graphNotifyAdapter == null) {
            EClass graphClass = ApuGraphPackage.eINSTANCE.getApuGraph();
            EClass graphSourceClass = ApuGraphPackage.eINSTANCE.getApuGraphSource();
            EClass graphSinkClass = ApuGraphPackage.eINSTANCE.getApuGraphSink();
            EClass graphKernelClass = ApuGraphPackage.eINSTANCE.getApuKernel();
            // The adapter covers the graph, graph source, graph sink and kernel classes.
            graphNotifyAdapter = new UsagesNotificationAdapter(Arrays.asList(graphClass, graphSourceClass, graphSinkClass, graphKernelClass));
            // Features are picked by index within each class: four graph features (recorded in the
            // order 0, 2, 3, 1) and the first feature of the source, sink and kernel classes.
            graphNotifyAdapter.recordFeature(graphClass.getEStructuralFeature(0))
                    .recordFeature(graphClass.getEStructuralFeature(2))
                    .recordFeature(graphClass.getEStructuralFeature(3))
                    .recordFeature(graphClass.getEStructuralFeature(1))
                    .recordFeature(graphSourceClass.getEStructuralFeature(0))
                    .recordFeature(graphSinkClass.getEStructuralFeature(0))
                    .recordFeature(graphKernelClass.getEStructuralFeature(0));
        }
        return graphNotifyAdapter;
    }

    private static NotificationFilter createNotificationFilter() {
        // Passes every notification, so only the adapter's class and feature recording decides
        // what is tracked.
        return NotificationFilter.ANY;
    }

}
