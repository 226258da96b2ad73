package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Commit;

/**
 * <p>
 * This class represents a security peripheral base class for all security peripherals concept.
 * </p>
 */
public class StorageTeeSecurityPeripheralBase extends StorageTeeSecurityPeripheralsContainer {

    /**
     * <p>
     * Security peripheral ID.
     * </p>
     */
    @Attribute(name = "id", required = false) //$NON-NLS-1$
    @Nullable
    private String id;

    /**
     * <p>
     * Security peripheral domains.
     * </p>
     */
    @ElementList(name = "domains", entry = "domain", type = StorageTeeDomainConfig.class, inline = false, required = false) //$NON-NLS-1$ //$NON-NLS-2$
    @Nullable
    private ArrayList<StorageTeeDomainConfig> domains;

    /**
     * <p>
     * Security peripheral interrupt.
     * </p>
     */
    @Element(name = "interrupts", required = false) //$NON-NLS-1$
    @Nullable
    private StorageTeeInterrupts interrupts;

    /**
     * <p>
     * Contains the ports and their pins being only a mask. Only exists as long as the serialized object. In {@link #commit()} this
     * member is transfered to {@link #ioPorts}
     * </p>
     */
    @ElementList(inline = false, required = false, type = StorageTeePort.class, name = "pins_masks", entry = "port") //$NON-NLS-1$ //$NON-NLS-2$
    @Nullable
    private ArrayList<StorageTeePort> pinMasks;

    /**
     * <p>
     * Contains the ports and their pins. Ports read from pin masks are merged into this list.
     * </p>
     */
    @ElementList(inline = false, required = false, type = StorageTeeIoPort.class, name = "ports", entry = "port") //$NON-NLS-1$ //$NON-NLS-2$
    @Nullable
    private ArrayList<StorageTeeIoPort> ioPorts;

    /**
     * <p>
     * Security peripheral trigger outputs.
     * </p>
     */
    @ElementList(inline = false, required = false, type = StorageTeeTriggerOutput.class, name = "triggers", entry = "triggers_output") //$NON-NLS-1$ //$NON-NLS-2$
    @Nullable
    private ArrayList<StorageTeeTriggerOutput> triggers;

    /**
     * <p>
     * Security peripheral crossbar switch.
     * </p>
     */
    @Element(name = "crossbar_switch", required = false) //$NON-NLS-1$
    @Nullable
    private StorageTeeCrossbarSwitch crossbarSwitch;

    /**
     * <p>
     * Moves the deserialized pin masks into the I/O ports, see
     * {@link #ioPortsFromPinMasks(java.util.ArrayList, java.util.List) }
     * </p>
     */
    @Commit
    private void commit() {
        // Runs after XML deserialization. Pin masks are merged into the I/O ports, then cleared so
        // only ioPorts holds port data afterwards.
        ioPorts = ioPortsFromPinMasks(ioPorts, pinMasks);
        pinMasks = null;
    }

    /**
     * <p>
     * Convenient method to add the ports of the pin masks to a list of I/O ports, skipping ports already present.
     * </p>
     *
     * @param ioPorts The list to add ports to. A new one is created if 'null' and there are pin masks
     * @param pinMasks The list of pin masks which provide the ports and their bitmasks
     * @return The list of ports containing pins
     */
    private static @Nullable ArrayList<StorageTeeIoPort> ioPortsFromPinMasks(@Nullable ArrayList<StorageTeeIoPort> ioPorts,
            @Nullable List<StorageTeePort> pinMasks) {
        // When ioPorts is non-null, the caller's list is modified in place and returned. It is not
        // copied.
        ArrayList<StorageTeeIoPort> ioPortsLoc = ioPorts;
        if (pinMasks != null) {
            for (StorageTeePort port : pinMasks) {
                // The list is created lazily. The result is null only when ioPorts is null and
                // there are no pin masks, or the pin mask list is empty.
                if (ioPortsLoc == null) {
                    ioPortsLoc = new ArrayList<>();
                }
                // Port ids must be non-null. A port already present by id wins, so its mask is not
                // merged. Example: ports [A] and masks [A, B] give [A, B], where B is built from
                // its mask.
                if (ioPortsLoc.stream().noneMatch(p -> p.getId().equals(port.getId()))) {
                    ioPortsLoc.add(new StorageTeeIoPort(port));
                }
            }
            return ioPortsLoc;
        }
        return ioPortsLoc;
    }

