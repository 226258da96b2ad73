/*
 * Models an enum field whose items are candidate values; each item keeps its numeric value in its
 * init value and may be hidden by enable rules. getItems returns only the items whose condition
 * expressions allow them, while the lookups by id, label and value search every item. The current
 * selection is a free string seeded from the init value. updateValueToWrite copies the numeric
 * value of the matching item into the inherited valueToWrite.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "enum", strict = false)
public class EnumSetting extends ABaseCustomComponentSetting implements IProblemSource {
	
	/**
	 * Required by default, unlike the other lists in this package. Both constructors start it
	 * empty, so the getters work before any parsing.
	 */
	@ElementList(inline = true)
	private List<ItemSetting> items;
	
	private String currentSelection;
	
	public EnumSetting(String id, String label, @Nullable Description description, String offset, String size,
			String initValue, long valueToWrite, String options, @Nullable MessagesSetting messages) {
		super(id, label, description, offset, size, initValue, valueToWrite, options, messages, null, "");
		this.items = new ArrayList<ItemSetting>();
		
		this.currentSelection = initValue;
	}
	
	public EnumSetting() {
		super();
		this.items = new ArrayList<ItemSetting>();
		this.currentSelection = "";
	}

	/**
	 * Builds a new list on each call. An item stays only if every enable state that has a
	 * condition expression evaluates true; states without an expression are skipped, so an item
	 * with none is always kept. For example, one state evaluating true and another false leave
	 * itemState false through the &=, which hides the item.
	 */
	public List<ItemSetting> getItems() {
		List<ItemSetting> availableItems = new ArrayList<ItemSetting>();
		
		for(ItemSetting item : items) {
			boolean itemState = true;
			// test the item enable_states
			for(EnableStateSetting enableState : item.getEnableStatesList()) {
				// if there is a condition expression available for that item, we need to resolve it
				if(enableState.getConditionExpression() != null) {
					itemState &= enableState.getStateFromConditionExpression();
				}
			}
			if(itemState) {
				availableItems.add(item);
			}
		}
		
		return availableItems;
	}
	
	public void setItems(List<ItemSetting> items) {
		this.items = items;
	}
	
	@Nullable
	public ItemSetting getItemById(String itemId) {
		for(ItemSetting item : items) {
			if(item.getId().equals(itemId)) {
				return item;
			}
		}
		return null;
	}
	
	@Nullable
	public ItemSetting getItemByLabel(String itemLabel) {
		for(ItemSetting item : items) {
			if(item.getLabel().equals(itemLabel)) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Compares numeric values, so items written in hex and in decimal with the same value both
	 * match; the first in order wins.
	 */
	@Nullable
	public ItemSetting getItemByValue(long itemValue) {
		for(ItemSetting item : items) {
			if(item.getItemValue() == itemValue) {
				return item;
			}
		}
		return null;
	}
	
	public String getCurrentSelection() {
		return currentSelection;
	}
	
	public void setCurrentSelection(String currentSelection) {
		this.currentSelection = currentSelection;
	}

	/**
	 * Updates value to write with the value of the item selected.
	 */
	public void updateValueToWrite(String selectedItem) {
		// There is no break, so if several items match by label or id, the last one's value is
		// kept. With no match, valueToWrite stays as it was. Searches all items, including those
		// getItems would hide.
		for(ItemSetting item : items) {
			if(item.getLabel().equals(selectedItem) || item.getId().equals(selectedItem)) {
				this.valueToWrite = item.getItemValue();
			}
		}
	}
	
	@Root(name = "item", strict = false)
	public static class ItemSetting extends ABaseCustomComponentSetting {

		@Attribute(name = "blob_offset", required = false)
		private String blobOffset;

		@Attribute(name = "last_item", required = false)
		protected boolean lastItem;
		
		public ItemSetting(String id, String label, Description description, String offset, String size, String initValue, String blobOffset,
				long valueToWrite, String options, @Nullable MessagesSetting messages, boolean lastItem) {
			super(id, label, description, offset, size, initValue, valueToWrite, options, messages, null, "");
			this.blobOffset = blobOffset;
			this.lastItem = lastItem;
		}
		
		public ItemSetting() {
			super();
			this.blobOffset = "";
			this.lastItem = false;
		}

		/**
		 * Tries hex, decimal and binary in that order and uses the first format that validates. A
		 * value in none of them gives 0, which cannot be told apart from a real 0.
		 */
		public long getItemValue() {
			long itemValue = 0;
			if(NumberFormatValidator.isValidXmlHexFormat(getInitValue())) {
				itemValue = NumberFormatValidator.getDecimalLongFromXmlHex(getInitValue());
			} else if(NumberFormatValidator.isValidDecimal(getInitValue())) {
				itemValue = NumberFormatValidator.getLongFromStringDecimal(getInitValue());
			} else if(NumberFormatValidator.isValidXmlBinaryFormat(getInitValue())) {
				itemValue = NumberFormatValidator.getDecimalIntegerFromXmlBinary(getInitValue());
			}
			return itemValue;
		}
		
		/**
		 * An item marked last_item="true" reports that no more items can follow it.
		 */
		public boolean canAddMoreItems() {
			return !lastItem;
		}

		public String getBlobOffset() {
			return blobOffset;
		}
		
		/**
		 * Parses blob_offset with the same three formats and order as getItemValue, giving 0 when
		 * none applies.
		 */
		public long getBlobOffsetValue(){
			long value = 0;
			if(NumberFormatValidator.isValidXmlHexFormat(getBlobOffset())) {
				value = NumberFormatValidator.getDecimalLongFromXmlHex(getBlobOffset());
			} else if(NumberFormatValidator.isValidDecimal(getBlobOffset())) {
				value = NumberFormatValidator.getLongFromStringDecimal(getBlobOffset());
			} else if(NumberFormatValidator.isValidXmlBinaryFormat(getBlobOffset())) {
				value = NumberFormatValidator.getDecimalIntegerFromXmlBinary(getBlobOffset());
			}
			return value;
		}
	}
	
}
