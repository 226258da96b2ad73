/*
 * Holds a log level, a message pattern and a mutable logged flag; a detector sets the flag when a
 * record with an equal level and a fully matching message arrives.
 */
package com.ralvelor.swtools.utils.logging;

import java.util.logging.Level;
import java.util.regex.Pattern;

public class LogMessage {

	private Level level;
	private Pattern pattern;
	/**
	 * Nothing here sets this back to false; the detector's reset discards the whole entry instead.
	 */
	private boolean logged;

	public LogMessage(Level level, Pattern pattern, boolean logged) {
		super();
		this.level = level;
		this.pattern = pattern;
		this.logged = logged;
	}

	public Level getLevel() {
		return level;
	}

	public Pattern getPattern() {
		return pattern;
	}

	public boolean isLogged() {
		return logged;
	}

	public void setLogged(boolean logged) {
		this.logged = logged;
	}

}
