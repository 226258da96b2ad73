/*
 * Maps a write_command XML element with two required children, header as a CommandHeader and
 * write_register as a CustomRegisterSetting, and compares and hashes by both.
 */
package com.ralvelor.swtools.dcd.model.data.settings;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Mapper for write_command element from XML definition file to set a write command to the DCD model
 *
 */
@Root(name = "write_command", strict = false)
public class WriteCommandSetting
{
	// ----- Attributes -----

	// Elements
	@Element(name = "header")
	private @NonNull CommandHeader header;

	@Element(name = "write_register")
	private @NonNull CustomRegisterSetting writeRegister;

	// ----- Constructors -----

	protected WriteCommandSetting()
	{
		// The serializer's path starts from fresh header and register objects, which reading then
		// replaces with the XML content.
		this(new CommandHeader(), new CustomRegisterSetting());
	}

	public WriteCommandSetting(@NonNull CommandHeader header, @NonNull CustomRegisterSetting writeRegister)
	{
		this.header = header;
		this.writeRegister = writeRegister;
	}

	// ----- Getters&Setter -----

	public @NonNull CommandHeader getHeader()
	{
		return header;
	}

	public void setHeader(@NonNull CommandHeader header)
	{
		this.header = header;
	}

	public @NonNull CustomRegisterSetting getWriteRegister()
	{
		return writeRegister;
	}

	public void setWriteRegister(@NonNull CustomRegisterSetting writeRegister)
	{
		this.writeRegister = writeRegister;
	}

	// ----- Overrides -----

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Folding writeRegister in before header only affects the hash value, not which objects
		// are equal, because equals checks both fields either way.
		result = (prime * result) + Objects.hashCode(this.writeRegister);
		result = (prime * result) + Objects.hashCode(this.header);
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		assert obj != null;
		if (getClass() != obj.getClass())
		{
			return false;
		}
		WriteCommandSetting other = (WriteCommandSetting) obj;
		// The header is compared first, so the register comparison runs only when the headers
		// match.
		if (!Objects.equals(this.header, other.header) || !Objects.equals(this.writeRegister, other.writeRegister))
		{
			return false;
		}
		return true;
	}
}
