package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class representing a Memory Protection Unit (MPU) memory attribute configuration element
 *
 */
@Root(name = "group", strict = false)
public class StorageTeeMpuMemoryAttrConfig implements IYamlConvertible {
    /** Yaml ID of the {@link #storageMpuSharedAttributes} list */
    public static final String REGIONS_PROPERTIES = "regions_properties";
    /** Yaml ID of a {@link #memoryType} attribute */
    public static final String MEMORY_TYPE_ID = "memory_type";
    /** Yaml ID of a {@link #device} attribute */
    public static final String DEVICE_ID = "device";
    /** Yaml ID referring to inner attribute value amongst region properties */
    public static final String INNER_ID = "inner";
    /** Yaml ID referring to outer attribute value amongst region properties */
    public static final String OUTER_ID = "outer";
    /** An index for the memory attribute */
    @Attribute(name = "index")
    private int index;
    /** An id for the memory attribute */
    @Attribute(name = "id")
    private String id;
    /** {@link #id} of memory type attribute */
    @Attribute(name = "memory_type")
    private String memoryType;
    /** {@link #id} of memory device attribute */
    @Attribute(name = "device", required = false)
    private @Nullable String device;
    /** A list of shared memory attributes amongst {@link #index} */
    @ElementList(inline = false, required = false, type = StorageTeeMpuSharedAttributes.class, name = REGIONS_PROPERTIES)
    private @Nullable ArrayList<StorageTeeMpuSharedAttributes> storageMpuSharedAttributes;

    /**
     * Create an memory attribute with the given Id, {@link #memoryType}, {@link #device} and region attributes
     *
     * @param index
     *            memory attribute index
     * @param id
     *            memory attribute id
     * @param memoryType
     *            memory type id
     * @param device
     *            memory device id
     * @param storageMemoryAttributesList
     *            list of memory attribute {@link StorageTeeMpuSharedAttributes} used amongst the protected {@link #index}
     */
    public StorageTeeMpuMemoryAttrConfig(final int index, final String id, final String memoryType, final @Nullable String device,
        final @Nullable Collection<StorageTeeMpuSharedAttributes> storageMemoryAttributesList) {
        super();
        this.index = index;
        this.id = id;
        this.memoryType = memoryType;
        this.device = device;
        // The caller's collection is copied, so later changes to it do not reach this object. Null
        // stays null and means "no region properties", which differs from an empty list: only a
        // non-null list is written to YAML.
        this.storageMpuSharedAttributes = storageMemoryAttributesList == null ? null : new ArrayList<>(storageMemoryAttributesList);
    }

    /** Empty storage config constructor, required for XML deserialiation */
    public StorageTeeMpuMemoryAttrConfig() {
        // Non-null defaults are required because equals and hashCode dereference id and memoryType
        // directly. The device and the region list stay null.
        this.index = 0;
        this.id = "";
        this.memoryType = "";
    }

    @Override
    public void fillYamlStorable(final IYamlStorable yaml) {
        final List<IYamlStorable> storable = new ArrayList<>();

        // The index is stored as decimal text. For example, index 3 is written as "3" and read
        // back with getValueAsInt.
        storable.add(new YamlStorableValue("index", Integer.toString(getIndex())));
        storable.add(new YamlStorableValue("id", getId()));
        storable.add(new YamlStorableValue("memory_type", getMemoryType()));
        final String deviceLoc = getDevice();
        // The device key is written only when present. setDevice turns an empty string into null,
        // so an empty device is never written.
        if (deviceLoc != null) {
            storable.add(new YamlStorableValue("device", deviceLoc));
        }
        final ArrayList<StorageTeeMpuSharedAttributes> storageMpuSharedAttributesLoc = this.storageMpuSharedAttributes;

        // The regions list is appended to this "group" node after the node is attached to the
        // parent, so it is nested inside the group rather than sitting beside it.
        final YamlStorableList<IYamlStorable> yamlStorable = new YamlStorableList<>("group", storable, Boolean.TRUE);
        yaml.addYamlChild(yamlStorable);

        if (storageMpuSharedAttributesLoc != null) {
            final YamlStorableList<IYamlStorable> attributesYaml = new YamlStorableList<>(REGIONS_PROPERTIES, Boolean.FALSE);
            attributesYaml.setForceSequence(true);
            // Entries are written in list order; the loader appends them back in that same order.
            storageMpuSharedAttributesLoc.forEach(each -> each.fillYamlStorable(attributesYaml));
            yamlStorable.addYamlChild(attributesYaml);
        }
    }

    @Override
    public boolean updateFromYamlStorable(final IYamlStorable yaml) {
        // Locals hold the defaults used when a key is missing: index 0, empty id and memory type,
        // no device and no region list. Unknown keys are ignored.
        final Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);

        int index = 0;
        String id = "";
        String memoryType = "";
        String device = null;
        ArrayList<StorageTeeMpuSharedAttributes> storageMpuSharedAttributesLoc = null;
        final ArrayList<StorageTeeMpuSharedAttributes> storageMpuSharedAttributesFromYaml = new ArrayList<>();

