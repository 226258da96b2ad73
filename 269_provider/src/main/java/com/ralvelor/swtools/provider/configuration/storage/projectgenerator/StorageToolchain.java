/*
 * Holds a deprecated toolchain entry whose id and language type are XML attributes; the type
 * starts as C, CPP is the other constant here, and only the id has accessors.
 */
package com.ralvelor.swtools.provider.configuration.storage.projectgenerator;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "toolchain", strict = false)
@Deprecated
public class StorageToolchain {
    /**
     * serial version UID
     */
    static final long serialVersionUID = 1L;

    @Deprecated
    @Attribute
    @NonNull
    String id = ""; //$NON-NLS-1$
    @Deprecated
    @Attribute
    @NonNull
    String type = TYPE_C;
    @NonNull
    static final String TYPE_C = "C"; //$NON-NLS-1$
    @NonNull
    static final String TYPE_CPP = "CPP"; //$NON-NLS-1$

    @Deprecated
    public StorageToolchain() {
    }

    @Deprecated
    @NonNull
    public String getId() {
        return id;
    }

    @Deprecated
    public void setId(@NonNull String id) {
        this.id = id;
    }

}
