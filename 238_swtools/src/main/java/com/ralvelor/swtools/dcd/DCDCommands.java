package com.ralvelor.swtools.dcd;

/**
 * The Enum DCDCommands represents DCD commands.
 *
 */
public enum DCDCommands {
	// DCD Commands
	WRITE_CMD("writecommand"), CHECK_CMD("checkcommand"), NOP_CMD("nopcommand"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/** The command. */
	private String command;

	/**
	 * Instantiates a new DCD commands.
	 *
	 * @param command
	 *            the command
	 */
	private DCDCommands(String command) {
		this.command = command;
	}

	/**
	 * Gets the command.
	 *
	 * @return the command
	 */
	public String getCommand() {
		// Lowercase identifier of the constant, for example "writecommand" for WRITE_CMD.
		return this.command;
	}
}
