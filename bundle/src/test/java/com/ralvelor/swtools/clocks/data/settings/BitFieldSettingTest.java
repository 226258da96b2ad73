/*
 * Writes a two-file registers database into a temporary folder, loads it through RegistersFactory,
 * finds one bit field and checks the setting values BitFieldSetting.getValues lists for it. The
 * top file names the peripheral and links to the second file, which holds the register and its
 * field. Both files must be written before loading, because the loader reads the link through the
 * FolderDocuments opened on the same folder. The field's single value entry "1-4" must come out as
 * four Long values in ascending order.
 */
package com.ralvelor.swtools.clocks.data.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ralvelor.s32ds.testing.FolderDocuments;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Version;

/**
 * The setting values the clocks tool lists for a bit field, from the values its registers file
 * defines (a clock divider field of the sample processor DEMO1's kind, with a range of values).
 */
public class BitFieldSettingTest {

	/**
	 * Each test gets a fresh folder that is deleted afterwards, so the two files written here
	 * never mix with another test's.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The link attribute "CLK.xml" must match the name the test writes the second file under, or
	 * the peripheral's registers cannot be found.
	 */
	private static final String REGISTERS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<regs:registers xmlns:regs=\"http://swtools.ralvelor.com/XSD/registers\">\n"
			+ " <part_information><part_number name=\"DEMO1\" endian=\"little\"/></part_information>\n"
			+ " <peripherals>\n"
			+ "  <peripheral name=\"CLK\" link=\"CLK.xml\" size=\"0x100\">\n"
			+ "   <base_address addr=\"0x40064000\"/>\n"
			+ "   <alias type=\"header_file\" value=\"CLK\"/>\n"
			+ "  </peripheral>\n"
			+ " </peripherals>\n"
			+ "</regs:registers>\n";

	/**
	 * DIV takes bits 4..6 (offset 4, width 3), and the reserved fields take bits 0..3 and 7..31,
	 * so the widths 4 + 3 + 25 add up to the register's 32 bits.
	 */
	private static final String CLK = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<regs:peripheral xmlns:regs=\"http://swtools.ralvelor.com/XSD/registers\">\n"
			+ " <register name=\"CTRL\" description=\"Clock control\" offset=\"0x0\" width=\"32\">\n"
			+ "  <bit_field name=\"DIV\" offset=\"4\" width=\"3\" access=\"RW\" reset_value=\"1\" description=\"Core clock divider\">\n"
			+ "   <bit_field_value name=\"DIV\" value=\"1-4\" description=\"Divide by the value\"/>\n"
			+ "  </bit_field>\n"
			+ "  <reserved_bit_field offset=\"0\" width=\"4\" reset_value=\"0\"/>\n"
			+ "  <reserved_bit_field offset=\"7\" width=\"25\" reset_value=\"0\"/>\n"
			+ " </register>\n"
			+ "</regs:peripheral>\n";

	@Test
	public void listsEveryValueOfTheRange() throws Exception {
		Files.write(new File(tmp.getRoot(), "registers.xml").toPath(), REGISTERS.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(tmp.getRoot(), "CLK.xml").toPath(), CLK.getBytes(StandardCharsets.UTF_8));
		FolderDocuments documents = new FolderDocuments(tmp.getRoot());
		// The loader gets the parsed top document, a Version, the same FolderDocuments so the link
		// can be followed, and the top file's full path.
		IRegistersDatabaseAPI db = RegistersFactory.loadRegistersDB(documents.loadDocument("registers.xml"), new Version(1, 0, 0),
				documents, tmp.getRoot().getPath() + "/registers.xml");
		assertNotNull(db);
		// The register is looked up as CLK_CTRL, which joins CLK and the register name CTRL with
		// an underscore.
		IRegBitFieldAPI div = db.findBitField("CLK_CTRL", "DIV");
		assertNotNull(div);

		List<SettingValue> values = BitFieldSetting.getValues(div);

		assertNotNull(values);
		List<Object> listed = new ArrayList<>();
		values.forEach(value -> listed.add(value.getValue()));
		// The expected list holds Long values, so the comparison fails if getValue returns another
		// number type; the inclusive range 1-4 gives exactly four entries.
		assertEquals(Arrays.asList(1L, 2L, 3L, 4L), listed);
	}
}
