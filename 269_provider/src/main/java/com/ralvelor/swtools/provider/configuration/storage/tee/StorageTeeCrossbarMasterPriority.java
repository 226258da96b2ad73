/*
 * Holds one crossbar master priority entry, a string id paired with an integer value, mapped to
 * XML attributes and to a YAML "master_priority" list. Reading scans the children for "id" and
 * "value" and parses the value with Integer.valueOf. Keys missing from the YAML keep their
 * previous values, and the method always returns true unless parsing throws.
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
import org.simpleframework.xml.Root;

@Root(name = "master_priority", strict = false)
public class StorageTeeCrossbarMasterPriority implements IYamlConvertible {

  @Attribute(name = "id", required = true)
  private String id = "";

  /**
   * Defaults to 0, so writing before any load produces "0" instead of failing on null.
   */
  @Attribute(name = "value", required = true)
  private Integer value = 0;

  public void fillYamlStorable(IYamlStorable yaml) {
    List<IYamlStorable> storable = new ArrayList<>();
    storable.add(new YamlStorableValue("id", getId()));
    storable.add(new YamlStorableValue("value", getValue().toString()));
    yaml.addYamlChild(new YamlStorableList<IYamlStorable>("master_priority", storable, Boolean.TRUE));
  }

  public boolean updateFromYamlStorable(IYamlStorable yaml) {
    Collection<IYamlStorable> childrenYaml = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
    for (IYamlStorable childYaml : childrenYaml) {
      final String yamlId = childYaml.getYamlId();
      if (yamlId.equals("id")) {
        setId(childYaml.getYamlValue());
      } else if (yamlId.equals("value")) {
        // A non-numeric value such as "high" throws NumberFormatException, and the exception
        // leaves the method.
        setValue(Integer.valueOf(childYaml.getYamlValue()));
      }
    }
    return true;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public Integer getValue() {
    return value;
  }

  public void setValue(Integer value) {
    this.value = value;
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, value);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    // The instanceof test rejects null and other types, but it accepts subclasses with the same id
    // and value.
    if (!(obj instanceof StorageTeeCrossbarMasterPriority)) {
      return false;
    }

    StorageTeeCrossbarMasterPriority other = (StorageTeeCrossbarMasterPriority) obj;
    if (Objects.equals(id, other.id) && Objects.equals(value, other.value)) {
      return true;
    }
    return false;
  }
}
