package com.ralvelor.swtools.common.utils.xml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@NonNullByDefault
public class UtilsXmlDom {

	/**
	 * The class-name prefix keeps this key apart from other user data on the same node.
	 */
	static final String PATH_DATA_KEY = UtilsXmlDom.class.getCanonicalName() + "PathDataKey";

	/**
	 * Associates given opened file path with given node
	 */
	public static void setFileNameToUserData(@Nullable Node node, String openedFilePath) {
		if (node == null)
			return;
		// Because lookup also checks ancestors, this assertion fails if any ancestor already
		// carries a path.
		assert getFileNameInUserData(node) == null : String.format("Try override file path data '%s' by '%s' in %s", getFileNameInUserData(node), openedFilePath, node);
		// With a null handler, the data is not copied when the node is cloned or imported.
		node.setUserData(PATH_DATA_KEY, openedFilePath, null);
	}

	/**
	 * @return Returns associated file path with given node. If path data is
	 *         associated with parent only, uses parent data
	 */
	public static @Nullable String getFileNameInUserData(Node node) {
		// The nearest node that has a path wins. Ancestors are consulted only when the node itself
		// has none.
		String openedFilePath = (String) node.getUserData(PATH_DATA_KEY);
		Node parentNode = node.getParentNode();
		if (parentNode != null && openedFilePath == null) {
			openedFilePath = getFileNameInUserData(parentNode);
		}
		return openedFilePath;
	}

	/**
	 * @return If not `null` returns string " in file {filePath}". Otherwise
	 *         returns empty string
	 */
	public static String getFileNameInUserDataForLogMessage(Node node) {
		// Produces a suffix ready to append to messages. It is empty when no path is known.
		String fileNameDetail = getFileNameInUserData(node);
		if (!UtilsText.isEmpty(fileNameDetail)) {

			fileNameDetail = " in file " + fileNameDetail;
		}
		return UtilsText.safeString(fileNameDetail);
	}

	/**
	 * Exception thrown when an invalid XML format is found
	 */
	public static class InvalidXmlFormatException extends Exception {
		private static final long serialVersionUID = 8910163778082431724L;

		public InvalidXmlFormatException(String string) {
			super(string);
		}
	}

	/**
	 * Returns list of element's children which match the given name.
	 *
	 * @param element
	 *            - the parent element
	 * @param name
	 *            - the children name
	 * @return - the list of matched element's children.
	 */
	public static List<@NonNull Element> getChildrenElements(Element element, String name) {
		ArrayList<@NonNull Element> result = new ArrayList<>();
		NodeList elemList = element.getChildNodes();
		for (int index = 0; index < elemList.getLength(); index++) {
			Node node = elemList.item(index);
			if (node instanceof Element && name.equals(node.getNodeName())) {
				result.add((Element) node);
			}
		}
		return result;
	}

	/**
	 * Returns direct child of given element with given name
	 *
	 * @return child or <code>null</code> if not found
	 */
	public static @Nullable Element getChildElement(Element element, String name) {
		List<@NonNull Element> result = getChildrenElements(element, name);
		// Zero matches and more than one match both give null.
		return result.size() == 1 ? result.get(0) : null;
	}

	/**
	 * Gets the given attribute value or throws exception if attribute is missing
	 */
	public static String getRequiredAttr(Element element, String name) throws InvalidXmlFormatException {
		String result = element.getAttribute(name);
		// A missing attribute also reads as "", so hasAttribute tells missing apart from
		// present-but-empty. An empty value is accepted.
		if (result.isEmpty() && !element.hasAttribute(name)) {
			throw new InvalidXmlFormatException(String.format("Missing attribute %s in element %s%s", name, element.getNodeName(), getFileNameInUserDataForLogMessage(element)));
		}
		return result;
	}

	/**
	 * Gets the non-empty attribute value or throws exception if attribute is
	 * missing or empty
	 */
	public static String getReqNonEmptyAttr(Element element, String name) throws InvalidXmlFormatException {
		if (!element.hasAttribute(name)) {
			throw new InvalidXmlFormatException(String.format("Missing attribute %s in element %s%s", name, element.getNodeName(), getFileNameInUserDataForLogMessage(element)));
		}
		String result = element.getAttribute(name);
		if (result.isEmpty()) {
			throw new InvalidXmlFormatException(String.format("Empty attribute %s in element %s%s", name, element.getNodeName(), getFileNameInUserDataForLogMessage(element)));
		}
		return result;
	}

	/**
	 * Gets the optional attribute value or returns <code>null</code> if missing
	 */
	public static @Nullable String getOptionalAttr(Element element, String name) {
		if (!element.hasAttribute(name)) {
			return null;
		}
		// A present but empty attribute returns "", not null.
		return element.getAttribute(name);
	}

}
