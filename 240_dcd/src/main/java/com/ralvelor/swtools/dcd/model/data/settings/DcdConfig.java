package com.ralvelor.swtools.dcd.model.data.settings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Settings  of the DCD DTO
 * 
 */
@Root(name = "dcd_config", strict = false)
@Namespace(prefix = "dcd", reference = DcdConfig.DCD_SCHEMA_NS)
public class DcdConfig {
	
	/**
	 * The XML Schema instance namespace, used only for the xsi:schemaLocation attribute.
	 */
	@NonNull
	public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
	@NonNull
	public static final String DCD_SCHEMA_NS = "http://swtools.vendor.example/XSD/dcd/1.0";
	@NonNull
	public static final String DCD_SCHEMA_FILENAME = "dcd.xsd";
	/**
	 * The schema file location is the DCD namespace followed by "/dcd.xsd".
	 */
	@NonNull
	public static final String DCD_SCHEMA_URI = DCD_SCHEMA_NS + "/" + DCD_SCHEMA_FILENAME;
	/**
	 * xsi:schemaLocation holds pairs of namespace and schema location separated by a space. This
	 * is the single pair for the DCD namespace.
	 */
	@NonNull
	public static final String DCD_SCHEMA_LOC = DCD_SCHEMA_NS + " " + DCD_SCHEMA_URI;
	
	/**
	 * This attribute is optional on read. When it is absent, the field keeps DCD_SCHEMA_LOC, and
	 * it is written under the xsi prefix.
	 */
	@Attribute(name = "schemaLocation", required = false)
	@Namespace(prefix="xsi", reference = XSI_NS)
	@NonNull
	private String schemaLocation = DcdConfig.DCD_SCHEMA_LOC;
	
	/**
	 * Is the dcd header
	 */
	@Element(name = "dcd_header")
	@NonNull
	private DcdHeader dcdHeader;
	
	/**
	 * Is the self dcd header
	 */
	@Element(name = "self_test_header", required = false)
	@Nullable
	private SelfTestHeader selfDcdHeader;
	
	/**
	 * Is the reserved space
	 */
	@Element(name = "reserved_space", required = false)
	@Nullable
	private ReservedSpace reservedSpace;
	
	/**
	 * Is the restricted address
	 */
	@Element(name = "restricted_address", required = false)
	@Nullable
	private RestrictedAddress restrictedAddress;

	/**
	 * Is the dcd content
	 */
	@Element(name = "commands")
	@NonNull
	private DcdCommandsSetting dcdCommands;

	/**
	 * Empty constructor
	 */
	public DcdConfig() {
		// Only the header and the commands are built here. The self-test header, reserved space
		// and restricted address stay null, and Simple XML leaves null optional elements out when
		// writing.
		this(new DcdHeader(),
			 null, 
			 new DcdCommandsSetting(), 
			 null,
			 null);
	}
	
	
	/**
	 * Full constructor
	 * @param dcdHeader
	 * @param selfDcdHeader
	 * @param dcdCommands
	 * @param reservedSpace
	 * @param restrictedAddress
	 */
	public DcdConfig(
			@NonNull DcdHeader dcdHeader, 
			@Nullable SelfTestHeader selfDcdHeader,
			@NonNull DcdCommandsSetting dcdCommands,
			@Nullable ReservedSpace reservedSpace,
			@Nullable RestrictedAddress restrictedAddress
			) {
		// The third argument is the commands, not the reserved space, so callers passing arguments
		// by position must follow this order.
		super();
		this.dcdHeader = dcdHeader;
		this.selfDcdHeader = selfDcdHeader;
		this.dcdCommands = dcdCommands;
		this.reservedSpace = reservedSpace;
		this.restrictedAddress = restrictedAddress;
	}

	@NonNull
	public DcdHeader getDcdHeader() {
		return dcdHeader;
	}

	/**
	 * Sets the dcd header content.
	 * @param dcdHeader
	 * the dcd header to set.
	 */
	public void setDcdHeader(@NonNull DcdHeader dcdHeader) {
		this.dcdHeader = dcdHeader;
	}
	
	/**
	 * Null when the file has no self_test_header element.
	 */
	@Nullable
	public SelfTestHeader getSelfDcdHeader() {
		return selfDcdHeader;
	}

	/**
	 * Sets the self dcd header content.
	 * @param selfDcdHeader
	 * the self dcd header to set.
	 */
	public void setSelfDcdHeader(@Nullable SelfTestHeader selfDcdHeader) {
		this.selfDcdHeader = selfDcdHeader;
	}

	@NonNull
	public DcdCommandsSetting getDcdCommands() {
		return dcdCommands;
	}

	/**
	 * Sets the dcd commands content.
	 * @param dcdCommands the dcd commands to set.
	 */
	public void setDcdCommands(@NonNull DcdCommandsSetting dcdCommands) {
		this.dcdCommands = dcdCommands;
	}

	@Nullable
	public ReservedSpace getReservedSpace() {
		return reservedSpace;
	}

	/**
	 * Sets the reserved space content.
	 * @param reservedSpace
	 * a reserved space to set.
	 */
	public void setReservedSpace(@Nullable ReservedSpace reservedSpace) {
		this.reservedSpace = reservedSpace;
	}


	@Nullable
	public RestrictedAddress getRestrictedAddress() {
		return restrictedAddress;
	}
	
	public void setRestrictedAddress(@Nullable RestrictedAddress restrictedAddress) {
		this.restrictedAddress = restrictedAddress;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(selfDcdHeader);
		result = prime * result + Objects.hashCode(dcdHeader);
		result = prime * result + Objects.hashCode(dcdCommands);
		result = prime * result + Objects.hashCode(reservedSpace);
		result = prime * result + Objects.hashCode(restrictedAddress);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DcdConfig other = (DcdConfig) obj;

		// schemaLocation is left out of both equals and hashCode.
		if (!Objects.equals(dcdCommands, other.dcdCommands) 
				|| !Objects.equals(dcdHeader, other.dcdHeader) 
				|| !Objects.equals(selfDcdHeader, other.selfDcdHeader)
				|| !Objects.equals(reservedSpace, other.reservedSpace)
				|| !Objects.equals(restrictedAddress, other.restrictedAddress))
			return false;
		return true;
	}

}
