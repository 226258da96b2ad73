package com.ralvelor.s32ds.rcp.license.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.rcp.license.core.LicenseStatus;
import com.ralvelor.s32ds.rcp.license.standin.RefusingLicenseService;
import com.ralvelor.s32ds.rcp.license.ui.internal.ExpectedLicenses;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The IDE product's plug-in declares the licence it needs, and the start verification's lookups
 * find it required and, through the registered licence service, not enabled: the window and the
 * workbench's close follow (LicenseWindow.block).
 */
public class LicenseCheckTest {

	@Test
	public void productLicenseIsRequiredAndNotEnabled() throws Exception {
		try (InputStream in = getClass().getResourceAsStream(
				"/plugins/com.ralvelor.s32ds.platform.ide.product.configuration/plugin.xml")) {
			HeadlessPlatform.contribute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		LicenseUIActivator activator = new LicenseUIActivator();
		activator.start(HeadlessPlatform.context(new RefusingLicenseService()));
		try {
			ExpectedFeature[] features = ExpectedLicenses.list();
			assertEquals(1, features.length);
			assertEquals("SW32_S32DS_3.4", features[0].getProductName());
			assertEquals("Activated", features[0].getFeatureId());
			assertTrue(features[0].isRequired());
			LicenseStatus status = LicenseUIActivator.getService().fetchLicenseFeature(features[0]).getStatus();
			assertFalse(status.isEnabled());
		} finally {
			activator.stop(null);
		}
	}
}
