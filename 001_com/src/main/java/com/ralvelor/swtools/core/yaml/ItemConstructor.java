/*
 * Turns a parsed SnakeYAML node tree into IYamlStorable objects, built recursively: sequences and
 * mappings become YamlStorableList items and scalars become YamlStorableValue items. The
 * constructor registers one shared ConstructItem for sequence and mapping nodes and tags.
 * getConstructor returns that same instance for every node, so all nodes reach its construct
 * method whatever their tag.
 */
package com.ralvelor.swtools.core.yaml;

import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.yaml.snakeyaml.constructor.Construct;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeId;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.SequenceNode;
import org.yaml.snakeyaml.nodes.Tag;

public class ItemConstructor extends Constructor {
	
	/**
	 * A single instance serves both constructor maps and getConstructor, so nested nodes reached
	 * by recursion go through the same logic.
	 */
	private ConstructItem constructItem = new ConstructItem();
	
	public ItemConstructor() {
		this.yamlClassConstructors.put(NodeId.sequence, constructItem);
		
		this.yamlConstructors.put(Tag.SEQ, constructItem);
		this.yamlClassConstructors.put(NodeId.mapping, constructItem);
		this.yamlConstructors.put(Tag.MAP, constructItem);
	}
	
	private class ConstructItem extends  ConstructScalar {
		
		public ConstructItem() {
			super();
		}
		
		@Override
		public Object construct(Node nodeMain) {
			// Sequence items keep the full tag value as their key, unlike scalars and mappings
			// below. Each element is built recursively and must yield an IYamlStorable, or the
			// cast fails.
			if( nodeMain instanceof SequenceNode ) { 
				Tag tag = nodeMain.getTag();
				String nodeKey = tag.getValue(); assert nodeKey != null;
				List<Node> list = ((SequenceNode) nodeMain).getValue();
				ArrayList<IYamlStorable> itemsList = new ArrayList<IYamlStorable>();
				for(Node nodeItm : list) {
					itemsList.add((IYamlStorable) construct(nodeItm));
				}
				return new YamlStorableList<IYamlStorable>(nodeKey, itemsList, null);
			}
			if( nodeMain instanceof ScalarNode ) {
				Tag tag = nodeMain.getTag();
				String key = tag.getValue(); assert key != null;
				// Drops the standard YAML tag prefix, so a plain string scalar tagged
				// tag:yaml.org,2002:str gets the key str; custom tags pass through unchanged.
				if( key.startsWith("tag:yaml.org,2002:") ) {key = key.substring("tag:yaml.org,2002:".length()); }
				String value = ((ScalarNode) nodeMain).getValue(); assert key != null && value != null;
				return new YamlStorableValue(key, value);
			}
			if( nodeMain instanceof MappingNode ) {
				Tag tag = nodeMain.getTag();
				String key = tag.getValue(); assert key != null;
				if( key.startsWith("tag:yaml.org,2002:") ) {key = key.substring("tag:yaml.org,2002:".length()); }
				assert key != null;
				List<NodeTuple> tuples = ((MappingNode) nodeMain).getValue();
				ArrayList<IYamlStorable> itemsList = new ArrayList<IYamlStorable>();
				for(NodeTuple nodeItm : tuples) {
					// Mapping keys must be scalar nodes, or this cast throws. Entries with a null
					// key, or with a null scalar value, are skipped.
					String subKey = ((ScalarNode) nodeItm.getKeyNode()).getValue();
					if(subKey == null) continue;
					if( subKey.startsWith("tag:yaml.org,2002:") ) {subKey = subKey.substring("tag:yaml.org,2002:".length()); }
					Node valueNode = nodeItm.getValueNode();
					Object entry;
					if( valueNode instanceof ScalarNode) {
						String value = ((ScalarNode) nodeItm.getValueNode()).getValue();
						if(value == null) continue;
						if( value.startsWith("tag:yaml.org,2002:") ) {value = value.substring("tag:yaml.org,2002:".length()); }
						entry = new YamlStorableValue(subKey, value);
					} else {
						// A nested collection is built recursively, but only its children are
						// kept, re-wrapped under the mapping key. A nested item whose children are
						// null is left out of the result.
						IYamlStorable yamlValue = (IYamlStorable) construct(nodeItm.getValueNode());
						Collection<? extends IYamlStorable> yamlChildren = yamlValue.getYamlChildren();
						if(yamlChildren == null) continue;
						entry = new YamlStorableList<IYamlStorable>(subKey, yamlChildren, null);
					}
					itemsList.add((IYamlStorable) entry);
				}
				return new YamlStorableList<IYamlStorable>(key, itemsList, null);
			}
			// Node kinds other than sequence, scalar and mapping fall back to the inherited scalar
			// construction.
			return super.construct(nodeMain);
		}
		
	}
	
	@Override
	protected Construct getConstructor(Node node) {
		// The node's tag and kind are ignored here, so custom tags never reach the default
		// constructors.
		return constructItem;
	}

	

}
