/*
 * Wraps a preBuildStep or postBuildStep XML element as a build step tied to an SDK, exposing its
 * command, description and owning SDK id. It can render the step as text and write it back as a
 * child element. The SDK id comes from the constructor, not from the element.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.buildstep;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkReferenceDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.buildstep.BuildStepSdkDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ElementDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Module build step descriptor SDK implementation.
 * 
 */
public class BuildStepSdkDescriptorImplementation extends ElementDescriptor implements SdkReferenceDescriptor, BuildStepSdkDescriptor {

    private String sdkId;
    private boolean isPreBuildStep;

    /**
     * Constructor for a build step SDK element.
     * 
     * @param element XML element.
     * @param sdkId SDK identifier.
     */
    public BuildStepSdkDescriptorImplementation(Element element, String sdkId) {
        super(element);
        // Maps sourceId to the command attribute, so getCommand, which returns getSourceId, reads
        // the command.
        addSubstitution("sourceId", "command");
        this.sdkId = sdkId;
        // Only the exact node name preBuildStep counts as pre-build; any other name, postBuildStep
        // included, makes this a post-build step.
        isPreBuildStep = "preBuildStep".equals(element.getNodeName());
    }

    @Override
    public String getCommand() {
        return getSourceId();
    }

    @Override
    public String getSdkId() {
        return getTargetId();
    }

    /**
     * Overridden so the target id is the SDK id passed to the constructor rather than a value read
     * from the element; getSdkId relies on this.
     */
    @Override
    public String getTargetId() {
        return sdkId;
    }

    public boolean isPreBuildStep() {
        return isPreBuildStep;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(isPreBuildStep() ? "Pre-build step:" : "Post-build step:") //$NON-NLS-1$
                .append(" command=") //$NON-NLS-1$
                .append(getCommand());

        String description = getDescription();
        if (!description.isEmpty()) {
            sb.append(" description=") //$NON-NLS-1$
                    .append(description);
        }
        sb.append(" sdkId=") //$NON-NLS-1$
                .append(getSdkId());

        return sb.toString();
    }

    @Override
    public Element convertToXml(Document document, Element holderElement) {
        Element buildStepElement = null;
        // The element names match the constructor's test, so a preBuildStep is written back
        // unchanged, while an element of any other name is written back as postBuildStep.
        if (isPreBuildStep) {
            buildStepElement = document.createElement("preBuildStep");
        } else {
            buildStepElement = document.createElement("postBuildStep");
        }
        buildStepElement.setAttribute("command", getCommand());
        // The description is written even when empty, unlike toString, which leaves it out.
        buildStepElement.setAttribute("description", getDescription());
        holderElement.appendChild(buildStepElement);

        return buildStepElement;
    }
}
