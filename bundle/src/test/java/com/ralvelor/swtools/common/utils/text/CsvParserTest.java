/*
 * Parses a tab-separated table whose separator is declared on a leading sep= line. It checks that
 * a data row starting with the separator keeps its empty first cell.
 */
package com.ralvelor.swtools.common.utils.text;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CsvParserTest {

	@Test
	public void tabSeparatedRowKeepsItsLeadingEmptyCell() throws Exception {
		String csv = "sep=\t\nname\tpin\tport\n\tPTA1\tA\n";
		CsvTable table = CsvParser.parseCsvTable(new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)), false);
		// Row 1 is the data row, so its cells are the empty one, PTA1 and A. PTA1 is therefore at
		// column 1.
		assertEquals(3, table.getRowSize(1));
		assertEquals("PTA1", table.getCell(1, 1).getString());
	}
}
