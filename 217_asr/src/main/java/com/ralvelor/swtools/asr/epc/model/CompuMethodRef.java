package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Reference from a variant criterion to its compu method. The text is the path of the referenced
 * element, DEST names the kind of that element.
 */
@Root(name = EpcXmlConstants.COMPU_METHOD_REF)
public class CompuMethodRef {

	@Attribute(name = EpcXmlConstants.DEST, required = false)
	private String destinationRef;

	@Text
	private String value;

	/**
	 * Simple XML needs a no-argument constructor; the reader fills both parts.
	 */
	protected CompuMethodRef() {
		this("", "");
	}

	public CompuMethodRef(String destinationRef, String value) {
		this.destinationRef = destinationRef;
		this.value = value;
	}

	public String getDestinationRef() {
		return destinationRef;
	}

	public void setDestinationRef(String destinationRef) {
		this.destinationRef = destinationRef;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int hashCode() {
		return Objects.hash(destinationRef, value);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CompuMethodRef other = (CompuMethodRef) obj;
		return Objects.equals(destinationRef, other.destinationRef) && Objects.equals(value, other.value);
	}
}
