/*
 * Extends the generic master domain assignment with two optional fields, a domain-id bypass flag
 * and a domain-id input string. It adds them after the parent's data in XML, YAML and the object
 * methods. In YAML both are written as flat values on the same node the parent fills, not in a
 * nested list, and only when they are non-null. On reading, the parent parses first, then this
 * class scans the same children for its two keys and treats empty strings as absent.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.Collection;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;

/**
 * domain_bypass and domain_input come last in the XML attribute order, after the other five listed
 * names.
 */
@Order(attributes = {"secure",
    "privileged",
    "enabled",
    "locked",
    "domain_id",
    "domain_bypass",
    "domain_input"})
public class StorageTeeCommonTrdcMasterDomainAssignment extends StorageTeeGenericRdcMasterDomainAssignment {

  @Nullable
  @Attribute(name = "domain_bypass", required = false)
  private Boolean domainIdBypassed;

  @Nullable
  @Attribute(name = "domain_input", required = false)
  private String domainIdInput;

  public StorageTeeCommonTrdcMasterDomainAssignment() {
  }

  public StorageTeeCommonTrdcMasterDomainAssignment(boolean enabled, boolean locked, int domainId,
      @Nullable Boolean domainIdBypassed, @Nullable String domainIdInput, @Nullable String secureSelect,
      @Nullable String privilegedSelect) {
    // The parent constructor takes its arguments in a different order from this one, with the
    // select strings first and domainId last.
    super(secureSelect, privilegedSelect, enabled, locked, domainId);
    this.domainIdBypassed = domainIdBypassed;
    this.domainIdInput = domainIdInput;
  }

  @Nullable
  public Boolean getDomainIdBypassed() {
    return domainIdBypassed;
  }

  public void setDomainIdBypassed(@Nullable Boolean domainIdBypassed) {
    this.domainIdBypassed = domainIdBypassed;
  }

  @Nullable
  public String getDomainIdInput() {
    return domainIdInput;
  }

  public void setDomainIdInput(@Nullable String domainIdInput) {
    this.domainIdInput = domainIdInput;
  }

  @Override
  public void fillYamlStorable(IYamlStorable yaml) {
    super.fillYamlStorable(yaml);
    Boolean domainBypass = getDomainIdBypassed();
    if (domainBypass != null) {
      // The flag is written as "true" or "false" through Boolean.toString.
      yaml.addYamlChild(new YamlStorableValue("domain_bypass", domainBypass.toString()));
    }
    String domainInput = getDomainIdInput();
    if (domainInput != null) {
      yaml.addYamlChild(new YamlStorableValue("domain_input", domainInput));
    }
  }

  @Override
  public boolean updateFromYamlStorable(IYamlStorable yaml) {
    // The parent's return value is ignored; this method always reports success.
    super.updateFromYamlStorable(yaml);
    Boolean domainIdBypassedLoc = null;
    String domainIdInputLoc = null;

    Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
    for (IYamlStorable childYaml : children) {
      if (childYaml instanceof YamlStorableValue) {
        if (childYaml.getYamlId().equals("domain_input")) {
          String s = childYaml.getYamlValue();
          // An empty string is treated like a missing key, so the field ends up null.
          if (!s.isEmpty()) {
            domainIdInputLoc = s;
          }
        } else if (childYaml.getYamlId().equals("domain_bypass")) {
          String s = childYaml.getYamlValue();
          if (!s.isEmpty()) {
            // Boolean.valueOf yields true only for "true" in any letter case. Any other text, such
            // as "yes" or "1", becomes false rather than an error.
            domainIdBypassedLoc = Boolean.valueOf(s);
          }
        }
      }
    }

    // Keys missing from the YAML reset both fields to null, discarding earlier values.
    setDomainIdBypassed(domainIdBypassedLoc);
    setDomainIdInput(domainIdInputLoc);
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // The parent hash is multiplied by 31 before the two local fields are added, so the parent and
    // local parts both affect the result.
    result = prime * result + Objects.hash(domainIdBypassed, domainIdInput);
    return result;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    // The null check repeats a condition already covered by the parent's equals; the class check
    // below still needs obj to be non-null.
    if (!super.equals(obj) || obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    StorageTeeCommonTrdcMasterDomainAssignment other = (StorageTeeCommonTrdcMasterDomainAssignment) obj;
    if (Objects.equals(domainIdBypassed, other.domainIdBypassed)
        && Objects.equals(domainIdInput, other.domainIdInput)) {
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return String.format("%s [%s, %s=%s, %s=%s]",
        StorageTeeCommonTrdcMasterDomainAssignment.class.getSimpleName(),
        super.toString(),
        "domain_bypass",
        domainIdBypassed,
        "domain_input",
        domainIdInput);
  }
}
