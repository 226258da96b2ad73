/*
 * Stores the System Manager tool's configuration: a peripherals profile, optional project
 * settings, functional groups and components, each mapped to an XML element. It fits the
 * peripherals tool base by returning these same fields from both the public and the Internal
 * getters, and the copy constructor reads those Internal getters from any peripherals tool.
 * Dependencies are gathered from the functional groups plus the global ones, and equality under a
 * compare mode decides whether component order matters.
 */
package com.ralvelor.swtools.provider.configuration.storage.sysmanager;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponent;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "system_manager")
public class StorageSystemManagerTool extends AStoragePeriphsTool {

    /**
     * Looked up once at class load by the "SystemManager" product name and handed to the base
     * class by the no-argument constructor.
     */
    public static final String VERSION = findVersion("SystemManager");

    /**
     * With Simple XML's default, the profile and the functional group list are required elements,
     * so a stored document lacking either fails to load; project settings and components may be
     * absent and then keep the defaults created here.
     */
    @Element(name = "system_manager_profile")
    private StoragePeriphsProfile periphsProfile = new StoragePeriphsProfile();
    @Element(name = "project_settings", required = false)
    private StorageSystemManagerProjectSettings projectSettings = new StorageSystemManagerProjectSettings();

    @ElementList(name = "functional_groups", entry = "functional_group")
    private ArrayList<StoragePeriphsFuncGroup> funcGroups = new ArrayList<>();

    @ElementList(name = "components", entry = "component", required = false)
    private ArrayList<StoragePeriphsComponent> components = new ArrayList<>();

    public StorageSystemManagerTool()
    {
        super("SystemManager", VERSION);
    }

    /**
     * Builds a System Manager tool from any peripherals tool: project settings are copied only
     * from another System Manager tool and otherwise stay at fresh empty defaults, the profile
     * goes through its copy constructor, and the group and component lists become new lists
     * holding the same element objects as the source.
     */
    public StorageSystemManagerTool(AStoragePeriphsTool src)
    {
        super(src);

        if (src instanceof StorageSystemManagerTool)
        {
            StorageSystemManagerTool sysMngr = (StorageSystemManagerTool) src;
            if (sysMngr == src)
            {
                this.projectSettings = new StorageSystemManagerProjectSettings(sysMngr.getProjectSettings());
            }
        }

        this.periphsProfile = new StoragePeriphsProfile(src.getPeriphsProfileInternal());
        this.funcGroups = new ArrayList<>(src.getFuncGroupsInternal());
        this.components = new ArrayList<>(src.getComponentsInternal());
    }

    @Override
    public StoragePeriphsProfile getPeriphsProfile()
    {
        return this.periphsProfile;
    }

    @Override
    public StoragePeriphsProfile getPeriphsProfileInternal()
    {
        return this.periphsProfile;
    }

    @Override
    public void setPeriphsProfile(StoragePeriphsProfile profile)
    {
        this.periphsProfile = profile;
    }

    @Override
    public ArrayList<StoragePeriphsFuncGroup> getFuncGroups()
    {
        return this.funcGroups;
    }

    @Override
    public List<StoragePeriphsFuncGroup> getFuncGroupsInternal()
    {
        return this.funcGroups;
    }

    /**
     * Stores a new list, so later changes to the caller's list don't reach this tool, while the
     * group objects themselves stay shared.
     */
    @Override
    public void setFuncGroups(List<StoragePeriphsFuncGroup> groups)
    {
        this.funcGroups = new ArrayList<>(groups);
    }

    @Override
    public @Nullable List<? extends StorageToolBaseConfiguration> getFunctionalGroups()
    {
        // Returns the same live list as getFuncGroups, so a caller that modifies it changes this
        // tool's groups.
        return getFuncGroups();
    }

    @Override
    public ArrayList<StoragePeriphsComponent> getComponents()
    {
        return this.components;
    }

    @Override
    public ArrayList<StoragePeriphsComponent> getComponentsInternal()
    {
        return this.components;
    }

    @Override
    public Collection<IDependency> getDependencies()
    {
        // Collects group dependencies in list order, then appends the global ones when the base
        // returns a non-null list; duplicates are kept, and the result passes through
        // CollectionsUtils.unmodifiableCollection before returning.
        Collection<IDependency> result = new ArrayList<>();
        for (StoragePeriphsFuncGroup funcGroup : funcGroups)
        {
            result.addAll(funcGroup.getDependencies());
        }

        @Nullable
        List<IDependency> globalDeps = getGlobalDependencies();
        if (globalDeps != null) {
            result.addAll(globalDeps);
        }

        return CollectionsUtils.unmodifiableCollection(result);
    }

    @Override
    public void setComponents(ArrayList<StoragePeriphsComponent> components)
    {
        this.components = components;
    }

    public StorageSystemManagerProjectSettings getProjectSettings()
    {
        return projectSettings;
    }

    public void setProjectSettings(StorageSystemManagerProjectSettings projectSettings)
    {
        this.projectSettings = projectSettings;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // Combines the base hash with the same four fields that the compare-mode equals checks.
        result = prime * result + this.projectSettings.hashCode();
        result = prime * result + this.components.hashCode();
        result = prime * result + this.funcGroups.hashCode();
        result = prime * result + this.periphsProfile.hashCode();

        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        return super.equals(obj);
    }

    @Override
    public boolean equals(@Nullable StorageTool obj, CompareMode compareMode)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        if (!super.equals(obj, compareMode))
        {
            return false;
        }
        // An exact class match is required, so a subclass instance never equals a plain System
        // Manager tool.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        
        StorageSystemManagerTool other = (StorageSystemManagerTool) obj;
        
        // Under MEX_AND_YAML the component lists only need to contain each other, so order and
        // repeat counts are ignored; for example [A, B] matches [B, A, A]. Every other mode
        // requires the same components in the same order.
        if (CompareMode.MEX_AND_YAML.equals(compareMode))
        {
            if (!this.components.containsAll(other.components) || !other.components.containsAll(this.components))
            {
                return false;
            }
        }
        else
        {
            if (!this.components.equals(other.components))
            {
                return false;
            }
        }

        // The remaining fields are compared the same way in every mode, and the functional group
        // comparison depends on list order.
        if (!this.projectSettings.equals(other.projectSettings))
        {
            return false;
        }
        if (!this.funcGroups.equals(other.funcGroups))
        {
            return false;
        }
        if (!this.periphsProfile.equals(other.periphsProfile))
        {
            return false;
        }
        return true;
    }
    
    @Override
    public @NonNull String toString()
    {
        StringBuilder result = new StringBuilder(this.getClass().getSimpleName()).append("[");
        result.append(", Project settings: ").append(projectSettings);
        result.append(", Components: ").append(components);
        result.append(", Functional groups: ").append(funcGroups);
        result.append(", Profile: ").append(periphsProfile);
        result.append("]");

        return result.toString();
    }

}
