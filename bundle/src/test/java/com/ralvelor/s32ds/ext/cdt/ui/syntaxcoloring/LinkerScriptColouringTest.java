package com.ralvelor.s32ds.ext.cdt.ui.syntaxcoloring;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

/**
 * The linker script editor (its construction needs the editors plug-in that the workbench starts)
 * colours its document with its scanner: on a linker script the test makes, keywords come bold or
 * plain, comments and strings in their colours, the rest uncoloured.
 */
public class LinkerScriptColouringTest {

	@Test
	public void theEditorsScannerColoursALinkerScript() {
		Display display = Display.getDefault();
		String script = "MEMORY { flash : ORIGIN = 0x0 } /* DEMO1 */ INCLUDE \"demo1.ld\"";
		Document document = new Document(script);
		LinkerScriptRuleBasedScanner scanner = new LinkerScriptRuleBasedScanner();
		scanner.setRange(document, 0, document.getLength());
		List<String> coloured = new ArrayList<>();
		for (IToken token = scanner.nextToken(); !token.isEOF(); token = scanner.nextToken()) {
			if (token.getData() instanceof TextAttribute attribute) {
				String colour = attribute.getForeground().equals(display.getSystemColor(SWT.COLOR_DARK_MAGENTA)) ? "keyword"
						: attribute.getForeground().equals(display.getSystemColor(SWT.COLOR_DARK_GREEN)) ? "comment" : "string";
				coloured.add(colour + ((attribute.getStyle() & SWT.BOLD) != 0 ? " bold " : " ")
						+ script.substring(scanner.getTokenOffset(), scanner.getTokenOffset() + scanner.getTokenLength()));
			}
		}
		assertEquals(List.of("keyword bold MEMORY", "keyword ORIGIN", "comment /* DEMO1 */", "keyword bold INCLUDE", "string \"demo1.ld\""),
				coloured);
	}
}
