/*
 * Handles a matched setVisible(controlID) action by showing the named struct setting in the GTM
 * panel. It reads the control id from the inherited matcher and resolves the setting from the
 * controller's MCU. If a node for that id is already in the scene, it updates that node. If there
 * is none, it builds a StructSettingNode inside the parent GridPaneStructNode. Both paths mark the
 * setting as the current panel setting, run the controller's visible-settings check and
 * validation, and then set the visible state.
 */
package com.ralvelor.swtools.gtm.gui.utils;

import com.ralvelor.swtools.common.uct.controls.IRefreshableBaseControl;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.controls.GridPaneStructNode;
import com.ralvelor.swtools.gtm.controls.StructSettingNode;
import com.ralvelor.swtools.gtm.gui.GtmSceneCreator;
import com.ralvelor.swtools.gtm.model.utils.GtmUtils;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;

/**
 * Class which offers the logic for setting visible a specific control
 *
 */
public class GtmSetVisibleControlAction extends AGtmAction {
	private static final Logger LOGGER = LogManager.getLogger(GtmSetVisibleControlAction.class);

	protected GtmSetVisibleControlAction(Pattern actionPattern) {
		super(actionPattern);
	}

	@Override
	public void doAction() {
		try {
			if (actionMatcher != null) {
				// With SET_VISIBLE_REGEX, group 2 is the text between the parentheses, so
				// "setVisible(clk0)" yields "clk0"; group throws IllegalStateException when no
				// match was made, which the catch below logs.
				String controlID = actionMatcher.group(2);

				if (controlID != null) {
					ABaseUIComponentSetting componentSetting = UctUtils.getComponentSettingById(GtmController.getInstance().getGtmMcu(), controlID);

					// Only struct settings are handled; another setting type or an unknown id
					// makes the action do nothing.
					if (componentSetting instanceof GtmStructSetting) {
						GtmStructSetting gtmStructSetting = (GtmStructSetting) componentSetting;

						Node node = GtmSceneCreator.getNodeById(controlID);

						if (node == null) {
							// With no node in the scene, the setting's node is built inside its
							// parent's grid, and the parent is found through the layout content.
							String parentId = GtmUtils.getParentId(GtmController.getInstance().getGtmMcu().getGtmLayoutContent(), controlID);

							if (parentId != null) {
								Node parentNode = GtmSceneCreator.getNodeById(parentId);

								// If the parent id has no grid struct node in the scene, nothing
								// changes, not even the visible state.
								if (parentNode instanceof GridPaneStructNode) {

									GridPaneStructNode gpNode = (GridPaneStructNode) parentNode;

									GtmController.getInstance().markCurrentPanelSetting(gtmStructSetting);
									GtmController.getInstance().checkRemainingVisibleSettings();
									GtmController.getInstance().validate();

									gtmStructSetting.setVisibleState(true);

									StructSettingNode stSetting = new StructSettingNode(gtmStructSetting);

									UctLayoutUtils.updateNodeState(stSetting.getRegion(), gtmStructSetting);

									gpNode.getChildren().add(stSetting.getRegion());

									GridPane.setFillWidth(stSetting.getRegion(), Boolean.TRUE);
									GridPane.setFillHeight(stSetting.getRegion(), Boolean.TRUE);
									GridPane.setValignment(stSetting.getRegion(), VPos.TOP);

									GtmLayoutUtils.ensureVisible(parentNode, 0);
								}
							}
						} else {
							GtmController.getInstance().markCurrentPanelSetting(gtmStructSetting);
							GtmController.getInstance().checkRemainingVisibleSettings();
							GtmController.getInstance().validate();

							gtmStructSetting.setVisibleState(true);
							UctLayoutUtils.updateNodeState(node, componentSetting);
							GtmLayoutUtils.ensureVisible(node, 0);

							// Refreshable controls are refreshed and get their listeners re-added;
							// GtmToolActions.removeRefreshListeners removes them again.
							if (node instanceof IRefreshableBaseControl) {
								((IRefreshableBaseControl)node).refresh();
								((IRefreshableBaseControl)node).addRefreshListeners();
							}
						}
					}
				}
			}
		} catch (IllegalStateException e) {
			LOGGER.log(Level.SEVERE, "The action cannot be performed since there is no match");
		}
	}
}
