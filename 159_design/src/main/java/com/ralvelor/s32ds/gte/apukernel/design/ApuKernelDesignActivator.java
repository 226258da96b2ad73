/*
 * Sets up the APU kernel design plug-in: on bundle start it registers the Sirius viewpoints
 * described in the kernel odesign file and adds a session listener to the Sirius SessionManager,
 * and on stop it undoes both in reverse order. The listener is built in the constructor from three
 * parts: a usages adapter that watches five kernel info classes and chosen features of them, a
 * filter that accepts any notification, and a one-entry list of operation names. The plug-in
 * instance, the viewpoint set and the adapter are static, so getDefault returns null before start
 * and after stop.
 */
package com.ralvelor.s32ds.gte.apukernel.design;

import com.ralvelor.s32ds.ext.sirius.SiriusViewpoints;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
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
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Main plug-in class of the APU Kernel Ecore project activator.
 */
public class ApuKernelDesignActivator extends AbstractUIPlugin {

    /**
     * Plug-in identifier.
     */
    public static final String PLUGIN_ID = "com.ralvelor.s32ds.gte.apukernel.design";

    /**
     * Bundle-relative path of the Sirius description whose viewpoints start registers and stop
     * disposes.
     */
    private static final String KERNEL_VIEWPOINT = "/$nl$/description/apukernel.odesign";

    /**
     * The static plug-in instance.
     */
    private static ApuKernelDesignActivator plugin;

    /**
     * The viewpoints set.
     */
    private static Set<Viewpoint> viewpoints;

    /**
     * The usages notification adapter for the kernel infos elements.
     */
    private static UsagesNotificationAdapter kernelInfoNotifyAdapter;

    /**
     * Registered listener.
     */
    private UsagesNotificationSessionManagerListener listener;

    /**
     * Filter operations list.
     */
    private static List<String> filterOperations = Collections.unmodifiableList(Arrays.asList("ReconcileKernelAction"));

    public ApuKernelDesignActivator() {
        // The listener exists from construction, before start adds it to the SessionManager; its
        // adapter is static, so any further instance would share it.
        listener = new UsagesNotificationSessionManagerListener(getKernelNotifyAdapter(), createNotificationFilter(),
                filterOperations);
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;

        viewpoints = new HashSet<Viewpoint>();

        String kernelViewpoint = KERNEL_VIEWPOINT;

        // The returned viewpoints are copied into the static set so that stop can dispose each one
        // from the registry.
        Set<Viewpoint> registeredViewpoints = SiriusViewpoints.registerViewpoints(context.getBundle(), kernelViewpoint);

        viewpoints.addAll(registeredViewpoints);
        // The listener is added only after the viewpoints are registered.
        SessionManager.INSTANCE.addSessionsListener(listener);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // The listener is removed first, so sessions stop reaching it while its viewpoints are
        // being disposed.
        SessionManager.INSTANCE.removeSessionsListener(listener);
        // The null check lets stop run when start did not complete, or run a second time; nulling
        // the set below makes any later stop skip this block.
        if (viewpoints != null) {
            for (Viewpoint viewpoint : viewpoints) {
                ViewpointRegistry.getInstance().disposeFromPlugin(viewpoint);
            }

            viewpoints.clear();
            viewpoints = null;
        }

        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance.
     * 
     * @return the shared instance
     */
    public static ApuKernelDesignActivator getDefault() {
        return plugin;
    }

    /**
     * Gets the kernel usages notification adapter.
     * 
     * @return the kernel usages notification adapter
     */
    private static UsagesNotificationAdapter getKernelNotifyAdapter() {
        // The adapter is built on first call and then reused, so the recorded features are set up
        // only once.
        if (kernelInfoNotifyAdapter == null) {
            EClass kiClass = ApuKernelPackage.eINSTANCE.getApuKernelInfo();
            EClass portClass = ApuKernelPackage.eINSTANCE.getApuKernelPortInfo();
            EClass portAttributesClass = ApuKernelPackage.eINSTANCE.getApuKernelPortAttributesInfo();
            EClass portSpatialDepClass = ApuKernelPackage.eINSTANCE.getApuKernelPortSpatialDepInfo();
            EClass portElementsClass = ApuKernelPackage.eINSTANCE.getApuKernelPortElementsInfo();
            kernelInfoNotifyAdapter = new UsagesNotificationAdapter(
                    Arrays.asList(kiClass, portClass, portAttributesClass, portSpatialDepClass, portElementsClass));
            // Features are picked by their index in each class's feature list, so reordering
            // features in the model changes what is watched. For the kernel info class, indices 0,
            // 3 and 2 are recorded and 1 is not. For the port class only 0 is recorded. For port
            // attributes 1 to 4 are recorded but not 0, for spatial dependency 0 to 3, and for
            // port elements 0 to 4.
            kernelInfoNotifyAdapter.recordFeature(kiClass.getEStructuralFeature(0))
                    .recordFeature(kiClass.getEStructuralFeature(3)).recordFeature(kiClass.getEStructuralFeature(2))
                    .recordFeature(portClass.getEStructuralFeature(0))
                    .recordFeature(portAttributesClass.getEStructuralFeature(3))
                    .recordFeature(portAttributesClass.getEStructuralFeature(4))
                    .recordFeature(portAttributesClass.getEStructuralFeature(1))
                    .recordFeature(portAttributesClass.getEStructuralFeature(2))
                    .recordFeature(portSpatialDepClass.getEStructuralFeature(3))
                    .recordFeature(portSpatialDepClass.getEStructuralFeature(0))
                    .recordFeature(portSpatialDepClass.getEStructuralFeature(1))
                    .recordFeature(portSpatialDepClass.getEStructuralFeature(2))
                    .recordFeature(portElementsClass.getEStructuralFeature(0))
                    .recordFeature(portElementsClass.getEStructuralFeature(1))
                    .recordFeature(portElementsClass.getEStructuralFeature(2))
                    .recordFeature(portElementsClass.getEStructuralFeature(3))
                    .recordFeature(portElementsClass.getEStructuralFeature(4));
        }
        return kernelInfoNotifyAdapter;
    }

    /**
     * Creates the notification filter.
     * 
     * @return the created notification filter
     */
    private static NotificationFilter createNotificationFilter() {
        // ANY passes every notification, so the selection rests entirely on the adapter's classes
        // and recorded features.
        return NotificationFilter.ANY;
    }
}
