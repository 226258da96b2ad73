package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

/**
 * An enum item as the user interface shows it: the text displayed, the id stored in the setting
 * and the description offered as tooltip.
 */
public class UiValueIdHolder {
	private final String uiValue;
	private final String id;
	@Nullable
	private final String description;

	public UiValueIdHolder(String uiValue, String id, @Nullable String description) {
		this.uiValue = uiValue;
		this.id = id;
		this.description = description;
	}

	public String getUiValue() {
		return uiValue;
	}

	public String getId() {
		return id;
	}

	public @Nullable String getDescription() {
		return description;
	}

	@Override
	public int hashCode() {
		return Objects.hash(uiValue, id, description);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		UiValueIdHolder other = (UiValueIdHolder) obj;
		return uiValue.equals(other.uiValue) && id.equals(other.id) && Objects.equals(description, other.description);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [uiValue=" + uiValue + ", id=" + id + "]";
	}
}
