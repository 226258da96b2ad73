/*
 * Loads launch configuration hardware data into a shared service when the bundle starts. On start
 * the activator keeps the bundle context and itself in static fields, then opens a service
 * tracker. The first service instance the tracker adds is stored statically and filled with
 * mappers. Each element of the two extension points becomes a string map wrapped in a mapper,
 * attribute mappers first and hardware data mappers second. The mapper loaders read the static
 * instance and service, so they must run only after start has set them. On stop the tracker is
 * closed and the static fields are cleared.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service;

import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal.LaunchConfigurationAttributesMapper;
import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal.LaunchConfigurationHardwareDataMapper;
import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal.ServiceContants;
import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal.ServiceErrorMessages;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Activator for this service
 *
 */
public class HardwareLaunchConfigurationActivator extends RcpBundle {

	// Plug-in Bundle Id.
	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service"; //$NON-NLS-1$
	
	// Service instance.
	private static HardwareLaunchConfigurationService service;
	
	// Bundle context.
	private static BundleContext context;
	
	// Activator instance.
	private static HardwareLaunchConfigurationActivator INSTANCE;
	
	// Service tracker.
	private static ServiceTracker<HardwareLaunchConfigurationService, HardwareLaunchConfigurationService> tracker;
	
	/**
	 * Gets singleton instance of this bundle.
	 * 
	 * @return activator instance
	 */
	public static HardwareLaunchConfigurationActivator getInstance() {
		// Null before start and again after stop.
		return INSTANCE;
    }

	/**
	 * Gets service instance of this bundle.
	 * 
	 * @return returns service instance
	 */
	public HardwareLaunchConfigurationService getService() {
		// Reads the static field, so it stays null until the tracker has added a service.
		return service;
	}
	
