/*
 * Describes a crossbar master by its string id and an integer arbitration length, both required
 * XML attributes. In YAML it is a "master" list holding those two values. Reading matches child
 * nodes by id alone and converts the length with Integer.valueOf. Keys missing from the YAML leave
 * the current field values as they were.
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

@Root(name = "master", strict = false)
public class StorageTeeCrossbarMaster implements IYamlConvertible {

  @Attribute(name = "id", required = true)
  private String id = "";

  /**
   * Defaults to 0 so the getter, and toString during writing, never hit a null before parsing.
   */
  @Attribute(name = "arbitrates_length", required = true)
  private Integer arbitratesLength = 0;

  public void fillYamlStorable(IYamlStorable yaml) {
    List<IYamlStorable> storable = new ArrayList<>();
    storable.add(new YamlStorableValue("id", getId()));
    storable.add(new YamlStorableValue("arbitrates_length", getArbitratesLength().toString()));
    yaml.addYamlChild(new YamlStorableList<IYamlStorable>("master", storable, Boolean.TRUE));
  }

  /**
   * Children are matched by id whatever their node type. Integer.valueOf turns "4" into 4 but
   * throws NumberFormatException on text such as "four", and that exception leaves this method
   * instead of producing false.
   */
  public boolean updateFromYamlStorable(IYamlStorable yaml) {
    Collection<IYamlStorable> childrenYaml = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
    for (IYamlStorable childYaml : childrenYaml) {
      String childId = childYaml.getYamlId();
      if (childId.equals("id")) {
        setId(childYaml.getYamlValue());
      } else if (childId.equals("arbitrates_length")) {
        setArbitratesLength(Integer.valueOf(childYaml.getYamlValue()));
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

  public Integer getArbitratesLength() {
    return arbitratesLength;
  }

  public void setArbitratesLength(Integer arbitratesLength) {
    this.arbitratesLength = arbitratesLength;
  }

  @Override
  public int hashCode() {
    return Objects.hash(arbitratesLength, id);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    // Because instanceof is used, a subclass instance with the same id and length counts as equal;
    // null fails this test too.
    if (!(obj instanceof StorageTeeCrossbarMaster)) {
      return false;
    }

    StorageTeeCrossbarMaster other = (StorageTeeCrossbarMaster) obj;
    if (Objects.equals(arbitratesLength, other.arbitratesLength) && Objects.equals(id, other.id)) {
      return true;
    }
    return false;
  }
}
