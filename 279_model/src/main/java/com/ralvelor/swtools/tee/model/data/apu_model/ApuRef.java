/*
 * Holds the single link attribute of an apu_ref element, read and written by Simple XML. Equality,
 * hashing and the text form all rest on that link alone.
 */
package com.ralvelor.swtools.tee.model.data.apu_model;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Reference to an APU model file, relative to the TEE model folder.
 */
@Root(name = "apu_ref", strict = false)
public class ApuRef {

    /**
     * The empty default means a new ApuRef never holds null, so hashCode and equals can
     * dereference the link directly.
     */
    @Attribute(name = "link", required = true)
    private String link = "";

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public int hashCode() {
        return link.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        return link.equals(((ApuRef) obj).link);
    }

    @Override
    public String toString() {
        return String.format("%s [%s=%s]", ApuRef.class.getSimpleName(), "link", link);
    }
}
