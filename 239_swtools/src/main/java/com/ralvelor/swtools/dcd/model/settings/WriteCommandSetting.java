/*
 * Describes a write command for XML mapping: a command header paired with the register setting to
 * write, always reporting CommandType.WRITE. Equality and hashing both cover these two parts.
 */
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "write_command", strict = false)
public class WriteCommandSetting implements ICommandSetting {

	@Element(name = "header")
	private CommandHeader header;

	@Element(name = "write_register")
	private CustomRegisterSetting writeRegister;

	@SuppressWarnings("unused")
	protected WriteCommandSetting() {
		this(new CommandHeader(), new CustomRegisterSetting());
	}

	/**
	 * The copy is shallow: it points to the same header and register objects, so a change made to
	 * either through one instance shows in the other.
	 */
	public WriteCommandSetting copy() {
		return new WriteCommandSetting(this.header, this.writeRegister);
	}

	public WriteCommandSetting(CommandHeader header, CustomRegisterSetting writeRegister) {
		super();
		this.header = header;
		this.writeRegister = writeRegister;
	}

	@Override
	public CommandHeader getHeader() {
		return this.header;
	}

	public void setHeader(CommandHeader header) {
		this.header = header;
	}

	/**
	 *
	 * @return the {@link CustomRegisterSetting} for write
	 */
	@Override
	public @NonNull CustomRegisterSetting getRegisterSetting() {
		return writeRegister;
	}

	public void setWriteRegister(CustomRegisterSetting writeRegister) {
		this.writeRegister = writeRegister;
	}

	/**
	 * Constant for every instance; neither the header nor the register contents affect the command
	 * kind.
	 */
	@Override
	public @NonNull CommandType getCommandType() {
		return CommandType.WRITE;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines the register hash and then the header hash; equals checks the same two fields,
		// so equal commands hash alike.
		result = prime * result + Objects.hashCode(this.writeRegister);
		result = prime * result + Objects.hashCode(this.header);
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
		WriteCommandSetting other = (WriteCommandSetting) obj;
		if (Objects.equals(this.header, other.header) &&
			Objects.equals(this.writeRegister, other.writeRegister)) {
			return true;
		}
		return false;
	}
}
