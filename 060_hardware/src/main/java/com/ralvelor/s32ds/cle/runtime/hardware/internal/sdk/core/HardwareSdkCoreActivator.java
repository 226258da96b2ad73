package com.ralvelor.s32ds.cle.runtime.hardware.internal.sdk.core;

import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.BUNDLE_SYMBOLIC_NAME;
import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.CONTRIBUTOR_CLASS_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.CONTRIBUTOR_ELEMENT;
import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.CORES_EXTENSION_POINT;
import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.CORE_SDK_CORE_ID_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.CORE_SDK_ELEMENT;
import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.CORE_SDK_SDK_ID_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.DEVICES_EXTENSION_POINT;
import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.DEVICE_CORES_EXTENSION_POINT;
import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.DEVICE_CORE_SDK_DEVICE_CORE_ID_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.DEVICE_CORE_SDK_ELEMENT;
import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.DEVICE_CORE_SDK_SDK_ID_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.DEVICE_SDK_DEVICE_ID_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.DEVICE_SDK_ELEMENT;
import static com.ralvelor.s32ds.cle.runtime.hardware.sdk.core.HardwareSdkCore.DEVICE_SDK_SDK_ID_ATTRIBUTE;

import com.ralvelor.s32ds.cle.runtime.hardware.sdk.CoreSdkContributor;
import com.ralvelor.s32ds.cle.runtime.hardware.sdk.CoreSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.sdk.DeviceCoreSdkContributor;
import com.ralvelor.s32ds.cle.runtime.hardware.sdk.DeviceCoreSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.sdk.DeviceSdkContributor;
import com.ralvelor.s32ds.cle.runtime.hardware.sdk.DeviceSdkRegistry;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The activator class controls the <code>com.ralvelor.s32ds.cle.runtime.hardware.sdk.core</code> bundle.
 */
public class HardwareSdkCoreActivator implements BundleActivator {

	// The sole instance of the activator
	private static HardwareSdkCoreActivator activator;

	// The context of the bundle
	private static BundleContext context;

	// Service tracker for the hardware device core SDK registry service.
	private ServiceTracker<DeviceCoreSdkRegistry, DeviceCoreSdkRegistry> deviceCoreSdkRegistryServiceTracker;

	// Hardware device core SDK registry
	private DeviceCoreSdkRegistry deviceCoreSDKRegistryService;

	// Service tracker for the hardware core SDK registry service.
	private ServiceTracker<CoreSdkRegistry, CoreSdkRegistry> coreSdkRegistryServiceTracker;

	// Hardware core SDK registry
	private CoreSdkRegistry coreTypeSDKRegistryService;

	// Service tracker for the hardware device SDK registry service.
	private ServiceTracker<DeviceSdkRegistry, DeviceSdkRegistry> deviceSDKRegistryServiceTracker;

	// Hardware device SDK registry
	private DeviceSdkRegistry deviceSDKRegistryService;

	/**
	 * Returns the sole instance of the activator class.
	 * 
	 * @return the shared instance
	 */
	public static HardwareSdkCoreActivator getDefault() {
		return activator;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
		// The context and the sole instance are set before any registration starts. Code reached
		// during registration that calls getDefault() or the log methods therefore finds them set.
		activator = this;

		// get device core SDK registry service
		String deviceCoreRegistryClassName = DeviceCoreSdkRegistry.class.getName();
		// With a null customizer the tracker hands back the registry service object itself.
		deviceCoreSdkRegistryServiceTracker = new ServiceTracker<>(context, deviceCoreRegistryClassName, null);
		deviceCoreSdkRegistryServiceTracker.open();
		// getService() returns only a service already registered when start runs, or null if there
		// is none. The field is assigned only here, so a registry that appears later is never
		// picked up and the getter keeps returning null.
		deviceCoreSDKRegistryService = deviceCoreSdkRegistryServiceTracker.getService();
		if (deviceCoreSDKRegistryService != null) {
			// The registries are filled in a fixed order: device cores, then cores, then devices.
			// While device core contributors run, the core and device registry fields are still
			// null, so the helper classes for those registries cannot be used yet.
			registerDeviceCores(deviceCoreSDKRegistryService);
		}

		// get core SDK registry service
		String coreRegistryClassName = CoreSdkRegistry.class.getName();
		coreSdkRegistryServiceTracker = new ServiceTracker<>(context, coreRegistryClassName, null);
		coreSdkRegistryServiceTracker.open();
		coreTypeSDKRegistryService = coreSdkRegistryServiceTracker.getService();
		if (coreTypeSDKRegistryService != null) {
			registerCores(coreTypeSDKRegistryService);
		}

		// get device SDK registry service
		String deviceRegistryClassName = DeviceSdkRegistry.class.getName();
		deviceSDKRegistryServiceTracker = new ServiceTracker<>(context, deviceRegistryClassName, null);
		deviceSDKRegistryServiceTracker.open();
		deviceSDKRegistryService = deviceSDKRegistryServiceTracker.getService();
		if (deviceSDKRegistryService != null) {
			registerDevices(deviceSDKRegistryService);
		}
	}

