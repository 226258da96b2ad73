package com.ralvelor.swtools.utils.dialog;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Interface to get function prefix and prefix configurability from content
 */
public interface IFunctionPrefix {
	@NonNull
	String getPrefix();

	void setPrefix(@NonNull String prefix);

	/**
	 * When false and a checkbox is shown, the dialog replaces the prefix with the default derived
	 * from the function name.
	 */
	boolean isPrefixUserDefined();

	void setPrefixUserDefined(boolean prefixUserDefined);
}
