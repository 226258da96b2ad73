/*
 * Maps a "member" XML element to a settings object with Simple XML, ignoring unknown attributes
 * because the root is not strict. Optional attributes start from constructor defaults, which stay
 * in place when the attribute is absent. The value to write is runtime state that callers set, not
 * something read from XML.
 */
package com.ralvelor.swtools.efuse.xml.settings;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Configuration settings for member fuse structure.
 *
 */

@Root(name = "member", strict = false)
public class MemberFuseStructSetting extends ABaseFuseSetting {

	@Attribute(name = "value", required = false)
	private String value;
	
	@Attribute(name = "byte_order", required = false)
	private String byteOrder;
	
	@Attribute(name = "value_expr", required = false)
	private String valueExpr;
	
	@Attribute(name = "constraint_ref", required = false)
	private String constraintRef;
	
	@Attribute(name = "ecc_field", required = false)
	private String eccField;
	
	/**
	 * Has no XML annotation, so only setValueToWrite changes it after construction, starting from
	 * zero.
	 */
	private long valueToWrite;
	
	/**
	 * Contructor of the class.
	 */
	public MemberFuseStructSetting() {
		value = "";
		// Byte order falls back to "le" when the byte_order attribute is missing.
		byteOrder = "le";
		valueExpr = "";
		constraintRef = "";
		eccField = "";
		valueToWrite = 0x0L;
	}
	
	public String getDefaultValue() {
		return value;
	}
	
	public String getByteOrder() {
		return byteOrder;
	}
	
	public String getValueExpression() {
		return valueExpr;
	}
	
	public String getConstraintReference() {
		return constraintRef;
	}
	
	public boolean isEccField() {
		// The match ignores case, so "TRUE" or "True" also give true, while any other text,
		// including the empty default, gives false.
		return eccField.equalsIgnoreCase("true");
	}

	public long getValueToWrite() {
		return this.valueToWrite;
	}
	
	public void setValueToWrite(long valueToWrite) {
		this.valueToWrite = valueToWrite;
	}
	
	
}
