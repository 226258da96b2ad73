package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xmlCondition complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="xmlCondition"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="properties" type="{}xmlProperties" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="sourceId" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="ref" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xmlCondition", propOrder = {
    "properties"
})
public class XmlCondition {

  // Optional. Null when the condition has no properties element.
  protected XmlProperties properties;
  // All three attributes are optional and stay null when absent. MigrationXmlToStrings prints only
  // the non-null ones. For example, it gives <condition name="c1" ref="r1"> when sourceId is
  // missing.
  @XmlAttribute(name = "sourceId")
  protected String sourceId;
  @XmlAttribute(name = "name")
  protected String name;
  @XmlAttribute(name = "ref")
  protected String ref;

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

  /**
   * Gets the value of the name property.
   *
   * @return possible object is
   *     {@link String }
   *
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the value of the name property.
   *
   * @param value allowed object is
   *     {@link String }
   *
   */
  public void setName(String value) {
    this.name = value;
  }

  /**
   * Gets the value of the ref property.
   *
   * @return possible object is
   *     {@link String }
   *
   */
  public String getRef() {
    return ref;
  }

  /**
   * Sets the value of the ref property.
   *
   * @param value allowed object is
   *     {@link String }
   *
   */
  public void setRef(String value) {
    this.ref = value;
  }

}
