/*
 * Contributes two extensions under the plug-in's namespace. One names a launch type's device and
 * core attributes, the other maps a device core id to a device id and core id. The test then
 * starts the activator over the service implementation and asks its service for that core's
 * parameters. The activator is started before getService is called and is stopped in finally, also
 * when the assertion fails.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal.HardwareLaunchConfigurationServiceImpl;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.util.Map;

import org.junit.Test;

/**
 * Starts the hardware launch configuration plug-in over its service, with a launch type's attribute
 * names and hardware model contributed, and turns a device core into launch attributes.
 */
public class HardwareLaunchConfigurationServiceTest {

	/**
	 * Prefix shared by both extension point ids; the trailing dot lets each point's simple name be
	 * appended directly.
	 */
	private static final String NS = "com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.";

	@Test
	public void deviceCoreBecomesTheLaunchTypesAttributes() throws Exception {
		HeadlessPlatform.contribute("<plugin><extension point='" + NS + "launchConfigurationAttributes'>"
				+ "<attributeNames lcType='demo.launch' lcTargetDeviceAttribute='demo.device' lcTargetCoreAttribute='demo.core'"
				+ " lcTargetCoreAttributeType='java.lang.Integer'/></extension>"
				+ "<extension point='" + NS + "launchConfigurationHardwareModel'>"
				+ "<hardwareModel lcType='demo.launch' lcTargetDeviceId='DEMO1' lcTargetCoreId='0' s32dsDeviceCoreId='DEMO1_M0'/>"
				+ "</extension></plugin>");
		HardwareLaunchConfigurationActivator activator = new HardwareLaunchConfigurationActivator();
		activator.start(HeadlessPlatform.context(new HardwareLaunchConfigurationServiceImpl()));
		try {
			// The core id '0' from the hardware model is expected back as the Integer 0, matching
			// the java.lang.Integer type declared for the core attribute, while the device id
			// stays the string DEMO1.
			assertEquals(Map.of("demo.device", "DEMO1", "demo.core", 0),
					activator.getService().getParameters("DEMO1_M0", "demo.launch"));
		} finally {
			activator.stop(null);
		}
	}
}
