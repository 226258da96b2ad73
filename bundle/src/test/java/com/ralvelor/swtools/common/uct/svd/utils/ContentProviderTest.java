/*
 * Parses small SVD-style register files with the shared ContentProvider and checks the
 * peripherals, registers and fields it lists. getInstance returns the same provider on every call,
 * so each parse runs on state left by earlier ones, including a file whose parse ended inside a
 * register. Register addresses come back as hex strings: the base address plus each enclosing
 * cluster's offset plus the register's own offset. Array registers expand to one entry per index,
 * and entities in text are decoded.
 */
package com.ralvelor.swtools.common.uct.svd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The registers file the UCT tools parse: a file whose parse stopped inside a register, then
 * another processor's file; and text with an entity.
 */
public class ContentProviderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileAfterAnUnfinishedOneKeepsItsPeripheralName() throws Exception {
		// The file ends inside R1 with no closing tags, so its parse stops early.
		File cut = tmp.newFile("cut.xml"); //$NON-NLS-1$
		Files.writeString(cut.toPath(), "<device><peripherals><peripheral><name>P1</name>" //$NON-NLS-1$
				+ "<registers><register><name>R1</name>", StandardCharsets.UTF_8); //$NON-NLS-1$
		File whole = tmp.newFile("whole.xml"); //$NON-NLS-1$
		Files.writeString(whole.toPath(), "<device><peripherals><peripheral><name>P2</name>" //$NON-NLS-1$
				+ "<baseAddress>0x40000000</baseAddress><registers><register><name>R2</name>" //$NON-NLS-1$
				+ "<addressOffset>0x0</addressOffset><size>32</size></register></registers>" //$NON-NLS-1$
				+ "</peripheral></peripherals></device>", StandardCharsets.UTF_8); //$NON-NLS-1$

		ContentProvider provider = ContentProvider.getInstance();
		// The two files are parsed in this order on the same instance, and the listing must then
		// hold P2 from the second file.
		provider.parseDocument(cut.getPath(), "CUT_TEST", "t"); //$NON-NLS-1$ //$NON-NLS-2$
		provider.parseDocument(whole.getPath(), "WHOLE_TEST", "t"); //$NON-NLS-1$ //$NON-NLS-2$

