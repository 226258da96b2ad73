/*
 * Renders the DCD image held by the controller's image binder as text: hex bytes separated by
 * commas, with comment lines between blocks, for use in a generated script. getBinary first writes
 * the header buffer after the image size has been recomputed. It then walks the command list,
 * skipping blank entries, and writes each command's header bytes through addCommandHeader. Write
 * and check commands also get their register bytes, each preceded by a label that names the
 * matching peripheral register when the controller's peripheral map holds its address. Reserved
 * spaces come last as blocks of 0xFF bytes. Everything is read through the controller singleton;
 * with no image binder, getBinary appends nothing and getBinaryBufferSize returns zero.
 */
package com.ralvelor.swtools.dcd.codegen.adapter.gui;

import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.DCDImageBinder;
import com.ralvelor.swtools.dcd.dcf.common.ADCDScriptProfile;
import com.ralvelor.swtools.dcd.mcu.IDCDMcu;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.CheckRegister;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.NOPCommand;
import com.ralvelor.swtools.dcd.model.WriteCommand;
import com.ralvelor.swtools.dcd.model.WriteRegister;
import com.ralvelor.swtools.dcd.model.settings.ReservedSpace;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

@NonNullByDefault
public class DCDScriptProfile extends ADCDScriptProfile {

	public DCDScriptProfile(final IDCDMcu mcu){
		super(mcu);
	}

	@Override
	public String getBinary() {
		// Everything is accumulated in one buffer, and the method converts it to a string only at
		// the end.
		final StringBuffer binaryBuffer = new StringBuffer();

		final DCDImageBinder binder = DCDController.getInstance().getImageBinder();
		if (binder != null){
			// get header binary
			final String comment = "\t" + Messages.HeaderComment;
			// Recomputes the image size before the header buffer is read, so whatever the header
			// takes from that size matches the current command list.
			binder.getModel().computeImageSize();
			formatBinarySegment(binaryBuffer, binder.getModel().getHeaderBuffer(), comment);
			binaryBuffer.append("\r\n\t");
			binaryBuffer.append(Messages.CommandsComment + "\r\n");

			// Copies the observable list so that the removeIf below leaves the binder's model
			// untouched.
			final List<@NonNull Command> commandList = new ArrayList<@NonNull Command>(binder.getObservableModelList());
			// Blank commands are dropped before indexing, so the separator test below counts only
			// commands that are actually emitted.
			commandList.removeIf(c -> c.getType().equals(CommandType.BLANK));
			for (int i=0; i<commandList.size(); i++) {
				final Command command = commandList.get(i);
				// A line break goes between commands only; the first command follows the commands
				// comment directly.
				if (i != 0) {
					binaryBuffer.append("\r\n");
				}
				binaryBuffer.append("\t");

				if (command instanceof WriteCommand) {
					final WriteCommand cWrite = (WriteCommand)command;
					binaryBuffer.append(Messages.WriteCommandComment + "\r\n" + "\t");
					// Only the first header-size bytes of the command's binary are written here;
					// the register bytes follow separately.
					addCommandHeader(binaryBuffer, cWrite, cWrite.getWriteCommandSetting().getHeader().getSize());

					final List<@NonNull WriteRegister> registers = cWrite.getRegisterList();
					if (!registers.isEmpty()) {
						for (int regIdx=0; regIdx<registers.size(); regIdx++) {
							binaryBuffer.append(",\r\n");
							binaryBuffer.append("\t");
							// A register with an empty address gets the plain comment and no end
							// comment; otherwise the peripheral comment, the optional name, and
							// the end comment are written.
							if (registers.get(regIdx).getRegisterAddress().getAddress().isEmpty()) {
				    			binaryBuffer.append(Messages.WriteRegisterComment);
				    		} else {
				    			binaryBuffer.append(Messages.WriteRegisterPeripheralComment);
				    			// Advanced-only registers skip the name lookup but still get the
				    			// peripheral and end comments.
				    			if (!registers.get(regIdx).isAdvancedOnly()){
				    				final Map<@NonNull String, PeripheralInfo> peripheralsList = DCDController.getInstance().getPeripherals();
				    				// Stops at the first peripheral register whose address
				    				// matches, ignoring case; if nothing matches, no name is added
				    				// between the two comments.
				    				outerloop:
				    				for (final PeripheralInfo peripheralInfo : peripheralsList.values()) {
				    				    final Map<@NonNull String, RegisterInfo> registersList = peripheralInfo.getRegisters();
				    				    for (final RegisterInfo registerInfo : registersList.values()) {
				    				    	if (registerInfo.getAddress().equalsIgnoreCase(registers.get(regIdx).getRegisterAddress().getAddress())){
				    				    		binaryBuffer.append(peripheralInfo.getName()+", "+Messages.Label_Register+": "+registerInfo.getName());
				    				    		break outerloop;
				    				    	}
				    				    }
				    				}
				    			}
				    			binaryBuffer.append(Messages.EndComment + "\r\n" + "\t");
				    		}
				    	    WriteRegister cWriteReg = registers.get(regIdx);
							final byte[] registerBytes = cWriteReg.getBinary();

							// The register's bytes are joined by ", " with no trailing separator,
							// which the code after the loop supplies.
							for (int i2=0; i2<registerBytes.length; i2++) {
								if (i2 != 0) {
									binaryBuffer.append(", ");
								}
								binaryBuffer.append(new String(NumberFormatter.byteToHex(registerBytes[i2])));
							}
						}
						// Both branches end the command with ", ", so every command's bytes finish
						// with a separator whether or not it has registers.
						binaryBuffer.append(", ");
					} else {
						binaryBuffer.append(", ");
					}
				}
				else if (command instanceof CheckCommand) {
					final CheckCommand cCheck = (CheckCommand)command;
					binaryBuffer.append(Messages.CheckCommandComment + "\r\n" + "\t");
					addCommandHeader(binaryBuffer, cCheck, cCheck.getCheckCommandSetting().getHeader().getSize());

					// A check command carries exactly one register, formatted the same way as each
					// write register.
					final CheckRegister register = cCheck.getRegister();
					binaryBuffer.append(",\r\n");
					binaryBuffer.append("\t");
					if (register.getRegisterAddress().getAddress().isEmpty()) {
		    			binaryBuffer.append(Messages.CheckRegisterComment);
		    		} else {
		    			binaryBuffer.append(Messages.CheckRegisterPeripheralComment);
		    			if (!register.isAdvancedOnly()){
			    			final Map<@NonNull String, PeripheralInfo> peripheralsList = DCDController.getInstance().getPeripherals();
			    			outerloop:
			    			for (final PeripheralInfo peripheralInfo : peripheralsList.values()) {
			    			    final Map<@NonNull String, RegisterInfo> registersList = peripheralInfo.getRegisters();
			    			    for (final RegisterInfo registerInfo : registersList.values()) {
			    			    	if (registerInfo.getAddress().equalsIgnoreCase(register.getRegisterAddress().getAddress())){
			    			    		binaryBuffer.append(peripheralInfo.getName()+", "+Messages.Label_Register+": "+registerInfo.getName());
			    			    		break outerloop;
			    			    	}
			    			    }
			    			}
		    			}
		    			binaryBuffer.append(Messages.EndComment + "\r\n" + "\t");
		    		}
					final byte[] registerBytes = register.getBinary();
					for (int i2=0; i2<registerBytes.length; i2++) {
						if (i2 != 0) {
							binaryBuffer.append(", ");
						}
						binaryBuffer.append(new String(NumberFormatter.byteToHex(registerBytes[i2])));
					}
					binaryBuffer.append(", ");
				}
				else if (command instanceof NOPCommand) {
					final NOPCommand cNOP = (NOPCommand)command;
					binaryBuffer.append(Messages.NopCommandComment + "\r\n" + "\t");
					// A NOP command writes only its header bytes.
					addCommandHeader(binaryBuffer, cNOP, cNOP.getNopCommandSetting().getHeader().getSize());
					binaryBuffer.append(", ");
				}
			}

			final ReservedSpace reservedSpaces = binder.getModel().getSettingsModel().getReservedSpace();
			// When no reserved space is configured, the listing ends after the last command.
			if (reservedSpaces != null){
				binaryBuffer.append("\r\n\r\n" + "\t" + Messages.ReservedComment +"\r\n" + "\t");
				final List<ReservedSpace.@NonNull Reserved> reservedList = reservedSpaces.getReserved();
				for (final ReservedSpace.Reserved reserved : reservedList) {
					final byte[] reservedBytes = new byte[reserved.getSize()];
					// Each reserved entry is written as filler bytes of 0xFF, one per unit of its
					// size; a size of 3 gives three such bytes.
					Arrays.fill(reservedBytes, (byte)0xFF);
					// The entry id sits between the begin and end comment markers on the line
					// above its bytes.
					formatBinarySegment(binaryBuffer, reservedBytes, Messages.BeginComment + " " + reserved.getId() + " "  + Messages.EndComment);
				}
			}
		}

		return UtilsText.safeString(binaryBuffer.toString());
	}

