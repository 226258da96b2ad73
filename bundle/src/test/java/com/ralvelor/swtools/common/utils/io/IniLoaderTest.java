/*
 * Drives IniLoader over in-memory UTF-8 text, which load() turns into a stream: one test walks two
 * sections in file order, reading typed values and a whole section into a map; the other expects
 * an exception when a named entry is missing before the next section.
 */
package com.ralvelor.swtools.common.utils.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;

public class IniLoaderTest {

	private static IniLoader load(String text) {
		return new IniLoader(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void readsSectionsAndValuesInFileOrder() throws Exception {
		IniLoader ini = load("; comment\n\n[main] x\ncount=42\nname=a=b\n[next]\nk=v\nk=w\n");
		assertEquals("main", ini.readSection());
		assertEquals(42, ini.readLong("count"));
		// a name mismatch puts the line back for the next read
		assertNull(ini.readString("other"));
		assertEquals("a=b", ini.readString("name"));
		assertTrue(ini.isSectionEnd());
		assertEquals("next", ini.readSection());
		Map<String, String> values = ini.readValuesToMap();
		// k appears twice and the map keeps the later value, w.
		assertEquals(Map.of("k", "w"), values);
		assertNull(ini.readSection());
	}

	@Test(expected = Exception.class)
	public void missingEntryInSectionIsAnError() throws Exception {
		IniLoader ini = load("[main]\n[next]\ncount=1\n");
		ini.readSection();
		ini.readInt("count");
	}
}
