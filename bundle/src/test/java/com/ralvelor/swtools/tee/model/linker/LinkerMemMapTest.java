package com.ralvelor.swtools.tee.model.linker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads the memory configuration of a linker <code>.map</code> file, which the TEE validator uses
 * to find the linker region that holds each secure/non-secure address.
 */
public class LinkerMemMapTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String MAP = String.join("\n",
			"Archive member included to satisfy reference by file (symbol)",
			"",
			"libc.a(lib_a-memcpy.o)    main.o (memcpy)",
			"",
			"Memory Configuration",
			"",
			"Name             Origin             Length             Attributes",
			"m_flash_s        0x10000000         0x00040000         xr",
			"m_data_ns        0x20008000         0x00008000         rw!x",
			"*default*        0x00000000         0xffffffff",
			"",
			"Linker script and memory map",
			"",
			"m_ignored        0x30000000         0x00001000         rw",
			"");

	private LinkerMemMap parse() throws Exception {
		File map = folder.newFile("secure_app.map");
		Files.write(map.toPath(), MAP.getBytes(StandardCharsets.UTF_8));
		LinkerMemMap memMap = new LinkerMemMap();
		assertTrue(memMap.parse(map.getPath()));
		return memMap;
	}

	@Test
	public void findsLinkerRegionHoldingAnAddress() throws Exception {
		LinkerMemMap memMap = parse();

		assertEquals("secure_app", memMap.getProjectName());
		// only rows of the memory configuration table with all four columns are regions
		assertEquals(2, memMap.getRegions().size());
		LinkerMemRegion flash = memMap.findMemRegionAt(BigInteger.valueOf(0x1003FFFFL));
		assertEquals("m_flash_s", flash.getName());
		assertTrue(flash.getAttrs().isExecutable());
		assertFalse(flash.getAttrs().isReadWrite());
		// the region ends before origin + length
		assertNull(memMap.findMemRegionAt(BigInteger.valueOf(0x10040000L)));
		assertNull(memMap.findMemRegionAt(BigInteger.valueOf(0x30000000L)));
		LinkerMemAttrs data = memMap.findMemRegionAt(BigInteger.valueOf(0x20008000L)).getAttrs();
		assertTrue(data.isReadWrite());
		assertFalse(data.isExecutable());
		// the part after '!' names what the region may not do
		assertTrue(data.isNotExecutable());
	}

	@Test
	public void missingMapFileIsReportedAndLeavesNoRegions() {
		LinkerMemMap memMap = new LinkerMemMap();

		assertFalse(memMap.parse(new File(folder.getRoot(), "absent.map").getPath()));
		assertTrue(memMap.getRegions().isEmpty());
		assertEquals("", memMap.getProjectName());
	}
}
