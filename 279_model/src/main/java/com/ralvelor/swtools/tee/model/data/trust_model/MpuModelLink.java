/*
 * Maps an XML element holding a required link and an optional set of master ids. The master ids
 * are stored as a single space-separated master_ids attribute. On read, the string is split into a
 * HashSet, which drops duplicates and order. On write, the set is joined back together with
 * spaces.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MpuModelLink {

	@Attribute(name = "link", required = true)
	private String link = "";

	/**
	 * null means the master_ids attribute is absent, which is distinct from an empty set.
	 */
	private @Nullable Set<String> mastersIds = null;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public @Nullable Set<String> getMastersIds() {
		return mastersIds;
	}

	public void setMastersIds(final @Nullable Set<String> mastersIds) {
		this.mastersIds = mastersIds;
	}

	@Attribute(name = "master_ids", required = false)
	public @Nullable String getMastersIdsString() {
		return (mastersIds != null) ? UtilsText.join(mastersIds, " ") : null;
	}

	@Attribute(name = "master_ids", required = false)
	public void setMastersIdsString(final @Nullable String masterIdsString) {
		// The string is split on each single space. "m1 m2 m1" becomes the set {m1, m2}, while "m1
		// m2", with two spaces, also yields an empty-string entry.
		mastersIds = (masterIdsString != null)
				? new HashSet<>(Arrays.asList(masterIdsString.split(" ")))
				: null;
	}

	@Override
	public int hashCode() {
		// Hashes only the link. Objects that are equal share the same link, so this stays
		// consistent with equals, which also compares the master ids.
		return link.hashCode();
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (this.getClass() != obj.getClass())) {
			return false;
		}
		final MpuModelLink other = (MpuModelLink) obj;
		return link.equals(other.link)
				&& Objects.equals(mastersIds, other.mastersIds);
	}

	@Override
	public String toString() {
		return String.format("%s [%s=%s, %s=%s]",
				MpuModelLink.class.getSimpleName(),
				"link", link,
				"master_ids", mastersIds);
	}
}
