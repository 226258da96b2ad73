/*
 * Declares the smaller script context: a property write-permission check, optional output and
 * component access, and a changed-property test; the fuller context interface extends it, so every
 * implementation supplies these too.
 */
package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.Undocumented;

public interface IPExScriptContextSimpleAPI {
	
	@Undocumented
	boolean isPropertyWriteAccessAllowed(@NonNull IPExComponentAPI component, boolean prompt);
	
	@Undocumented
	@Nullable
	IPExScriptOutputAPI getScriptOutput();
	
	@Nullable
	IPExComponentAPI getPExComponentAPI();
	
	@Undocumented
	boolean wasPropertyChanged(@NonNull IPExInspectorItemAPI item);

}
