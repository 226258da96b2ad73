/*
 * Models a checker slave as an optional id plus a list of domain configs, mapped to XML through
 * Simple XML annotations and converted to and from a YAML tree. Writing creates a "slave" node,
 * calls two empty hooks that subclasses may override to add their own children, and then appends a
 * "domains" node. Reading clears the domains and feeds each child node to updatePropertyFromYaml,
 * which subclasses extend. A parse reports success only if every child node is recognised.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.NonNull;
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
import org.simpleframework.xml.ElementList;

public class StorageTeeCheckerSlaveConfig implements IYamlConvertible {

  @Nullable
  @Attribute(name = "id", required = false)
  private String slaveId;

  /**
   * This list is required in XML; its domain entries sit directly inside the slave element.
   */
  @ElementList(name = "domains",
      entry = "domain",
      type = StorageTeeCheckerSlaveDomainConfig.class,
      inline = true,
      required = true)
  private ArrayList<StorageTeeCheckerSlaveDomainConfig> domainConfigs = new ArrayList<>();

  @Nullable
  public String getSlaveId() {
    return slaveId;
  }

  public void setSlaveId(@Nullable String slaveId) {
    this.slaveId = slaveId;
  }

  /**
   * This returns the live list, so callers who change it change this config.
   */
  public List<StorageTeeCheckerSlaveDomainConfig> getSlaveDomains() {
    return domainConfigs;
  }

  /**
   * The argument is copied into a new list, so later changes to the caller's list do not reach
   * this config.
   */
  public void setSlaveDomains(List<StorageTeeCheckerSlaveDomainConfig> domainConfigs) {
    this.domainConfigs = new ArrayList<>(domainConfigs);
  }

  protected void addUnderlyingYaml(YamlStorableList<IYamlStorable> yamlStorable) {
  }

  protected void addUnderlyingYaml(List<IYamlStorable> storable) {
  }

  public void fillYamlStorable(IYamlStorable yaml) {
    List<IYamlStorable> storable = new ArrayList<>();
    if (slaveId != null) {
      storable.add(new YamlStorableValue("id", slaveId));
    }
    YamlStorableList<IYamlStorable> yamlStorable =
        new YamlStorableList<IYamlStorable>(getYamlName(), storable, Boolean.FALSE);

    // The node joins the parent before the hooks run, so subclass children are added to a node
    // that is already attached.
    yaml.addYamlChild(yamlStorable);
    addUnderlyingYaml(yamlStorable);
    addUnderlyingYaml(storable);
    List<IYamlStorable> domainsStorable = new ArrayList<>();
    YamlStorableList<IYamlStorable> domainsYamlStorable =
        new YamlStorableList<IYamlStorable>("domains", domainsStorable, Boolean.TRUE, true, true);
    domainConfigs.forEach(each -> each.fillYamlStorable(domainsYamlStorable));

    // The domains node is added last, after any children the hooks added.
    storable.add(domainsYamlStorable);
  }

  protected String getYamlName() {
    return "slave";
  }

  /**
   * This returns true only for a child it recognises: an "id" value, or a "domains" list that
   * yields at least one domain. Any other child, or an empty domains list, returns false.
   */
  protected boolean updatePropertyFromYaml(IYamlStorable yaml) {

    boolean updated = false;
    final String yamlId = yaml.getYamlId();
    if (yaml instanceof YamlStorableValue) {

      if (yamlId.equals("id")) {
        this.setSlaveId(yaml.getYamlValue());

        updated = true;
      }
    } else if ((yaml instanceof YamlStorableList) && (yamlId.equals("domains"))) {
      Collection<@NonNull ? extends IYamlStorable> domains = yaml.getYamlChildren();
      if (Objects.nonNull(domains)) {
        for (IYamlStorable domain : domains) {
          StorageTeeCheckerSlaveDomainConfig config = new StorageTeeCheckerSlaveDomainConfig();
          if (config.updateFromYamlStorable(domain)) {
            this.addSlaveDomain(config);
            updated = true;
          }
        }
      }
    }
    return updated;
  }

  private void addSlaveDomain(StorageTeeCheckerSlaveDomainConfig config) {
    domainConfigs.add(config);
  }

  public boolean updateFromYamlStorable(IYamlStorable yaml) {
    // Clearing first stops repeated loads from piling up duplicate domains. slaveId is not reset,
    // so an id from an earlier load stays if the new YAML has none.
    this.domainConfigs.clear();
    Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
    boolean ok = true;
    for (IYamlStorable childYaml : children) {
      // Any unrecognised child turns the result false, but the loop still goes on and applies the
      // remaining children.
      ok &= updatePropertyFromYaml(childYaml);
    }
    return ok;
  }


  @Override
  public int hashCode() {
    return Objects.hash(slaveId, domainConfigs);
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
    StorageTeeCheckerSlaveConfig other = (StorageTeeCheckerSlaveConfig) obj;
    // The runtime class must match exactly (checked above), so a base slave config never equals a
    // memory subclass instance with the same fields.
    if (Objects.equals(slaveId, other.slaveId) && Objects.equals(domainConfigs, other.domainConfigs)) {
      return true;
    }

    return false;
  }

  @Override
  public String toString() {
    return String.format("%s [slaveId=%s, domainConfigs=%s]",
        StorageTeeCheckerSlaveConfig.class.getSimpleName(),
        slaveId,
        domainConfigs.subList(0, Math.min(domainConfigs.size(), 3)));
  }
}
