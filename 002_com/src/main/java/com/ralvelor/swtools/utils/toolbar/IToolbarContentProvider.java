/*
 * Declares the one accessor a toolbar uses to reach its function manager.
 */
package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;

public interface IToolbarContentProvider {

	@NonNull
	IFunctionManager getFunctionManager();

}
