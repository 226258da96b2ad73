/*
 * Turns IYamlStorable objects into SnakeYAML nodes for dumping. The constructor registers
 * RepresentItem for IYamlStorable and its subtypes. Its representData recurses through
 * createTuples and createNodes, which call back into it for nested items. Items with a children
 * structure become mappings or sequences tagged with their YAML id, and other items become tagged
 * scalars or are left out. A flow flag travels down the recursion: once a parent is in flow style
 * every descendant is too, and in flow, values get generic map, sequence or string tags instead of
 * item ids.
 */
package com.ralvelor.swtools.core.yaml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.yaml.snakeyaml.DumperOptions.FlowStyle;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.SequenceNode;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.BaseRepresenter;
import org.yaml.snakeyaml.representer.Represent;
import org.yaml.snakeyaml.representer.Representer;

public class ItemRepresenter extends Representer {
    /**
     * Node kind chosen by getCollectionTypeFor for an item with direct children.
     */
    enum CollectionType {
        MAP, SEQUENCE
    };
    
    /**
     * ItemConstructor formats this with an empty name to recognise and strip the prefix when
     * reading.
     */
    @NonNull
    public static final String SEQUENCE_TAG_STRING = Tag.SEQ.getValue() + ":%s";
    
    public ItemRepresenter() {
        this.multiRepresenters.put(IYamlStorable.class, new RepresentItem(this));
    }

    @Override
    protected Node representScalar(Tag tag, String strScalar) {
        return super.representScalar(tag, strScalar);
    }

    private class RepresentItem implements Represent {

        @NonNull
        private BaseRepresenter parentRepresenter;
        
        RepresentItem(@NonNull BaseRepresenter representer) {
            this.parentRepresenter = representer;
        }
        
        /**
         * Reached only for items without a children structure, so an item with state gives a
         * scalar tagged with its id, and one without state gives null, which callers drop.
         */
        @SuppressWarnings("resource")
        private @Nullable Node representScalarYaml(IYamlStorable data) {
            if (data.hasYamlState() || data.hasYamlChildrenStructure()) {
                Tag tag = new Tag(data.getYamlId());
                String value = data.getYamlValue();
                
                
                return ItemRepresenter.this.representScalar(tag, value);
            } else {
                return null;
            }
        }

        private List<NodeTuple> createTuples(Collection<? extends IYamlStorable> yamls, boolean inFlow) {
            List<NodeTuple> tuples = new ArrayList<>(yamls.size());
            for (IYamlStorable item : yamls) {
                assert item != null : "IYamlStorable cannot be null";
                Node nodeKey = parentRepresenter.represent(item.getYamlId());
                Node nodeValue;
                // Group predicate items always go through representData, even without a children
                // structure, and there come out as a tagged scalar or null. Items with neither
                // children nor state give null and lose their key too.
                if (item.hasYamlChildrenStructure() || item instanceof IPEInspectorGroupPredItem) {
                    nodeValue = representData(item, inFlow);
                } else if (item.hasYamlState()) {
                    nodeValue = parentRepresenter.represent(item.getYamlValue());
                } else {
                    nodeValue = null;
                }
                
                
                // A nested mapping inside a flow parent loses its item-id tag and gets Tag.MAP, so
                // no custom tags are written inline.
                if(nodeValue != null && inFlow)
                    nodeValue.setTag((nodeValue instanceof MappingNode)?Tag.MAP:((nodeValue instanceof SequenceNode)?Tag.SEQ:Tag.STR));
                
                if (nodeValue != null) {
                    tuples.add(new NodeTuple(nodeKey, nodeValue));
                }
                
                
            }
            return tuples;
        }


        private List<Node> createNodes(Collection<? extends IYamlStorable> yamls, boolean createTags, boolean inFlow) {
            List<Node> nodes = new ArrayList<Node>(yamls.size());
            for (IYamlStorable item : yamls) {
                // Children recurse with the same flow flag. Those yielding no node are skipped, so
                // the sequence can be shorter than the collection.
                Node nodeValue = representData(item, inFlow);
                if (nodeValue == null) {
                    continue;
                }
                
                // replace the item's own tag by the generic one of its node kind
                if(createTags)
                    nodeValue.setTag((nodeValue instanceof MappingNode)?Tag.MAP:((nodeValue instanceof SequenceNode)?Tag.SEQ:Tag.STR));
                
                nodes.add(nodeValue);
            }

            return nodes;
        }

