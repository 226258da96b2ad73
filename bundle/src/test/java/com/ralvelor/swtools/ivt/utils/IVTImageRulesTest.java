package com.ralvelor.swtools.ivt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageHeader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

	/** The same header, 8 bytes into the image. */
	private static final String HEADER_AT_8 = HEADER.replace("<header offset='0'", "<header offset='8'");

	/** A boot image header given by its whole value, 4 bytes at offset 4 of the image. */
	private static final String VALUE_HEADER_AT_4 = "<header offset='4' size='4 bytes' value='A5C30F1Eh'/>";

	/** A boot image header whose 1-byte tag sits at offset 2. */
	private static final String TAG_HEADER = "<header offset='0' size='4 bytes'>"
			+ "<tag size='1 byte' value='D1h' offset='2'/>"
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

	@Test
	public void headerIsCheckedAtItsOffsetInTheImage() throws Exception {
		ImageHeader header = new Persister().read(ImageHeader.class, HEADER_AT_8);

		assertTrue(IVTUtils.isFileValid(header, image(0, 0, 0, 0, 0, 0, 0, 0, 0xD1, 0x00, 0x08, 0x60)));
		// an image that ends inside the header is rejected without reading past it
		assertFalse(IVTUtils.isFileValid(header, ByteBuffer.allocate(12)));
	}

	@Test
	public void bootImageHeaderValueIsReadAtItsOffset() throws Exception {
		com.ralvelor.swtools.bootimage.settings.ImageHeader header = new Persister()
				.read(com.ralvelor.swtools.bootimage.settings.ImageHeader.class, VALUE_HEADER_AT_4);

		ByteBuffer valid = ByteBuffer.wrap(new byte[] { 0, 0, 0, 0, (byte) 0xA5, (byte) 0xC3, 0x0F, 0x1E });
		assertTrue(BootUtils.isFileValid(header, valid, 8, null, 4, 0).isFileValid());
		// an image that ends inside the header is rejected without reading past it
		assertFalse(BootUtils.isFileValid(header, ByteBuffer.allocate(6), 6, null, 4, 0).isFileValid());

		// an image too short to hold the tag has no header: it is raw
		com.ralvelor.swtools.bootimage.settings.ImageHeader tagHeader = new Persister()
				.read(com.ralvelor.swtools.bootimage.settings.ImageHeader.class, TAG_HEADER);
		assertTrue(BootUtils.isFileRaw(tagHeader, ByteBuffer.allocate(2)));
	}

	@Test
	public void lockedSettingStartsInTheStateItIsReadWith() throws Exception {
		assertTrue(new Persister().read(ValueLockedSetting.class, "<locked value='true'/>").getCurrentState().get());
		assertFalse(new Persister().read(ValueLockedSetting.class, "<locked value='false'/>").getCurrentState().get());
	}

	@Test
	public void reservedRangesSortByStartAddress() throws Exception {
		List<ReservedValuesSetting> ranges = new ArrayList<>();
		ranges.add(new Persister().read(ReservedValuesSetting.class,
				"<reserved_values id='ram' start_value='10000h' end_value='1FFFFh'/>"));
		ranges.add(new Persister().read(ReservedValuesSetting.class,
				"<reserved_values id='rom' start_value='2000h' end_value='2FFFh'/>"));

		Collections.sort(ranges);

		assertEquals(0x2000, ranges.get(0).getStartReservedValue());
		assertEquals(0x10000, ranges.get(1).getStartReservedValue());
	}
}
