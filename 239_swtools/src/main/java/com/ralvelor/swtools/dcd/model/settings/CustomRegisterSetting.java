package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class CustomRegisterSetting implements IRegisterSetting {
	/**
	 * The address.
	 */
	@Element(name = "address")
	protected RegisterCommonElement address;

	/**
	 * The mask.
	 */
	@Element(name = "mask")
	protected RegisterCommonElement mask;

	/**
	 * Instantiates a new custom register setting.
	 */
	public CustomRegisterSetting() {
		// Both elements start with size 0 and byte order "be".
		this(new RegisterCommonElement(), new RegisterCommonElement());
	}

	/**
	 * Instantiates a new custom register setting.
	 *
	 * @param address the address
	 * @param mask the mask
	 */
	public CustomRegisterSetting(RegisterCommonElement address, RegisterCommonElement mask) {

		this.address = address;
		this.mask = mask;
	}
	
	/**
	 * Gets the address.
	 *
	 * @return the address
	 */
	public RegisterCommonElement getAddress() {
		return this.address;
	}

	/** 
	 * @see com.ralvelor.swtools.dcd.model.settings.IRegisterSetting#getAddressSize()
	 */
	@Override
	public int getAddressSize() {
		// Throws NullPointerException if address was set to null.
		return this.address.getSize();
	}

	/**
	 * Sets the address.
	 *
	 * @param address the new address
	 */
	public void setAddress(RegisterCommonElement address) {
		this.address = address;
	}

	/**
	 * Gets the mask.
	 *
	 * @return the mask
	 */
	public RegisterCommonElement getMask() {
		return this.mask;
	}

	/**
	 * @see com.ralvelor.swtools.dcd.model.settings.IRegisterSetting#getValueSize()
	 */
	@Override
	public int getValueSize() {
		// The value size is taken from the mask element's size; there is no separate value
		// element.
		return this.mask.getSize();
	}
	
	/**
	 * Sets the mask.
	 *
	 * @param mask the new mask
	 */
	public void setMask(RegisterCommonElement mask) {
		this.mask = mask;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(address);
		result = prime * result + Objects.hashCode(mask);
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CustomRegisterSetting other = (CustomRegisterSetting)obj;
		return Objects.equals(address, other.address) && Objects.equals(mask, other.mask);
	}
	
	/**
	 * Object that represent common element like byte_order and size
	 */
	public static class RegisterCommonElement {
		
		/** The byte order. */
		@Attribute(name = "byte_order", required = false)
		private String byteOrder;
		
		/** The size. */
		@Attribute(name = "size")
		private int size;

		public RegisterCommonElement() {
			// Size 0 until set in code or read from the required size attribute.
			this(0);
		}
		
		/**
		 * Instantiates a new common element element.
		 *
		 * @param size the size
		 */
		public RegisterCommonElement(int size) {
			// Default "be"; the byte_order attribute is optional (required = false).
			this.byteOrder = "be";
			this.size = size;
		}
		
		/**
		 * Gets the size.
		 *
		 * @return the size
		 */
		public int getSize() {
			return size;
		}
		
		/**
		 * Sets the size.
		 *
		 * @param size the new size
		 */
		public void setSize(final int size) {
			this.size = size;
		}
		
		/**
		 * Gets the byte order.
		 *
		 * @return the byte order
		 */
		public String getByteOrder() {
			return byteOrder;
		}
		
		/**
		 * Sets the byte order.
		 *
		 * @param byteOrder the new byte order 
		 */
		public void setByteOrder(String byteOrder) {
			this.byteOrder = byteOrder;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + Objects.hashCode(byteOrder);
			return result;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			assert obj != null;
			if (getClass() != obj.getClass())
				return false;
			RegisterCommonElement other = (RegisterCommonElement)obj;
			// Two elements are equal only with the same size and the same byte order.
			return size == other.size && Objects.equals(byteOrder, other.byteOrder);
		}
	}
}
