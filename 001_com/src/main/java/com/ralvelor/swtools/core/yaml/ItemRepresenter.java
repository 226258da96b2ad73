/*
 * Turns IYamlStorable objects into SnakeYAML nodes for dumping. The constructor registers
 * RepresentItem as a multi-representer for IYamlStorable, so any implementing object is routed to
 * representData. Items with a children structure become a mapping or sequence node tagged with
 * their YAML id, filled by recursing over their children. Other items become tagged scalars, or
 * null when they carry no state. Child ids and plain values go back through the parent
 * representer, while nested structured items recurse directly.
 */
package com.ralvelor.swtools.core.yaml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.yaml.snakeyaml.nodes.CollectionNode;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.SequenceNode;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.BaseRepresenter;
import org.yaml.snakeyaml.representer.Represent;
import org.yaml.snakeyaml.representer.Representer;

public class ItemRepresenter extends Representer {
	
	public ItemRepresenter() {
		this.multiRepresenters.put(IYamlStorable.class, new RepresentItem(this));
	}
	
	@Override
	protected Node representScalar(Tag tag, String value) {
		return super.representScalar(tag, value);
	}
	
	private class RepresentItem implements Represent {
		
		@NonNull
		private BaseRepresenter parentRepresenter;

		RepresentItem(@NonNull BaseRepresenter representer) {
			parentRepresenter = representer;
		}
		

		@Override
		public Node representData(Object data) {
			if(data instanceof IYamlStorable && ((IYamlStorable) data).hasYamlChildrenStructure()) {
				IYamlStorable yamlData = (IYamlStorable) data;
				Tag tag = new Tag( yamlData.getYamlId() );
				Collection<Collection<IYamlStorable>> childrenStruct = yamlData.getYamlChildrenStructure();
				Collection<? extends IYamlStorable> children = yamlData.getYamlChildren();
				// This is only a capacity hint: the flat children count, else the number of
				// structure groups, else zero.
				final int childrenSize = children != null? children.size() : (childrenStruct != null? childrenStruct.size() : 0);
				boolean needMap = true;
				List<NodeTuple> valueMap = null;
				List<Node> valueSeq = null;
				valueMap = new ArrayList<NodeTuple>(childrenSize);
				valueSeq = new ArrayList<Node>(childrenSize);
				// Inside this branch hasYamlChildrenStructure is already true, so the test reduces
				// to being a YamlStorableList or having a children structure; otherwise needMap
				// stays true. For example, a YamlStorableList with flat children and a null flow
				// style gives a mapping, while the same list with flow style FALSE gives a
				// sequence.
				if( yamlData.hasYamlChildrenStructure() && yamlData instanceof YamlStorableList<?> || childrenStruct != null) {
					Boolean yamlFlowStyle = yamlData.getYamlFlowStyle();
					boolean flow = true;
					if(yamlFlowStyle != null) {flow = yamlFlowStyle.booleanValue();}
					// Inspector items, a false flow style, or the absence of flat children turn a
					// list or structured item into a sequence; a null flow style counts as true.
					needMap = children != null && !(yamlData instanceof IPEInspectorItem) && flow;
				}
				Node result = null;
				if(needMap) {
					result = new MappingNode(tag, valueMap, null);
				} else {
					result = new SequenceNode(tag, valueSeq, null);
				}
				// The node is registered before its children are filled, so represent calls that
				// meet this same object again during the walk reuse the node rather than
				// rebuilding it.
				representedObjects.put(yamlData, result);
				if(children != null) {
					if(needMap) {
						for(IYamlStorable item : children) {
							assert item != null;
							Node nodeKey = parentRepresenter.represent(item.getYamlId());
							Node nodeValue;
							// Leaf children without state give a null value and are left out of
							// the mapping. Structured children and IPEInspectorGroupPredItem
							// children recurse.
							if( !(item.hasYamlChildrenStructure()) && !( item instanceof IPEInspectorGroupPredItem)) {
								if(item.hasYamlState()) {
									nodeValue = parentRepresenter.represent(item.getYamlValue());
								} else {
									nodeValue = null;
								}
							} else {
								nodeValue = representData(item);
							}
							if(nodeValue != null) {
								valueMap.add(new NodeTuple(nodeKey, nodeValue ));
							}
						}
						((MappingNode) result).setFlowStyle(yamlData.getYamlFlowStyle());
						return result;
					} else {
						for(IYamlStorable item : children) {
							Node nodeValue = representData(item);
							if(nodeValue == null) {
								continue;
							}
							// Children of an unnamed list are retagged as plain maps. This
							// requires each child node to be a MappingNode, or the cast throws.
							if( yamlData instanceof YamlStorableList<?> && ((YamlStorableList<?>)yamlData).isUnnamedList()) {
								((MappingNode) nodeValue).setTag(Tag.MAP);
							}
							valueSeq.add(nodeValue);
						}
						((SequenceNode) result).setFlowStyle(yamlData.getYamlFlowStyle());
						return result;
					}
				} else if(childrenStruct != null) {   //each child collection becomes a mapping node element
					// Each group becomes a flow-style map tagged MAP inside the sequence. Flow
					// style is set inside the item loop, so an empty group keeps the default
					// style. Unlike the flat map branch, leaf values here are added even without
					// state.
					for(Collection<IYamlStorable> kid : childrenStruct) {
						Tag tagKid = Tag.MAP;
						List<NodeTuple> valueKid = new ArrayList<NodeTuple>(kid.size());
						MappingNode nodeKid = new MappingNode(tagKid, valueKid, null);
						for(IYamlStorable item : kid) {
							Node nodeKey = parentRepresenter.represent(item.getYamlId());
							Node nodeValue;
							if(item.hasYamlChildrenStructure() || ( item instanceof IPEInspectorGroupPredItem)) {
								nodeValue = representData(item);
							} else {
								nodeValue = parentRepresenter.represent(item.getYamlValue());
							}
							valueKid.add(new NodeTuple(nodeKey, nodeValue));
							nodeKid.setFlowStyle(Boolean.TRUE);
						}
						valueSeq.add(nodeKid);
					}
					((CollectionNode) result).setFlowStyle(yamlData.getYamlFlowStyle());
					return result;
				} else {  //should never happen
					assert ( false );
				}
				return result;
			} else if(data instanceof IYamlStorable) {
				// Returning null here is what lets the collection branches above skip stateless
				// leaves.
				if(!(((IYamlStorable) data).hasYamlState()) && !(((IYamlStorable) data).hasYamlChildrenStructure())) {
					return null;
				}
				Tag tag = new Tag(( (IYamlStorable) data).getYamlId() );
				String value = null;
		        value = ( (IYamlStorable) data).getYamlValue();
				return representScalar(tag, value);
			}
			// Reached only for data that is not an IYamlStorable; with assertions off the result
			// is null.
			assert ( false );
			return null;
		}
	}
}
