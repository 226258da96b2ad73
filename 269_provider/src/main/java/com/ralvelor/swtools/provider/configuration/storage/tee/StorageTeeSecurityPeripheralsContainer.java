/*
 * Keeps TEE security peripheral configurations in a map keyed by each peripheral's id, so each id
 * has at most one entry and a later peripheral with the same id replaces the earlier one. The
 * Simple XML framework reads and writes the peripherals through the annotated getter and setter
 * pair, which picks the concrete class from the element name. YAML export has each peripheral
 * write itself into the same parent node. YAML import clears the map and then rebuilds it,
 * creating each peripheral through createFromYaml.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

@SuppressWarnings("squid:S2160")
public class StorageTeeSecurityPeripheralsContainer implements IYamlConvertible {

    /**
     * Keys pass through UtilsText.safeString on both insert and lookup so that the two stay
     * consistent; as a HashMap it keeps no insertion order.
     */
    private Map<String, StorageTeeSecurityPeripheralBase> securityPeripherals = new HashMap<>();


    @ElementListUnion(value = {
            @ElementList(required = false, inline = true, entry = "ahbsc_rwx", type = StorageTeeAhbscRwx.class),
            @ElementList(required = false, inline = true, entry = "ahb", type = StorageTeeAhbsc.class),
            @ElementList(required = false, inline = true, entry = "rdc", type = StorageTeeRdc.class),
            @ElementList(required = false, inline = true, entry = "xrdc2", type = StorageTeeXrdc2.class),
            @ElementList(required = false, inline = true, entry = "trdc", type = StorageTeeTrdc.class),
            @ElementList(required = false, inline = true, entry = "xtrdc", type = StorageTeeXtrdc.class)})
    public List<StorageTeeSecurityPeripheralBase> getSecurityPeripherals() {
        // The list is built from the map's values, so its order need not match the order in which
        // peripherals were added or read.
        return CollectionsUtils.listFromMapValues(securityPeripherals);
    }
    
    @ElementListUnion(value = {
            @ElementList(required = false, inline = true, entry = "ahbsc_rwx", type = StorageTeeAhbscRwx.class),
            @ElementList(required = false, inline = true, entry = "ahb", type = StorageTeeAhbsc.class),
            @ElementList(required = false, inline = true, entry = "rdc", type = StorageTeeRdc.class),
            @ElementList(required = false, inline = true, entry = "xrdc2", type = StorageTeeXrdc2.class),
            @ElementList(required = false, inline = true, entry = "trdc", type = StorageTeeTrdc.class),
            @ElementList(required = false, inline = true, entry = "xtrdc", type = StorageTeeXtrdc.class)})
    public void setSecurityPeripherals(List<StorageTeeSecurityPeripheralBase> securityPeripherals) {
        // Clearing first makes the setter replace the contents instead of merging with them.
        clearSecurityPeripherals();
        addSecurityPeripherals(securityPeripherals);
    }

    public @Nullable StorageTeeSecurityPeripheralBase getSecurityPeripheral(@Nullable String id) {
        // The id is normalised the same way as in addSecurityPeripheral, so a lookup finds what
        // was stored under the same id.
        return securityPeripherals.get(UtilsText.safeString(id));
    }
    
    public void clearSecurityPeripherals() {
        securityPeripherals.clear();
    }
    
    public void addSecurityPeripheral(StorageTeeSecurityPeripheralBase securityPeripheral) {
        // The argument must be non-null because getId is called on it; an existing entry with the
        // same key is overwritten.
        securityPeripherals.put(UtilsText.safeString(securityPeripheral.getId()), securityPeripheral);
    }

    public void addSecurityPeripherals(Collection<? extends StorageTeeSecurityPeripheralBase> securityPeripheralStorages) {
        // Elements are added in the collection's iteration order, so if two share an id, the later
        // one wins.
        securityPeripheralStorages.forEach(sp -> addSecurityPeripheral(sp));
    }

    @Override
    public int hashCode() {
        // Hash and equality depend only on the map, which means the id keys together with each
        // peripheral's own equals.
        return Objects.hash(securityPeripherals);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        final StorageTeeSecurityPeripheralsContainer other = (StorageTeeSecurityPeripheralsContainer) obj;

        return Objects.equals(securityPeripherals, other.securityPeripherals);
    }


    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
        Collection<StorageTeeSecurityPeripheralBase> peripherals = getSecurityPeripherals();

        if (!peripherals.isEmpty()) {
            // Every peripheral adds its own content to the same yaml node; nothing is added when
            // the map is empty.
            peripherals.forEach(sm -> sm.fillYamlStorable(yaml));
        }
    }

    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
        // The import replaces rather than merges, and it returns true even if no child was
        // recognised.
        securityPeripherals.clear();
        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);

        for (IYamlStorable childYaml : children) {
            // Only list-type children can describe a peripheral; other children are skipped.
            if (childYaml instanceof YamlStorableList) {

                StorageTeeSecurityPeripheralBase securityPeripheral = createFromYaml(childYaml);
                if (securityPeripheral != null) {
                    addSecurityPeripheral(securityPeripheral);
                }
            }
        }

        return true;
    }

    public static @Nullable StorageTeeSecurityPeripheralBase createFromYaml(IYamlStorable yaml) {
        StorageTeeSecurityPeripheralBase result = null;

        // getYamlId must not return null, because a switch on a null String throws
        // NullPointerException; an unknown id leaves result null, and the caller skips it.
        switch(yaml.getYamlId()) {
        case "ahb": result = new StorageTeeAhbsc(); break;
        case "ahbsc_rwx": result = new StorageTeeAhbscRwx(); break;
        case "rdc": result = new StorageTeeRdc(); break;
        case "xrdc2": result = new StorageTeeXrdc2();    break;
        case "trdc": result = new StorageTeeTrdc();     break;
        case "xtrdc": result = new StorageTeeXtrdc();  break;
        // "root" creates a StorageTeeRoot, a type with no XML entry in the unions above.
        case "root": result = new StorageTeeRoot();  break;
        }

        if (result != null) {
            // The boolean returned by the update is ignored, so the new object is returned
            // whatever the outcome.
            result.updateFromYamlStorable(yaml);
        }

        return result;
    }
}
