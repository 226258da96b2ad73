package com.ralvelor.swtools.provider.configuration.storage.dcdx;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Named group of DCDx commands. A disabled group is kept in the configuration but generates no
 * code.
 */
@Root(strict = false, name = "command_group")
public class StorageDCDxCommandGroup
{
    @Attribute(name = "name", required = false)
    protected String name;

    @Attribute(name = "enabled", required = false)
    protected boolean enabled = true;

    @Attribute(name = "comment", required = false)
    protected @Nullable String comment;

    @Attribute(name = "generator", required = false)
    protected @Nullable String generator;

    @ElementList(name = "commands", entry = "command", required = false)
    protected List<StorageDCDxCommand> commands = new ArrayList<>();

    /**
     * Used by the XML reader; the name starts as an empty string.
     */
    public StorageDCDxCommandGroup()
    {
        name = ""; //$NON-NLS-1$
    }

    public StorageDCDxCommandGroup(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public @Nullable String getComment()
    {
        return comment;
    }

    public void setComment(@Nullable String comment)
    {
        this.comment = comment;
    }

    public @Nullable String getGenerator()
    {
        return generator;
    }

    public void setGenerator(@Nullable String generator)
    {
        this.generator = generator;
    }

    /**
     * Returns the stored list itself; edits go straight into this group.
     */
    public List<StorageDCDxCommand> getDCDxCommands()
    {
        return commands;
    }

    /**
     * Keeps the caller's list itself, so commands added to it later belong to this group.
     */
    public void setDCDxCommands(List<StorageDCDxCommand> commands)
    {
        this.commands = commands;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(name, Boolean.valueOf(enabled), comment, generator, commands);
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
        StorageDCDxCommandGroup other = (StorageDCDxCommandGroup)obj;
        return Objects.equals(name, other.name) && enabled == other.enabled && Objects.equals(comment, other.comment)
                && Objects.equals(generator, other.generator) && commands.equals(other.commands);
    }

    @Override
    public String toString()
    {
        return "StorageDCDxCommandGroup [name=" + name + ", enabled=" + enabled + ", commands=" + commands + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
