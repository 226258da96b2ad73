/*
 * Encodes a NOP command as a header only, with no argument and no payload. Its length equals the
 * configured header size. getBinary places the tag byte and that length at their configured
 * positions, then converts the header's byte order as one block.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.model.data.settings.NopCommandSetting;

import java.nio.ByteBuffer;
import java.util.Objects;

public class NOPCommand extends Command{
	
	
	@NonNull
	private NopCommandSetting nopCommandSetting;
	
	/**
	 * NOP is a "No Operation" command used to form a placeholder DCD entry.
	 */
	public NOPCommand(@NonNull NopCommandSetting nopCommandSetting) {
		super(CommandType.NOP);
		this.nopCommandSetting = nopCommandSetting;

		this.length = (short) nopCommandSetting.getHeader().getSize();
		this.argument = null;
	}


	
	
	@Override
	public byte @NonNull [] getBinary() {
		ByteBuffer byteBuffer = ByteBuffer.allocate(nopCommandSetting.getHeader().getSize());
		byteBuffer.put(nopCommandSetting.getHeader().getTag().getStartPosition(),
				DCDUtils.getLongFromHexString(nopCommandSetting.getHeader().getTag().getValue()).byteValue());
		
		// There is no catch here, so a length field shorter than two bytes makes putShort throw
		// BufferOverflowException to the caller; with a header size of 4 and a two-byte length
		// field at position 1, the bytes 0x00 0x04 go into bytes 1 and 2.
		byte[] length = ByteBuffer.allocate(nopCommandSetting.getHeader().getLength().getSize()).putShort(this.length).array();
		int lengthStartPosition = nopCommandSetting.getHeader().getLength().getStartPosition();
		for(int increment = 0 ; increment < length.length; ++increment) {
			byteBuffer.put(lengthStartPosition+increment, length[increment]);
		}
		return NumberFormatter.convertEndianness(Objects.requireNonNull(byteBuffer.array()), nopCommandSetting.getHeader().getSize(),nopCommandSetting.getHeader().getByteOrder());
	}




	@Override
	public byte getArgumentsByte() {
		return 0x0;
	}




	@NonNull
	public NopCommandSetting getNopCommandSetting() {
		return this.nopCommandSetting;
	}
	
	
	
	
	
}
