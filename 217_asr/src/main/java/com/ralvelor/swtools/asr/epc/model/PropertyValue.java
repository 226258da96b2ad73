/*
 * Holds one mapping from a foreign value to a CT value, read from and written to the attributes of
 * a value XML element. Equality and hashing both use exactly these two strings, so instances can
 * act as set members or map keys.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A property value pair. All constructor parameter fields are non-nullable.
 */
@Root(name = "value")
public class PropertyValue {

	/**
	 * Both attributes are required, so XML that lacks one fails to deserialize instead of keeping
	 * the empty default from the no-argument constructor.
	 */
	@Attribute(name = "foreign_value", required = true)
	private String foreignValue;

	@Attribute(name = "ct_value", required = true)
	private String ctValue;

	@SuppressWarnings("unused")
	protected PropertyValue() {
		this("", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public PropertyValue(String foreignValue, String ctValue) {
		super();
		this.foreignValue = foreignValue;
		this.ctValue = ctValue;
	}

	public String getForeignValue() {
		return foreignValue;
	}

	public String getCtValue() {
		return ctValue;
	}

	@Override
	public int hashCode() {
		return Objects.hash(ctValue, foreignValue);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PropertyValue other = (PropertyValue) obj;
		if (Objects.equals(ctValue, other.ctValue) && Objects.equals(foreignValue, other.foreignValue)) {
			return true;
		}
		return false;
	}

}