	@Override
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);
		// Must be set before initService, which passes this context to the tracker.
		context = bundleContext;
		// Set before initService because the mapper loaders call getInstance().getBundleId().
		// Those loaders can run during tracker.open() if the service is already registered.
		INSTANCE = this;
		initService();
	}

	/**
	 * Initializes this service.
	 */
	public void initService() {
		String serviceClassName = HardwareLaunchConfigurationService.class.getName();
		// The tracker takes the first implementation when it is added, at open() or later, and
		// loads the extension data into it then.
		tracker = new ServiceTracker<HardwareLaunchConfigurationService, HardwareLaunchConfigurationService>(context, serviceClassName, null) {
			@Override
			public HardwareLaunchConfigurationService addingService(ServiceReference<HardwareLaunchConfigurationService> reference) {
				HardwareLaunchConfigurationService added = super.addingService(reference);
				// Only the first non-null service gets the mappers. Later services are tracked but
				// left empty, so the extensions are loaded at most once until stop clears the
				// field.
				if (service == null && added != null) {
					service = added;
					registerLCAttributes();
					registerHWModelAttributes();
				}
				return added;
			}
		};
		tracker.open();
		// When no service is registered yet, the initialisation error is logged and the mappers
		// are loaded once the service is added.
		if (service == null) {
			this.logError(NLS.bind(ServiceErrorMessages.Service_error_initialisation, HardwareLaunchConfigurationService.class.getName()));
		}
		
	}

	private void registerLCAttributes() {
		// Goes through the static instance, which throws if this runs after stop has cleared it.
		String extensionNamespace = HardwareLaunchConfigurationActivator.getInstance().getBundleId();
		String extPointId = ServiceContants.ATTRIBUTES_EXTENSION_POINT;
		String elemName = ServiceContants.ATTRIBUTES_ELEMENT_NAME;
		List<IConfigurationElement> lcElements = Extensions.getConfigrationElements(extensionNamespace, extPointId, elemName, new String[] { ServiceContants.LC_TYPE });
		for (IConfigurationElement confElement : lcElements) {
			Map<String, String> hwData = new HashMap<>();
			hwData.put(ServiceContants.LC_TYPE, confElement.getAttribute(ServiceContants.LC_TYPE));
			// When a device core id is given, it is stored with the type alone. Otherwise the
			// separate core and device values and their types are stored. getAttribute returns
			// null for an absent attribute and HashMap keeps null values, so those keys may map to
			// null.
			String targetDeviceCoreIdAttribute = confElement.getAttribute(ServiceContants.TARGET_DEVICE_CORE_ID_ATTRIBUTE);
			if (targetDeviceCoreIdAttribute != null) {
				hwData.put(ServiceContants.TARGET_DEVICE_CORE_ID_ATTRIBUTE, targetDeviceCoreIdAttribute);
			} else {
				hwData.put(ServiceContants.TARGET_CORE_ATTRIBUTE, confElement.getAttribute(ServiceContants.TARGET_CORE_ATTRIBUTE));
				hwData.put(ServiceContants.TARGET_CORE_ATTRIBUTE_TYPE, confElement.getAttribute(ServiceContants.TARGET_CORE_ATTRIBUTE_TYPE));
				hwData.put(ServiceContants.TARGET_DEVICE_ATTRIBUTE, confElement.getAttribute(ServiceContants.TARGET_DEVICE_ATTRIBUTE));
				hwData.put(ServiceContants.TARGET_DEVICE_ATTRIBUTE_TYPE, confElement.getAttribute(ServiceContants.TARGET_DEVICE_ATTRIBUTE_TYPE));
			}
			service.addLaunchConfigurationMapper(new LaunchConfigurationAttributesMapper(hwData));
		}
		
	}

	private void registerHWModelAttributes() {
		String extensionNamespace = HardwareLaunchConfigurationActivator.getInstance().getBundleId();
		String extPointId = ServiceContants.LC_MODEL_EXTENSION_POINT;
		String elemName = ServiceContants.HW_MODEL_ELEMENT_NAME;
		// These three names are passed as the mandatory attributes; the target core id is read
		// below but is not among them.
		String mandatoryAttributes [] = { ServiceContants.LC_TYPE, ServiceContants.TARGET_DEVICE_ID, ServiceContants.S32DS_DEVICE_CORE_ID };
		List<IConfigurationElement> boardElements = Extensions.getConfigrationElements(extensionNamespace, extPointId, elemName, mandatoryAttributes);
		for (IConfigurationElement confElement : boardElements) {
			Map<String, String> hwData = new HashMap<>();
			hwData.put(ServiceContants.LC_TYPE, confElement.getAttribute(ServiceContants.LC_TYPE));
			hwData.put(ServiceContants.TARGET_CORE_ID, confElement.getAttribute(ServiceContants.TARGET_CORE_ID));
			hwData.put(ServiceContants.TARGET_DEVICE_ID, confElement.getAttribute(ServiceContants.TARGET_DEVICE_ID));
			hwData.put(ServiceContants.S32DS_DEVICE_CORE_ID, confElement.getAttribute(ServiceContants.S32DS_DEVICE_CORE_ID));
			String isDefault = confElement.getAttribute(ServiceContants.DEFAULT_ATTRIBUTE);
			// The default flag is put only when present, so a mapper sees the key missing rather
			// than mapped to null.
			if (isDefault != null) {
				hwData.put(ServiceContants.DEFAULT_ATTRIBUTE, isDefault);
			}
			service.addLaunchConfigurationHardwareDataMapper(new LaunchConfigurationHardwareDataMapper(hwData));
		}
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		super.stop(bundleContext);
		INSTANCE = null;
		context = null;
		// The service reference is dropped only when a tracker was created; without one, any
		// earlier service value stays.
		if (tracker != null) {
			tracker.close();
			service = null;
		}
	}

	public String getBundleId() {
		// Used as the extension namespace by both mapper loaders.
		return BUNDLE_ID;
	}
}
