package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.Messages;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A class for IVT components settings.
 *
 */
@Root(name = "components", strict = false)
public class IVTComponents extends ABaseComponentSetting {
    /**
     * Field for holding the IVT block setting
     */
    @Element(name = "ivt_image", required = true)
    private IVTImageSetting ivtImage;
    /**
     * Field for holding the Auto align setting
     */
    @Element(name = "auto_align", required = true)
    private IVTAutoAlignSetting autoAlign;
    /**
     * Field for holding the IVT pointers table setting.
     */
    @Element(name = "ivt_pointers", required = true)
    private IVTPointerTable ivtPointersTable;
    /**
     * Field for holding custom pointer table settings
     */
    @Element(name = "custom_pointers", required = false)
    private CustomPointersTable customPointersTable;
    /**
     * Field for holding the boot config setting
     */
    @Element(name = "boot_config_pane", required = false)
    @Nullable
    private IVTBootConfigSetting bootConfig;
    /**
     * Field for holding the flash parameters setting.
     */
    @Element(name = "flash", required = false)
    @Nullable
    private FlashSetting flashSetting;
    /**
     * Field for holding the list of nested structures.
     */
    @ElementList(inline = true, required = false)
    private List<StructSetting> structSettingList;
    /**
     * Field for holding the blob setting.
     */
    @Element(name = "blob", required = false)
    private BlobSetting blobSetting;

    /**
     * Instantiates a new IVT components settings with parameters.
     *
     * @param id                   the settings components id
     * @param label                the settings components label
     * @param description          the settings components description
     * @param ivtImage             the IVT block setting
     * @param autoAlign            the auto align setting
     * @param bootConfig           the boot config setting block
     * @param ivtPointersTable     the IVT pointers table setting
     * @param customPointersTable  the custom pointer table setting
     * @param blobSetting          the blob setting
     * @param options              the settings components options
     * @param messagesSetting      the messages setting
     */
    public IVTComponents(String id, String label, @Nullable Description description, IVTImageSetting ivtImage,
            IVTAutoAlignSetting autoAlign, @Nullable IVTBootConfigSetting bootConfig, IVTPointerTable ivtPointersTable,
            CustomPointersTable customPointersTable, BlobSetting blobSetting, String options,
            @Nullable MessagesSetting messagesSetting) {
        // The flash setting is not a constructor parameter, so it stays null here and is only set
        // when the "flash" element is read.
        super(id, label, description, "", options, messagesSetting, -1L, "");
        this.ivtImage = ivtImage;
        this.autoAlign = autoAlign;
        this.ivtPointersTable = ivtPointersTable;
        this.customPointersTable = customPointersTable;
        this.bootConfig = bootConfig;
        // Starts empty. Nested structs are added by deserialization of the inline list or by
        // addBootConfigSetting.
        this.structSettingList = new ArrayList<>();
        this.blobSetting = blobSetting;
    }

    /**
     * Instantiates a new IVT components settings without parameters.
     */
    public IVTComponents() {
        // Required elements get empty default settings. The optional boot config and flash
        // settings stay null, which callers must handle.
        this.ivtImage = new IVTImageSetting();
        this.autoAlign = new IVTAutoAlignSetting();
        this.ivtPointersTable = new IVTPointerTable();
        this.customPointersTable = new CustomPointersTable();
        this.bootConfig = null;
        this.structSettingList = new ArrayList<>();
        this.blobSetting = new BlobSetting();
    }

    /**
     * Get the settings for the IVT block.
     *
     * @return the settings used to provide an information about the IVT block.
     */
    public IVTImageSetting getIvtImage() {
        return ivtImage;
    }

    /**
     * Get the settings for the IVT Auto align block.
     *
     * @return the settings used to provide an information about the IVT Auto align
     *         block.
     */
    public IVTAutoAlignSetting getAutoAlign() {
        return autoAlign;
    }

    /**
     * Get the settings for the IVT pointers, used to provide an information about
     * the IVT pointers list.
     *
     * @return the setting for IVT pointers which contains a list of IVT pointers.
     */
    public IVTPointerTable getIVTPointersTable() {
        return ivtPointersTable;
    }

    /**
     * Get the settings for the custom pointers.
     *
     * @return the settings used to provide information about the custom pointer
     *         list.
     */
    public CustomPointersTable getCustomPointersTable() {
        return customPointersTable;
    }

    /**
     * Getter for the list of StructSetting objects, each of them containing
     * information about a nested struct
     *
     */
    public List<StructSetting> getStructSettingList() {
        // Returns the live list, so changes made by callers change this component's struct list.
        return structSettingList;
    }

    /**
     * Get the flash parameters.
     *
     * @return the settings providing an information about the flash parameters.
     */
    public @Nullable FlashSetting getFlashSetting() {
        return flashSetting;
    }

    /**
     * Get the blob setting.
     *
     * @return the blob setting.
     */
    public BlobSetting getBlobSetting() {
        return blobSetting;
    }

    /**
     * Adds the nested struct settings of the Boot Config Block to the struct
     * settings list. Does nothing if no Boot Config Block is set.
     */
    public void addBootConfigSetting() {
        // The index makes the boot config structs go in at the front in their original order,
        // ahead of structs already listed. For example, [A] with boot config [X, Y] becomes [X, Y,
        // A]. Each call inserts them again.
        int index = 0;
        if (bootConfig != null) {
            for (StructSetting structSetting : bootConfig.getStructSettingList()) {
                // Every nested struct of the boot config has its own label overwritten with the
                // boot config title.
                structSetting.setLabel(UtilsText.safeString(Messages.BootConfigTitle));
                if (bootConfig != null) {
                    // Each struct takes the byte order of the boot config block, replacing its
                    // own.
                    structSetting.setByteOrder(bootConfig.getByteOrder());
                }
                structSettingList.add(index, structSetting);
                index++;
            }
        }
    }
}
