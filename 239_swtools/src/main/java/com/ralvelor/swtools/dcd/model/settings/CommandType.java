package com.ralvelor.swtools.dcd.model.settings;

/**
 * Type of command which can be used in the DCD (write, check, nop, blank) or DCF (record) image;
 * NA stands for no command. The id is the one used in the model files, the name is shown to the
 * user and stored.
 */
@SuppressWarnings("nls")
public enum CommandType {
	WRITE("write", "Write"),
	CHECK("check", "Check"),
	NOP("nop", "Nop"),
	BLANK("blank", "Blank"),
	RECORD("record", "Record"),
	NA("na", "N/A");

	private final String id;
	private final String name;

	private CommandType(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
