/*
 * Gives the scripting layer data about the DCD tool: its name and version, the MCU, a dependency
 * helper and a text dump of the current image. getBinary takes the image binder from the
 * DCDController singleton. It writes the header, each non-blank command and each reserved area as
 * comma-separated hex bytes under message comments, on tab-indented lines joined by CRLF.
 * addCommandHeader and formatBinarySegment do the shared byte formatting, and ContentProvider
 * turns register addresses into peripheral and register names. When there is no binder, the dump
 * is empty and the buffer size is zero.
 */
package com.ralvelor.swtools.dcd.codegen.adapter.gui;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.ImageBinder;
import com.ralvelor.swtools.dcd.fx.BinaryPane;
import com.ralvelor.swtools.dcd.mcu.IMcu;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.CheckRegister;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.NOPCommand;
import com.ralvelor.swtools.dcd.model.WriteCommand;
import com.ralvelor.swtools.dcd.model.WriteRegister;
import com.ralvelor.swtools.dcd.model.data.ContentProvider;
import com.ralvelor.swtools.dcd.model.data.PeripheralInfo;
import com.ralvelor.swtools.dcd.model.data.RegisterInfo;
import com.ralvelor.swtools.dcd.model.data.settings.ReservedSpace;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.utils.scripting.ScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;
import com.ralvelor.swtools.utils.scripting.api.IProfile;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class DCDScriptProfile implements IProfile {

	@NonNull
	private final IMcu mcu;
	@NonNull
	private final ScriptDependencyHelper dependencyHelper;

	/**
	 * Only formatBinarySegment wraps at this width; command and register bytes are never wrapped.
	 */
	private static final int MAX_BYTES_PER_LINE = 8;

	public DCDScriptProfile(@NonNull IMcu mcu) {
		this.mcu = mcu;
		// The helper starts with an empty list. Scripts reach it through getDependencyHelper, and
		// applyDependencies later calls applyScriptDependencies on this same instance.
		dependencyHelper = new ScriptDependencyHelper(new ArrayList<>(), false);
	}

	@Override
	public @Nullable String getYaml() {
		return null;
	}

	@Override
	public @NonNull String getToolVersion() {
		// Looks up the version under the same "DCD" key that getToolName returns. The assert
		// checks that the tool is registered only when assertions are enabled.
		SwToolsProduct dcdTool = SwToolsProductConfiguration.getRegisteredProduct("DCD");
		assert dcdTool != null;
		return dcdTool.getVersion();
	}

	@Override
	public @NonNull String getToolName() {
		return "DCD";
	}

	@Override
	public @NonNull IMcuInfo getMcuInfo() {
		return mcu;
	}

	@Override
	public @NonNull IScriptDependencyHelper getDependencyHelper() {
		return dependencyHelper;
	}

	public void applyDependencies() {
		 dependencyHelper.applyScriptDependencies();
	}

	@Override
	public @NonNull String getBinary() {
		StringBuffer binaryBuffer = new StringBuffer();
		// With no image binder nothing is appended, so the result is empty text.
		ImageBinder binder = DCDController.getInstance().getImageBinder();
		if (binder != null) {
			// formatBinarySegment ends with a CRLF and a tab. Appending another CRLF and tab
			// leaves a tab-only line before the commands comment.
			String comment = "\t" + Messages.HeaderComment;
			formatBinarySegment(binaryBuffer, binder.getModel().getHeaderBuffer(), comment);
			binaryBuffer.append("\r\n\t");
			binaryBuffer.append(Messages.CommandsComment  + "\r\n");

			// Copying the observable list lets removeIf drop BLANK commands without changing the
			// model. Blank entries then also cannot count as the first command when separators are
			// placed.
			List<@NonNull Command> commandList = new ArrayList<>(binder.getObservableModelList());
			commandList.removeIf(command -> command.getType().equals(CommandType.BLANK));

			for (int commandIndex = 0; commandIndex < commandList.size(); commandIndex++) {
				Command command = commandList.get(commandIndex);
				// Every command except the first starts on a new line, so no break comes before
				// the first command.
				if (commandIndex != 0) {
					binaryBuffer.append("\r\n");
				}
				binaryBuffer.append("\t");
				if (command instanceof WriteCommand) {

					WriteCommand writeCommand = (WriteCommand) command;
					binaryBuffer.append(Messages.WriteCommandComment + "\r\n" + "\t");

					// Prints only as many bytes of the command binary as the header size; register
					// bytes follow separately.
					addCommandHeader(binaryBuffer, writeCommand, writeCommand.getWriteCommandSetting().getHeader().getSize());

					List<@NonNull WriteRegister> registers = writeCommand.getRegisterList();
					// Each register goes on its own line, and the ",\r\n" that opens it also ends
					// the previous run of bytes.
					if (!registers.isEmpty()) {
						for (int registerIndex = 0; registerIndex < registers.size(); registerIndex++) {
							binaryBuffer.append(",\r\n");
							binaryBuffer.append("\t");
							// A register with an address gets the peripheral comment and a name
							// lookup. A register with an empty address gets the plain
							// write-register comment.
							if (!registers.get(registerIndex).getRegisterAddress().getAddress().isEmpty()) {
								binaryBuffer.append(Messages.WriteRegisterPeripheralComment);

								// Compares the register's address string with every register of
								// every peripheral. The labeled break leaves both loops at the
								// first match. With no match, the comment closes without any
								// names.
								Map<@NonNull String, PeripheralInfo> peripheralsList = ContentProvider.getInstance().getPeripheralsList();
								// only the first matching register is named
								peripheralLoop:
								for (PeripheralInfo peripheralInfo : peripheralsList.values()) {
									Map<@NonNull String, RegisterInfo> registersList = peripheralInfo.getRegisters();
									for (RegisterInfo registerInfo : registersList.values()) {
										if (registerInfo.getAddress().equals(registers.get(registerIndex).getRegisterAddress().getAddress())) {
											binaryBuffer.append(peripheralInfo.getName());
											binaryBuffer.append(", " + Messages.Label_Register + ": " + registerInfo.getName());
											break peripheralLoop;
										}
									}
								}

								// Closing the comment with a CRLF and a tab puts the register
								// bytes on their own line.
								binaryBuffer.append(Messages.EndComment + "\r\n" + "\t");
							} else {
								binaryBuffer.append(Messages.WriteRegisterComment);
							}
							WriteRegister cWriteReg = registers.get(registerIndex);
							byte[] registerBytes = cWriteReg.getBinary();
							for (int bytesIndex = 0; bytesIndex < registerBytes.length; bytesIndex++) {
								if (bytesIndex != 0) {
									binaryBuffer.append(", ");
								}
								binaryBuffer.append(new String(BinaryPane.byteToHex(registerBytes[bytesIndex])));
							}
						}
						// Both branches end a write command with ", ", either after its last
						// register byte or straight after its header. This keeps the bytes of
						// consecutive commands comma-separated.
						binaryBuffer.append(", ");
					} else {
						binaryBuffer.append(", ");
					}
				} else if (command instanceof CheckCommand) {

					CheckCommand checkCommand = (CheckCommand) command;
					binaryBuffer.append(Messages.CheckCommandComment + "\r\n" + "\t");

					addCommandHeader(binaryBuffer, checkCommand, checkCommand.getCheckCommandSetting().getHeader().getSize());

					CheckRegister register = checkCommand.getRegister();
					// A check command carries exactly one register, so its register line always
					// follows the header.
					binaryBuffer.append(",\r\n");
					binaryBuffer.append("\t");
					if (!register.getRegisterAddress().getAddress().isEmpty()) {
						binaryBuffer.append(Messages.CheckRegisterPeripheralComment);

						Map<@NonNull String, PeripheralInfo> peripheralsList = ContentProvider.getInstance().getPeripheralsList();
						// only the first matching register is named
						peripheralLoop:
						for (PeripheralInfo peripheralInfo : peripheralsList.values()) {
							Map<@NonNull String, RegisterInfo> registersList = peripheralInfo.getRegisters();
							for (RegisterInfo registerInfo : registersList.values()) {
								if (registerInfo.getAddress().equals(register.getRegisterAddress().getAddress())) {
									binaryBuffer.append(peripheralInfo.getName());
									binaryBuffer.append(", " + Messages.Label_Register + ": " + registerInfo.getName());
									break peripheralLoop;
								}
							}
						}

						binaryBuffer.append(Messages.EndComment + "\r\n" + "\t");
					} else {
						binaryBuffer.append(Messages.CheckRegisterComment);
					}

					byte[] registerBytes = register.getBinary();
					for (int bytesIndex = 0; bytesIndex < registerBytes.length; bytesIndex++) {
						if (bytesIndex != 0) {
							binaryBuffer.append(", ");
						}
						binaryBuffer.append(new String(BinaryPane.byteToHex(registerBytes[bytesIndex])));
					}
					// The trailing ", " carries the byte list on into the next command or the
					// reserved section.
					binaryBuffer.append(", ");

				} else if (command instanceof NOPCommand) {

					NOPCommand nopCommand = (NOPCommand) command;
					binaryBuffer.append(Messages.NopCommandComment + "\r\n" + "\t");

					addCommandHeader(binaryBuffer, nopCommand, nopCommand.getNopCommandSetting().getHeader().getSize());

					// A NOP command prints only its header bytes.
					binaryBuffer.append(", ");
				}
			}

			binaryBuffer.append("\r\n\r\n\t" + Messages.ReservedComment + "\r\n" + "\t");
			ReservedSpace reservedSpaces = binder.getModel().getDcdModel().getReservedSpace();

			// When no reserved settings exist, only the reserved comment line is written.
			if (reservedSpaces != null) {
				List<ReservedSpace.@NonNull Reserved> reservedList = reservedSpaces.getReserved();
				for (ReservedSpace.Reserved reserved : reservedList) {
					// Each reserved area becomes getSize() bytes of 0xFF, formatted like the
					// header, with its id between the begin and end comments. A size of 0 writes
					// only the comment.
					byte[] reservedBytes = new byte[reserved.getSize()];
					Arrays.fill(reservedBytes, (byte) 0xFF);
					formatBinarySegment(binaryBuffer, reservedBytes, Messages.BeginComment + " " + reserved.getId() + " " + Messages.EndComment);
				}
			}
		}
		return UtilsText.safeString(binaryBuffer.toString());
	}

	@Override
	public int getBinaryBufferSize() {
		// Zero when no binder exists; otherwise the model's full image size.
		int size = 0;
		ImageBinder binder = DCDController.getInstance().getImageBinder();
		if (binder != null) {
			size = binder.getModel().getFullImageSize();
		}
		return size;
	}

	/**
	 * Returns "dcd", or "dcd_self_test" when the shared DCD tool configuration exists and has
	 * self-test turned on.
	 */
	public @NonNull String getImageTypeName() {
		StringJoiner joiner = new StringJoiner("_");
		joiner.add("dcd");
		StorageDCDTool dcdTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getDCDTool();
		if (dcdTool != null && dcdTool.isSelfTest()) {
			joiner.add("self_test");
		}
		return UtilsText.safeString(joiner.toString());
	}

	/**
	 * Writes the first size bytes of the command binary as hex, joined by ", " with no trailing
	 * separator. The binary must hold at least size bytes, or the indexing throws.
	 */
	private static void addCommandHeader(@NonNull StringBuffer binaryCommands, @NonNull Command command, int size) {
		byte[] bytes = command.getBinary();
		for (int bytesIndex = 0; bytesIndex < size; bytesIndex++) {
			if (bytesIndex != 0) {
				binaryCommands.append(", ");
			}
			binaryCommands.append(new String(BinaryPane.byteToHex(bytes[bytesIndex])));
		}
	}

	/**
	 * Writes the comment, then each byte followed by ", ", breaking the line after every eighth
	 * byte unless that byte is the last. For example, 10 bytes give 8 on one line and 2 on the
	 * next, and 16 bytes give two full lines with no empty third. Output always ends with a CRLF
	 * and a tab.
	 */
	public void formatBinarySegment(@NonNull StringBuffer binaryBuffer, byte[] segment, @NonNull String comment) {
		binaryBuffer.append(comment);
		binaryBuffer.append("\r\n");
		binaryBuffer.append("\t");
		for (int i=0; i < segment.length; i++) {
			binaryBuffer.append(new String(BinaryPane.byteToHex(segment[i])));
			binaryBuffer.append(", ");

			if (((i + 1) % MAX_BYTES_PER_LINE == 0) && ((i + 1) != segment.length)) {
				binaryBuffer.append("\r\n");
				binaryBuffer.append("\t");
			}
		}
		binaryBuffer.append("\r\n");
		binaryBuffer.append("\t");
	}
}
