package com.ralvelor.swtools.gtm.model.utils;

/**
 * The static class for XML constants used in order to enumerate the tag names employed for marking the configuration and
 * entity specific elements of the XML documents.
 *
 */
public class GtmXmlConstants
{
  // The XML tags used for structuring the overall content of the XML descriptor files.
  public static final String CONFIG_GTM                                  = "config_gtm";
  public static final String CONFIG_MODULE                               = "config_module";
  public static final String GTM_ENTITIES                                = "gtm_entities";
  public static final String MODULE_ENTITIES                             = "module_entities";
  public static final String CONFIGURATION_ELEMENT                       = "configuration_element";

  // The XML tags used for identifying the different GTM and module specific composite elements.
  public static final String ASSIGN                                      = "assign";
  public static final String ASSIGNS                                     = "assigns";

  // The XML tags used for identifying the different tags used for time conversion purposes
  public static final String FREQUENCY                                   = "frequency";
  /**
   * FREQUENCY and PERIOD are also matched as substrings of component ids to choose frequency or
   * period scaling of displayed values.
   */
  public static final String PERIOD                                      = "period";
  /**
   * These are the only arguments getInputResolution recognises, and any other argument resolves to
   * 0.
   */
  public static final String RESOLUTION_PARAMETER_IN_FREQUENCY           = "gtm_input_frequency";
  public static final String RESOLUTION_PARAMETER_IN_PERIOD              = "gtm_input_period";

  // The XML tags used for identifying the different GTM and module specific composite elements.
  public static final String VALUE_EXPR_OUT                              = "value_expr_out";
  public static final String LABEL_OUT                                   = "label_out";

  // The XML tag names used for storing the strings/messages and their validation types.
  public static final String VALIDATION                                  = "validation";
  public static final String MESSAGE                                     = "message";
  public static final String SEVERITY                                    = "severity";

  // The GTM configuration XML file standard related information.
  public static final String GTM_SCHEMA_NS                               = "http://tools.example/XSD/gtm/1.0";
  public static final String GTM_SCHEMA_FILENAME                         = "gtm.xsd";
  /**
   * Namespace, "/" and file name.
   */
  public static final String GTM_SCHEMA_URI                              = GTM_SCHEMA_NS + "/" + GTM_SCHEMA_FILENAME;
  /**
   * Namespace and schema URI joined by a single space, the pair form that xsi:schemaLocation
   * expects.
   */
  public static final String GTM_SCHEMA_LOC                              = GTM_SCHEMA_NS + " " + GTM_SCHEMA_URI;
}
