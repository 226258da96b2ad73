package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ButtonSetting;

import org.simpleframework.xml.Root;

/**
 * Class representing the button setting element from the Config_Module
 * xml structure.
 */
@Root(name = "button", strict = false)
public class GtmButtonSetting extends ButtonSetting {

}
