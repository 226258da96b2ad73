package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Header of a command: its size, byte order, tag and length fields.
 */
@Root(name = "header", strict = false)
public class CustomHeader implements ICommandHeader {

	@Attribute(name = "size", required = false)
	private int size;

	/**
	 * Optional attribute; when it is absent the field keeps "be".
	 */
	@Attribute(name = "byte_order", required = false)
	private String byteOrder = "be"; //$NON-NLS-1$

	@Element(name = "tag", required = false)
	private Tag tag;

	@Element(name = "length", required = false)
	private Length length;

	public CustomHeader() {
		// Size 0 with a fresh tag and length, so a header read without them is still complete.
		this(0, new Tag(), new Length());
	}

	public CustomHeader(int size, Tag tag, Length length) {
		this.size = size;
		this.tag = tag;
		this.length = length;
	}

	@Override
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	@Override
	public Length getLength() {
		return length;
	}

	public void setLength(Length length) {
		this.length = length;
	}

	public String getByteOrder() {
		return byteOrder;
	}

	public void setByteOrder(String byteOrder) {
		this.byteOrder = byteOrder;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + size;
		result = prime * result + Objects.hashCode(tag);
		result = prime * result + Objects.hashCode(length);
		result = prime * result + Objects.hashCode(byteOrder);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CustomHeader other = (CustomHeader) obj;
		return size == other.size && Objects.equals(tag, other.tag) && Objects.equals(length, other.length)
				&& Objects.equals(byteOrder, other.byteOrder);
	}

	/**
	 * The length field of a command header, where the length of the command is written.
	 */
	@Root(name = "length", strict = false)
	public static class Length extends ABaseAttributes {

		public Length() {
			// Both values start at 0 and are read from the attributes.
			super(0, 0);
		}
	}
}
