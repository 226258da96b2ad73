/*
 * Holds a user-defined memory region: id, name, optional description and security level, and a
 * list of domain accesses, on top of the start and size kept by the base region. XML uses Simple
 * attributes plus an element list of access entries. For YAML, createYamlStorable writes this
 * class's values, then the superclass entries, then a nested list into which each access writes
 * its own node. loadYamlConvertible delegates to the superclass first, then builds a new
 * StorageTeeUserDomainAccessConfig for each nested child. Equality covers every field, including
 * the order of the accesses.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Memory region defined by the user: id, name, optional description and security level, and the
 * accesses of the domains of the security peripherals to it.
 */
@Root(strict = false, name = StorageTeeIds.USER_MEMORY_REGION_ID)
public class StorageTeeUserMemoryRegionConfig extends StorageTeeBaseMemoryRegionConfig {

    /**
     * Required in XML; it defaults to the empty string.
     */
    @Attribute(name = StorageTeeIds.ID, required = true)
    private String id = ""; //$NON-NLS-1$

    @Attribute(name = StorageTeeIds.NAME, required = true)
    private String name = ""; //$NON-NLS-1$

    @Attribute(name = StorageTeeIds.DESCRIPTION, required = false)
    private @Nullable String description;

    /**
     * Stored under the SECURITY key, the same key StorageTeeMemoryRegionConfig uses for its
     * security string.
     */
    @Attribute(name = StorageTeeIds.SECURITY, required = false)
    private @Nullable String securityLevel;

    /**
     * In XML the list element is named ACCESSES_ID and each entry is named ACCESS_ID.
     */
    @ElementList(name = StorageTeeIds.ACCESSES_ID, entry = StorageTeeIds.ACCESS_ID, required = false)
    private ArrayList<StorageTeeUserDomainAccessConfig> accessConfigs = new ArrayList<>();

    public StorageTeeUserMemoryRegionConfig() {
        super();
    }

    public StorageTeeUserMemoryRegionConfig(final String id, final BigInteger start, final BigInteger size, final String name,
            final @Nullable String description, final @Nullable String securityLevel,
            final List<StorageTeeUserDomainAccessConfig> accessConfigs) {
        super(start, size);
        this.id = id;
        this.name = name;
        this.description = description;
        this.securityLevel = securityLevel;
        // Copies the given list, so later changes to the caller's list do not affect this region.
        this.accessConfigs = new ArrayList<>(accessConfigs);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public @Nullable String getDescription() {
        return description;
    }

    public @Nullable String getSecurityLevel() {
        return securityLevel;
    }

    /**
     * Returns the live list.
     */
    public List<StorageTeeUserDomainAccessConfig> getAccessConfigs() {
        // Changes made through the returned list show up in the YAML output and in equals and
        // hashCode; after a YAML load the field holds a new list, so a list obtained before the
        // load is no longer the region's list.
        return accessConfigs;
    }

    @Override
    protected String getYamlId() {
        return StorageTeeIds.USER_MEMORY_REGION_ID;
    }

    @Override
    protected List<IYamlStorable> createYamlStorable() {
        // Order of output: id, name, description and security if non-null, the superclass entries,
        // and finally the accesses list.
        final List<IYamlStorable> storable = new ArrayList<>();
        storable.add(new YamlStorableValue(StorageTeeIds.ID, id));
        storable.add(new YamlStorableValue(StorageTeeIds.NAME, name));
        // Optional keys are written only when non-null, so they load back as null.
        final String descriptionLoc = description;
        if (descriptionLoc != null) {
            storable.add(new YamlStorableValue(StorageTeeIds.DESCRIPTION, descriptionLoc));
        }
        final String securityLevelLoc = securityLevel;
        if (securityLevelLoc != null) {
            storable.add(new YamlStorableValue(StorageTeeIds.SECURITY, securityLevelLoc));
        }
        storable.addAll(super.createYamlStorable());
        final YamlStorableList<IYamlStorable> accessesYaml = new YamlStorableList<>(StorageTeeIds.ACCESSES_ID, true);
        accessesYaml.setForceSequence(true);
        // Each access appends its own node to accessesYaml, so the list holds one child per access
        // in list order; with no accesses the list is still added, but empty.
        accessConfigs.forEach(access -> access.fillYamlStorable(accessesYaml));
        storable.add(accessesYaml);
        return storable;
    }

    @Override
    protected boolean loadYamlConvertible(final Collection<IYamlStorable> children) {
        // A superclass failure returns false and leaves every field of this class unchanged.
        if (!super.loadYamlConvertible(children)) {
            return false;
        }
        // Locals hold the values an absent key gives: an empty id and name, null optional strings,
        // and an empty access list.
        String idLoc = ""; //$NON-NLS-1$
        String nameLoc = ""; //$NON-NLS-1$
        String descriptionLoc = null;
        String securityLevelLoc = null;
        final ArrayList<StorageTeeUserDomainAccessConfig> accessesLoc = new ArrayList<>();
        for (final IYamlStorable childYaml : children) {
            final String yamlId = childYaml.getYamlId();
            if (childYaml instanceof YamlStorableValue) {
                if (yamlId.equals(StorageTeeIds.ID)) {
                    idLoc = childYaml.getYamlValue();
                } else if (yamlId.equals(StorageTeeIds.NAME)) {
                    nameLoc = childYaml.getYamlValue();
                } else if (yamlId.equals(StorageTeeIds.DESCRIPTION)) {
                    descriptionLoc = childYaml.getYamlValue();
                } else if (yamlId.equals(StorageTeeIds.SECURITY)) {
                    securityLevelLoc = childYaml.getYamlValue();
                }
            } else if (yamlId.equals(StorageTeeIds.ACCESSES_ID)) {
                for (IYamlStorable accessYaml : YamlStorableHelper.getChildrenAndSkipMapLayer(childYaml)) {
                    // A new object is created for each child, so parsed accesses never share
                    // state.
                    final StorageTeeUserDomainAccessConfig access = new StorageTeeUserDomainAccessConfig();
                    // An access that fails to parse is dropped.
                    if (access.updateFromYamlStorable(accessYaml)) {
                        accessesLoc.add(access);
                    }
                }
            }
        }
        // All fields are assigned after the loop, so a load fully replaces the previous state,
        // including the list object.
        this.id = idLoc;
        this.name = nameLoc;
        this.description = descriptionLoc;
        this.securityLevel = securityLevelLoc;
        this.accessConfigs = accessesLoc;
        return true;
    }

    @Override
    public int hashCode() {
        // Includes the access list, so adding or reordering accesses changes the hash.
        return 31 * super.hashCode() + Objects.hash(id, name, description, securityLevel, accessConfigs);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // The assert and cast rely on super.equals having returned true only for a non-null object
        // of this class.
        assert obj != null;
        final StorageTeeUserMemoryRegionConfig other = (StorageTeeUserMemoryRegionConfig) obj;
        // List equality depends on order, so the same accesses in a different order make two
        // regions unequal.
        return id.equals(other.id) && name.equals(other.name) && Objects.equals(description, other.description)
                && Objects.equals(securityLevel, other.securityLevel) && accessConfigs.equals(other.accessConfigs);
    }
}
