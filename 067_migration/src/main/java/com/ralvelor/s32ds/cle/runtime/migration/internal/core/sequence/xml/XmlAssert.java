package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xmlAssert complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="xmlAssert"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="condition" type="{}xmlCondition" minOccurs="0"/&gt;
 *         &lt;element name="conditionalExpression" type="{}xmlConditionalExpression" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xmlAssert", propOrder = {
    "condition",
    "conditionalExpression"
})
public class XmlAssert {

  // Both children are optional, so either or both may be null. Nothing here makes them mutually
  // exclusive.
  protected XmlCondition condition;
  // When both are present, condition comes first in the document, following propOrder.
  protected XmlConditionalExpression conditionalExpression;

  /**
   * Gets the value of the condition property.
   *
   * @return possible object is
   *     {@link XmlCondition }
   *
   */
  public XmlCondition getCondition() {
    return condition;
  }

  /**
   * Sets the value of the condition property.
   *
   * @param value allowed object is
   *     {@link XmlCondition }
   *
   */
  public void setCondition(XmlCondition value) {
    this.condition = value;
  }

  /**
   * Gets the value of the conditionalExpression property.
   *
   * @return possible object is
   *     {@link XmlConditionalExpression }
   *
   */
  public XmlConditionalExpression getConditionalExpression() {
    return conditionalExpression;
  }

  /**
   * Sets the value of the conditionalExpression property.
   *
   * @param value allowed object is
   *     {@link XmlConditionalExpression }
   *
   */
  public void setConditionalExpression(XmlConditionalExpression value) {
    this.conditionalExpression = value;
  }

}
