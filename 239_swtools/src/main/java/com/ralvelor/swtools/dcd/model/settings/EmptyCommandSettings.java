/*
 * ICommandSettings that knows no commands: every list query returns an empty list, the default
 * size is null, polls are zero and nothing is modifiable.
 */
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.List;

public class EmptyCommandSettings implements ICommandSettings {

	@Override
	public List<ICommand> getCommands() {
		return CollectionsUtils.emptyList();
	}

	/**
	 * The interface allows null here, yet this class answers with an empty list.
	 */
	@Override
	public @Nullable List<Object> getRegisters(ICommand command) {
		return CollectionsUtils.emptyList();
	}

	@Override
	public @Nullable List<Object> getValues(ICommand command) {
		return CollectionsUtils.emptyList();
	}

	@Override
	public List<HeaderParameters.TargetWidth> getSizes(ICommand command) {
		return CollectionsUtils.emptyList();
	}

	@Override
	public HeaderParameters.@Nullable TargetWidth getDefaultSize(@Nullable ICommandSetting commandSetting) {
		return null;
	}

	@Override
	public int getPolls(ICommand command) {
		return 0;
	}

	@Override
	public boolean isModifiable(ICommand command) {
		return false;
	}

}