	/**
	 * Registers hardware device core SDK descriptors of existing device core SDKs.
	 * 
	 * @param registry
	 *            the hardware device core SDK registry service.
	 */
	private void registerDeviceCores(DeviceCoreSdkRegistry registry) {
		// Declared descriptor elements and contributor elements are both read from this one
		// extension point.
		final String ns = BUNDLE_SYMBOLIC_NAME;
		final String ep = DEVICE_CORES_EXTENSION_POINT;
		// @formatter:off
		List<IConfigurationElement> deviceCoreSDKElements = Extensions
				.getConfigrationElements(ns, ep, DEVICE_CORE_SDK_ELEMENT,
						new String[] { DEVICE_CORE_SDK_DEVICE_CORE_ID_ATTRIBUTE, DEVICE_CORE_SDK_SDK_ID_ATTRIBUTE });
		// @formatter:on
		deviceCoreSDKElements.stream().map(DeviceCoreSdkDescriptorImplementation::new)
				.forEach(descriptor -> registry.addDeviceCoreSdkDescriptor(descriptor));

		// Declared descriptors were added straight to the registry, not through
		// DeviceCoreSdkDescriptors, so no log entry exists for them. Contributors run only after
		// those descriptors are in place, so they can already see them in the registry.
		List<DeviceCoreSdkContributor> executables = Extensions.createSimpleExecutableExtensions(ns, ep,
				CONTRIBUTOR_ELEMENT, CONTRIBUTOR_CLASS_ATTRIBUTE, DeviceCoreSdkContributor.class);
		// Each contributor receives the registry itself. An exception from one contributor skips
		// the remaining contributors, propagates out of start, and leaves the later registries
		// unfilled.
		executables.forEach(executable -> executable.contribute(registry));

	}

	/**
	 * Registers hardware core SDK descriptors of existing core SDKs.
	 * 
	 * @param registry
	 *            the hardware core SDK registry service.
	 */
	private void registerCores(CoreSdkRegistry registry) {
		// Same two-phase order as registerDeviceCores: declared coreSDK descriptors first, then
		// contributors from this point.
		final String ns = BUNDLE_SYMBOLIC_NAME;
		final String ep = CORES_EXTENSION_POINT;
		// @formatter:off
		List<IConfigurationElement> coreSdkElements = Extensions.getConfigrationElements(ns, ep, CORE_SDK_ELEMENT,
				new String[] { CORE_SDK_CORE_ID_ATTRIBUTE, CORE_SDK_SDK_ID_ATTRIBUTE });
		// @formatter:on
		coreSdkElements.stream().map(CoreSdkDescriptorImplementation::new)
				.forEach(descriptor -> registry.addCoreSdkDescriptor(descriptor));

		List<CoreSdkContributor> executables = Extensions.createSimpleExecutableExtensions(ns, ep, CONTRIBUTOR_ELEMENT,
				CONTRIBUTOR_CLASS_ATTRIBUTE, CoreSdkContributor.class);
		// An exception from a contributor here stops the rest and prevents registerDevices from
		// running.
		executables.forEach(executable -> executable.contribute(registry));
	}

