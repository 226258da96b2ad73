/*
 * Holds one generic access template for the TEE storage and converts it to and from the YAML tree.
 * The accesses live in the inherited list, which Simple XML fills through the annotated
 * getAccess/setAccess pair. fillYamlStorable writes a "template" node with the scalar fields, then
 * the four accesses in the fixed order ns_user, ns_priv, s_user, s_priv. updateFromYamlStorable
 * reads the scalars by key and hands each entry of the "accesses" list to the inherited
 * single-access setAccess. It sets the scalars only after the loop.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Generic definition of TEE Template
 *
 * Centralizes all accesses defined by the template.
 */
@Root(strict = false)
public class StorageTeeGenericRdcTemplateConfig extends AStorageTeeAccessTemplateConfig<StorageTeeTrdcTemplateRwxAccess> implements IYamlConvertible {

    /**
     * identifier of the template object in yaml
     */
    static final String TEMPLATE_ID = "template";

    /**
     * identifier of the list of accesses in yaml
     */
    private static final String ACCESSES = "accesses";

    /**
     * Overridden only to attach the Simple XML mapping: each inline "access" element is read as a
     * StorageTeeTrdcTemplateRwxAccess into the list held by the superclass.
     */
    @Override
    @ElementList(entry = StorageTeeIds.ACCESS_ID, inline = true, required = true, type = StorageTeeTrdcTemplateRwxAccess.class)
    public List<StorageTeeTrdcTemplateRwxAccess> getAccess() {
        return super.getAccess();
    }

    @SuppressWarnings("unchecked")
    @Override
    @ElementList(entry = StorageTeeIds.ACCESS_ID, inline = true, required = true, type = StorageTeeTrdcTemplateRwxAccess.class)
    public void setAccess(List<StorageTeeTrdcTemplateRwxAccess> access) {
        super.setAccess(access);
    }

    /**
     * Looks up the access named "ns_user" through the inherited getAccess and passes a new access
     * of that name as the second argument; requireNonNull turns a null result into a
     * NullPointerException, so callers either get an object or an exception.
     */
    public StorageTeeTrdcTemplateRwxAccess requireNonSecureUserAccess() {
        return Objects.requireNonNull(getAccess("ns_user", new StorageTeeTrdcTemplateRwxAccess("ns_user")));
    }

    /**
     * Same lookup as requireNonSecureUserAccess, for the name "ns_priv".
     */
    public StorageTeeTrdcTemplateRwxAccess requireNonSecurePrivilegedAccess() {
        return Objects.requireNonNull(getAccess("ns_priv", new StorageTeeTrdcTemplateRwxAccess("ns_priv")));
    }

    public StorageTeeTrdcTemplateRwxAccess requireSecureUserAccess() {
        return Objects.requireNonNull(getAccess("s_user", new StorageTeeTrdcTemplateRwxAccess("s_user")));
    }

    public StorageTeeTrdcTemplateRwxAccess requireSecurePrivilegedAccess() {
        return Objects.requireNonNull(getAccess("s_priv", new StorageTeeTrdcTemplateRwxAccess("s_priv")));
    }

    @Override
    public void fillYamlStorable(IYamlStorable yaml) {

        // Id is always written, even when empty; name and editable are written only when non-null,
        // and locked only when hasLock is true, so unset values are left out rather than written
        // as empty text.
        List<IYamlStorable> storable = new ArrayList<>();
        storable.add(new YamlStorableValue(StorageTeeIds.ID, getId()));
        String nameLoc = getName();
        if (nameLoc != null)
            storable.add(new YamlStorableValue(StorageTeeIds.NAME, nameLoc));
        Boolean editable = getEditable();
        if (editable != null)
            storable.add(new YamlStorableValue(StorageTeeIds.EDITABLE, editable.toString()));
        if (hasLock()) {
            storable.add(new YamlStorableValue(StorageTeeIds.LOCKED, Boolean.toString(isLocked())));
        }

        // Emits one block per require call, always in the order ns_user, ns_priv, s_user, s_priv,
        // whatever the order of the inherited list.
        YamlStorableList<IYamlStorable> accessesYaml = new YamlStorableList<>(ACCESSES, true, true);
        requireNonSecureUserAccess().fillYamlStorable(accessesYaml);
        requireNonSecurePrivilegedAccess().fillYamlStorable(accessesYaml);
        requireSecureUserAccess().fillYamlStorable(accessesYaml);
        requireSecurePrivilegedAccess().fillYamlStorable(accessesYaml);
        storable.add(accessesYaml);
        yaml.addYamlChild(new YamlStorableList<>(TEMPLATE_ID, storable, false));
    }

    @SuppressWarnings("null")
    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
        // Fill the object with default values. Will be overridden
        String idLoc = "";
        String nameLoc = null;
        Boolean lockedLoc = null;
        Boolean editableLoc = null;

        // Children are matched by key; unknown keys and other child kinds are ignored.
        // Boolean.parseBoolean gives true only for "true" in any letter case, so for example "yes"
        // reads as false.
        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        for (IYamlStorable childYaml : children) {
            if (childYaml instanceof YamlStorableValue) {
                if (childYaml.getYamlId().equals(StorageTeeIds.ID))
                    idLoc = childYaml.getYamlValue();
                else if (childYaml.getYamlId().equals(StorageTeeIds.NAME))
                    nameLoc = childYaml.getYamlValue();
                else if (childYaml.getYamlId().equals(StorageTeeIds.LOCKED))
                    lockedLoc = Boolean.parseBoolean(childYaml.getYamlValue());
                else if (childYaml.getYamlId().equals(StorageTeeIds.EDITABLE))
                    editableLoc = Boolean.parseBoolean(childYaml.getYamlValue());
            } else if (childYaml instanceof YamlStorableList) {
                Collection<? extends IYamlStorable> yamlChildren = childYaml.getYamlChildren();
                // Only the list keyed "accesses" is read; an entry is passed to the inherited
                // single-argument setAccess only when its own update returns true.
                if (yamlChildren != null && childYaml.getYamlId().equals(ACCESSES)) {
                    for (IYamlStorable child : yamlChildren) {
                        StorageTeeTrdcTemplateRwxAccess rwxAccess = new StorageTeeTrdcTemplateRwxAccess();
                        if (rwxAccess.updateFromYamlStorable(child))
                            setAccess(rwxAccess);
                    }
                }
            }
        }
        // Fill with read values from yaml
        setId(idLoc);
        // The setters run even for keys that were absent, so a missing name, locked or editable
        // becomes null; the accesses were already applied inside the loop.
        setName(nameLoc);
        setLocked(lockedLoc);
        setEditable(editableLoc);

        // Reports success even when no known key was found.
        return true;
    }
}
