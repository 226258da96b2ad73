package com.ralvelor.swtools.utils.dialog;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.tools.IToolFunction;

/**
 * Objects of this class will be used to store information about the tool functions
 * 
 * <br><br>
 * ISpecificContent of this class will be used as ToolFunction implementation of function specific content.
 * 
 * 
 */
public class ToolFunctionModification implements IToolFunction {

	/**
	 * Function name
	 */
	@NonNull
	private String name;

	/**
	 * Function description
	 */
	@NonNull
	private String description;

	/**
	 * calledFromDefaultInit
	 */
	private boolean calledFromDefaultInit;

	/**
	 * Error 
	 */
	@Nullable
	private String error;

	/**
	 * Warning
	 */
	@Nullable
	private String warning;

	/**
	 * Can be funciton called from the default-init?
	 */
	private boolean canBeCalledFromDefaultInit;

	/**
	 * is function removable or can't be edited?
	 */
	private boolean removable;

	/**
	 * Tool specific implementation
	 */
	@Nullable
	private ISpecificContent toolSpecific;

	/**
	 * Reference to the original function
	 */
	@NonNull
	private IToolFunction originalFunction;

	/**
	 * Takes a snapshot of the original's values. Later changes to the original are not seen here,
	 * except the settings summary, which is delegated.
	 */
	public ToolFunctionModification(@NonNull IToolFunction function) {
		originalFunction = function;
		this.name = function.getName();
		this.description = function.getDescription();
		this.calledFromDefaultInit = function.isCalledFromDefaultInit();
		this.error = function.getError();
		this.warning = function.getWarning();
		// removable and canBeCalledFromDefaultInit have no setters, so they stay as they were in
		// the original.
		this.canBeCalledFromDefaultInit = function.canBeCalledFromDefaultInit();
		this.removable = function.isRemovable();
		// Tool-specific content starts empty; the caller has to set it.
		setToolSpecific(null);
	}

	@Override
	public @NonNull String getName() {
		return this.name;
	}

	@Override
	public @NonNull String getDescription() {
		return this.description;
	}

	/**
	 * No uniqueness check here. Copies get unique names in
	 * ToolFunctionBuffer.copyFunctionProperties.
	 */
	public void setName(@NonNull String name) {
		this.name = name;
	}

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
		return this.error;
	}

	@Override
	public @Nullable String getWarning() {
		return this.warning;
	}

	@Override
	public boolean isCalledFromDefaultInit() {
		return this.calledFromDefaultInit;
	}

	@Override
	public boolean isRemovable() {
		return this.removable;
	}

	@Override
	public boolean canBeCalledFromDefaultInit() {
		return this.canBeCalledFromDefaultInit;
	}

	/**
	 * May return null.
	 */
	public ISpecificContent getToolSpecific() {
		return this.toolSpecific;
	}

	public void setToolSpecific(ISpecificContent toolSpecific) {
		this.toolSpecific = toolSpecific;
	}

	public @NonNull IToolFunction getOriginalFunction() {
		return originalFunction;
	}

	@Override
	public String getSettingsSummary() {
		// Read from the original on every call, so edits made to this copy do not change it.
		return originalFunction.getSettingsSummary();
	}

}
