package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.xml.settings.AdvancedFuseSetting;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * XML setting representing an array composed of {@link AdvancedFuseSetting}
 * settings.
 */
@Root(name = "array", strict = false)
public class ArraySetting extends ABaseUIComponentSetting {

	/**
	 * All three attributes are optional. When one is absent the constructor default stays, so the
	 * IDs are empty strings rather than null and ECC is false.
	 */
	@Attribute(name = "fuse_word", required = false)
	private String parentFuseWordId;

	@Attribute(name = "fuse_field", required = false)
	private String fuseFieldId;

	@Attribute(name = "ecc_field", required = false)
	private boolean eccField;

	/**
	 * This field has no XML annotation, so it is never read from XML; it is filled only through
	 * the list returned by getSettings.
	 */
	List<AdvancedFuseSetting> advancedFuses;

	/**
	 * Constructor
	 */
	public ArraySetting() {
		this.advancedFuses = new LinkedList<>();
		this.parentFuseWordId = "";
		this.fuseFieldId = "";
		this.eccField = false;
	}

	/**
	 * Returns the fuse word ID corresponding to this array setting.
	 * @return - {@link String} ID representing the fuse word associated with
	 * this array setting
	 */
	public String getParentFuseWordID() {
		return this.parentFuseWordId;
	}

	/**
	 * Returns the fuse field ID corresponding to this array setting.
	 * @return - {@link String} ID representing the fuse field associated with
	 * this array setting
	 */
	public String getFuseFieldID() {
		return this.fuseFieldId;
	}

	/**
	 * Checks whether this is a fuse entry containing an ECC value.
	 * @return - <code>true</code> if this fuse is an ECC fuse entry,
	 * <code>false</code> otherwise
	 */
	public boolean isEccField() {
		return this.eccField;
	}

	public void setEccField(final boolean eccField) {
		this.eccField = eccField;
	}

	/**
	 * An array has no single value of its own, so this returns -1 instead of a value built from
	 * its settings.
	 */
	@Override
	public long getValueToWrite() {
		return -1;
	}

	/**
	 * Gets the list of {@link AdvancedFuseSetting}s that belong to this array.
	 * @return - {@link List} of {@link AdvancedFuseSetting}s that belong to
	 * this array
	 */
	public List<AdvancedFuseSetting> getSettings() {
		// Returns the stored list itself, so changes made by the caller change this array's
		// settings.
		return this.advancedFuses;
	}

	/**
	 * Searches for a {@link AdvancedFuseSetting} with the given fuse word ID.
	 * @param fuseWordId - fuse word ID of the desired {@link AdvancedFuseSetting}
	 * @return - {@link AdvancedFuseSetting} having the given fuse word ID; can
	 * be null if no {@link AdvancedFuseSetting}s were found for the given
	 * parameter
	 */
	public @Nullable AdvancedFuseSetting getAdvancedFuseSettingByFuseWordId(final String fuseWordId) {
		// The first setting with the fuse word ID wins; returns null when none has it.
		for (final AdvancedFuseSetting advancedFuse : this.advancedFuses) {
			if (fuseWordId.equals(advancedFuse.getFuseWordId())) {
				return advancedFuse;
			}
		}
		return null;
	}

	/**
	 * Removes a {@link AdvancedFuseSetting} with the given fuse word ID, if it
	 * exists.
	 * @param fuseWordId - {@link String} ID of the {@link AdvancedFuseSetting}
	 * to be removed
	 */
	public void removeAdvancedFuseWithFuseWordId(final String fuseWordId) {
		// Removes only the first setting with this ID; an ID that is not present does nothing.
		final AdvancedFuseSetting advancedFuseToRemove = this.getAdvancedFuseSettingByFuseWordId(fuseWordId);
		if (advancedFuseToRemove != null) {
			this.advancedFuses.remove(advancedFuseToRemove);
		}
	}

	/**
	 * Method used to remove all {@link AdvancedFuseSetting}s with custom fuse
	 * words IDs
	 * @return <code>true</code> if this action was performed, otherwise return
	 * <code>false</code>
	 */
	public boolean removeAdvancedFuseWordsWithCustomId() {
		// IDs are collected first and removed afterwards, because removing from the list while
		// iterating over it would throw ConcurrentModificationException. A duplicated ID is
		// collected once per entry, so every copy is removed.
		final ArrayList<String> customFuseWordList = new ArrayList<>();

		for (final AdvancedFuseSetting fuseWord : this.getSettings()) {
			// The prefix match is case-sensitive.
			if (fuseWord.getFuseWordId().startsWith("custom")) {
				customFuseWordList.add(fuseWord.getFuseWordId());
			}
		}

		if (!customFuseWordList.isEmpty()) {
			for (final String id : customFuseWordList) {
				this.removeAdvancedFuseWithFuseWordId(id);
			}

			return true;
		}

		return false;
	}
}
