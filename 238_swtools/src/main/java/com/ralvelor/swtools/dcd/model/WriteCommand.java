/*
 * Models a write command: a header laid out by a WriteCommandSetting, followed by the binary of
 * each WriteRegister in registerList. The constructor sizes the command as a bare header and picks
 * the default action and target width items. setRegisterList recomputes length from the register
 * count. getBinary places the tag, length and argument byte at positions given by the setting,
 * converts the header's endianness, then appends each register's bytes. validate reruns the
 * address and mask checks for every register through the shared problems manager.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.dcd.DCDProblemsManager;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.model.settings.WriteCommandSetting;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WriteCommand extends Command{
	
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(WriteCommand.class);
	
	@NonNull
	private List<@NonNull WriteRegister> registerList = new ArrayList<>();

	@NonNull
	private WriteCommandSetting wrSetting;
	
	public WriteCommand(@NonNull WriteCommandSetting writeCommandSetting)
	{
				
		super(CommandType.WRITE);
		this.wrSetting = writeCommandSetting;
		// With no registers yet, the command length is just the header size.
		this.length = (short)wrSetting.getHeader().getSize();	
		this.argument = new CommandArgument(
				DCDUtils.getDefaulItem(wrSetting.getHeader().getParameters().getTargetWidthSetting().getItems(), wrSetting.getHeader().getParameters().getTargetWidthSetting().getDefaultItem()), 
				DCDUtils.getDefaulItem(wrSetting.getHeader().getParameters().getActionSetting().getItems(), wrSetting.getHeader().getParameters().getActionSetting().getDefaultItem()));
		
		
	}
	
	public WriteCommand(@NonNull WriteCommand writeCommand) {
		super(writeCommand);
		for (WriteRegister register : writeCommand.registerList) {
			this.registerList.add(new WriteRegister(register));
		}
		this.wrSetting = writeCommand.wrSetting.copy();
	}
	
	/**
	 * Get {@link #registerList}
	 *
	 * @return The {@link #registerList}
	 * @see #registerList
	 */
	@NonNull
	public List<@NonNull WriteRegister> getRegisterList() {
		// The live list is returned. Adding to it does not recompute length; only setRegisterList
		// does that.
		return registerList;
	}

	/**
	 * Set {@link #registerList}
	 *
	 * @param writeRegisterList New value for {@link #registerList}
	 * @see #registerList
	 */
	public void setRegisterList(@NonNull List<@NonNull WriteRegister> writeRegisterList) {
		List<@NonNull WriteRegister> oldRegisterList = this.registerList; 
		this.registerList = writeRegisterList;
		// Length is the header size plus one address field and one mask field per register. A
		// 4-byte header with 4-byte address and mask fields and 3 registers gives 4 + 3 * 8 = 28,
		// truncated to short.
		short commandLength = (short) (((short)wrSetting.getHeader().getSize()) + this.registerList.size() * 
				(wrSetting.getRegisterSetting().getAddress().getSize() + wrSetting.getRegisterSetting().getMask().getSize()));
		this.setLength(commandLength);
		propertySupport.firePropertyChange("registerList", oldRegisterList, writeRegisterList);
	}
	
	@Override
	public byte @NonNull [] getBinary() {

		ByteArrayOutputStream buffer = new ByteArrayOutputStream(this.length);
		try {
			
			ByteBuffer headerBuffer = ByteBuffer.allocate(wrSetting.getHeader().getSize());
			
			// Tag
			headerBuffer.put(wrSetting.getHeader().getTag().getStartPosition(), BootUtils.getLongFromHexString(wrSetting.getHeader().getTag().getValue()).byteValue());

			// Length
			byte[] lengthBytes = ByteBuffer.allocate(wrSetting.getHeader().getLength().getSize()).putShort(length).array(); 
			// The length is written as a big-endian short into a buffer of the length field's
			// size, then copied byte by byte from the field's start position. A field size below 2
			// throws BufferOverflowException, which is logged.
			int lengthOffset = wrSetting.getHeader().getLength().getStartPosition();
			for(int i = 0 ; i < lengthBytes.length; i++ ) { headerBuffer.put(lengthOffset + i, lengthBytes[i]); }
			
			// Write command arguments
			byte arguments = getArgumentsByte();
			headerBuffer.put(wrSetting.getHeader().getParameters().getStartPosition(), arguments);

			// Endianness is converted for the whole header at once, using the header's byte order,
			// after all fields are placed.
			buffer.write(
					NumberFormatter.convertEndianness(headerBuffer.array(), wrSetting.getHeader().getSize(), wrSetting.getHeader().getByteOrder()));

			// Register bytes follow the header in list order. Each register is already sized and
			// ordered by its own address and mask settings.
			for(WriteRegister reg : this.registerList) {
				buffer.write(reg.getBinary());
			}
		}
		catch (IOException | BufferOverflowException e) {
			LOGGER.log(Level.WARNING, "Error while generating binary command ", e);
		}

		return buffer.toByteArray();
	}

	@Override
	public byte getArgumentsByte() {
		
		byte arguments = (byte)0;
		if (this.argument != null) {

			HeaderParameters.ItemSetting action = this.argument.getCommandAction();
			if (action != null) {
				// Each item's value is a binary string shifted left by its setting's offset, which
				// is read as hex. Action "11" at offset "3" gives 0x18, and width "100" at offset
				// "0" adds 0x04, so the byte is 0x1C. Bits shifted past bit 7 are lost in the
				// cast.
				arguments |= (byte)(BootUtils.getLongFromBinaryString(action.getValue()) << BootUtils.getLongFromHexString(wrSetting.getHeader().getParameters().getActionSetting().getOffset()).intValue());
			}

			action = this.argument.getTargetWidth();
			if (action != null) {
				arguments |= (byte)(BootUtils.getLongFromBinaryString(action.getValue()) << BootUtils.getLongFromHexString(wrSetting.getHeader().getParameters().getTargetWidthSetting().getOffset()).intValue());
			}
		}
		return arguments;
	}

	@NonNull
	public WriteCommandSetting getWriteCommandSetting()
	{
		return this.wrSetting;
	}

	@Override
	public StorageDCDxCommand createCommandStorage() {
		return DCDUtils.getStorageDCDWriteCommand(this);
	}

	@Override
	public void validate() {
		DCDProblemsManager problemsManager = DCDController.getInstance().getProblemsManager();
		// As for a check command, the old problems of each register are cleared before its checks
		// run again, so only the current results remain.
		for (WriteRegister register : registerList) {
			problemsManager.clearProblems(register.getRegisterMask().getMaskProperty());
			problemsManager.clearProblems(register.getRegisterAddress().getAddressProperty());

			DCDUtils.validateAddress(this, register);

			DCDUtils.validateMask(this, register);
		}
	}
}
