package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for xmlActions complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="xmlActions"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence maxOccurs="unbounded" minOccurs="0"&gt;
 *         &lt;choice&gt;
 *           &lt;element name="action" type="{}xmlAction"/&gt;
 *           &lt;element name="subsequence" type="{}xmlSubsequence"/&gt;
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
@XmlType(name = "xmlActions", propOrder = {
    "actionOrSubsequence"
})
public class XmlActions {

  // Actions and subsequences share one list in document order, so callers tell them apart by
  // runtime type. Zero entries are allowed.
  @XmlElements({
      @XmlElement(name = "action", type = XmlAction.class),
      @XmlElement(name = "subsequence", type = XmlSubsequence.class)
  })
  protected List<Object> actionOrSubsequence;

  /**
   * Gets the value of the actionOrSubsequence property.
   *
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the Jaxb object.
   * This is why there is not a <CODE>set</CODE> method for the actionOrSubsequence property.
   *
   * <p>For example, to add a new item, do as follows:
   * <pre>
   *    getActionOrSubsequence().add(newItem);
   * </pre>
   *
   *
   * <p>Objects of the following type(s) are allowed in the list
   * {@link XmlAction }
   * {@link XmlSubsequence }
   *
   *
   */
  public List<Object> getActionOrSubsequence() {
    // Created on demand, so the getter never returns null. An actions element with no children
    // reads as an empty list. Changes to the returned list change this object.
    if (actionOrSubsequence == null) {
      actionOrSubsequence = new ArrayList<>();
    }
    return this.actionOrSubsequence;
  }

}
