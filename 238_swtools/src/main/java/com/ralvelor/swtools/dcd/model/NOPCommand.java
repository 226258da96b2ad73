package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.model.settings.NopCommandSetting;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommand;

import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Class that defines the NOP command.
 * 
 * The NOP command consists of a header only and has no argument.
 */
public class NOPCommand extends Command {

	@NonNull
	private NopCommandSetting nopCommandSetting;

	/** Constructor */
	public NOPCommand(@NonNull NopCommandSetting nopCommandSetting) {
		super(CommandType.NOP);
		this.nopCommandSetting = nopCommandSetting;
		// The length is the header size alone, because a NOP carries no argument.
		this.length = (short) nopCommandSetting.getHeader().getSize();
		this.argument = null;
	}

	/** Copy Constructor */
	public NOPCommand(@NonNull NOPCommand other) {
		super(other);
		// The copy uses the source's setting. The length still
		// comes from the base copy.
		this.nopCommandSetting = other.nopCommandSetting;
	}

	/**
	 * Only tag and length are written. The parameters byte position stays zero.
	 */
	@Override
	public byte @NonNull [] getBinary() {
		// initialize a buffer of command size
		ByteBuffer headerBuffer = ByteBuffer.allocate(this.nopCommandSetting.getHeader().getSize());
		// set tag
		headerBuffer.put(this.nopCommandSetting.getHeader().getTag().getStartPosition(),
				UctUtils.getLongFromHexString(this.nopCommandSetting.getHeader().getTag().getValue()).byteValue());
		// set length
		byte[] shortBuffer = ByteBuffer.allocate(this.nopCommandSetting.getHeader().getLength().getSize())
				.putShort(length).array();
		int index = this.nopCommandSetting.getHeader().getLength().getStartPosition();
		for (int i = 0; i < shortBuffer.length; i++) {
			headerBuffer.put(index + i, shortBuffer[i]);
		}
		// There is no catch here. A length field shorter than 2 bytes lets BufferOverflowException
		// reach the caller.
		return NumberFormatter.convertEndianness(Objects.requireNonNull(headerBuffer.array()),
				this.nopCommandSetting.getHeader().getSize(), this.nopCommandSetting.getHeader().getByteOrder());
	}

	@Override
	public byte getArgumentsByte() {
		return 0;
	}

	public @NonNull NopCommandSetting getNopCommandSetting() {
		return this.nopCommandSetting;
	}

	@Override
	public StorageDCDxCommand createCommandStorage() {
		return DCDUtils.getStorageDCDNOPCommand(this);
	}

	@Override
	public void validate() {
		// no validation requested
	}

}
