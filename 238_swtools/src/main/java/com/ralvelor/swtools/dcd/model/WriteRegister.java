/*
 * Specializes Register for write commands, sizing and ordering its address and mask fields from a
 * WriteCommandSetting's register settings.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.model.settings.WriteCommandSetting;

public class WriteRegister extends Register {
	
	@NonNull
	private WriteCommandSetting writeCommandSetting;
	
	public WriteRegister(@NonNull WriteCommandSetting writeCommandSetting) {
		this.writeCommandSetting = writeCommandSetting;
		// The base constructor leaves both fields zero-sized and big-endian, so these calls set
		// the sizes and byte orders that getBinary relies on.
		this.getRegisterAddress().setCommandFieldSize(
				writeCommandSetting.getRegisterSetting().getAddress().getSize());
		this.getRegisterAddress().setByteOrder(
				writeCommandSetting.getRegisterSetting().getAddress().getByteOrder());
		this.getRegisterMask().setMaskSize(
				writeCommandSetting.getRegisterSetting().getMask().getSize());
		this.getRegisterMask().setByteOrder(
				writeCommandSetting.getRegisterSetting().getMask().getByteOrder());
	}
	
	public WriteRegister(@NonNull WriteRegister writeRegister) {
		super(writeRegister);
		// The setting is copied rather than shared with the source register.
		this.writeCommandSetting = writeRegister.writeCommandSetting.copy();
	}
	
	@NonNull
	public WriteCommandSetting getWriteCommandSetting()
	{
		return writeCommandSetting;
	}

}
