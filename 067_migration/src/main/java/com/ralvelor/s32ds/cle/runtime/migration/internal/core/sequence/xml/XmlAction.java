package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xmlAction complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="xmlAction"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="assert" type="{}xmlAssert" minOccurs="0"/&gt;
 *         &lt;element name="properties" type="{}xmlProperties" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="sourceId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xmlAction", propOrder = {
    "_assert",
    "properties"
})
public class XmlAction {

  // assert is a Java keyword, so the field carries an underscore and the annotation restores the
  // XML name. propOrder lists field names, so renaming this field means editing propOrder too.
  @XmlElement(name = "assert")
  protected XmlAssert _assert;
  // Optional. Null when the element is absent.
  protected XmlProperties properties;
  // Marked required, though a setter or a hand-built instance can still leave it null. It is the
  // only field MigrationXmlToStrings prints for an action.
  @XmlAttribute(name = "sourceId", required = true)
  protected String sourceId;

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
   * Gets the value of the properties property.
   *
   * @return possible object is
   *     {@link XmlProperties }
   *
   */
  public XmlProperties getProperties() {
    return properties;
  }

  /**
   * Sets the value of the properties property.
   *
   * @param value allowed object is
   *     {@link XmlProperties }
   *
   */
  public void setProperties(XmlProperties value) {
    this.properties = value;
  }

  /**
   * Gets the value of the sourceId property.
   *
   * @return possible object is
   *     {@link String }
   *
   */
  public String getSourceId() {
    return sourceId;
  }

  /**
   * Sets the value of the sourceId property.
   *
   * @param value allowed object is
   *     {@link String }
   *
   */
  public void setSourceId(String value) {
    this.sourceId = value;
  }

}