	/**
	 * Registers hardware device SDK descriptors of existing device SDKs.
	 * 
	 * @param registry
	 *            the hardware device SDK registry service.
	 */
	private void registerDevices(DeviceSdkRegistry registry) {
		// Same two-phase order as registerDeviceCores: declared deviceSDK descriptors first, then
		// contributors from this point.
		String ns = BUNDLE_SYMBOLIC_NAME;
		String ep = DEVICES_EXTENSION_POINT;
		// @formatter:off
		List<IConfigurationElement> deviceSDKElements = Extensions.getConfigrationElements(ns, ep, DEVICE_SDK_ELEMENT,
				new String[] { DEVICE_SDK_DEVICE_ID_ATTRIBUTE, DEVICE_SDK_SDK_ID_ATTRIBUTE });
		// @formatter:on
		deviceSDKElements.stream().map(DeviceSdkDescriptorImplementation::new)
				.forEach(descriptor -> registry.addDeviceSdkDescriptor(descriptor));

		List<DeviceSdkContributor> executables = Extensions.createSimpleExecutableExtensions(ns, ep,
				CONTRIBUTOR_ELEMENT, CONTRIBUTOR_CLASS_ATTRIBUTE, DeviceSdkContributor.class);
		executables.forEach(executable -> executable.contribute(registry));
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		// This assumes start completed, so every tracker is non-null. Each cached registry is
		// cleared along with its tracker, so the getters return null after stop.
		deviceCoreSdkRegistryServiceTracker.close();
		deviceCoreSdkRegistryServiceTracker = null;
		deviceCoreSDKRegistryService = null;
		coreSdkRegistryServiceTracker.close();
		coreSdkRegistryServiceTracker = null;
		coreTypeSDKRegistryService = null;
		deviceSDKRegistryServiceTracker.close();
		deviceSDKRegistryServiceTracker = null;
		deviceSDKRegistryService = null;
		// From here on getDefault() returns null and the static log methods would dereference a
		// null context. Logging is only possible between start and stop.
		activator = null;
		context = null;
	}

	/**
	 * Returns the hardware device core SDK registry {@link DeviceCoreSdkRegistry}.
	 * 
	 * @return the hardware device core SDK registry.
	 */
	public DeviceCoreSdkRegistry getDeviceCoreSdkRegistry() {
		return deviceCoreSDKRegistryService;
	}

	/**
	 * Returns the hardware core SDK registry {@link CoreSdkRegistry}.
	 * 
	 * @return the hardware core SDK registry.
	 */
	public CoreSdkRegistry getCoreSdkRegistry() {
		return coreTypeSDKRegistryService;
	}

	/**
	 * Returns the hardware device SDK registry {@link DeviceSdkRegistry}.
	 * 
	 * @return the hardware device SDK registry.
	 */
	public DeviceSdkRegistry getDeviceSdkRegistry() {
		return deviceSDKRegistryService;
	}

	/**
	 * Logs a message to the platform log.
	 * 
	 * @param status
	 *            status to log.
	 * @return status.
	 */
	private static IStatus log(IStatus status) {
		// context is set only between start and stop.
		Platform.getLog(context.getBundle()).log(status);
		return status;
	}

	/**
	 * Logs an info message to the platform log.
	 * 
	 * @param message
	 *            message to log.
	 */
	public static void logInfo(String message) {
		// The status plug-in id is read from the running bundle through the context, not from
		// BUNDLE_SYMBOLIC_NAME.
		log(new Status(IStatus.INFO, context.getBundle().getSymbolicName(), message));
	}

	/**
	 * Logs a warning message to the platform log.
	 * 
	 * @param message
	 *            message to log.
	 */
	public static void logWarning(String message) {
		log(new Status(IStatus.WARNING, context.getBundle().getSymbolicName(), message));
	}

	/**
	 * Logs an error message to the platform log.
	 * 
	 * @param message
	 *            message to log.
	 */
	public static void logError(String message) {
		log(new Status(IStatus.ERROR, context.getBundle().getSymbolicName(), message));
	}

}
