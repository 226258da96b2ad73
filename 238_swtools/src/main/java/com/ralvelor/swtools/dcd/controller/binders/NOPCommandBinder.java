/*
 * Binds a NOPCommand under a DCDImageBinder and takes part in two visitor passes. The minimized
 * formatter is visited without any argument, while the expanded control factory receives this
 * binder so that it can build controls for it.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.controller.MinimizedFormatter;
import com.ralvelor.swtools.dcd.dcf.common.CommandExpandedControlFactory;
import com.ralvelor.swtools.dcd.model.NOPCommand;

public class NOPCommandBinder extends ADCDCommandBinder<@NonNull NOPCommand> {

    public NOPCommandBinder(NOPCommand model, DCDImageBinder parent) {
        super(model, parent);
    }

    @Override
    public void accept(MinimizedFormatter formatter) {
        formatter.visit();
    }

    @Override
    public void accept(CommandExpandedControlFactory factory) {
        factory.visit(this);
    }

}
