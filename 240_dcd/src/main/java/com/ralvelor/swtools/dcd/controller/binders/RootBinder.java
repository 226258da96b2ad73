/*
 * Base for top-level binders: the parent type is NullType and the parent is always passed as null.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;

import javax.lang.model.type.NullType;

public abstract class RootBinder<M> extends Binder<M, NullType> {

	public RootBinder(@NonNull final M model) {
		super(model, null);
	}

}
