/*
 * Read view of a processor configuration: header, command settings, derived commands, template
 * paths, and allowed address ranges that may be null.
 */
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

public interface IProcessorModel {
	public DCDHeader getDcdHeader();

	public List<ICommandSetting> getCommandSettings();

	public List<ICommand> getCommands();

	public List<String> getTemplateFilePaths();

	public @Nullable List<AllowedAddressRanges.AddressRange> getAllowedDcdAddressRanges();
}
