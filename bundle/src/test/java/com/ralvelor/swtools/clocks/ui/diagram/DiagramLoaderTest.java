/*
 * Writes a one-sheet diagram to a temporary file, loads it with DiagramLoader and checks the
 * symbols it returns. load wraps the caller's SYMBOL element in a fixed sheet that holds a font
 * and a symbol definition with id "src", which the placed symbol refers to. find picks the loaded
 * symbol whose id equals the value of its Ref field.
 */
package com.ralvelor.swtools.clocks.ui.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.clocks.ui.diagramsymbols.DiagramSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Text;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads small clock diagrams (the format of the processor data's {@code clocks/diagram.xml}) through
 * {@link DiagramLoader}.
 */
public class DiagramLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * newFile fails if the file already exists, so load can run only once per test.
	 */
	private List<DiagramSymbol> load(String symbol) throws Exception {
		File file = tmp.newFile("diagram.xml");
		// The definition draws a 20 x 10 rectangle with one pin, OUT, at 20,5; the placed symbol's
		// position, rotation and fields come from the caller.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TinyCADSheets>\n<TinyCAD>\n"
				+ "<FONT id=\"1\"><HEIGHT>-3</HEIGHT><FACENAME>Arial</FACENAME></FONT>\n"
				+ "<SYMBOLDEF id=\"src\">\n <REF_POINT pos=\"0,0\"/>\n <TinyCAD>\n"
				+ "  <RECTANGLE a=\"0,0\" b=\"20,10\"/>\n"
				+ "  <PIN pos=\"20,5\" which=\"0\" direction=\"3\" length=\"25\" number=\"1\">OUT</PIN>\n"
				+ " </TinyCAD>\n</SYMBOLDEF>\n" + symbol + "\n</TinyCAD>\n</TinyCADSheets>\n";
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return new DiagramLoader(file).load();
	}

	private static DiagramSymbol find(List<DiagramSymbol> symbols, String id) {
		// orElseThrow raises NoSuchElementException when no symbol has that id, which fails the
		// test.
		return symbols.stream().filter(s -> id.equals(s.getId())).findFirst().orElseThrow();
	}

	/** A symbol named "Teleport…" without a Type field is loaded as an ordinary symbol. */
	@Test
	public void teleportNameWithoutTypeLoads() throws Exception {
		List<DiagramSymbol> symbols = load("<SYMBOL id=\"src\" pos=\"10,10\" rotate=\"0\" scale_x=\"1\" scale_y=\"1\">\n"
				+ " <FIELD description=\"Ref\" value=\"TP1\" show=\"0\" pos=\"0,0\"/>\n"
				+ " <FIELD description=\"Name\" value=\"Teleport clock\" show=\"1\" pos=\"1,4\"/>\n</SYMBOL>");
		// The loaded symbol's id comes from the Ref field, TP1, even though the Name field starts
		// with "Teleport".
		assertTrue(symbols.stream().anyMatch(s -> "TP1".equals(s.getId())));
	}

	/** The fields of a mirrored symbol are placed at the symbol's position, like those of a plain one. */
	@Test
	public void mirroredSymbolFieldsAtSymbolPosition() throws Exception {
		// rotate="4" is the mirrored case this test covers; every other attribute matches a plain
		// symbol.
		List<DiagramSymbol> symbols = load("<SYMBOL id=\"src\" pos=\"10,10\" rotate=\"4\" scale_x=\"1\" scale_y=\"1\">\n"
				+ " <FIELD description=\"Ref\" value=\"IRC\" show=\"0\" pos=\"0,0\"/>\n"
				+ " <FIELD description=\"Name\" value=\"IRC\" show=\"1\" pos=\"1,4\"/>\n</SYMBOL>");
		Text name = find(symbols, "IRC").getAllTexts().get(0);
		// The Name field sits at 1,4 relative to the symbol's 10,10, so its left edge is at 10 + 1
		// = 11, the same as for an unmirrored symbol.
		assertEquals(11.0, name.getBoundingBoxDS().getTopLeftCornerDS().getX(), 1e-9);
	}
}
