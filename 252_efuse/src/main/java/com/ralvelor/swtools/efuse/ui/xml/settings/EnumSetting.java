package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "enum", strict = false)
public class EnumSetting extends ABaseUIComponentSetting {

	@ElementList(inline = true, required = false)
	private List<ItemSetting> items;
	private ItemSetting currentSelection;

    @Nullable
	private ABaseUIComponentSetting parent;

	/**
	 * Selection starts as an empty item, so getValueToWrite never works on null.
	 */
	public EnumSetting() {
		this.items = new ArrayList<>();
		this.currentSelection = new ItemSetting();
	}

	/**
	 * Copies the item list but not the items, so both enums share item objects. Selection is reset
	 * and parent is set to the owning struct.
	 */
	public EnumSetting(final EnumSetting settings, final ABaseUIComponentSetting parent) {
		super(settings.getId(), settings);
		this.items = new ArrayList<>(settings.getItems());
		this.currentSelection = new ItemSetting();
		this.parent = parent;
	}

	public List<ItemSetting> getItems() {
		return items;
	}

	/**
	 * Builds a new list on each call, keeping the XML order.
	 */
	public List<ItemSetting> getVisibleItems() {
		final List<ItemSetting> visibleItems = new ArrayList<>();
		for (ItemSetting item : items) {
			if (item.isVisible()) {
				visibleItems.add(item);
			}
		}
		return visibleItems;
	}

	/**
	 * @param id represents the ID of the item
	 * @return the first item whose ID matches ignoring case, or <code>null</code> if there is none
	 */
    @Nullable
	public ItemSetting getItemById(String id) {
		for (ItemSetting item : items) {
			if (id.equalsIgnoreCase(item.getId())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * @param name represents the enum label of the item
	 * @return the first item whose label matches ignoring case, or {@code null} if there is none
	 */
    @Nullable
	public ItemSetting getItemByName(String name) {
		for (ItemSetting item : items) {
			if (name.equalsIgnoreCase(item.getLabel())) {
				return item;
			}
		}
		return null;
	}

	public ItemSetting getCurrentSelection() {
		return currentSelection;
	}

	/**
	 * Exact, case-sensitive label match, unlike getItemByName. An unknown label leaves the current
	 * selection unchanged.
	 */
	public void setCurrentSelection(final String item) {
		for (ItemSetting it : items) {
			if (item.equals(it.getLabel())) {
				this.currentSelection = it;
				return;
			}
		}
	}

	@Override
	public long getValueToWrite() {
		return currentSelection.getValueToWrite();
	}

    @Nullable
	public ABaseUIComponentSetting getParent() {
		return parent;
	}
}
