/*
 * Holds one global option of a TEE profile as an id/value pair, mapped to XML attributes and to a
 * YAML "option" node. Equality and hashing use both strings, and toString renders them as "global
 * option: id=value".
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
import org.simpleframework.xml.Root;

/**
 * Global option in TEE profile.
 */
@Root(strict = false)
public class StorageTeeGlobalOption implements IYamlConvertible
{

    /**
     * Both attributes are required in XML; with the no-argument constructor they start as empty
     * strings, not null.
     */
    @Attribute(name = StorageTeeIds.ID, required = true)
    private String id = "";

    @Attribute(name = StorageTeeIds.VALUE, required = true)
    private String value = "";

    public StorageTeeGlobalOption()
    {
        super();
    }

    /**
     * @param id ID of the option
     * @param value value of the option
     */
    public StorageTeeGlobalOption(String id, String value)
    {
        super();
        this.id = id;
        this.value = value;
    }

    /**
     *
     * @return ID
     */
    public String getId()
    {
        return id;
    }

    /**
     *
     * @return value
     */
    public String getValue()
    {
        return value;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares, so equal options produce equal hash
        // codes.
        return Objects.hash(id, value);
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match, so an instance of a subclass never equals a plain option.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        StorageTeeGlobalOption other = (StorageTeeGlobalOption) obj;
        if (!Objects.equals(id, other.id) || !Objects.equals(value, other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
        // Writes under TOOL_OPTION_ID, whose text is "option" like GLOBAL_OPTION_ID, so the node
        // written here passes the key check in updateFromYamlStorable.
        List<IYamlStorable> storable = new ArrayList<>();
        storable.add(new YamlStorableValue(StorageTeeIds.ID, getId()));
        storable.add(new YamlStorableValue(StorageTeeIds.VALUE, getValue()));
        yaml.addYamlChild(new YamlStorableList<>(StorageTeeIds.TOOL_OPTION_ID, storable, true));
    }

    @SuppressWarnings("null")
    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
        // Rejects any node not keyed "option" and leaves both fields unchanged in that case.
        if (!yaml.getYamlId().equals(StorageTeeIds.GLOBAL_OPTION_ID)) {
            return false;
        }

        String idLoc = "";
        String valueLoc = "";
        // A missing id or value child leaves that field as an empty string; when a key repeats,
        // the last one wins.
        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        for (IYamlStorable childYaml : children) {
            if (childYaml instanceof YamlStorableValue) {
                if (childYaml.getYamlId().equals(StorageTeeIds.VALUE)) {
                    valueLoc = childYaml.getYamlValue();
                } else if (childYaml.getYamlId().equals(StorageTeeIds.ID)) {
                    idLoc = childYaml.getYamlValue();
                }
            }
        }

        id = idLoc;
        value = valueLoc;

        return true;
    }

    @Override
    public String toString()
    {
        // For id "x" and value "1" this yields "global option: x=1".
        return new StringBuilder("global option: ").append(getId()).append('=').append(getValue()).toString();
    }
}
