/*
 * Abstract enum setting that reports value and disable-state changes to java.beans listeners and
 * keeps a JavaFX validity flag, which stays true until set otherwise. Subclasses get the change
 * events by calling setCurrentValue or setDisableState.
 */
package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.EnumSetting;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javafx.beans.property.SimpleBooleanProperty;

import org.simpleframework.xml.Root;

@Root(name = "enum", strict = false)
public abstract class GtmValidatedEnumSetting extends EnumSetting {

  protected PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
  protected SimpleBooleanProperty isValueValid = new SimpleBooleanProperty(true);

  protected GtmValidatedEnumSetting() {
  }

  protected GtmValidatedEnumSetting(EnumSetting enumSetting, ABaseUIComponentSetting parent) {
    super(enumSetting, parent);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    propertySupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    propertySupport.removePropertyChangeListener(listener);
  }

  /**
   * The old value is read before the superclass changes it. The event carries the argument as its
   * new value, and PropertyChangeSupport fires nothing when old and new are equal and non-null.
   */
  @Override
  public void setCurrentValue(String currentValue) {
    String oldValue = getCurrentValue();
    super.setCurrentValue(currentValue);
    propertySupport.firePropertyChange("value", oldValue, currentValue);
  }

  public SimpleBooleanProperty getIsValueValidProperty() {
    return isValueValid;
  }

  public boolean isValueValid() {
    return isValueValid.get();
  }

  /**
   * Updates only the JavaFX property; no event goes through propertySupport.
   */
  public void setValueValid(boolean isValueValid) {
    this.isValueValid.set(isValueValid);
  }

  @Override
  public void setDisableState(boolean state) {
    boolean oldState = isDisabled();
    super.setDisableState(state);
    propertySupport.firePropertyChange("disable", oldState, state);
  }

}
