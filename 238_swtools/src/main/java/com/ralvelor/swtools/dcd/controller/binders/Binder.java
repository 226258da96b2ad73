/*
 * Pairs a model object with an optional parent binder; a null parent passed to the constructor
 * becomes an empty Optional, so getParent never returns null.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Optional;

public abstract class Binder<ModelT, ParentT> {
    @NonNull
    protected ModelT model;
    private Optional<ParentT> parent;

    public Binder(@NonNull ModelT model, @Nullable ParentT parent) {
        this.model = model;
        Optional<ParentT> op = Optional.ofNullable(parent);
        assert op != null;
        this.parent = op;
    }

    public Optional<ParentT> getParent() {
        return parent;
    }

    public @NonNull ModelT getModel() {
        return model;
    }
}
