/*
 * Holds the two optional interrupt lists of a TEE configuration, one for masking and one for
 * security, and converts them to and from YAML under the "interrupts" key. Writing emits each
 * non-empty list in short form, keyed by "masked" or "secure". Reading expands each list back to
 * long form and parses its entries into StorageTeeInterruptMasking or StorageTeeInterruptSecurity
 * objects. A list stays null rather than empty when nothing valid was read, and equality treats
 * null and empty as different.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class StorageTeeInterrupts implements IYamlConvertible
{
    /**
     * Null means there is no masking section; XML reads it from a wrapping "masking" element whose
     * children are "interrupt" entries.
     */
    @ElementList(name = StorageTeeIds.MASKING, entry = StorageTeeIds.INTERRUPT_ID, inline = false, required = false)
    private @Nullable ArrayList<StorageTeeInterruptMasking> interruptsMasking;

    @ElementList(name = StorageTeeIds.SECURITY, entry = StorageTeeIds.INTERRUPT_ID, inline = false, required = false)
    private @Nullable ArrayList<StorageTeeInterruptSecurity> interruptsSecurity;

    public @Nullable ArrayList<StorageTeeInterruptMasking> getInterruptsMasking() {
        return interruptsMasking;
    }

    public void setInterruptsMasking(@Nullable ArrayList<StorageTeeInterruptMasking> interruptsMasking) {
        this.interruptsMasking = interruptsMasking;
    }

    public @Nullable ArrayList<StorageTeeInterruptSecurity> getInterruptsSecurity() {
        return interruptsSecurity;
    }

    public void setInterruptsSecurity(@Nullable ArrayList<StorageTeeInterruptSecurity> interruptsSecurity) {
        this.interruptsSecurity = interruptsSecurity;
    }

    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
        // Each field is read once into a local so that the null checks and the later use see the
        // same reference.
        ArrayList<StorageTeeInterruptMasking> interruptsMaskingLoc = this.interruptsMasking;
        ArrayList<StorageTeeInterruptSecurity> interruptsSecurityLoc = this.interruptsSecurity;

        // Built first but attached to the caller only at the end, and only if at least one list
        // has entries; when both are null or empty nothing is written.
        YamlStorableList<IYamlStorable> yamlStorable = new YamlStorableList<>(StorageTeeIds.INTERRUPTS_ID, false);

        if (interruptsMaskingLoc != null && !interruptsMaskingLoc.isEmpty()) {
            YamlStorableList<IYamlStorable> interruptsYaml = new YamlStorableList<>(StorageTeeIds.MASKING, true);
            interruptsMaskingLoc.forEach(each -> each.fillYamlStorable(interruptsYaml));
            // The short form collapses the list using the "masked" key; updateFromYamlStorable
            // reverses this with convertToLongForm and the same key.
            yamlStorable.addYamlChild(YamlStorableHelper.convertToShortForm(interruptsYaml, StorageTeeIds.MASKED));
        }

        if (interruptsSecurityLoc != null && !interruptsSecurityLoc.isEmpty()) {
            YamlStorableList<IYamlStorable> interruptsSecurityYaml = new YamlStorableList<>(StorageTeeIds.SECURITY, true);
            interruptsSecurityLoc.forEach(each -> each.fillYamlStorable(interruptsSecurityYaml));
            yamlStorable.addYamlChild(YamlStorableHelper.convertToShortForm(interruptsSecurityYaml, StorageTeeIds.SECURE));
        }

        if ((interruptsMaskingLoc != null && !interruptsMaskingLoc.isEmpty()) || (interruptsSecurityLoc != null && !interruptsSecurityLoc.isEmpty()))
            yaml.addYamlChild(yamlStorable);
    }

    @SuppressWarnings("null")
    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
        // Rejects nodes not keyed "interrupts" and leaves both lists untouched in that case.
        if (!yaml.getYamlId().equals(StorageTeeIds.INTERRUPTS_ID)) {
            return false;
        }

        @Nullable ArrayList<StorageTeeInterruptMasking> interruptsMaskingLoc = null;
        @Nullable ArrayList<StorageTeeInterruptSecurity> interruptsSecurityLoc = null;

        Collection<IYamlStorable> interruptsYamls = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        for (IYamlStorable interruptYaml : interruptsYamls) {
            if (interruptYaml.getYamlId().equals(StorageTeeIds.MASKING)) {
                // Expands with the same "masked" key used when writing, and with "interrupt" as
                // the entry key, before the entries are read one by one.
                IYamlStorable longFormYaml = YamlStorableHelper.convertToLongForm(interruptYaml, StorageTeeIds.MASKED, StorageTeeIds.INTERRUPT_ID);
                Collection<IYamlStorable> interruptMaskingYamls = YamlStorableHelper.getChildrenAndSkipMapLayer(longFormYaml);
                for (IYamlStorable interruptMaskingYaml : interruptMaskingYamls) {
                    StorageTeeInterruptMasking masking = new StorageTeeInterruptMasking();
                    if (masking.updateFromYamlStorable(interruptMaskingYaml)) {
                        // Entries that fail to parse or have an empty id are dropped; the list is
                        // created only for the first entry kept, so a section holding only such
                        // entries leaves the field null.
                        if (!UtilsText.isEmpty(masking.getId())) {
                            if (interruptsMaskingLoc == null) {
                                interruptsMaskingLoc = new ArrayList<>();
                            }
                            interruptsMaskingLoc.add(masking);
                        }
                    }
                }
            } else if (interruptYaml.getYamlId().equals(StorageTeeIds.SECURITY)) {
                IYamlStorable longFormYaml = YamlStorableHelper.convertToLongForm(interruptYaml, StorageTeeIds.SECURE, StorageTeeIds.INTERRUPT_ID);
                Collection<IYamlStorable> interruptSecurityYamls = YamlStorableHelper.getChildrenAndSkipMapLayer(longFormYaml);
                for (IYamlStorable interruptSecurityYaml : interruptSecurityYamls) {
                    StorageTeeInterruptSecurity security = new StorageTeeInterruptSecurity();
                    if (security.updateFromYamlStorable(interruptSecurityYaml)) {
                        if (!UtilsText.isEmpty(security.getId())) {
                            if (interruptsSecurityLoc == null) {
                                interruptsSecurityLoc = new ArrayList<>();
                            }
                            interruptsSecurityLoc.add(security);
                        }
                    }
                }
            }
        }

        // Both fields are replaced, so a section missing from the YAML clears the matching list to
        // null.
        setInterruptsMasking(interruptsMaskingLoc);
        setInterruptsSecurity(interruptsSecurityLoc);

        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Computes 31 * 1 plus the hash of both lists; list hashing goes by element, so lists with
        // equal entries in the same order hash alike.
        result = prime * result + Objects.hash(interruptsMasking, interruptsSecurity);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        StorageTeeInterrupts other = (StorageTeeInterrupts) obj;
        // Objects.equals treats a null list and an empty list as different, so an object read from
        // YAML, which holds null when empty, can differ from one built with empty lists.
        if (!Objects.equals(interruptsMasking, other.interruptsMasking) || !Objects.equals(interruptsSecurity, other.interruptsSecurity)) {
            return false;
        }
        return true;
    }
}
