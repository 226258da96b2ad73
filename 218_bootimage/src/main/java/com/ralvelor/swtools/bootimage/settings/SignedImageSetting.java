/*
 * Maps a sign_image XML element onto a plain component setting with no fields of its own; strict =
 * false lets unrecognised XML content through.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Root;

@Root(name = "sign_image", strict = false)
public class SignedImageSetting extends ABaseComponentSetting {

    public SignedImageSetting(String id, String label, @Nullable Description description, String initValue, String options, @Nullable MessagesSetting messages) {
        super(id, label, description, initValue, options, messages, -1, "");
    }

    public SignedImageSetting() {
    }
}
