/*
 * Base for a checker configuration that carries an id, a flag for using global templates and an
 * optional list of access templates, bound to XML and converted to and from a YAML tree.
 * fillYamlStorable and updateFromYamlStorable are final and fix the outer shape. Subclasses add
 * properties through addUnderlyingYaml when writing, and by overriding updatePropertyFromYaml when
 * reading, handing ids they do not know back to this class. The templates field is null whenever
 * there are none, and getTemplates hides that by returning an empty list.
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
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public abstract class AStorageTeeTrdcCheckerConfig implements IYamlConvertible {
    @Attribute(name = "checker_id", required = true)
    protected String checkerId;

    @Attribute(name = "using_global_templates", required = true)
    protected Boolean usingGlobalTemplates;

    /**
     * Null stands for no templates; setTemplates turns an empty list into null, so the
     * access_templates section is left out when writing and two configs without templates compare
     * equal.
     */
    @Nullable
    @ElementList(name = "access_templates", entry = "template", type = StorageTeeGenericRdcTemplateConfig.class, inline = false, required = false)
    protected ArrayList<StorageTeeGenericRdcTemplateConfig> templates;

    {
        // Set newly created object to be valid.
        checkerId = "";
        usingGlobalTemplates = Boolean.FALSE;
    }

    public AStorageTeeTrdcCheckerConfig()
    {
    }

    /**
     * The field initializer runs before this body, so these arguments replace the empty id and
     * FALSE defaults.
     */
    public AStorageTeeTrdcCheckerConfig(String checkerId, boolean usingGlobalTemplates)
    {
        this.checkerId = checkerId;
        this.usingGlobalTemplates = usingGlobalTemplates;
    }

    public String getCheckerId() {
        return checkerId;
    }

    public void setCheckerId(String checkerId) {
        this.checkerId = checkerId;
    }

    public boolean getUsingGlobalTemplates() {
        return usingGlobalTemplates;
    }

    public void setUsingGlobalTemplates(boolean usingGlobalTemplates)
    {
        this.usingGlobalTemplates = usingGlobalTemplates;
    }

    public @Nullable StorageTeeGenericRdcTemplateConfig findTemplate(String templateId)
    {
        // Linear scan that returns the first template whose id equals templateId; any later
        // template with the same id is never reached.
        if (templates != null) {
            for (StorageTeeGenericRdcTemplateConfig each : templates) {
                if (Objects.equals(each.getId(), templateId)) {
                    return each;
                }
            }
        }
        return null;
    }

    public List<StorageTeeGenericRdcTemplateConfig> getTemplates() {
        return templates != null ? templates : Collections.emptyList();
    }

    public void setTemplates(List<StorageTeeGenericRdcTemplateConfig> templates) {
        // The argument must not be null, since isEmpty is called on it; a non-empty list is copied
        // so later changes to the caller's list do not reach this config.
        this.templates = !templates.isEmpty() ? new ArrayList<>(templates) : null;
    }

    protected abstract String getYamlId();

    @Override
    public final void fillYamlStorable(@NonNull IYamlStorable yaml)
    {
        List<IYamlStorable> storable = new ArrayList<>();

        storable.add(new YamlStorableValue("checker_id", checkerId));
        storable.add(new YamlStorableValue("using_global_templates", usingGlobalTemplates.toString()));
        // Subclass properties sit between the two fixed values and the templates, giving the order
        // checker_id, using_global_templates, subclass entries, access_templates.
        addUnderlyingYaml(storable);

        if (templates != null) {
            YamlStorableList<IYamlStorable> templatesYaml = new YamlStorableList<>("access_templates", false);
            templates.forEach(each -> each.fillYamlStorable(templatesYaml));
            storable.add(templatesYaml);
        }

        yaml.addYamlChild(
                new YamlStorableList<IYamlStorable>(
                        getYamlId(),
                        storable,
                        false
                )
        );
    }

    /**
     * Updates this configuration from a {@link IYamlStorable} which contains a serialized checker config.
     * @param yaml A {@link IYamlStorable} with the ID returned by {@link #getYamlId()} that contains a serialized
     *             checker configuration.
     * @return {@code false} if the ID does not match or any property could not be updated, else {@code true}.
     */
    @Override
    public final boolean updateFromYamlStorable(IYamlStorable yaml)
    {
        if (!yaml.getYamlId().equals(getYamlId())) {
            return false;
        }

        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);

        boolean ok = true;
        for (IYamlStorable childYaml : children) {
            // &= keeps calling updatePropertyFromYaml after a failure, so every recognized child
            // is applied while a single unrecognized child still makes the whole result false.
            ok &= updatePropertyFromYaml(childYaml);
        }

        return ok;
    }

    protected boolean updatePropertyFromYaml(IYamlStorable yaml)
    {
        String yamlId = yaml.getYamlId();

        if (yaml instanceof YamlStorableValue) {
            if (yamlId.equals("checker_id")) {
                setCheckerId(yaml.getYamlValue());
                return true;
            } else if (yamlId.equals("using_global_templates")) {
                // Boolean.parseBoolean treats anything other than "true" in any case as false, so
                // a malformed value reads as false instead of failing.
                setUsingGlobalTemplates(Boolean.parseBoolean(yaml.getYamlValue()));
                return true;
            }
        }
        else if (yaml instanceof YamlStorableList && yamlId.equals("access_templates")) {
            List<StorageTeeGenericRdcTemplateConfig> templatesFromYaml = new ArrayList<>();

            Collection<IYamlStorable> templatesYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(yaml,
                    "access_templates");
            for (IYamlStorable each : templatesYamls) {
                StorageTeeGenericRdcTemplateConfig fromYaml = new StorageTeeGenericRdcTemplateConfig();

                // Templates that fail to update are dropped without notice; if all of them fail
                // the list is empty and setTemplates stores null, yet this property still reports
                // success.
                if (fromYaml.updateFromYamlStorable(each)) {
                    templatesFromYaml.add(fromYaml);
                }
            }

            setTemplates(templatesFromYaml);
            return true;
        }

        // Reached for any id not handled above, and for a known id on the wrong kind of node, such
        // as a list named checker_id.
        return false;
    }

    protected abstract void addUnderlyingYaml(List<IYamlStorable> storable);

    @Override
    public int hashCode()
    {
        // Hashes only checkerId, a subset of the fields equals compares, so equal configs still
        // hash alike.
        return Objects.hash(this.checkerId);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        AStorageTeeTrdcCheckerConfig other = (AStorageTeeTrdcCheckerConfig) obj;
        if (Objects.equals(this.checkerId, other.checkerId)
                && Objects.equals(this.usingGlobalTemplates, other.usingGlobalTemplates) &&
                Objects.equals(this.templates, other.templates)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString()
    {
        return String.format("%s [checkerId=%s, usingGlobalTemplates=%s, templates=%s]",
                AStorageTeeTrdcCheckerConfig.class.getSimpleName(), checkerId, usingGlobalTemplates,
                templates != null ? templates.subList(0, Math.min(templates.size(), 3)) : null);
    }
}
