/*
 * Holds the user-visible strings for the SVD launch tab, label provider and selection dialogs.
 * When the class loads, the static initializer asks Eclipse NLS to fill each public static String
 * field from the properties bundle. Each field is matched with the key of the same name, so a
 * field and its key must be renamed together.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

  /**
   * Base name of the bundle that NLS resolves to the messages properties files in this package.
   * Renaming the package or the file means changing this constant to match.
   */
  private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.ide.debugger.svd.internal.ui.messages"; //$NON-NLS-1$

  /**
   * The field name is also the bundle key, so the leading underscore must appear in the key too.
   */
  public static String _device0_core1;

  public static String SvdDescriptorLabelProvider_0_core_descriptor_is_undefined;

  public static String SvdDescriptorLabelProvider_0_device_descriptor_is_undefined;

  public static String SvdLaunchConfigurationTab_arm_svd_source;

  public static String SvdLaunchConfigurationTab_ask_before_clear;

  public static String SvdLaunchConfigurationTab_browse_file_system;

  public static String SvdLaunchConfigurationTab_browse_workspace;

  public static String SvdLaunchConfigurationTab_clear_content_of_watch_registers_view;

  public static String SvdLaunchConfigurationTab_file_does_not_exist_0;

  public static String SvdLaunchConfigurationTab_hardware;

  public static String SvdLaunchConfigurationTab_invalid_path_to_svd_file_0;

  public static String SvdLaunchConfigurationTab_path_is_not_a_file_0;

  public static String SvdLaunchConfigurationTab_select_core_type_by_device;

  public static String SvdLaunchConfigurationTab_select_device;

  public static String SvdLaunchConfigurationTab_select_file;

  public static String SvdLaunchConfigurationTab_select_svd_file;

  public static String SvdLaunchConfigurationTab_support_arm_registers;

  public static String SvdLaunchConfigurationTab_svd_file;

  public static String SvdLaunchConfigurationTab_svd_file_not_found;

  public static String SvdLaunchConfigurationTab_svd_path_is_undefined;

  public static String SvdLaunchConfigurationTab_svd_source;

  public static String SvdLaunchConfigurationTab_svd_source_should_be_valid_url_or_path_to_file;

  public static String SvdLaunchConfigurationTab_svd_support;

  public static String SvdLaunchConfigurationTab_there_is_no_svd_file;

  public static String SvdLaunchConfigurationTab_use_default_svd_file;

  public static String SvdLaunchConfigurationTab_variables;

  public static String SvdLaunchConfigurationTab_no_svd_descriptor;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * The class is only a static holder for the fields, so no instances are made.
   */
  private Messages() {
  }
}
