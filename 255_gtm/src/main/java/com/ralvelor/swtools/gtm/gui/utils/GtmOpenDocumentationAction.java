/*
 * Shows an HTML documentation page inside a GTM grid struct. The matched action's second group
 * must hold exactly two comma-separated parts: a component ID, and a file name resolved under the
 * MCU's external GTM data directory and its "gtm_model" database folder. If the component has no
 * node in the scene, a new struct node is built and attached to its grid parent. Otherwise the
 * existing grid node is reused. In both cases the grid's children are replaced by a WebView
 * loading the file, and the nearest enclosing scroll pane has its vertical value set to 0.
 */
package com.ralvelor.swtools.gtm.gui.utils;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.ExternalMcuDataHelper;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.controls.GridPaneStructNode;
import com.ralvelor.swtools.gtm.controls.StructSettingNode;
import com.ralvelor.swtools.gtm.gui.GtmSceneCreator;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.gtm.model.utils.GtmUtils;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

/**
 * Opens specific documentation inside an html file
 */
public class GtmOpenDocumentationAction extends AGtmAction {
  private static final Logger LOGGER = LogManager.getLogger(GtmOpenDocumentationAction.class);

  /**
   * Base constructor where the pattern is created
   * 
   * @param actionPattern {@link Pattern}
   */
  protected GtmOpenDocumentationAction(Pattern actionPattern) {
    super(actionPattern);
  }

  /**
   * Action realization
   */
  @Override
  public void doAction() {
    try {
      if (actionMatcher != null) {
        // Throws IllegalStateException unless isActionMatching found a match first; the catch
        // below handles it.
        String documentationToOpen = actionMatcher.group(2);

        if (documentationToOpen != null) {
          // Example: "timerStruct,doc.html" gives ID timerStruct and file doc.html; a value with
          // no comma, or with three non-empty parts, is ignored.
          String[] components = documentationToOpen.split(",");

          if (components.length == 2) {
            IGtmMcu mcu = GtmController.getInstance().getGtmMcu();
            String componentId = components[0];
            String dataDir = ExternalMcuDataHelper.getInstance()
                .getExternalMcuDataDir(mcu.getMcu(), mcu.getSdkVersion(), "GTM");
            String gtmModelFolder = DataDirectoryUtils.getDbFile(mcu, "gtm_model");

            Node node = GtmSceneCreator.getNodeById(componentId);
            ABaseUIComponentSetting componentSetting = UctUtils.getComponentSettingById(mcu,
                componentId);

            // Path is the data directory, then the model folder, then the file name, joined with
            // the platform separator.
            String docFullPath = dataDir + File.separator + gtmModelFolder + File.separator
                + components[1];

            // A null node means the struct is not in the scene yet, so it is built under its
            // parent.
            if (node == null) {
              String parentId = GtmUtils.getParentId(GtmController.getInstance().getGtmMcu()
                  .getGtmLayoutContent(), componentId);

              // Nothing is shown when the component has no parent in the layout, or when that
              // parent's node is not a grid struct.
              if (parentId != null) {
                Node parentNode = GtmSceneCreator.getNodeById(parentId);
                if (parentNode instanceof GridPaneStructNode) {

                  if (componentSetting != null) {
                    GridPaneStructNode gpNode = (GridPaneStructNode) parentNode;
                    // The setting with this ID must be a GtmStructSetting; any other type throws
                    // ClassCastException, which this method does not catch.
                    StructSettingNode stSetting = new StructSettingNode(
                        (GtmStructSetting) componentSetting);
                    // Marked visible before its node state is refreshed from the setting.
                    componentSetting.setVisibleState(true);
                    UctLayoutUtils.updateNodeState(stSetting.getRegion(), componentSetting);
                    // Attached to the parent grid and set to fill its cell, aligned to the top.
                    gpNode.getChildren().add(stSetting.getRegion());
                    GridPane.setFillWidth(stSetting.getRegion(), Boolean.TRUE);
                    GridPane.setFillHeight(stSetting.getRegion(), Boolean.TRUE);
                    GridPane.setValignment(stSetting.getRegion(), VPos.TOP);
                    // Takes effect only if this region is a GridPaneStructNode; otherwise the new
                    // node stays without documentation.
                    GtmOpenDocumentationAction.loadDocumentation(docFullPath, stSetting.getRegion());

                    // Searches upward from the parent grid and sets the first enclosing
                    // ScrollPane's vertical value to 0.
                    GtmLayoutUtils.ensureVisible(parentNode, 0d);
                  }
                }
              }
            } else {
              // Existing nodes of any other type are left unchanged.
              if (node instanceof GridPaneStructNode) {
                if (componentSetting != null) {
                  GridPaneStructNode gpNode = (GridPaneStructNode) node;
                  componentSetting.setVisibleState(true);
                  UctLayoutUtils.updateNodeState(gpNode, componentSetting);
                  GtmOpenDocumentationAction.loadDocumentation(docFullPath, gpNode);

                  // Sets the vertical value of the first ScrollPane above the node to 0.
                  GtmLayoutUtils.ensureVisible(node, 0d);

                }

              }
            }
          }
        }
      }
    } catch (IllegalStateException e) {
      // Only IllegalStateException is logged; other runtime exceptions propagate.
      LOGGER.log(Level.SEVERE, "The action cannot be performed since there is no match");
    }
  }

  /**
   * Load documentation inside provided region
   * 
   * @param documentationPath {@link String}
   * @param region {@link Region}
   */
  private static void loadDocumentation(String documentationPath, Region region) {
    // Regions of any other type receive no documentation.
    if (region instanceof GridPaneStructNode) {
      GridPaneStructNode gpNode = (GridPaneStructNode) region;

      // Clears the grid's own children, so the WebView replaces the struct's content.
      gpNode.getChildren().clear();
      WebView wView = new WebView();
      // The filter runs before the WebView handles the event. With ctrl held, each step up
      // multiplies the zoom by 1.1 (1.0 becomes 1.1) and each step down divides it by 1.1. The
      // event is consumed so the page does not also scroll. Without ctrl, scrolling passes
      // through.
      wView.addEventFilter(ScrollEvent.SCROLL, e -> {
        final double deltaY = e.getDeltaY();
        if (e.isControlDown() && deltaY > 0) {
          wView.setZoom(wView.getZoom() * 1.1);
          e.consume();
        } else if (e.isControlDown() && deltaY < 0) {
          wView.setZoom(wView.getZoom() / 1.1);
          e.consume();
        }
      });
      WebEngine webEngine = wView.getEngine();
      // The view is added even when the file is missing, which leaves an empty page in the grid.
      gpNode.getChildren().add(wView);

      File f = new File(documentationPath);
      // A missing file is skipped without any log entry.
      if (f.exists()) {
        // Loaded through a file URI built from the path.
        webEngine.load(f.toURI().toString());
      }
    }
  }

}
