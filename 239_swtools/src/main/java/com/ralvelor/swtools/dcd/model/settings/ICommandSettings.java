/*
 * Per-command queries: registers, values, allowed sizes, poll count and modifiability. Also gives
 * a default size for a possibly null setting. Registers, values and default size may be null.
 */
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

public interface ICommandSettings {

	List<ICommand> getCommands();

	@Nullable
	List<Object> getRegisters(ICommand command);

	@Nullable
	List<Object> getValues(ICommand command);

	List<HeaderParameters.TargetWidth> getSizes(ICommand command);

	HeaderParameters.@Nullable TargetWidth getDefaultSize(@Nullable ICommandSetting commandSetting);

	int getPolls(ICommand command);

	boolean isModifiable(ICommand command);

}
