package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xmlConditionalExpression complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="xmlConditionalExpression"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence maxOccurs="unbounded"&gt;
 *         &lt;choice&gt;
 *           &lt;element name="condition" type="{}xmlCondition"/&gt;
 *           &lt;element name="conditionalExpression" type="{}xmlConditionalExpression"/&gt;
 *           &lt;element name="not" type="{}xmlNot"/&gt;
 *           &lt;element name="or" type="{}xmlOr"/&gt;
 *           &lt;element name="and" type="{}xmlAnd"/&gt;
 *         &lt;/choice&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xmlConditionalExpression", propOrder = {
    "conditionOrConditionalExpressionOrNot"
})
public class XmlConditionalExpression {

  // Conditions, nested expressions and the not, or and and markers share one list in document
  // order. XmlNot, XmlOr and XmlAnd have no fields, so each carries meaning only by its type and
  // its place in the list. This type can hold itself, so expressions nest to any depth.
  @XmlElements({
      @XmlElement(name = "condition", type = XmlCondition.class),
      @XmlElement(name = "conditionalExpression", type = XmlConditionalExpression.class),
      @XmlElement(name = "not", type = XmlNot.class),
      @XmlElement(name = "or", type = XmlOr.class),
      @XmlElement(name = "and", type = XmlAnd.class)
  })
  protected List<Object> conditionOrConditionalExpressionOrNot;
  // Optional. When absent it is null, and MigrationXmlToStrings then omits it from the tag.
  @XmlAttribute(name = "name")
  protected String name;

  /**
   * Gets the value of the conditionOrConditionalExpressionOrNot property.
   *
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the Jaxb object.
   * This is why there is not a <CODE>set</CODE> method for the conditionOrConditionalExpressionOrNot property.
   *
   * <p>For example, to add a new item, do as follows:
   * <pre>
   *    getConditionOrConditionalExpressionOrNot().add(newItem);
   * </pre>
   *
   *
   * <p>Objects of the following type(s) are allowed in the list
   * {@link XmlCondition }
   * {@link XmlConditionalExpression }
   * {@link XmlNot }
   * {@link XmlOr }
   * {@link XmlAnd }
   *
   *
   */
  public List<Object> getConditionOrConditionalExpressionOrNot() {
    // Created on demand, so the getter never returns null. Changes to the returned list change
    // this object.
    if (conditionOrConditionalExpressionOrNot == null) {
      conditionOrConditionalExpressionOrNot = new ArrayList<>();
    }
    return this.conditionOrConditionalExpressionOrNot;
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

}
