/*
 * Binder for check commands that adds a register property, seeded from the model's register, to
 * the argument handling of ADCDCommandBinder, and dispatches formatter and control-factory visits
 * to their overloads for this type.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.dcd.controller.MinimizedFormatter;
import com.ralvelor.swtools.dcd.dcf.common.CommandExpandedControlFactory;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.CheckRegister;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class CheckCommandBinder extends ADCDCommandBinder<CheckCommand> {
    private ObjectProperty<CheckRegister> register;

    public CheckCommandBinder(CheckCommand arg, DCDImageBinder parent) {
        super(arg, parent);

        register = new SimpleObjectProperty<>(model, "register", model.getRegister());
    }

    public ObjectProperty<CheckRegister> registerProperty() {
        return register;
    }

    /**
     * Builds a new CheckRegisterBinder around the model's register on each call, with this binder
     * as parent so register edits mark this command modified.
     */
    public CheckRegisterBinder registerObservable() {
        return new CheckRegisterBinder(model.getRegister(), this);
    }

    @Override
    public void accept(MinimizedFormatter formatter) {
        formatter.visit(this);
    }

    @Override
    public void accept(CommandExpandedControlFactory factory) {
        factory.visit(this);
    }
}
