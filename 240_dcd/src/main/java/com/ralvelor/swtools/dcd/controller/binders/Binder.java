package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Optional;

/**
 * MVVM pattern Binder class. All business logic classes (model) need an object
 * binder to implement all properties that can enable MVVM pattern data binding
 * 
 *
 * @param <ModelT>
 */
public abstract class Binder<ModelT, ParentT> {

	@NonNull
	ModelT model;

	@NonNull
	Optional<@Nullable ParentT> parent;

	/**
	 * Create a <code>Binder</code>.
	 * 
	 * @param model
	 * @param parent
	 *            (nullable)
	 */
	public Binder(@NonNull ModelT model, @Nullable ParentT parent) {
		this.model = model;
		// The parent is wrapped once here, so getParent() never returns null and is empty when no
		// parent was given.
		Optional<@Nullable ParentT> op = Optional.ofNullable(parent);
		assert (op != null);
		this.parent = op;
	}

	/**
	 * Provide the parent <code>Binder</code> of this <code>Binder</code>, if any.
	 * 
	 * @return
	 */
	public @NonNull Optional<@Nullable ParentT> getParent() {
		return parent;
	}

	/**
	 * Provide the model on <code>Binder</code> shape.
	 * 
	 * @return
	 */
	public @NonNull ModelT getModel() {
		return model;
	}
}
