/*
 * Maps a "validation" XML element into a rule exposed through getters only. Its id, severity and
 * text attributes are required and its condition is optional, so a document missing a required
 * attribute fails to read.
 */
package com.ralvelor.swtools.gtm.model.xml.settings;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "validation", strict = false)
public class GtmValidationRule {

  @Attribute(name = "id", required = true)
  private String id;

  @Attribute(name = "severity", required = true)
  private String severity;

  @Attribute(name = "text", required = true)
  private String textMsg;

  @Attribute(name = "condition", required = false)
  private String condition;

  public GtmValidationRule(String id, String severity, String text, String condition) {
    this.id = id;
    this.severity = severity;
    this.textMsg = text;
    this.condition = condition;
  }

  /**
   * Used by Simple XML before it fills the fields; condition keeps this default when its attribute
   * is absent.
   */
  public GtmValidationRule() {
    this.id = "";
    this.severity = "";
    this.textMsg = "";
    this.condition = "";
  }

  public String getId() {
    return id;
  }

  public String getSeverity() {
    return severity;
  }

  public String getText() {
    return textMsg;
  }

  public String getCondition() {
    return condition;
  }

}
