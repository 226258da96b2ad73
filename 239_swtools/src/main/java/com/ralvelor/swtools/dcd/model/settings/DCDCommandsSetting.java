package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The Class DCDCommandsSetting.
 */
@Root(name = "commands", strict = false)
public class DCDCommandsSetting extends ACommandsSetting {

	/** The write command setting. */
	@Element(name = "write_command", required = false)
	private WriteCommandSetting writeCommandSetting;

	/** The check command setting. */
	@Element(name = "check_command", required = false)
	private CheckCommandSetting checkCommandSetting;

	/** The nop command setting. */
	@Element(name = "nop_command", required = false)
	private NopCommandSetting nopCommandSetting;

	/**
	 * Instantiates a new DCD commands setting.
	 */
	public DCDCommandsSetting() {
		// Empty offset and default sub-settings, so each of the three optional elements starts
		// non-null.
		this("", new WriteCommandSetting(), new CheckCommandSetting(), new NopCommandSetting());
	}

	/**
	 * Instantiates a new DCD commands setting.
	 *
	 * @param offset
	 *            the offset
	 * @param writeCommandSetting
	 *            the write command
	 * @param checkCommandSetting
	 *            the check command
	 * @param nopCommandSetting
	 *            the nop command
	 */
	public DCDCommandsSetting(String offset, WriteCommandSetting writeCommandSetting, CheckCommandSetting checkCommandSetting,
			NopCommandSetting nopCommandSetting) {
		// The offset is held by the parent class; hashCode and equals below read it through the
		// inherited field.
		super(offset);
		this.writeCommandSetting = writeCommandSetting;
		this.checkCommandSetting = checkCommandSetting;
		this.nopCommandSetting = nopCommandSetting;
	}

	/**
	 * Gets the write command setting.
	 *
	 * @return the write command setting
	 */
	public WriteCommandSetting getWriteCommandSetting() {
		return this.writeCommandSetting;
	}

	/**
	 * Sets the write command setting.
	 *
	 * @param writeCommandSetting
	 *            the new write command setting
	 */
	public void setWriteCommandSetting(WriteCommandSetting writeCommandSetting) {
		this.writeCommandSetting = writeCommandSetting;
	}

	/**
	 * Gets the check command setting.
	 *
	 * @return the check command setting
	 */
	public CheckCommandSetting getCheckCommandSetting() {
		return this.checkCommandSetting;
	}

	/**
	 * Sets the check command setting.
	 *
	 * @param checkCommandSetting
	 *            the new check command setting
	 */
	public void setCheckCommandSetting(CheckCommandSetting checkCommandSetting) {
		this.checkCommandSetting = checkCommandSetting;
	}

	/**
	 * Gets the nop command setting.
	 *
	 * @return the nop command setting
	 */
	public NopCommandSetting getNopCommandSetting() {
		return this.nopCommandSetting;
	}

	/**
	 * Sets the nop command setting.
	 *
	 * @param nopCommandSetting
	 *            the new nop command setting
	 */
	public void setNopCommandSetting(NopCommandSetting nopCommandSetting) {
		this.nopCommandSetting = nopCommandSetting;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Offset, then the write, check and nop settings feed the hash in that order.
		result = prime * result + Objects.hashCode(offset);
		result = prime * result + Objects.hashCode(writeCommandSetting);
		result = prime * result + Objects.hashCode(checkCommandSetting);
		result = prime * result + Objects.hashCode(nopCommandSetting);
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
		DCDCommandsSetting other = (DCDCommandsSetting)obj;
		// All four must match: the offset and the check, nop and write settings.
		return Objects.equals(offset, other.offset) && Objects.equals(checkCommandSetting, other.checkCommandSetting)
				&& Objects.equals(nopCommandSetting, other.nopCommandSetting)
				&& Objects.equals(writeCommandSetting, other.writeCommandSetting);
	}
}
