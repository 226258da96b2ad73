/*
 * Maps the namespace-qualified root element of a GTM configuration XML document onto a Java object
 * with the Simple XML framework, and reads it from a stream. Reading fills the required id and
 * layout components, plus the optional label, schema location, constraints table and entities.
 * Callers reach the three child sections through the getters.
 */
package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * With strict = false, Simple skips elements and attributes this class does not map instead of
 * failing the read.
 */
@Root(name = "config_gtm", strict = false)
@Namespace(prefix = "gtm", reference = "http://swtools.vendor.example/XSD/gtm/1.0")
public class GtmXmlConfiguration {
  private static final Logger LOGGER = LogManager.getLogger(GtmXmlConfiguration.class);

  /**
   * Objects built with the five-argument constructor keep this default, while the no-argument
   * constructor clears it to an empty string.
   */
  @Attribute(name = "schemaLocation", required = false)
  @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance")
  private String schemaLocation = "http://swtools.vendor.example/XSD/gtm/1.0 http://swtools.vendor.example/XSD/gtm/1.0/gtm.xsd";

  /**
   * Required: if it is absent, the read throws and loadGtmXmlConfig returns null.
   */
  @Attribute(name = "id", required = true)
  private String id;

  @Attribute(name = "label", required = false)
  private String label;

  @Element(name = "layout_components", required = true)
  private GtmLayoutComponents layoutComponents;

  @Element(name = "constraints", required = false)
  private GtmConstraintsTable constraints;

  @Element(name = "gtm_entities", required = false)
  private GtmEntities gtmEntities;

  public GtmXmlConfiguration(String id,
                             String label,
                             GtmLayoutComponents layoutComponents,
                             GtmConstraintsTable constraints,
                             GtmEntities gtmEntities) {
    this.id = id;
    this.label = label;
    this.layoutComponents = layoutComponents;
    this.constraints = constraints;
    this.gtmEntities = gtmEntities;
  }

  /**
   * Every field gets an empty value, so the getters do not return null for objects built this way.
   */
  public GtmXmlConfiguration() {
    this.schemaLocation = "";
    this.id = "";
    this.label = "";
    this.layoutComponents = new GtmLayoutComponents();
    this.constraints = new GtmConstraintsTable();
    this.gtmEntities = new GtmEntities();
  }

  public GtmLayoutComponents getLayoutComponents() {
    return layoutComponents;
  }

  public GtmConstraintsTable getConstraints() {
    return constraints;
  }

  public GtmEntities getGtmEntities() {
    return gtmEntities;
  }

  /**
   * Any exception from reading, such as a missing required attribute or element, is logged at
   * SEVERE and becomes a null result, so callers must check for null.
   */
  public static @Nullable GtmXmlConfiguration loadGtmXmlConfig(InputStream xmlFile) {

    Serializer serializer;
    try {
      // A new Persister is made on each call, so calls share no serializer state.
      serializer = new Persister();
      return serializer.read(GtmXmlConfiguration.class, xmlFile);
    } catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Error loading the GTM definition xml. Exception: " + ex);
    }
    return null;
  }
}
