/*
 * Creates the concrete binder for a command by switching on its type, giving each new binder this
 * factory's image binder as parent.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinderFactory;
import com.ralvelor.swtools.dcd.model.BlankCommand;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.NOPCommand;
import com.ralvelor.swtools.dcd.model.WriteCommand;

public class DCDCommandBinderFactory extends ACommandBinderFactory {
    protected DCDCommandBinderFactory(DCDImageBinder parentBinder) {
        super(parentBinder);
    }

    @Override
    public ACommandBinder<?> create(Command command) throws IllegalArgumentException {
        // Each case casts to the class matching the type, so a command whose getType disagrees
        // with its class fails with ClassCastException; types outside these four cases throw
        // IllegalArgumentException.
        switch (command.getType()) {
            case WRITE:
                return new WriteCommandBinder((WriteCommand) command, getParentBinder());
            case CHECK:
                return new CheckCommandBinder((CheckCommand) command, getParentBinder());
            case NOP:
                return new NOPCommandBinder((NOPCommand) command, getParentBinder());
            case BLANK:
                return new BlankCommandBinder((BlankCommand) command, getParentBinder());
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    protected DCDImageBinder getParentBinder() {
        // Narrows the inherited parent binder to DCDImageBinder; with assertions disabled, a
        // different binder fails at the cast instead.
        assert parentBinder instanceof DCDImageBinder : "Unexpected instance of image binder";
        return (DCDImageBinder) parentBinder;
    }
}