        for (IYamlStorable childYaml : children) {

            String yamlId = childYaml.getYamlId();

            if (childYaml instanceof YamlStorableValue) {

                if (yamlId.equals("index")) {
                    index = childYaml.getValueAsInt();
                } else if (yamlId.equals("id")) {
                    id = childYaml.getYamlValue();
                } else if (yamlId.equals(MEMORY_TYPE_ID)) {
                    memoryType = childYaml.getYamlValue();
                } else if (yamlId.equals(DEVICE_ID)) {
                    device = childYaml.getYamlValue();
                }
            } else if (childYaml instanceof YamlStorableList) {
                if (yamlId.equals(REGIONS_PROPERTIES)) {
                    final Collection<? extends IYamlStorable> storageMemoryAttributesListYaml = childYaml.getYamlChildren();
                    for (IYamlStorable cacheLevelAttributes : CollectionsUtils.safeCollection(storageMemoryAttributesListYaml)) {

                        // Each entry is written by StorageTeeMpuSharedAttributes wrapped in a
                        // "region_properties" node, which is skipped here before parsing.
                        if (cacheLevelAttributes instanceof YamlStorableList) {
                            // Simplify extraction by skipping one extra map layer
                            cacheLevelAttributes =
                                YamlStorableHelper.skipMapLayer((YamlStorableList<IYamlStorable>) cacheLevelAttributes, "region_properties");
                        }

                        final StorageTeeMpuSharedAttributes attrs = new StorageTeeMpuSharedAttributes();
                        // Entries whose update reports false are dropped rather than stored
                        // half-filled.
                        if (attrs.updateFromYamlStorable(cacheLevelAttributes)) {
                            storageMpuSharedAttributesFromYaml.add(attrs);
                        }
                    }
                    // A present but empty regions_properties yields an empty list, not null. If
                    // the key repeats, both groups accumulate in the same list.
                    storageMpuSharedAttributesLoc = storageMpuSharedAttributesFromYaml;
                }
            }
        }

        // Fields are assigned only after the whole node has been read. Any value left out of the
        // YAML resets its field to the default above.
        this.setIndex(index);
        this.setId(id);
        this.setMemoryType(memoryType);
        this.setDevice(device);
        this.setStorageMpuSharedAttributes(storageMpuSharedAttributesLoc);
        return true;
    }

    /**
     * @return memory attribute index
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * @param index
     *            memory attribute index
     */
    public void setIndex(final int index) {
        this.index = index;
    }

    /**
     * @return memory attribute id
     */
    public String getId() {
        return this.id;
    }

    /**
     * @param id
     *            memory attribute id
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * {@link #memoryType} attribute getter
     *
     * @return memory attribute id
     */
    public String getMemoryType() {
        return this.memoryType;
    }

    /**
     * @param memoryType
     *            id of memory type
     */
    public void setMemoryType(final String memoryType) {
        this.memoryType = memoryType;
    }

    /**
     * {@link #device} attribute getter
     *
     * @return device id if any
     */
    public @Nullable String getDevice() {
        return this.device;
    }

    /**
     * {@link #device} attribute setter. Sets null if device is null or empty
     *
     * @param device
     *            device id
     */
    public void setDevice(final @Nullable String device) {
        this.device = (device == null || device.isEmpty()) ? null : device;
    }

    /**
     * @return shared memory attributes used amongst this memory attribute
     */
    public @Nullable List<StorageTeeMpuSharedAttributes> getStorageMpuSharedAttributes() {
        // This returns the internal list, not a copy, so changes to it alter this object and its
        // equality.
        return this.storageMpuSharedAttributes;
    }

    /**
     * @param storageMemoryAttributesList
     *            shared memory attributes used amongs this memory attribute. Set to null if null
     */
    public void setStorageMpuSharedAttributes(final @Nullable List<StorageTeeMpuSharedAttributes> storageMemoryAttributesList) {
        // The list is copied, so the caller keeps ownership of the list it passed in.
        this.storageMpuSharedAttributes = storageMemoryAttributesList == null ? null : new ArrayList<>(storageMemoryAttributesList);
    }

    @Override
    public int hashCode() {
        // The hash uses only id and index, both of which equals also compares. Collisions can
        // occur: id "a" (hash 97) with index 2 and id "c" (hash 99) with index 0 both give 99.
        return this.id.hashCode() + this.index;
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final StorageTeeMpuMemoryAttrConfig other = (StorageTeeMpuMemoryAttrConfig) obj;
        if (!Objects.equals(this.device, other.device)) {
            return false;
        }
        if (this.index != other.index) {
            return false;
        }
        if (!this.id.equals(other.id)) {
            return false;
        }
        // List equality is order-sensitive, so the same properties in a different order are not
        // equal.
        if (!Objects.equals(this.storageMpuSharedAttributes, other.storageMpuSharedAttributes)) {
            return false;
        }

        if (!this.memoryType.equals(other.memoryType)) {
            return false;
        }
        return true;
    }
}
