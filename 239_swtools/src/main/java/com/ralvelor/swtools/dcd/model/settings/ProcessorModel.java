/*
 * Adds the command lists of IProcessorModel to the XML-mapped DCDModel. After Simple XML reads a
 * document it calls commit, which collects the write, check and nop settings and expands them into
 * commands. Until then both lists are the empty defaults, so an instance built only with the
 * constructor reports no commands. Template paths and address ranges are read from the inherited
 * fields.
 */
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Commit;

public class ProcessorModel extends DCDModel implements IProcessorModel {

	private List<ICommandSetting> commandSettings = CollectionsUtils.emptyList();
	private List<ICommand> commands = CollectionsUtils.emptyList();

	@Commit
	public void commit() {
		initCommands();
	}

	@Override
	public List<ICommandSetting> getCommandSettings() {
		return commandSettings;
	}

	@Override
	public List<ICommand> getCommands() {
		return commands;
	}

	private void initCommands() {
		List<ICommandSetting> cmdSettings = new ArrayList<>();
		List<ICommand> cmds = new ArrayList<>();

		DCDCommandsSetting dcdCommandsSetting = getCommandsSetting();

		cmdSettings.add(dcdCommandsSetting.getWriteCommandSetting());
		cmdSettings.add(dcdCommandsSetting.getCheckCommandSetting());
		cmdSettings.add(dcdCommandsSetting.getNopCommandSetting());

		this.commandSettings = cmdSettings;

		// Each setting gives one Command per action item, or one Command with no action when its
		// parameters are null or list no actions. For example, write with 2 actions, check with
		// none and nop with null parameters give 4 commands, write's first.
		for (ICommandSetting cmdSetting : cmdSettings) {
			HeaderParameters params = cmdSetting.getHeader().getParameters();
			if (params != null && !params.getActionSetting().getItems().isEmpty()) {
				for (Action item : params.getActionSetting().getItems()) {
					cmds.add(new Command(cmdSetting.getCommandType(), cmdSetting, item));
				}
			} else {
				cmds.add(new Command(cmdSetting.getCommandType(), cmdSetting));
			}
		}
		this.commands = cmds;
	}

	/**
	 * Only the inherited state is compared; the two derived lists play no part.
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		return super.equals(obj);

	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public List<String> getTemplateFilePaths() {
		DCDSourceTemplates templates = this.getSourceTemplates();
		return templates != null ? templates.getTemplateFilePaths() : new ArrayList<>();
	}

	@Override
	public @Nullable List<AllowedAddressRanges.AddressRange> getAllowedDcdAddressRanges() {
		AllowedAddressRanges allowedRanges = super.getAllowedAddressRanges();
		return allowedRanges != null ? allowedRanges.getAddressRanges() : null;
	}

}
