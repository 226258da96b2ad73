/*
 * Boolean component whose selection follows its current value: setCurrentValue sets it true only
 * for "true" in any letter case, and getValueToWrite maps it to 1 or 0.
 */
package com.ralvelor.swtools.efuse.ui.xml.settings;

import org.simpleframework.xml.Root;

@Root(name = "bool", strict = false)
public class BoolSetting extends ABaseUIComponentSetting {

	private boolean currentSelection;

	public BoolSetting() {
		this.currentSelection = false;
	}

	public boolean getDefaultValue() {
		return getInitValue().equalsIgnoreCase("true");
	}

	private void setCurrentSelection(boolean selected) {
		this.currentSelection = selected;
	}

	public boolean isSelected() {
		return currentSelection;
	}

	@Override
	public long getValueToWrite() {
		return currentSelection ? 1 : 0;
	}

	@Override
	public void setCurrentValue(String newValue) {
		super.setCurrentValue(newValue);
		// newValue must not be null, because equalsIgnoreCase is called on it.
		setCurrentSelection(newValue.equalsIgnoreCase("true"));
	}

}
