package com.ralvelor.swtools.common.uct.ui.xml.settings;

import com.ralvelor.swtools.common.uct.utils.UctXmlSettingsUtils;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The class {@link ComponentTypes} contains the lists of all available UI component types: 'bool', 'enum',
 * 'integer', 'bits' and 'struct'.
 */
@Root(name = "types", strict = false)
public class ComponentTypes {

    /** The list of all bool settings. */
    @ElementList(inline = true, required = false)
    private List<BoolSetting> boolTypes = new ArrayList<>();

    /** The list of all enum settings. */
    @ElementList(inline = true, required = false)
    private List<EnumSetting> enumTypes = new ArrayList<>();

    /** The list of all integer settings. */
    @ElementList(inline = true, required = false)
    private List<IntegerSetting> integerTypes = new ArrayList<>();

    /** The list of all bits settings. */
    @ElementList(inline = true, required = false)
    private List<BitsSetting> bitsTypes = new ArrayList<>();

    /** The list of all struct settings. */
    @ElementList(inline = true, required = false)
    private List<StructSetting> structTypes = new ArrayList<>();

    /**
     * Constructor.
     */
    public ComponentTypes() {
        // Every list defaults to empty, so absent element types give empty lists rather than null.
        super();
    }

    /**
     * Return the list of {@link BoolSetting}.
     *
     * @return the list of {@link BoolSetting}
     */
    public List<BoolSetting> getBoolTypes() {
        return boolTypes;
    }

    /**
     * Get the {@link BoolSetting} with the id.
     *
     * @param id the id of the setting
     * @return the desired setting or null if not found
     */
    public @Nullable BoolSetting getBoolTypeById(String id) {
        return UctXmlSettingsUtils.getBoolSettingById(boolTypes, id);
    }

    /**
     * Return the list of {@link EnumSetting}.
     *
     * @return the list of {@link EnumSetting}
     */
    public List<EnumSetting> getEnumTypes() {
        return enumTypes;
    }

    /**
     * Get the {@link EnumSetting} with the id.
     *
     * @param id the id of the setting
     * @return the desired setting or null if not found
     */
    public @Nullable EnumSetting getEnumTypeById(String id) {
        return UctXmlSettingsUtils.getEnumSettingById(enumTypes, id);
    }

    /**
     * Return the list of {@link IntegerSetting}.
     *
     * @return the list of {@link IntegerSetting}
     */
    public List<IntegerSetting> getIntegerTypes() {
        return integerTypes;
    }

    /**
     * Get the {@link IntegerSetting} with the id.
     *
     * @param id the id of the setting
     * @return the desired setting or null if not found
     */
    public @Nullable IntegerSetting getIntegerTypeById(String id) {
        return UctXmlSettingsUtils.getIntegerSettingById(integerTypes, id);
    }

    /**
     * Return the list of {@link BitsSetting}.
     *
     * @return the list of {@link BitsSetting}
     */
    public List<BitsSetting> getBitsTypes() {
        return bitsTypes;
    }

    /**
     * Get the {@link BitsSetting} with the id.
     *
     * @param id the id of the setting
     * @return the desired setting or null if not found
     */
    public @Nullable BitsSetting getBitsTypeById(String id) {
        return UctXmlSettingsUtils.getBitsSettingById(bitsTypes, id);
    }

    /**
     * Return the list of {@link StructSetting}.
     *
     * @return the list of {@link StructSetting}
     */
    public List<StructSetting> getStructTypes() {
        return structTypes;
    }

    /**
     * Get the {@link StructSetting} with the id.
     *
     * @param id the id of the setting
     * @return the desired setting or null if not found
     */
    public @Nullable StructSetting getStructTypeById(String id) {
        return UctXmlSettingsUtils.getStructSettingById(structTypes, id);
    }

    /**
     * Return the list of all components.
     *
     * @return the list of all components
     */
    public List<ABaseUIComponentSetting> getAllComponentsTypes() {
        // A new combined list on each call, in a fixed order: bool, enum, integer, bits, then
        // struct. Changing it does not change the typed lists.
        List<ABaseUIComponentSetting> components = new ArrayList<>();

        boolTypes.forEach(x -> components.add(x));

        enumTypes.forEach(x -> components.add(x));

        integerTypes.forEach(x -> components.add(x));

        bitsTypes.forEach(x -> components.add(x));

        structTypes.forEach(x -> components.add(x));

        return components;
    }

    /**
     * Return the component type with the desired id.
     *
     * @param id the id of the component
     * @return the desired component type or null if not found
     */
    public @Nullable ABaseUIComponentSetting getComponentTypeById(String id) {
        // The id match is exact and case-sensitive. If an id appears in more than one list, the
        // first type in the order bool, enum, integer, bits, struct wins.
        for (ABaseUIComponentSetting component : getAllComponentsTypes()) {
            if (component.getId().equals(id)) {
                return component;
            }
        }
        return null;
    }

}
