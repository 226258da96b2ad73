package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xmlProperty complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="xmlProperty"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="property" type="{}xmlProperty" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="ref" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xmlProperty", propOrder = {
    "property"
})
public class XmlProperty {

  // Child properties of the same type, so properties nest to any depth. Null until the
  // unmarshaller fills it or getProperty runs.
  protected List<XmlProperty> property;
  // name, ref and value are all optional, and any of them may be null. MigrationXmlToStrings
  // prints only the non-null ones. For example, it gives <property name="n" value="v"> when ref is
  // missing.
  @XmlAttribute(name = "name")
  protected String name;
  @XmlAttribute(name = "ref")
  protected String ref;
  @XmlAttribute(name = "value")
  protected String value;

  /**
   * Gets the value of the property property.
   *
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the Jaxb object.
   * This is why there is not a <CODE>set</CODE> method for the property property.
   *
   * <p>For example, to add a new item, do as follows:
   * <pre>
   *    getProperty().add(newItem);
   * </pre>
   *
   *
   * <p>Objects of the following type(s) are allowed in the list
   * {@link XmlProperty }
   *
   *
   */
  public List<XmlProperty> getProperty() {
    // Created on demand, so a leaf property reads as an empty list rather than null. Changes to
    // the returned list change this object.
    if (property == null) {
      property = new ArrayList<>();
    }
    return this.property;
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

  /**
   * Gets the value of the value property.
   *
   * @return possible object is
   *     {@link String }
   *
   */
  public String getValue() {
    return value;
  }

  /**
   * Sets the value of the value property.
   *
   * @param value allowed object is
   *     {@link String }
   *
   */
  public void setValue(String value) {
    this.value = value;
  }

}
