/*
 * Holds the localized texts of the ISP launch UI. The static initializer calls
 * NLS.initializeMessages, which fills each public static String field from the properties bundle
 * named by BUNDLE_NAME by matching field names to keys. A field and its key must therefore be
 * renamed together, or the field gets no text from the bundle.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.launch.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends org.eclipse.osgi.util.NLS {

  /**
   * Base name of the properties file, resolved as messages.properties and its locale variants in
   * this package.
   */
  private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.vpt.isp.launch.internal.ui.messages"; //$NON-NLS-1$

  public static String IspMainTab_name;

  public static String IspMainTab_graph;

  public static String IspMainTab_output;

  public static String IspMainTab_browse_workspace;

  public static String IspMainTab_browse_filesystem;

  public static String IspMainTab_variables;

  public static String IspMainTab_select_a_graph_to_process;

  public static String IspMainTab_select_resource;

  public static String IspMainTab_select_file;

  public static String IspMainTab_select_folder;

  public static String IspMainTab_select_graph;

  public static String IspMainTab_select_isp_file;

  public static String IspMainTab_dynamic_sources_folder;

  public static String IspMainTab_static_sources_folder;

  public static String IspMainTab_emit_host;

  public static String IspMainTab_static_sequencer;

  public static String IspMainTab_validate;

  public static String IspMainTab_ignore_validation_results;

  public static String IspMainTab_error_reading_configuration;

  public static String IspMainTab_error_creating_configuration;

  public static String IspMainTab_error_loading_image;

  public static String IspMainTab_error_getting_graph;

  public static String IspMainTab_there_is_no_graph_to_process;

  public static String IspLaunchShortcut_cannot_find_the_project_0;

  public static String IspLaunchShortcut_editor_empty_message;

  public static String IspLaunchShortcut_selection_empty_message;

  public static String IspLaunchShortcut_type_selection_title;

  public static String IspLaunchShortcut_type_selection_message;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * Not instantiable; the class only carries static fields.
   */
  private Messages() {
  }

}
