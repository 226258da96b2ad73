package com.ralvelor.swtools.gtm.gui.utils;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.EnumSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ItemSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.SelectionSetting;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.controls.EnumSettingControl;
import com.ralvelor.swtools.gtm.controls.SplitPaneStructNode;
import com.ralvelor.swtools.gtm.controls.TitledPaneStructNode;
import com.ralvelor.swtools.gtm.gui.GtmSceneCreator;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmBoolSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmIntegerSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;

import java.util.ArrayList;
import java.util.List;

import javafx.animation.PauseTransition;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.util.Duration;

/**
 * A set of utilities methods for gtm specific use
 */
public class GtmLayoutUtils {

  /**
   * Refresh all structSettingNodes from the SplitPane
   * 
   * @param scene
   */
  public static void refreshUI(Scene scene) {

    // Only a SplitPane root is handled, and only its direct items that are SplitPaneStructNode are
    // refreshed; nested nodes are not searched.
    if (scene.getRoot() instanceof SplitPane) {
      SplitPane mainPane = (SplitPane) scene.getRoot();
      for (javafx.scene.Node node : mainPane.getItems()) {
        if (node instanceof SplitPaneStructNode) {
          ((SplitPaneStructNode) node).refresh();
        }
      }
    }
  }

  /**
   * Update the content of the visible enum settings only
   */
  public static void updateEnumComboBoxesItems() {
    for (Node node : GtmSceneCreator.getNodes()) {

      if (node instanceof EnumSettingControl) {
        EnumSettingControl enumSettingControl = (EnumSettingControl) node;
        ComboBox<String> enumCmb = enumSettingControl.getEnumCmb();
        ObservableList<String> enumCmbItems = enumSettingControl.getEnumCmbItems();
        ABaseUIComponentSetting component = UctUtils
            .getUIComponentSettingById(GtmController.getInstance().getGtmMcu(), enumCmb.getId());
        List<String> itemsToAdd = new ArrayList<>();
        List<String> itemsToRemove = new ArrayList<>();

        if (component instanceof EnumSetting) {
          EnumSetting enumSetting = (EnumSetting) component;

          // Combos that already hold exactly the visible labels are skipped, so their item lists
          // are left alone.
          if (shouldUpdateCmbItems(enumSetting, enumCmb)) {
            for (ItemSetting item : enumSetting.getItems()) {
              // Items are matched by label, so two items with the same label count as one.
              if (item.isVisible() && !enumCmbItems.contains(item.getLabel())) {
                itemsToAdd.add(item.getLabel());

              } else if (!item.isVisible() && enumCmbItems.contains(item.getLabel())) {
                itemsToRemove.add(item.getLabel());
              }
            }

            // Removal runs before addition. New labels go to the end, so the combo order can
            // differ from the model order.
            enumSettingControl.getEnumCmbItems().removeAll(itemsToRemove);
            enumSettingControl.getEnumCmbItems().addAll(itemsToAdd);
          }
        }
      }
    }
  }

