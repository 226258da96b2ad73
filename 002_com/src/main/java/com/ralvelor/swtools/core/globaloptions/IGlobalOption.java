package com.ralvelor.swtools.core.globaloptions;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Global option of the project, shown to the user in the UI.
 *
 * @param <T> type of the option value
 */
public interface IGlobalOption<T> {

	/**
	 * @return ID of the option
	 */
	String getId();

	/**
	 * @return label shown inside the GUI
	 */
	String getLabel();

	/**
	 * @return tooltip for the option, <code>null</code> if none
	 */
	@Nullable
	String getDescription();

	/**
	 * @return name of the group in which the option shall be displayed, <code>null</code> if none
	 */
	@Nullable
	String getGroupName();

	/**
	 * @return default value used when the option is not set or reset
	 */
	T getDefault();

	/**
	 * @return current value of the option, the default value if the option is not set
	 */
	T getValue();

	/**
	 * Sets value of the option.
	 *
	 * @param value new value
	 */
	void setValue(T value);
}
