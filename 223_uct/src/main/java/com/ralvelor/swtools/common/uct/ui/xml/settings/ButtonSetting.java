package com.ralvelor.swtools.common.uct.ui.xml.settings;

import org.simpleframework.xml.Root;

/**
 * The class {@link ButtonSetting} contains data about a <b>button</b> setting type. The attribute <b>action</b> from
 * {@link ABaseUIComponentSetting} contains the method name that is triggered by pressing the button. The attributes
 * <b>row</b> and <b>column</b> indicate the place of the button in the arguments panel grid.
 */
@Root(name = "button", strict = false)
public class ButtonSetting extends ABaseUIComponentSetting {

    /**
     * Constructor.
     */
    public ButtonSetting() {
        super();
    }

    /** {@inheritDoc} */
    @Override
    public long getValueToWrite() {
        // A button always reports -1 here, since it carries an action rather than an edited value.
        return -1;
    }
}
