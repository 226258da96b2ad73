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
 * locked and domain_id are inherited fields, listed here so they are written after this class's
 * attributes.
 */
@Order(attributes = {
    "secure",
    "privileged",
    "enabled",
    "locked",
    "domain_id",
})
public class StorageTeeGenericRdcMasterDomainAssignment extends StorageTeeGenericRdcMasterDomainAssignmentBase {

    @Attribute(name = "secure", required = false)
    protected @Nullable String secureSelect;

    @Attribute(name = "privileged", required = false)
    protected @Nullable String privilegedSelect;

    // A required attribute, so an xml element without "enabled" fails to read. The default
    // constructor still initialises it for objects built in code.
    @Attribute(name = "enabled", required = true)
    protected Boolean enabled;

    /**
     * The default constructor inits the {@link #enabled} flag.
     */
    public StorageTeeGenericRdcMasterDomainAssignment() {
        super();
        this.enabled = Boolean.FALSE;
    }

    /**
     * The detailed ctor.
     * 
     * @param secureSelect
     *            the secure select of rule
     * @param privilegedSelect
     *            the privileged select of rule
     * @param enabled
     *            the enabled property
     * @param locked
     *            locked property
     * @param domainId
     *            the domain id
     */
    public StorageTeeGenericRdcMasterDomainAssignment(@Nullable String secureSelect,
        @Nullable String privilegedSelect, boolean enabled, boolean locked, int domainId) {

        super(locked, domainId);
        this.secureSelect = secureSelect;
        this.privilegedSelect = privilegedSelect;
        this.enabled = enabled;
    }

    /**
     * Getter for the enabled property.
     * 
     * @return the enabled property
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Setter for the enabled property.
     * 
     * @param enabled
     *            the enabled property
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Getter for the secure select.
     * 
     * @return the secure select property, can be null
     */
    public @Nullable String getSecureSelect() {
        return this.secureSelect;
    }

    /**
     * Setter for the secure select.
     * 
     * @param secureSelect
     *            the secure select property, can be null
     */
    public void setSecureSelect(@Nullable String secureSelect) {
        this.secureSelect = secureSelect;
    }

    /**
     * Getter for the privileged select.
     * 
     * @return the privileged select property, can be null
     */
    public @Nullable String getPrivilegedSelect() {
        return this.privilegedSelect;
    }

    /**
     * Setter for the privileged select.
     * 
     * @param privilegedSelect
     *            the privileged select property, can be null
     */
    public void setPrivilegedSelect(@Nullable String privilegedSelect) {
        this.privilegedSelect = privilegedSelect;
    }

    @Override
    public void fillYamlStorable(IYamlStorable yaml) {

        // enabled is written before the inherited locked and domain_id. secure and privileged are
        // written only when set, so null values leave no key.
        yaml.addYamlChild(new YamlStorableValue("enabled", Boolean.toString(isEnabled())));

        super.fillYamlStorable(yaml);

        String secureSelectLoc = getSecureSelect();
        if (secureSelectLoc != null) {
            yaml.addYamlChild(new YamlStorableValue("secure", secureSelectLoc));
        }
        String privilegedSelectLoc = getPrivilegedSelect();
        if (privilegedSelectLoc != null) {
            yaml.addYamlChild(new YamlStorableValue("privileged", privilegedSelectLoc));
        }
    }

    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
        // The base class reads locked and domain_id first. Its result is checked so a rejected
        // node stops the read here.
        if (!super.updateFromYamlStorable(yaml)) {
            return false;
        }

        // Keys missing from the YAML reset secure and privileged to null and enabled to false.
        String secureSelectLoc = null;
        String privilegedSelectLoc = null;
        Boolean enabledLoc = Boolean.FALSE;

        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        for (IYamlStorable childYaml : children) {
            if (childYaml instanceof YamlStorableValue) {
                // store the attributes
                if (childYaml.getYamlId().equals("secure")) {
                    String s = childYaml.getYamlValue();
                    // An empty string is read as "not set". It maps back to null, which matches
                    // the write side omitting null values.
                    if (!s.isEmpty()) {
                        secureSelectLoc = s;
                    }
                } else if (childYaml.getYamlId().equals("privileged")) {
                    String s = childYaml.getYamlValue();
                    if (!s.isEmpty()) {
                        privilegedSelectLoc = s;
                    }
                } else if (childYaml.getYamlId().equals("enabled")) {
                    // Boolean.valueOf yields true only for "true", ignoring case. Any other text,
                    // such as "yes", reads as false.
                    enabledLoc = Boolean.valueOf(childYaml.getYamlValue());
                }
            }
        }

        setSecureSelect(secureSelectLoc);
        setPrivilegedSelect(privilegedSelectLoc);
        // Fields are assigned only after the loop, so the object is updated in one step.
        setEnabled(enabledLoc);

        return true;
    }

    @Override
    public int hashCode() {
        // This combines the base hash with this class's fields. Objects that are equal therefore
        // hash alike.
        return super.hashCode() + Objects.hash(this.enabled, this.privilegedSelect, this.secureSelect);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        // super.equals already rejects null, and the extra null test only satisfies the null
        // analysis before obj is used.
        if (!super.equals(obj) || obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StorageTeeGenericRdcMasterDomainAssignment other = (StorageTeeGenericRdcMasterDomainAssignment) obj;
        if (!Objects.equals(this.enabled, other.enabled)
            || !Objects.equals(this.privilegedSelect, other.privilegedSelect)
            || !Objects.equals(this.secureSelect, other.secureSelect)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format(
            "StorageTeeGenericRdcMasterDomainAssignment [%s, secureSelect=%s, privilegedSelect=%s, enabled=%s]",
            super.toString(), this.secureSelect, this.privilegedSelect, this.enabled);
    }
}
