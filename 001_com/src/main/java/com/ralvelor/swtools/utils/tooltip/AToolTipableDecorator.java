/*
 * Base class for decorators that wrap another IToolTipable and pass every tooltip query to it
 * unchanged, so a subclass overrides only the getters whose output it wants to change. The wrapped
 * object is fixed at construction and exposed through getDecorable, so subclasses can transform
 * its values.
 */
package com.ralvelor.swtools.utils.tooltip;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

public abstract class AToolTipableDecorator implements IToolTipable {

	/**
	 * Set only in the constructor and never reassigned, so every forwarded call reaches the same
	 * object.
	 */
	@NonNull
	private IToolTipable decorable;

	public AToolTipableDecorator(@NonNull IToolTipable decorable) {
		this.decorable = decorable;
	}

	public @NonNull IToolTipable getDecorable() {
		return this.decorable;
	}

	@Override
	public @Nullable String getDescription() {
		return this.decorable.getDescription();
	}

	@Override
	public @Nullable String getTypeName() {
		return this.decorable.getTypeName();
	}

	/**
	 * Forwards to the wrapped getName instead of using the interface default, so a wrapped object
	 * that overrides this deprecated method keeps its own result.
	 */
	@Deprecated
	@Override
	@Nullable
	public String getName() {
		return this.decorable.getName();
	}

	@Override
	@Nullable
	public String getIdForTooltip() {
		return this.decorable.getIdForTooltip();
	}

	@Override
	public @Nullable String getUiName() {
		return this.decorable.getUiName();
	}

	@Override
	public @Nullable String getError() {
		return this.decorable.getError();
	}

	@Override
	public @Nullable String getWarning() {
		return this.decorable.getWarning();
	}

	@Override
	public @Nullable String getInfo() {
		return this.decorable.getInfo();
	}

	@Override
	public @Nullable String getState() {
		return this.decorable.getState();
	}

	@Override
	public @Nullable String getStateDescription() {
		return this.decorable.getStateDescription();
	}

	@Override
	public @Nullable String getValueName() {
		return this.decorable.getValueName();
	}

	@Override
	public @Nullable String getValueDescription() {
		return this.decorable.getValueDescription();
	}

}
