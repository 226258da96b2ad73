/*
 * Maps a "text" XML element onto a TextSetting that also carries an output label and an output
 * value expression read from attributes. A JavaFX string property that is not serialized holds the
 * current output value for binding. Constraint checks go to a text strategy bound to the instance.
 */
package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.TextSetting;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.gtm.model.constraints.check.ICheckConstraintsStrategy;
import com.ralvelor.swtools.gtm.model.constraints.check.TextCheckConstraintsStrategy;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;

import javafx.beans.property.SimpleStringProperty;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * GtmTextSetting class. This class represents a node from the GTM XML file
 */
@Root(name = "text", strict = false)
public class GtmTextSetting extends TextSetting implements IGtmSetting {

  @Attribute(name = "label_out", required = false)
  private String labelOut;

  @Attribute(name = "value_expr_out", required = false)
  private String valueExprOut;

  ICheckConstraintsStrategy constraintsStrategy = new TextCheckConstraintsStrategy(this);

  /**
   * Not annotated, so Simple XML neither reads nor writes it, and the copy constructor leaves it
   * empty rather than taking the source's value.
   */
  private SimpleStringProperty currentValueOut = new SimpleStringProperty();

  public GtmTextSetting() {
    super();
    valueExprOut = "";
    labelOut = "";
  }

  public GtmTextSetting(GtmTextSetting textSetting) {
    super(textSetting);
    valueExprOut = textSetting.valueExprOut;
    labelOut = textSetting.labelOut;
  }

  public String getLabelOut() {
    return labelOut;
  }

  public String getValueExpressionOut() {
    return valueExprOut;
  }

  public void setCurrentValueOut(String currentValue) {
    currentValueOut.set(currentValue);
  }

  public String getCurrentValueOut() {
    return UtilsText.safeString(currentValueOut.getValue());
  }

  /**
   * Exposes the same property that setCurrentValueOut writes, so bound JavaFX listeners see each
   * change.
   */
  public SimpleStringProperty getCurrentValueOutProperty() {
    return currentValueOut;
  }

  @Override
  public void checkConstraints(IGtmMcu selectedMcu, GtmConstraintsTable constraints) {
    constraintsStrategy.checkConstraints(selectedMcu, constraints);
  }
}
