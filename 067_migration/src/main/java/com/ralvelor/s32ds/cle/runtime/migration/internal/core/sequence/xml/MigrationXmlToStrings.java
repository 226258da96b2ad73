/*
 * Renders a JAXB-bound object as an XML-like start tag, built by reflection from its XmlType name
 * and its XmlAttribute fields.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

public class MigrationXmlToStrings {

  public static String getFromAnnotation(final Object o) {
    XmlType xmlType = o.getClass().getAnnotation(XmlType.class);
    if(xmlType == null) {
      throw new IllegalStateException("XmlType annotation not found");
    }
    // Drops the first three characters and lowercases the next, so "xmlAction" becomes "action"
    // and the tag reads <action sourceId="a1">. A name shorter than four characters throws.
    String name = xmlType.name().substring(3);
    name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
    return '<'+name+getArrtibutes(o)+'>';
  }

  private static String getArrtibutes(final Object o) {
    // Only fields declared on the object's own class are read, in the order getDeclaredFields
    // returns, which the JDK does not guarantee.
    Field[] fields = o.getClass().getDeclaredFields();
    List<String> attrs = new ArrayList<>();
    for (Field f : fields) {
      XmlAttribute xmlAtrr = f.getAnnotation(XmlAttribute.class);
      if(xmlAtrr != null) {
        Object fieldValue = getFieldValue(f, o);
        if(fieldValue != null) {
          attrs.add(xmlAtrr.name()+"=\""+fieldValue+"\"");
        }
      }
    }
    String result = String.join(" ", attrs); //$NON-NLS-1$
    // Null attributes are left out; when none remain the result is "", so the tag has no trailing
    // space.
    return result.isEmpty() ? "" : (' '+result); //$NON-NLS-1$
  }

  private static Object getFieldValue(Field f, Object o)  {
    try {
      f.setAccessible(true);
      return f.get(o);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

}
