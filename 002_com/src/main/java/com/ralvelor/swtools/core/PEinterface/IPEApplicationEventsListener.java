package com.ralvelor.swtools.core.PEinterface;

/**
 * Listener to application events.
 */
public interface IPEApplicationEventsListener {

	/**
	 * Informs that the application is closing.
	 */
	void closing();

	/**
	 * Informs that a project was opened.
	 *
	 * @param project the opened project
	 */
	void projectOpened(IPEProject project);

	/**
	 * Asks whether the application may be closed.
	 *
	 * @return 0 if the application may be closed
	 */
	int queryClosing();

	/**
	 * Shows a message.
	 *
	 * @param what text of the message
	 * @return answer to the message
	 */
	String showMessage(String what);
}
