/*
 * Re-enables one entry of the GTM tree menu for a matched action string, taking the unit ID from
 * the second regex group. The unit is searched among the tree items of the "gtm_menu_tree" struct
 * in the current MCU's layout and its disable state is cleared. The inherited matcher must come
 * from a successful isActionMatching call.
 */
package com.ralvelor.swtools.gtm.gui.utils;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.TreeItemSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.TreeStructSetting;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.model.utils.GtmUtils;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Enables tree items based on matcher group
 */
public class GtmEnableTreeItemAction extends AGtmAction {

  private static final Logger LOGGER = LogManager.getLogger(GtmEnableTreeItemAction.class);

  /**
   * Constructor where the matcher is created
   * 
   * @param actionPattern
   */
  protected GtmEnableTreeItemAction(Pattern actionPattern) {
    super(actionPattern);
  }

  @Override
  public void doAction() {
    try {
      if (actionMatcher != null) {
        // Without a prior successful find this throws IllegalStateException, which is logged below
        // instead of propagating.
        String unitPanelID = actionMatcher.group(2);
        ABaseUIComponentSetting treeMenuSetting = GtmUtils
            .getNestedChildStructSetting(GtmController.getInstance().getGtmMcu().getGtmLayoutContent(),
                "gtm_menu_tree");

        // A missing or non-tree menu setting, or a null group 2, makes the action do nothing.
        if (treeMenuSetting instanceof TreeStructSetting && unitPanelID != null) {
          TreeItemSetting unitTreeStrunctSetting = GtmUtils
              .searchForUnitInTreeMenu(((TreeStructSetting) treeMenuSetting).getTreeItems(), unitPanelID);

          // An unknown unit ID leaves the tree unchanged.
          if (unitTreeStrunctSetting != null) {
            unitTreeStrunctSetting.setDisableState(false);
          }
        }
      }
    } catch (IllegalStateException e) {
      // Other runtime exceptions are not caught here.
      LOGGER.log(Level.SEVERE, "The action cannot be performed since there is no match");
    }
  }
}
