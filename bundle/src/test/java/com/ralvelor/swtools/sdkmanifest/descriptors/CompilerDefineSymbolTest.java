/*
 * Checks two steps of SDK manifest handling. The first is reading the define elements of a device
 * element: only the first of two defines tags that share version 0 is read. The second is merging
 * the manifests of a folder: the device from the manifest with the newer device version is the one
 * kept. The first test parses an inline XML string with the JDK DOM parser. The second writes two
 * manifest files into a temporary folder and merges them through the loader's test entry point.
 */
package com.ralvelor.swtools.sdkmanifest.descriptors;

import static org.junit.Assert.assertEquals;

import com.ralvelor.swtools.sdkmanifest.loader.MultipleManifestLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the compiler defines of an SDK manifest element, and merges the manifests of an SDK
 * folder.
 */
public class CompilerDefineSymbolTest {

	/**
	 * Each test gets a fresh temporary folder that is deleted afterwards, so the two manifests
	 * written here are the only files the loader finds in it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void firstOfEqualDefinesTagsVersionZeroIsRead() throws Exception {
		String xml = "<device><defines version=\"0\"><define name=\"A\" value=\"1\"/></defines>"
				+ "<defines version=\"0\"><define name=\"B\"/></defines></device>";
		Element device = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		// Each define read is joined as name=value with commas, so "A=1" alone means define B of
		// the second tag was not read.
		assertEquals("A=1", CompilerDefineSymbol.readDefinesFromXml(device).stream()
				.map(d -> d.getName() + '=' + d.getValue()).collect(Collectors.joining(",")));
	}

	@Test
	public void newerDeviceVersionOfAddedManifestReplacesOlder() throws Exception {
		String manifest = "<manifest format_version=\"3.0\" version=\"%s\"><ksdk id=\"sdk\" version=\"2.0\"/>"
				+ "<compilers/><toolchainSettings/><boards/>"
				+ "<devices><device id=\"DEMO1\" full_name=\"DEMO1\" version=\"%s\"/></devices><components/></manifest>";
		// The two manifests differ only in manifest version (1.0 against 1.1) and device version
		// (1.0 against 2.0), so the single DEMO1 device left must carry 2.0.
		Files.writeString(new File(folder.getRoot(), "a_manifest.xml").toPath(), String.format(manifest, "1.0", "1.0"));
		Files.writeString(new File(folder.getRoot(), "b_manifest.xml").toPath(), String.format(manifest, "1.1", "2.0"));

		NodeList devices = MultipleManifestLoader.getMergedManifestDocument4JUnitTest(folder.getRoot().getPath())
				.getElementsByTagName("device");
		assertEquals(1, devices.getLength());
		assertEquals("2.0", ((Element) devices.item(0)).getAttribute("version"));
	}
}