	@Override
	public int getBinaryBufferSize() {
		int size = 0;
		final DCDImageBinder binder = DCDController.getInstance().getImageBinder();
		if (binder != null){
			// Reports the full image size from the same model that getBinary formats.
			size = binder.getModel().getFullImageSize();
		}
		return size;
	}

	public String getImageTypeName(){
		// The name is "dcd", or "dcd_self_test" when the shared DCD tool exists and has self-test
		// set.
		final StringJoiner joiner = new StringJoiner("_");
		joiner.add("dcd");

		final StorageDCDTool toolDCD = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getDCDTool();
		if (toolDCD != null){
			if (toolDCD.isSelfTest()){
				joiner.add("self_test");
			}
		}

		return UtilsText.safeString(joiner.toString());
	}

	/**
	 * Writes the first size bytes of the command's binary, joined by ", "; size must not exceed
	 * the binary's length, or the array access throws.
	 */
	private static void addCommandHeader(final StringBuffer  binaryCommands, final Command command, final int size) {
		final byte[] bytes = command.getBinary();
		for (int i2=0; i2<size; i2++) {
			if (i2 != 0) {
				binaryCommands.append(", ");
			}
			binaryCommands.append(new String(NumberFormatter.byteToHex(bytes[i2])));
		}
	}

	/**
	 * Writes the comment on its own line, then the bytes as indented rows of eight, each byte
	 * followed by ", ", and ends with a newline and a tab; an empty segment yields just the
	 * comment and a blank indented line.
	 */
	public void formatBinarySegment(final @NonNull StringBuffer binaryBuffer, final byte[] segment, final @NonNull String comment){

		binaryBuffer.append(comment);
		binaryBuffer.append("\r\n");
		binaryBuffer.append("\t");

		for (int i = 0; i < segment.length; i++) {
			binaryBuffer.append(new String(NumberFormatter.byteToHex(segment[i]))).append(", ");

			// Breaks after every eighth byte except the last, so 16 bytes give two full rows and
			// 10 bytes give a row of eight and a row of two.
			if (((i+1) % 8 == 0) && (i+1 != segment.length)) {
				binaryBuffer.append("\r\n").append("\t");
			}
		}

		binaryBuffer.append("\r\n");
		binaryBuffer.append("\t");
	}

}
