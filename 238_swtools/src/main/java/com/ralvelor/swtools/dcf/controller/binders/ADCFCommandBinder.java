package com.ralvelor.swtools.dcf.controller.binders;

import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.model.Command;

/**
 * ADCFCommandBinder is the abstract superclass for every command binder used by
 * the DCF.
 * 
 * 
 */
public abstract class ADCFCommandBinder<C extends Command> extends ACommandBinder<C> {

	/**
	 * Constructs a new {@code ADCFCommandBinder} object with the given parent
	 * binder ({@code parent}) and the decorated command model object (
	 * {@code command}.
	 * 
	 * @param command
	 *            the command model object to be decorated.
	 * @param parent
	 *            the parent binder of this command binder.
	 */
	public ADCFCommandBinder(C command, DCFImageBinder parent) {
		// The parent is typed as DCFImageBinder, so every DCF command binder hangs off a DCF image
		// binder and never off another image binder type.
		super(command, parent);
	}
}
