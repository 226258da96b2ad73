package com.ralvelor.swtools.ivt.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.ivt.model.setting.ConstraintsSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageHeader;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

/**
 * Checks the rules the IVT tool applies to a boot image: the header check an imported image must
 * pass, and the alignment, reserved and limit constraints of addresses and sizes. Header and
 * constraints are read from processor data the way the tool reads it (simple-xml).
 */
public class IVTImageRulesTest {

	/** 8-byte header: tag D1h at 0, 2-byte length 8 at 1, version 60h at 3. */
	private static final String HEADER = "<header offset='0' size='8 bytes' byte_order='be'>"
			+ "<tag size='1 byte' value='D1h' offset='0'/>"
			+ "<img_length size='2 bytes' value='8' offset='1'/>"
			+ "<version size='1 byte' value='60h' offset='3'/>"
			+ "</header>";

	private static final String CONSTRAINTS = "<constraints>"
			+ "<reserved_values id='boot_rom' start_value='0h' end_value='FFFh'/>"
			+ "<align_to_value id='sector' value='4096 bytes'/>"
			+ "<align_to_value id='bits' value='64 bits'/>"
			+ "<limit_values id='flash' min_value='1000h' max_value='3FFFFFh'/>"
			+ "</constraints>";

	private static ByteBuffer image(int... bytes) {
		ByteBuffer buffer = ByteBuffer.allocate(16);
		for (int i = 0; i < bytes.length; i++) {
			buffer.put(i, (byte) bytes[i]);
		}
		return buffer;
	}

	@Test
	public void importedImageMustCarryHeaderTagLengthAndVersion() throws Exception {
		ImageHeader header = new Persister().read(ImageHeader.class, HEADER);

		assertTrue(IVTUtils.isFileValid(header, image(0xD1, 0x00, 0x08, 0x60)));
		assertFalse(IVTUtils.isFileValid(header, image(0xD2, 0x00, 0x08, 0x60)));
		assertFalse(IVTUtils.isFileValid(header, image(0xD1, 0x00, 0x10, 0x60)));
		assertFalse(IVTUtils.isFileValid(header, image(0xD1, 0x00, 0x08, 0x61)));
		// an image shorter than the header is rejected without reading it
		assertFalse(IVTUtils.isFileValid(header, ByteBuffer.allocate(4)));
	}

	@Test
	public void addressesFollowAlignmentReservedAndLimitConstraints() throws Exception {
		ConstraintsSetting constraints = new Persister().read(ConstraintsSetting.class, CONSTRAINTS);

		assertTrue(IVTUtils.isValueAligned(0x3000, constraints.getAlignToValueSettingById("sector")));
		assertFalse(IVTUtils.isValueAligned(0x3004, constraints.getAlignToValueSettingById("sector")));
		// an alignment given in bits is applied when no byte alignment is given
		assertFalse(IVTUtils.isValueAligned(0x3004, constraints.getAlignToValueSettingById("bits")));

		assertTrue(IVTUtils.isValueReserved(0xFFF, constraints.getReservedRangeById("boot_rom")));
		assertFalse(IVTUtils.isValueReserved(0x1000, constraints.getReservedRangeById("boot_rom")));

		assertTrue(IVTUtils.isValueInRange(0x3FFFFF, constraints.getLimitValuesById("flash")));
		assertFalse(IVTUtils.isValueInRange(0x400000, constraints.getLimitValuesById("flash")));
	}
}
