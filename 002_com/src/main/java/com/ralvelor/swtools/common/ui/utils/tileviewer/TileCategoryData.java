/*
 * Data model for one tile category: an arbitrary data object plus an ordered, mutable list of
 * child item data, with equality and hash code derived from both.
 */
package com.ralvelor.swtools.common.ui.utils.tileviewer;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TileCategoryData {

	@NonNull
	private Object data;
	@NonNull
	private List<@NonNull TileItemData> children;

	public TileCategoryData(@NonNull Object data) {
		this.data = data;
		this.children = new ArrayList<>();
	}

	public @NonNull Object getData() {
		return data;
	}

	public void setData( @NonNull Object data) {
		this.data = data;
	}

	public void addChild(@NonNull TileItemData newChild) {
		this.children.add(newChild);
	}

	/**
	 * Returns the stored list itself, so changes through it alter this category and its hash code.
	 */
	public @NonNull List<@NonNull TileItemData> getChildren() {
		return children;
	}

	public void setChildren(@NonNull List<@NonNull TileItemData> children) {
		this.children = children;
	}

	/**
	 * Both fields are mutable, so changing data or children while an instance sits in a hash-based
	 * collection leaves it in the wrong bucket.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + children.hashCode();
		result = prime * result + data.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		TileCategoryData other = (TileCategoryData) obj;
		if (!children.equals(other.children)) {
			return false;
		}
		if (!data.equals(other.data)) {
			return false;
		}
		return true;
	}
}
