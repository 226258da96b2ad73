package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.IActiveContextRefResolver;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

/**
 * Abstract base class for all settings that have sub-settings.
 */
public abstract class ACollectionSetting extends ASetting implements IStructuredSettingModel {

    /**
     * Used only to report duplicate sub-setting IDs, and only while verification is on.
     */
    private static final Logger LOGGER = LogManager.getLogger(ACollectionSetting.class);

    /**
     * Map of setting IDs mapping to instances of {@link ISetting}. Whenever needed, one extracts values only, but
     * serialization requires this to be an array of settings, not map, hence the separate methods.
     */
    protected LinkedHashMap<String, ISetting> settings = new LinkedHashMap<>();

    /**
     * Provides inner settings as elements in the file.<br>
     * The proxy method {@link #setSettingsList(List)} is used when loading.
     * 
     * @return list of settings of this component
     */
    @SuppressWarnings("unused")
    @ElementListUnion({
        // Simple binds a getter and setter pair as one property, so the getter's union and the
        // setter's union must list the same types. A sub-setting element whose type is missing
        // here is not mapped to any class when loading.
        @ElementList(type = ArraySetting.class, required = false, inline = true),
        @ElementList(type = FixmeSetting.class, required = false, inline = true),
        @ElementList(type = SetSetting.class, required = false, inline = true),
        @ElementList(type = DynamicEnumSetting.class, required = false, inline = true),
        @ElementList(type = InfoSetting.class, required = false, inline = true),
        @ElementList(type = VariableSetting.class, required = false, inline = true),
        @ElementList(type = FileSetting.class, required = false, inline = true),
        @ElementList(type = ButtonSetting.class, required = false, inline = true),
        @ElementList(type = EnumSetting.class, required = false, inline = true),
        @ElementList(type = ReferenceSetting.class, required = false, inline = true),
        @ElementList(type = StructSetting.class, required = false, inline = true),
        @ElementList(type = BoolSetting.class, required = false, inline = true),
        @ElementList(type = FloatSetting.class, required = false, inline = true),
        @ElementList(type = StringSetting.class, required = false, inline = true),
        @ElementList(type = IntegerSetting.class, required = false, inline = true)})
    private List<ISetting> getSettingsList() {
        // Values come out in map insertion order, so saving writes sub-settings in the order they
        // were loaded or added. An ID that was duplicated on load is written only once.
        return CollectionsUtils.listFromMapValues(settings);
    }

    /**
     * Accepts inner settings of arrays as elements in the file.<br>
     * The list should be ordered, this method adds each setting to map using {@link #addSetting(ISetting)}.
     * 
     * @param newSettings
     *            list of new settings
     */
    @SuppressWarnings("unused")
    @ElementListUnion({
        @ElementList(type = ArraySetting.class, required = false, inline = true),
        @ElementList(type = FixmeSetting.class, required = false, inline = true),
        @ElementList(type = SetSetting.class, required = false, inline = true),
        @ElementList(type = DynamicEnumSetting.class, required = false, inline = true),
        @ElementList(type = InfoSetting.class, required = false, inline = true),
        @ElementList(type = VariableSetting.class, required = false, inline = true),
        @ElementList(type = FileSetting.class, required = false, inline = true),
        @ElementList(type = ButtonSetting.class, required = false, inline = true),
        @ElementList(type = EnumSetting.class, required = false, inline = true),
        @ElementList(type = ReferenceSetting.class, required = false, inline = true),
        @ElementList(type = StructSetting.class, required = false, inline = true),
        @ElementList(type = BoolSetting.class, required = false, inline = true),
        @ElementList(type = FloatSetting.class, required = false, inline = true),
        @ElementList(type = StringSetting.class, required = false, inline = true),
        @ElementList(type = IntegerSetting.class, required = false, inline = true)})
    public void setSettingsList(List<ISetting> newSettings) {
        // Ordered iteration makes file order become map order. With a duplicate ID, the later
        // setting replaces the earlier one but keeps the earlier one's position, because
        // LinkedHashMap keeps the slot of a key that already exists.
        newSettings.stream().forEachOrdered(this::addSetting);
    }

    /**
     * @return map of sub-settings of this setting
     */
    @Override
    public LinkedHashMap<String, ISetting> getSettings() {
        // Returns the live map, not a copy. Changes made through it alter this setting's hash and
        // equality.
        return settings;
    }

