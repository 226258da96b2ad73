/*
 * Wraps a module XML element as a module required by an SDK, exposing its id, name, description
 * and the SDK the module itself refers to. Two SDK ids are kept apart. getSdkId returns the
 * requiring SDK given to the constructor, while getModuleSdkId reads the element's own sdkId
 * attribute. Both appear in the text form, but only the referenced one is written back to XML.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.module;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.module.ModuleSdkDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ElementDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Module SDK descriptor implementation.
 * 
 */
public class ModuleSdkDescriptorImplementation extends ElementDescriptor implements ModuleSdkDescriptor {

    private String sdkId;

    /**
     * Constructor.
     * 
     * @param element XML element.
     * @param sdkId The identifier of the SDK that <b>requires</b> this module.
     */
    public ModuleSdkDescriptorImplementation(Element element, String sdkId) {
        super(element);
        // Maps sourceId to the id attribute, so getModuleId returns the module's own id.
        addSubstitution("sourceId", "id");
        this.sdkId = sdkId;
    }

    @Override
    public String getModuleId() {
        return getSourceId();
    }

    @Override
    public String getSdkId() {
        return getTargetId();
    }

    /**
     * Returns the requiring SDK passed to the constructor, never the element's sdkId attribute.
     */
    @Override
    public String getTargetId() {
        return sdkId;
    }

    /**
     * Reads the sdkId attribute, which names the SDK this module refers to; toString prints it as
     * refSdkId.
     */
    public String getModuleSdkId() {
        return getAttribute("sdkId");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Module: id=") //$NON-NLS-1$
                .append(getModuleId())
                .append(" name=") //$NON-NLS-1$
                .append(getName());

        String description = getDescription();
        if (!description.isEmpty()) {
            sb.append(" description=") //$NON-NLS-1$
                    .append(description);
        }
        sb.append(" refSdkId=") //$NON-NLS-1$
                .append(getModuleSdkId())
                .append(" sdkId=") //$NON-NLS-1$
                .append(getSdkId());

        return sb.toString();
    }

    @Override
    public Element convertToXml(Document document, Element holderElement) {
        Element moduleElement = document.createElement("module");
        moduleElement.setAttribute("id", getModuleId());
        moduleElement.setAttribute("name", getName());
        // The description is written even when empty.
        moduleElement.setAttribute("description", getDescription());
        // Only the referenced SDK id is written here; the requiring SDK id is not stored on the
        // module element.
        moduleElement.setAttribute("sdkId", getModuleSdkId());

        holderElement.appendChild(moduleElement);

        return moduleElement;
    }
}
