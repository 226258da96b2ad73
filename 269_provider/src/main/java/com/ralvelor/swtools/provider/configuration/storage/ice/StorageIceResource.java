/*
 * Maps one ice_resource XML element to three required attributes, id, subsystem and type, and
 * gives it value equality over exactly those three. AStorageIceEntity.getResource finds a resource
 * by matching the same three fields, and removeResource relies on equals through ArrayList.remove.
 * So two separately parsed resources with identical attributes count as the same resource.
 */
package com.ralvelor.swtools.provider.configuration.storage.ice;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The storage ICE resource definition.
 */
@Root(name = "ice_resource", strict = false)
public class StorageIceResource {

  @Attribute(name = "id")
  private String id;

  @Attribute(name = "subsystem")
  private String subsystem;

  @Attribute(name = "type")
  private String type;

  /**
   * Creates an instance of {@link StorageIceResource}.
   */
  public StorageIceResource() {
    // Empty strings rather than null mean getId, getSubsystem and getType can be dereferenced, as
    // getResource does, before any attributes are set.
    this.id = "";
    this.subsystem = "";
    this.type = "";
  }

  /**
   * Creates an instance of {@link StorageIceResource}.
   *
   * @param id  the resource identifier
   * @param subsystem the resource subsystem
   * @param type the resource type
   */
  public StorageIceResource(String id, String subsystem, String type) {
    this.id = id;
    this.subsystem = subsystem;
    this.type = type;
  }

  public String getId() {
    return id;
  }

  public String getSubsystem() {
    return subsystem;
  }

  public String getType() {
    return type;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setSubsystem(String subsystem) {
    this.subsystem = subsystem;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal resources land in the same hash
    // bucket.
    return Objects.hash(id, subsystem, type);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // An exact class match is required, so a subclass instance never equals a plain
    // StorageIceResource even with identical fields.
    if (getClass() != obj.getClass()) {
      return false;
    }
    final StorageIceResource other = (StorageIceResource) obj;

    return Objects.equals(id, other.id) && Objects.equals(subsystem, other.subsystem)
        && Objects.equals(type, other.type);
  }

}
