/*
 * Models one memory-map entry: an address range kept as a single BigIntRegion, access flags,
 * optional memory, cache, sharing and device attributes, an optional blocked area, alias regions
 * and address space names. Simple XML annotations on the fields and on the getter/setter pairs
 * read and write it as XML. The string accessors turn XML text into enum or BigInteger values and
 * back, and unknown ids throw IllegalArgumentException. The address and size setters each rebuild
 * the region and keep the other half. Equality compares most fields, while the hash uses only the
 * id.
 */
package com.ralvelor.swtools.tee.model.data.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class MemoryArea implements IMemoryArea{
	@SuppressWarnings("unused")
	static final Logger LOGGER = LogManager.getLogger(MemoryArea.class);

	/**
	 * Empty rather than null, so hashCode, equals and toString work on an instance made by the
	 * no-argument constructor before XML fills it.
	 */
	private String id = "";
	private String name = "";
	@Nullable
	private String description = null;
	private MemAreaType type = MemAreaType.MEMORY;
	private boolean readOnly = true;
	private boolean executable = false;
	@Nullable
	private MemoryType memoryType;
	@Nullable
	private Shareability shareability;
	@Nullable
	private Boolean cacheable;
	@Nullable
	private Boolean writeBacked;
	@Nullable
	private Boolean readAllocated;
	@Nullable
	private Boolean writeAllocated;
	/**
	 * Neither constructor takes this value, so it is set only through setTransientness, which the
	 * XML reader also calls.
	 */
	@Nullable
	private Boolean transientness;
	@Nullable
	private DeviceMemoryAttributes deviceAttributes;
	@Nullable
	private BlockedArea blockedArea = null;

    /** Read from XML; a single address space takes precedence over the list. */
    @Attribute(name = "address_space", required = false) @Nullable
    private String addressSpace = null;
    /**
     * Kept as a non-inline element list, so the names sit inside an address_spaces wrapper
     * element; it stays empty when the wrapper is missing.
     */
    @ElementList(name = "address_spaces", entry = "address_space", inline = false, required = false)
    private List<String> addressSpaces = new ArrayList<>();

	/** Initialized to an empty list so it is never null by default. */
	private List<MemoryAreaAlias> aliases = new ArrayList<>();

    /**
     * Starts as a zero region so that setAddrString and setSizeString can read the other half of
     * the region whichever of the two is called first.
     */
    private BigIntRegion region = new BigIntRegion(BigInteger.ZERO, BigInteger.ZERO);

	public MemoryArea() {
	}

	/**
	 * Creates a memory area with all of its attributes and aliases.
	 */
	public MemoryArea(String id,
					  String name,
					  @Nullable String description,
					  BigInteger address,
					  BigInteger size,
					  MemAreaType type,
					  boolean readOnly,
					  boolean executable,
					  @Nullable MemoryType memoryType,
					  @Nullable Shareability shareability,
					  @Nullable Boolean cacheable,
					  @Nullable Boolean writeBacked,
					  @Nullable Boolean readAllocated,
					  @Nullable Boolean writeAllocated,
					  @Nullable DeviceMemoryAttributes deviceAttributes,
					  @Nullable BlockedArea blockedArea,
					  List<MemoryAreaAlias> aliases) {
		this.id = id;
		this.name = name;
		this.description = description;
        // Address and size are combined into one region here; afterwards they change only through
        // setAddrString and setSize.
        this.region = BigIntRegion.create(address, size);
		this.type = type;
		this.readOnly = readOnly;
		this.executable = executable;
		this.memoryType = memoryType;
		this.shareability = shareability;
		this.cacheable = cacheable;
		this.writeBacked = writeBacked;
		this.readAllocated = readAllocated;
		this.writeAllocated = writeAllocated;
		this.deviceAttributes = deviceAttributes;
		this.blockedArea = blockedArea;
		// The list is stored as passed; unlike setAliases, this constructor does not set the
		// aliases' parent.
		this.aliases = aliases;
	}

	/**
	 * Creates a memory area without the optional attributes.
	 */
	public MemoryArea(String id,
			   String name,
			   BigInteger address,
			   BigInteger size,
			   MemAreaType type,
			   boolean readOnly,
			   boolean executable,
			   List<MemoryAreaAlias> aliases) {
		// Passes null for every optional attribute, so their getters return null and their string
		// getters return "".
		this(id, name, null, address, size, type, readOnly, executable, null, null, null, null, null, null, null, null, aliases);
	}

	/**
	 * Inline means each alias element sits directly inside the memory area element, without a
	 * wrapper element.
	 */
	@ElementList(entry = "alias", inline = true, required = false, type = MemoryAreaAlias.class)
	public List<MemoryAreaAlias> getAliases() {
		return aliases;
	}

	@ElementList(entry = "alias", inline = true, required = false, type = MemoryAreaAlias.class)
	public void setAliases(List<MemoryAreaAlias> aliases) {
		// Each alias gets this area as its parent before the list is stored; the list itself is
		// kept, not copied.
		aliases.forEach(a -> a.setParent(this));
		this.aliases = aliases;
	}

		@Override
		@Attribute(name = "id", required = true)
	public String getId() {
		return id;
	}

	@Attribute(name = "id", required = true)
	public void setId(String id) {
		this.id = id;
	}

	@Override
	@Attribute(name = "name", required = true)
	public String getName() {
		return name;
	}

	@Attribute(name = "name", required = true)
	public void setName(String name) {
		this.name = name;
	}

    @Override
    public List<String> getAddressSpaces() {
	    // The single attribute wins, e.g. address_space="s" together with a list [a, b] returns
	    // [s].
	    if(addressSpace != null) {
	        return Collections.singletonList(addressSpace);
        }

        return addressSpaces;
    }

    public void setAddressSpaces(List<String> addressSpaces) {
        this.addressSpaces = addressSpaces;
    }

    @Override
    public List<String> getSpaces() {
        // Returns only the list field, so the single address_space attribute is ignored here,
        // unlike in getAddressSpaces.
        return this.addressSpaces;
    }

    @Attribute(name = "address", required = true)
	public String getAddrString() {
		// BigInteger.toString writes base 10, so the address is written back to XML in decimal
		// whatever notation it was read in.
		return getAddress().toString();
	}

    @Override
	public BigInteger getAddress() {
		return region.getStart();
	}

	@Attribute(name = "address", required = true)
	public void setAddrString(String addr) {
	    // Underscores used as digit separators, as in "1_000", are removed before parsing; the
	    // current size is kept.
	    region = BigIntRegion.create(NumberFormatter.getBigInteger(addr.replace("_", "")), region.getSize());
	}

    @Attribute(name = "size", required = true)
	public String getSizeString() {
		return getSize().toString();
	}

    @Override
	public BigInteger getSize() {
		return region.getSize();
	}

	@Attribute(name = "size", required = true)
	public void setSizeString(String size) {
		// Strips underscores the same way as setAddrString, then goes through setSize, which keeps
		// the start address.
		setSize(NumberFormatter.getBigInteger(size.replace("_", "")));
	}

	public void setSize(BigInteger size) {
        region = BigIntRegion.create(region.getStart(), size);
    }

	@Override
	@Attribute(name = "read_only", required = true)
	public boolean isReadOnly() {
		return readOnly;
	}

	@Attribute(name = "read_only", required = true)
	public void setReadOnly(boolean ro) {
		readOnly = ro;
	}

	@Override
	@Attribute(name = "executable", required = true)
	public boolean isExecutable() {
		return executable;
	}

	@Attribute(name = "executable", required = true)
	public void setExecutable(boolean exec) {
		executable = exec;
	}

	@Override
	@Element(name = "description", required = false)
	public @Nullable String getDescription() {
		return description;
	}

	@Element(name = "description", required = false)
	public void setDescription(@Nullable String descr) {
		description = descr;
	}

	@Override
	@Element(name = "blocked_area", required = false)
	public @Nullable BlockedArea getBlockedArea() {
		return blockedArea;
	}

	@Element(name = "blocked_area", required = false)
	public void setBlockedArea( @Nullable BlockedArea blockedArea) {
		this.blockedArea = blockedArea;
	}

	@Attribute(name = "type", required = true)
	public String getTypeStr() {
		return type.getId();
	}

	@Attribute(name = "type", required = true)
	public void setTypeStr(String typeId) {
		// fromString gives null for an unknown id, which the next lines turn into an exception
		// that stops the XML read.
		MemAreaType t = MemAreaType.fromString(typeId);
		if (t != null) {
			type = t;
		} else {
			throw new IllegalArgumentException("unsupported memory area type: `" + typeId + '`');
		}
	}

	@Override
	public MemAreaType getType() {
		return type;
	}

	@Attribute(name = "memory_type", required = false)
	public String getMemoryTypeStr() {
		// "" stands for an absent value, and setMemoryTypeStr maps "" back to null, so absence
		// survives a write and a read.
		return memoryType != null ? memoryType.getId() : "";
	}

	@Attribute(name = "memory_type", required = false)
	public void setMemoryTypeStr(String typeId) {
		// An empty attribute clears the value instead of being looked up as an id.
		if (typeId.isEmpty()) {
			memoryType = null;
			return;
		}
		MemoryType t = MemoryType.findById(typeId);
        if(t != null) {
            memoryType = t;
        } else {
            throw new IllegalArgumentException("unsupported memory type: `" + typeId + '`');
        }
	}

	@Override
	public @Nullable MemoryType getMemoryType() {
		return memoryType;
	}

	@Attribute(name = "shareability", required = false)
	public String getShareabilityStr() {
		return shareability != null ? shareability.getId() : "";
	}

	@Attribute(name = "shareability", required = false)
	public void setShareabilityStr(String ability) {
		// As with the memory type, "" means absent, and any other unknown id throws.
		if (ability.isEmpty()) {
			shareability = null;
			return;
		}
		Shareability s = Shareability.fromId(ability);
		if (s != null) {
			shareability = s;
		} else {
			throw new IllegalArgumentException("unsupported sharebility: `" + ability + '`');
		}
	}

	@Override
	public @Nullable Shareability getShareability() {
		return shareability;
	}

	@Override
	@Attribute(name = "cacheable", required = false)
	public @Nullable Boolean getCacheable() {
		return cacheable;
	}

	/**
	 * A boxed Boolean lets a missing attribute stay null, which is not the same as an explicit
	 * false.
	 */
	@Attribute(name = "cacheable", required = false)
	public void setCacheable(Boolean cacheable) {
		this.cacheable = cacheable;
	}

	@Override
	@Attribute(name = "write_back", required = false)
	public @Nullable Boolean getWriteBacked() {
		return writeBacked;
	}

	@Attribute(name = "write_back", required = false)
	public void setWriteBacked(Boolean writeBacked) {
		this.writeBacked = writeBacked;
	}

	@Override
	@Attribute(name = "read_allocate", required = false)
	public @Nullable Boolean isReadAllocated() {
		return readAllocated;
	}

	@Attribute(name = "read_allocate", required = false)
	public void setReadAllocated(Boolean readAllocated) {
		this.readAllocated = readAllocated;
	}

	@Override
	@Attribute(name = "write_allocate", required = false)
	public @Nullable Boolean isWriteAllocated() {
		return writeAllocated;
	}

	@Attribute(name = "write_allocate", required = false)
	public void setWriteAllocated(Boolean writeAllocated) {
		this.writeAllocated = writeAllocated;
	}

	@Override
	@Attribute(name = "transient", required = false)
	public @Nullable Boolean getTransientness() {
		return transientness;
	}

	@Attribute(name = "transient", required = false)
	public void setTransientness(Boolean transientness) {
		this.transientness = transientness;
	}

	@Attribute(name = "device_attributes", required = false)
	public String getDeviceAttributesStr() {
		return deviceAttributes != null ? deviceAttributes.getId() : "";
	}

	@Attribute(name = "device_attributes", required = false)
	public void setDeviceAttributesStr(String attrs) {
		// Empty clears the attribute; a non-empty string that fromString does not recognise
		// throws.
		if (attrs.isEmpty()) {
			deviceAttributes = null;
			return;
		}
		DeviceMemoryAttributes da = DeviceMemoryAttributes.fromString(attrs);
		if (da != null) {
			deviceAttributes = da;
		} else {
			throw new IllegalArgumentException("unsupported device attributes: `" + attrs + '`');
		}
	}

	@Override
	public @Nullable DeviceMemoryAttributes getDeviceAttributes() {
		return deviceAttributes;
	}

    @Override
    public List<BigIntRegion> getRegions() {
	    // The area's own region comes first, then one region per alias in list order, e.g. two
	    // aliases give three regions.
	    ArrayList<BigIntRegion> result = new ArrayList<>();
	    result.add(this.getRegion());
	    this.aliases.forEach(a -> result.add(a.getRegion()));
	    return result;
    }

    @Override
    public BigIntRegion getRegion() {
        return this.region;
    }

    @Override
	public MemoryArea getBaseArea() {
		return this;
	}

	@Override
	public int hashCode() {
		// Uses the id alone; equals requires equal ids, so equal objects always share a hash code.
		return id.hashCode();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final MemoryArea other = (MemoryArea) obj;
		// description and the single address_space attribute are not compared; the alias and
		// address space lists are compared element by element in order.
		if (this.id.equals(other.id) &&
				this.name.equals(other.name) &&
				this.type.equals(other.type) &&
				this.readOnly == other.readOnly &&
				this.executable == other.executable &&
                Objects.equals(this.region, other.region) &&
				Objects.equals(this.memoryType, other.memoryType) &&
				Objects.equals(this.shareability, other.shareability) &&
				Objects.equals(this.cacheable, other.cacheable) &&
				Objects.equals(this.writeBacked, other.writeBacked) &&
				Objects.equals(this.readAllocated, other.readAllocated) &&
				Objects.equals(this.writeAllocated, other.writeAllocated) &&
				Objects.equals(this.transientness, other.transientness) &&
				Objects.equals(this.deviceAttributes, other.deviceAttributes) &&
                Objects.equals(this.blockedArea, other.blockedArea) &&
				aliases.equals(other.aliases) && addressSpaces.equals(other.addressSpaces)) {
			return true;
		}

		return false;
	}

    @Override
    public String toString () {
        // Gives e.g. "MemoryArea [id=x, address_space=[a]]" followed by the region in hex as
        // RegionConfigUtils formats it.
        return String.format("%s [%s=%s, %s=%s] %s", MemoryArea.class.getSimpleName(),
        "id", this.id,
        "address_space", this.getAddressSpaces().toString(),
                RegionConfigUtils.regionToHex(this.region));
    }
}
