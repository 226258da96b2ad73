/*
 * Describes one domain entry of a checker slave: an optional security string and a template id. It
 * maps to XML attributes and to a YAML "domain" node of plain values. Reading collects the known
 * keys into locals and then sets both fields. As a result, a key missing from the YAML resets its
 * field to null or "" instead of keeping the old value.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;

public class StorageTeeCheckerSlaveDomainConfig implements IYamlConvertible {

  @Nullable
  @Attribute(name = "security", required = false)
  private String security;

  /**
   * Defaults to "" so the field is non-null before parsing. It is always written to YAML, even
   * when empty.
   */
  @Attribute(name = "template", required = true)
  private String templateId = "";

  @Nullable
  public String getSecurity() {
    return security;
  }

  public void setSecurity(@Nullable String security) {
    this.security = security;
  }

  public String getTemplateId() {
    return templateId;
  }

  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }

  public void fillYamlStorable(IYamlStorable yaml) {
    List<IYamlStorable> storable = new ArrayList<>();
    if (security != null) {
      storable.add(new YamlStorableValue("security", security));
    }
    storable.add(new YamlStorableValue("template", templateId));
    yaml.addYamlChild(new YamlStorableList<IYamlStorable>("domain", storable, Boolean.TRUE));
  }

  /**
   * Only value nodes named "security" or "template" are read. Other nodes are skipped without
   * error, and the method always returns true, so the slave parser adds every domain it is given.
   */
  public boolean updateFromYamlStorable(IYamlStorable yaml) {
    String securityLoc = null;
    String templateIdLoc = "";

    Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
    for (IYamlStorable childYaml : children) {
      final String yamlId = childYaml.getYamlId();
      if (childYaml instanceof YamlStorableValue) {
        if (yamlId.equals("security")) {
          securityLoc = childYaml.getYamlValue();
        } else if (yamlId.equals("template")) {
          templateIdLoc = childYaml.getYamlValue();
        }
      }
    }
    // Setting both fields after the loop means a missing "security" clears any earlier value, and
    // a missing "template" resets it to "".
    setSecurity(securityLoc);
    setTemplateId(templateIdLoc);
    return true;
  }

  @Override
  public int hashCode() {
    return Objects.hash(security, templateId);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    StorageTeeCheckerSlaveDomainConfig other = (StorageTeeCheckerSlaveDomainConfig) obj;
    if (Objects.equals(security, other.security) && Objects.equals(templateId, other.templateId)) {
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return String.format("%s [security=%s, templateId=%s]",
        StorageTeeCheckerSlaveDomainConfig.class.getSimpleName(),
        security,
        templateId);
  }
}
