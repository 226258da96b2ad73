package com.ralvelor.swtools.gtm.model.utils;

/**
 * Class containing static constants for internal use by the plugin's elements.
 */
@SuppressWarnings("nls")
public class GtmConstants
{
  /**
   * The GTM plugin ID.
   */
  public static final String PLUGIN_ID                         = "com.ralvelor.swtools.gtm";            //$NON-NLS-1$

  /**
   * GTM module clock frequency resource id.
   */
  public static final String GTM_CLK_RESOURCE_ID               = "P0_GTM_CLK.outFreq";

  /**
   * GTM module clock frequency resource feature name.
   */
  public static final String GTM_CLK_FEATURE_NAME              = "value";

  /**
   * Default name of the wizard's dialog.
   */
  public static final String WIZARD_TITLE                      = "Export GTM source files";

  /**
   * The GTM algorithm source files default naming.
   */
  public static final String DEFAULT_SOURCES_NAMING            = "GTM_Sources";

  /*****************
   * Expression user functions
   ****************/

  /**
   * Name of the expression function returning a component's value.
   */
  public static final String GET_VALUE                         = "getValue";
  /**
   * Name of the expression function returning a component's output value.
   */
  public static final String GET_VALUE_OUT                     = "getValueOut";
  /**
   * Name of the expression function returning the GTM input resolution.
   */
  public static final String GET_INPUT_RESOLUTION              = "getInputResolution";
  /**
   * Style name of view tree items that are disabled.
   */
  public static final String DISABLED_TREE_ITEM_STYLE          = "disabled-tree-item";
  /**
   * CSS selector which identifies the menu elements in the view tree.
   */
  public static final String GTM_MENU_TREE                     = "gtm_menu_tree";

  /**
   * String used in the stylesheet for identifying the cells in the view trees.
   */
  public static final String CSS_TREE_CELL_TAG                 = ".tree-cell";
}
