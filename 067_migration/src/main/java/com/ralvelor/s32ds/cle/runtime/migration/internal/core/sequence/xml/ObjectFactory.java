package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface in the com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

  /**
   * Root element name, with no namespace. It must match the root element of the sequence
   * documents.
   */
  private final static QName _Sequence_QNAME = new QName("", "sequence"); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml
   *
   */
  public ObjectFactory() {
  }

  /**
   * Create an instance of {@link XmlSequence }
   *
   */
  public XmlSequence createXmlSequence() {
    // Each factory method returns a fresh instance with every field null. List fields are only
    // created on the first getter call.
    return new XmlSequence();
  }

  /**
   * Create an instance of {@link XmlProperty }
   *
   */
  public XmlProperty createXmlProperty() {
    return new XmlProperty();
  }

  /**
   * Create an instance of {@link XmlProperties }
   *
   */
  public XmlProperties createXmlProperties() {
    return new XmlProperties();
  }

  /**
   * Create an instance of {@link XmlCondition }
   *
   */
  public XmlCondition createXmlCondition() {
    return new XmlCondition();
  }

  /**
   * Create an instance of {@link XmlNot }
   *
   */
  public XmlNot createXmlNot() {
    return new XmlNot();
  }

  /**
   * Create an instance of {@link XmlAnd }
   *
   */
  public XmlAnd createXmlAnd() {
    return new XmlAnd();
  }

  /**
   * Create an instance of {@link XmlOr }
   *
   */
  public XmlOr createXmlOr() {
    return new XmlOr();
  }

  /**
   * Create an instance of {@link XmlConditionalExpression }
   *
   */
  public XmlConditionalExpression createXmlConditionalExpression() {
    return new XmlConditionalExpression();
  }

  /**
   * Create an instance of {@link XmlAssert }
   *
   */
  public XmlAssert createXmlAssert() {
    return new XmlAssert();
  }

  /**
   * Create an instance of {@link XmlAction }
   *
   */
  public XmlAction createXmlAction() {
    return new XmlAction();
  }

  /**
   * Create an instance of {@link XmlSubsequence }
   *
   */
  public XmlSubsequence createXmlSubsequence() {
    return new XmlSubsequence();
  }

  /**
   * Create an instance of {@link XmlVariables }
   *
   */
  public XmlVariables createXmlVariables() {
    return new XmlVariables();
  }

  /**
   * Create an instance of {@link XmlActions }
   *
   */
  public XmlActions createXmlActions() {
    return new XmlActions();
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link XmlSequence }{@code >}
   *
   */
  @XmlElementDecl(namespace = "", name = "sequence")
  public JAXBElement<XmlSequence> createSequence(XmlSequence value) {
    // Declares sequence as a global root element bound to XmlSequence. The null scope means it is
    // not tied to an enclosing type.
    return new JAXBElement<>(_Sequence_QNAME, XmlSequence.class, null, value);
  }

}
