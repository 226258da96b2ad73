/*
 * A BLANK command with no header or payload, so its binary form is always empty and its argument
 * byte is zero.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;

import java.io.ByteArrayOutputStream;

public class BlankCommand extends Command{

	
	public BlankCommand() {
		super(CommandType.BLANK);
	}

	
	@Override
	public byte @NonNull [] getBinary() {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		
		return outputStream.toByteArray();
	}


	@Override
	public byte getArgumentsByte() {
		return 0;
	}

}
