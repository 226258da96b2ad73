/*
 * Declares a named, described functional group that reports whether default initialization calls
 * it.
 */
package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

@NonNullByDefault
public interface IScriptFunctionalGroup {

	boolean isCalledFromDefaultInit();
	
	String getDescription();

	String getName();
}
