/*
 * Holds the address and mask elements shared by register-based command settings. Each element is a
 * RegisterCommonElement that records a required size attribute and an optional byte order.
 * Subclasses such as the check register setting add their own elements and chain their equals and
 * hashCode through this class.
 */
package com.ralvelor.swtools.dcd.model.data.settings;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class CustomRegisterSetting {
	
	@Element(name = "address")
	@NonNull
	protected RegisterCommonElement address;

	@Element(name = "mask")
	@NonNull
	protected RegisterCommonElement mask;

	/**
	 * Constructor
	 */
	protected CustomRegisterSetting() {
		// Delegates to the two-argument constructor, so both fields start as elements with size 0
		// and byte order "be" instead of null.
		this(new RegisterCommonElement(),
			 new RegisterCommonElement());
	}

	/**
	 * Constructor
	 * 
	 * @param address
	 *            the register address configuration
	 * @param mask
	 *            the register mask configuration
	 */
	public CustomRegisterSetting(@NonNull RegisterCommonElement address, @NonNull RegisterCommonElement mask) {
		super();
		this.address = address;
		this.mask = mask;
	}

	@NonNull
	public RegisterCommonElement getAddress() {
		return address;
	}

	public void setAddress(@NonNull RegisterCommonElement address) {
		this.address = address;
	}

	@NonNull
	public RegisterCommonElement getMask() {
		return mask;
	}

	public void setMask(@NonNull RegisterCommonElement mask) {
		this.mask = mask;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(address);
		result = prime * result + Objects.hashCode(mask);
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
		CustomRegisterSetting other = (CustomRegisterSetting) obj;
		// Both elements must match, and RegisterCommonElement equality compares size as well as
		// byte order.
		if (!Objects.equals(address, other.address) || !Objects.equals(mask, other.mask))
			return false;
		return true;
	}
	
	public static class RegisterCommonElement {
		
		@Attribute(name = "size")
		private int size;

		/**
		 * Optional in the XML; the constructor sets it to "be", so an instance never starts with a
		 * null byte order.
		 */
		@Attribute(name = "byte_order", required = false)
		@NonNull
		private String byteOrder;

		protected RegisterCommonElement() {
			this(0);
		}

		public RegisterCommonElement(int size) {
			super();
			this.byteOrder = "be"; //$NON-NLS-1$
			this.size = size;
		}

		public int getSize() {
			return size;
		}

		public void setSize(int size) {
			this.size = size;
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
			int result = 1;
			// Only byteOrder feeds the hash, while equals also compares size. Equal elements
			// therefore still share a hash, but elements that differ only in size produce the same
			// hash.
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
			RegisterCommonElement other = (RegisterCommonElement) obj;
			if (this.size != other.size || !Objects.equals(byteOrder, other.byteOrder))
				return false;
			return true;
		}
	}

}
