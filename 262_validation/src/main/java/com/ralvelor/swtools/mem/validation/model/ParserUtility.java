package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * DOM helpers shared by the validation XML parsers (scenarios, tables, scripts, code generation).
 */
public final class ParserUtility {

	private ParserUtility() {
		// static helpers only
	}

	/**
	 * Reads the XML file and returns its root element. The file is opened through UtilsDecryption,
	 * like the other configuration files of the tool.
	 */
	public static Node extractRootXmlNode(String filePath)
			throws IOException, SAXException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		try (InputStream inputStream = UtilsDecryption.getFileInputStream(new File(filePath))) {
			Document document = builder.parse(inputStream);
			document.getDocumentElement().normalize();
			return document.getDocumentElement();
		}
	}

	/**
	 * Returns the first child of the node whose name equals the tag, ignoring case, or null when
	 * there is none.
	 */
	public static @Nullable Node extractFirstChildNode(Node node, String tag) {
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode != null && tag.equalsIgnoreCase(childNode.getNodeName())) {
				return childNode;
			}
		}
		return null;
	}

	/**
	 * Returns the value of a required attribute.
	 *
	 * @throws IllegalArgumentException when the node has no such attribute
	 */
	public static @Nullable String getAttribValue(Node node, String attribName) {
		return getAttribValue(node, attribName, true);
	}

	/**
	 * Returns the value of the attribute. A missing attribute gives null when it is not required.
	 *
	 * @throws IllegalArgumentException when a required attribute is missing
	 */
	public static @Nullable String getAttribValue(Node node, String attribName, boolean required) {
		NamedNodeMap attributes = node.getAttributes();
		Node attribute = (attributes != null) ? attributes.getNamedItem(attribName) : null;
		if (attribute == null) {
			if (required) {
				throw new IllegalArgumentException(MessageFormat.format("Missing attribute ''{0}'' of element ''{1}''", //$NON-NLS-1$
						attribName, node.getNodeName()));
			}
			return null;
		}
		return attribute.getNodeValue();
	}

	/**
	 * Returns the text content of the node, trimmed; empty when it has none.
	 */
	public static String getNodeTextContent(Node node) {
		String text = node.getTextContent();
		return (text != null) ? text.trim() : ""; //$NON-NLS-1$
	}
}