		// The message prints the peripheral names found, which shows what was listed when P2 is
		// missing.
		assertTrue(provider.getPeripheralsList().keySet().toString(),
				provider.getPeripheralsList().containsKey("P2")); //$NON-NLS-1$
	}

	@Test
	public void textWithAnEntityIsReadWhole() throws Exception {
		File svd = tmp.newFile("TEST_svd.xml"); //$NON-NLS-1$
		// The description has an entity in its middle, and the parsed text must be the whole
		// "Enable & start", not just the piece before or after the entity.
		Files.writeString(svd.toPath(), "<device><name>T</name><peripherals><peripheral><name>P</name>" //$NON-NLS-1$
				+ "<baseAddress>0x40000000</baseAddress><registers><register><name>R</name>" //$NON-NLS-1$
				+ "<addressOffset>0x0</addressOffset><size>32</size><fields><field><name>F</name>" //$NON-NLS-1$
				+ "<description>Enable &amp; start</description><bitOffset>0</bitOffset><bitWidth>1</bitWidth>" //$NON-NLS-1$
				+ "</field></fields></register></registers></peripheral></peripherals></device>", //$NON-NLS-1$
				StandardCharsets.UTF_8);

		ContentProvider.getInstance().parseDocument(svd.getPath(), "T", "svd-test"); //$NON-NLS-1$ //$NON-NLS-2$

		// The lookup goes peripheral P, then register R, then bit field F, each by name; a missing
		// level fails with a NullPointerException.
		BitFieldInfo field = ContentProvider.getInstance().getPeripheralsList().get("P").getRegisters().get("R") //$NON-NLS-1$ //$NON-NLS-2$
				.getBitfields().get("F"); //$NON-NLS-1$
		assertEquals("Enable & start", field.getDescription()); //$NON-NLS-1$
	}

	@Test
	public void siblingNestedClustersBothAddTheirOffsets() throws Exception {
		File svd = tmp.newFile("NEST_svd.xml"); //$NON-NLS-1$
		// Cluster T at offset 0x100 holds two sibling clusters, A at 0x10 and B at 0x20.
		Files.writeString(svd.toPath(), "<device><name>N</name><peripherals><peripheral><name>P</name>" //$NON-NLS-1$
				+ "<baseAddress>0x40000000</baseAddress><registers><cluster><name>T</name>" //$NON-NLS-1$
				+ "<addressOffset>0x100</addressOffset><cluster><name>A</name><addressOffset>0x10</addressOffset>" //$NON-NLS-1$
				+ "<register><name>RA</name><addressOffset>0x4</addressOffset><size>32</size></register></cluster>" //$NON-NLS-1$
				+ "<cluster><name>B</name><addressOffset>0x20</addressOffset>" //$NON-NLS-1$
				+ "<register><name>RB</name><addressOffset>0x8</addressOffset><size>32</size></register></cluster>" //$NON-NLS-1$
				+ "</cluster></registers></peripheral></peripherals></device>", StandardCharsets.UTF_8); //$NON-NLS-1$

		ContentProvider.getInstance().parseDocument(svd.getPath(), "N", "svd-test"); //$NON-NLS-1$ //$NON-NLS-2$

		PeripheralInfo peripheral = ContentProvider.getInstance().getPeripheralsList().get("P"); //$NON-NLS-1$
		// 0x40000000 + 0x100 + 0x10 + 0x4 = 0x40000114.
		assertEquals("0x40000114", peripheral.getRegisters().get("RA").getAddress()); //$NON-NLS-1$ //$NON-NLS-2$
		// 0x40000000 + 0x100 + 0x20 + 0x8 = 0x40000128, so the second sibling must add T's offset
		// as well as its own, and not A's.
		assertEquals("0x40000128", peripheral.getRegisters().get("RB").getAddress()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void registerArrayWithIndexRangeMakesOneRegisterPerIndex() throws Exception {
		File svd = tmp.newFile("RANGE_svd.xml"); //$NON-NLS-1$
		// CH%s with indexes 1-3 expands to CH1..CH3 starting at 0x10, and R%s with indexes A-B
		// expands to RA and RB starting at 0x20, each step adding 0x4.
		Files.writeString(svd.toPath(), "<device><name>G</name><peripherals><peripheral><name>P</name>" //$NON-NLS-1$
				+ "<baseAddress>0x40000000</baseAddress><registers><register><dim>3</dim><dimIncrement>0x4</dimIncrement>" //$NON-NLS-1$
				+ "<dimIndex>1-3</dimIndex><name>CH%s</name><addressOffset>0x10</addressOffset><size>32</size>" //$NON-NLS-1$
				+ "<resetValue>0x0</resetValue></register><register><dim>2</dim><dimIncrement>0x4</dimIncrement>" //$NON-NLS-1$
				+ "<dimIndex>A-B</dimIndex><name>R%s</name><addressOffset>0x20</addressOffset><size>32</size>" //$NON-NLS-1$
				+ "<resetValue>0x0</resetValue></register></registers></peripheral></peripherals></device>", //$NON-NLS-1$
				StandardCharsets.UTF_8);

		ContentProvider.getInstance().parseDocument(svd.getPath(), "G", "svd-test"); //$NON-NLS-1$ //$NON-NLS-2$

		// TreeMap sorts entries by name, so the toString comparison below does not depend on the
		// provider's map order.
		Map<String, String> addresses = new TreeMap<>();
		ContentProvider.getInstance().getPeripheralsList().get("P").getRegisters() //$NON-NLS-1$
				.forEach((name, register) -> addresses.put(name, register.getAddress()));
		// CH1..CH3 are at 0x10, 0x14 and 0x18, and RA and RB at 0x20 and 0x24, each added to
		// 0x40000000; the peripheral must hold exactly these five registers.
		assertEquals("{CH1=0x40000010, CH2=0x40000014, CH3=0x40000018, RA=0x40000020, RB=0x40000024}", //$NON-NLS-1$
				addresses.toString());
	}
}
