package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Custom boolean component to be inserted in a Structure.
 * 
 */
@Root(name = "bool", strict = false)
public class BoolSetting extends ABaseCustomComponentSetting implements IProblemSource {

	/**
	 * Not read from XML. It comes from initValue only in the full constructor, so a deserialized
	 * instance starts false whatever its init value is. byte_order defaults to "be" when absent.
	 */
	private boolean currentSelection;
	
	//Byte order attribute for boolean variable.
	@Attribute(name = "byte_order", required = false)
	private String byteOrder = "be";
	
	/**
	 * Constructor
	 * @param id Component id
	 * @param label Component label
	 * @param description Component description
	 * @param offset Offset string representation
	 * @param size Size string representation
	 * @param initValue Initial selection state (true/false)
	 * @param valueToWrite Value to write
	 * @param options Additional options
	 * @param messages Component messages
	 * @param byteOrder Byte Order representation of boolean variable
	 */
	public BoolSetting(String id, String label, @Nullable Description description,
			String offset, String size, String initValue, long valueToWrite, String options, @Nullable MessagesSetting messages, String byteOrder) {
		
		super(id, label, description, offset, size, initValue, valueToWrite, options, messages, null, "");
		// Only "true", in any case, selects; any other string, including null, gives false.
		this.currentSelection = "true".equalsIgnoreCase(initValue);
		this.byteOrder = byteOrder;
	}
	
	public BoolSetting() {
		currentSelection = false;
	}

	public boolean getCurrentSelection() {
		return currentSelection;
	}

	public void setCurrentSelection(boolean currentSelection) {
		this.currentSelection = currentSelection;
	}
	
	public void setByteOrder(String byteOrder) {
		this.byteOrder = byteOrder;
	}
	
	public String getByteOrder() {
		return byteOrder;
	}
	
	/**
	 * Writes 1 for true and 0 for false. currentSelection is not changed here.
	 */
	public void updateValueToWrite(boolean selection) {
		// We can't use directly the selected value of the boolean because value to be write can be 0 or 1;
		this.setValueToWrite(0l);
		if(selection) {
			this.setValueToWrite(1l);
		}
	}
}
