/*
 * Exposes XPath queries on a whole DOM document to scripts. Each method passes its expression and
 * the wrapped document to ScriptXMLHelper, so relative paths resolve from the document root.
 */
package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

import org.w3c.dom.Document;

public class ScriptXMLDocument implements IScriptXML {

	@NonNull
	private final Document document;

	public ScriptXMLDocument(@NonNull Document document) {
		this.document = document;
	}

	@Override
	public @Nullable ScriptXMLNode getNode(@NonNull String expr) {
		return ScriptXMLHelper.getNode(expr, document);
	}

	@Override
	public @Nullable String getNodeText(@NonNull String expr) {
		return ScriptXMLHelper.getNodeText(expr, document);
	}

	/**
	 * Never null: yields an empty list when the expression fails or matches nothing.
	 */
	@Override
	public @NonNull List<ScriptXMLNode> getNodeList(@NonNull String expr) {
		return ScriptXMLHelper.getNodeList(expr, document);
	}
}
