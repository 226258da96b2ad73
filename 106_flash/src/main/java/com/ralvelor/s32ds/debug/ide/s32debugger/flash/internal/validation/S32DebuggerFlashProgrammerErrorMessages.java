/*
 * Loads the validators' localized error texts. When the class loads, the static initializer calls
 * NLS.initializeMessages, which fills each public static String field from the entry with the same
 * name in the properties bundle named by BUNDLE_NAME. The validators read these fields directly,
 * and pass the ones with placeholders through NLS.bind.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.validation;

import org.eclipse.osgi.util.NLS;

public class S32DebuggerFlashProgrammerErrorMessages extends NLS {

  /**
   * Fully qualified base name of the properties bundle. Each field below must have a key with
   * exactly the same name in that bundle, so renaming a field without renaming its key leaves the
   * field without its text.
   */
  private static final String BUNDLE_NAME =
      "com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.validation.s32_debugger_flash_programmer_error_messages"; //$NON-NLS-1$

  /**
   * Private constructor, because the class only holds static fields and is never instantiated.
   */
  private S32DebuggerFlashProgrammerErrorMessages() {}

  /**
   * Assigned only by the static initializer, so the fields are filled before any code can read
   * them.
   */
  public static String S32DebuggerFlashProgrammerAttributesValidator_select_device;
  public static String S32DebuggerFlashProgrammerAttributesValidator_no_applications;
  public static String S32DebuggerFlashProgrammerAttributesValidator_select_at_least_one_application;
  public static String S32DebuggerFlashProgrammerAttributesValidator_project_not_exist;
  public static String S32DebuggerFlashProgrammerAttributesValidator_binary_not_exist;
  public static String S32DebuggerFlashProgrammerAttributesValidator_binary_contains_spaces;
  public static String S32DebuggerFlashElementValidator_no_such_binary;
  public static String S32DebuggerFlashElementValidator_no_such_project;
  public static String S32DebuggerFlashElementValidator_binary_file_expected;
  public static String S32DebuggerFlashElementValidator_specify_base_address;
  public static String S32DebuggerFlashElementValidator_specify_project_or_application;
  public static String S32DebuggerFlashElementValidator_base_address_has_hex_format;
  public static String S32DebuggerFlashElementValidator_base_address_too_long;
  public static String S32DebuggerFlashElementValidator_binary_is_already_added;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, S32DebuggerFlashProgrammerErrorMessages.class);
  }
}