    /**
     * Creates a new instance.
     * 
     * @param id
     *            non-<code>null</code> id of this model
     * @param uiName
     *            nullable UI name
     * @param uiNameExpr
     *            nullable UI name expression
     * @param description
     *            nullable textual description of this model
     * @param avaCondition
     *            nullable availability condition
     * @param enableCondition
     *            nullable enabled condition
     * @param publicCondition
     *            nullable public condition
     * @param options
     *            nullable options string
     * @param optionsExpression
     *            nullable options expression
     */
    public ACollectionSetting(String id, @Nullable String uiName, @Nullable String uiNameExpr,
        @Nullable Description description, @Nullable String avaCondition, @Nullable String enableCondition,
        @Nullable String publicCondition, @Nullable String options, @Nullable OptionsExpr optionsExpression) {
        super(id, uiName, uiNameExpr, description, avaCondition, enableCondition, publicCondition, options,
            optionsExpression);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // The hash covers every sub-setting, so changing any child changes this hash. Do not
        // mutate an instance while it sits in a hash-based collection.
        result = prime * result + settings.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // super.equals returned true, so obj is non-null here.
        assert obj != null;
        // An exact class match is required, so two different collection types with the same
        // children are never equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ACollectionSetting other = (ACollectionSetting) obj;
        // Map equality ignores order. Two collections with the same ID-to-setting pairs in a
        // different order compare equal, and their hashes also match.
        return settings.equals(other.settings);
    }

    /**
     * Dummy constructor for Simple framework.
     * 
     * @deprecated use the other constructors
     */
    @Deprecated
    protected ACollectionSetting() {
        // The empty ID is a placeholder; Simple fills the fields from the file afterwards.
        this("", null, null, null, null, null, null, null, null); //$NON-NLS-1$
    }

    /**
     * Adds a new sub-setting to the map. The key is setting's ID.
     * 
     * @param setting
     *            new sub-setting
     */
    @Override
    public void addSetting(ISetting setting) {
        // put returns the replaced value, so a non-null result means the ID was already present.
        // The newer setting always wins. The duplicate is reported only when verification is on
        // and is otherwise silent.
        if (settings.put(setting.getId(), setting) != null && SWToolsProperties.isVerificationOn()) {
            LOGGER.severe(
                MessageFormat.format("[DATA] Duplicate element ID {0} detected inside {1} - only last element is used.", //$NON-NLS-1$
                    setting.getId(), this));
        }
    }

    /**
     * Adds a list of new sub-settings to the map.
     * 
     * @param newSettings
     *            list of new sub-settings
     * @see #addSetting(ISetting)
     */
    @Override
    public void addSettings(List<ISetting> newSettings) {
        newSettings.stream().forEachOrdered(this::addSetting);
    }

    /**
     * Replaces the current set of settings with the provided one.
     * 
     * @param settings
     *            map of settings indexed by ID
     */
    @Override
    public void setSettings(LinkedHashMap<String, ISetting> settings) {
        // The given map is stored as is, without copying, so later changes by the caller show up
        // here. Passing null would break the other methods, which dereference the map.
        this.settings = settings;
    }

    @Override
    public @Nullable ISetting getSetting(String settingId) {
        // Returns null for an unknown ID.
        return settings.get(settingId);
    }

    /**
     * Collection setting may contain many sub-settings. However as string it is represented only by its first 3
     * sub-settings.
     **/
    @Override
    public String toString() {
        // Only the first 3 children are printed, which keeps log lines short for large
        // collections.
        return super.toString() //
            + (", settings(fst " + 3 + ")=" //$NON-NLS-1$ //$NON-NLS-2$
                + CollectionsUtils.firstN(CollectionsUtils.listFromMapValues(settings), 3)); // limit to 3 children
    }

    @Override
    public void resolveRelatedSettings(IActiveContextRefResolver sdkRefResolver,
        @Nullable IConfigurationComponent comp, String configSetID, Map<String, ISetting> allRelSettings) {
        super.resolveRelatedSettings(sdkRefResolver, comp, configSetID, allRelSettings);

        // This setting's own references are resolved before its children, and the children are
        // resolved in insertion order.
        getSettingsList().forEach(s -> s.resolveRelatedSettings(sdkRefResolver, comp, configSetID, allRelSettings));
    }

}