    @Override
    public void fillYamlStorable(IYamlStorable yaml) {

        // The id is only written when set. Loading leaves the id unchanged if the key is absent.
        var idLoc = id;
        if (idLoc != null)
            yaml.addYamlChild(new YamlStorableValue("id", idLoc)); //$NON-NLS-1$

        var domainsLoc = domains;
        // An empty domain list is omitted, so it reads back as absent rather than as an empty
        // list.
        if (domainsLoc != null && !domainsLoc.isEmpty()) {
            YamlStorableList<IYamlStorable> yamlStorableList = new YamlStorableList<>("domains", Boolean.TRUE, true, //$NON-NLS-1$
                    true);
            domainsLoc.forEach(domain -> domain.fillYamlStorable(yamlStorableList));
            yaml.addYamlChild(yamlStorableList);
        }

        // Fields are written in the order of these calls: id and domains first, then the container
        // content, then interrupts, ports, triggers and the crossbar switch.
        super.fillYamlStorable(yaml);

        var interrupsLoc = interrupts;
        if (interrupsLoc != null)
            interrupsLoc.fillYamlStorable(yaml);

        var ioPortsLoc = ioPorts;
        if (ioPortsLoc != null) {
            YamlStorableList<IYamlStorable> ioPortsYaml = new YamlStorableList<>("ports", Boolean.FALSE); //$NON-NLS-1$
            // Each port is written in its short "masked" form.
            ioPortsLoc.forEach(
                    each -> ioPortsYaml.addYamlChild(YamlStorableHelper.convertToShortForm(each.getYamlStorable(), "masked"))); //$NON-NLS-1$
            yaml.addYamlChild(ioPortsYaml);
        }

        var triggersLoc = triggers;
        if (triggersLoc != null) {
            YamlStorableList<IYamlStorable> triggersYaml = new YamlStorableList<>("triggers", Boolean.FALSE); //$NON-NLS-1$
            triggersLoc.forEach(triggerOutput -> triggerOutput.fillYamlStorable(triggersYaml));
            yaml.addYamlChild(triggersYaml);
        }

        var crossbarswitchLoc = crossbarSwitch;
        if (crossbarswitchLoc != null) {
            crossbarswitchLoc.fillYamlStorable(yaml);
        }
    }

    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
        // Starts from defaults: interrupts becomes an empty object and ports an empty list when
        // the keys are missing. After loading, these two fields are never null.
        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        StorageTeeInterrupts interruptsLoc = new StorageTeeInterrupts();
        List<StorageTeePort> pinMasksLoc = new ArrayList<>();
        ArrayList<StorageTeeIoPort> ioPortsLoc = new ArrayList<>();
        for (IYamlStorable childYaml : children) {
            String yamlId = childYaml.getYamlId();
            if (yamlId.equals("id")) { //$NON-NLS-1$
                id = childYaml.getYamlValue();
            } else if (yamlId.equals("domains")) { //$NON-NLS-1$
                Collection<@NonNull ? extends IYamlStorable> domainsYaml = childYaml.getYamlChildren();
                // Domains are replaced only when the key has children. Otherwise the previous list
                // is kept.
                if (domainsYaml != null) {
                    ArrayList<StorageTeeDomainConfig> domainsLoc = new ArrayList<>();
                    for (IYamlStorable domain : domainsYaml) {
                        StorageTeeDomainConfig domainStorage = new StorageTeeDomainConfig();
                        // The result of the domain update is ignored, so every domain entry is
                        // kept even if it fails to load.
                        domainStorage.updateFromYamlStorable(domain);
                        domainsLoc.add(domainStorage);
                    }
                    domains = domainsLoc;
                }
            } else if (yamlId.equals("interrupts")) { //$NON-NLS-1$
                StorageTeeInterrupts config = new StorageTeeInterrupts();
                // An interrupts entry that fails to load falls back to the empty default.
                if (config.updateFromYamlStorable(childYaml)) {
                    interruptsLoc = config;
                }
            } else if (yamlId.equals("pins_masks")) {//$NON-NLS-1$
                ArrayList<StorageTeePort> pinMasksFromYaml = new ArrayList<>();
                Collection<IYamlStorable> portsYamls = YamlStorableHelper.getChildrenAndSkipMapLayer(childYaml);
                for (IYamlStorable portYaml : portsYamls) {
                    // Each pin mask entry is expanded from the short "masked" form to the long
                    // form with "pin" entries before it is parsed.
                    IYamlStorable portLongForm = YamlStorableHelper.convertToLongForm(portYaml, "masked", "pin"); //$NON-NLS-1$ //$NON-NLS-2$
                    StorageTeePort port = new StorageTeePort();
                    if (port.updateFromYamlStorable(portLongForm)) {
                        pinMasksFromYaml.add(port);
                    }
                }
                pinMasksLoc = pinMasksFromYaml;
            } else if (yamlId.equals("ports")) { //$NON-NLS-1$
                ArrayList<StorageTeeIoPort> ioPortsFromYaml = new ArrayList<>();
                Collection<IYamlStorable> portsYamls = YamlStorableHelper.getChildrenAndSkipMapLayer(childYaml);
                for (IYamlStorable portYaml : portsYamls) {
                    StorageTeeIoPort ioPort = new StorageTeeIoPort();
                    // Ports and triggers that fail to load are dropped. A later duplicate key
                    // replaces an earlier list.
                    if (ioPort.updateFromYamlStorable(portYaml)) {
                        ioPortsFromYaml.add(ioPort);
                    }
                }
                ioPortsLoc = ioPortsFromYaml;
            } else if (yamlId.equals("triggers")) { //$NON-NLS-1$
                ArrayList<StorageTeeTriggerOutput> triggersFromYaml = new ArrayList<>();
                Collection<IYamlStorable> triggersYaml = YamlStorableHelper.getChildrenAndSkipMapLayer(childYaml);
                for (IYamlStorable triggerOutputYaml : triggersYaml) {
                    StorageTeeTriggerOutput triggerOutput = new StorageTeeTriggerOutput();
                    if (triggerOutput.updateFromYamlStorable(triggerOutputYaml)) {
                        triggersFromYaml.add(triggerOutput);
                    }
                }
                // Triggers and the crossbar switch are assigned only when their keys appear.
                // Otherwise previous values remain.
                setTriggers(triggersFromYaml);
            } else if (yamlId.equals("crossbar_switch")) { //$NON-NLS-1$
                StorageTeeCrossbarSwitch crossbarSwitchfromYaml = new StorageTeeCrossbarSwitch();
                crossbarSwitchfromYaml.updateFromYamlStorable(childYaml);
                setCrossbarSwitch(crossbarSwitchfromYaml);
            }
        }
        setInterrupts(interruptsLoc);
        // Pin masks are merged into the loaded ports here, as in commit. Ports listed under
        // "ports" take precedence over masks with the same id.
        setIoPorts(ioPortsFromPinMasks(ioPortsLoc, pinMasksLoc));
        // Base content is loaded last, after this class's fields are assigned, and its result
        // becomes the overall result.
        return super.updateFromYamlStorable(yaml);
    }

    /**
     * <p>
     * Setter of the id.
     * </p>
     *
     * @param id The id to store.
     */
    public void setId(@Nullable String id) {
        this.id = id;
    }

    /**
     * <p>
     * Returns the id stored.
     * </p>
     * 
     * @return The id value.
     */
    public @Nullable String getId() {
        return id;
    }

    /**
     * <p>
     * Returns the security domains of the element.
     * </p>
     * 
     * @return List of security domains of a given element; {@code null} if not set.
     */
    public @Nullable List<StorageTeeDomainConfig> getDomains() {
        return domains;
    }

    /**
     * <p>
     * Sets the list of domains assigned to the element.
     * </p>
     * 
     * @param domains list of domains to assign.
     */
    public void setDomains(List<StorageTeeDomainConfig> domains) {
        // Stores a copy. A null argument is not accepted here, unlike the other setters.
        this.domains = new ArrayList<>(domains);
    }

    /**
     * <p>
     * Returns the interrupts.
     * </p>
     * 
     * @return the interrupts.
     */
    public @Nullable StorageTeeInterrupts getInterrupts() {
        return interrupts;
    }

    /**
     * <p>
     * Sets the interrupts.
     * </p>
     * 
     * @param interrupts the interrupts to set.
     */
    public void setInterrupts(@Nullable StorageTeeInterrupts interrupts) {
        this.interrupts = interrupts;
    }

    /**
     * <p>
     * Returns the I/O ports.
     * </p>
     * 
     * @return the I/O ports.
     */
    public @Nullable List<StorageTeeIoPort> getIoPorts() {
        return ioPorts;
    }

    /**
     * <p>
     * Sets the I/O ports.
     * </p>
     * 
     * @param ioPorts the I/O ports to set.
     */
    public void setIoPorts(@Nullable List<StorageTeeIoPort> ioPorts) {
        // Stores a copy, so later changes to the caller's list do not reach this object. Null is
        // kept as null.
        this.ioPorts = ioPorts != null ? new ArrayList<>(ioPorts) : null;
    }

    /**
     * <p>
     * Returns the triggers outputs.
     * </p>
     * 
     * @return the triggers outputs.
     */
    public @Nullable List<StorageTeeTriggerOutput> getTriggers() {
        return triggers;
    }

    /**
     * <p>
     * Sets the triggers outputs.
     * </p>
     * 
     * @param triggers the triggers to set.
     */
    public void setTriggers(@Nullable List<StorageTeeTriggerOutput> triggers) {
        this.triggers = triggers != null ? new ArrayList<>(triggers) : null;
    }

    /**
     * <p>
     * Returns the crossbar switch.
     * </p>
     *
     * @return the crossbar switch.
     */
    public @Nullable StorageTeeCrossbarSwitch getCrossbarSwitch() {
        return crossbarSwitch;
    }

    /**
     * <p>
     * Sets the crossbar switch.
     * </p>
     *
     * @param crossbarSwitch the crossbar switch to set.
     */
    public void setCrossbarSwitch(@Nullable StorageTeeCrossbarSwitch crossbarSwitch) {
        this.crossbarSwitch = crossbarSwitch;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Only the id is hashed on top of the base. This is enough because equals compares id
        // along with the other fields.
        result = prime * result + Objects.hash(id);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The cast below relies on the base equals having already rejected null and objects of a
        // different class.
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        StorageTeeSecurityPeripheralBase other = (StorageTeeSecurityPeripheralBase) obj;
        if (!Objects.equals(id, other.id) || !Objects.equals(domains, other.domains)
                || !Objects.equals(interrupts, other.interrupts) || !Objects.equals(pinMasks, other.pinMasks)
                || !Objects.equals(ioPorts, other.ioPorts) || !Objects.equals(triggers, other.triggers)
                || !Objects.equals(crossbarSwitch, other.crossbarSwitch)) {
            return false;
        }
        return true;
    }
}
