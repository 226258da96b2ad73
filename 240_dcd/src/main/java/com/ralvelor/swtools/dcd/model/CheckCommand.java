/*
 * Builds the binary form of a check command from a CheckCommandSetting. The constructor sets a
 * base length from the configured header, mask and address sizes, and takes the default
 * target-width and action items as the command argument. setRegister swaps the CheckRegister, adds
 * the count field size to the length when the register has a count, and fires a "register"
 * property change. getBinary writes a header holding the tag, the length and the byte from
 * getArgumentsByte. It converts that header to the configured byte order, then appends the
 * register's own binary.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.model.data.settings.CheckCommandSetting;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The check command is responsible to perform registry value validation.
 */
public class CheckCommand extends Command{
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(CheckCommand.class);

	/**
	 * Register which is targeted by the check command.
	 */
	@NonNull
	private CheckRegister register;
	@NonNull
	private CheckCommandSetting checkCommSetting;
	
	private final short checkCommandSize; 
	/**
	 * Check command ctor with  configuration.
	 * @param config configuration
	 */
	public CheckCommand(@NonNull CheckCommandSetting config) {
		super(CommandType.CHECK);
		this.checkCommSetting = config;
		this.register = new CheckRegister(config);
		this.argument = new CommandArgument(	
				DCDUtils.getDefaulItem(config.getHeader().getParameters().getTargetWidth().getItems(), config.getHeader().getParameters().getTargetWidth().getDefaultItem()),
				DCDUtils.getDefaulItem(config.getHeader().getParameters().getAction().getItems(), config.getHeader().getParameters().getAction().getDefaultItem()));
		// For example, header 4 + mask 4 + address 4 gives 12; the short cast matches the short
		// that getBinary writes into the header length field.
		checkCommandSize = (short) (config.getHeader().getSize()+config.getCheckRegister().getMask().getSize()+config.getCheckRegister().getAddress().getSize());
		this.length = checkCommandSize;
	}
	/**
	 * 
	 * @return Describes the check command register
	 * @see CheckRegister
	 */
	@NonNull
	public CheckRegister getRegister() {
		return register;
	}

	/**
	 * Sets the register targeted by the check command.
	 * @param register new value of the register
	 */
	public void setRegister(@NonNull CheckRegister register) {
		CheckRegister oldVal = this.register;
		this.register = register;
		
		// With a 4-byte count field the base 12 from the example above becomes 16; without a count
		// the length falls back to the base.
		if(register.getCount().isEmpty() == false) {
			//Update the command length if  count exists in the command.
			short commandLength = (short) (checkCommandSize + checkCommSetting.getCheckRegister().getCount().getSize()); 
			setLength(commandLength);
		} else {
			setLength(checkCommandSize);
		}
		
		// The length is updated before the event fires, so listeners already see the new length.
		propertySupport.firePropertyChange("register", oldVal, register);
	}


	@Override
	public byte @NonNull [] getBinary() {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(this.length);
		try {
			ByteBuffer byteBuffer = ByteBuffer.allocate(checkCommSetting.getHeader().getSize());
			byteBuffer.put(checkCommSetting.getHeader().getTag().getStartPosition(),
					DCDUtils.getLongFromHexString(checkCommSetting.getHeader().getTag().getValue()).byteValue());

			// putShort always writes two bytes, high byte first (ByteBuffer's default order); a
			// length field smaller than two bytes throws BufferOverflowException, caught below.
			byte[] length = ByteBuffer.allocate(checkCommSetting.getHeader().getLength().getSize()).putShort(this.length).array();
			int lengthStartPosition = checkCommSetting.getHeader().getLength().getStartPosition();
			for(int increment = 0; increment<length.length; increment ++) {
				byteBuffer.put(lengthStartPosition+increment, length[increment]);
			}

			byteBuffer.put(checkCommSetting.getHeader().getParameters().getStartPosition(), getArgumentsByte());

			// Only the header is reordered here; the register bytes are appended exactly as the
			// register produces them.
			outputStream.write(NumberFormatter.convertEndianness(Objects.requireNonNull(byteBuffer.array()), checkCommSetting.getHeader().getSize(),checkCommSetting.getHeader().getByteOrder()));
			outputStream.write(register.getBinary());

		} catch (IOException | BufferOverflowException e) {
			// After a failure, whatever bytes were written before it are still returned.
			LOGGER.log(Level.WARNING, "Error while generating binary command ", e);

		}
		return outputStream.toByteArray();
	}


	@Override
	public byte getArgumentsByte() {

		byte commandArguments = 0x00;
		if(argument != null) {
			HeaderParameters.ItemSetting itemSetting = argument.getCommandAction();
			if(itemSetting != null) {
				// The value is a binary string and the offset a hex string; for example, action
				// "01" with offset "3" gives 1<<3 = 0x08, and |= narrows the long result to a
				// byte.
				commandArguments |= DCDUtils.getLongFromBinaryString(itemSetting.getValue())<<(DCDUtils.getLongFromHexString(checkCommSetting.getHeader().getParameters().getAction().getOffset()));
			} 
			assert argument != null;
			 itemSetting = argument.getTargetWidth();
			if(itemSetting != null) {
			 	// For example, width "10" with offset "0" adds 0x02, so together with the action
			 	// example the byte is 0x0A.
			 	commandArguments |= DCDUtils.getLongFromBinaryString(itemSetting.getValue())<<(DCDUtils.getLongFromHexString(checkCommSetting.getHeader().getParameters().getTargetWidth().getOffset()));
			 }
		}
		return commandArguments;
	}


	@NonNull
	public CheckCommandSetting getCheckCommandSetting() {
		return checkCommSetting;
	}



}
