package com.ralvelor.swtools.common.ui.utils.tileviewer;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Item of a {@link TileCategoryData}: wraps the object a tile is shown for.
 */
public class TileItemData {

	@NonNull
	private Object data;

	public TileItemData(@NonNull Object data) {
		this.data = data;
	}

	public @NonNull Object getData() {
		return data;
	}

	public void setData(@NonNull Object data) {
		this.data = data;
	}

	/**
	 * Hash code and equality depend on the mutable data; changing it while the object is a key in a hash set or
	 * map breaks lookups.
	 */
	@Override
	public int hashCode() {
		return data.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}
		return data.equals(((TileItemData) obj).data);
	}

	/**
	 * The text of the data; {@link DefaultTileLabelProvider} shows it.
	 */
	@Override
	public String toString() {
		return data.toString();
	}
}
