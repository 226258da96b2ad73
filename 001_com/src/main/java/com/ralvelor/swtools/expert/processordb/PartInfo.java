/*
 * Maps a part_info XML element, read by the Simple XML framework, to flags for one part;
 * strict=false lets unknown child elements pass, and each listed element is optional.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "part_info", strict = false)
public class PartInfo {
	
	/**
	 * An absent element leaves the Java default: false for both flags and null for replacedBy.
	 */
	@Element(name="requiresNDA", required=false)
	boolean requiresNDA;
	@Element(name="deprecated", required=false)
	boolean deprecated;
	@Element(name="replacedBy", required=false)
	@Nullable String replacedBy;

	public boolean isRequiresNDA() {
		return requiresNDA;
	}

	public boolean isDeprecated() {
		return deprecated;
	}

	public String getReplacedBy() {
		return replacedBy;
	}

	@Override
	public String toString() {
		return new StringBuilder("PartInfo [requiresNDA=")
				.append(requiresNDA)
				.append(", deprecated=")
				.append(deprecated)
				.append(", replacedBy=")
				.append(replacedBy)
				.append("]")
				.toString();
	}


}
