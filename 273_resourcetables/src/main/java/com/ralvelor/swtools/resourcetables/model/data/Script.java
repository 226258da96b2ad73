/*
 * Wraps the single file attribute of a script element. Equality, hashing and toString depend only
 * on that one string, so two scripts that name the same path are equal.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The <code>&lt;script&gt;</code> element of a configuration component: the script file, relative
 * to the component's file location.
 */
@Root(name = XMLConstants.SCRIPT, strict = false)
public class Script {

    @Attribute(name = XMLConstants.FILE)
    private String file;

    public Script(String file) {
        this.file = file;
    }

    /**
     * Starts with an empty file name, which SimpleXML then replaces with the value of the required
     * file attribute.
     */
    @Deprecated
    public Script() {
        // for SimpleXML
        this("");
    }

    public String getFile() {
        return file;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(file);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Objects.equals also copes with a null file on either side.
        return Objects.equals(file, ((Script) obj).file);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + XMLConstants.FILE + "=" + file + "]";
    }
}
