package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The Class CheckCommandSetting implements {@link ICommandSetting}.
 * This setting represents the check command; its register part is described
 * by {@link CheckRegisterSetting} - @see IRegisterSetting.
 *
 */
@Root(name = "check_command", strict = false)
public class CheckCommandSetting implements ICommandSetting
{
	/**
	 * The header.
	 */
	@Element(name = "header")
	private CommandHeader header;

	/**
	 * The check register.
	 */
	@Element(name = "check_register")
	private CheckRegisterSetting checkRegister;

	/**
	 * Instantiates a new check command setting. Default constructor.
	 */
	protected CheckCommandSetting()
	{
		// Default header and an empty check register whose address, mask and count sizes are all
		// zero.
		this(new CommandHeader(), new CheckRegisterSetting());
	}

	/**
	 * Instantiates a new check command setting.
	 *
	 * @param header
	 *            the header
	 * @param checkRegister
	 *            the check register
	 */
	public CheckCommandSetting(CommandHeader header, CheckRegisterSetting checkRegister)
	{
		this.header = header;
		this.checkRegister = checkRegister;
	}
	
	/**
	 * Creates a new setting that shares this setting's header and check register.
	 *
	 * @return the copy
	 */
	public CheckCommandSetting copy(){
		// Not a deep copy: editing the header or check register of either setting changes both,
		// since they hold the same objects.
		return new CheckCommandSetting(header, checkRegister);
	}

	/**
	 * Gets the header.
	 *
	 * @return the header
	 */
	@Override
	public CommandHeader getHeader()
	{
		return this.header;
	}

	/**
	 * Sets the header.
	 *
	 * @param header
	 *            the new header
	 */
	public void setHeader(CommandHeader header)
	{
		this.header = header;
	}
	
	/**
	 * Gets the check register.
	 *
	 * @return the check register
	 */
	@Override
	public @NonNull CheckRegisterSetting getRegisterSetting()
	{
		return this.checkRegister;
	}

	/**
	 * Sets the check register.
	 *
	 * @param checkRegister
	 *            the new check register
	 */
	public void setCheckRegister(CheckRegisterSetting checkRegister)
	{
		this.checkRegister = checkRegister;
	}

	@Override
	public CommandType getCommandType()
	{
		// Always CHECK, whatever the header or register contain.
		return CommandType.CHECK;
	}

	/**
	 * Type that represent check register.
	 */
	@Root(name = "check_register", strict = false)
	public static class CheckRegisterSetting extends CustomRegisterSetting {
		
		/** The count. */
		@Element(name = "count")
		protected RegisterCommonElement count;
		
		/**
		 * Instantiates a new check register setting.
		 */
		protected CheckRegisterSetting() {
			super();
			// Count starts with size 0 and byte order "be", like the inherited address and mask.
			this.count = new RegisterCommonElement();
		}
		
		/**
		 * Instantiates a new check register setting.
		 *
		 * @param address the address
		 * @param mask the mask
		 * @param count the count
		 */
		public CheckRegisterSetting(final RegisterCommonElement address, final RegisterCommonElement mask, final RegisterCommonElement count) {
			super(address, mask);
			this.count = count;
		}
		
		/**
		 * Gets the count.
		 *
		 * @return the count
		 */
		public RegisterCommonElement getCount() {
			return count;
		}
		
		/**
		 * Gets the count size.
		 *
		 * @return the count size
		 */
		@Override
		public int getCountSize() {
			// Throws NullPointerException if count was set to null. CommandSettings.getPolls
			// returns this value for a command whose setting holds this register.
			return count.getSize();
		}
		
		/**
		 * Sets the count.
		 *
		 * @param count the new count
		 */
		public void setCount(RegisterCommonElement count) {
			this.count = count;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = super.hashCode();
			result = prime * result + Objects.hashCode(count);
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
			if (!super.equals(obj))
				return false;
			if (getClass() != obj.getClass())
				return false;
			CheckRegisterSetting other = (CheckRegisterSetting)obj;
			// The count is compared by its own equals, which needs the same size and byte order.
			return Objects.equals(count, other.count);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(checkRegister);
		result = prime * result + Objects.hashCode(header);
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
		CheckCommandSetting other = (CheckCommandSetting)obj;
		return Objects.equals(header, other.header) && Objects.equals(checkRegister, other.checkRegister);
	}
	
	
	
}
