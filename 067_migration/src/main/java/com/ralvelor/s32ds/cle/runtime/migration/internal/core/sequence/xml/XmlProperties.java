package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xmlProperties complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="xmlProperties"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="property" type="{}xmlProperty" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xmlProperties", propOrder = {
    "property"
})
public class XmlProperties {

  // Marked required, yet the field stays null until the unmarshaller fills it or getProperty runs.
  @XmlElement(required = true)
  protected List<XmlProperty> property;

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
    // Created on demand, so callers get an empty list instead of null. Changes to the returned
    // list change this object.
    if (property == null) {
      property = new ArrayList<>();
    }
    return this.property;
  }

}
