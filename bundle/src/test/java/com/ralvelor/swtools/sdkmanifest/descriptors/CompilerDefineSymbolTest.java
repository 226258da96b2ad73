package com.ralvelor.swtools.sdkmanifest.descriptors;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Reads the compiler defines of an SDK manifest element.
 */
public class CompilerDefineSymbolTest {

	@Test
	public void firstOfEqualDefinesTagsVersionZeroIsRead() throws Exception {
		String xml = "<device><defines version=\"0\"><define name=\"A\" value=\"1\"/></defines>"
				+ "<defines version=\"0\"><define name=\"B\"/></defines></device>";
		Element device = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		assertEquals("A=1", CompilerDefineSymbol.readDefinesFromXml(device).stream()
				.map(d -> d.getName() + '=' + d.getValue()).collect(Collectors.joining(",")));
	}
}
