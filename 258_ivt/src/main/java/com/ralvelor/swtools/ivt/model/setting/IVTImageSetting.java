package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.ImageAddress;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Defines the <code>ivt_image</code> setting object injected into {@link IVTSetting} element.
 *
 */
@Root(name = "ivt_image", strict = false)
public class IVTImageSetting extends ABaseComponentSetting{

    /* XML TAG ATTRIBUTES */
    @Attribute(name = "read_only", required = false)
    private Boolean readOnly;

    /**
     * Required in the XML. The no-arg constructor also fills it, so getImageAddr does not return
     * null on an instance built without arguments.
     */
    @Element(name = "image_addr", required = true)
    private ImageAddress imageAddr;

    @Element(name = "locked",required = false)
    @Nullable
    private ValueLockedSetting locked;

    @Element(name = "sign_image", required = false)
    @Nullable
    private SignedImageSetting signImage;

    /**
     * Starts empty, so getCustomFields and getCustomFieldById work when the XML has no custom
     * fields.
     */
    @ElementList(inline = true, required = false)
    private List<CustomFieldSetting> customFieldsList = new ArrayList<>();

    /**
     * Constructs an <code>IVTImageSetting<code> instance
     * @param id the id for component section. The <code>id</code> field must be populated otherwise an exception is thrown.
     * @param label the label
     * @param description the optional field description
     * @param readOnly true for read-only option
     * @param imageAddr the image start address
     * @param locked the optional <code>locked</code> settings
     * @param options the components options
     * @param messages optional messages
     * @param signImage optional indication for signed option
     */
    public IVTImageSetting(String id, String label, @Nullable Description description, Boolean readOnly, ImageAddress imageAddr,
                           @Nullable ValueLockedSetting locked, @Nullable SignedImageSetting signImage, String options, @Nullable MessagesSetting messages) {
        super(id, label, description, "",options,messages, -1L , "");
        this.readOnly = readOnly;
        this.imageAddr = imageAddr;
        this.locked = locked;
        this.signImage = signImage;

    }

    /**
     * Constructs an <code>IVTImageSetting<code> instance
     */
    public IVTImageSetting(){
        // An instance built without arguments is read-only unless a read_only value later replaces
        // this default.
        this.readOnly = Boolean.TRUE;
        this.imageAddr = new ImageAddress();
        this.locked = null;
        this.signImage = null;
    }

    public Boolean getReadOnly() {
        return readOnly;
    }

    /**
     * Retrieves the image start address
     * @return an instance of <code>ImageAddress</code> class
     */
    public ImageAddress getImageAddr() {
        return imageAddr;
    }


    /**
     * Retrieves the address locked setting option
     * @return the address locked setting option or null if this option is missing from the <code>xml</code>
     */
    @Nullable
    public ValueLockedSetting getAddrLocked() {
        return locked;
    }

    /**
     * Retrieves {@link SignedImageSetting} if <code>sign_image</code> tag is present in the <code>ivt_image</code> <code>xml</code> section
     * @return the {@link SignedImageSetting} instance or null if not exists
     */
    @Nullable
    public SignedImageSetting getSignImage() {
        return signImage;
    }

    /**
     * Retrieves list of {@link CustomFieldSetting} elements
     * @return the {@link CustomFieldSetting} custom element
     */
    public List<CustomFieldSetting> getCustomFields() {
        // The live list is returned, so changes the caller makes to it change this setting.
        return customFieldsList;
    }

    /**
     * Retrieves {@link CustomFieldSetting} that matches a given <code>id</code>
     * @param id the id to search for in the <code>xml</code>
     * @return the found <code>xml</code> element instance or null
     */
    @Nullable
    public CustomFieldSetting getCustomFieldById(String id) {
        // The first match in list order wins, so a later field with a duplicate id is never
        // returned. The id argument must not be null, or the equals call throws
        // NullPointerException.
        for(CustomFieldSetting customField :  customFieldsList) {
            if (id.equals(customField.getId())) {
                return customField;
            }
        }
        return null;
    }

}
