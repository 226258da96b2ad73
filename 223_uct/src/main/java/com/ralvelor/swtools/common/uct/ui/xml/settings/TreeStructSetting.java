/*
 * Models a tree_struct element, the root of a tree of tree_item nodes parsed from inline children.
 * It has no value of its own. It finds top-level items by exact id, and deeper items are reached
 * through each TreeItemSetting's own children.
 */
package com.ralvelor.swtools.common.uct.ui.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "tree_struct", strict = false)
public class TreeStructSetting extends ABaseUIComponentSetting {

	//------------------------------
	// FIELDS
	//------------------------------

	@ElementList(inline = true, required = false)
	private List<TreeItemSetting> treeItems;

	//------------------------------
	// CONSTRUCTORS
	//------------------------------

	public TreeStructSetting() {
		// Default constructor
		super();

		// Construct references
		treeItems = new ArrayList<TreeItemSetting>();
	}

	//------------------------------
	// PUBLIC FUNCTIONS
	//------------------------------

	public List<TreeItemSetting> getTreeItems() {
		return treeItems;
	}

	public @Nullable TreeItemSetting getTreeItemSettingById(String id) {
		for (TreeItemSetting treeItemSetting : treeItems) {
			// Searches top-level items only, case-sensitively; null when none matches.
			if (id.equals(treeItemSetting.getId()))
				return treeItemSetting;
		}
		return null;
	}

	@Override
	public long getValueToWrite() {
		// A tree structure has no value to write, so -1 is returned
		return -1;
	}
}
