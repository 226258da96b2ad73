/*
 * Holds the quick-fix UI strings, which NLS loads into the public static fields when the class is
 * first used.
 */
package com.ralvelor.s32ds.cle.s32v.s32v234.app.ui.checker;

import org.eclipse.osgi.util.NLS;

public class VariableMessages extends NLS {
  /**
   * Base name of the properties bundle; NLS fills each public static String below from the bundle
   * key with the same name.
   */
  private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.s32v.s32v234.ui.checker.messages"; //$NON-NLS-1$

  public static String Platform_value;
   
  public static String Set_to_platform_value;
  public static String Set_to_system_value;
  public static String Set_to_manual_value;
   
  public static String System_VSDK_value_NDF;
  
  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, VariableMessages.class);
  }
  
  /**
   * Private so the class is only used through its static fields.
   */
  private VariableMessages() {
  }
}
