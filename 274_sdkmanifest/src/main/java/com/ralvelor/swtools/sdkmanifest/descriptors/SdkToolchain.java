/*
 * Describes a toolchain by ID, its compiler IDs, display name and vendor. Sorting follows the
 * position of the ID in SdkConsts.TOOLCHAIN_IDS_ORDERED, with unlisted IDs last. equals and
 * hashCode both use id, compilersIds, fullName and vendor, leaving vendor_url out.
 */
package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.sdkmanifest.consts.SdkConsts;

import java.util.List;
import java.util.Objects;

public class SdkToolchain implements Comparable<SdkToolchain> {
	final @NonNull String id;
	final @NonNull List<@NonNull String> compilersIds;
	final @NonNull String fullName;
	final @NonNull String vendor;
	final @NonNull String vendor_url;
	
	public @NonNull String getId() {
		return id;
	}

	public @NonNull List<@NonNull String> getCompilersIds() {
		return compilersIds;
	}

	public @NonNull String getFullName() {
		return fullName;
	}

	SdkToolchain(@NonNull String id, @NonNull List<@NonNull String> compilersIds, @NonNull String fullName, @NonNull String vendor, @NonNull String vendor_url) {
		this.id = id;
		this.compilersIds = compilersIds;
		this.fullName = fullName;
		this.vendor = vendor;
		this.vendor_url = vendor_url;
	}

	@Override
	public String toString() {
		return id + '/' + compilersIds; 
	}
	
	/**
	 * Unlisted IDs map to Integer.MAX_VALUE, so two unlisted toolchains compare as 0 even when
	 * equals is false. A null argument sorts lower.
	 */
	@Override
	public int compareTo(SdkToolchain tool2) {
		if (tool2 == null)
			return 1;
		int myPos = SdkConsts.TOOLCHAIN_IDS_ORDERED.indexOf(getId());
		if (myPos == -1)
			myPos = Integer.MAX_VALUE;
		int tool2Pos = SdkConsts.TOOLCHAIN_IDS_ORDERED.indexOf(tool2.getId());
		if (tool2Pos == -1)
			tool2Pos = Integer.MAX_VALUE;
		return Integer.compare(myPos, tool2Pos);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof SdkToolchain))
			return false;
		SdkToolchain objTool = (SdkToolchain) obj;
		if (!id.equals(objTool.id) || 
		    !compilersIds.equals(objTool.compilersIds) || 
			!fullName.equals(objTool.fullName) || 
			!vendor.equals(objTool.vendor)) 
			return false;
		// no compare for vendor_url;
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal toolchains share a hash code.
		return Objects.hash(id, compilersIds, fullName, vendor);
	}
}
