package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.ImageAddress;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.SignedImageSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A class for IVT block settings.
 *
 */
@Root(name = "ivt_image", strict = false)
public class IVTImageSetting extends ABaseComponentSetting {

    /**
     * Field for holding the read only state
     */
    @Attribute(name = "read_only", required = false)
    private Boolean readOnly;
    /**
     * Field for holding IVT image start address settings.
     */
    @Element(name = "image_addr", required = true)
    private ImageAddress imageAddr;
    /**
     * Field for holding the locked settings
     */
    @Element(name = "locked", required = false)
    @Nullable
    private ValueLockedSetting locked;
    /**
     * Field for holding sign image settings
     */
    @Element(name = "sign_image", required = false)
    @Nullable
    private SignedImageSetting signImage;
    /**
     * Field for holding a list of CustomFieldSettings objects
     */
    @ElementList(inline = true, required = false)
    private List<CustomFieldSetting> customFieldsList = new ArrayList<>();

    /**
     * Instantiates a new IVT image settings with parameters.
     *
     * @param id              the IVT image id
     * @param label           the IVT image label
     * @param description     the IVT image description
     * @param readOnly        the read only state for image address
     * @param imageAddr       the IVT image address
     * @param locked          the locked settings for image address
     * @param signImage       the sign image settings
     * @param options         the IVT image options
     * @param messagesSetting the messages setting
     */
    public IVTImageSetting(String id, String label, @Nullable Description description, Boolean readOnly,
            ImageAddress imageAddr, @Nullable ValueLockedSetting locked, @Nullable SignedImageSetting signImage,
            String options, @Nullable MessagesSetting messagesSetting) {

        // The custom field list is not a parameter. It starts empty from its field initializer.
        super(id, label, description, "", options, messagesSetting, -1, "");
        this.readOnly = readOnly;
        this.imageAddr = imageAddr;
        this.locked = locked;
        this.signImage = signImage;

    }

    /**
     * Instantiates a new IVT image settings without parameters.
     */
    public IVTImageSetting() {
        // By default the address is read only, and null locked and signImage mean those settings
        // are absent.
        this.readOnly = true;
        this.imageAddr = new ImageAddress();
        this.locked = null;
        this.signImage = null;
    }

    /**
     * Get the settings for the read only state.
     *
     * @return the settings used to provide an information about the IVT image read
     *         only state.
     */
    public Boolean getReadOnly() {
        // This is a boxed value, so a null passed to the parameterised constructor would throw
        // when unboxed.
        return readOnly;
    }

    /**
     * Get the settings for the IVT image start address.
     *
     * @return the settings used to provide an information about the IVT image start
     *         address.
     */
    public ImageAddress getImageAddr() {
        return imageAddr;
    }

    /**
     * Get the settings for the address locked state.
     *
     * @return the settings used to provide an information about the locked state.
     */
    public @Nullable ValueLockedSetting getAddrLocked() {
        return locked;
    }

    /**
     * Get the settings for the sign image information.
     *
     * @return the settings used to provide an information about the sign image
     *         state.
     */
    public @Nullable SignedImageSetting getSignImage() {
        return signImage;
    }

    /**
     * Getter for the CustomFieldsList. This getter returns the modifiable list.
     */
    public List<CustomFieldSetting> getCustomFields() {
        // Returns the live list; additions and removals affect this setting directly.
        return customFieldsList;
    }

    /**
     * Gets the first custom field settings object in the list of
     * CustomFieldSettings that has the corresponding id.
     */
    public @Nullable CustomFieldSetting getCustomFieldById(String id) {
        // This is a linear search. With duplicate ids, the earliest entry in the list wins. The id
        // argument must not be null, since equals is called on it.
        for (CustomFieldSetting customField : customFieldsList) {
            if (id.equals(customField.getId())) {
                return customField;
            }
        }
        // Also returned for an empty list.
        return null;
    }
}
