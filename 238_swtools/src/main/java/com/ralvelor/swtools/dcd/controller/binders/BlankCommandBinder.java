/*
 * Binder for blank commands: the expanded-control factory is dispatched to its visit overload for
 * this type, while accepting a MinimizedFormatter does nothing.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.dcd.controller.MinimizedFormatter;
import com.ralvelor.swtools.dcd.dcf.common.CommandExpandedControlFactory;
import com.ralvelor.swtools.dcd.model.BlankCommand;

public class BlankCommandBinder extends ADCDCommandBinder<BlankCommand> {
    public BlankCommandBinder(BlankCommand model, DCDImageBinder parent) {
        super(model, parent);
    }

    @Override
    public void accept(MinimizedFormatter formatter) {

    }

    @Override
    public void accept(CommandExpandedControlFactory factory) {
        factory.visit(this);
    }
}
