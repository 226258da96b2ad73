/*
 * Contract for code that runs on one parsed section and reports success.
 */
package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;

public interface ICmdApplication {
	public boolean run(@NonNull CmdSection cmdSection);
}
