/*
 * Holds a mutable snapshot of an IToolFunction: the constructor reads its name, description,
 * flags, error and warning, and later setters change only the snapshot. Tool-specific content
 * starts null and is set separately. Removable and init-capability have no setters, so they stay
 * as captured.
 */
package com.ralvelor.swtools.utils.dialog;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.tools.IToolFunction;

public class ToolFunctionModification implements IToolFunction {
	@NonNull
	private String name;
	@NonNull
	private String description;
	private boolean calledFromDefaultInit;
	@Nullable
	private String error;
	@Nullable
	private String warning;
	private boolean canBeCalledFromDefaultInit;
	private boolean removable;
	@Nullable
	private ISpecificContent toolSpecific;
	/**
	 * Kept so getSettingsSummary and getOriginalFunction can reach the wrapped function.
	 */
	@NonNull
	private IToolFunction originalFunction;

	public ToolFunctionModification(@NonNull IToolFunction function) {

		originalFunction = function;
		name = function.getName();
		description = function.getDescription();
		calledFromDefaultInit = function.isCalledFromDefaultInit();
		error = function.getError();
		warning = function.getWarning();
		canBeCalledFromDefaultInit = function.canBeCalledFromDefaultInit();
		removable = function.isRemovable();
		// Nothing tool-specific is taken from the wrapped function; callers must set it.
		setToolSpecific(null);
	}

	@Override
	public @NonNull String getName() {
		return name;
	}

	@Override
	public @NonNull String getDescription() {
		return description;
	}

	@Override
	public void setName(@NonNull String name) {
		this.name = name;
	}

	@Override
	public void setDescription(@NonNull String description) {
		this.description = description;
	}

	@Override
	public void setCalledFromDefaultInit(boolean calledFromDefault) {
		this.calledFromDefaultInit = calledFromDefault;
	}

	public void setError(@Nullable String error) {
		this.error = error;
	}

	public void setWarning(@Nullable String warning) {
		this.warning = warning;
	}

	@Override
	public @Nullable String getError() {
		return error;
	}

	@Override
	public @Nullable String getWarning() {
		return warning;
	}

	@Override
	public boolean isCalledFromDefaultInit() {
		return calledFromDefaultInit;
	}

	@Override
	public boolean isRemovable() {
		return removable;
	}

	@Override
	public boolean canBeCalledFromDefaultInit() {
		return canBeCalledFromDefaultInit;
	}

	public ISpecificContent getToolSpecific() {
		return toolSpecific;
	}

	public void setToolSpecific(ISpecificContent toolSpecific) {
		this.toolSpecific = toolSpecific;
	}

	public @NonNull IToolFunction getOriginalFunction() {
		return originalFunction;
	}

	/**
	 * Read live from the original, so edits made to this snapshot are not reflected here.
	 */
	@Override
	public String getSettingsSummary() {
		return originalFunction.getSettingsSummary();
	}
}
