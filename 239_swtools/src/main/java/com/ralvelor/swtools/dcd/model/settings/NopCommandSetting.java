package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The Class NopCommandSetting implements {@link ICommandSetting}.
 * This setting represents the NOP command, which has only a header.
 */
@Root(name = "nop_command", strict = false)
public class NopCommandSetting implements ICommandSetting {

	/** The header. */
	@Element(name = "header")
	private CustomHeader header;

	/**
	 * Instantiates a new nop command setting. Default constructor.
	 */
	public NopCommandSetting() {
		this(new CustomHeader());
	}

	public NopCommandSetting(CustomHeader header) {
		this.header = header;
	}

	@Override
	public CustomHeader getHeader() {
		return header;
	}

	public void setHeader(CustomHeader header) {
		this.header = header;
	}

	@Override
	public CommandType getCommandType() {
		// Always NOP.
		return CommandType.NOP;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(header);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		return Objects.equals(header, ((NopCommandSetting) obj).header);
	}
}
