package com.ralvelor.swtools.provider.configuration.storage.quadspi;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One QuadSPI register: its name and its value as text.
 */
@Root(name = StorageQuadSPIRecords.TAG_QUADSPI_REGISTER, strict = false)
public class StorageQuadSPIRegister {
	
	/** Storage XSD/XML attribute name: name */
	static final String ATTR_NAME = "name";
	
	/** Storage XSD/XML attribute name: value */
	static final String ATTR_VALUE = "value";
	
	/** Register name */
	@Attribute(name = ATTR_NAME)
	private String name;
	
	/** Register value */
	@Attribute(name = ATTR_VALUE, required = false)
	private String value;
	
	/**
	 * Both fields start as empty strings, so lookups by name work before the XML fills them.
	 */
	public StorageQuadSPIRegister() {
		name = "";
		value = "";
	}
	
	/**
	 * Returns register name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets register name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Returns register value
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Sets register value
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(name, value);
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		StorageQuadSPIRegister other = (StorageQuadSPIRegister) obj;
		return Objects.equals(name, other.name) && Objects.equals(value, other.value);
	}
}
