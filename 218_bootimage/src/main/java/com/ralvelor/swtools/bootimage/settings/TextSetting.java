/*
 * Models a text XML element as a custom component that adds a message to the base offset, size and
 * value fields; the message has no XML annotation.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Root;

@Root(name = "text", strict = false)
public class TextSetting extends ABaseCustomComponentSetting {

    private String message;

    public TextSetting(String id, String label, @Nullable Description description, String offset, String size, String initValue, long valueToWrite, String options,
            String message, @Nullable MessagesSetting messages) {
        super(id, label, description, offset, size, initValue, valueToWrite, options, messages, null, "");
        this.message = message;
    }

    public TextSetting() {
        // Starts the message as an empty string, so getMessage returns a non-null value until
        // setMessage is called.
        message = "";
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
