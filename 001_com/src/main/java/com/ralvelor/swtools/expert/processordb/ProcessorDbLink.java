/*
 * Describes one link from a processor to a database file: a type, a relative path in the operating
 * system's separator form, a format version split into major and minor, and an optional
 * description. matches selects links by type and minimal version, compareTo orders them by type
 * then version, and equals and hashCode let them sit in sets and lists.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.StringPool;

import org.osgi.framework.Version;

public class ProcessorDbLink implements Comparable<ProcessorDbLink>, IProcessorDbLink {

	@NonNull final String type;

	@NonNull final String link;

	final int formatVersionMajor;

	final int formatVersionMinor;

	@Nullable final String description;


	/**
	 * Strings go through StringPool so links share one instance per distinct value; the path is
	 * converted to OS format before interning, so comparisons on link use the converted path.
	 */
	ProcessorDbLink(@NonNull String type, @NonNull String link, int formatVersionMajor,
			int formatVersionMinor, @Nullable String description) {
		this.type = StringPool.intern(type);
		this.link = StringPool.intern(UtilsFile.convertToOSPathFormat(link));
		this.formatVersionMajor = formatVersionMajor;
		this.formatVersionMinor = formatVersionMinor;
		this.description = StringPool.internOrNull(description);
	}


	@Override
	public String getType() {
		return type;
	}


	@Override
	public String getRelPath() {
		return link;
	}


	@Override
	public Version getVersion() {
		// The patch part is always 0, since only major and minor are kept.
		return new Version(formatVersionMajor, formatVersionMinor, 0);
	}


	@Override
	public String getDescription() {
		return description;
	}


	/**
	 * Example: a link of version 2.1 matches a request for 1.5 because its major is higher,
	 * matches 2.1 and 2.0, but not 2.2; a different type never matches.
	 */
	public boolean matches(@NonNull String reqType, int minimalMajorFormatVersion, int minimalMinorFormatVersion) {
		if (type.equals(reqType) && ((formatVersionMajor > minimalMajorFormatVersion)
				|| (formatVersionMajor == minimalMajorFormatVersion && formatVersionMinor >= minimalMinorFormatVersion))) {
			return true;
		}
		return false;
	}


	@Override
	public int compareTo(ProcessorDbLink o) {
		if (o == null) {
			return -1;
		}
		// Ordering is by type first, then major, then minor; link and description take no part in
		// it.
		int compType = type.compareTo(o.type);
		if (compType != 0) {
			return compType;
		}
		if (formatVersionMajor == o.formatVersionMajor) {
			return Integer.valueOf(formatVersionMinor).compareTo(o.formatVersionMinor);
		}
		return Integer.valueOf(formatVersionMajor).compareTo(o.formatVersionMajor);
	}


	@Override
	public boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof ProcessorDbLink)) {
			return false;
		}
		ProcessorDbLink objDbLink = (ProcessorDbLink)obj;

		if (!type.equals(objDbLink.type)) {
			return false;
		}
		if (!link.equals(objDbLink.link)) {
			return false;
		}
		if (formatVersionMajor != objDbLink.formatVersionMajor) {
			return false;
		}
		if (formatVersionMinor != objDbLink.formatVersionMinor) {
			return false;
		}
		if (description != objDbLink.description) {
			return false;
		}
		return true;
	}


	@Override
	public int hashCode() {
		// description is left out of the hash; links equal under equals share all four hashed
		// fields, so their hashes agree.
		return type.hashCode() * 17 + link.hashCode() * 17 + formatVersionMajor * 17 + formatVersionMinor;
	}


	@Override
	public String toString() {
		return new StringBuilder("ProcessorDbLink [type=")
		    .append(type)
		    .append(", link=")
		    .append(link)
		    .append(", formatVersionMajor=")
		    .append(formatVersionMajor)
		    .append(", formatVersionMinor=")
		    .append(formatVersionMinor)
		    .append(", description=")
		    .append(description)
		    .append("]").toString();
	}

}
