package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A ScriptAPI helper for retrieving XML information.
 * <p>
 * This helper provides generic static methods to be used by {@link ScriptXMLDocument} and {@link ScriptXMLNode}.
 * </p>
 *
 */
public class ScriptXMLHelper {

	private static final Logger LOGGER = LogManager.getLogger(ScriptXMLHelper.class);

	/**
	 * One XPath object is shared by every call, so evaluations from several threads must be
	 * serialized by the caller.
	 */
	private static XPath xPathInstance = XPathFactory.newInstance().newXPath();

	/**
	 * Retrieves a node matching an XPath expression relative to a root node.
	 *
	 * <p>
	 * This function retrieves a node matching the provided XPath expression.
	 * </p>
	 *
	 * @param expr The XPath expression providing a well-formed path
	 * @param root The node to be used as root node to resolve relative XPath paths
	 * @return A node matching the expression and the root node. If multiple node does match, only one of them is
	 *         returned (no specific policy). If no such node can be found then {@code null} is returned instead.
	 */
	public static @Nullable ScriptXMLNode getNode(@NonNull String expr, @NonNull Node root) {
		try {
			Object result = xPathInstance.evaluate(expr, root, XPathConstants.NODE);
			// When nothing matches, the result is not a Node and null is returned.
			if (result instanceof Node) {
				return new ScriptXMLNode((Node) result);
			}
		} catch (XPathExpressionException e) {
			// An invalid expression is logged and not rethrown; the caller only sees null.
			LOGGER.severe(MessageFormat.format("[DATA] The following exception occured {0} when resolving XPath expression: {1}", e.getMessage(), expr));
		}
		return null;
	}

	/**
	 * Retrieves a node's text matching an XPath expression relative to a root node.
	 *
	 * <p>
	 * This function retrieves a node's text matching the provided XPath expression.
	 * </p>
	 *
	 * @param expr The XPath expression providing a well-formed path
	 * @param root The node to be used as root node to resolve relative XPath paths
	 * @return The node's text matching the expression and root node. If multiple node does match, only one of them is
	 *         returned (no specific policy). If the expression cannot be evaluated then {@code null} is returned
	 *         instead.
	 */
	public static @Nullable String getNodeText(@NonNull String expr, @NonNull Node root) {
		try {
			// String evaluation of a non-matching path yields "", so null here comes only from an
			// expression that failed to evaluate.
			Object result = xPathInstance.evaluate(expr, root, XPathConstants.STRING);
			if (result instanceof String) {
				return (String) result;
			}
		} catch (XPathExpressionException e) {
			LOGGER.severe(MessageFormat.format("[DATA] The following exception occured {0} when resolving XPath expression: {1}", e.getMessage(), expr));
		}
		return null;
	}

	/**
	 * Retrieves multiple nodes matching an XPath expression relative to a root node.
	 *
	 * <p>
	 * This function retrieves a list of nodes that match the provided XPath expression.
	 * </p>
	 *
	 * @param expr The XPath expression providing a well-formed path
	 * @param root The node to be used as root node to resolve relative XPath paths
	 * @return The set of nodes matching the expression and the root node or an empty set if no node could be retrieved
	 */
	public static @NonNull List<ScriptXMLNode> getNodeList(@NonNull String expr, @NonNull Node root) {
		try {
			Object result = xPathInstance.evaluate(expr, root, XPathConstants.NODESET);
			if (result instanceof NodeList) {
				NodeList resultedList = (NodeList) result;
				List<ScriptXMLNode> nodeList = new ArrayList<>();
				for (int i = 0 ; i < resultedList.getLength() ; ++i) {
					Node node = resultedList.item(i);
					// Null items are skipped, so the list may be shorter than getLength().
					if (node != null) {
						nodeList.add(new ScriptXMLNode(node));
					}
				}
				return nodeList;
			}
		} catch (XPathExpressionException e) {
			LOGGER.severe(MessageFormat.format("[DATA] The following exception occured {0} when resolving XPath expression: {1}", e.getMessage(), expr));
		}
		// On error this returns an immutable empty list, while a successful call returns a new
		// mutable ArrayList.
		return Collections.emptyList();
	}
}