  /**
   * Verify if any enum setting needs a update of items
   * 
   * @param enumSetting {@link EnumSetting}
   * @param enumCmb {@link ComboBox}
   * @return true if the combo box items differ from the visible items of the enum setting
   */
  private static boolean shouldUpdateCmbItems(EnumSetting enumSetting, ComboBox<String> enumCmb) {
    // Comparing sizes first is a quick exit. With equal sizes, each visible label only has to be
    // present in the combo.
    if (enumSetting.getVisibleItems().size() != enumCmb.getItems().size()) {
      return true;
    }

    for (ItemSetting item : enumSetting.getVisibleItems()) {
      if (!enumCmb.getItems().contains(item.getLabel())) {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns the tab with the corresponding tab id if the TabPane contains a Tab with that ID.
   * 
   * @param tabPane where to find the specified tabId
   * @param id the id of the Tab to get
   * @return first tab found in the TabPane with the specified ID. If no Tab is found, then NULL
   */
  public static @Nullable Tab getTabWithId(TabPane tabPane, String id) {

    // find the specific Tab
    for (Tab tab : tabPane.getTabs()) {
      // Calling equals on id skips tabs with no ID, but id itself must not be null.
      if (id.equals(tab.getId())) {
        return tab;
      }
    }
    return null;
  }

  /**
   * Reset the visible state of all struct settings that have a visible attribute to their initial
   * state and update the corresponding nodes.
   */
  public static void resetAllStructSettingsState() {

    for (ABaseUIComponentSetting componentSetting : GtmController.getInstance().getGtmMcu()
        .getAllGuiComponentSettings()) {
      // Only struct settings with a non-empty visible attribute are reset. Settings with no node
      // in the scene change in the model only.
      if (componentSetting instanceof GtmStructSetting
          && !componentSetting.getVisibleAttribute().isEmpty()) {
        componentSetting.setVisibleState(componentSetting.getInitVisibleState());

        Node node = GtmSceneCreator.getNodeById(componentSetting.getId());
        if (node != null) {
          UctLayoutUtils.updateNodeState(node, componentSetting);
        }
      }
    }
  }

  /**
   * Ensure that the given scroll pane has scrolled so that the given node is visible within the
   * viewport.<br>
   * <b>Requires currentNode and node to be a JavaFX node visible on the current scene.</b>
   * 
   * @param currentPane the pane from where the search should start
   * @param node to the visible
   * @note currentPane contains node indirectly
   * @return value that indicates the offset from the parrent where the node is, this value as well
   *         as the boundsInParent dims are affected probably with a delay.
   */
  public static double ensureVisible(@Nullable Node currentPane, @Nullable Node node) {

    ScrollPane scrollPane = null;
    double parrentYOffset = 0d;
    double dellayScrollSeconds = 0d;

    // Nothing happens and 0 is returned when either node is null, or when currentPane is a
    // ScrollPane and is the node itself.
    if (currentPane != null //
        && node != null //
        && (!(currentPane instanceof ScrollPane) || currentPane != node)) {

      Node n = currentPane;

      boolean isDirdtyScroll = false;

      // The search for the nearest ScrollPane includes currentPane itself; 0 is returned if none
      // is found.
      if (currentPane instanceof ScrollPane) {
        scrollPane = (ScrollPane) currentPane;

      } else {
        while (n != null && !(n instanceof ScrollPane)) {
          n = n.getParent();
        }
        if (n != null) {
          scrollPane = (ScrollPane) n;
        }
      }

      if (scrollPane == null) {
        return parrentYOffset;
      }

      if (node instanceof TitledPaneStructNode) {
        // The node is expanded before the recursive call, which expands and sums offsets for each
        // parent up to the scroll pane. The recursion ends when the parent is that pane or null.
        isDirdtyScroll = ((TitledPaneStructNode) node).setExpandedNoAnimation(true);
      }

      // bottom-up approach to go through all parent layouts, which were expanded or not
      parrentYOffset += ensureVisible(scrollPane, node.getParent());

      // After an expansion that reports a change, the scroll waits 0.1 s so the new bounds can be
      // laid out.
      if (isDirdtyScroll) {
        dellayScrollSeconds = .1d;
      }
      PauseTransition delay = new PauseTransition(Duration.seconds(dellayScrollSeconds));
      // Adding the node's own minY to its ancestors' offsets gives its y in the scroll content.
      parrentYOffset += node.getBoundsInParent().getMinY();

      ScrollPane fscrollPane = scrollPane;
      double fparrentYOffset = parrentYOffset;
      // The node's bounds are read again when the delay ends, since expanding can change them.
      delay.setOnFinished(event -> {
        if (fscrollPane.getContent() != null) {
          double h = fscrollPane.getContent().getBoundsInLocal().getHeight();
          double y = (node.getBoundsInParent().getMaxY() + node.getBoundsInParent().getMinY()) / 2.0
              + fparrentYOffset;
          double v = fscrollPane.getViewportBounds().getHeight();

          // Centres the node in the viewport. Example: content h=1000, viewport v=200, node centre
          // y=600, vmax=1 gives (600-100)/800 = 0.625.
          final double scrollPosition = fscrollPane.getVmax() * ((y - 0.5 * v) / (h - v));
          fscrollPane.setVvalue(scrollPosition);
        }
      });
      // play returns at once, so the returned offset is computed before the scroll happens.
      delay.play();
    }
    return parrentYOffset;
  }

  /**
   * Ensure scroll to the vertical scroll button postion
   * 
   * @param currentNode node on the corresponding scene
   * @param scrollPosition see {@link ScrollPane#vvalueProperty()}
   */
  public static void ensureVisible(Node currentNode, double scrollPosition) {

    ScrollPane pane = null;

    // The search starts at the parent, so currentNode itself is never used as the pane. With no
    // enclosing ScrollPane nothing happens.
    Node n = currentNode.getParent();

    while (n != null && !(n instanceof ScrollPane)) {
      n = n.getParent();
    }

    if (n != null) {
      pane = (ScrollPane) n;
      pane.setVvalue(scrollPosition);
    }

  }

  /**
   * Execute the actions of the current selections of all bool settings of the given struct and of
   * its nested structs
   */
  public static void runActions(GtmStructSetting structSetting) {

    for (GtmBoolSetting boolSetting : structSetting.getBoolSettings()) {
      // A hidden bool setting counts as false, so its false-selection action runs.
      SelectionSetting currentSelectionSetting = boolSetting.getSelectionSettingBasedOnValue(
          boolSetting.isVisible() && Boolean.parseBoolean(boolSetting.getCurrentValue()));
      if (currentSelectionSetting != null) {
        GtmToolActions.executeAction(currentSelectionSetting.getAction());
      }
    }

    // Nested structs are handled after this struct's own bools, depth first.
    for (GtmStructSetting childStructSetting : structSetting.getStructSettings()) {
      runActions(childStructSetting);
    }
  }

  /**
   * Sets the disabled state of every integer setting in the struct and in all nested structs,
   * depth first.
   */
  public static void setAllNestedIntegerDisableState(GtmStructSetting gtmStructSetting,
      boolean disableState) {

    for (GtmIntegerSetting componentSetting : gtmStructSetting.getIntegerSettings()) {
      componentSetting.setDisableState(disableState);
      // Constraints are checked again only for settings that end up enabled.
      if (!componentSetting.isDisabled()) {
        // update the value of the child if it is changed iteratively
        componentSetting.checkConstraints(GtmController.getInstance().getGtmMcu(),
            GtmController.getInstance().getGtmXmlConfig().getConstraints());
      }
    }

    for (GtmStructSetting structSetting : gtmStructSetting.getStructSettings()) {
      setAllNestedIntegerDisableState(structSetting, disableState);
    }
  }

}
