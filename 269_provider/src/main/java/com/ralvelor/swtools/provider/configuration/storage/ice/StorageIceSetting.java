package com.ralvelor.swtools.provider.configuration.storage.ice;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The storage ICE setting: its identifier and its value as text.
 */
@NonNullByDefault
@Root(name = "setting", strict = false)
public class StorageIceSetting {

  @Attribute(name = "id")
  private String id;

  @Attribute(name = "value", required = false)
  private String value;

  /**
   * Creates an instance of {@link StorageIceSetting}.
   */
  public StorageIceSetting() {
    this("", "");
  }

  /**
   * Creates an instance of {@link StorageIceSetting}.
   *
   * @param id     the identifier of the setting
   * @param value  the value of the setting
   */
  public StorageIceSetting(String id, String value) {
    this.id = id;
    this.value = value;
  }

  /**
   * @return the identifier of the setting
   */
  public String getId() {
    return id;
  }

  /**
   * @param id the identifier of the setting to set
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * @return the value of the setting
   */
  public String getValue() {
    return value;
  }

  /**
   * @param value the value of the setting to set
   */
  public void setValue(String value) {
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
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final StorageIceSetting other = (StorageIceSetting) obj;
    return Objects.equals(id, other.id) && Objects.equals(value, other.value);
  }

}
