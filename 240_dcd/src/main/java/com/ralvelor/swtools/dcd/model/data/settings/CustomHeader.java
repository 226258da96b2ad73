package com.ralvelor.swtools.dcd.model.data.settings;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Model class for the dcd files header's configuration
 * 
 */
@Root(name = "header", strict = false)
public class CustomHeader {
	
	/**
	 * Is the header size
	 */
	@Attribute(name = "size", required = false)
	private int size;

	/**
	 * This attribute is optional. When it is missing from the input, the field keeps "be".
	 */
	@Attribute(name = "byte_order", required = false)
	@NonNull
	private String byteOrder = "be"; //$NON-NLS-1$

	/**
	 * The header tag element
	 */
	@Element(name = "tag", required = false)
	@NonNull
	private Tag tag;

	/**
	 * Is the length element
	 */
	@Element(name = "length", required = false)
	@NonNull
	private Length length;


	/**
	 * Constructor
	 */
	protected CustomHeader() {
		// Size 0 with a fresh tag and length lets a header with none of these attributes or
		// elements still be read.
		this.size = 0;
		this.tag = new Tag();
		this.length = new Length();
	}

	/**
	 * Constructor
	 * 
	 * @param size
	 *            the header size
	 * @param tag
	 *            the header tag
	 * @param length
	 *            the header length
	 */
	public CustomHeader(int size, @NonNull Tag tag, @NonNull Length length) {
		super();
		this.size = size;
		this.tag = tag;
		this.length = length;
	}

	public int getSize() {
		return size;
	}

	/**
	 * The header size
	 * 
	 * @param size
	 */
	public void setSize(int size) {
		this.size = size;
	}

	@NonNull
	public Tag getTag() {
		return tag;
	}

	public void setTag(@NonNull Tag tag) {
		this.tag = tag;
	}

	@NonNull
	public Length getLength() {
		return length;
	}

	public void setLength(@NonNull Length length) {
		this.length = length;
	}

	@NonNull
	public String getByteOrder() {
		return byteOrder;
	}

	public void setByteOrder(@NonNull String byteOrder) {
		this.byteOrder = byteOrder;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Size is compared in equals but left out of the hash, so headers that are equal still
		// hash alike.
		int result = 1;
		result = prime * result + Objects.hashCode(tag);
		result = prime * result + Objects.hashCode(length);
		result = prime * result + Objects.hashCode(byteOrder);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		assert (obj != null);
		if (getClass() != obj.getClass())
			return false;
		CustomHeader other = (CustomHeader) obj;
		if (size != other.size || !Objects.equals(tag, other.tag) || !Objects.equals(length, other.length)
				|| !Objects.equals(byteOrder, other.byteOrder))
			return false;
		return true;
	}

	/**
	 * Model class providing information for the header length option
	 * 
	 */
	@Root(name = "length", strict = false)
	public static class Length extends ABaseAttributes {
		/**
		 * Constructor
		 */
		protected Length() {
			// Both ABaseAttributes values start at 0.
			super(0, 0);
		}
	}
}
