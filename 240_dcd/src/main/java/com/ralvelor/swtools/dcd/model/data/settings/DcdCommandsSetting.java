/*
 * Groups a dcd file's command settings under the commands element: an offset attribute plus one
 * write, one check and one nop command setting, each mapped to a required child element. The
 * no-argument constructor fills every slot with a default instance, so the object is complete
 * before XML binding. equals and hashCode both cover all four fields.
 */
package com.ralvelor.swtools.dcd.model.data.settings;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A model class to keep the dcd file's commands settings
 * 
 */
@Root(name = "commands", strict = false)
public class DcdCommandsSetting {
	
	/**
	 * Commands file offset
	 */
	@Attribute(name = "offset")
	@NonNull
	protected String offset;

	/**
	 * Is the first DCD command
	 */
	@Element(name = "write_command")
	@NonNull
	private WriteCommandSetting writeCommandSetting;

	/**
	 * Is the second DCD command
	 */
	@Element(name = "check_command")
	@NonNull
	private CheckCommandSetting checkCommandSetting;

	/**
	 * Is the third DCD command
	 */
	@Element(name = "nop_command")
	@NonNull
	private NopCommandSetting nopCommandSetting;

	/**
	 * Constructor
	 */
	protected DcdCommandsSetting() {
		// The offset defaults to the empty string rather than null. The three command defaults
		// come from each class's no-argument constructor, which is reachable here because the
		// classes share this package.
		this("",
			 new WriteCommandSetting(),
			 new CheckCommandSetting(),
			 new NopCommandSetting());
	}

	/**
	 * 4-arguments constructor
	 * 
	 * @param offset
	 * @param writeCommand
	 * @param checkCommand
	 * @param nopCommand
	 */
	public DcdCommandsSetting(@NonNull String offset, @NonNull WriteCommandSetting writeCommand,
			@NonNull CheckCommandSetting checkCommand, @NonNull NopCommandSetting nopCommand) {
		super();
		// Arguments are stored as given, with no copy, so later changes to a passed object show up
		// in this setting.
		this.offset = offset;
		this.writeCommandSetting = writeCommand;
		this.checkCommandSetting = checkCommand;
		this.nopCommandSetting = nopCommand;
	}

	@NonNull
	public String getOffset() {
		return offset;
	}

	public void setOffset(@NonNull String offset) {
		this.offset = offset;
	}

	@NonNull
	public WriteCommandSetting getWriteCommandSetting() {
		return writeCommandSetting;
	}

	public void setWriteCommandSetting(@NonNull WriteCommandSetting writeCommand) {
		this.writeCommandSetting = writeCommand;
	}

	@NonNull
	public CheckCommandSetting getCheckCommandSetting() {
		return checkCommandSetting;
	}

	public void setCheckCommandSetting(@NonNull CheckCommandSetting checkCommand) {
		this.checkCommandSetting = checkCommand;
	}

	@NonNull
	public NopCommandSetting getNopCommandSetting() {
		return nopCommandSetting;
	}

	public void setNopCommandSetting(@NonNull NopCommandSetting nopCommand) {
		this.nopCommandSetting = nopCommand;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash combines offset, write, check and nop in that order. equals checks the same
		// four fields in a different order, which is fine because both use the same set of fields.
		result = prime * result + Objects.hashCode(offset);
		result = prime * result + Objects.hashCode(writeCommandSetting);
		result = prime * result + Objects.hashCode(checkCommandSetting);
		result = prime * result + Objects.hashCode(nopCommandSetting);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		assert (obj != null);
		// An exact class comparison keeps a subclass from being equal to this class and guards the
		// cast below.
		if (getClass() != obj.getClass())
			return false;
		DcdCommandsSetting other = (DcdCommandsSetting) obj;
		// Stops at the first field that differs: for example, equal offsets with different check
		// settings return false without comparing the nop or write settings.
		if (!Objects.equals(offset, other.offset) || !Objects.equals(checkCommandSetting, other.checkCommandSetting)
				|| !Objects.equals(nopCommandSetting, other.nopCommandSetting)
				|| !Objects.equals(writeCommandSetting, other.writeCommandSetting))
			return false;
		return true;
	}
	
}
