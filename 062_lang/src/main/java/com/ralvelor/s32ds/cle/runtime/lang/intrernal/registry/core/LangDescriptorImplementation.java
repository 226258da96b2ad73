package com.ralvelor.s32ds.cle.runtime.lang.intrernal.registry.core;

import com.ralvelor.s32ds.cle.runtime.lang.registry.LangDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Default implementation of LangDescriptor based on extension point.
 *
 */
public class LangDescriptorImplementation extends ConfigurationElementDescriptor implements LangDescriptor {
  private String contributor;

  /**
   * @param el
   *            - configuration element for which this descriptor is based on.
   */
  public LangDescriptorImplementation(IConfigurationElement el) {
    super(el);
    // Same-name substitutions for id, name and description. The keys must match the
    // LANG_*_ATTRIBUTE values in LangRegistryCore.
    addSubstitution("id", "id");
    addSubstitution("name", "name");
    addSubstitution("description", "description");

    // The contributor name is read once here and kept, so later calls do not go back to the
    // element.
    contributor = el.getContributor().getName();
  }

  public String getModelPath() {
    return getAttribute("modelPath");
  }

  public String getContributor() {
    return contributor;
  }
}
