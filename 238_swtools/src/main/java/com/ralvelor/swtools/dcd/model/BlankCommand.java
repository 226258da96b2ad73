/*
 * Represents an empty DCD command: its binary is a zero-length array, its argument byte is 0, it
 * has no storage form and its validation does nothing.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommand;

import java.io.ByteArrayOutputStream;

/**
 * Class that represents the blank/empty command.
 */
public class BlankCommand extends Command {

	/* Constructor */
	public BlankCommand() {
		super(CommandType.BLANK);
	}

	@Override
	public byte @NonNull [] getBinary() {
		return new ByteArrayOutputStream().toByteArray();
	}

	@Override
	public byte getArgumentsByte() {
		return 0;
	}

	@Override
	public StorageDCDxCommand createCommandStorage() {
		// Returning null is allowed here because the base class marks createCommandStorage as
		// nullable.
		return null;
	}

	@Override
	public void validate() {
		// do nothing

	}
}
