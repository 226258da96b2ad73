package com.elnerix.system.browser2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the information about an OS thread (task) shown in the tasks view: its ID, name and
 * state, plus the extra values of the OS-specific columns, keyed by column data ID.
 */
public class ThreadInfo2 {

	private final long threadId;
	private final String name;
	private final String state;
	private final Map<String, String> extendedInfo = new HashMap<String, String>();

	public ThreadInfo2(long threadId, String name, String state) {
		this.threadId = threadId;
		this.name = name;
		this.state = state;
	}

	public long getThreadId() {
		return threadId;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}

	/**
	 * The value of an OS-specific column, or null when the thread has none.
	 */
	public String getExtendedInfo(String dataId) {
		return extendedInfo.get(dataId);
	}
}
