package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.model.BootTarget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Model class that represents an IVT boot config pane <br>
 * The IVT boot config configured the placement of bootable image in the target memory <br>
 *
 * It contains the setting to define a configuration structure <br>
 *
 */
@Root(name="boot_config_pane", strict=false)
public class IVTBootConfigSetting extends ABaseComponentSetting{
    /**
     * Struct elements sit directly under boot_config_pane with no wrapping element. Every
     * constructor starts this list empty, so it is never null.
     */
    @NonNull
    @ElementList(inline=true, required=false)
    private List<@NonNull StructSetting> structSettingList;

    /**
     * Defaults to "be" when the attribute is missing. setByteOrderToStructures copies it to every
     * struct, replacing the struct's own value.
     */
    @NonNull
    @Attribute(name = "byte_order", required=false)
    private String byteOrder = "be";

    /**
     * Constructor for creating instance of this class. Nothing else is initialised.
     * @param id
     * @param label
     * @param description
     */
    public IVTBootConfigSetting(@NonNull String id, @Nullable String label,
            @Nullable IVTDescription description) {
        super(id, label, description);
        structSettingList = new ArrayList<>();
    }

    /**
     * Constructor for creating instance of this class. Nothing else is initialised.
     * @param id
     * @param label
     * @param description
     * @param byteOrder
     */
    public IVTBootConfigSetting(@NonNull String id, @Nullable String label,
            @Nullable IVTDescription description, @NonNull String byteOrder) {
        super(id, label, description);
        structSettingList = new ArrayList<>();
        this.byteOrder = byteOrder;
    }

    /**
     * Default constructor for creating instance of this class. Nothing else is initialised.
     */
    public IVTBootConfigSetting() {
        structSettingList = new ArrayList<>();
    }

    /**
     * See {@link #structSettingList}
     * @return the structSettingList attribute.
     */
    public @NonNull List<@NonNull StructSetting> getStructSettingList() {
        return structSettingList;
    }

    /**
     * Collects the boot targets from the items of every "boot_target" enum setting.
     * @return the set of boot targets.
     */
    public @NonNull Set<@NonNull BootTarget> getBootTarget() {
        // Items from every "boot_target" enum in every struct are merged. Duplicates collapse only
        // as far as BootTarget equality allows, and the set has no defined order.
        Set<@NonNull BootTarget> bootTargets = new HashSet<>();
        for (StructSetting struct : structSettingList) {
            List<@NonNull EnumSetting> enumList = struct.getEnumSettingList();
            for (EnumSetting enumSet : enumList) {
                // The id match is exact and case-sensitive, unlike getImageStructById.
                if (enumSet.getId().equals("boot_target")) {
                    List<EnumSetting.@NonNull ItemSetting> items = enumSet.getItems();
                    for (EnumSetting.ItemSetting item : items) {
                        BootTarget newBootTarget = new BootTarget(item.getCustomComponentLabel(), item.getInitValue());
                        bootTargets.add(newBootTarget);
                    }
                }
            }
        }
        return bootTargets;
    }

    /**
     * Finds the first enum setting with the id "boot_target".
     * @return the boot target setting or <code>null</code> if not found.
     */
    public @Nullable EnumSetting getBootTargetSetting() {
        // Only the first match is returned, whereas getBootTarget collects items from all matches.
        for (StructSetting structSetting : getStructSettingList()) {
            for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
                if (enumSetting.getId().equals("boot_target")) {
                    return enumSetting;
                }
            }
        }
        return null;
    }

    /**
     * See: {@link #byteOrder}
     * @return the byteOrder attribute.
     */
    public @NonNull String getByteOrder() {
        return byteOrder;
    }

    /**
     * Call this before the structs build their buffers. getImageSegmentsList calls it just before
     * reading each struct's buffer.
     */
    public void setByteOrderToStructures() {
        for (StructSetting setting : structSettingList) {
            setting.setByteOrder(byteOrder);
        }
    }
}
