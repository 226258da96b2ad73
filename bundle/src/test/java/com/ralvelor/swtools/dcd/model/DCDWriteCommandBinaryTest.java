package com.ralvelor.swtools.dcd.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.dcd.DCDProblemsManager;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.model.settings.WriteCommandSetting;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.util.List;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

/**
 * Builds the binary of a DCD write command from a command description loaded the way the DCD
 * model file is loaded (plain simple-xml persister), then checks the alignment problem the problems
 * manager raises for register addresses.
 */
public class DCDWriteCommandBinaryTest {

	/** Header: tag at byte 0, 2-byte length at byte 1, parameters at byte 3; mask stored little-endian. */
	private static final String WRITE_COMMAND = "<write_command>"
			+ "<header size='4' byte_order='be'>"
			+ "<tag size='1' start_position='0' value='0xCC'/>"
			+ "<length size='2' start_position='1'/>"
			+ "<parameters size='1' start_position='3'>"
			+ "<target_width offset='0x0' default='four'>"
			+ "<item id='one' value='001b' name='1 byte'/>"
			+ "<item id='four' value='100b' name='4 bytes'/>"
			+ "</target_width>"
			+ "<action offset='0x3' default='write_value'>"
			+ "<item id='write_value' value='00b' name='Write value'/>"
			+ "<item id='set_bits' value='11b' name='Set bits'/>"
			+ "</action>"
			+ "</parameters>"
			+ "</header>"
			+ "<write_register><address byte_order='be' size='4'/><mask byte_order='le' size='4'/></write_register>"
			+ "</write_command>";

	private static WriteCommandSetting loadSetting() throws Exception {
		return new Persister().read(WriteCommandSetting.class, WRITE_COMMAND);
	}

	private static WriteRegister register(WriteCommandSetting setting, String address, String mask) {
		WriteRegister register = new WriteRegister(setting);
		register.getRegisterAddress().setAddress(address);
		register.getRegisterMask().setMask(mask);
		return register;
	}

	@Test
	public void writeCommandBinaryHoldsHeaderThenAddressMaskPairs() throws Exception {
		WriteCommandSetting setting = loadSetting();
		WriteCommand command = new WriteCommand(setting);
		HeaderParameters.TargetWidthSetting widths = setting.getHeader().getParameters().getTargetWidthSetting();
		HeaderParameters.CommandActionSetting actions = setting.getHeader().getParameters().getActionSetting();
		command.setArgument(new CommandArgument(widths.getItems().get(1), actions.getItems().get(1)));
		command.setRegisterList(List.of(register(setting, "0x40064000", "0x12345678"),
				register(setting, "16", "0xFF")));

		// header 4 + 2 registers x (4 address + 4 mask)
		assertEquals(20, command.getLength());
		byte[] expected = {
				(byte) 0xCC, 0x00, 0x14, 0x1C, // tag, length 20, set_bits (11 << 3) | width 4
				0x40, 0x06, 0x40, 0x00, 0x78, 0x56, 0x34, 0x12, // big-endian address, little-endian mask
				0x00, 0x00, 0x00, 0x10, (byte) 0xFF, 0x00, 0x00, 0x00 }; // decimal address 16
		assertArrayEquals(expected, command.getBinary());
	}

	@Test
	public void newWriteCommandTakesDefaultArgumentsAndHeaderLength() throws Exception {
		WriteCommand command = new WriteCommand(loadSetting());

		assertEquals(4, command.getLength());
		// defaults: width "four" (100b), action "write_value" (00b)
		assertEquals(0x04, command.getArgumentsByte());
		assertArrayEquals(new byte[] { (byte) 0xCC, 0x00, 0x04, 0x04 }, command.getBinary());
	}

	@Test
	public void addressNotAlignedToTargetWidthIsAProblem() throws Exception {
		DCDProblemsManager problems = new DCDProblemsManager();
		HeaderParameters.ItemSetting fourBytes = loadSetting().getHeader().getParameters().getTargetWidthSetting()
				.getItems().get(1);
		ValidatedSimpleStringProperty address = new ValidatedSimpleStringProperty();

		address.set("0x40064004");
		assertNull(problems.getAlignmentProblem(address, fourBytes, CommandType.WRITE));
		address.set("0x40064002");
		DCDProblem problem = problems.getAlignmentProblem(address, fourBytes, CommandType.WRITE);
		assertEquals(AUctProblem.Type.INVALID_ALIGNMENT, problem.getType());
		assertSame(address, problem.getProblemSource());
		// text that is not a number is left to the field validators
		address.set("REG");
		assertNull(problems.getAlignmentProblem(address, fourBytes, CommandType.WRITE));
	}
}
