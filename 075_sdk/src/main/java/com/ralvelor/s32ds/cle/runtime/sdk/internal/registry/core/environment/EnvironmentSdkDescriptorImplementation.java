/*
 * Wraps an env XML element as an environment variable belonging to an SDK, exposing its name,
 * value and system flag. It formats the variable for display and writes it back as an env child.
 * The name is read through the sourceId substitution, and the SDK id is supplied by the
 * constructor.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.environment;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.environment.EnvironmentSdkDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ElementDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Environment descriptor SDK implementation.
 * 
 */
public class EnvironmentSdkDescriptorImplementation extends ElementDescriptor implements EnvironmentSdkDescriptor {

    private String sdkId;

    /**
     * Constructor for a Environment SDK element.
     * 
     * @param element XML element.
     * @param sdkId SDK identifier.
     */
    public EnvironmentSdkDescriptorImplementation(Element element, String sdkId) {
        super(element);
        // Maps sourceId to the name attribute, which getName reads through getSourceId.
        addSubstitution("sourceId", "name");
        this.sdkId = sdkId;
    }

    @Override
    public String getSdkId() {
        return getTargetId();
    }

    /**
     * Returns the constructor's SDK id instead of an element value; getSdkId delegates here.
     */
    @Override
    public String getTargetId() {
        return sdkId;
    }

    @Override
    public String getName() {
        return getSourceId();
    }

    @Override
    public String getValue() {
        return getAttribute("value");
    }

    public boolean isSystem() {
        // Boolean.parseBoolean gives true only for the text true in any letter case; a value such
        // as yes, or a missing value, gives false.
        return Boolean.parseBoolean(getAttribute("isSystem"));
    }

    @Override
    public String toString() {
        return String.format(
                "Environment: name=%s value=%s isSystem=%s sdkId=%s", //$NON-NLS-1$
                getName(),
                getValue(),
                isSystem() ? "yes" : "no", //$NON-NLS-1$//$NON-NLS-2$
                getSdkId());
    }

    @Override
    public Element convertToXml(Document document, Element holderElement) {
        Element environmentElement = document.createElement("env");
        environmentElement.setAttribute("name", getName());
        environmentElement.setAttribute("value", getValue());
        // Writes the parsed flag, so an input of TRUE is written back as true and an input of yes
        // as false.
        environmentElement.setAttribute("isSystem", String.valueOf(isSystem()));
        String description = getDescription();
        // The description is added only when non-empty, so an empty one leaves no attribute on the
        // element.
        if (!description.isEmpty()) {
            environmentElement.setAttribute("description", description);
        }
        holderElement.appendChild(environmentElement);

        return environmentElement;
    }
}
