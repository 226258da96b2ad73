/*
 * Turns a parsed YAML node tree back into IYamlStorable objects. The constructor registers one
 * shared ConstructItem for sequence and mapping nodes and tags, and getConstructor hands it every
 * other node too, so all of them go through its construct method, which recurses into children.
 * Scalars become YamlStorableValue keyed by their tag, while mappings and sequences become
 * YamlStorableList of their built children. A sequence whose tag carries the ItemRepresenter
 * sequence prefix is read as a simple sequence, where scalar items take the sequence's name as
 * their key.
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
     * One instance serves the four registrations below and getConstructor, so a single object
     * decides how every node is built.
     */
    private ConstructItem constructItem = new ConstructItem();
    
    public ItemConstructor() {
        this.yamlClassConstructors.put(NodeId.sequence, this.constructItem);
        this.yamlConstructors.put(Tag.SEQ, this.constructItem);
        this.yamlClassConstructors.put(NodeId.mapping, this.constructItem);
        this.yamlConstructors.put(Tag.MAP, this.constructItem);
    }
    
    /**
     * Node kinds other than sequence, scalar or mapping fall through to the inherited
     * ConstructScalar behaviour.
     */
    private class ConstructItem extends ConstructScalar {

        @Override
        public Object construct(Node node) {
            if (node instanceof SequenceNode) {
                Tag tag = node.getTag();
                String nodeKey = tag.getValue();
                assert nodeKey != null;
                List<Node> list = ((SequenceNode)node).getValue();
                ArrayList<IYamlStorable> itemsList = new ArrayList<IYamlStorable>();
                IYamlStorable constructedNode;
                // Formatting with an empty name leaves only the prefix ItemRepresenter writes,
                // ending in a colon.
                String formattedSequenceTag = String.format(ItemRepresenter.SEQUENCE_TAG_STRING, "");
                // items of a tagged simple sequence all share the key taken from the sequence tag
                boolean simpleSequence = nodeKey.startsWith(formattedSequenceTag);
                if (simpleSequence) {
                    // Keeps only the part after the prefix, also for an empty sequence. For
                    // example, "tag:yaml.org,2002:seq:pins" becomes "pins".
                    nodeKey = nodeKey.substring(formattedSequenceTag.length());
                }
                
                for (Node nodeItm : list) {
                    if (simpleSequence) {
                        constructedNode = (IYamlStorable) constructSimpleSequenceItem(nodeItm, nodeKey);
                    } else {
                        // In a plain sequence each item is built from its own tag, and the list
                        // keeps the whole tag value as its key, so an untagged sequence is keyed
                        // by Tag.SEQ's full value.
                        constructedNode = (IYamlStorable) construct(nodeItm);
                    }
                    itemsList.add(constructedNode);
                }
                return new YamlStorableList<IYamlStorable>(nodeKey, itemsList, null);
            } else if (node instanceof ScalarNode) {
                Tag tag = node.getTag();
                String key = tag.getValue();
                assert key != null;
                
                // Drops the standard tag prefix, so a scalar with the built-in string tag gets the
                // key "str".
                if (key.startsWith(Tag.PREFIX)) {
                    key = key.substring(Tag.PREFIX.length());
                }
                
                String value = ((ScalarNode)node).getValue();
                assert (key != null && value != null);
                return new YamlStorableValue(key, value);
            } else if (node instanceof MappingNode) {
                Tag tag = node.getTag();
                String key = tag.getValue();
                assert key != null;
                if (key.startsWith(Tag.PREFIX)) {
                    key = key.substring(Tag.PREFIX.length());
                }
                
                assert key != null;
                List<NodeTuple> tuples = ((MappingNode)node).getValue();
                ArrayList<IYamlStorable> itemsList = new ArrayList<IYamlStorable>();
                IYamlStorable yamlValue;
                for (NodeTuple nodeItm : tuples) {
                    
                    // Every mapping key is cast to a scalar, so a sequence or mapping used as a
                    // key fails here with a ClassCastException.
                    String subKey = ((ScalarNode) nodeItm.getKeyNode()).getValue();
                    
                    if(subKey == null) continue;
                    if (subKey.startsWith(Tag.PREFIX)) {
                        subKey = subKey.substring(Tag.PREFIX.length());
                    }
                    
                    Node valueNode = nodeItm.getValueNode();
                    // Scalar values become leaf entries keyed by the mapping key. A null value
                    // drops the entry, and a value that begins with the tag prefix has it removed,
                    // as keys do.
                    if(valueNode instanceof ScalarNode) {
                        String value = ((ScalarNode)nodeItm.getValueNode()).getValue();
                        
                        if (value == null) continue;
                        if (value.startsWith(Tag.PREFIX)) {
                            value = value.substring(Tag.PREFIX.length());
                        }
                        
                        yamlValue = new YamlStorableValue(subKey, value);
                    } else {
                        // A nested node is built first and then re-wrapped: its tag-derived key is
                        // discarded and its children are listed under the mapping key instead. An
                        // entry whose built value has no children is left out.
                        yamlValue = (IYamlStorable) construct(nodeItm.getValueNode());
                        
                        Collection<? extends IYamlStorable> yamlChildren = yamlValue.getYamlChildren();
                        if(yamlChildren == null) {
                            continue;
                        }
                        yamlValue = new YamlStorableList(subKey, yamlChildren, null);
                    }
                    
                    itemsList.add(yamlValue);
                }
                return new YamlStorableList<IYamlStorable>(key, itemsList, null);
            } else {
                return super.construct(node);
            }
        }
        
        /**
         * Used only for items of a simple sequence: a scalar item is keyed by the sequence's name
         * instead of its own tag, while a nested sequence or mapping is built normally from its
         * own tag.
         */
        public Object constructSimpleSequenceItem(Node node, String nodeKey) {
            if(node instanceof ScalarNode) {
                String value = ((ScalarNode)node).getValue();
                assert nodeKey != null && value != null;
                return new YamlStorableValue(nodeKey, value);
            } else {
                return construct(node);
            }
        }
        
    }

    /**
     * Returning the shared builder for every node, whatever its tag, keeps scalars and tagged
     * nodes away from the standard per-type constructors.
     */
    @Override
    protected Construct getConstructor(Node node) {
        return constructItem;
    }


    
}
