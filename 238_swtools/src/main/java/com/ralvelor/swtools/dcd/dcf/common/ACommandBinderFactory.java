/*
 * Base for factories that turn a Command model into its binder, keeping the parent image binder
 * they share.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.dcd.model.Command;

public abstract class ACommandBinderFactory {

    protected AImageBinder<?> parentBinder;


    protected ACommandBinderFactory(AImageBinder<?> parentBinder) {
        this.parentBinder = parentBinder;
    }

    protected abstract AImageBinder<?> getParentBinder();

    /**
     * May throw IllegalArgumentException, as declared, when no binder fits the command.
     */
    public abstract ACommandBinder<?> create(Command cmd) throws IllegalArgumentException;
}
