package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Root;

/**
 * Signed images setting
 */
@SuppressWarnings("squid:S3437")
@Root(name = "sign_image", strict = false)
public class SignedImageSetting extends ABaseComponentSetting {

    /**
     * Empty string, passed as the last argument of the base constructor.
     */
    private static final String NA_STR = "";
    /**
     * Creates a SignedImageSetting object providing the init value as string
     * @param id - signedImageSetting ID
     * @param label - signedImageSetting Label
     * @param description - signedImageSetting Description
     * @param initValue - signedImageSetting Init Value param as string
     * @param options - signedImageSetting Options param
     * @param messages - signedImageSetting messages
     */
    public SignedImageSetting(String id, String label, @Nullable Description description, String initValue,
            String options, @Nullable MessagesSetting messages) {
        // -1 and NA_STR are always passed as the trailing base-constructor arguments; the other
        // values come from the caller unchanged.
        super(id, label, description, initValue, options, messages, -1, NA_STR);
    }

    /**
     * Creates a SignedImageSetting object
     */
    public SignedImageSetting() {
        super();
    }
}
