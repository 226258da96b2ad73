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
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Configuration for generic RDC checker.
 *
 *
 * See also subclasses.
 *
 */
@Root(strict = false)
public abstract class AStorageTeeGenericRdcCheckerConfig implements IYamlConvertible {

    @Attribute(name="checker_id", required = true)
    protected String checkerId = "";

    /**
     * This is tri-state. Null means not set, is left out of the YAML and reads as false.
     */
    @Attribute(name="using_global_templates", required = false)
    protected @Nullable Boolean usingGlobalTemplates;

    /**
     * This is null whenever there are no templates. An empty list is never stored, so
     * access_templates is only written when at least one template exists.
     */
    @ElementList(name="access_templates", entry="template", type=StorageTeeGenericRdcTemplateConfig.class, inline=false, required=false)
    protected @Nullable ArrayList<StorageTeeGenericRdcTemplateConfig> templates;

    /** Empty constructor for XML (de)serialization **/
    public AStorageTeeGenericRdcCheckerConfig() {
    }

    /**
     * Constructor with most relevant values as parameters.
     * @param checkerId checker ID
     * @param usingGlobalTemplates whether global templates apply
     */
    public AStorageTeeGenericRdcCheckerConfig(final String checkerId, final boolean usingGlobalTemplates) {
        this.checkerId = checkerId;
        this.usingGlobalTemplates = usingGlobalTemplates;
    }

    /** Returns RDC domain checker IP ID **/
    public String getCheckerId() {
        return checkerId;
    }

    /** Set the RDC domain checker IP ID **/
    public void setCheckerId(final String checkerId) {
        this.checkerId = checkerId;
    }

    /**
     * Tells if template located at global template level applies to the checker.
     * Local templates are in {@link #getTemplates()}.
     * @return true if global templates apply, false if not set.
     */
    public boolean getUsingGlobalTemplates() {
        // Not set and false cannot be told apart through this getter.
        return (usingGlobalTemplates != null) ? usingGlobalTemplates : false;
    }

    /** Check documentation of {@link #getUsingGlobalTemplates()} **/
    public void setUsingGlobalTemplates(final boolean usingGlobalTemplates) {
        // After any call the value is non-null, so using_global_templates is always written from
        // then on.
        this.usingGlobalTemplates = Boolean.valueOf(usingGlobalTemplates);
    }

    /**
     * Find a template by id, returns null if template can't be found
     * @param id Template ID
     * @return template associated to ID, or null if not found
     */
    public @Nullable StorageTeeGenericRdcTemplateConfig findTemplate(final String id) {
        // The field is read into a local so the null check and the loop work on the same list.
        final ArrayList<StorageTeeGenericRdcTemplateConfig> templates = this.templates;
        if (templates != null) {
            for (StorageTeeGenericRdcTemplateConfig template : templates) {
                // The first template with the id wins. Later duplicates are never returned.
                if (Objects.equals(template.getId(), id)) {
                    // We found it !
                    return template;
                }
            }
        }
        return null;
    }

    /**
     * Returns the list of templates for this checker
     * @return list of templates or empty list
     */
    public List<StorageTeeGenericRdcTemplateConfig> getTemplates() {
        // When templates exist this returns the live list. Otherwise it returns an immutable empty
        // list, so adding to the result then throws UnsupportedOperationException. Use
        // setTemplates instead.
        return (templates != null) ? templates : Collections.emptyList();
    }

    /**
     * Set list of templates for this checker (can be empty)
     * @param templates list of templates.
     */
    public void setTemplates(final List<StorageTeeGenericRdcTemplateConfig> templates) {
        // The list is copied, and an empty list becomes null, which keeps the no-templates state
        // unique for equals and saving.
        this.templates = (!templates.isEmpty()) ? new ArrayList<>(templates) : null;
    }

    protected abstract String getYamlId();

    /** Adds subclass specific YAML entries to the given list **/
    protected abstract void addUnderlyingYaml(final List<IYamlStorable> storable);

    @Override
    public final void fillYamlStorable(final @NonNull IYamlStorable yaml) {
        // Output order is checker_id, then using_global_templates if set, then the subclass
        // entries, then access_templates.
        final List<IYamlStorable> storable = new ArrayList<>();

        storable.add(new YamlStorableValue("checker_id", checkerId));
        if (usingGlobalTemplates != null) {
            storable.add(new YamlStorableValue("using_global_templates", usingGlobalTemplates.toString()));
        }
        addUnderlyingYaml(storable);
        
        final ArrayList<StorageTeeGenericRdcTemplateConfig> templatesLoc = templates;
        if (templatesLoc != null) {
            final YamlStorableList<IYamlStorable> templatesYaml =
                    new YamlStorableList("access_templates", Boolean.FALSE);
             templatesLoc.forEach(each -> each.fillYamlStorable(templatesYaml));
             storable.add(templatesYaml);
        }

        yaml.addYamlChild(new YamlStorableList(getYamlId(), storable, Boolean.FALSE));
    }

    @Override
    public final boolean updateFromYamlStorable(final IYamlStorable yaml) {
        // A node with another id is rejected and leaves the checker unchanged.
        if (!yaml.getYamlId().equals(getYamlId())) {
            return false;
        }
        final Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);

        // Generic updates (for all inheriting classes)
        boolean ok = true;
        for (IYamlStorable childYaml : children) {
            // The &= keeps processing every child after a failure, but any child that is not
            // recognised makes the whole load return false. An override must return true for the
            // ids it handles.
            ok &= updatePropertyFromYaml(childYaml);
        }

        return ok;
    }

    protected boolean updatePropertyFromYaml(IYamlStorable yaml) {
        final String yamlId = yaml.getYamlId();

        if (yaml instanceof YamlStorableValue) {
            if (yamlId.equals("checker_id")) {
                this.setCheckerId(yaml.getYamlValue());
                return true;
            } else if (yamlId.equals("using_global_templates")) {
                // Any value other than "true" (ignoring case) loads as false.
                this.setUsingGlobalTemplates(Boolean.parseBoolean(yaml.getYamlValue()));
                return true;
            }
        } 
        else if (yaml instanceof YamlStorableList) {
            if (yamlId.equals("access_templates")) {
                final List<StorageTeeGenericRdcTemplateConfig> templatesFromYaml = new ArrayList<>();
                final Collection<IYamlStorable> templatesYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(yaml, "access_templates");
                for (IYamlStorable templateYaml : templatesYamls) {
                    StorageTeeGenericRdcTemplateConfig fromYaml = new StorageTeeGenericRdcTemplateConfig();
                    if (fromYaml.updateFromYamlStorable(templateYaml)) {
                        templatesFromYaml.add(fromYaml);
                    }
                }
                // An empty or fully unparsable template list ends up as null.
                this.setTemplates(templatesFromYaml);

                return true;
            }
        }
        
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing only checkerId stays consistent with equals, which compares more fields.
        return Objects.hash(checkerId);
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
        AStorageTeeGenericRdcCheckerConfig other = (AStorageTeeGenericRdcCheckerConfig) obj;
        if (Objects.equals(checkerId, other.checkerId)
         && Objects.equals(usingGlobalTemplates, other.usingGlobalTemplates)
         && Objects.equals(templates, other.templates)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // At most the first three templates are shown; for example, five templates print only the
        // first three.
        return String.format("%s [checkerId=%s, usingGlobalTemplates=%s, templates=%s]",
                AStorageTeeGenericRdcCheckerConfig.class.getSimpleName(),
                checkerId, usingGlobalTemplates, (templates != null) ?
                    templates.subList(0, Math.min(templates.size(), 3)) : null);
    }
}
