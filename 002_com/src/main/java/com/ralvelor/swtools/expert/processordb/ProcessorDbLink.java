/*
 * Immutable value describing one processor database link: its type, relative path, format version
 * and optional description. The constructor interns the strings through StringPool and converts
 * the path to OS path format, so every getter returns the stored form. The matches method filters
 * links by exact type and a version range. Ordering uses type then version, while equals compares
 * all four fields.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.StringPool;

import java.util.Objects;

import org.osgi.framework.Version;
import org.osgi.framework.VersionRange;

/**
 * Local immutable ProcessorDb info implementation
 */
@NonNullByDefault
public class ProcessorDbLink implements Comparable<ProcessorDbLink>, IProcessorDbLink {
    final String type;
    final String link;
    final Version formatVersion;
    @Nullable final String description;

    ProcessorDbLink(String type, String link, Version formatVersion, @Nullable String description) {
        this.type = StringPool.intern(type);
        // The path is converted to OS path format before interning, so equals, hashCode and
        // getRelPath all see the converted form rather than the caller's string.
        this.link = StringPool.intern(UtilsFile.convertToOSPathFormat(link));
        this.formatVersion = formatVersion;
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
        return formatVersion;
    }

    @Override
    public @Nullable String getDescription() {
        return description;
    }

    /**
     * Whether this link has the requested type and a format version within the range.
     */
    public boolean matches(String reqType, VersionRange formatVersionRange) {
        // Type comparison is exact and case-sensitive; for example type "x" with version 2.1.0
        // matches a request for "x" with range [2.0,3.0) but not one for "X".
        if (type.equals(reqType) && formatVersionRange.includes(formatVersion)) {
            return true;
        }
        return false;
    }

    @Override
    public int compareTo(@Nullable ProcessorDbLink o) {
        if (o == null) {
            // A null argument is ordered after this link.
            return -1;
        }
        // Ordering looks only at type, then format version; link and description are ignored, so
        // two links differing only in path compare as 0 although equals returns false.
        int compType = type.compareTo(o.type);
        if (compType != 0) {
            return compType;
        }
        return formatVersion.compareTo(o.formatVersion);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof ProcessorDbLink)) {
            return false;
        }
        ProcessorDbLink objDbLink = ProcessorDbLink.class.cast(obj);
        if (!this.type.equals(objDbLink.type)) {
            return false;
        }
        if (!this.link.equals(objDbLink.link)) {
            return false;
        }

        if (!this.formatVersion.equals(objDbLink.formatVersion)) {
            return false;
        }

        // Description may be null on either side; Objects.equals treats two nulls as equal.
        if (!Objects.equals(this.description, objDbLink.description)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Description is left out of the hash; this still agrees with equals, because equal links
        // always have equal type, link and version.
        return type.hashCode() * 17 + link.hashCode() * 17 + formatVersion.hashCode() ;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ProcessorDbLink [type=");
        sb.append(type);
        sb.append(", link=");
        sb.append(link);
        sb.append(", formatVersion=");
        sb.append(formatVersion);
        sb.append(", description=");
        sb.append(description);
        sb.append("]");
        return sb.toString();
    }
}
