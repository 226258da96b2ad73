package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.model.BlankCommand;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.NOPCommand;
import com.ralvelor.swtools.dcd.model.WriteCommand;

/**
 * DCD {@link Command}'s {@link CommandBinder} factory class.
 * 
 *
 */
public class CommandBinderFactory {

	@NonNull
	private ImageBinder parentBinder;

	/**
	 * Every binder created by this factory gets this same image binder as its parent.
	 */
	public CommandBinderFactory(@NonNull ImageBinder parentBinder) {
		super();
		this.parentBinder = parentBinder;
	}

	/**
	 * Create a {@link CommandBinder} according to the {@link Command} model type
	 * passed in parameter.
	 * 
	 * @param command
	 * 
	 * @return a new {@link CommandBinder} instance
	 * 
	 * @throws IllegalArgumentException
	 */
	public @NonNull CommandBinder<@NonNull ?> create(@NonNull Command command) throws IllegalArgumentException {

		CommandBinder<@NonNull ?> binder = null;

		// Each cast assumes getType() matches the command's subclass; a mismatch throws
		// ClassCastException. A null type throws NullPointerException at the switch.
		switch (command.getType()) {

		// WRITE command
		case WRITE:
			binder = new WriteCommandBinder((WriteCommand) command, parentBinder);
			break;

		// CHECK command
		case CHECK:
			binder = new CheckCommandBinder((CheckCommand) command, parentBinder);
			break;

		// NOP command
		case NOP:
			binder = new NOPCommandBinder((NOPCommand) command, parentBinder);
			break;

		// Blank command
		case BLANK:
			binder = new BlankCommandBinder((BlankCommand) command, parentBinder);
			break;

		// Unexpected command type
		default:
			// Any other command type has no binder and is rejected without a message.
			throw new IllegalArgumentException();
		}
		return binder;
	}
}
