/*
 * Mutable holder that keeps each tooltip value in its own field and returns it from the matching
 * IToolTipable getter. An instance starts either empty, with every value null, or as a snapshot
 * copied from another IToolTipable by the copy constructor. The source is read only once, so later
 * changes to it are not seen here. Setters may be called at any time to replace single values.
 */
package com.ralvelor.swtools.utils.tooltip;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Basic implementation of the {@link IToolTipable} interface
 *
 */
public class ToolTipableImplementation implements IToolTipable {

	/**
	 * The fields are package-private, so classes in the same package can also assign them
	 * directly, bypassing the setters.
	 */
	@Nullable
	String uiName = null;
	@Nullable
	String description = null;
	@Nullable
	String error = null;
	@Nullable
	String warning = null;
	@Nullable
	String info = null;
	@Nullable
	String valueName = null;
	@Nullable
	String valueDescription = null;
	@Nullable
	String typeName = null;
	/**
	 * Backs getIdForTooltip. Since getName is not overridden here, the interface default also
	 * returns this value.
	 */
	@Nullable
	String id = null;
	@Nullable
	String state = null;
	@Nullable
	String stateDescription = null;

	/**
	 * Leaves every field null, so each getter gives the same result as the interface defaults.
	 */
	public ToolTipableImplementation() {

	}

	/**
	 * Calls each of the eleven getters of the source once, in an order that does not matter
	 * because every setter only assigns. A null source fails with a NullPointerException on the
	 * first call.
	 */
	public ToolTipableImplementation(IToolTipable tooltipable) {
		setUiName(tooltipable.getUiName());
		setDescription(tooltipable.getDescription());
		setError(tooltipable.getError());
		setWarning(tooltipable.getWarning());
		setInfo(tooltipable.getInfo());
		setValueName(tooltipable.getValueName());
		setValueDescription(tooltipable.getValueDescription());
		setTypeName(tooltipable.getTypeName());
		setId(tooltipable.getIdForTooltip());
		setState(tooltipable.getState());
		setStateDescription(tooltipable.getStateDescription());
	}

	@Override
	public @Nullable String getDescription() {
		return description;
	}

	@Override
	public @Nullable String getTypeName() {
		return typeName;
	}

	@Override
	@Nullable
	public String getIdForTooltip() {
		return id;
	}

	@Override
	@Nullable
	public String getUiName() {
		return uiName;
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
	public @Nullable String getInfo() {
		return info;
	}

	@Override
	public @Nullable String getState() {
		return state;
	}

	@Override
	public @Nullable String getStateDescription() {
		return stateDescription;
	}

	@Override
	@Nullable
	public String getValueName() {
		return valueName;
	}

	@Override
	public @Nullable String getValueDescription() {
		return valueDescription;
	}

	public void setUiName(@Nullable String uiName) {
		this.uiName = uiName;
	}

	public void setDescription(@Nullable String description) {
		this.description = description;
	}

	public void setError(@Nullable String error) {
		this.error = error;
	}

	public void setWarning(@Nullable String warning) {
		this.warning = warning;
	}

	public void setInfo(@Nullable String info) {
		this.info = info;
	}

	public void setValueName(@Nullable String valueName) {
		this.valueName = valueName;
	}

	public void setValueDescription(@Nullable String valueDescription) {
		this.valueDescription = valueDescription;
	}

	public void setTypeName(@Nullable String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Sets the value returned by getIdForTooltip; the setter and getter names do not match.
	 */
	public void setId(@Nullable String id) {
		this.id = id;
	}

	public void setState(@Nullable String state) {
		this.state = state;
	}

	public void setStateDescription(@Nullable String stateDescription) {
		this.stateDescription = stateDescription;
	}

}
