/*
 * Extends the base memory region, whose start and size come from the superclass, with a required
 * security string and optional template and domain-templates strings, each also a Simple XML
 * attribute. For YAML, createYamlStorable emits this class's keys and then appends the
 * superclass's entries. loadYamlConvertible lets the superclass read the same children first and
 * then picks out this class's keys. equals and hashCode combine the superclass result with the
 * three fields.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Memory region with the security level assigned to it, and optionally the access template and
 * the domain templates used for it.
 */
@Root(strict = false, name = StorageTeeIds.REGION_ID)
public class StorageTeeMemoryRegionConfig extends StorageTeeBaseMemoryRegionConfig {

    /**
     * Used both as the XML attribute name and as the YAML key, so the two formats share the same
     * key.
     */
    protected static final String TEMPLATE_ID = "template";

    @Attribute(name = StorageTeeIds.SECURITY, required = true)
    private String security = "";

    /**
     * A null template means none is set; it is written only when non-null and loads back as null
     * when the key is absent.
     */
    @Attribute(name = TEMPLATE_ID, required = false)
    private @Nullable String template;

    @Attribute(name = StorageTeeIds.DOMAIN_TEMPLATES, required = false)
    private @Nullable String domainTemplates;

    public StorageTeeMemoryRegionConfig() {
        super();
    }

    public StorageTeeMemoryRegionConfig(final BigInteger start, final BigInteger size, final String security) {
        // Both constructors leave domainTemplates null; it can only be set through
        // setDomainTemplates or a load.
        this(start, size, security, null);
    }

    public StorageTeeMemoryRegionConfig(final BigInteger start, final BigInteger size, final String security,
            final @Nullable String template) {
        super(start, size);
        this.security = security;
        this.template = template;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(final String security) {
        this.security = security;
    }

    public @Nullable String getTemplate() {
        return template;
    }

    public void setTemplate(final @Nullable String template) {
        this.template = template;
    }

    public @Nullable String getDomainTemplates() {
        return domainTemplates;
    }

    public void setDomainTemplates(final @Nullable String domainTemplates) {
        this.domainTemplates = domainTemplates;
    }

    @Override
    protected String getYamlId() {
        return StorageTeeIds.REGION_ID;
    }

    @Override
    protected List<IYamlStorable> createYamlStorable() {
        // Entries go in a fixed order: security, then template and domainTemplates if present,
        // then the superclass entries; for example security "s", template null and domainTemplates
        // "d" give security, domainTemplates, then the base keys.
        final List<IYamlStorable> storable = new ArrayList<>();
        storable.add(new YamlStorableValue(StorageTeeIds.SECURITY, getSecurity()));
        // Optional keys are written only when they are non-null, so an absent key loads back as
        // null.
        final String templateLoc = template;
        if (templateLoc != null) {
            storable.add(new YamlStorableValue(TEMPLATE_ID, templateLoc));
        }
        final String domainTemplatesLoc = domainTemplates;
        if (domainTemplatesLoc != null) {
            storable.add(new YamlStorableValue(StorageTeeIds.DOMAIN_TEMPLATES, domainTemplatesLoc));
        }
        storable.addAll(super.createYamlStorable());
        return storable;
    }

    @Override
    protected boolean loadYamlConvertible(final Collection<IYamlStorable> children) {
        // If the superclass cannot load, false is returned before any field of this class is
        // touched.
        if (!super.loadYamlConvertible(children)) {
            return false;
        }
        // Locals start at the values an absent key should give, so a YAML without template clears
        // a template set earlier instead of keeping it; a duplicated key takes its last value.
        String securityLoc = "";
        String templateLoc = null;
        String domainTemplatesLoc = null;
        for (final IYamlStorable childYaml : children) {
            if (childYaml instanceof YamlStorableValue) {
                if (childYaml.getYamlId().equals(StorageTeeIds.SECURITY)) {
                    securityLoc = childYaml.getYamlValue();
                } else if (childYaml.getYamlId().equals(TEMPLATE_ID)) {
                    templateLoc = childYaml.getYamlValue();
                } else if (childYaml.getYamlId().equals(StorageTeeIds.DOMAIN_TEMPLATES)) {
                    domainTemplatesLoc = childYaml.getYamlValue();
                }
            }
        }
        // All three fields are assigned only after the whole loop, so one load fully replaces what
        // a previous load set.
        setSecurity(securityLoc);
        setTemplate(templateLoc);
        setDomainTemplates(domainTemplatesLoc);
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Folds the three fields into the superclass hash, matching the fields compared in equals.
        result = prime * result + Objects.hash(security, template, domainTemplates);
        return result;
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // The assert and cast rely on super.equals having returned true only for a non-null object
        // of this class.
        assert obj != null;
        final StorageTeeMemoryRegionConfig other = (StorageTeeMemoryRegionConfig) obj;
        // security is compared with equals directly because its default is non-null; the two
        // optional strings use Objects.equals so that two nulls are equal.
        return security.equals(other.security) && Objects.equals(template, other.template)
                && Objects.equals(domainTemplates, other.domainTemplates);
    }
}
