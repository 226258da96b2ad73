/*
 * Maps the root element of a common signal types XML document onto a list of signal type entries
 * using Simple XML annotations. The no-argument constructor presets the xsi:schemaLocation
 * attribute, so a new instance writes out that location, and a parsed document that supplies its
 * own value replaces it. Equality and hashing consider only the signal type list, so documents
 * with different schema locations compare equal.
 */
package com.ralvelor.swtools.core.commonsignaltypes.definition;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name="common_signal_types", strict = false)
public class CommonSignalTypes {

	public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String COMMON_SIGNAL_TYPES_SCHEMA_NS = "http://swtools.elnerix.net/XSD/common_signal_types/1.0";
	public static final String COMMON_SIGNAL_TYPES_SCHEMA_FILENAME = "common_signal_types.xsd";
	public static final String COMMON_SIGNAL_TYPES_SCHEMA_URI = "http://swtools.elnerix.net/XSD/common_signal_types/1.0/common_signal_types.xsd";
	/**
	 * Namespace and schema URI joined by one space, the pair format that xsi:schemaLocation
	 * expects.
	 */
	public static final String COMMON_SIGNAL_TYPES_SCHEMA_LOC = COMMON_SIGNAL_TYPES_SCHEMA_NS + " " + COMMON_SIGNAL_TYPES_SCHEMA_URI;

	@Attribute(name="schemaLocation", required=false)
	@Namespace(prefix="xsi", reference=XSI_NS)
	private String schemaLocation;
	/**
	 * Required, so parsing fails when signal_types is missing; the list starts empty rather than
	 * null.
	 */
	@ElementList(name = "signal_types", entry = "signal_type", required=true)
	protected ArrayList<SignalType> signalTypes = new ArrayList<>();

	CommonSignalTypes() {
		// used by SimpleXML during parsing
		schemaLocation=COMMON_SIGNAL_TYPES_SCHEMA_LOC;
	}

	/**
	 * Returns the backing list itself, so adding or removing entries through it changes this
	 * object.
	 */
	public List<SignalType> getSignalTypes() {
		return signalTypes;
	}
	
	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CommonSignalTypes other = (CommonSignalTypes) obj;
		if (!Objects.equals(signalTypes, other.signalTypes))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(signalTypes);
		return result;
	}

	
}
