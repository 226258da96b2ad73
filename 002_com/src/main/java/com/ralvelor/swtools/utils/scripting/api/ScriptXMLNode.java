/*
 * Wraps one DOM node so scripts can run XPath queries relative to it through ScriptXMLHelper, or
 * step up to its parent. Every node it returns is wrapped again, so scripts can chain queries down
 * and up the tree.
 */
package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

import org.w3c.dom.Node;

public class ScriptXMLNode implements IScriptXML {

	@NonNull
	private final Node node;

	public ScriptXMLNode(@NonNull Node node) {
		this.node = node;
	}

	@Override
	public @Nullable ScriptXMLNode getNode(@NonNull String expr) {
		return ScriptXMLHelper.getNode(expr, node);
	}

	@Override
	public @Nullable String getNodeText(@NonNull String expr) {
		return ScriptXMLHelper.getNodeText(expr, node);
	}

	@Override
	public @NonNull List<ScriptXMLNode> getNodeList(@NonNull String expr) {
		return ScriptXMLHelper.getNodeList(expr, node);
	}

	/**
	 * Returns null for a node with no parent, such as a document node, which ends an upward walk.
	 */
	public @Nullable ScriptXMLNode getParentNode() {
		Node parentNode = node.getParentNode();
		if (parentNode != null) {
			return new ScriptXMLNode(parentNode);
		}
		return null;
	}

	public @Nullable String getTextContent() {
		return node.getTextContent();
	}
}
