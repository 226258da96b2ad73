package com.ralvelor.swtools.dcf.controller.binders;

import com.ralvelor.swtools.dcd.controller.MinimizedFormatter;
import com.ralvelor.swtools.dcd.dcf.common.CommandExpandedControlFactory;
import com.ralvelor.swtools.dcd.model.BlankCommand;

/**
 * Concrete binder class for {@code BlankCommand} command type. This binder does
 * not have an equivalent option in the DCF.
 * 
 * 
 */
public class DCFBlankCommandBinder extends ADCFCommandBinder<BlankCommand> {

	/**
	 * Constructs a new {@code DCFBlankCommandBinder} object with the given
	 * parent binder ( {@code parent}) and the decorated command model object (
	 * {@code command}.
	 * 
	 * @param command
	 *            the command model object to be decorated.
	 * @param parent
	 *            the parent binder of this command binder.
	 */
	public DCFBlankCommandBinder(BlankCommand command, DCFImageBinder parent) {
		super(command, parent);
	}

	/**
	 * Left empty: a blank command has no DCF equivalent, so it adds nothing to the minimized
	 * output.
	 */
	@Override
	public void accept(MinimizedFormatter visitor) {
	}

	/**
	 * Blank commands still get an expanded control, so they stay visible and editable.
	 */
	@Override
	public void accept(CommandExpandedControlFactory visitor) {
		visitor.visit(this);
	}
}
