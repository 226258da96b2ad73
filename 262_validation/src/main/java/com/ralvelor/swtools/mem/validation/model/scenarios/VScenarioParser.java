/*
 * Builds a tree of validation stages from an XML configuration file. parseValidationStages stores
 * the table catalogue in a static field, then turns each validation-stage child of the root into a
 * VStage. The validation-element children of each stage are parsed recursively by
 * parseScenarioElements and parseScenarioElement. typeMap decides which element types may appear
 * under each parent type. Tables are not built from the XML but looked up by name in the stored
 * catalogue. An element that fails to parse is logged or dropped and its siblings are kept, so a
 * bad entry thins the tree rather than aborting it.
 */
package com.ralvelor.swtools.mem.validation.model.scenarios;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.model.ParserUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VScenarioParser {
	protected static final Logger LOGGER = LogManager.getLogger(VScenarioParser.class);

	public static final String TAG_VALIDATION_STAGE = "validation-stage";
	public static final String TAG_VALIDATION_ELEMENT = "validation-element";
	public static final String ATTRIB_TYPE = "type";
	public static final String ATTRIB_NAME = "name";
	public static final String ATTRIB_ID = "id";
	public static final String ATTRIB_VISIBLE = "visible";
	public static final String TYPE_VALIDATION_STAGE = "validation-stage";
	public static final String TYPE_SCENARIO_GROUP = "scenario-group";
	public static final String TYPE_SCENARIO = "scenario";
	public static final String TYPE_TABLE_GROUP = "table-group";
	public static final String TYPE_TABLE = "table";
	/**
	 * Set by each parseValidationStages call and read by the table branch of parseScenarioElement;
	 * because it is static, it holds the catalogue of the most recent call for all callers.
	 */
	@Nullable
	private static Tables tables = null;
	/**
	 * Maps each parent type to the child types it accepts: a table accepts none, and a table group
	 * accepts only tables.
	 */
	private static Map<String, String[]> typeMap = new HashMap<>();
	static {
		typeMap.put(TYPE_VALIDATION_STAGE, new String[] { TYPE_SCENARIO_GROUP, TYPE_SCENARIO, });
		typeMap.put(TYPE_SCENARIO_GROUP, new String[] { TYPE_SCENARIO_GROUP, TYPE_SCENARIO });
		typeMap.put(TYPE_SCENARIO, new String[] { TYPE_TABLE, TYPE_TABLE_GROUP });
		typeMap.put(TYPE_TABLE_GROUP, new String[] { TYPE_TABLE });
		typeMap.put(TYPE_TABLE, new String[] {});
	}

	/**
	 * Compares ignoring case, so "Scenario" matches "scenario"; an empty validTypes array matches
	 * nothing.
	 */
	private static boolean typeIsValid(String type, String[] validTypes) {
		for (String validType : validTypes) {
			if (validType.equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null, so the caller skips the element, when type or both name and id are missing,
	 * the type is unknown, a non-table type is not in validTypes, the table is not in the
	 * catalogue, or any exception is thrown.
	 */
	private static @Nullable IScenarioElement parseScenarioElement(@Nullable IScenarioElement parent, Node node,
			String[] validTypes) {
		String type = null;
		String name = null;
		String id = null;
		IScenarioElement children[] = null;
		try {
			type = ParserUtility.getAttribValue(node, ATTRIB_TYPE);
			name = ParserUtility.getAttribValue(node, ATTRIB_NAME, false);
			id = ParserUtility.getAttribValue(node, ATTRIB_ID, false);
			// Name and id stand in for each other: an element with only id="T1" gets name "T1" as
			// well, and the element is dropped only when both are absent.
			if (name == null && id != null)
				name = id;
			if (id == null && name != null)
				id = name;

			if (type == null || name == null || id == null)
				return null;
			
			if (TYPE_SCENARIO_GROUP.equalsIgnoreCase(type)) {
				// Scenario Group
				VScenarioGroup scenGroup = new VScenarioGroup(id, name, parent, new IScenarioElement[] {});
				final String typeScenarioGroupValue[] = Objects.requireNonNull(typeMap.get(TYPE_SCENARIO_GROUP));
				
				// Children are parsed before validTypes is checked, so they are built with this
				// group as parent even if the group itself is then rejected.
				children = parseScenarioElements(scenGroup, node.getChildNodes(), typeScenarioGroupValue);
				
				if (children == null)
					return null;
				if (!typeIsValid(TYPE_SCENARIO_GROUP, validTypes))
					return null;
				
				scenGroup.children = children;
				return scenGroup;
			} else if (TYPE_SCENARIO.equalsIgnoreCase(type)) {
				// Scenario
				VScenario scenario = new VScenario(id, name, parent);
				final String typeScenarioValue[] = Objects.requireNonNull(typeMap.get(TYPE_SCENARIO));
				
				children = parseScenarioElements(scenario, node.getChildNodes(), typeScenarioValue);
				if (!typeIsValid(TYPE_SCENARIO, validTypes))
					return null;
				scenario.setChildren(children);
				// The visible condition is optional and is set only when the attribute is present.
				String  visibleCond = ParserUtility.getAttribValue(node, ATTRIB_VISIBLE, false);
				if(visibleCond != null) {
					scenario.setVisibleCondition(visibleCond);
				}
				return scenario;
			} else if (TYPE_TABLE_GROUP.equalsIgnoreCase(type)) {
				// Table Group
				VTableGroup tableGroup = new VTableGroup(id, name, (VScenario) parent);
				final String typeTableGroupValue[] = Objects.requireNonNull(typeMap.get(TYPE_TABLE_GROUP));
				
				children = parseScenarioElements(tableGroup, node.getChildNodes(), typeTableGroupValue);
			
				if (children == null)
					return null;
				if (!typeIsValid(TYPE_TABLE_GROUP, validTypes))
					return null;
				
				// Each child can be cast to VTable because table-group admits only table children:
				// every other type is refused by typeIsValid, and the table branch returns only
				// entries from the catalogue.
				VTable tableChildren[] = new VTable[children.length];
				for (int i = 0; i < children.length; i++)
					tableChildren[i] = (VTable) children[i];
				
				tableGroup.setChildren(tableChildren);
				return tableGroup;
			} else if (TYPE_TABLE.equalsIgnoreCase(type)) {
				// Table
				if (tables == null)
					return null;
				
				// The table comes from the catalogue by name, so the node's id and child nodes are
				// not used; its parent is set only when it sits in a table group.
				VTable table = tables.getTable(name);
				if ((table != null) && (parent instanceof VTableGroup)) {
					table.parent = (VTableGroup) parent;
				}
				return table;
			} else
				return null;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, String.format("Exception on <%s> parsing.", node.getNodeName()), e); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * Only validation-element nodes are parsed; text and comment nodes are skipped. An element that
	 * fails is skipped and its siblings are kept, so the result is never null.
	 */
	private static IScenarioElement[] parseScenarioElements(@Nullable IScenarioElement parent, NodeList nodes, String[] validTypes) {
		List<IScenarioElement> elemList = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if ((node != null) && TAG_VALIDATION_ELEMENT.equalsIgnoreCase(node.getNodeName())) {
				IScenarioElement elem = parseScenarioElement(parent, node, validTypes); 
				if (elem == null)
					continue;
				elemList.add(elem);
			}
		}
		if (elemList.size() == 0)
			return new IScenarioElement[] {};
		return elemList.toArray(new IScenarioElement[elemList.size()]);
	}

	/**
	 * A stage needs a name; its children get a null parent and may only be scenario groups or
	 * scenarios. An exception is logged and gives null, which makes parseValidationStages skip the
	 * stage.
	 */
	private static @Nullable VStage parseValidationStage(Node node) {
		String name = null;
		IScenarioElement children[] = null;
		String visibleCondition = null;
		try {
			name = ParserUtility.getAttribValue(node, ATTRIB_NAME);
			visibleCondition = ParserUtility.getAttribValue(node, ATTRIB_VISIBLE, false);
			final String typeValidationStageValue[] = Objects.requireNonNull(typeMap.get(TYPE_VALIDATION_STAGE));
			
			children = parseScenarioElements(null, node.getChildNodes(), typeValidationStageValue);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception on <validation-stage> parsing.", e); //$NON-NLS-1$
			return null;
		}
		if ((name != null) && (children != null)) {
			return new VStage(name, children, visibleCondition);
		} else
			return null;
	}

	/**
	 * Scan the XML file and extract the list of validation stages.<br>
	 */
	public static VStage[] parseValidationStages(String configFile, Tables _tables) {
		// The catalogue must be stored before any table element is parsed, since
		// parseScenarioElement reads it from this static field.
		tables = _tables;
		List<VStage> stageList = new ArrayList<>();
		try {
			Node rootNode = ParserUtility.extractRootXmlNode(configFile);
			NodeList childNodes = rootNode.getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node childNode = childNodes.item(i);
				// Only direct children of the root whose name is validation-stage, in any case,
				// are read; other nodes are ignored.
				if (childNode != null && TAG_VALIDATION_STAGE.equalsIgnoreCase(childNode.getNodeName())) {
					VStage stage = parseValidationStage(childNode);
					
					if (stage != null) {
						stageList.add(stage);
					}
				}
			}
		} catch (Exception e) {
			// A failure to read the file or walk the root gives an empty array rather than null,
			// so callers need no null check.
			LOGGER.log(Level.SEVERE, "Exception when parsing XML configuration file: " + configFile, e);
			return new VStage[] {};
		}
		return stageList.toArray(new VStage[stageList.size()]);
	}

}
