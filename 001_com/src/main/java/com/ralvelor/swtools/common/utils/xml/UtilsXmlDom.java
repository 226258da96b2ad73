package com.ralvelor.swtools.common.utils.xml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UtilsXmlDom {

	public static class InvalidXmlFormatException extends Exception {
		private static final long serialVersionUID = 8910163778082431724L;

		public InvalidXmlFormatException(@NonNull String msg) {
			super(msg);
		}
	}

	/**
	 * @brief Get all children elements of given element having given name
	 */
	public static @NonNull List<@NonNull Element> getChildrenElements(@NonNull final Element element, @NonNull final String name) {
		ArrayList<@NonNull Element> result = new ArrayList<>();
		NodeList elemList = element.getChildNodes();
		if (elemList != null) {
			// Only direct children are scanned, in document order. The name must equal the node
			// name exactly, prefix included.
			for (int index = 0; index < elemList.getLength(); index += 1) {
				final Node node = elemList.item(index);
				if ((node instanceof Element) && name.equals(node.getNodeName())) {
					result.add((Element) node);
				}
			}
		}
		return result;
	}

	/**
	 * @brief Get the first child element of given element having given name.
	 * @brief If there are multiple children with this name, return null.
	 */
	public static @Nullable Element getChildElement(final @NonNull Element element, @NonNull final String name) {
		@NonNull
		List<@NonNull Element> result = getChildrenElements(element, name);
		// Null is returned both when no child matches and when more than one does.
		return (result.size() == 1) ? result.get(0) : null;
	}

	/**
	 * @brief If given element has given attribute, return it,
	 * @brief otherwise throw an InvalidXmlFormatException.
	 */
	public static @NonNull String getRequiredAttr(final @NonNull Element element, @NonNull final String name) throws InvalidXmlFormatException {
		@NonNull
		String result = element.getAttribute(name);
		// DOM getAttribute returns "" for an absent attribute, so hasAttribute is needed to tell
		// absent from present-but-empty. A present empty value is accepted.
		if (result == null || (result.isEmpty() && !element.hasAttribute(name))) {
			throw new InvalidXmlFormatException(String.format("Missing attribute %s in element " + element.getNodeName(), name));
		}
		return result;
	}

	/**
	 * @brief If given element has given non-empty attribute, return it,
	 * @brief otherwise throw an InvalidXmlFormatException.
	 */
	public static @NonNull String getReqNonEmptyAttr(final @NonNull Element element, @NonNull final String name) throws InvalidXmlFormatException {
		@NonNull
		String result = element.getAttribute(name);
		if (result == null) {
			throw new InvalidXmlFormatException(String.format("Missing attribute %s in element " + element.getNodeName(), name));
		}
		// Because DOM returns "" for an absent attribute, a missing attribute also ends up here
		// and is reported as empty.
		if (result.isEmpty()) {
			throw new InvalidXmlFormatException(String.format("Empty attribute %s in element " + element.getNodeName(), name));
		}
		return result;
	}

	/**
	 * @brief If given element has the optional attribute return it, otherwise return null
	 */
	public static @Nullable String getOptionalAttr(final @NonNull Element element, String name) {
		// Null means the attribute is absent, and "" means it is present but empty.
		if (!element.hasAttribute(name)) {
			return null;
		}
		@Nullable
		String result = element.getAttribute(name);
		return result;
	}
}