        private CollectionType getCollectionTypeFor(IYamlStorable yaml, boolean inFlow) {
            
            // Checks run in order: an inspector item with a children structure, or any item
            // forcing a sequence, is a sequence, while a YamlStorableList becomes one only outside
            // flow style and is otherwise a mapping.
            if(yaml instanceof IPEInspectorItem  && yaml.getYamlChildrenStructure() != null) {
                return CollectionType.SEQUENCE;
            } else if(yaml.forceSequence()) {
                return CollectionType.SEQUENCE; 
            }
            if(yaml.hasYamlChildrenStructure() && yaml instanceof YamlStorableList 
                    && !inFlow) {
                return CollectionType.SEQUENCE;  
            }
            
            return CollectionType.MAP;
        }

        /**
         * Null means no preference and gives AUTO, which representData treats as flow.
         */
        private FlowStyle flowFromBoolean(@Nullable Boolean flow) {
            if (flow == null) {
                return FlowStyle.AUTO;
            } else {
                return flow.booleanValue() ? FlowStyle.FLOW : FlowStyle.BLOCK;
            }
        }

        /**
         * Entry point for the base representer; the top item starts with no flow parent.
         */
        @SuppressWarnings("resource")
        public Node representData(Object data) {
            return representData(data, false);
        }
        
        /**
         * Represents the data, inheriting the flow style of the parent
         * @param data
         * @param parentInFlow whether the parent node is in flow style
         * @return
         */
        private Node representData(Object data, boolean parentInFlow) {
           
            if (data instanceof IYamlStorable && ((IYamlStorable) data).hasYamlChildrenStructure()) {
                IYamlStorable yamlData = (IYamlStorable) data;

                Collection<Collection<IYamlStorable>> childrenStruct = yamlData.getYamlChildrenStructure();
                Collection<? extends IYamlStorable> children = yamlData.getYamlChildren();
                // A null flow style gives AUTO, so inFlow is true even under a block parent. Only
                // an explicit false, giving BLOCK, keeps a subtree in block style, and only when
                // its parent is not in flow.
                FlowStyle flowStyle = flowFromBoolean(yamlData.getYamlFlowStyle());
                
                
                // if parent is in flow, we inherit flow, else design config is applied
                boolean inFlow = parentInFlow || !(FlowStyle.BLOCK == flowStyle);
                
                Tag tag = new Tag(yamlData.getYamlId());

                Node result = null;
                // Direct children win over the children structure when both are present.
                if (children != null) {
                        if (getCollectionTypeFor(yamlData, inFlow) == CollectionType.MAP) {
                            // MAP
                            result = new MappingNode(tag, createTuples(children, inFlow), flowStyle);
                        } else {
                            // LIST
                            boolean unnamedList = yamlData instanceof YamlStorableList && ((YamlStorableList<?>) yamlData).isUnnamedList();
                            // Only forced sequences and unnamed lists ask createNodes for generic
                            // element tags; other lists keep each element's id tag.
                            boolean createTags = yamlData.forceSequence() || unnamedList;
                            result = new SequenceNode(tag, createNodes(children, createTags, inFlow), flowStyle);
                        }
                } else if (childrenStruct != null) {
                    // LIST of MAPs
                    List<Node> valueSeq = new ArrayList<>(childrenStruct.size());
                    // Each inner collection of the structure becomes one element, while the
                    // sequence itself keeps the item's id as its tag.
                    result = new SequenceNode(tag, valueSeq, flowStyle);
                    
                    
                    // maps in a list of maps are always written inline
                    for (Collection<IYamlStorable> kid : childrenStruct) {
                        valueSeq.add(new MappingNode(Tag.MAP, createTuples(kid, true), FlowStyle.FLOW));
                    }
                } else {
                    assert (false);
                    // An item that reports a children structure but supplies neither collection
                    // gives an empty mapping tagged with its id.
                    result = new MappingNode(tag, Collections.emptyList(), flowStyle);
                }
                
                representedObjects.put(yamlData, result);
                return result;
            } else if (data instanceof IYamlStorable) {
                return representScalarYaml((IYamlStorable)data);
            } else {
                assert (false);
                return null;
            }
        }
    }
}
