/*
 * Represents the configuration of one peripheral component type, tying together its persisted
 * storage object, its optional global config set, and the child and expression contexts used to
 * resolve labels, descriptions and expressions. One constructor wraps an already loaded storage
 * object and leaves the global config set unset, so initializeGlobalConfigSet must be called
 * afterwards to build it from that storage. The other creates fresh storage and a default global
 * config set right away. Lookups, YAML export, cache clearing, availability updates and dumping
 * all go through that single global config set, which is the only child this class exposes.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.periphs.model.yaml.PeripheralsYamlConverter;
import com.ralvelor.swtools.periphs.model.yaml.converters.StorageYamlConverter;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponent;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsConfigSet;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.ChildProviderHelper;
import com.ralvelor.swtools.resourcetables.model.config.DumpFormatOptions;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionContext;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.IRoot;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Script;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ComponentConfig implements IComponentConfig {
    private static final Logger LOGGER = LogManager.getLogger(ComponentConfig.class);

    /**
     * Persisted form of this component; its config_set_global entry is kept pointing at the
     * storage of globalConfigSet whenever a set is created.
     */
    private final StoragePeriphsComponent storageComponent;
    private final ConfigurationComponentTypeId configCompTypeId;
    /**
     * Global {@link IConfigSetConfig} of this {@link ComponentConfig}, {@code null} if the component has none
     */
    @Nullable
    protected IConfigSetConfig globalConfigSet;
    /**
     * Created from the parent context and registered with this component, so nested children can
     * reach their owning component; expressionContext wraps it together with the MCU.
     */
    protected final ChildContext childContext;
    protected final ExpressionContext expressionContext;
    protected final ICommonMcu mcu;

    /**
     * Constructor for stored data: it keeps the given storage object but sets no type ID and
     * builds no global config set, so globalConfigSet stays null until initializeGlobalConfigSet
     * runs.
     */
    public ComponentConfig(final ConfigurationComponentTypeId configCompTypeId,
            final StoragePeriphsComponent storageComponent, final ChildContext parentContext, final ICommonMcu mcu) {

        this.mcu = mcu;
        // The child context must exist before the expression context, which is built on top of it.
        this.childContext = parentContext.createForChild(this);
        this.childContext.setComponentConfig(this);
        this.expressionContext = new ExpressionContext(this.childContext, this.mcu);

        this.configCompTypeId = configCompTypeId;
        final IConfigurationComponent component = this.configCompTypeId.getConfigurationComponent();

        this.storageComponent = storageComponent;
        // Overwrites whatever name the stored component carried with the component definition's
        // ID.
        this.storageComponent.setName(component.getId());
    }

    /**
     * Constructor for a new component: creates empty storage, stamps it with the definition's ID
     * and type ID, and creates the global config set from the definition if one exists.
     */
    public ComponentConfig(final ConfigurationComponentTypeId configCompTypeId, final ChildContext parentContext,
            final ICommonMcu mcu) {

        this.mcu = mcu;
        this.childContext = parentContext.createForChild(this);
        this.childContext.setComponentConfig(this);
        this.expressionContext = new ExpressionContext(this.childContext, this.mcu);

        this.configCompTypeId = configCompTypeId;
        final IConfigurationComponent component = this.configCompTypeId.getConfigurationComponent();

        this.storageComponent = new StoragePeriphsComponent();
        this.storageComponent.setName(component.getId());
        this.storageComponent.setTypeId(configCompTypeId.getTypeId());

        final IConfigSet configSet = component.getGlobalConfigSet();
        if (configSet == null) {
            this.globalConfigSet = null;
        } else {
            // The new config set is attached to the storage component before its quick selection
            // is applied, so the applied selection ends up in the persisted data.
            final IConfigSetConfig configSetConfig = new ConfigSetConfig(configSet.getId(), configSet,
                    this.childContext, mcu, true);
            this.globalConfigSet = configSetConfig;
            this.storageComponent.setConfig_set_global(configSetConfig.getStorageConfigSet());
            configSetConfig.applySelectedQuickSelection();
        }
    }

    @Override
    public StoragePeriphsComponent getStorageComponent() {
        return this.storageComponent;
    }

    @Override
    public IConfigurationComponent getComponent() {
        return this.configCompTypeId.getConfigurationComponent();
    }

    /**
     * getType, getTypeName, getId and getName all return the same definition ID.
     */
    public String getType() {
        return this.configCompTypeId.getConfigurationComponent().getId();
    }
    
    public @NonNull String getTypeName() {
        return getType();
    }

    @Override
    @Nullable
    public IConfigSetConfig getGlobalConfigSet() {
        return this.globalConfigSet;
    }

    @Override
    public String getId() {
        return this.configCompTypeId.getConfigurationComponent().getId();
    }

    @Override
    public Object getValue() {
        return this;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Resolves the ID relative to this component through ChildProviderHelper, which can reach
     * deeper than the direct children handled by getChild.
     */
    @Nullable
    public IChild getChildById(final String id) {
        return ChildProviderHelper.getChildRelative(this, id);
    }

    /**
     * Only the global config set can match; any other name, or a component without a global set,
     * yields null.
     */
    @Nullable
    public IChild getChild(final String name) {
        final IConfigSetConfig globalConfigSetLoc = this.globalConfigSet;
        if (globalConfigSetLoc != null && globalConfigSetLoc.getName().equals(name))
            return globalConfigSetLoc;
        return null;
    }

    /**
     * Builds a new list on each call, holding either nothing or just the global config set.
     */
    @Override
    public List<? extends IChild> getChildren() {
        final List<IChild> result = new ArrayList<>();
        final IConfigSetConfig globalConfigSetLoc = this.globalConfigSet;
        if (globalConfigSetLoc != null)
            result.add(globalConfigSetLoc);
        return result;
    }

    @Override
    public String getName() {
        return this.configCompTypeId.getConfigurationComponent().getId();
    }

    public String getUiName() {
        return this.configCompTypeId.getConfigurationComponent().getLabel(this.expressionContext);
    }

    public @Nullable String getDescription() {
        return this.configCompTypeId.getConfigurationComponent().getResolvedDescription(this.expressionContext);
    }

    @Override
    public ChildContext getChildContext() {
        return this.childContext;
    }

    @Override
    public IContext getExpressionContext() {
        return this.expressionContext;
    }

    /**
     * Returns the target {@link ICommonMcu MCU} related to this component
     *
     * @return target {@link ICommonMcu}
     */
    public ICommonMcu getMcu() {
        return this.mcu;
    }

    @Override
    public ConfigurationComponentTypeId getConfigCompTypeId() {
        return this.configCompTypeId;
    }

    @Override
    public String getComponentTypeId() {
        return this.configCompTypeId.getTypeId();
    }

    /**
     * Returns an empty string when the definition has no script; otherwise the script file name is
     * resolved against the component's file location, e.g. location "comp" and file "s.js" give
     * "comp/s.js" on a Unix path.
     */
    @Override
    public String getScriptFile() {
        final Script script = this.configCompTypeId.getConfigurationComponent().getScript();
        if (script == null) {
            return ""; //$NON-NLS-1$
        }

        final Path dir = this.configCompTypeId.getFileLocation();
        return UtilsText.safeString(dir.resolve(script.getFile()).toString());
    }

    /**
     * Returns null when YAML is disabled on the root; auto-added components and the "system"
     * component also get null when their global config set holds no storable settings, while
     * components without a global set are still converted.
     */
    public @Nullable String getYaml() {
        final IRoot profile = childContext.getRoot();
        if (profile.isYamlEnabled()) {
            if (getComponent().isAutoAdding() || getComponent().getId().equals("system")) { // NOI18N
                final IConfigSetConfig globalConfigSetLoc = getGlobalConfigSet();
                if (globalConfigSetLoc != null && globalConfigSetLoc.getAllStorableSettings().isEmpty())
                    // Do not create YAML function for singleton with no non-default settings
                    return null;
            }
            final IYamlStorable yamlStorable = StorageYamlConverter.toYamlStorable(this.storageComponent);
            return new PeripheralsYamlConverter().createYamlFunction(yamlStorable);
        }
        return null;
    }

    @Override
    public void updateStorageAvailability() {
        // Only the global config set carries storage availability, so components without one have
        // nothing to update.
        if (this.globalConfigSet != null) {
            this.globalConfigSet.updateStorageAvailability();
        }
    }

    @Override
    public void clearCache() {
        // Clears both the cached values and the dependency map of the global config set, so later
        // reads recompute their values.
        final IConfigSetConfig globalConfigSetLoc = this.globalConfigSet;
        if (globalConfigSetLoc != null) {
            globalConfigSetLoc.getCache().clear();
            globalConfigSetLoc.getDependencyMap().clear();
        }
    }

    @Override
    public String readComponentFile(final String filePath) {
        // Joins the location and the relative path with a backslash, e.g. location "C:\comp" and
        // "data.txt" give "C:\comp\data.txt", and then reads that file as text.
        final String finalPath = UtilsText.safeString(this.configCompTypeId.getFileLocation().toString()) + "\\"
                + filePath;
        return UtilsText.safeString(UtilsFile.readFileToString(finalPath, null));
    }

    /**
     * Resolves the auto-add expression in the caller's context rather than this component's own
     * expression context; 0 is returned when the definition has no such expression.
     */
    public long getAutoAddInstancesExpressionResult(final IContext context) {
        final Expression expression = this.configCompTypeId.getConfigurationComponent()
                .getAutoAddInstancesExpression();
        return expression != null ? expression.resolve(context).getLong() : 0;
    }
 
    /**
     * Drops the global config set before disposing the child context; afterwards getChildren
     * returns an empty list and getChild returns null.
     */
    public void dispose() {
        this.globalConfigSet = null;
        this.childContext.dispose();
    }

    /**
     * Initializes the global config set, from the stored one if present
     */
    @Override
    public void initializeGlobalConfigSet() {
        // Four cases follow: a definition with stored data rebuilds the set from storage, a
        // definition without stored data creates a default set, stored data without a definition
        // is removed from storage and logged, and neither leaves the set null.
        final StoragePeriphsConfigSet configSetStorage = this.storageComponent.getConfig_set_global();
        final IConfigurationComponent component = this.configCompTypeId.getConfigurationComponent();
        final IConfigSet configSet = component.getGlobalConfigSet();

        if (configSet != null) {
            final IConfigSetConfig configSetConfig;
            if (configSetStorage != null) {
                configSetConfig = new ConfigSetConfig(configSet.getId(), configSet, configSetStorage, this.childContext,
                        this.mcu, true);
            } else {
                configSetConfig = new ConfigSetConfig(configSet.getId(), configSet, this.childContext, this.mcu, true);
            }
            this.globalConfigSet = configSetConfig;
            this.storageComponent.setConfig_set_global(configSetConfig.getStorageConfigSet());
            configSetConfig.applySelectedQuickSelection();
        } else {
            this.globalConfigSet = null;
            if (configSetStorage != null) {
                this.storageComponent.setConfig_set_global(null);
                LOGGER.severe(() -> MessageFormat.format(
                        "[DATA] Component with ID \"{0}\" does not contain a global config-set, but one was loaded from MEX", //$NON-NLS-1$
                        component.getId()));
            }
        }

        // Runs in every case after globalConfigSet is assigned, so availability reflects the set
        // just built, or nothing is updated when the set is null.
        updateStorageAvailability();
    }

    /**
     * Appends this component and then its global config set, indented one level deeper; without a
     * set the output is "[ComponentConfig id: x, settings: []]" for a component with ID x.
     */
    public StringBuilder dump(final StringBuilder builder, final DumpFormatOptions options) {
        final DumpFormatOptions optionsForChildren = new DumpFormatOptions(options)
                .indentation(options.getIndentation() + 1);

        builder.append("[").append(getClass().getSimpleName()).append(" id: ").append(getId()).append(", ") //$NON-NLS-1$ //$NON-NLS-2$
                .append("settings: "); //$NON-NLS-1$
        final IConfigSetConfig globalConfigSetLoc = this.globalConfigSet;
        if (globalConfigSetLoc != null) {
            globalConfigSetLoc.dump(builder, optionsForChildren);
        } else {
            builder.append("[").append("]"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        builder.append("]"); //$NON-NLS-1$
        return builder;
    }

    @Override
    public String toString() {
        // Includes the type ID and global config set, both formatted through their own toString.
        return MessageFormat.format("{0}[configCompTypeId={1}, " + "globalConfigSet={2}]", getClass().getSimpleName(), //$NON-NLS-1$ //$NON-NLS-2$
                this.configCompTypeId, this.globalConfigSet);
    }

}
