/*
 * Maps an "instance" XML element with a required id and an inline list of configuration elements,
 * with lookup by id.
 */
package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "instance", strict = false)
public class GtmXmlInstance {

  @Attribute(name = "id", required = true)
  private String id;

  @ElementList(inline = true, required = false)
  private List<ConfigurationElement> configElements = new ArrayList<>();

  public GtmXmlInstance() {
    id = "";
    configElements = new ArrayList<>();
  }

  public String getId() {
    return id;
  }

  public List<ConfigurationElement> getConfigElements() {
    return configElements;
  }

  /**
   * Linear scan with case-sensitive equals; the first element with that id wins and null means
   * none matched.
   */
  public @Nullable ConfigurationElement getConfigElementById(String configElementId) {
    for (ConfigurationElement configElement : configElements) {
      if (configElementId.equals(configElement.getId())) {
        return configElement;
      }
    }
    return null;
  }
}
