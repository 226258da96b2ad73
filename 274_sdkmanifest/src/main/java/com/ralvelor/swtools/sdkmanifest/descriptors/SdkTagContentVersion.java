/*
 * Holds a dotted numeric version plus an optional revision string, read from the version and
 * revision attributes of an XML element, with defaults when they are absent. Outside code obtains
 * instances only through valueOf, which builds and validates a new object and passes it through a
 * shared cache. Ordering compares numeric parts left to right, treating missing parts as zero, and
 * then compares revisions, so "1" and "1.0" with the same revision are equal and hash alike.
 */
package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.w3c.dom.Element;

public class SdkTagContentVersion implements Comparable<SdkTagContentVersion> {
	public static final @NonNull String DEFAULT_VALUE = "1.0"; //$NON-NLS-1$
	public static final @NonNull String OLD_UNUSED_VERSION = "0"; //$NON-NLS-1$
	public static final @NonNull String DEFAULT_REVISION = "";
	
	private final @NonNull String version; // value without revision part
	private final @NonNull String revision;
	
	private SdkTagContentVersion(@NonNull String version, @NonNull String revision) {
		// Digits separated by single dots only: "1..2", "1." or an empty string throw here.
		if (!version.matches("[0-9]+(\\.[0-9]+)*")) 
			throw new IllegalArgumentException("Invalid version format: "+version);
		this.version = version;
		this.revision = revision;
	}

	public final @NonNull String getVersionStr() {
		return version;
	}
	public final @NonNull String getRevision() {
		return revision;
	}
	
	// returns ` version="1.0"` or ` version="1.0" revision="erw"`
	public final String getVersionAndRevisionAttributes() {
		return " version=\""+getVersionStr()+ '"' +						 //$NON-NLS-1$
			   (revision.isEmpty() ? "" : " revision=\""+getRevision()+'"'); //$NON-NLS-1$ //$NON-NLS-2$ 
	}
	
	@Override
	public int compareTo(@Nullable SdkTagContentVersion cmpVersion) {
		// A null argument sorts below every instance.
		if (cmpVersion == null)
			return 1;
		String myVersionStr = getVersionStr();
		String cmpVersionStr = cmpVersion.getVersionStr();  
		String[] myNumbers = myVersionStr.split("\\."); //$NON-NLS-1$
		String[] cmpNumbers = cmpVersionStr.split("\\."); //$NON-NLS-1$
		int length = Math.max(myNumbers.length, cmpNumbers.length);
        for (int i = 0; i < length; i++) {
            // A missing component counts as 0, so "1" ties with "1.0"; "1.2" against "1.10"
            // compares 2 with 10 numerically and returns -1.
            int myNum = i < myNumbers.length ? Integer.parseInt(myNumbers[i]) : 0;
            int cmpNum = i < cmpNumbers.length ? Integer.parseInt(cmpNumbers[i]) : 0;
            if (myNum < cmpNum) {
                return -1;
            }
            if (myNum > cmpNum) {
                return 1;
            }
        }
        // The revision is compared as text only when all numbers tie, so an empty revision sorts
        // before any other.
        return revision.compareTo(cmpVersion.getRevision());
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		if (compareTo((SdkTagContentVersion) obj) == 0)
			return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		// Trailing zero components are ignored, as in compareTo(), so equal versions hash alike.
		String[] numbers = version.split("\\."); //$NON-NLS-1$
		int end = numbers.length;
		// For "1.2.0", end stops at 2, giving ((revision hash)*17+1)*17+2.
		while (end > 0 && Integer.parseInt(numbers[end-1]) == 0)
			end--;
		int hash = revision.hashCode();
		for (int i = 0; i < end; i++)
			hash = hash*17 + Integer.parseInt(numbers[i]);
		return hash;
	}
	
	/** Best effort increment of the version.
	 *  If you need compare two versions, then use compareTo() or equals() functions */
	public @NonNull SdkTagContentVersion getIncremented() {
		// Versions shorter than three characters and "1.0" get a new ".1" component: "1" becomes
		// "1.1" and "1.0" becomes "1.0.1".
		if (version.length() < 3 || version.equals(DEFAULT_VALUE)) 
			return valueOf(version+".1", revision);
		String myVersionStr = getVersionStr();  
		String[] myNumbers = myVersionStr.split("\\."); //$NON-NLS-1$
		int maxInd = myNumbers.length-1;
		// Only the last component grows, so "1.2.9" becomes "1.2.10".
		myNumbers[maxInd] = String.valueOf(Integer.parseInt(myNumbers[maxInd]) + 1); 
	    StringBuilder result = new StringBuilder();
	    for (String num : myNumbers) { 
			if (result.length() > 0)
				result.append('.');
			result.append(num);
		}
		return valueOf(UtilsText.safeToString(result), revision);
	}
	
	/**
	 * This cache is static and shared by every valueOf call.
	 */
	private static @NonNull GenericCache<@Nullable SdkTagContentVersion> cacheSdkVersions = new GenericCache<>();

	public static @NonNull SdkTagContentVersion valueOf(@NonNull String version, @NonNull String revision) {
		// The constructor runs first, so an invalid version throws before the cache is reached;
		// the cache's result is returned.
		return cacheSdkVersions.nonNullCache(new SdkTagContentVersion(version, revision));
	}
	
	public static @NonNull SdkTagContentVersion valueOf(@NonNull Element tag) {
		String version = tag.getAttribute("version"); //$NON-NLS-1$
		// A DOM Element returns an empty string for a missing attribute, so an absent version
		// falls back to "1.0".
		if (version.isEmpty())
			version = DEFAULT_VALUE;
		String revision = tag.getAttribute("revision"); //$NON-NLS-1$
		if (revision.isEmpty())
			revision = DEFAULT_REVISION;
		return valueOf(version, revision);
	}
}
