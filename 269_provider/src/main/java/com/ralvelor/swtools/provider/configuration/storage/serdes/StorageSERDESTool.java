/*
 * Holds the stored SERDES tool configuration: a list of component instances read from and written
 * to a "components" element, with the version taken once from the registered SERDES product.
 * Equality and hashing extend the base tool's with that component list, and the name getter
 * rewrites one older label before returning it.
 */
package com.ralvelor.swtools.provider.configuration.storage.serdes;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.YamlConfigProperty;
import com.ralvelor.swtools.common.utils.yaml.YamlConfiguration;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "serdes", strict = false)
@YamlConfiguration(properties = @YamlConfigProperty(name = "dependencies", ignore = true))
public class StorageSERDESTool extends StorageTool {

    public static final @NonNull String SERDES_TOOL_VERSION;

    static {
        // Resolved once at class load; when no SERDES product is registered the version falls back
        // to an empty string, so the constant is never null.
        SwToolsProduct p = SwToolsProductConfiguration.getRegisteredProduct("SERDES");
        SERDES_TOOL_VERSION = (p != null ? p.getVersion() : "");
    }

    /**
     * Optional on read, so a stored document without this element keeps the empty list created
     * here.
     */
    @ElementList(name = "components", entry = "component", required = false)
    private @NonNull ArrayList<@NonNull StoragePeriphsComponentInstance> componentsInstances = new ArrayList<>();
    
    @Override
    public @Nullable ArrayList<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups() {
        return null;
    }

    public StorageSERDESTool() {
        super("SERDES", SERDES_TOOL_VERSION);
    }

    @Override
    public boolean equals(@Nullable StorageTool obj, CompareMode compareMode)
    {
        if (!super.equals(obj, compareMode))
        {
            return false;
        }
        if (!(obj instanceof StorageSERDESTool))
        {
            return false;
        }
        // The component list is compared with List.equals in every compare mode, so order matters:
        // [A, B] and [B, A] make the tools unequal.
        if (!this.componentsInstances.equals(((StorageSERDESTool) obj).getComponentsInstances()))
        {
            return false;
        }

        return true;
    }
    
    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = result * 31 + componentsInstances.hashCode();
        return result;
    }
    
    @NonNull
    public ArrayList<@NonNull StoragePeriphsComponentInstance> getComponentsInstances()
    {
        return componentsInstances;
    }

    public void setComponentsInstances(@NonNull ArrayList<@NonNull StoragePeriphsComponentInstance> components)
    {
        this.componentsInstances = components;
    }

    @Override
    public String getName()
    {
        // A stored name of "SERDES Configuration" is replaced by "SERDES" on first read, so later
        // reads and the object's own state both carry the short name.
        if (name.equals("SERDES Configuration"))
        {
            setName("SERDES");
        }

        return super.getName();
    }
}
