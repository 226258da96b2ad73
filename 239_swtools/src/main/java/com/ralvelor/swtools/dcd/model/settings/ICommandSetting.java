/*
 * A command's header and type. The register setting is null unless an implementation overrides it,
 * as WriteCommandSetting does.
 */
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

public interface ICommandSetting {

	public ICommandHeader getHeader();

	public CommandType getCommandType();

	@Nullable
	default IRegisterSetting getRegisterSetting() {
		return null;
	}

}
