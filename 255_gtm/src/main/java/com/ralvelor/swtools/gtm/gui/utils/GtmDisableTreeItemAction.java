/*
 * Disables one entry of the GTM tree menu when an action string has matched this action's pattern.
 * The second regex group names the unit, which is searched among the tree items of the
 * "gtm_menu_tree" struct in the current MCU's layout. isActionMatching must be called first so the
 * inherited matcher holds a successful find.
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
 * Disable tree items based on matcher group
 */
public class GtmDisableTreeItemAction extends AGtmAction {
  private static final Logger LOGGER = LogManager.getLogger(GtmDisableTreeItemAction.class);

  /**
   * Constructor where the matcher is created
   * 
   * @param actionPattern
   */
  protected GtmDisableTreeItemAction(Pattern actionPattern) {
    super(actionPattern);
  }

  @Override
  public void doAction() {
    try {
      if (actionMatcher != null) {
        // group(2) throws IllegalStateException if no successful find preceded it; that case is
        // handled by the catch below.
        String unitPanelID = actionMatcher.group(2);
        ABaseUIComponentSetting treeMenuSetting = GtmUtils
            .getNestedChildStructSetting(GtmController.getInstance().getGtmMcu().getGtmLayoutContent(),
                "gtm_menu_tree");

        // Nothing changes when the menu setting is missing, is not a tree struct, or group 2 did
        // not take part in the match.
        if (treeMenuSetting instanceof TreeStructSetting && unitPanelID != null) {
          TreeItemSetting unitTreeStrunctSetting = GtmUtils
              .searchForUnitInTreeMenu(((TreeStructSetting) treeMenuSetting).getTreeItems(), unitPanelID);

          // An unknown unit ID leaves every tree item as it was.
          if (unitTreeStrunctSetting != null) {
            unitTreeStrunctSetting.setDisableState(true);
          }
        }
      }
    } catch (IllegalStateException e) {
      // Only IllegalStateException is caught; any other runtime exception reaches the caller.
      LOGGER.log(Level.SEVERE, "The action cannot be performed since there is no match");
    }
  }
}
