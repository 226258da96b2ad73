/*
 * Builds the JavaFX scene whose root is a tab pane filled with one TabSettingNode per tab setting
 * from the controller's XML configuration. The constructor wraps the pane in a scene and adds a
 * stylesheet; createLayout first calls dispose, then rebuilds the tabs, so it can be called
 * repeatedly.
 */
package com.ralvelor.swtools.efuse.gui;

import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.controls.TabSettingNode;
import com.ralvelor.swtools.efuse.xml.settings.EfuseTabSetting;
import com.ralvelor.swtools.efuse.xml.settings.EfuseXmlConfiguration;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

public class EfuseSceneCreator {

	private Scene rootScene;
	private TabPane mainPane = new TabPane();
	/**
	 * Static, so every instance shares this list, and any instance's dispose clears it for all of
	 * them.
	 */
	private static List<Node> allUiNodes = new ArrayList<Node>();

	public EfuseSceneCreator() {
		this.rootScene = new Scene(start());
		final ClassLoader classLoader = getClass().getClassLoader();
		if (null != classLoader)
			rootScene.getStylesheets().add(classLoader.getResource("resources/efuse-default-skin.css").toExternalForm());
	}

	public Parent start() {
		return mainPane;
	}

	public Scene getRootScene() {
		return rootScene;
	}

	/**
	 * Cleanup and create the layout.
	 */
	public void createLayout() {
		// Tearing down first keeps repeated layout calls from stacking duplicate tabs.
		dispose();
		EfuseXmlConfiguration xmlConfig = EfuseController.getInstance().getEfuseXmlConfig();
		for (EfuseTabSetting tabSetting : xmlConfig.getLayoutComponents().getTabSettings()) {
			TabSettingNode tabSettingNode = new TabSettingNode(tabSetting);
			mainPane.getTabs().add(tabSettingNode);
		}
	}

	/**
	 * @return List of all current UI Nodes.
	 */
	public static List<Node> getNodes() {
		return allUiNodes;
	}

	/**
	 * Cleanup of layout: disposes the tabs, removes them and clears all problems.
	 */
	public void dispose() {
		// Runs while the tabs are still attached, because the tab list is cleared only after this
		// loop; other tab types are skipped.
		for (Tab tabSettingNode : mainPane.getTabs()) {
			if (tabSettingNode instanceof TabSettingNode) {
				((TabSettingNode) tabSettingNode).dispose();
			}
		}
		allUiNodes.clear();
		mainPane.getTabs().clear();
		EfuseController.getInstance().getProblemsManager().clearAllProblems();
	}

}
