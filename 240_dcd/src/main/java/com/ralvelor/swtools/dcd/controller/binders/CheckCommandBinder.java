/*
 * Exposes a check command to the UI by keeping its register in an observable property and building
 * a register binder on demand. Double dispatch sends the minimised formatter and the
 * expanded-control factory to their overloads that take a CheckCommandBinder. The image binder
 * passed as parent owns this command binder.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.controller.CommandExpandedControlFactory;
import com.ralvelor.swtools.dcd.controller.MinimisedFormatter;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.CheckRegister;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * Check command <code>Binder</code>.
 *
 */
public class CheckCommandBinder extends CommandBinder<@NonNull CheckCommand> {

	/**
	 * The initializer runs after the super constructor has set model, so the register can be read
	 * here. No listener is attached, so setting this property neither writes to the model nor sets
	 * the modified flag.
	 */
	@NonNull
	ObjectProperty<@NonNull CheckRegister> register = new SimpleObjectProperty<CheckRegister>(model, "register",
			model.getRegister());

	/**
	 * <code>CheckCommand</code> binding constructor.
	 * 
	 * @param model
	 *            to bind
	 * @param parent
	 *            binder
	 */
	public CheckCommandBinder(@NonNull CheckCommand model, @NonNull ImageBinder parent) {
		super(model, parent);
	}

	/**
	 * @return the <code>CheckRegister</code> object property
	 */
	public @NonNull ObjectProperty<@NonNull CheckRegister> registerProperty() {
		return register;
	}

	/**
	 * @return an <code>Observable</code> <code>CheckRegister</code> binder
	 */
	public @NonNull CheckRegisterBinder registerObservable() {
		// Each call builds a new binder, with fresh listeners, around the register the model holds
		// now, not the value in the register property.
		return new CheckRegisterBinder(model.getRegister(), this);
	}

	@Override
	public void accept(@NonNull MinimisedFormatter formatter) {
		formatter.visit(this);
	}

	@Override
	public void accept(@NonNull CommandExpandedControlFactory factory) {
		factory.visit(this);
	}
}
