/*
 * Models one tree_item node that can nest further tree items to any depth through its inline
 * children. It carries an optional value_to_write, kept as text and parsed when read, and an
 * optional usecases string returned as stored. Child lookup by id is case-sensitive and covers
 * direct children only.
 */
package com.ralvelor.swtools.common.uct.ui.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "tree_item", strict = false)
public class TreeItemSetting extends ABaseUIComponentSetting {

	//------------------------------
	// FIELDS
	//------------------------------

	@ElementList(inline = true, required = false)
	private List<TreeItemSetting> treeItems;

	@Attribute(name = "value_to_write", required = false)
	private String valueToWrite;

	@Attribute(name = "usecases", required = false)
	private String useCases;

	//------------------------------
	// CONSTRUCTORS
	//------------------------------

	public TreeItemSetting() {
		// Default constructor
		super();

		// Construct references
		treeItems = new ArrayList<TreeItemSetting>();
		// These empty values remain when the attributes are absent, so getUseCases returns ""
		// rather than null.
		valueToWrite = "";
		useCases = "";
	}

	//------------------------------
	// PUBLIC FUNCTIONS
	//------------------------------

	public List<TreeItemSetting> getTreeItems() {
		return treeItems;
	}

	public @Nullable TreeItemSetting getTreeItemSettingById(String id) {
		for (TreeItemSetting treeItemSetting : treeItems) {
			// Exact, case-sensitive match on direct children only; deeper levels are not searched.
			// On duplicate ids the first one listed wins.
			if (id.equals(treeItemSetting.getId()))
				return treeItemSetting;
		}
		return null;
	}

	@Override
	public long getValueToWrite() {
		// The stored text is parsed on each call and never converted in place.
		return NumberFormatValidator.getIntValueFromString(valueToWrite);
	}

	public String getUseCases() {
		return useCases;
	}
}
