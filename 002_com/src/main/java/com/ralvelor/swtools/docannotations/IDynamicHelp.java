package com.ralvelor.swtools.docannotations;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Interface for dynamic help providers. Used to compile the Documentation
 * indexes.
 */
public interface IDynamicHelp {

	/**
	 * Return the topic used to access the dynamic help
	 * 
	 * @return {@link Topic} or <code>null</code>
	 */
	@Nullable
	Topic getHelpTopic();

	/**
	 * Generate the doc as a HTML string
	 * 
	 * @param id
	 *            {@link String}
	 * 
	 * @return a HTML string to render on the browser or <code>null</code> if
	 *         can not render the HTML
	 */
	@Nullable
	String getAsHTML(@Nullable String id);
}
