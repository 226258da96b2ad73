/*
 * Writes a registers file and a peripheral file into a per-test temporary folder, then loads them
 * into a RegistersDB. The first test queries peripherals, registers and bit fields by alias, full
 * name, address and field name. The second gives a bit field a reset value too wide for it and
 * expects the peripheral document on its own to be rejected. The full database load still succeeds
 * in that case, with the peripheral left empty.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Version;
import org.w3c.dom.Document;

/**
 * Loads a registers database (registers file plus one peripheral definition file) from a data
 * folder the way RegistersFactory does for a processor: the registers file through a
 * DocumentProvider on the data folder, peripheral files through its sub-provider on the folder
 * holding the registers file.
 */
public class RegistersDatabaseLoadTest {

	/**
	 * Format version handed to RegistersDB.load in both tests.
	 */
	private static final Version FORMAT = new Version(3, 0, 0);

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Paths are relative to the temporary root; missing parent folders are created first, so MCU_A
	 * exists before the registers or peripheral file is written.
	 */
	private File write(String relPath, String text) throws Exception {
		File file = new File(tmp.getRoot(), relPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * One peripheral, ADC0, based at 0x4003B000 with size 0x100, whose registers live in the
	 * linked ADC.xml beside this file.
	 */
	private static String registersFile() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<regs:registers xmlns:regs=\"http://swtools.ralvelor.com/XSD/registers\">\n"
				+ " <part_information><part_number name=\"MCU_A\" endian=\"little\"/></part_information>\n"
				+ " <peripherals>\n"
				+ "  <peripheral name=\"ADC0\" link=\"ADC.xml\" size=\"0x100\">\n"
				+ "   <base_address addr=\"0x4003B000\"/>\n"
				+ "   <alias type=\"header_file\" value=\"ADC0\"/>\n"
				+ "  </peripheral>\n"
				+ " </peripherals>\n"
				+ "</regs:registers>\n";
	}

	/**
	 * Register CFG at byte offset 8 holds MODE in bits 1-0 with reset 0b10, EN in bit 2 with the
	 * given reset value, and reserved bits from 3 upward, 29 wide, which fill the 32-bit width.
	 */
	private static String peripheralFile(String enResetValue) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<regs:peripheral xmlns:regs=\"http://swtools.ralvelor.com/XSD/registers\">\n"
				+ " <register name=\"CFG\" description=\"Configuration\" offset=\"0x8\" width=\"32\">\n"
				+ "  <bit_field name=\"MODE\" offset=\"0\" width=\"2\" access=\"RW\" reset_value=\"0b10\" description=\"Mode\">\n"
				+ "   <bit_field_value name=\"MODE_00\" value=\"0b00\" description=\"8-bit\"/>\n"
				+ "   <bit_field_value name=\"MODE_10\" value=\"0b10\" description=\"12-bit\"/>\n"
				+ "  </bit_field>\n"
				+ "  <bit_field name=\"EN\" offset=\"2\" width=\"1\" access=\"RO\" reset_value=\"" + enResetValue + "\" description=\"Enable\"/>\n"
				+ "  <reserved_bit_field offset=\"3\" width=\"29\" reset_value=\"0\"/>\n"
				+ " </register>\n"
				+ "</regs:peripheral>\n";
	}

	/**
	 * The peripheral file must be written before this is called; the sub-provider is rooted at
	 * MCU_A, the folder holding registers.xml, which is where the link ADC.xml is looked up.
	 */
	private RegistersDB loadDatabase() throws Exception {
		File regsFile = write("MCU_A/registers.xml", registersFile());
		RegistersFactory.DocumentProvider provider = new RegistersFactory.DocumentProvider(tmp.getRoot().getPath());
		Document doc = provider.loadDocument("MCU_A" + File.separator + "registers.xml");
		assertNotNull(doc);
		return RegistersDB.load(doc, FORMAT, provider.getSubDocumentProvider(regsFile.getParent()));
	}

	@Test
	public void loadsPeripheralRegistersAndBitFields() throws Exception {
		// Reset 1 fits the 1-bit EN field, so the peripheral loads fully.
		write("MCU_A/ADC.xml", peripheralFile("1"));
		RegistersDB db = loadDatabase();

		assertEquals("little", db.getEndian());
		IRegParentPeripheralAPI adc = db.findPeripheralByAlias("header_file", "ADC0");
		assertNotNull(adc);
		IRegisterAPI cfg = db.getRegisterByFullName("ADC0_CFG");
		assertNotNull(cfg);
		assertEquals(8, cfg.getOffset());
		// Width 32 means CFG covers bytes 0x8 to 0xB, so the address lookup below, base 0x4003B000
		// plus 0xA, lands in it.
		assertEquals(32, cfg.getWidth());
		// the register is found by an address inside the peripheral's space
		assertSame(cfg, db.findRegisterByAddress(new BigInteger("4003B00A", 16), "", null).register);

		IRegBitFieldAPI mode = db.findBitField("ADC0_CFG", "MODE");
		assertEquals(2, mode.getWidth());
		assertEquals(BigInteger.valueOf(2), mode.getResetValueAsBigInteger());
		assertEquals(2, mode.getValues().length);
		IRegBitFieldAPI en = cfg.findBitFieldByName("EN");
		assertEquals(2, en.getOffset());
		assertEquals("RO", en.getAccessId());
		assertNull(cfg.findBitFieldByName("NONE"));
	}

	@Test
	public void resetValueWiderThanTheFieldIsRejected() throws Exception {
		// 0b10 is 2, which needs two bits, while EN is one bit wide.
		write("MCU_A/ADC.xml", peripheralFile("0b10"));
		RegistersFactory.DocumentProvider provider = new RegistersFactory.DocumentProvider(tmp.getRoot().getPath());
		try {
			Registers.load(provider.loadDocument("MCU_A" + File.separator + "ADC.xml"));
			fail("reset value 2 in a 1-bit field must be rejected");
		} catch (DatabaseLoadingException e) {
			// The message is expected to end with the register and bit field where the bad reset
			// value sits.
			assertTrue(e.getMessage(), e.getMessage().endsWith("in register[CFG].bit_field[EN]"));
		}
		// through the database the peripheral then has no registers
		RegistersDB db = loadDatabase();
		assertArrayEquals(new IRegisterAPI[0], db.getPeripheral("ADC0").getRegisters());
	}
}
