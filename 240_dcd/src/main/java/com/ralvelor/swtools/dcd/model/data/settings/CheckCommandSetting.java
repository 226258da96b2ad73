/*
 * Models the check_command XML element as a command header paired with a check_register block,
 * which the Simple XML framework reads and writes through the annotated fields.
 * CheckRegisterSetting adds a count element to the address and mask it inherits from
 * CustomRegisterSetting. Both classes fold their parent's state into equals and hashCode, so two
 * settings are equal only when every nested element is equal.
 */
package com.ralvelor.swtools.dcd.model.data.settings;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Settings of a DCD check command
 * 
 */
@Root(name = "check_command", strict = false)
public class CheckCommandSetting {

	/**
	 * The associated header configuration
	 */
	@Element(name = "header")
	@NonNull
	private CommandHeader header;
	
	/**
	 * The associated register access settings 
	 */
	@Element(name = "check_register")
	@NonNull
	private CheckRegisterSetting checkRegister;

	/**
	 * Constructor
	 */
	protected CheckCommandSetting() {
		// The defaults are fresh objects rather than null, so the @NonNull fields hold from the
		// moment of construction and the getters never return null before any XML values are
		// bound.
		this(new CommandHeader(),
			 new CheckRegisterSetting());
	}

	/**
	 * Bi-argument constructor
	 * 
	 * @param configHeader
	 *            the header configuration model
	 * @param controlRegister
	 *            the control register configuration model
	 */
	public CheckCommandSetting(@NonNull CommandHeader configHeader,
			@NonNull CheckRegisterSetting controlRegister) {
		super();
		this.header = configHeader;
		this.checkRegister = controlRegister;
	}

	@NonNull
	public CommandHeader getHeader() {
		return header;
	}

	public void setHeader(@NonNull CommandHeader configHeader) {
		this.header = configHeader;
	}

	@NonNull
	public CheckRegisterSetting getCheckRegister() {
		return checkRegister;
	}

	public void setCheckRegister(@NonNull CheckRegisterSetting controlRegister) {
		this.checkRegister = controlRegister;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same two fields that equals compares, in a base-31 chain: with field hashes c
		// and h the result is 31*(31*1+c)+h.
		result = prime * result + Objects.hashCode(checkRegister);
		result = prime * result + Objects.hashCode(header);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null )
			return false;
		assert(obj != null );
		// An exact class match, not instanceof, so a subclass instance is never equal to a plain
		// CheckCommandSetting and the cast below cannot fail.
		if (getClass() != obj.getClass())
			return false;
		CheckCommandSetting other = (CheckCommandSetting) obj;
		if (!Objects.equals(header, other.header))
			return false;
		if (!Objects.equals(checkRegister, other.checkRegister))
			return false;
		return true;
	}

	@Root(name = "check_register", strict = false)
	public static class CheckRegisterSetting extends CustomRegisterSetting{
		
		/**
		 * A required child element that carries its own size and byte order, like the inherited
		 * address and mask.
		 */
		@Element(name = "count")
		@NonNull
		protected RegisterCommonElement count;

		protected CheckRegisterSetting() {
			this.count = new RegisterCommonElement();
		}

		public CheckRegisterSetting(@NonNull RegisterCommonElement address, @NonNull RegisterCommonElement mask,
				@NonNull RegisterCommonElement count) {
			super(address, mask);
			this.count = count;
		}

		@NonNull
		public RegisterCommonElement getCount() {
			return count;
		}

		public void setCount(@NonNull RegisterCommonElement count) {
			this.count = count;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			// Starts from the inherited address and mask hash, so count refines that value instead
			// of replacing it.
			int result = super.hashCode();
			result = prime * result + Objects.hashCode(count);
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// The parent check runs first and already rejects a different address, mask or class;
			// the class test after it only guards the cast.
			if (!super.equals(obj))
				return false;
			assert(obj != null );
			if (getClass() != obj.getClass())
				return false;
			CheckRegisterSetting other = (CheckRegisterSetting) obj;
			if (!Objects.equals(count, other.count))
				return false;
			return true;
		}
		
	}
}
