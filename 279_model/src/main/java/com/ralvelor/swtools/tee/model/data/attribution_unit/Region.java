/*
 * Memory address range read from and written to XML with the Simple framework: start and size are
 * stored as BigInteger and exposed as the string attributes "from" and "size", alongside an
 * optional description and a required attribute reference. The end address is derived, and
 * equality compares all four fields while hashing only the two numeric ones.
 */
package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;

import java.math.BigInteger;
import java.util.Objects;

import org.simpleframework.xml.Element;

public class Region {
	private BigInteger startAddress = BigInteger.ZERO;
	private BigInteger size = BigInteger.ZERO;
	@Element(name = "description", required = false)
	private String description = "";
	@Element(name = "attribute", required = true)
	private AttributeStateReference attribute = new AttributeStateReference();

	@org.simpleframework.xml.Attribute(name = "from", required = true)
	public void setStartAddressString(String startAddress) {
		// Underscores are stripped before parsing, so a digit-grouped value like "1_000" is parsed
		// as "1000".
		this.startAddress = NumberFormatter.getBigInteger(startAddress.replace("_", ""));
	}

	@org.simpleframework.xml.Attribute(name = "from", required = true)
	public String getStartAddressString() {
		// BigInteger.toString writes decimal, so a value read in another notation is written back
		// in decimal.
		return this.startAddress.toString();
	}

	public BigInteger getStartAddress() {
		return this.startAddress;
	}

	public BigInteger getEndAddress() {
		// Inclusive end: start 0x1000 with size 0x100 gives 0x10FF; a size of zero yields start
		// minus one.
		return this.startAddress.add(this.size).subtract(BigInteger.ONE);
	}

	@org.simpleframework.xml.Attribute(name = "size", required = true)
	public void setSizeString(String size) {
		this.size = NumberFormatter.getBigInteger(size.replace("_", ""));
	}

	@org.simpleframework.xml.Attribute(name = "size", required = true)
	public String getSizeString() {
		return this.size.toString();
	}

	public BigInteger getSize() {
		return this.size;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AttributeStateReference getAttribute() {
		return this.attribute;
	}

	public void setAttribute(AttributeStateReference attributeStateReference) {
		this.attribute = attributeStateReference;
	}

	@Override
	public int hashCode() {
		// Hashes only size and start, a subset of what equals compares, so equal regions still
		// hash alike.
		return Objects.hash(size, startAddress);
	}

	@Override
	public boolean equals(@Nullable Object obj) { // NOSONAR
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Region other = (Region) obj;
		if (!attribute.equals(other.attribute))
			return false;
		if (!description.equals(other.description))
			return false;
		if (!size.equals(other.size))
			return false;
		if (!startAddress.equals(other.startAddress))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return String.format("Region [start=%s, size=%s, description=%s, attribute=%s]", startAddress, size, description, attribute);
	}
}
