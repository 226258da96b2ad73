/*
 * Abstract base of a DCD settings model whose fields the Simple XML framework maps to and from a
 * DCDX document: an xsi:schemaLocation attribute plus a header and four optional sections.
 * Subclasses pass all sections through the constructor and may change them later through the
 * setters. Equality and hashing consider only the header, reserved space and restricted address,
 * so source templates and allowed address ranges never affect either.
 */
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;

/**
 * Base of the DCD model holding the header and the address related settings.
 *
 */
public abstract class AModel {

	public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String DCDX_SCHEMA_NS = "http://swtools.elnerix.net/XSD/dcdx/1.0";
	public static final String DCDX_SCHEMA_FILENAME = "dcdx.xsd";
	public static final String DCDX_SCHEMA_URI = DCDX_SCHEMA_NS + "/" + DCDX_SCHEMA_FILENAME;
	/**
	 * Namespace, a space, then the schema URL, which is the pair format xsi:schemaLocation
	 * expects.
	 */
	public static final String DCDX_SCHEMA_LOC = DCDX_SCHEMA_NS + " " + DCDX_SCHEMA_URI;


	/**
	 * Serialized as the xsi-prefixed attribute and defaults to DCDX_SCHEMA_LOC, so newly built
	 * models declare the schema when written; required=false lets documents without it still load.
	 */
	@Attribute(name = "schemaLocation", required = false)
	@Namespace(prefix = "xsi", reference = XSI_NS)
	protected String schemaLocation = DCDX_SCHEMA_LOC;

	@Element(name = "dcd_header", required = false)
	protected DCDHeader dcdHeader;

	@Element(name = "reserved_space", required = false)
	@Nullable
	protected
	ReservedSpace reservedSpace;

	@Element(name = "restricted_address", required = false)
	@Nullable
	protected
	RestrictedAddress restrictedAddress;

	@Element(name = "dcd_source_templates", required = false)
	@Nullable
	protected
	DCDSourceTemplates sourceTemplates;

	@Element(name = "allowed_address_ranges", required = false)
	@Nullable
	protected
	AllowedAddressRanges allowedAddressRanges;

	/**
	 * Stores each reference as given, without copying or checking.
	 */
	protected AModel(DCDHeader dcdHeader, @Nullable ReservedSpace reservedSpace, @Nullable RestrictedAddress restrictedAddress, @Nullable DCDSourceTemplates sourceTemplates,
			@Nullable AllowedAddressRanges allowedAddressRanges) {
		this.dcdHeader = dcdHeader;
		this.reservedSpace = reservedSpace;
		this.restrictedAddress = restrictedAddress;
		this.sourceTemplates = sourceTemplates;
		this.allowedAddressRanges = allowedAddressRanges;
	}

	public DCDHeader getDcdHeader() {
		return dcdHeader;
	}

	public void setDcdHeader(final DCDHeader dcdHeader) {
		this.dcdHeader = dcdHeader;
	}

	public @Nullable ReservedSpace getReservedSpace() {
		return reservedSpace;
	}

	public void setReservedSpace(final @Nullable ReservedSpace reservedSpace) {
		this.reservedSpace = reservedSpace;
	}

	public @Nullable RestrictedAddress getRestrictedAddress() {
		return restrictedAddress;
	}

	public void setRestrictedAddress(final @Nullable RestrictedAddress restrictedAddress) {
		this.restrictedAddress = restrictedAddress;
	}

	public @Nullable DCDSourceTemplates getSourceTemplates() {
		return sourceTemplates;
	}

	public void setSourceTemplates(final DCDSourceTemplates sourceTemplates) {
		this.sourceTemplates = sourceTemplates;
	}

	public @Nullable AllowedAddressRanges getAllowedAddressRanges() {
		return allowedAddressRanges;
	}

	public void setAllowedAddressRanges(@Nullable final AllowedAddressRanges allowedAddressRanges) {
		this.allowedAddressRanges = allowedAddressRanges;
	}

	/**
	 * Hashes the same three fields that equals compares, keeping the two consistent; with all
	 * three null each Objects.hashCode is 0, giving 31*(31*(31*1))=29791.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(dcdHeader);
		result = prime * result + Objects.hashCode(reservedSpace);
		result = prime * result + Objects.hashCode(restrictedAddress);
		return result;
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing exact classes means two different subclasses are never equal, even with
		// identical fields.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final AModel other = (AModel) obj;
		// Objects.equals treats two null headers as equal.
		if (!Objects.equals(this.dcdHeader, other.dcdHeader)) {
			return false;
		}
		if (!Objects.equals(this.reservedSpace, other.reservedSpace)) {
			return false;
		}
		if (!Objects.equals(this.restrictedAddress, other.restrictedAddress)) {
			return false;
		}
		return true;
	}

}
