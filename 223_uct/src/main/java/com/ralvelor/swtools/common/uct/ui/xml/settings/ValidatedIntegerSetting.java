/*
 * Adds change notification and a validity flag to an integer setting for subclasses to build on.
 * Value and disable-state changes go through the parent's setters first and are then announced to
 * java.beans listeners under the names "value" and "disable". Validity lives in a JavaFX boolean
 * property that UI code can bind to and that starts true.
 */
package com.ralvelor.swtools.common.uct.ui.xml.settings;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javafx.beans.property.SimpleBooleanProperty;

import org.simpleframework.xml.Root;

/**
 * Uses the integer element name like its parent. Being abstract, only concrete subclasses can be
 * created and parsed.
 */
@Root(name = "integer", strict = false)
public abstract class ValidatedIntegerSetting extends IntegerSetting {

	//------------------------------
	// FIELDS
	//------------------------------

	protected PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
	/**
	 * Starts true, so a setting counts as valid until setValueValid(false) is called. Its changes
	 * reach JavaFX listeners only, not those registered with propertySupport.
	 */
	protected SimpleBooleanProperty isValueValid = new SimpleBooleanProperty(true);

	//------------------------------
	// CONSTRUCTORS
	//------------------------------

	protected ValidatedIntegerSetting() {}

	/**
	 * Copy constructor
	 *
	 * @param integerSetting - The integerSetting to copy
	 */
	protected ValidatedIntegerSetting(IntegerSetting integerSetting) {
		// Clone IntegerSetting
		super(integerSetting);
	}

	//------------------------------
	// PUBLIC FUNCTIONS
	//------------------------------

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertySupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertySupport.removePropertyChangeListener(listener);
	}

	@Override
	public void setCurrentValue(String currentValue) {
		// The old value is read before the parent's setter runs. PropertyChangeSupport fires
		// nothing when old and new are equal and non-null, so setting "5" over "5" notifies no
		// one.
		String oldValue = getCurrentValue();
		super.setCurrentValue(currentValue);
		// The event carries the argument as passed, which is the value listeners see.
		propertySupport.firePropertyChange("value", oldValue, currentValue);
	}

	public SimpleBooleanProperty getIsValueValidProperty() {
		return isValueValid;
	}

	public boolean isValueValid() {
		return isValueValid.get();
	}

	public void setValueValid(boolean isValueValid) {
		this.isValueValid.set(isValueValid);
	}

	@Override
	public void setDisableState(boolean state) {
		// firePropertyChange fires only when the boolean actually changes, so disabling an already
		// disabled setting sends no event.
		boolean oldState = isDisabled();
		super.setDisableState(state);
		propertySupport.firePropertyChange("disable", oldState, state);
	}
}
