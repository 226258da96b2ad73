/*
 * Wraps an SDK element as a language supported by that SDK, reading the language id from the langs
 * attribute and the SDK id from the id attribute. Unlike the build step, environment and module
 * descriptors, writing to XML creates no child element. Instead, the language id is merged into
 * the holder element's comma-separated langs attribute.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.lang;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.lang.LangSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.lang.LangSdkKind;
import com.ralvelor.s32ds.ext.rcp.registry.ElementDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Language SDK implementation.
 * 
 */
public class LangSdkDescriptorImplementation extends ElementDescriptor implements LangSdkDescriptor {

    /**
     * Constructor. Note: {@code id} attribute represents the associated SDK ID and
     * {@code langs} attribute represents the language ID.
     * 
     * @param element The 'sdk' element from 'sdksDescription.xml'.
     */
    public LangSdkDescriptorImplementation(Element element) {
        super(element);
        // Together with the next line, makes getSourceId return the language id and getTargetId
        // return the SDK id, which getLangId and getSdkId expose.
        addSubstitution("sourceId", "langs");
        addSubstitution("targetId", "id");
    }

    @Override
    public String getLangId() {
        return getSourceId();
    }

    @Override
    public String getSdkId() {
        return getTargetId();
    }

    public LangSdkKind getKind() {
        // The kind is looked up from the raw language id; toString prints the kind's getLang value
        // rather than the id itself.
        return LangSdkKind.getByValue(getSourceId());
    }

    @Override
    public String toString() {
        return "Lang: id=" //$NON-NLS-1$
                .concat(getKind().getLang())
                .concat(" sdkId=") //$NON-NLS-1$
                .concat(getSdkId());
    }

    @Override
    public Element convertToXml(Document document, Element holderElement) {
        String langId = getLangId();
        // An empty language id leaves the holder untouched.
        if (!langId.isEmpty()) {
            String langs = holderElement.getAttribute("langs");
            // The first id is stored alone and later ones are joined with a comma, so langs c plus
            // id cpp gives c,cpp; adding the same id twice makes it appear twice.
            if (langs.isEmpty()) {
                langs = langs.concat(langId);
            } else {
                langs = langs.concat(",").concat(langId); //$NON-NLS-1$
            }
            holderElement.setAttribute("langs", langs);
        }

        // The holder itself is returned because no new element is created.
        return holderElement;
    }
}
