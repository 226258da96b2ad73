/*
 * Holds the eFUSE fuse words read from an efuse_configuration XML element and finds a word by its
 * id; equality and hashing depend only on that list.
 */
package com.ralvelor.swtools.provider.configuration.storage.efuse;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "efuse_configuration", strict = false)
public class StorageEfuseConfiguration {

	@ElementList(name = "fuse_words", entry = "fuse_word", empty = false, required = false)
	@NonNull
	private ArrayList<@NonNull StorageFuseWord> fuseWords = new ArrayList<StorageFuseWord>();

	/**
	 * Returns the live list, so callers that add or remove words change this configuration.
	 */
	public @NonNull List<@NonNull StorageFuseWord> getFuseWords() {
		return fuseWords;
	}

	public @Nullable StorageFuseWord getFuseWordById(String wordId) {
		for (StorageFuseWord word : fuseWords) {
			// Linear search that returns the first word whose id matches; wordId must be non-null
			// because it is the receiver of equals.
			if (wordId.equals(word.getId())) {
				return word;
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		StorageEfuseConfiguration other = (StorageEfuseConfiguration) obj;
		if (Objects.equals(fuseWords, other.fuseWords)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = result * 31 + Objects.hashCode(fuseWords);

		return result;
	}
}
