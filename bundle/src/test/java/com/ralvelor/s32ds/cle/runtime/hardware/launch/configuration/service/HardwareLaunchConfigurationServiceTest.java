/*
 * Contributes, once for the class, attribute names and a hardware model for launch type
 * demo.launch. It then checks that the activator's service turns device core DEMO1_M0 into the map
 * {demo.device=DEMO1, demo.core=0}. The first test passes the service in the context given at
 * start. The second gives the activator a proxy context that has no service at start. That context
 * hands the service over only after a REGISTERED event reaches the listeners the activator added,
 * so getService stays null until that event.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal.HardwareLaunchConfigurationServiceImpl;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

/**
 * Starts the hardware launch configuration plug-in over its service, with a launch type's attribute
 * names and hardware model contributed, and turns a device core into launch attributes.
 */
public class HardwareLaunchConfigurationServiceTest {

	private static final String NS = "com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.";

	/**
	 * Runs once before both tests, which share these contributions.
	 */
	@BeforeClass
	public static void contribute() throws Exception {
		// Because lcTargetCoreAttributeType is java.lang.Integer, the hardware model's
		// lcTargetCoreId '0' is expected back as the Integer 0, not the string "0".
		HeadlessPlatform.contribute("<plugin><extension point='" + NS + "launchConfigurationAttributes'>"
				+ "<attributeNames lcType='demo.launch' lcTargetDeviceAttribute='demo.device' lcTargetCoreAttribute='demo.core'"
				+ " lcTargetCoreAttributeType='java.lang.Integer'/></extension>"
				+ "<extension point='" + NS + "launchConfigurationHardwareModel'>"
				+ "<hardwareModel lcType='demo.launch' lcTargetDeviceId='DEMO1' lcTargetCoreId='0' s32dsDeviceCoreId='DEMO1_M0'/>"
				+ "</extension></plugin>");
	}

	@Test
	public void deviceCoreBecomesTheLaunchTypesAttributes() throws Exception {
		HardwareLaunchConfigurationActivator activator = new HardwareLaunchConfigurationActivator();
		activator.start(HeadlessPlatform.context(new HardwareLaunchConfigurationServiceImpl()));
		try {
			assertEquals(Map.of("demo.device", "DEMO1", "demo.core", 0),
					activator.getService().getParameters("DEMO1_M0", "demo.launch"));
		} finally {
			activator.stop(null);
		}
	}

	@Test
	public void aServiceRegisteredAfterStartGetsTheMappers() throws Exception {
		// a bundle context whose service is registered only after the plug-in has started
		HardwareLaunchConfigurationServiceImpl service = new HardwareLaunchConfigurationServiceImpl();
		// Collects each listener the activator registers, so the test can deliver the registration
		// event itself later.
		List<ServiceListener> listeners = new ArrayList<>();
		// Compared by identity, so the context below can tell this reference from any other; its
		// other methods return null.
		ServiceReference<?> reference = (ServiceReference<?>) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ServiceReference.class }, (p, m, a) -> switch (m.getName()) {
					case "hashCode" -> System.identityHashCode(p);
					case "equals" -> p == a[0];
					default -> null;
				});
		// Only filters, listener registration and service get and unget are answered; every other
		// call returns null, so any service lookup during start finds nothing.
		BundleContext context = (BundleContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { BundleContext.class }, (p, m, a) -> switch (m.getName()) {
					case "createFilter" -> FrameworkUtil.createFilter((String) a[0]);
					case "addServiceListener" -> {
						listeners.add((ServiceListener) a[0]);
						yield null;
					}
					case "getService" -> a[0] == reference ? service : null;
					case "ungetService" -> true;
					default -> null;
				});
		HardwareLaunchConfigurationActivator activator = new HardwareLaunchConfigurationActivator();
		// the start logs that there is no service yet
		HeadlessPlatform.bundle(context, HardwareLaunchConfigurationActivator.class);
		activator.start(context);
		try {
			assertNull(activator.getService());
			// Simulates the registration; the activator can then obtain the service through the
			// context's getService for this reference.
			listeners.forEach(l -> l.serviceChanged(new ServiceEvent(ServiceEvent.REGISTERED, reference)));
			assertEquals(Map.of("demo.device", "DEMO1", "demo.core", 0),
					activator.getService().getParameters("DEMO1_M0", "demo.launch"));
		} finally {
			activator.stop(null);
			// Undoes the bundle association made before the start.
			HeadlessPlatform.bundle(null, HardwareLaunchConfigurationActivator.class);
		}
	}
}
