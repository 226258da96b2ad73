/*
 * Simple XML converter that turns each child element of a node into a StorageValue keyed by the
 * element name, and writes the list back as one child element per value.
 */
package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

class OptionsConverter implements Converter<ArrayList<StorageValue>> {

    @Override
    public ArrayList<StorageValue> read(InputNode node) throws Exception {
        ArrayList<StorageValue> result = new ArrayList<>();
        InputNode child;
        // getNext returns null once the children run out, so a node with no children gives an
        // empty list.
        while ((child = node.getNext()) != null) {
        	result.add(new StorageValue(UtilsText.safeString(child.getName()), child.getValue()));
        }
        return result;
    }

    @Override
    public void write(OutputNode node, ArrayList<StorageValue> value) throws Exception {
        for (StorageValue val : value) {
        	// Each call adds a new child, so the list order is kept and duplicate keys become
        	// repeated elements.
        	OutputNode child = node.getChild(val.getKey());
        	child.setValue(val.getValue());
        }
    }
}
