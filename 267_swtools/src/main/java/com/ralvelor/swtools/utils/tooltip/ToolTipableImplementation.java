package com.ralvelor.swtools.utils.tooltip;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Tool tipable implementation to be used within tree table items. TooltipableImplementation enables to associate
 * specific tooltips with each component within a tree table item
 */
public class ToolTipableImplementation implements IToolTipable {

	/* The component's name to display */
	@Nullable
	String uiName = null; 

	/* The description to display for this component */
	@Nullable
	String description = null; 

	/* The error to display for this component */
	@Nullable
	String error = null; 

	/* The warning to display for this component */
	@Nullable
	String warning = null; 

	/* The info text to display for this component */
	@Nullable
	String info = null;	

	/* The value name to display for this component */
	@Nullable
	String valueName = null; 

	/* The value description to display for this component */
	@Nullable
	String valueDescription = null;

	/* The component's type name to display in the header */
	@Nullable
	String typeName = null;	

	/* The component's name to display in the header */
	@Nullable
	String name = null;

	/* The component's state to display in the header */
	@Nullable
	String state = null;	

	/* The component's state description to display in the header */
	@Nullable
	String stateDescription = null;

	/**
	 * Empty ToolTip implementation constructor
	 */
	public ToolTipableImplementation() {
	}

	/**
	 * Every getter returns its field unchanged. All fields start null until their setter runs, so
	 * callers must expect null for anything not set. The fields are package-private, so code in
	 * the same package can also assign them without going through the setters.
	 */
	@Override
	@Nullable
	public String getDescription() {
		return description;
	}

	@Override
	@Nullable
	public String getTypeName() {
		return typeName;
	}

	/**
	 * The header name is kept separately from getUiName. Neither value is derived from the other,
	 * so each needs its own setter call.
	 */
	@Override
	@Nullable
	public String getName() {
		return name;
	}
	
	@Override
	@Nullable
	public String getUiName() {
		return uiName;
	}

	@Override
	@Nullable
	public String getError() {
		return error;
	}

	@Override
	@Nullable
	public String getWarning() {
		return warning;
	}
	
	@Override
	@Nullable
	public String getInfo() {
		return info;
	}
	
	/**
	 * State and state description are independent, and setting one leaves the other unchanged.
	 */
	@Override
	@Nullable
	public String getState() {
		return state;
	}

	@Override
	@Nullable
	public String getStateDescription() {
		return stateDescription;
	}
	
	@Override
	@Nullable
	public String getValueName() {
		return valueName;
	}

	@Override
	@Nullable
	public String getValueDescription() {
		return valueDescription;
	}
	
	/**
	 * Sets the display name of the component
	 * 
	 * @param uiName The new component's name to set
	 */
	public void setUiName(@Nullable String uiName) {
		// Setters store the given reference without checks. Null clears the field, and empty text
		// is kept exactly as given.
		this.uiName = uiName;
	}

	/**
	 * Sets the description to display for this component
	 * 
	 * @param description The new description to set
	 */
	public void setDescription(@Nullable String description) {
		this.description = description;
	}

	/**
	 * Sets the error to display for this component
	 * 
	 * @param error The new error to display
	 */
	public void setError(@Nullable String error) {
		this.error = error;
	}

	/**
	 * Sets the warning to display for this component
	 * 
	 * @param warning The new warning to display
	 */
	public void setWarning(@Nullable String warning) {
		this.warning = warning;
	}

	/**
	 * Sets the info text to display for this component
	 * 
	 * @param info The new info text to set
	 */
	public void setInfo(@Nullable String info) {
		this.info = info;
	}

	/**
	 * Sets the value name of the component to be displayed
	 * 
	 * @param valueName The new value name string of the component to display
	 */
	public void setValueName(@Nullable String valueName) {
		this.valueName = valueName;
	}
	
	/**
	 * Sets the value description of the component to be displayed
	 * 
	 * @param valueDescription The new value description string to display
	 */
	public void setValueDescription(@Nullable String valueDescription) {
		this.valueDescription = valueDescription;
	}
	
	/**
	 * Sets the component type name
	 * 
	 * @param typeName The component type name to set
	 */
	public void setTypeName(@Nullable String typeName) {
		this.typeName = typeName;
	}
	
	/**
	 * Sets the component name
	 * 
	 * @param name The component name to set
	 */
	public void setName(@Nullable String name) {
		this.name = name;
	}
	
	/**
	 * Sets the component state
	 * 
	 * @param state The component state to set
	 */
	public void setState(@Nullable String state) {
		this.state = state;
	}

	/**
	 * Sets the component state description
	 * 
	 * @param stateDescription The component state description to set
	 */
	public void setStateDescription(@Nullable String stateDescription) {
		this.stateDescription = stateDescription;
	}
}
