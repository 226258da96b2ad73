/*
 * Holds the name of one domain and converts it to and from XML (as a Simple XML attribute) and
 * YAML. fillYamlStorable writes a node keyed by DOMAIN_ID holding a single NAME value, and
 * updateFromYamlStorable reads that name back whether or not the node still has its domain map
 * layer. equals and hashCode depend only on the name, so two domains with the same name are equal.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * <p>
 * Domain of a security peripheral; only its name is stored.
 * </p>
 */
@Root(strict = false, name = StorageTeeIds.DOMAIN_ID)
public class StorageTeeDomainConfig implements IYamlConvertible {

    /**
     * Required in XML; it starts as the empty string, so a domain built with the no-argument
     * constructor has an empty name until setName or a load sets it.
     */
    @Attribute(name = StorageTeeIds.NAME, required = true)
    private String name = ""; //$NON-NLS-1$

    public StorageTeeDomainConfig() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
        // The node holds exactly one entry, the name, so the YAML form carries nothing else about
        // the domain.
        List<IYamlStorable> storable = new ArrayList<>();
        storable.add(new YamlStorableValue(StorageTeeIds.NAME, getName()));
        yaml.addYamlChild(new YamlStorableList<>(StorageTeeIds.DOMAIN_ID, storable, true));
    }

    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
        // The node may come with or without its "domain" map layer.
        IYamlStorable domainYaml = yaml;
        if (domainYaml instanceof YamlStorableList) {
            domainYaml = YamlStorableHelper.skipMapLayer((YamlStorableList<?>) domainYaml, StorageTeeIds.DOMAIN_ID);
        }
        // If no NAME value child is found the method returns false and the name keeps its previous
        // value.
        boolean found = false;
        // The loop does not stop at the first match, so if several NAME values are present the
        // last one wins.
        for (IYamlStorable childYaml : YamlStorableHelper.getChildrenAndSkipMapLayer(domainYaml)) {
            if ((childYaml instanceof YamlStorableValue) && childYaml.getYamlId().equals(StorageTeeIds.NAME)) {
                setName(childYaml.getYamlValue());
                found = true;
            }
        }
        return found;
    }

    @Override
    public int hashCode() {
        // Hashes only the name, matching equals.
        return Objects.hash(name);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        return Objects.equals(name, ((StorageTeeDomainConfig) obj).name);
    }

    @Override
    public String toString() {
        return "domain: " + name; //$NON-NLS-1$
    }
}
