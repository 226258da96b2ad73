package com.ralvelor.swtools.provider.configuration.storage.ice;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The storage ICE cohort definition.
 */
@Root(name = "ice_cohort", strict = false)
public class StorageIceCohort extends AStorageIceEntity {

  @ElementList(name = "ice_uenvs", entry = "ice_uenv", empty = false, required = false)
  private ArrayList<StorageIceUenv> uenvs = new ArrayList<>();

  @Attribute(name = "cohort_manager", required = false)
  private String cohortManager;

  /**
   * Optional. It stays null unless set or read, and it is left out of equals and hashCode, so
   * cohorts that differ only in color compare equal.
   */
  @Attribute(name = "color", required = false)
  private String color;

  /**
   * Creates an instance of {@link StorageIceCohort}.
   */
  public StorageIceCohort() {

    super();
    this.uenvs = new ArrayList<>();
    this.cohortManager = "";
  }

  /**
   * Creates an instance of {@link StorageIceCohort}.
   *
   * @param id             the cohort identifier
   * @param name           the cohort name
   * @param cohortManager  name of the cohort manager
   */
  public StorageIceCohort(String id, String name, String cohortManager) {

    super(id, name);
    this.uenvs = new ArrayList<>();
    this.cohortManager = cohortManager;
  }

  /**
   * Creates an instance of {@link StorageIceCohort}.
   *
   * @param id             the cohort identifier
   * @param name           the cohort name
   * @param resources      list of resources for cohort
   * @param uenvs          the list of the uenvs for cohort
   * @param configSettings list of configuration settings for cohort
   */
  public StorageIceCohort(String id, String name, ArrayList<StorageIceResource> resources,
      ArrayList<StorageIceUenv> uenvs, ArrayList<StorageIceConfigSetting> configSettings) {

    super(id, name, resources, configSettings);
    // This constructor leaves cohortManager null and stores the given lists without copying them.
    this.uenvs = uenvs;
  }

  /**
   * @return list of the uenvs for current cohort
   */
  public ArrayList<StorageIceUenv> getUenvs() {
    return uenvs;
  }

  /**
   * @param uenvs  the uenvs to set for cohort
   */
  public void setUenvs(ArrayList<StorageIceUenv> uenvs) {
    this.uenvs = uenvs;
  }

  /**
   * @param uenvId  the uenv identifier to search in cohort
   * @return the uenv information for specified uenv identifier or <code>null</code> if no uenv exists
   */
  public @Nullable StorageIceUenv getUenvById(String uenvId) {

    // Returns the first uenv with a matching id, or null; ids are not checked for uniqueness.
    return uenvs.stream().filter(uenv -> uenv.getId().equals(uenvId)).findFirst().orElse(null);
  }

  /**
   * @return the cohort manager in ICE configuration
   */
  public String getCohortManager() {
    return cohortManager;
  }

  /**
   * @param cohortManager the cohort manager name to set
   */
  public void setCohortManager(String cohortManager) {
    this.cohortManager = cohortManager;
  }

  public String getColor() {
    return color;
  }

  public void setColor(String color) {
    this.color = color;
  }

  @Override
  public int hashCode() {
    // All these fields are mutable, so a cohort changed after being put in a hashed collection can
    // no longer be found there.
    return Objects.hash(id, name, resources, uenvs, getConfigSettings(), cohortManager);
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
    StorageIceCohort other = (StorageIceCohort) obj;
    return Objects.equals(id, other.id) && Objects.equals(name, other.name)
        && Objects.equals(resources, other.resources) && Objects.equals(uenvs, other.uenvs)
        && Objects.equals(getConfigSettings(), other.getConfigSettings())
        && Objects.equals(cohortManager, other.cohortManager);
  }

}
