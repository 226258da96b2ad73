package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xmlVariables complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="xmlVariables"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence maxOccurs="unbounded"&gt;
 *         &lt;choice&gt;
 *           &lt;element name="property" type="{}xmlProperty"/&gt;
 *           &lt;element name="condition" type="{}xmlCondition"/&gt;
 *           &lt;element name="conditionalExpression" type="{}xmlConditionalExpression"/&gt;
 *         &lt;/choice&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xmlVariables", propOrder = {
    "propertyOrConditionOrConditionalExpression"
})
public class XmlVariables {

  // Properties, conditions and conditional expressions share one list in document order, so
  // callers tell them apart by runtime type. XmlProperty and XmlConditionalExpression can both
  // nest, so each entry may be a tree.
  @XmlElements({
      @XmlElement(name = "property", type = XmlProperty.class),
      @XmlElement(name = "condition", type = XmlCondition.class),
      @XmlElement(name = "conditionalExpression", type = XmlConditionalExpression.class)
      })
  protected List<Object> propertyOrConditionOrConditionalExpression;

  /**
   * Gets the value of the propertyOrConditionOrConditionalExpression property.
   *
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the Jaxb object.
   * This is why there is not a <CODE>set</CODE> method for the propertyOrConditionOrConditionalExpression property.
   *
   * <p>For example, to add a new item, do as follows:
   * <pre>
   *    getPropertyOrConditionOrConditionalExpression().add(newItem);
   * </pre>
   *
   *
   * <p>Objects of the following type(s) are allowed in the list
   * {@link XmlProperty }
   * {@link XmlCondition }
   * {@link XmlConditionalExpression }
   *
   *
   */
  public List<Object> getPropertyOrConditionOrConditionalExpression() {
    // Created on demand, so the getter never returns null. Changes to the returned list change
    // this object.
    if (propertyOrConditionOrConditionalExpression == null) {
      propertyOrConditionOrConditionalExpression = new ArrayList<>();
    }
    return this.propertyOrConditionOrConditionalExpression;
  }

}
