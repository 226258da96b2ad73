/*
 * Binds the "tree_struct" XML element to TreeStructSetting, ignoring unknown attributes and
 * elements, with no added state.
 */
package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.TreeStructSetting;

import org.simpleframework.xml.Root;

@Root(name = "tree_struct", strict = false)
public class GtmTreeStructSetting extends TreeStructSetting {

  public GtmTreeStructSetting() {
    super();
  }
}
