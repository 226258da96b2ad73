package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Access of the domains of one security peripheral to a user memory region. The security
 * peripheral is given by its domain path, a '/' separated list of domain indexes in the domain
 * tree; the accesses are kept as slave domains.
 */
@Root(strict = false, name = StorageTeeIds.ACCESS_ID)
public class StorageTeeUserDomainAccessConfig extends StorageTeeCheckerSlaveConfig {

  @Attribute(name = StorageTeeIds.DOMAIN_PATH, required = true)
  private String domain = ""; //$NON-NLS-1$

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  @Override
  protected String getYamlName() {
    return StorageTeeIds.ACCESS_ID;
  }

  @Override
  protected void addUnderlyingYaml(List<IYamlStorable> storable) {
    super.addUnderlyingYaml(storable);
    storable.add(new YamlStorableValue(StorageTeeIds.DOMAIN_PATH, domain));
  }

  @Override
  protected boolean updatePropertyFromYaml(IYamlStorable yaml) {
    if ((yaml instanceof YamlStorableValue) && yaml.getYamlId().equals(StorageTeeIds.DOMAIN_PATH)) {
      setDomain(yaml.getYamlValue());
      return true;
    }
    return super.updatePropertyFromYaml(yaml);
  }

  @Override
  public int hashCode() {
    return 31 * super.hashCode() + domain.hashCode();
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    // super.equals has checked the class, so the cast is safe.
    return Objects.equals(domain, ((StorageTeeUserDomainAccessConfig) obj).domain);
  }
}
