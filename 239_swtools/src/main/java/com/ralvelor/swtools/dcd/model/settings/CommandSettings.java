/*
 * Builds the command list a processor model offers and answers per-command questions about
 * registers, values, target widths and poll counts. The constructor copies the model's commands
 * and, if the model has a write command setting, adds one extra write command with the
 * clear-and-set action. The queries read the command's setting: header parameters decide
 * modifiability and sizes, and the register setting gives the poll count.
 */
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters.TargetWidth;

import java.util.ArrayList;
import java.util.List;

public class CommandSettings implements ICommandSettings {

	public static final String WRITE_BITFIELDS_ACTION_NAME = "Write - bitfields";
	public static final String WRITE_BITFIELDS_ACTION_ID = "write_bitfields";
	public static final String WRITE_CLEAR_AND_SET_BITS_ACTION_ID = "write_clear_and_set_bits";

	public CommandSettings(IProcessorModel model) {
		this.model = model;
		this.commands = new ArrayList<>(this.model.getCommands());
		ICommandSetting writeSetting = CollectionsUtils.findFirst(model.getCommandSettings(),
				c -> c.getCommandType().equals(CommandType.WRITE));
		if (writeSetting != null){
			// insert the clear-and-set write right after the last write command, or at the end if there is none
			int lastWriteIdx = 0;
			boolean writeFound = false;
			// Only the first run of writes counts. For [READ, WRITE, WRITE, CHECK] the index
			// reaches 3 and CHECK stops the loop, so the new command lands at 3. If the writes run
			// to the end, the index equals the list size. With no write, writeFound stays false
			// and the command is appended.
			for (ICommand cmd : commands
				 ) {
				if(cmd.getCommandType().equals(CommandType.WRITE)){
					writeFound = true;
				}
				if (writeFound && !cmd.getCommandType().equals(CommandType.WRITE)){
					break;
				}
				lastWriteIdx++;
			}
			commands.add(writeFound ?lastWriteIdx : this.commands.size(),
					new Command(CommandType.WRITE, writeSetting, ActionType.WRITE_CLEAR_AND_SET_BITS)
			);
		}

	}

	private IProcessorModel model;
	private List<ICommand> commands;

	@Override
	public List<ICommand> getCommands() {
		return CollectionsUtils.unmodifiableList(this.commands);
	}

	@Override
	public @Nullable List<Object> getRegisters(ICommand context) {
		// Modifiable commands get null while the others get an empty list, so callers must tell
		// the two apart.
		return isModifiable(context) ? null : CollectionsUtils.emptyList();
	}

	@Override
	public @Nullable List<Object> getValues(ICommand context) {
		return isModifiable(context) ? null : CollectionsUtils.emptyList();
	}

	@Override
	public List<TargetWidth> getSizes(ICommand command) {
		HeaderParameters params = getHeaderParams(command);
		if (params != null) {
			return params.getTargetWidthSetting().getItems();
		}
		return CollectionsUtils.emptyList();
	}

	@Override
	public @Nullable TargetWidth getDefaultSize(@Nullable ICommandSetting commandSetting) {
		if (commandSetting != null) {
			HeaderParameters params = commandSetting.getHeader().getParameters();
			if (params != null) {
				String defaultItemId = params.getTargetWidthSetting().getDefaultItem();
				// Picks the first width whose id matches the configured default id, or null if no
				// item matches.
				return CollectionsUtils.findFirst(params.getTargetWidthSetting().getItems(), (i) -> {
					return i.getId().equals(defaultItemId);
				});
			}
		}
		return null;
	}

	@Override
	public int getPolls(ICommand context) {
		ICommandSetting commandSetting = context.getCommandSetting();
		if (commandSetting != null) {
			IRegisterSetting registerSetting = commandSetting.getRegisterSetting();
			if(registerSetting != null) {
				// For a check register this is the size of its count element.
				return registerSetting.getCountSize();
			}
		}
		return 0;
	}

	private static @Nullable HeaderParameters getHeaderParams(ICommand context) {
		ICommandSetting commandSetting = context.getCommandSetting();
		if (commandSetting != null) {
			return commandSetting.getHeader().getParameters();
		}
		return null;
	}
	
	@Override
	public boolean isModifiable(ICommand command) {
		// A command is modifiable when it has a setting whose header parameters are non-null.
		if (getHeaderParams(command) != null) {
			return true;
		}
		return false;
	}
}
