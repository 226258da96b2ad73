/*
 * Converts between an XML element's child elements and an ordered list of StorageValue key/value
 * pairs, one pair per child. Each child's tag name is the key and its text is the value.
 */
package com.ralvelor.swtools.provider.configuration.storage.gtm;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.StorageValue;

import java.util.ArrayList;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * This class is used for helping in the reading and writing of the attached
 * GTM configuration file to the model.
 */
class OptionsConverter implements Converter<ArrayList<StorageValue>> {

	@SuppressWarnings("null")
	@Override
	public ArrayList<StorageValue> read(InputNode node) throws Exception {
		ArrayList<StorageValue> result = new ArrayList<StorageValue>();
		InputNode child = null;
		// getNext walks the children in document order and returns null at the end; repeated tags
		// become separate entries.
		while ((child = node.getNext()) != null) {
			result.add(new StorageValue(UtilsText.safeString(child.getName()), child.getValue()));
		}
		return result;
	}

	@Override
	public void write(OutputNode node, ArrayList<StorageValue> value) throws Exception {
		for (StorageValue val : value) {
			OutputNode child = node.getChild(val.getKey());
			child.setValue(val.getValue());
		}
	}

}
