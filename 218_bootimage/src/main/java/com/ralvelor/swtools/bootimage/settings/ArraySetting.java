/*
 * Models an array element from XML: a size attribute kept as raw text and the item_ref children
 * listed inline. An optional ArrayStructure is attached afterwards through setArrayStructure
 * rather than read from XML. It also holds a JavaFX observable list of ArrayDataBinder rows, which
 * the getter hands out directly, so every caller fills and observes the same list.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.bootimage.binders.ArrayDataBinder;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Model for the array defined in xml
 */
@Root(name = "array", strict = false)
public class ArraySetting extends ABaseComponentSetting {
	
	/** Array size attribute */
	@Attribute(name = "size", required = false)
	private String size;

	/**
	 * Each inline item_ref child becomes one ArrayItemReference, and the element list is marked
	 * required for the deserializer.
	 */
	@ElementList(inline=true, required = true)
	private List<ArrayItemReference> itemsList;
	
	/** Table data is an observable list needed for the tree table */
	private ObservableList<ArrayDataBinder> tableData = FXCollections.observableArrayList();
	
	/**
	 * This field has no XML annotation, so it stays null until setArrayStructure is called, and
	 * callers of getArrayStructure must handle null.
	 */
	@Nullable
	private ArrayStructure arrayStruct;
	
	public ArraySetting(String id, String label, @Nullable Description description, 
			String size, String options, @Nullable MessagesSetting messages) {
		
		// An array has no init value of its own, so an empty string is passed to the base
		// constructor.
		super(id, label, description, "", options, messages, -1, "");
		this.size = size;
		itemsList = new ArrayList<ArrayItemReference>();
	}
	
	public ArraySetting() {
		size = "";
		itemsList = new ArrayList<ArrayItemReference>();
	}
	
	public String getSize() {
		return size;
	}

	public List<ArrayItemReference> getItemsList() {
		return itemsList;
	}

	public ObservableList<ArrayDataBinder> getTableData() {
		return tableData;
	}
	
	@Nullable
	public ArrayStructure getArrayStructure() {
		return arrayStruct;
	}
	
	public void setArrayStructure(ArrayStructure arrayStruct) {
		this.arrayStruct = arrayStruct;
	}

	/**
	 * Holds the text content of one item_ref element as a plain string. The no-arg constructor
	 * starts it empty so the deserializer can fill it.
	 */
	@Root(name = "item_ref", strict = false)
	public static class ArrayItemReference {
		@Text(required=true)
		private String value;
		
		public ArrayItemReference(String value) {
			this.value = value;
		}
		
		public ArrayItemReference() {
			value = "";
		}
		
		public String getValue() {
			return value;
		}
	}
}
