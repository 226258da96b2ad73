/*
 * Holds one command element as read from and written to XML by the Simple XML framework. It has a
 * required type attribute, optional attributes kept as raw strings, and an optional list of
 * register entries. Nothing is parsed or checked here: getters and setters expose the fields
 * directly, and equals and hashCode cover every field so whole configurations can be compared.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcdx;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the reader ignore XML attributes and elements that have no matching field
 * instead of failing.
 */
@Root(strict = false, name = "command")
public class StorageDCDxCommand
{
    @Attribute(name = "type")
    protected String commadType;

    @Attribute(name = "action", required = false)
    protected @Nullable String commandAction;

    @Attribute(name = "address", required = false)
    protected @Nullable String address;

    /**
     * Address, value, width and count stay unparsed strings here, so any numeric interpretation is
     * left to the code that uses them.
     */
    @Attribute(name = "value", required = false)
    protected @Nullable String value;

    @Attribute(name = "value_width", required = false)
    protected @Nullable String valueWidth;

    @Attribute(name = "check_count", required = false)
    protected @Nullable String checkCount;

    @Attribute(name = "comment", required = false)
    protected @Nullable String comment;

    /**
     * When the registers element is absent this field stays null rather than becoming an empty
     * list, so callers of getDCDxRegisters must handle null.
     */
    @ElementList(name = "registers", entry = "register", required = false)
    protected @Nullable ArrayList<StorageDCDxRegister> registers;

    /**
     * No-arg constructor used when deserializing; the type starts as an empty string so it is
     * non-null before the framework fills it, which keeps hashCode and equals from failing on an
     * incomplete object.
     */
    public StorageDCDxCommand()
    {
        commadType = ""; //$NON-NLS-1$
    }

    /**
     * Leaves commandAction and registers null; they can only be set through their setters.
     */
    public StorageDCDxCommand(String commandType, @Nullable String address, @Nullable String value,
            @Nullable String valueWidth, @Nullable String checkCount, @Nullable String comment)
    {
        commadType = commandType;
        this.address = address;
        this.value = value;
        this.valueWidth = valueWidth;
        this.checkCount = checkCount;
        this.comment = comment;
    }

    public String getCommandType()
    {
        return commadType;
    }

    public void setCommandType(String commandType)
    {
        commadType = commandType;
    }

    public @Nullable String getCommandAction()
    {
        return commandAction;
    }

    public void setCommandAction(@Nullable String commandAction)
    {
        this.commandAction = commandAction;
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

    public @Nullable String getValueWidth()
    {
        return valueWidth;
    }

    public void setValueWidth(@Nullable String valueWidth)
    {
        this.valueWidth = valueWidth;
    }

    public @Nullable String getCheckCount()
    {
        return checkCount;
    }

    public void setCheckCount(@Nullable String checkCount)
    {
        this.checkCount = checkCount;
    }

    public @Nullable String getComment()
    {
        return comment;
    }

    public void setComment(@Nullable String comment)
    {
        this.comment = comment;
    }

    /**
     * Returns the stored list itself, so changes made through it change this command.
     */
    public @Nullable ArrayList<StorageDCDxRegister> getDCDxRegisters()
    {
        return registers;
    }

    public void setDCDxRegisters(@Nullable ArrayList<StorageDCDxRegister> registers)
    {
        this.registers = registers;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // No null check here, unlike the optional fields, because the type is initialized in every
        // constructor.
        result = prime * result + commadType.hashCode();
        result = prime * result + ((commandAction == null) ? 0 : commandAction.hashCode());
        result = prime * result + ((address == null) ? 0 : address.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        result = prime * result + ((valueWidth == null) ? 0 : valueWidth.hashCode());
        result = prime * result + ((checkCount == null) ? 0 : checkCount.hashCode());
        result = prime * result + ((comment == null) ? 0 : comment.hashCode());
        // The list hash depends on element order and on each register's own hashCode.
        result = prime * result + ((registers == null) ? 0 : registers.hashCode());
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never equals a plain command.
        if (getClass() != obj.getClass())
            return false;
        StorageDCDxCommand other = (StorageDCDxCommand)obj;

        if (!commadType.equals(other.commadType))
            return false;

        if (!Objects.equals(commandAction, other.commandAction))
            return false;

        if (!Objects.equals(address, other.address))
            return false;

        if (!Objects.equals(value, other.value))
            return false;

        if (!Objects.equals(valueWidth, other.valueWidth))
            return false;

        if (!Objects.equals(checkCount, other.checkCount))
            return false;

        if (!Objects.equals(comment, other.comment))
            return false;
        // List equality compares the registers pairwise in order; two null lists are equal.
        if (!Objects.equals(registers, other.registers))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        // Unset optional fields print as "null".
        return "StorageDCDxCommand [commandType=" + commadType + //$NON-NLS-1$
                ", address=" + address + //$NON-NLS-1$
                ", value=" + value + //$NON-NLS-1$
                ", valueWidth=" + valueWidth + //$NON-NLS-1$
                ", checkCount=" + checkCount + //$NON-NLS-1$
                ", comment=" + comment + //$NON-NLS-1$
                ", registers=" + registers + //$NON-NLS-1$
                "]"; //$NON-NLS-1$
    }
}
