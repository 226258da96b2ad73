/*
 * LogRecord carrying an optional tool identifier, which the user formatter and toString show next
 * to the message.
 */
package com.ralvelor.swtools.configuration.logging;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.logging.Level;
import java.util.logging.LogRecord;

public class UserLogRecord extends LogRecord {

	private static final long serialVersionUID = -7520008082928490758L;
	private String toolId;

	public UserLogRecord(Level level, @Nullable String message, @Nullable String toolId) {
		super(level, UtilsText.safeString(message));
		this.toolId = toolId;
	}

	public @Nullable String getToolId() {
		return toolId;
	}

	public void setToolId(@Nullable String toolId) {
		this.toolId = toolId;
	}

	@Override
	public String toString() {
		// A null tool id prints as the text null before the colon.
		return toolId + ": " + super.getMessage();
	}

}
