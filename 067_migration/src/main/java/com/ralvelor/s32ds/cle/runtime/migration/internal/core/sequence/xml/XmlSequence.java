package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xmlSequence complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="xmlSequence"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="variables" type="{}xmlVariables" minOccurs="0"/&gt;
 *         &lt;element name="assert" type="{}xmlAssert"/&gt;
 *         &lt;element name="actions" type="{}xmlActions"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xmlSequence", propOrder = {
    "variables",
    "_assert",
    "actions"
})
public class XmlSequence {

  // Optional. Null when the document has no variables element. This is the type ObjectFactory
  // binds to the sequence root element.
  protected XmlVariables variables;
  // assert is a Java keyword, so the field is named _assert. propOrder uses this field name, so
  // rename both together.
  @XmlElement(name = "assert", required = true)
  protected XmlAssert _assert;
  // Marked required, yet a setter or a hand-built instance can still leave it null.
  @XmlElement(required = true)
  protected XmlActions actions;

  /**
   * Gets the value of the variables property.
   *
   * @return possible object is
   *     {@link XmlVariables }
   *
   */
  public XmlVariables getVariables() {
    return variables;
  }

  /**
   * Sets the value of the variables property.
   *
   * @param value allowed object is
   *     {@link XmlVariables }
   *
   */
  public void setVariables(XmlVariables value) {
    this.variables = value;
  }

  /**
   * Gets the value of the assert property.
   *
   * @return possible object is
   *     {@link XmlAssert }
   *
   */
  public XmlAssert getAssert() {
    return _assert;
  }

  /**
   * Sets the value of the assert property.
   *
   * @param value allowed object is
   *     {@link XmlAssert }
   *
   */
  public void setAssert(XmlAssert value) {
    this._assert = value;
  }

  /**
   * Gets the value of the actions property.
   *
   * @return possible object is
   *     {@link XmlActions }
   *
   */
  public XmlActions getActions() {
    return actions;
  }

  /**
   * Sets the value of the actions property.
   *
   * @param value allowed object is
   *     {@link XmlActions }
   *
   */
  public void setActions(XmlActions value) {
    this.actions = value;
  }

}
