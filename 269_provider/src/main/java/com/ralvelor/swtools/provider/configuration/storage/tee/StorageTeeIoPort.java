/*
 * Extends a port configuration with two optional lists, one of per-pin security entries and one of
 * pin interrupt security entries, which Simple XML reads and writes as inline element lists and
 * which also travel through a YAML tree. getYamlStorable builds one list node keyed by the port
 * id. The pin masks, then the pin security entries, then the interrupt security entries each
 * append themselves to that node. updateFromYamlStorable lets the base class parse first and, only
 * if that succeeds, rebuilds both security lists from the child nodes. Equality adds both lists to
 * the base comparison, while the hash stays the base one.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;

public class StorageTeeIoPort extends StorageTeePort {
    @ElementList(entry = "pin_security", inline = true, required = false)
    private @Nullable List<StorageTeePinSecurity> pinSecurity;
    @ElementList(entry = "pin_interrupt_security", inline = true, required = false)
    private @Nullable List<StorageTeePinInterruptSecurity> pinInterruptSecurity;

    public StorageTeeIoPort() {
        super();
    }

    /**
     * Builds an I/O port from a plain port by copying its id and a fresh list of its pin masks;
     * both security lists stay null.
     */
    public StorageTeeIoPort(final StorageTeePort port) {
        setId(port.getId());
        setPinMasks(new ArrayList<>(port.getPinMasks()));
    }

    public @Nullable List<StorageTeePinSecurity> getPinSecurity() {
        return pinSecurity;
    }

    public void setPinSecurity(@Nullable final List<StorageTeePinSecurity> pinSecurity) {
        this.pinSecurity = pinSecurity;
    }

    public @Nullable List<StorageTeePinInterruptSecurity> getPinInterruptSecurity() {
        return pinInterruptSecurity;
    }

    public void setPinInterruptSecurity(@Nullable final List<StorageTeePinInterruptSecurity> pinInterruptSecurity) {
        this.pinInterruptSecurity = pinInterruptSecurity;
    }

    @Override
    public YamlStorableList<IYamlStorable> getYamlStorable() {
        // The node is keyed by the port id, so each port becomes its own entry under its id in the
        // YAML output.
        final YamlStorableList<IYamlStorable> yaml = new YamlStorableList<>(getId(), Boolean.TRUE);
        if (!getPinMasks().isEmpty()) {
            getPinMasks().forEach(each -> each.fillYamlStorable(yaml));
        }
        // Null and empty lists are treated alike: neither adds any child.
        if (pinSecurity != null && !pinSecurity.isEmpty()) {
            pinSecurity.forEach(each -> each.fillYamlStorable(yaml));
        }
        if (pinInterruptSecurity != null && !pinInterruptSecurity.isEmpty()) {
            pinInterruptSecurity.forEach(each -> each.fillYamlStorable(yaml));
        }
        return yaml;
    }

    @Override
    public boolean updateFromYamlStorable(final IYamlStorable yaml) {
        // The base class gets a long-form copy built with the keys "masked" and "pin", while the
        // security parsing below walks the original yaml.
        final IYamlStorable portLongForm = YamlStorableHelper.convertToLongForm(yaml, "masked", "pin");
        if (!super.updateFromYamlStorable(portLongForm)) {
            return false;
        }
        final List<StorageTeePinSecurity> pinSecurityLoc = new ArrayList<>();
        final List<StorageTeePinInterruptSecurity> pinInterruptSecurityLoc = new ArrayList<>();

        final Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        // Every child is offered to both parsers: a child both accept lands in both lists, and a
        // child neither accepts is dropped without failing the load.
        for (final IYamlStorable childYaml : children) {
            final StorageTeePinSecurity security = new StorageTeePinSecurity();
            if (security.updateFromYamlStorable(childYaml)) {
                pinSecurityLoc.add(security);
            }
            final StorageTeePinInterruptSecurity intSecurity = new StorageTeePinInterruptSecurity();
            if (intSecurity.updateFromYamlStorable(childYaml)) {
                pinInterruptSecurityLoc.add(intSecurity);
            }
        }
        // After a load both lists are non-null, possibly empty, so an object loaded from YAML is
        // not equal to one whose lists are still null, because Objects.equals(null, emptyList) is
        // false.
        setPinSecurity(pinSecurityLoc);
        setPinInterruptSecurity(pinInterruptSecurityLoc);
        return true;
    }

    @Override
    public int hashCode() {
        // The security lists are left out of the hash, which still keeps equal objects hashing
        // alike because equals compares a superset of these fields.
        return super.hashCode();
    }

    @Override
    public boolean equals(final @Nullable  Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // The assertion relies on super.equals having already returned false for null.
        assert obj != null;
        if (getClass() != obj.getClass()) {
            return false;
        }
        final StorageTeeIoPort other = (StorageTeeIoPort) obj;
        if (Objects.equals(pinSecurity, other.pinSecurity)
                && Objects.equals(pinInterruptSecurity, other.pinInterruptSecurity)) {
            return true;
        }
        return false;
    }
}
