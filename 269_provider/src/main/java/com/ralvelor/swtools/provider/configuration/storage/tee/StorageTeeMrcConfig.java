/*
 * Holds the MRC checker's list of domain configurations on top of the generic checker settings and
 * converts it to and from YAML. getYamlId names the node "mrc". addUnderlyingYaml appends a
 * "domains" list that each domain fills through its own fillYamlStorable. updatePropertyFromYaml
 * rebuilds the list from a "domains" child and passes every other child to the parent.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * <code>StorageTeeMrcConfig</code> represents the MRC checker configuration
 *
 */
@Root(strict = false)
public class StorageTeeMrcConfig extends AStorageTeeGenericRdcCheckerConfig {

    /** List of memory region domain */
    @ElementList(inline = false, required = false, type = StorageTeeMrcDomainConfig.class, name = "domains",
        entry = "domain")
    private ArrayList<StorageTeeMrcDomainConfig> domainConfigs = new ArrayList<>();

    @Override
    protected String getYamlId() {
        return "mrc";
    }

    @Override
    protected void addUnderlyingYaml(final List<IYamlStorable> storable) {
        final YamlStorableList<IYamlStorable> domainsYaml = new YamlStorableList<>("domains", Boolean.TRUE);
        domainsYaml.setForceSequence(true);
        this.domainConfigs.forEach(each -> each.fillYamlStorable(domainsYaml));
        storable.add(domainsYaml);
    }

    /**
     * Leaving domainConfigs out of the hash, although equals compares it, still gives equal
     * objects equal hashes; configs that differ only in their domains simply collide.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final StorageTeeMrcConfig other = (StorageTeeMrcConfig) obj;
        // List equality depends on order, so the same domains in another order make two configs
        // unequal.
        return this.domainConfigs.equals(other.domainConfigs);
    }

    /**
     * @param domainConfigs
     *            the domainConfigs to set
     */
    public void setDomainConfigs(final List<StorageTeeMrcDomainConfig> domainConfigs) {
        // The copy keeps later changes to the caller's list from reaching this config; the getter,
        // however, hands out the live internal list.
        this.domainConfigs = new ArrayList<>(domainConfigs);
    }

    /**
     * @return the domainConfigs
     */
    public List<StorageTeeMrcDomainConfig> getDomainConfigs() {
        return this.domainConfigs;
    }

    @Override
    protected boolean updatePropertyFromYaml(final IYamlStorable yaml) {
        if (yaml.getYamlId().equals("domains")) {
            final List<StorageTeeMrcDomainConfig> domainsFromYaml = new ArrayList<>();
            Collection<? extends IYamlStorable> yamlChildren = yaml.getYamlChildren();
            for (IYamlStorable domainYaml : CollectionsUtils.safeCollection(yamlChildren)) {
                if (domainYaml instanceof YamlStorableList) {
                    // Entries may arrive wrapped in a "domain" map layer; unwrapping it lets the
                    // domain read its own fields directly.
                    domainYaml = YamlStorableHelper.skipMapLayer((YamlStorableList<IYamlStorable>) domainYaml, "domain");
                }
                final StorageTeeMrcDomainConfig fromYaml = new StorageTeeMrcDomainConfig();
                // A domain whose update reports failure is dropped. The finished list then
                // replaces the old one whole, so an empty domains node clears all domains.
                if (fromYaml.updateFromYamlStorable(domainYaml)) {
                    domainsFromYaml.add(fromYaml);
                }
            }
            this.setDomainConfigs(domainsFromYaml);
            return true;
        }
        return super.updatePropertyFromYaml(yaml);
    }
}
