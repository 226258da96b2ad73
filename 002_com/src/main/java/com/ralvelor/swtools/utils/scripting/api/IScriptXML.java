package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

/**
 * Script wrapper of XML document
 */
public interface IScriptXML {
	/**
	 * Gets XML node from document.
	 *
	 * @param name Node name
	 * @return XML Node
	 */
	@Nullable ScriptXMLNode getNode(@NonNull String name);

	/**
	 * @param name Node name
	 * @return Text value of the node
	 */
	@Nullable String getNodeText(@NonNull String name);

	/**
	 * Gets list of document XML nodes with requested name.
	 *
	 * @param name Requested node name
	 * @return List of matching XML nodes
	 */
	@NonNull List<ScriptXMLNode> getNodeList(@NonNull String name);
}
