/*
 * Keeps a lock flag and a domain id and converts them to and from YAML string values; equality,
 * hashing and the text form use both fields. fillYamlStorable writes "locked" then "domain_id",
 * and updateFromYamlStorable reads them back from the node's children after skipping a map layer.
 * The subclass in this package calls both methods through super and adds its own values around
 * them.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.Collection;
import java.util.Objects;

import org.simpleframework.xml.Attribute;

public class StorageTeeGenericRdcMasterDomainAssignmentBase implements IYamlConvertible {
    protected static final String ASSIGNMENT = "domain_assignment";

    @Attribute(name = "locked", required = true)
    protected Boolean locked;

    @Attribute(name = "domain_id", required = true)
    protected Integer domainId;

    /**
     * The default constructor inits {@link #locked} flag and {@link #domainId}.
     */
    public StorageTeeGenericRdcMasterDomainAssignmentBase() {
        // Boxed fields start non-null so that the unboxing getters do not throw on a default-built
        // instance.
        this.locked = Boolean.FALSE;
        this.domainId = 0;
    }

    /**
     * The detailed ctor.
     * 
     * @param locked
     *            the locked flag property
     * @param domainId
     *            the domain id property
     */
    public StorageTeeGenericRdcMasterDomainAssignmentBase(boolean locked, int domainId) {
        this.locked = locked;
        this.domainId = domainId;
    }

    /**
     * Getter for the locked flag.
     * 
     * @return the lock flag property
     */
    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Setter for the locked flag.
     * 
     * @param locked
     *            the locked flag property
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Getter for the domain id.
     * 
     * @return the domain id property
     */
    public int getDomainId() {
        return this.domainId;
    }

    /**
     * Setter for the domain id.
     * 
     * @param domainId
     *            the domain id property
     */
    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
        yaml.addYamlChild(new YamlStorableValue("locked", Boolean.toString(isLocked())));
        yaml.addYamlChild(new YamlStorableValue("domain_id", Integer.toString(getDomainId())));
    }

    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
        // Starting from false and 0 means a node without "locked" or "domain_id" resets those
        // fields instead of keeping their old values.
        Boolean lockedLoc = Boolean.FALSE;
        Integer domainIdLoc = 0;

        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        // Children that are not plain values are skipped; if an id appears twice, the later one
        // wins.
        for (IYamlStorable childYaml : children) {
            if (childYaml instanceof YamlStorableValue) {
                // store the attributes
                if (childYaml.getYamlId().equals("domain_id")) {
                    // Integer.valueOf throws NumberFormatException on text that is not a decimal
                    // int, such as "abc" or an empty value.
                    domainIdLoc = Integer.valueOf(childYaml.getYamlValue());
                } else if (childYaml.getYamlId().equals("locked")) {
                    // Boolean.valueOf yields true only for "true" in any letter case; text such as
                    // "yes" or "1" yields false.
                    lockedLoc = Boolean.valueOf(childYaml.getYamlValue());
                }
            }
        }

        setLocked(lockedLoc);
        setDomainId(domainIdLoc);

        // The result is always true here, so the subclass's check on this call always lets its own
        // parsing run.
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.domainId, this.locked);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class check keeps a base instance from equaling a subclass instance, even when
        // locked and domainId match.
        if (getClass() != obj.getClass())
            return false;
        StorageTeeGenericRdcMasterDomainAssignmentBase other = (StorageTeeGenericRdcMasterDomainAssignmentBase) obj;
        if (!Objects.equals(this.domainId, other.domainId) || !Objects.equals(this.locked, other.locked)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("StorageTeeGenericRdcMasterDomainAssignmentBase [locked=%s, domainId=%s]", locked,
            domainId);
    }
}
