package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xmlSubsequence complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="xmlSubsequence"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="sourceId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xmlSubsequence")
public class XmlSubsequence {

  /**
   * This is the only field, so MigrationXmlToStrings renders a subsequence as <subsequence
   * sourceId="s1">, or as <subsequence> when sourceId is null. It is marked required, yet a setter
   * can still clear it.
   */
  @XmlAttribute(name = "sourceId", required = true)
  protected String sourceId;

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
