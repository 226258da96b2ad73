package com.ralvelor.swtools.ivt.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.ivt.mcu.Mcu;
import com.ralvelor.swtools.ivt.mcu.McuFactory;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Builds the IVT image of the sample processor DEMO1 from its IVT model, read by McuFactory as the
 * tool reads it, through the IVT controller and image: the exported binary, and the reserved
 * ranges a pointer's start address refers to.
 */
public class IVTImageBinaryTest {

	private static IVTImage image;

	@BeforeClass
	public static void loadDemoModel() {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		IVTConfiguration config = McuFactory
				.getIvtConfiguration("../sample_data/offline_data/processors/DEMO1/ksdk2_0/ivt/DEMO1.xml"); //$NON-NLS-1$
		assertNotNull(config);
		IVTController controller = IVTController.getInstance();
		controller.mcu = new Mcu(SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig()
				.getMcuIdentification(), null, new ArrayList<>(), config);
		controller.updateIvtConfig();
		image = new IVTImage();
	}

	@Test
	public void binaryHoldsHeaderThenLittleEndianPointerAddresses() {
		byte[] expected = new byte[64];
		byte[] filled = { (byte) 0xD1, 0x00, 0x40, 0x60, 0, 0, 0, 0, // tag, length 64, version
				0x00, 0x20, 0x00, 0x00, 0x00, 0x60, 0x00, 0x00, // 0x2000, 0x6000
				0x00, (byte) 0xA0, 0x00, 0x00, 0x00, (byte) 0xB0, 0x00, 0x00 }; // 0xA000, 0xB000
		System.arraycopy(filled, 0, expected, 0, filled.length);
		assertArrayEquals(expected, image.getBinary());
	}

	@Test
	public void startAddressIsReservedInAnyOfItsReservedRanges() {
		IVTPointer bootData = image.getPointersList().get(3);
		// boot_rom is the first of the pointer's two reserved ranges, ivt_area the last
		assertTrue(IVTUtils.isPointerAddressReserved(bootData, 0x100));
		assertTrue(IVTUtils.isPointerAddressReserved(bootData, 0x1100));
		assertFalse(IVTUtils.isPointerAddressReserved(bootData, 0x3000));
	}
}
