/*
 * Declares what a caller can ask about the current user's context: the selected MCU, named startup
 * parameters, the user name and the toolchain names.
 */
package com.ralvelor.swtools.provider;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.kex.selector.IMcuSelection;

public interface IWebUserContext {
	/**
	 * Returns the selected {@link IMcuSelection} (null if none)
	 */
	@Nullable
	public IMcuSelection getKexSelectedMCU();
	
	@Nullable
	public String getStartupParameter(String name);

	@Nullable
	public String getUserName();
	
	public String[] getAllToolchains();
}
