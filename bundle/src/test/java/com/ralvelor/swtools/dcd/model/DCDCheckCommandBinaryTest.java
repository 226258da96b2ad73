/*
 * Builds check and NOP command settings from inline XML with a simple-xml Persister. It checks the
 * bytes and lengths the commands produce, and the binary of an address whose text is not a number.
 */
package com.ralvelor.swtools.dcd.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ralvelor.swtools.dcd.model.settings.CheckCommandSetting;
import com.ralvelor.swtools.dcd.model.settings.NopCommandSetting;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

/**
 * Builds the binaries of DCD check and NOP commands from command descriptions loaded the way the
 * DCD model file is loaded (plain simple-xml persister).
 */
public class DCDCheckCommandBinaryTest {

	/** Header: tag at byte 0, 2-byte length at byte 1, parameters at byte 3; mask stored little-endian. */
	private static final String CHECK_COMMAND = "<check_command>"
			+ "<header size='4' byte_order='be'>"
			+ "<tag size='1' start_position='0' value='0xCF'/>"
			+ "<length size='2' start_position='1'/>"
			+ "<parameters size='1' start_position='3'>"
			+ "<target_width offset='0x0' default='four'>"
			+ "<item id='four' value='100b' name='4 bytes'/>"
			+ "</target_width>"
			+ "<action offset='0x3' default='all_clear'>"
			+ "<item id='all_clear' value='00b' name='All bits clear'/>"
			+ "</action>"
			+ "</parameters>"
			+ "</header>"
			+ "<check_register><address byte_order='be' size='4'/><mask byte_order='le' size='4'/>"
			+ "<count byte_order='be' size='4'/></check_register>"
			+ "</check_command>";

	/**
	 * Builds a check register with a fixed address and mask. Only the count varies between tests,
	 * and an empty count leaves the count out of the binary.
	 */
	private static CheckRegister register(CheckCommandSetting setting, String count) {
		CheckRegister register = new CheckRegister(setting);
		register.getRegisterAddress().setAddress("0x40064000");
		register.getRegisterMask().setMask("0x12345678");
		register.setCount(count);
		return register;
	}

	@Test
	public void checkCommandBinaryHoldsAddressAndMaskInTheirOwnByteOrder() throws Exception {
		CheckCommandSetting setting = new Persister().read(CheckCommandSetting.class, CHECK_COMMAND);
		CheckCommand command = new CheckCommand(setting);
		command.setRegister(register(setting, "")); //$NON-NLS-1$

		// The binary is 12 bytes: the 4-byte header, the address big-endian, then the mask with
		// its bytes reversed. So 0x12345678 becomes 78 56 34 12. Parameter byte 0x04 is width item
		// 100b at offset 0 plus action 00b at offset 3.
		assertArrayEquals(new byte[] { (byte) 0xCF, 0x00, 0x0C, 0x04, // tag, length 12, width 4
				0x40, 0x06, 0x40, 0x00, 0x78, 0x56, 0x34, 0x12 }, // big-endian address, little-endian mask
				command.getBinary());
	}

	@Test
	public void checkCommandWithoutCountAgainIsTwelveBytes() throws Exception {
		CheckCommandSetting setting = new Persister().read(CheckCommandSetting.class, CHECK_COMMAND);
		CheckCommand command = new CheckCommand(setting);
		// A count adds 4 bytes, so the length is 4 + 4 + 4 + 4 = 16.
		command.setRegister(register(setting, "5")); //$NON-NLS-1$
		assertEquals(16, command.getLength());

		// Replacing the register with one without a count brings both length and binary back to
		// 12.
		command.setRegister(register(setting, "")); //$NON-NLS-1$
		assertEquals(12, command.getLength());
		assertEquals(12, command.getBinary().length);
		// Byte 2 is the low byte of the big-endian 2-byte length field that starts at byte 1.
		assertEquals(0x0C, command.getBinary()[2]);
	}

	@Test
	public void addressTextThatIsNoNumberWritesZero() throws Exception {
		RegisterAddress address = new RegisterAddress(4, "be"); //$NON-NLS-1$
		address.setAddress("0x10"); //$NON-NLS-1$
		// The second text replaces the valid 0x10. The binary then holds four zero bytes, not the
		// earlier value.
		address.setAddress("REG"); //$NON-NLS-1$

		assertArrayEquals(new byte[4], address.getBinary());
	}

	@Test
	public void copiedNopCommandHasTheSameBinary() throws Exception {
		NopCommandSetting setting = new Persister().read(NopCommandSetting.class, "<nop_command><header size='4' byte_order='be'>" //$NON-NLS-1$
				+ "<tag size='1' start_position='0' value='0xC0'/><length size='2' start_position='1'/></header></nop_command>"); //$NON-NLS-1$
		NOPCommand command = new NOPCommand(setting);

		// A NOP is its header alone: tag 0xC0 and length 4. The copy constructor yields the same
		// four bytes.
		assertArrayEquals(new byte[] { (byte) 0xC0, 0x00, 0x04, 0x00 }, new NOPCommand(command).getBinary());
	}
}
