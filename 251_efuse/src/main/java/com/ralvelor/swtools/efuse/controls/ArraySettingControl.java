/*
 * Shows one bordered StructSettingNode for each fuse word of an ArraySetting, below a button that
 * appends a new word built from the array's struct type. The items map ties each node to its
 * AdvancedFuseSetting by fuse word id. refresh reconciles that map with the setting list: it drops
 * nodes whose id no longer resolves and adds nodes for ids it lacks. refreshArraySize only prunes,
 * and it matches by struct setting rather than by id. The control adds itself to the shared
 * EfuseSceneCreator node list when created and removes itself in dispose.
 */
package com.ralvelor.swtools.efuse.controls;

import com.ralvelor.swtools.common.uct.controls.IChildControl;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.controller.utils.EfuseControllerUtils;
import com.ralvelor.swtools.efuse.gui.EfuseSceneCreator;
import com.ralvelor.swtools.efuse.gui.utils.Messages;
import com.ralvelor.swtools.efuse.model.utils.EfuseUtils;
import com.ralvelor.swtools.efuse.ui.xml.settings.ArraySetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseStructSetting;
import com.ralvelor.swtools.efuse.xml.settings.AdvancedFuseSetting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.eclipse.ui.services.IDisposable;

/**
 * Control used to display components which allow edit of fuse words. Also allow
 * user to add or remove fuse words.
 * 
 */
public class ArraySettingControl extends VBox implements IChildControl, IDisposable {
	private ArraySetting arraySetting;
	private Parent parent;

	// Map<fuseWordId, StructNode>
	Map<String, StructSettingNode> items = new HashMap<String, StructSettingNode>();

	public ArraySettingControl(ArraySetting arraySetting, Parent parent) {
		this.arraySetting = arraySetting;
		this.parent = parent;
		create();
	}

	public void create() {
		setId(arraySetting.getId());
		setSpacing(5);
		UctLayoutUtils.updateNodeState(ArraySettingControl.this, arraySetting);
		EfuseSceneCreator.getNodes().add(ArraySettingControl.this);
		// The button is added first, so it stays the top child and every word node is appended
		// below it.
		createAddFuseWordButton();
	}

	private void createAddFuseWordButton() {
		HBox buttonsBox = new HBox();
		Button btn = new Button();
		btn.setText(Messages.Btn_AddFuseWord);
		btn.setOnAction(event -> {
			String type = arraySetting.getTypeComponentId();
			EfuseStructSetting structSetting = EfuseControllerUtils.getComponentTypes().getStructTypeById(type);
			if (structSetting != null) {
				// The id comes from the current list size, so with three words already present the
				// new one is "custom.3".
				String id = new StringBuilder("custom.").append(arraySetting.getSettings().size())
						.toString();
				/* Need to not modify the original setting; create a new one for children */
				EfuseStructSetting stSettingNew = new EfuseStructSetting(id, structSetting);
				AdvancedFuseSetting advancedFuse = new AdvancedFuseSetting(id, stSettingNew);
				// The model entry is added before the node, so a later refresh resolves this id
				// and keeps the node instead of removing it.
				arraySetting.getSettings().add(advancedFuse);
				StructSettingNode stn = new StructSettingNode(stSettingNew);
				stn.getRegion().setStyle("-fx-border-style: solid; -fx-border-color: black; -fx-border-width: 2px");
				getChildren().add(stn.getRegion());
				// Registering the node under the same id makes refresh's containsKey check skip
				// this word rather than build a second node for it.
				items.put(id, stn);
			}
		});
		buttonsBox.getChildren().add(btn);
		buttonsBox.setSpacing(10);
		getChildren().add(buttonsBox);
	}

	@SuppressWarnings("null")
	public void refresh() {
		// During an import the control is rebuilt. dispose empties items and children and
		// unregisters the control, so the next two lines re-register it and restore the button,
		// and the add loop below then creates a node for every remaining setting.
		if (EfuseUtils.isImportProcessRunning()) {
			dispose();
			EfuseSceneCreator.getNodes().add(ArraySettingControl.this);
			createAddFuseWordButton();
			// Custom-id words are dropped from the model during an import.
			arraySetting.removeAdvancedFuseWordsWithCustomId();
		}
		// Stale keys are collected first and removed afterwards, because removing from keySet
		// while iterating over it would throw ConcurrentModificationException.
		ArrayList<String> keysToRemove = new ArrayList<String>();
		for (String key : items.keySet()) {
			if (arraySetting.getAdvancedFuseSettingByFuseWordId(key) == null) {
				keysToRemove.add(key);
			}
		}
		if (!keysToRemove.isEmpty()) {
			for (String key : keysToRemove) {
				StructSettingNode node = items.get(key);
				items.remove(key);
				if (node != null) {
					getChildren().remove(node.getRegion());
					node.dispose();
				}
			}
		}
		// After the removal step every node has a matching setting, so a smaller count means new
		// settings exist. For example, two nodes and three settings give one new node.
		if (items.size() < arraySetting.getSettings().size()) {
			for (AdvancedFuseSetting fuseSetting : arraySetting.getSettings()) {
				if (!items.containsKey(fuseSetting.getFuseWordId())) {
					EfuseStructSetting structSetting = fuseSetting.getUiComponent();
					StructSettingNode structNode = new StructSettingNode(structSetting);
					structNode.getRegion()
							.setStyle("-fx-border-style: solid; -fx-border-color: black; -fx-border-width: 2px");
					getChildren().add(structNode.getRegion());
					items.put(fuseSetting.getFuseWordId(), structNode);
					structNode.refresh();
				}
			}
		}
		// This refreshes every node, old and new, so the newly created nodes are refreshed twice.
		items.values().forEach(StructSettingNode::refresh);
	}

	public void refreshArraySize() {
		List<Region> nodesToRemove = new ArrayList<Region>();
		List<String> keysToRemove = new ArrayList<String>();
		// Unlike refresh, this compares each node's struct setting with the settings' UI
		// components, and it never adds or refreshes nodes.
		for (Map.Entry<String, StructSettingNode> entry : items.entrySet()) {
			StructSettingNode item = entry.getValue();
			if (item != null) {
				if (!isItemStillPresent(item)) {
					nodesToRemove.add(item.getRegion());
					keysToRemove.add(entry.getKey());
				}
			}
		}
		// Removal waits until the loop over entrySet has ended, for the same concurrent
		// modification reason.
		keysToRemove.forEach(key -> {
			items.remove(key);
		});
		getChildren().removeAll(nodesToRemove);
	}

	private boolean isItemStillPresent(StructSettingNode item) {
		for (AdvancedFuseSetting advancedFuse : arraySetting.getSettings()) {
			if (advancedFuse.getUiComponent().equals(item.getStructSetting())) {
				return true;
			}
		}
		return false;
	}

	public @Nullable Collection<StructSettingNode> getItems() {
		// This is the map's live values view, so it reflects later additions and removals.
		return items.values();
	}

	@Override
	public Parent getParentControl() {
		return parent;
	}

	@Override
	public void setParentControl(Parent parent) {
		this.parent = parent;
	}

	@SuppressWarnings("null")
	@Override
	public void dispose() {
		// Nodes are disposed before the map is cleared, because clearing only drops the
		// references.
		items.values().forEach(StructSettingNode::dispose);
		EfuseSceneCreator.getNodes().remove(ArraySettingControl.this);
		items.clear();
		getChildren().clear();
	}
}
