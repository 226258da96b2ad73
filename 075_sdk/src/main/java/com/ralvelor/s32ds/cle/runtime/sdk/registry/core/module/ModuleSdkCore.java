package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.module;

/**
 * Represents the Java class model of the <b>module</b> extension point.
 * 
 */
public class ModuleSdkCore {

  /**
   * The name of the modules element in the <b>module</b> extension point definition.
   */
  public static final String MODULE_SDK_MODULES_ELEMENT = "modules";

  /**
   * The name of the module element in the <b>module</b> extension point definition.
   */
  public static final String MODULE_SDK_MODULE_ELEMENT = "module";

  /**
   * The name of the module id attribute in the <b>module</b> extension point definition.
   */
  public static final String MODULE_SDK_MODULE_ID_ATTRIBUTE = "id";

  /**
   * The name of the SDK id attribute in the <b>module</b> extension point definition.
   */
  public static final String MODULE_SDK_MODULE_SDK_ID_ATTRIBUTE = "sdkId";

  /**
   * The name of the module name attribute in the <b>module</b> extension point definition.
   */
  public static final String MODULE_SDK_MODULE_NAME_ATTRIBUTE = "name";

  /**
   * The name of the module description attribute in the <b>module</b> extension point definition.
   */
  public static final String MODULE_SDK_MODULE_DESCRIPTION_ATTRIBUTE = "description";

  /**
   * Constructor.
   *
   * It is private, so that it cannot be instantiated from outside of this class because there is
   * no need for the constructor to exist.
   */
  private ModuleSdkCore() {
    // Does nothing, there is no need to have a constructor.
  }
}
