/*
 * One command: name, id, command and action types, plus an optional setting and action.
 */
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

public interface ICommand {

	public String getName();

	public String getId();

	public CommandType getCommandType();

	public @Nullable ICommandSetting getCommandSetting();

	public @Nullable Action getAction();

	public ActionType getActionType();
}
