/*
 * Holds an id and a security string for one object, bound to XML attributes and converted to and
 * from a YAML tree. fillYamlStorable writes id and security, lets the subclass append extra
 * entries, and wraps them in a list under the subclass's YAML id. updateFromYamlStorable checks
 * that id first, then passes each child to updatePropertyFromYaml, which subclasses can extend.
 * Equality needs both fields to match, while the hash uses the id alone, which stays consistent
 * with equals.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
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

/**
 * Storable for the security setting of an object identified by its id.
 */
public abstract class AStorageTeeObjectSecurity implements IYamlConvertible
{

    /**
     * Starts as an empty string rather than null; the XML attribute is required when reading.
     */
    @Attribute(name = "id", required = true)
    private String id = "";

    @Attribute(name = "security", required = true)
    private String security = "";

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getSecurity()
    {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    @Override
    public void fillYamlStorable(IYamlStorable yaml)
    {
        List<IYamlStorable> storable = new ArrayList<>();
        storable.add(new YamlStorableValue("id", getId()));
        storable.add(new YamlStorableValue("security", security));
        // Subclass entries come after the two fixed values, so the written order is id, security,
        // then whatever addUnderlyingYaml appends.
        addUnderlyingYaml(storable);

        yaml.addYamlChild(new YamlStorableList<>(getYamlId(), storable, true));
    }

    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml)
    {
        if (!yaml.getYamlId().equals(getYamlId())) {
            return false;
        }

        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);

        boolean ok = true;
        for (IYamlStorable childYaml : children) {
            // &= evaluates updatePropertyFromYaml for every child even after a failure, so every
            // known property is applied and the result only reports whether any child failed.
            ok &= updatePropertyFromYaml(childYaml);
        }

        return ok;
    }

    protected boolean updatePropertyFromYaml(IYamlStorable childYaml)
    {
        // In this class, non-value children and unknown ids are ignored and still count as
        // success, so only a YAML id mismatch makes updateFromYamlStorable return false.
        if (childYaml instanceof YamlStorableValue) {
            if (childYaml.getYamlId().equals("id")) {
                setId(childYaml.getYamlValue());
            } else if (childYaml.getYamlId().equals("security")) {
                setSecurity(childYaml.getYamlValue());
            }
        }
        return true;
    }

    protected abstract void addUnderlyingYaml(List<IYamlStorable> storable);

    protected abstract String getYamlId();

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        AStorageTeeObjectSecurity other = (AStorageTeeObjectSecurity) obj;
        if (Objects.equals(id, other.id) && Objects.equals(security, other.security)) {
            return true;
        }
        return false;
    }
}
