/*
 * Binds a NOP command into the image's binder list. It takes part in both visitor passes: the
 * minimised formatter is called with no argument, and the expanded-control factory receives this
 * binder.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.controller.CommandExpandedControlFactory;
import com.ralvelor.swtools.dcd.controller.MinimisedFormatter;
import com.ralvelor.swtools.dcd.model.NOPCommand;

public class NOPCommandBinder extends CommandBinder<@NonNull NOPCommand> {

	public NOPCommandBinder(@NonNull final NOPCommand model, @NonNull final ImageBinder parent) {
		super(model, parent);
	}

	@Override
	public void accept(final MinimisedFormatter formatter) {
		// The formatter's no-argument visit is used, so nothing from this binder's model is
		// passed.
		formatter.visit();
	}

	@Override
	public void accept(final CommandExpandedControlFactory factory) {
		factory.visit(this);
	}

}
