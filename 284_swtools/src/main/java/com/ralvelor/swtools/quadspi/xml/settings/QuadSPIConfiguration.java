/*
 * Root object of a QuadSPI configuration XML document, bound through the Simple XML framework
 * under the quadspi namespace prefix. It carries the image header and the components tree, both
 * required elements, plus optional description, reserved, constraints, references and custom field
 * entries. Callers reach the register table and sequences through getQuadSPIComponents and look up
 * custom fields by id with getCustomFieldById.
 */
package com.ralvelor.swtools.quadspi.xml.settings;

import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ReferencesDefinition;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "config_quadspi", strict = false)
@Namespace(reference = "file:///C:/work_common_repo/swtools/quadspi_tool/schemas", prefix = "quadspi")
public class QuadSPIConfiguration {

    /**
     * Written as the xsi:schemaLocation attribute; the initial value pairs the quadspi namespace
     * with the schema file name, so a newly built configuration serialises with that hint.
     */
    @Attribute(name = "schemaLocation", required = false)
    @Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi")
    private String schemaLocation = "file:///C:/work_common_repo/swtools/quadspi_tool/schemas quadspi_config.xsd";

    @Element(name = "description", required = false)
    private @Nullable Description description;
    @Element(name = "header", required = true)
    private ImageHeader header;
    @Element(name = "reserved", required = false)
    private @Nullable ReservedSetting reservedSettings;
    @Element(name = "constraints", required = false)
    private @Nullable ConstraintsSetting constraints;
    @Element(name = "components", required = true)
    private QuadSPIComponents components;
    @Element(name = "references_def", required = false)
    private ReferencesDefinition referencesDef;
    /**
     * Custom fields sit directly under the root element; the list is initialised here rather than
     * in a constructor, so both constructors start with an empty list.
     */
    @ElementList(inline = true, required = false)
    private List<CustomFieldSetting> customFieldsList = new ArrayList<CustomFieldSetting>();

    /**
     * Builds an empty configuration: header, components and references definition get fresh
     * instances, while description, reserved settings and constraints stay null, matching their
     * Nullable marking.
     */
    public QuadSPIConfiguration() {
        this(
                null,
                new ImageHeader(),
                null,
                null,
                new QuadSPIComponents(),
                new ReferencesDefinition()
        );
    }

    public QuadSPIConfiguration(@Nullable Description description,
                                ImageHeader header,
                                @Nullable ReservedSetting reservedSettings,
                                @Nullable ConstraintsSetting constraints,
                                QuadSPIComponents components,
                                ReferencesDefinition referencesDefinition
    ) {
        this.description = description;
        this.header = header;
        this.reservedSettings = reservedSettings;
        this.constraints = constraints;
        this.components = components;
        this.referencesDef = referencesDefinition;
    }

    public ImageHeader getQuadSPIHeader() {
        return this.header;
    }

    public @Nullable
    ReservedSetting getReservedSettings() {
        return this.reservedSettings;
    }

    public @Nullable
    ConstraintsSetting getConstraints() {
        return constraints;
    }

    public QuadSPIComponents getQuadSPIComponents() {
        return components;
    }

    public ReferencesDefinition getReferencesDefinition() {
        return referencesDef;
    }

    public List<CustomFieldSetting> getCustomFields() {
        return customFieldsList;
    }

    public @Nullable
    CustomFieldSetting getCustomFieldById(String id) {
        // Linear search in document order, so with duplicate ids the first entry wins; id must be
        // non-null because equals is called on it, and null comes back when nothing matches.
        for (CustomFieldSetting customFieldSetting : customFieldsList) {
            if (id.equals(customFieldSetting.getId())) {
                return customFieldSetting;
            }
        }
        return null;
    }
}
