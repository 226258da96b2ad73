/*
 * Bundle activator that exposes itself through a static instance and owns access to the
 * DebuggerConnection registry service. On start it opens a service tracker for that service, takes
 * the service currently tracked, and fills it with a descriptor and an accessor for each
 * connection element contributed to the debuggerConnection extension point. DebuggerConnections
 * reaches the registry through getInstance and getRegistry, so both return usable values only
 * between start and stop.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.internal.connections.registry;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnection;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionAccessor;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class DebuggerConnectionsRegistryActivator extends RcpBundle {

    public static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.runtime.debugger.connections.registry";

    // --- Extension-related
    public static final String DEBUGGER_CONNECTION_EXTENSION_POINT = "debuggerConnection";
    public static final String DEBUGGER_CONNECTION_ELEMENT = "connection";
    public static final String DEBUGGER_CONNECTION_ACCESSOR_CLASS = "class";
    // --- Instance
    private static DebuggerConnectionsRegistryActivator INSTANCE;

    public static DebuggerConnectionsRegistryActivator getInstance() {
        return INSTANCE;
    }

    private static BundleContext context;
    private ServiceTracker<DebuggerConnection, DebuggerConnection> debuggerConnectionDevicesServiceTracker;
    private DebuggerConnection debuggerConnectionDevicesService;

    public String getBundleId() {
        return BUNDLE_ID;
    }

    /**
     * @see BundleActivator#start(BundleContext) :
     * <ul>
     * <li>Records the plugin instance</li>
     * <li>Setup DebuggerConnection devices service</li>
     * <li>Detects and publish DebuggerConnectionDevice descriptors</li>
     * </ul>
     */
    @Override
    public void start(BundleContext bc) throws Exception {
        super.start(bc);

        // Store the plugin instance in static fields for global access
        INSTANCE = this;
        context = bc;

        // Setup service provided to access the registry
        String debuggerUsbDevicesClassName = DebuggerConnection.class.getName();
        // The tracker is opened before getService is called, because a tracker that is not open
        // reports no service.
        this.debuggerConnectionDevicesServiceTracker = new ServiceTracker<>(context, debuggerUsbDevicesClassName, null);
        this.debuggerConnectionDevicesServiceTracker.open();
        // The service is captured once here; getRegistry keeps returning this reference and does
        // not follow later service changes.
        this.debuggerConnectionDevicesService = this.debuggerConnectionDevicesServiceTracker.getService();
        registerDebuggerConnectionDevices(this.debuggerConnectionDevicesService);
    }


    /**
     * @see BundleActivator#stop(BundleContext) :
     * <ul>
     * <li>Destroys the DebuggerConnection devices service</li>
     * <li>Nullifies the static fields</li>
     * </ul>
     */
    @Override
    public void stop(BundleContext bc) throws Exception {
        super.stop(bc);
        // Nullify service tracker
        this.debuggerConnectionDevicesServiceTracker.close();
        this.debuggerConnectionDevicesServiceTracker = null;
        this.debuggerConnectionDevicesService = null;
        // Nullify static fields
        INSTANCE = null;
        context = null;
    }

    /**
     * Register all device descriptors using the information contained in this bundle's manifest
     *
     * @param registry target registry
     */
    private void registerDebuggerConnectionDevices(DebuggerConnection registry) {
        List<IConfigurationElement> connectionDeviceElements = Extensions.getConfigrationElements(
                BUNDLE_ID,
                DEBUGGER_CONNECTION_EXTENSION_POINT,
                DEBUGGER_CONNECTION_ELEMENT);
        for (IConfigurationElement element : connectionDeviceElements) {
            DebuggerConnectionDescriptorImpl descriptor = new DebuggerConnectionDescriptorImpl(element);
            // Creates the accessor instance named by the element's class attribute and casts it to
            // DebuggerConnectionAccessor; the result may be null, which is only logged.
            DebuggerConnectionAccessor deviceAcessor = (DebuggerConnectionAccessor) Extensions.safeCreateExecutableExtension(element, DEBUGGER_CONNECTION_ACCESSOR_CLASS);
            if (deviceAcessor == null) {
                logError(new StringBuilder()
                        .append("Cannot find accessor for device descriptor with the name ")
                        .append(descriptor.getConnectionName())
                        .toString());
            }
            // Registration happens even without an accessor, so the descriptor still appears in
            // listings while accessor lookups for its name return null.
            registry.addDeviceDescriptor(descriptor, deviceAcessor);
        }
    }

    /**
     * Gets the instance of DebuggerConnectionDevices registry
     *
     * @return DebuggerConnectionDevices register.
     */
    public DebuggerConnection getRegistry() {
        // Null when no DebuggerConnection service was tracked at start; the callers in
        // DebuggerConnections handle this by logging.
        return this.debuggerConnectionDevicesService;
    }

}
