/*
 * Holds the security setting and template id of a slave domain as two strings, written as required
 * XML attributes and as a YAML list node "domain" with two value children. fillYamlStorable
 * appends that node to a parent. updateFromYamlStorable accepts only a node whose id is "domain"
 * and reads the two values back from it. equals, hashCode and toString all use exactly these two
 * fields.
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

@Root(strict = false)
public class StorageTeeMbcSlaveDomainConfig implements IYamlConvertible {
    @Attribute(name = "security", required = true)
    private String security = "";
    @Attribute(name = "template", required = true)
    private String templateId = "";

    public String getSecurity() {
        return security;
    }

    public void setSecurity(final String security) {
        this.security = security;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(final String templateId) {
        this.templateId = templateId;
    }

    @Override
    public void fillYamlStorable(final IYamlStorable yaml) {
        final List<IYamlStorable> storable = new ArrayList<>();
        storable.add(new YamlStorableValue("security", security));
        storable.add(new YamlStorableValue("template", templateId));
        // The node is named "domain", which is the id updateFromYamlStorable checks, so output
        // written here can be read back by this class.
        yaml.addYamlChild(new YamlStorableList("domain", storable, Boolean.TRUE));
    }

    @Override
    public boolean updateFromYamlStorable(final IYamlStorable yaml) {
        // A node with any other id returns false and leaves the fields untouched, so callers can
        // offer unrelated nodes and keep only the ones that are accepted.
        if (!yaml.getYamlId().equals("domain")) {
            return false;
        }

        // A missing key resets its field to the empty string instead of keeping the previous
        // value.
        String securityLoc = "";
        String templateIdLoc = "";

        final Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        for (final IYamlStorable childYaml : children) {
            final String yamlId = childYaml.getYamlId();
            // Only plain value children are read: a nested list that happens to be named
            // "security" or "template" is ignored.
            if (childYaml instanceof YamlStorableValue) {
                if (yamlId.equals("security")) {
                    securityLoc = childYaml.getYamlValue();
                } else if (yamlId.equals("template")) {
                    templateIdLoc = childYaml.getYamlValue();
                }
            }
        }
        setSecurity(securityLoc);
        setTemplateId(templateIdLoc);
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal domains always hash alike.
        return Objects.hash(security, templateId);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final StorageTeeMbcSlaveDomainConfig other = (StorageTeeMbcSlaveDomainConfig) obj;
        if (Objects.equals(security, other.security) && Objects.equals(templateId, other.templateId)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return String.format("%s [security=%s, templateId=%s]", StorageTeeMbcSlaveDomainConfig.class.getSimpleName(),
                security, templateId);
    }
}
