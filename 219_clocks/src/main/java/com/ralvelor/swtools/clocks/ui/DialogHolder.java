package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;

/**
 * The Class DialogHolder. Used to prevent opening more than one same dialog
 *
 * Only allows one dialog per key, the key should be wire/clock node.
 *
 * @param <T> the generic type of a dialog
 */
public class DialogHolder<T extends Dialog>{
	
	/**
	 * HashMap allows one null key and null values. put replaces an existing dialog for the same
	 * key without closing it.
	 */
	private Map<@Nullable String, @Nullable T> dialogs;
	
	/**
	 * Instantiates a new dialog holder
	 */
	public DialogHolder() {
		dialogs = new HashMap<>();
	}
	
	/**
	 * Gets the corresponding dialog for a key
	 *
	 * @param key usually a clock node
	 * @return the dialog or null if no dialog exists for the key
	 */
	public @Nullable T get(@Nullable String key) {
		return dialogs.get(key);
	}
	
	/**
	 * Adds a dialog for specified key
	 *
	 * @param key usually a clock node
	 * @param dialog the dialog for the key
	 */
	public void put(@Nullable String key, @Nullable T dialog) {
		dialogs.put(key, dialog);
	}
	
	/**
	 * Removes the key with it's corresponding dialog from the map
	 *
	 * @param key usually a clock node
	 */
	public void remove(@Nullable String key) {
		dialogs.remove(key);
	}
	
	/**
	 * Get number of dialogs currently open
	 *
	 * @return the number of open dialogs
	 */
	public int getCount() {
		// Counts map entries; an entry whose dialog is null still counts.
		return dialogs.size();
	}

}
