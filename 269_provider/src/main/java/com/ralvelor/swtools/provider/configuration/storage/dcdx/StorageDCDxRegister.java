/*
 * Holds one register of a DCDx command for XML storage by the Simple framework: name, address and
 * value as nullable text, plus an advanced flag. The empty constructor leaves the three text
 * fields null, so a register read without those attributes keeps null in them. Equality and
 * hashing use all four fields and tolerate nulls, and the getClass check means an instance never
 * equals an instance of a subclass.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcdx;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Register of a DCDx command: its name, address and value, and whether it is shown in advanced mode
 * only. All attributes are optional; a missing text attribute stays null.
 */
@Root(strict = false, name = "register")
public class StorageDCDxRegister
{
    @Attribute(name = "name", required = false)
    protected @Nullable String name;

    @Attribute(name = "address", required = false)
    protected @Nullable String address;

    @Attribute(name = "value", required = false)
    protected @Nullable String value;

    @Attribute(name = "advanced", required = false)
    protected boolean advanced = false;

    /**
     * Used by the XML reader; it sets nothing, so name, address and value start null and advanced
     * starts false.
     */
    public StorageDCDxRegister()
    {
    }

    public @Nullable String getName()
    {
        return name;
    }

    public void setName(@Nullable String name)
    {
        this.name = name;
    }

    public @Nullable String getAddress()
    {
        return address;
    }

    public void setAddress(@Nullable String address)
    {
        this.address = address;
    }

    public @Nullable String getValue()
    {
        return value;
    }

    public void setValue(@Nullable String value)
    {
        this.value = value;
    }

    public boolean isAdvanced()
    {
        return advanced;
    }

    public void setAdvanced(boolean advanced)
    {
        this.advanced = advanced;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same four fields that equals compares; Objects.hash accepts the null text
        // fields and hashes each null as zero.
        return Objects.hash(name, address, value, Boolean.valueOf(advanced));
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StorageDCDxRegister other = (StorageDCDxRegister)obj;
        // Objects.equals treats two nulls as equal, so two registers read with the same attributes
        // missing compare equal.
        return Objects.equals(name, other.name) && Objects.equals(address, other.address)
                && Objects.equals(value, other.value) && advanced == other.advanced;
    }

    @Override
    public String toString()
    {
        return "StorageDCDxRegister [name=" + name + //$NON-NLS-1$
                ", address=" + address + //$NON-NLS-1$
                ", value=" + value + //$NON-NLS-1$
                ", advanced=" + advanced + //$NON-NLS-1$
                "]"; //$NON-NLS-1$
    }
}
