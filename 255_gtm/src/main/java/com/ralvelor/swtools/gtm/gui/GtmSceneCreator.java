package com.ralvelor.swtools.gtm.gui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.controls.SplitPaneStructNode;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.SplitPane;

/**
 * "Main" class responsible for the scene creation.
 *
 */
public class GtmSceneCreator {

	/** The root scene used in GUI. */
	private Scene rootScene;

	/** The main pane. */
	private SplitPane mainPane;

	/**
	 * Container containing all instantiated UI elements.
	 */
	private static List<Node> allUiNodes = new ArrayList<>();

	/**
	 * Create contents of the view part.
	 */
	public GtmSceneCreator() {
		mainPane = new SplitPane();
		rootScene = new Scene(start());

		// The default skin (CSS file) for GTM is fixed.
		rootScene.getStylesheets().add("resources/gtm-default-skin.css");
	}

	/**
	 * Getter for the main pane of the GTM tool.
	 *
	 * @return The main {@link Pane} for this tool.
	 */
	public Parent start() {
		return mainPane;
	}

	/**
	 * Getter for the main Gtm tool scene.
	 *
	 * @return The main {@link Scene} for this tool.
	 */
	public Scene getRootScene() {
		return rootScene;
	}
	
	/**
	 * Creates the main layout in the UI.
	 */
	public void createLayout() {
		dispose();
		mainPane.getItems().clear();	
		final GtmStructSetting parentLayoutContent = GtmController.getInstance().getGtmMcu().getGtmLayoutContent();
		final SplitPaneStructNode structSettingNode = new SplitPaneStructNode(parentLayoutContent);
		// Before the first layout pass the pane height is 0. The new node then keeps its own size
		// instead of being pinned to that height.
		if (mainPane.getHeight() > 2)
		{
			structSettingNode.setPrefHeight(mainPane.getHeight());
			structSettingNode.setMinHeight(mainPane.getHeight());
		}
		mainPane.getItems().add(structSettingNode);
		// dispose cleared all problems, so validation runs again to report them for the newly
		// built controls.
		GtmController.getInstance().getValidationHandler().validateAllIntegerSettings();	
		GtmController.getInstance().getValidationHandler().validateAllEnumSettings();
	}

	/**
	 * Gets the list of the UI elements form the tool.
	 *
	 * @return The list of Nodes present in the UI.
	 */
	public static List<Node> getNodes() {
		return allUiNodes;
	}

	/**
	 * Gets the UI node for the given ID.
	 *
	 * @param id The ID of the UI node to be retrieved.
	 * @return If the given ID was found among the UI Node ID tags, then return that
	 *         Ui node, else return <code>null</code>
	 */
	public static @Nullable Node getNodeById(String id) {
		// Linear search in which the first match wins when IDs repeat. A null id throws
		// NullPointerException.
		for (Node node : allUiNodes) {
			if (id.equals(node.getId())) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Dispose-like function.
	 */
	public void dispose() {
		// Child nodes are disposed before they are removed from the pane.
		for (Node mainItem : mainPane.getItems()) {
			if (mainItem instanceof SplitPaneStructNode) {
				((SplitPaneStructNode) mainItem).dispose();
			}
		}
		// The list is static and shared, so disposing any instance clears it for all instances.
		allUiNodes.clear();
		mainPane.getItems().clear();
		GtmController.getInstance().getProblemsManager().clearAllProblems();
	}
}
