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
 * Configuration of a single interrupt identified by its id. The flag kept for the interrupt, and
 * the key it is stored under, are given by the subclass: the XML attribute is declared on the
 * subclass's accessors.
 */
public abstract class StorageTeeInterrupt implements IYamlConvertible
{
    @Attribute(name = StorageTeeIds.ID, required = true)
    private String id = ""; //$NON-NLS-1$

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return the flag in its stored text form
     */
    public abstract String getMaskedString();

    /**
     * @param maskedString the flag in its stored text form; an unknown text keeps the flag
     */
    public abstract void setMaskedString(String maskedString);

    /**
     * @return key under which the flag is stored
     */
    public abstract String getMaskedId();

    @Override
    public void fillYamlStorable(IYamlStorable yaml)
    {
        List<IYamlStorable> storable = new ArrayList<>();
        storable.add(new YamlStorableValue(StorageTeeIds.ID, getId()));
        storable.add(new YamlStorableValue(getMaskedId(), getMaskedString()));
        yaml.addYamlChild(new YamlStorableList<>(StorageTeeIds.INTERRUPT_ID, storable, true));
    }

    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml)
    {
        // Another key leaves the interrupt unchanged and reports that it was not handled.
        if (!yaml.getYamlId().equals(StorageTeeIds.INTERRUPT_ID)) {
            return false;
        }
        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        for (IYamlStorable childYaml : children) {
            if (childYaml instanceof YamlStorableValue) {
                if (childYaml.getYamlId().equals(StorageTeeIds.ID)) {
                    setId(childYaml.getYamlValue());
                } else if (childYaml.getYamlId().equals(getMaskedId())) {
                    setMaskedString(childYaml.getYamlValue());
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(id);
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        return Objects.equals(id, ((StorageTeeInterrupt) obj).id);
    }

    @Override
    public String toString()
    {
        return new StringBuilder("interrupt: ").append(getId()).append('=').append(getMaskedString()).toString(); //$NON-NLS-1$
    }
}
