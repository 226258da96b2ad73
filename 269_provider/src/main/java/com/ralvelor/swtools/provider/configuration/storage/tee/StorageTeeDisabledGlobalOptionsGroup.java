package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Group of global options disabled in a functional group; only its name is stored.
 */
@Root(strict = false)
public class StorageTeeDisabledGlobalOptionsGroup implements IYamlConvertible
{
    @Attribute(name = StorageTeeIds.NAME, required = true)
    private String name = ""; //$NON-NLS-1$

    /**
     * No-argument constructor used when the group is read from XML or YAML.
     */
    public StorageTeeDisabledGlobalOptionsGroup()
    {
        super();
    }

    /**
     * @param name name of the disabled group
     */
    public StorageTeeDisabledGlobalOptionsGroup(String name)
    {
        super();
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
        // The groups list is unnamed in YAML, so each group is written as its name only.
        yaml.addYamlChild(new YamlStorableValue(StorageTeeIds.GLOBAL_OPTIONS_GROUP_ID, getName()));
    }

    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
        if (yaml instanceof YamlStorableValue) {
            if (!yaml.getYamlId().equals(StorageTeeIds.GLOBAL_OPTIONS_GROUP_ID)) {
                return false;
            }
            name = yaml.getYamlValue();
            return true;
        }
        // Long form: a group node holding a name value.
        if (!yaml.getYamlId().equals(StorageTeeIds.GLOBAL_OPTIONS_GROUP_ID)) {
            return false;
        }
        for (IYamlStorable childYaml : YamlStorableHelper.getChildrenAndSkipMapLayer(yaml)) {
            if ((childYaml instanceof YamlStorableValue) && childYaml.getYamlId().equals(StorageTeeIds.NAME)) {
                name = childYaml.getYamlValue();
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(name);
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
        return Objects.equals(name, ((StorageTeeDisabledGlobalOptionsGroup) obj).name);
    }

    @Override
    public String toString()
    {
        return "disabled global options group: " + name; //$NON-NLS-1$
    }
}
