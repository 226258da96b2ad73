/*
 * Binds a blank command into an image binder, takes part in double dispatch like the other command
 * binders, and contributes nothing to the minimised formatter output.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.controller.CommandExpandedControlFactory;
import com.ralvelor.swtools.dcd.controller.MinimisedFormatter;
import com.ralvelor.swtools.dcd.model.BlankCommand;

/**
 * 
 * <code>Binder</code> class handling a Blank command.
 *
 */
public class BlankCommandBinder extends CommandBinder<@NonNull BlankCommand> {

	public BlankCommandBinder(@NonNull BlankCommand model, @NonNull ImageBinder parent) {
		super(model, parent);
	}

	@Override
	public void accept(MinimisedFormatter formatter) {
		// do nothing, Blank commands are not printed
	}

	/**
	 * Calls the factory's argument-less visit, so this binder itself is not handed over and the
	 * factory sees no properties of this command.
	 */
	@Override
	public void accept(CommandExpandedControlFactory factory) {
		factory.visit();
	}
}
